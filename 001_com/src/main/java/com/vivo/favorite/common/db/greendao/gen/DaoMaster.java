/*
 * Generated greenDAO master for schema version 16 that registers one DAO, ContentTagRelBeanDao.
 * Its static createAllTables and dropAllTables have the (Database, boolean) signature that
 * DaoRegistry.findMethod looks up when this class is registered there. Each instance registers the
 * DAO class, and its sessions are DaoSession2 objects that share the resulting DAO config map.
 */
package com.vivo.favorite.common.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import dao.DaoSession2;

/**
 * Master of DAO (schema version 16): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to AbstractDaoMaster and used by the nested OpenHelper as the database file version.
     */
    public static final int SCHEMA_VERSION = 16;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ContentTagRelBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContentTagRelBeanDao.dropTable(db, ifExists);
    }

    /**
     * Creates all tables on a fresh file and leaves upgrades to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession2 newDevSession(Context context, String name) {
        // Getting the writable database here runs any create or drop-and-recreate before the
        // session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession2 daoSession = daoMaster.newSession();
        return daoSession;
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass builds the DAO config that both newSession forms pass on.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContentTagRelBeanDao.class);
    }

    @Override
    public DaoSession2 newSession() {
        // Session identity scope keeps one cached entity object per key within each session.
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession2 newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every version change drops all tables, losing their rows, and then recreates them
            // empty through onCreate.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
