/*
 * Upgrades the database schema step by step between two versions. migrate passes a fixed list of
 * VersionMigration objects, each tagged with the version it upgrades to. Each one applies itself
 * only when that version lies in the requested range, in list order. The steps add columns to the
 * NAIL and NAIL_HISTORY tables when their SqliteUtils checks pass.
 */
package com.vivo.favorite.nail.data.provider;

import android.database.sqlite.SQLiteDatabase;

import app.util.LogUtils;
import app.util.SqliteUtils;

class DbMigrator {
    private final static String TAG = "a";

    private static void runMigrations(SQLiteDatabase db, int dbVersion, int dbToVersion, VersionMigration... versionMigrations) {
        if (versionMigrations == null || versionMigrations.length == 0) {
            return;
        }

        // Migrations run in argument order, and migrate lists them by ascending version, so later
        // steps see the schema left by earlier ones.
        for (VersionMigration versionMigration : versionMigrations) {
            versionMigration.applyIfNeeded(db, dbVersion, dbToVersion);
        }
    }

    /**
     * @param dbVersion 当前在用的数据库版本
     * @param dbToVersion 想要升级到的数据库版本
     */
    static void migrate(SQLiteDatabase db, int dbVersion, int dbToVersion) {
        runMigrations(db, dbVersion, dbToVersion,
                migrationV2,
                migrationV3
        );
    }

    private static abstract class VersionMigration {
        /**
         * Target version of this step; a step runs when the database moves past it.
         */
        int version;//代表升级至的数据库版本

        VersionMigration(int version) {
            this.version = version;
        }

        /**
         * The range excludes the start and includes the end. Going from 1 to 3 runs both V2 and
         * V3. Going from 2 to 3 runs only V3, since 2 < 2 fails. Going from 3 to 3 runs nothing.
         */
        void applyIfNeeded(SQLiteDatabase db, int dbVersion, int dbToVersion) {
            if (dbVersion < version && version <= dbToVersion) {
                LogUtils.debug(TAG, "oldVersion dbVersion:" + dbVersion + " version:" + version + " dbToVersion:" + dbToVersion);
                upgrade(db);
            }
        }

        abstract void upgrade(SQLiteDatabase db);
    }

    private static VersionMigration migrationV2 = new VersionMigration(2) {
        @Override
        void upgrade(SQLiteDatabase db) {
            if (SqliteUtils.isTableExist(db, "NAIL") && SqliteUtils.checkColumnExists(db, "NAIL", "READ_FLAG")) {
                LogUtils.debug(TAG, "add column READ_FLAG");
                SqliteUtils.execSql(db, "alter table NAIL add column READ_FLAG");
            }
        }
    };

    private static VersionMigration migrationV3 = new VersionMigration(3) {
        @Override
        void upgrade(SQLiteDatabase db) {
            if (SqliteUtils.isTableExist(db, "NAIL")&&SqliteUtils.checkColumnExists(db, "NAIL", "DATA_LEVEL")) {
                LogUtils.debug(TAG, "NAIL add column DATA_LEVEL");
                // Rows already in the table take the default S2 for the new column.
                SqliteUtils.execSql(db, "alter table NAIL add column DATA_LEVEL default S2");
            }
            if (SqliteUtils.isTableExist(db, "NAIL_HISTORY")&&SqliteUtils.checkColumnExists(db, "NAIL_HISTORY", "DATA_LEVEL")) {
                LogUtils.debug(TAG, "NAIL_HISTORY add column DATA_LEVEL");
                SqliteUtils.execSql(db, "alter table NAIL_HISTORY add column DATA_LEVEL default S2");
            }
        }
    };
}
