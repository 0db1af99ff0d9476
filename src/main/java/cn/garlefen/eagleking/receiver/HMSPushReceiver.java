/*
 * Huawei push receiver that stores and uploads the push token, dismisses the notification a user
 * tapped, and restarts the keep-alive service on a pass-through message while AnyChat is not
 * logged in. The token upload pairs the token with the account saved in preferences.
 */
package cn.garlefen.eagleking.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.Logger;

import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.service.KeepBackLocalService;
import cn.garlefen.eagleking.util.PrefsHelper;

import com.huawei.hms.support.api.push.PushReceiver;

public class HMSPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // The token is saved even when empty, overwriting any earlier value; only a non-empty
        // token is uploaded.
        PrefsHelper.getInstance(context).put("hms_token", token);
        if (!TextUtils.isEmpty(token)) {
            String account = PrefsHelper.getInstance(context).getString("account", "");
            // The account defaults to an empty string when none is stored, and the null callback
            // means the upload result is never observed.
            HttpClient.getInstance(context).uploadToken(account, token, null);
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Logger.log("-----------onEvent" + extras);
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // Zero doubles as the missing-id value, so cancel is skipped when the extra is absent.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Logger.log("----\u6536\u5230\u901a\u77e5\u680f\u6d88\u606f\u70b9\u51fb\u4e8b\u4ef6,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        extras.getString("pushMsg");
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] payload, Bundle extras) {
        try {
            // The payload is decoded as UTF-8; any exception here or in the service start is
            // caught below, so a bad message is only printed.
            String content = new String(payload, "UTF-8");
            Logger.log("-------\u6536\u5230PUSH\u900f\u4f20\u6d88\u606f,\u6d88\u606f\u5185\u5bb9\u4e3a:" + content);
            if (!AnyChatManager.loggedIn) {
                Intent intent3 = new Intent(context, KeepBackLocalService.class);
                // Starts the service with firstLogin set to false.
                intent3.putExtra("firstLogin", false);
                context.startService(intent3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 是否在需要在push通道里面处理这条消息
        return false;
    }

    @Override
    public void onPushState(Context context, boolean state) {
        Logger.log("-----------pushState" + state);
    }

}
