/*
 * Watches the broadcast sent when system dialogs close and turns its reason extra into home-key or
 * recent-apps callbacks. setListener must run before register, because it creates the receiver;
 * without it, register and unregister do nothing. Each register should be paired with one
 * unregister on the same context.
 */
package cn.garlefen.eagleking.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Homekey事件的监听Watcher
 */
public class HomeKeyWatcher {

    private HomeKeyReceiver receiver;
    private Context context;
    private IntentFilter filter;
    private HomeKeyCallback listener;

    public interface HomeKeyCallback {
        public void onRecentApps();

        public void onHomeKey(Activity activity);
    }

    public HomeKeyWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(HomeKeyCallback listener) {
        this.listener = listener;
        this.receiver = new HomeKeyReceiver();
    }

    public void register() {
        if (receiver != null)
            context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        final String keyReason = "reason";
        final String keyRecentApps = "recentapps";
        final String keyHomeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(keyReason);
                if (reason != null && listener != null) {
                    if (reason.equals(keyHomeKey)) {
                        // The constructor's context is cast here, so the watcher must be built
                        // with an Activity for the home-key case. Reasons other than the two known
                        // ones are ignored.
                        listener.onHomeKey((Activity) HomeKeyWatcher.this.context);
                    } else if (reason.equals(keyRecentApps)) {
                        listener.onRecentApps();
                    }
                }
            }
        }
    }
}
