/*
 * Broadcast receiver that wakes and lights the screen on each broadcast. When the AnyChat manager
 * is not logged in and debug mode is off, it holds a bright-screen wake lock that also turns the
 * display on; otherwise it releases that lock. The lock lives in an instance field, so a release
 * only affects a lock that this same receiver object acquired.
 */
package cn.garlefen.eagleking.receiver;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.manager.DeviceManager;

public class AlarmLightScreenReceiver extends BroadcastReceiver {
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("----------------\u6536\u5230\u5e7f\u64ad\uff0c\u70b9\u4eae\u5c4f\u5e55");
        if (!AnyChatManager.loggedIn && !DeviceManager.isDebugMode)
            acquireWakeLock(context);
        else releaseWakeLock();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock(Context context) {
        // The null check keeps at most one lock, so repeat broadcasts while it is held don't stack
        // acquire counts.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    , "bright");

            if (null != wakeLock) {
                // Acquired with no timeout, so it stays held until releaseWakeLock runs.
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            // Cleared so a later broadcast builds a fresh lock instead of reusing a released one.
            wakeLock = null;
        }
    }
}
