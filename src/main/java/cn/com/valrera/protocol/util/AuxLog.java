/*
 * Thin wrappers over Android Log.e, using the fixed AuxProtocol tag unless a tag is passed in.
 */
package cn.com.valrera.protocol.util;

import android.util.Log;

/**
 * 协议库日志
 */
public class AuxLog {
    private static final String TAG = "AuxProtocol";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
