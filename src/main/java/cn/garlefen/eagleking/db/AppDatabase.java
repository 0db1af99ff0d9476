/*
 * Opens the app's greenDAO database file eagleking.db and keeps one shared DaoSession in a static
 * field.
 */
package cn.garlefen.eagleking.db;

import android.content.Context;

import cn.garlefen.eagleking.bean.DaoMaster;
import cn.garlefen.eagleking.bean.DaoSession;

/**
 * greenDAO 数据库：应用启动时 init 一次
 */
public class AppDatabase {
    /**
     * Null until init runs, so getDaoSession returns null before that.
     */
    private static DaoSession daoSession;

    public static void init(Context context) {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows are lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "eagleking.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
