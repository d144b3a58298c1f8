package com.vivo.favorite.memory.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A table rebuilt by the migration keeps its rows; a new primitive column starts at 0.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryMigrationHelperTest {

    /** A DAO of schema version 2: ID, NAME and the new COUNT column. */
    public static class ItemDao extends AbstractDao<Object, Long> {
        public static final String TABLENAME = "ITEM";

        public static class Properties {
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Name = new Property(1, String.class, "name", false, "NAME");
            public static final Property Count = new Property(2, int.class, "count", false, "COUNT");
        }

        public ItemDao(DaoConfig config) {
            super(config);
        }

        public static void createTable(Database db, boolean ifNotExists) {
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                    + "\"ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"COUNT\" INTEGER NOT NULL );");
        }

        @Override
        protected Object readEntity(Cursor cursor, int offset) {
            return null;
        }

        @Override
        protected Long readKey(Cursor cursor, int offset) {
            return cursor.getLong(offset);
        }

        @Override
        protected void readEntity(Cursor cursor, Object entity, int offset) {
        }

        @Override
        protected void bindValues(DatabaseStatement stmt, Object entity) {
        }

        @Override
        protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Object entity) {
        }

        @Override
        protected Long updateKeyAfterInsert(Object entity, long rowId) {
            return rowId;
        }

        @Override
        protected Long getKey(Object entity) {
            return null;
        }

        @Override
        protected boolean hasKey(Object entity) {
            return false;
        }

        @Override
        protected boolean isEntityUpdateable() {
            return true;
        }
    }

    @Test
    public void migrateKeepsRowsAndFillsNewPrimitiveColumn() {
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // Version 1 of the table had no COUNT column.
        db.execSQL("CREATE TABLE \"ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT);");
        db.execSQL("INSERT INTO \"ITEM\" (\"_id\", \"NAME\") VALUES (?, ?)", new Object[]{7L, "walk"});

        MemoryMigrationHelper.migrate(db, ItemDao.class);

        try (Cursor cursor = db.rawQuery("SELECT \"_id\", \"NAME\", \"COUNT\" FROM \"ITEM\"", null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(7L, cursor.getLong(0));
            assertEquals("walk", cursor.getString(1));
            assertEquals(0, cursor.getInt(2));
        }
        try (Cursor temp = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name='ITEM_TEMP'", null)) {
            assertEquals(0, temp.getCount());
        }
    }

    @Test
    public void migrateKeepsRowsWithNullInColumnNowNotNull() {
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // The old table allowed COUNT to be null; the new one declares it NOT NULL.
        db.execSQL("CREATE TABLE \"ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"COUNT\" INTEGER);");
        db.execSQL("INSERT INTO \"ITEM\" (\"_id\", \"NAME\", \"COUNT\") VALUES (?, ?, NULL)", new Object[]{7L, "walk"});

        MemoryMigrationHelper.migrate(db, ItemDao.class);

        try (Cursor cursor = db.rawQuery("SELECT \"_id\", \"NAME\", \"COUNT\" FROM \"ITEM\"", null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(7L, cursor.getLong(0));
            assertEquals("walk", cursor.getString(1));
            assertEquals(0, cursor.getInt(2));
        }
        try (Cursor info = db.rawQuery("PRAGMA table_info(\"ITEM\")", null)) {
            boolean countNotNull = false;
            while (info.moveToNext()) {
                if ("COUNT".equals(info.getString(info.getColumnIndex("name")))) {
                    countNotNull = info.getInt(info.getColumnIndex("notnull")) == 1;
                }
            }
            assertTrue(countNotNull);
        }
    }
}
