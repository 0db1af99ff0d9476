/*
 * Started service that downloads a hot-fix patch matching the installed version name and hands it
 * to Tinker. onStartCommand reads the Patch from the intent and begins the download; on success
 * with the file present, the path goes to TinkerInstaller and the patch id is stored under
 * use_patch in preferences. Every outcome ends with stopSelf, and START_NOT_STICKY keeps the
 * system from restarting it after being killed.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import app.log.Logger;

import cn.garlefen.eagleking.bean.Patch;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.StorageManager;

import java.io.File;

public class ApatchService extends Service {
    private Patch patch;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start overwrites this field, so with overlapping starts the success callback reads
        // the most recent Patch.
        patch = (Patch) intent.getSerializableExtra("patch");
        downloadPatch();
        return START_NOT_STICKY;
    }

    private void downloadPatch() {
        String version;
        try {
            // The remote file name is built from versionName, e.g. version 1.2 requests
            // 1.2_patch.apk.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            stopSelf();
            return;
        }
        // The storage root is created first so the download has a directory for patch.apk.
        File file = new File(StorageManager.getInstance().getRootPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        final String path = StorageManager.getInstance().getRootPath() + File.separator + "patch.apk";
        HttpClient.getInstance(this).download("http://203.0.113.10:8081/Version/" + version + "_patch.apk", path, new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                File file = new File(path);
                // Success is judged by the file on disk rather than the Boolean result.
                if (file.exists()) {
                    // hand the downloaded patch to Tinker
                    com.tencent.tinker.lib.tinker.TinkerInstaller.onReceiveUpgradePatch(getApplication(), path);
                    Logger.log("----\u8865\u4e01\u5305\u5b58\u5728");
                    PrefsHelper.getInstance(getApplicationContext()).put("use_patch", patch.getPatchId());
                } else {
                    Logger.log("----\u8865\u4e01\u5305\u4e0d\u5b58\u5728");
                }
                // stopSelf with no start id stops the service even if a later start is still
                // pending.
                stopSelf();
            }

            @Override
            public void onFailure(String error) {
                stopSelf();
            }
        });
    }
}
