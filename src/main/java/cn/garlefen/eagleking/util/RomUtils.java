/*
 * Reads Android system properties to tell which ROM the device runs and the EMUI API level, and
 * finds the current process name. getSystemType and getRomVersion both go through getProp, which
 * calls the hidden SystemProperties.get by reflection. getProcessName looks the calling pid up
 * among the running app processes.
 */
package cn.garlefen.eagleking.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * 系统（ROM）类型与进程名
 */
public class RomUtils {
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_OTHER = "sys_other";

    public static String getSystemType() {
        // EMUI is checked before MIUI, so a device that reports both properties is treated as
        // EMUI.
        if (getProp("ro.build.version.emui") != null) {
            return SYS_EMUI;
        }
        if (getProp("ro.miui.ui.version.name") != null) {
            return SYS_MIUI;
        }
        return SYS_OTHER;
    }

    /** EMUI 的 API 级别（ro.build.hw_emui_api_level），没有时为 0 */
    public static int getRomVersion() {
        try {
            // When the property is missing, getProp returns null and Integer.parseInt(null) throws
            // NumberFormatException, so the result is 0 just as for a non-numeric value.
            return Integer.parseInt(getProp("ro.build.hw_emui_api_level"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the activity service or its process list is unavailable, the loop is skipped and the
        // method returns null.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    private static String getProp(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure here
            // (class or method not found, invoke error) lands in the catch and reads as "property
            // absent".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            // An empty string is mapped to null, so callers only need one test for a missing
            // property.
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
