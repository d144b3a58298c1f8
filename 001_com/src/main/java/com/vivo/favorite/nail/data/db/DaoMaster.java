package com.vivo.favorite.nail.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import app.db.FrameworkDatabase;
import app.db.SupportDatabase;
import dao.DaoSession;

/**
 * Master of the nail.db DAOs (schema version 3, the last step DbMigrator knows): NAIL and NAIL_HISTORY.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 3;

    /** Creates the underlying database tables. */
    public static void createAllTables(SupportDatabase db, boolean ifNotExists) {
        NailDao.createTable(db, ifNotExists);
        NailHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops the underlying database tables. */
    public static void dropAllTables(SupportDatabase db, boolean ifExists) {
        NailDao.dropTable(db, ifExists);
        NailHistoryDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NailDao.class);
        registerDaoClass(NailHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(SupportDatabase, boolean)} in {@link #onCreate(SupportDatabase)};
     * every writable open also creates tables found missing.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            onCreate(new FrameworkDatabase(db));
        }

        public void onCreate(SupportDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            if (!db.isReadOnly()) {
                createMissingTables(new FrameworkDatabase(db));
            }
        }

        /** Creates the tables of this schema that the opened database lacks. */
        public void createMissingTables(SupportDatabase db) {
            createAllTables(db, true);
        }
    }
}
