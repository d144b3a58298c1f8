package com.vivo.favorite.datapersistence.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.datapersistence.db.DaoMaster;
import com.vivo.favorite.datapersistence.db.FavoriteDao;
import com.vivo.favorite.datapersistence.db.LabelDao;
import com.vivo.favorite.datapersistence.db.PackageDao;

import app.db.SupportDatabase;
import util.LogUtils;
import app.util.SqliteUtils;

/**
 * 数据库创建类
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    private static DbOpenHelper instance;

    private DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext(), "favorite_data.db");
        }
        return instance;
    }

    /**
     * Called when the database is created for the first time.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SupportDatabase db) {
        super.onCreate(db);
        LogUtils.info("DbOpenHelper", "----------onCreate-----------");
    }

    /**
     * 创建缺失的 FAVORITE、LABEL、PACKAGE 表
     *
     * @param db 数据库连接
     */
    @Override
    public void createMissingTables(SupportDatabase db) {
        if (!SqliteUtils.isTableExistWithDb(db, "FAVORITE")) {
            FavoriteDao.createTable(db, true);
        }
        if (!SqliteUtils.isTableExistWithDb(db, "LABEL")) {
            LabelDao.createTable(db, true);
        }
        if (!SqliteUtils.isTableExistWithDb(db, "PACKAGE")) {
            PackageDao.createTable(db, true);
        }
    }

    /**
     * Called when the database needs to be downgraded; only logs the versions.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.info("DbOpenHelper", "----------onDowngrade-----------" + "oldVersion:" + oldVersion + ",newVersion:" + newVersion);
    }

    /**
     * Called when the database has been opened.
     *
     * @param db The database.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtils.info("DbOpenHelper", "----------onOpen SQLiteDatabase----------- version: " + db.getVersion());
    }

    /**
     * Called when the database needs to be upgraded; errors during the migration are logged.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("DbOpenHelper", "onUpgrade: oldVersion:" + oldVersion + " newVersion:" + newVersion);
        try {
            FragmentTransitionConfig.upgrade(db, oldVersion, newVersion);
        } catch (Throwable tr) {
            LogUtils.error("DbOpenHelper", "onUpgrade", tr);
        }
    }
}
