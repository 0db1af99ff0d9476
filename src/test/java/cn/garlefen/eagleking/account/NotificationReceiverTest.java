/*
 * Checks where NotificationReceiver.onReceive sends the user, based on the task list that the
 * Robolectric ActivityManager shadow reports. When no task belongs to this app's package,
 * LoginActivity is started. When one does, MainActivity is brought forward with the
 * reorder-to-front flag.
 */
package cn.garlefen.eagleking.account;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.receiver.NotificationReceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a running task whose top and base activity are the same component, so either field
     * names the package being checked.
     */
    private ActivityManager.RunningTaskInfo task(String pkg, String top) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(pkg, top);
        info.baseActivity = new ComponentName(pkg, top);
        return info;
    }

    @Test
    public void runningAppComesToTheFrontElseLoginOpens() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Only a foreign package is running, so the receiver has to fall back to the login screen.
        shadowOf(manager).setTasks(Collections.singletonList(task("com.other.app", "com.other.app.Main")));
        new NotificationReceiver().onReceive(app, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The app's own task is listed second, so the receiver must find it even when it is not
        // the first entry.
        shadowOf(manager).setTasks(Arrays.asList(task("com.other.app", "com.other.app.Main"),
                task(app.getPackageName(), MainActivity.class.getName())));
        new NotificationReceiver().onReceive(app, new Intent());
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        // Masking with the flag lets the check pass whatever other flags the receiver also sets on
        // the intent.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }
}
