package com.vivo.favorite.memory.db.greendao.gen;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the memory DAOs: knows the attachment, classification, memory and search history
 * tables. The open helper calls createAllTables and dropAllTables by reflection.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 15;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AttachmentInfoBeanDao.createTable(db, ifNotExists);
        ClassificationDao.createTable(db, ifNotExists);
        MemoryInfoBeanDao.createTable(db, ifNotExists);
        MemorySearchHistoryBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AttachmentInfoBeanDao.dropTable(db, ifExists);
        ClassificationDao.dropTable(db, ifExists);
        MemoryInfoBeanDao.dropTable(db, ifExists);
        MemorySearchHistoryBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AttachmentInfoBeanDao.class);
        registerDaoClass(ClassificationDao.class);
        registerDaoClass(MemoryInfoBeanDao.class);
        registerDaoClass(MemorySearchHistoryBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
