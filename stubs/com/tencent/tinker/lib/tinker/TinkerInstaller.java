/*
 * Stand-in for Tinker's installer: install(ApplicationLike) and onReceiveUpgradePatch(Context, path).
 * Patching is a host feature that is not rebuilt here: the installer only records what it was given.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class TinkerInstaller {
    private static DefaultApplicationLike installed;
    private static String receivedPatch;

    public static void install(DefaultApplicationLike applicationLike) {
        installed = applicationLike;
    }

    public static void onReceiveUpgradePatch(Context context, String patchPath) {
        // Only records the path, unlike Tinker, which starts applying the patch in its patch
        // service.
        receivedPatch = patchPath;
    }
}
