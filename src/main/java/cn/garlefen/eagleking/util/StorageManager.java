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
}
