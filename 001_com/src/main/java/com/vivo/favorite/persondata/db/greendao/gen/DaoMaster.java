package com.vivo.favorite.persondata.db.greendao.gen;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the person data DAOs: knows the person, card, relationship and relationship type
 * tables. The open helper calls createAllTables and dropAllTables by reflection.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PersonDao.createTable(db, ifNotExists);
        PersonCardDao.createTable(db, ifNotExists);
        PersonRelationshipDao.createTable(db, ifNotExists);
        RelationshipTypeDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        PersonDao.dropTable(db, ifExists);
        PersonCardDao.dropTable(db, ifExists);
        PersonRelationshipDao.dropTable(db, ifExists);
        RelationshipTypeDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PersonDao.class);
        registerDaoClass(PersonCardDao.class);
        registerDaoClass(PersonRelationshipDao.class);
        registerDaoClass(RelationshipTypeDao.class);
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
