/*
 * Stand-in for Huawei push's receiver base class (the HMS push service is not rebuilt). It turns
 * the broadcasts the manifest gives the app's subclass into the callbacks:
 *   com.huawei.android.push.intent.REGISTRATION  extra "device_token" (String) -> onToken
 *   com.huawei.android.push.intent.RECEIVE       extra "msg_data" (byte[])    -> onPushMsg
 *   com.huawei.android.push.intent.CLICK         extras as posted with the notification
 *                                                ("pushNotifyId", "pushMsg"), extra "click_btn"
 *                                                true for a button      -> onEvent
 *   com.huawei.intent.action.PUSH_STATE          extra "push_state" (boolean) -> onPushState
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case "com.huawei.android.push.intent.REGISTRATION":
                onToken(context, extras.getString("device_token"), extras);
                break;
            case "com.huawei.android.push.intent.RECEIVE":
                byte[] payload = extras.getByteArray("msg_data");
                onPushMsg(context, payload == null ? new byte[0] : payload, extras);
                break;
            case "com.huawei.android.push.intent.CLICK":
                onEvent(context, extras.getBoolean("click_btn") ? Event.NOTIFICATION_CLICK_BTN
                        : Event.NOTIFICATION_OPENED, extras);
                break;
            case "com.huawei.intent.action.PUSH_STATE":
                onPushState(context, extras.getBoolean("push_state"));
                break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] payload, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean state) {
    }
}
