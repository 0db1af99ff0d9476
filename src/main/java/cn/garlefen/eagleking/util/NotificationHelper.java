/*
 * Posts and removes one launch notification keyed by the caller's id. Showing again with the same
 * id replaces the earlier notification, and cancelNotification with that id removes it.
 */
package cn.garlefen.eagleking.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.MainActivity;

/**
 * 通知的帮助类
 */
public class NotificationHelper {

    private Context context;

    /**
     * 展示通知
     */
    public void showNotification(Context context, int notificationId) {
        this.context = context;
        Notification.Builder builder = new Notification.Builder(context);

        Intent intentToRoomListActivity = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every
        // notification, so all of them open MainActivity the same way.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intentToRoomListActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // Auto-cancel removes the notification once the user taps it, so cancelNotification is for
        // removing it untapped.
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.launch));
        //设置振动
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.getNotification());
    }

    /**
     * 取消显示通知
     */
    public void cancelNotification(Context context, int notificationId) {
        this.context = context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }
}
