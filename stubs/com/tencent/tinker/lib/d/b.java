/*
 * Stand-in for Tinker's installer (called by its minified name b): install(ApplicationLike) and
 * onReceiveUpgradePatch(Context, path). Patching is a host feature that is not rebuilt here: the
 * installer only records what it was given.
 */
package com.tencent.tinker.lib.d;

import android.content.Context;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class b {
    private static DefaultApplicationLike installed;
    private static String receivedPatch;

    public static void a(DefaultApplicationLike applicationLike) {
        installed = applicationLike;
    }

    public static void a(Context context, String patchPath) {
        receivedPatch = patchPath;
    }
}
