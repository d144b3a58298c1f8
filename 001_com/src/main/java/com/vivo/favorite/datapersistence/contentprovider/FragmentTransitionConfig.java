package com.vivo.favorite.datapersistence.contentprovider;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.datapersistence.db.DaoMaster;

import app.db.FrameworkDatabase;

/**
 * Brings an older saved-item database up to the current schema: tables added since the old
 * version are created, existing tables and rows are kept.
 */
final class FragmentTransitionConfig {

    private FragmentTransitionConfig() {
    }

    static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }
        DaoMaster.createAllTables(new FrameworkDatabase(db), true);
    }
}
