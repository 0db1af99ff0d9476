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
        folder.mkdirs();
        File to = new File(folder, from.getName());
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
