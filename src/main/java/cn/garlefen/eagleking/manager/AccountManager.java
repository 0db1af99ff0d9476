/*
 * Tracks open activities in a static list and ends login sessions by clearing saved credentials
 * and the static DeviceManager fields. logout comes in two forms: one leaves navigation to the
 * caller, and the other opens the login page.
 */
package cn.garlefen.eagleking.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面栈与登录状态
 */
public class AccountManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有界面 */
    public static void clearAll() {
        // Iterates over a copy, so the list can change while activities finish without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /** 结束本次会话：登录的账号与网关 */
    public static void clearSession() {
        DeviceManager.userInfo = null;
        DeviceManager.hasHosts = false;
        DeviceManager.gatewayAccount = null;
        DeviceManager.gatewayPwd = null;
    }

    /** 退出登录：清掉保存的账号密码并关闭所有界面，去哪里由调用者决定 */
    public static void logout() {
        // Uses the oldest tracked activity as the Context for preferences. When none is open, the
        // credentials stay saved and only the list is cleared.
        if (!activities.isEmpty()) {
            forget(activities.get(0));
        }
        clearAll();
    }

    /** 退出登录并回到登录页 */
    public static void logout(Context context) {
        forget(context);
        clearAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application, start the login page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void forget(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        // Credentials are overwritten with empty strings rather than removed.
        prefs.putString("account", "");
        prefs.putString("pwd", "");
        DeviceManager.loggedIn = false;
        clearSession();
    }
}
