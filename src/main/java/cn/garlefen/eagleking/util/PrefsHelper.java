/*
 * Wraps the app's single private preferences file in a process-wide instance. Writes go through
 * apply, so reads see the new value at once while the save to disk happens later.
 */
package cn.garlefen.eagleking.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的偏好设置文件
 */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        // The stored context is used only to check, in getInstance, whether the instance must be
        // rebuilt.
        this.context = context;
        prefs = context.getSharedPreferences("eagleking", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context than the cached one builds a new instance on the same
        // file.
        if (instance == null || instance.context != app) {
            instance = new PrefsHelper(app);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** 按值的类型保存 */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // The stored type is chosen by the value's runtime type. Anything else is saved with
        // toString, and a null value removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
