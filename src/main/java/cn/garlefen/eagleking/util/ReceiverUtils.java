/*
 * Registers a broadcast receiver so only this app's own broadcasts reach it, picking the
 * registration call by the running Android version.
 */
package cn.garlefen.eagleking.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 注册只收本应用广播的接收器：Android 13 起标成不导出；更早的系统要求发送方持有只发给同签名应用的权限
 * （清单里声明的 cn.garlefen.eagleking.permission.IN_APP），本应用自己的广播照常收到
 */
public class ReceiverUtils {
    public static void registerInApp(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED is only defined from API 33 (TIRAMISU), so older systems take the
        // permission-based overload below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The permission name is built from the runtime package name, and the null scheduler
            // delivers onReceive on the main thread.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.IN_APP", null);
        }
    }
}
