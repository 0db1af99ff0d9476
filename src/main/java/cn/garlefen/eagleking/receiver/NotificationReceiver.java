/*
 * Looks for a running task whose top and base activities both belong to this app, then relaunches
 * that top activity with reorder-to-front flags. If no task matches, it opens LoginActivity in a
 * new task.
 */
package cn.garlefen.eagleking.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.garlefen.eagleking.activity.LoginActivity;

/**
 * 通知如果可以打开，且当前为后台则进入主界面，否则进行登录流程
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Brings an existing task of this app to the front by relaunching its top
     * activity; otherwise opens the login screen.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // At most 100 running tasks are requested.
        List<ActivityManager.RunningTaskInfo> getR = ((ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : getR) {
            String topActivity = info.topActivity.getPackageName();
            // Tasks from other packages are skipped. The first task whose top and base activities
            // both belong to this app wins, because the loop returns right after starting it.
            if (!info.topActivity.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            if (!info.baseActivity.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            String className = info.topActivity.getClassName();
            // The incoming broadcast intent itself is redirected, so any extras it carries go
            // along to the activity.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                intent.setComponent(new ComponentName(context, Class.forName(className)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // NEW_TASK is needed to start an activity from a receiver's context. REORDER_TO_FRONT
            // brings the existing instance forward instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }
        //应用未在运行时进入登录界面
        Intent toLoginIntent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed here too, because the context is not an activity.
        toLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toLoginIntent);
    }
}
