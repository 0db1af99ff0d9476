package cn.garlefen.eagleking.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的文件夹
 */
public class StorageManager {
    private static StorageManager instance;

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /** 应用根目录（没有时建好） */
    public String getRootPath() {
        File root = new File(Environment.getExternalStorageDirectory(), "eagleking");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    // Gwell cameras
    /** 摄像头截图的根目录：每台设备一个文件夹，其下按日期 */
    public String getMediaPath() {
        File media = new File(getRootPath(), "gwell");
        media.mkdirs();
        return media.getAbsolutePath();
    }

    /** 这台设备今天的截图文件夹（没有时建好） */
    public String getScreenshotDir(String userId) {
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        File dir = new File(getMediaPath(), userId + File.separator + day);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 回放截图：与监控截图放在一起 */
    public String getScreenshotDir(android.content.Context context, String userId, String recordName) {
        return getScreenshotDir(userId);
    }

    /** 报警图片的本地路径 */
    public String getPath(String userId, String name) {
        return new File(getRootPath(), "alarm" + File.separator + userId + File.separator + name).getAbsolutePath();
    }
}
