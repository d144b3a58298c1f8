/*
 * Opens the app's nail.db through a process-wide singleton built on the DaoMaster open helper.
 * Creation delegates to the base class. createMissingTables adds the NAIL and NAIL_HISTORY tables
 * when they are absent. Upgrades are handed to DbMigrator, and downgrades are only logged, leaving
 * the schema as it is.
 */
package com.vivo.favorite.nail.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.nail.data.db.DaoMaster;
import com.vivo.favorite.nail.data.db.NailDao;
import com.vivo.favorite.nail.data.db.NailHistoryDao;

import app.util.LogUtils;
import app.util.SqliteUtils;

import app.db.SupportDatabase;

public class DbOpenHelper extends DaoMaster.OpenHelper {
    private static DbOpenHelper instance;

    private DbOpenHelper(Context context, String name) {
        super(context, name);
    }


    /**
     * Synchronized so concurrent first calls create a single helper; the application context is
     * kept, so an activity passed in is not held by the singleton.
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext(), "nail.db");
        }
        return instance;
    }

    @Override
    public void onCreate(SupportDatabase database) {
        super.onCreate(database);
        LogUtils.info("DbOpenHelper", "----------onCreate-----------");
    }

    @Override
    public void createMissingTables(SupportDatabase db) {
        // Each table is checked on its own, so a database missing only one of them gets just that
        // one created.
        if (!SqliteUtils.isTableExistWithDb(db, "NAIL")) {
            NailDao.createTable(db, true);
        }
        if (!SqliteUtils.isTableExistWithDb(db, "NAIL_HISTORY")) {
            NailHistoryDao.createTable(db, true);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // With no super call, no superclass downgrade handling runs, including SQLiteOpenHelper's
        // default exception, so opening continues with the schema unchanged.
        LogUtils.info("DbOpenHelper", "----------onDowngrade-----------oldVersion:" + oldVersion + ",newVersion:" + newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        LogUtils.info("DbOpenHelper", "----------onOpen SQLiteDatabase----------- version: " + database.getVersion());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtils.debug("DbOpenHelper", "onUpgrade: " + "oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // A failed migration is logged and rethrown, so the version is not bumped and the
        // upgrade runs again on the next open.
        try {
            DbMigrator.migrate(database, oldVersion, newVersion);
        } catch (Throwable t) {
            LogUtils.error("DbOpenHelper", "onUpgrade", t);
            throw new RuntimeException(t);
        }
    }

}
