/* AnyChat demo helper (not served): the video settings and the server address (this machine only). */
package com.soltetra.anychat.config;

import android.content.Context;

import com.soltetra.anychat.AnyChatCoreSDK;

public class ConfigHelper {
    private static ConfigHelper instance;

    public static synchronized ConfigHelper getConfigHelper(Context context) {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    /** 视频参数交给 SDK：由 SDK 自己选择 */
    public void applyVideoConfig() {
        AnyChatCoreSDK.SetSDKOptionInt(AnyChatCoreSDK.BRAC_SO_LOCALVIDEO_APPLYPARAM, 0);
    }

    public ConfigEntity LoadConfig() {
        return new ConfigEntity();
    }
}
