/*
 * Bound service that runs AnyChat downloads on a thread pool and polls their progress once a
 * second. Clients bind to get DownloadBinder, call startDownload with a mode, task and optional
 * listener, and cancelDownload by task id. A SparseBooleanArray, locked on itself, carries each
 * task's running flag between the caller and its worker thread.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;

import app.log.Logger;

import cn.garlefen.eagleking.bean.AnyChatTask;
import cn.garlefen.eagleking.device.AnyChatManager;

import com.soltetra.anychat.AnyChatOutParam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
    private DownloadBinder binder;
    private ExecutorService executor;
    private AnyChatManager downloader;
    /**
     * Maps task id to running flag; an id never put reads as false.
     */
    private SparseBooleanArray runningTasks;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("-------onCreate");
        if (binder == null) {
            binder = new DownloadBinder();
        }
        runningTasks = new SparseBooleanArray();
        downloader = AnyChatManager.getInstance(this);
        // A cached pool gives each download its own thread, so several tasks can poll at once.
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("-------onDestroy");
        // shutdownNow interrupts sleeping workers, which then leave through the
        // InterruptedException branch.
        executor.shutdownNow();
    }

    private boolean isRunning(int taskId) {
        synchronized (runningTasks) {
            // get returns false for unknown ids, so a cancelled or unknown task ends the loop.
            return runningTasks.get(taskId);
        }
    }

    public interface ProgressListener {
        void onProgress(AnyChatTask task, int progress);
    }

    public class DownloadBinder extends Binder {
        public void startDownload(final int mode, final AnyChatTask task, final ProgressListener listener) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    int progress;
                    AnyChatOutParam param = new AnyChatOutParam();
                    synchronized (runningTasks) {
                        // The flag is set on the worker thread, so a cancelDownload issued before
                        // this runs is overwritten and the download still proceeds.
                        runningTasks.put(task.getTastId(), true);
                    }
                    // poll the progress once a second until finished or cancelled
                    while (isRunning(task.getTastId())) {
                        // Each call refills param, whose int value is read as a percentage.
                        int error = downloader.download(mode, task.getTastId(), param);
                        progress = param.GetIntValue();
                        // The listener only hears polls that returned error 0, while progress is
                        // logged either way.
                        if (listener != null && error == 0) {
                            listener.onProgress(task, progress);
                        }
                        Logger.log("-----------progress:" + progress);
                        // Reaching 100 ends polling without waiting for a cancel.
                        if (progress >= 100)
                            break;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Restores the interrupt status before leaving the loop.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
            });
        }

        public void cancelDownload(int taskId) {
            synchronized (runningTasks) {
                // Only clears the flag; the worker sees it at its next loop check, up to about a
                // second later.
                runningTasks.put(taskId, false);
            }
        }
    }

}
