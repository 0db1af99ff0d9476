/*
 * Uploads one image for each start request and stops itself once the upload reports back.
 * onStartCommand passes the user id and file path extras to the HTTP client, and both the success
 * and failure callbacks call stopSelf.
 */
package cn.garlefen.eagleking.service;

import app.log.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;

public class UploadImgService extends Service {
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
        String uid = intent.getStringExtra("uid");
        String filePath = intent.getStringExtra("filePath");
        intent.getStringExtra("fileName");
        HttpClient.getInstance(this).uploadImage(uid,filePath,new HttpCallback2<Boolean>() {

            @Override
            public void onSuccess(Boolean bool) {
                Logger.log("--------------onSuccess");
                stopSelf();
            }

            @Override
            public void onFailure(String s) {
                Logger.log("--------------onFailure"+s);
                stopSelf();
            }
        });
        // Not sticky: if the process dies mid-upload, the service is not restarted and that upload
        // is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
