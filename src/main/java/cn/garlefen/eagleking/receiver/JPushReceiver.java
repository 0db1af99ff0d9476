/*
 * Receives JPush broadcasts and branches on the intent action. The registration, custom-message
 * and notification-opened actions are only logged. A received notification's title, alert text and
 * extras are stored as a MsgRecord by saveNotification.
 */
package cn.garlefen.eagleking.receiver;

import app.log.Logger;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.garlefen.eagleking.bean.MsgRecord;
import cn.jpush.android.api.JPushInterface;

public class JPushReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager;
    public JPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager != null) {
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Read once here and used only by the notification-received branch.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.debug("JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.debug("接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.debug("接受到推送下来的通知");
           saveNotification(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.debug("用户点击打开了通知");

        } else {
            Logger.debug("Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Missing keys give null strings, which are stored as they are.
     */
    private void saveNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Logger.debug( " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Logger.debug("message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Logger.debug("extras : " + extras);
        // This is the moment the device received the broadcast, in milliseconds since the epoch,
        // not when the message was sent.
        long time = System.currentTimeMillis();
        MsgRecord msgRecord = new MsgRecord();
        msgRecord.title = title;
        msgRecord.message = message;
        msgRecord.extras = extras;
        msgRecord.time = time;
        msgRecord.save();
    }
}
