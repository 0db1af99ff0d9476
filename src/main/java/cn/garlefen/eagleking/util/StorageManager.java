/*
 * Builds the app's folder paths on external storage and moves files into them. Every folder sits
 * under the root from getRootPath, and most getters call mkdirs so the whole chain exists before
 * the path is returned. One lazily created instance is shared through getInstance.
 */
package cn.garlefen.eagleking.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的文件夹
 */
public class StorageManager {
    private static StorageManager instance;

    /**
     * synchronized ensures that two threads calling this at the same time still get the same
     * instance.
     */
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
        // The day folder is named with eight digits in year-month-day order, so a new folder
        // starts each calendar day in the device's time zone.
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
        // Unlike the other getters, this only builds the path under alarm/userId and creates no
        // folders.
        return new File(getRootPath(), "alarm" + File.separator + userId + File.separator + name).getAbsolutePath();
    }

    // ---- 门铃 ----

    /** 门铃按铃时拍的图片（按日期分目录） */
    public String getAppFolder() {
        File dir = new File(getRootPath(), "jcyh");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 从门铃取来的图片（按门铃分目录） */
    public String getImageDir() {
        File dir = new File(getRootPath(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 把文件移进目录 dir（没有时建好），文件名不变 */
    public boolean moveFile(String path, String dir) {
        File from = new File(path);
        File folder = new File(dir);
        // The target folder is created first, so the move does not fail just because dir does not
        // exist.
        folder.mkdirs();
        File to = new File(folder, from.getName());
        // renameTo is tried first; when it fails (for example across file systems), Files.move is
        // used, which also overwrites an existing file of the same name.
        if (from.renameTo(to)) {
            return true;
        }
        try {
            java.nio.file.Files.move(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
