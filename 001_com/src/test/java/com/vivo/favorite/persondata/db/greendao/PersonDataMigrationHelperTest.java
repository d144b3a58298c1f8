package com.vivo.favorite.persondata.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.persondata.db.greendao.gen.PersonRelationshipDao;
import com.vivo.favorite.persondata.db.greendao.gen.RelationshipTypeDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonDataMigrationHelperTest {
    private SQLiteDatabase sqlite;
    private Database db;

    @Before
    public void setUp() {
        sqlite = SQLiteDatabase.create(null);
        db = new StandardDatabase(sqlite);
    }

    @After
    public void tearDown() {
        sqlite.close();
    }

    @Test
    public void migrateRebuildsTheTableAndKeepsSharedColumns() {
        // An older relationship table without the RELATION_SHIP_TYPE column.
        db.execSQL("CREATE TABLE \"person_relationship\" (\"PERSON_ID_A\" TEXT, \"PERSON_ID_B\" TEXT)");
        db.execSQL("INSERT INTO person_relationship (PERSON_ID_A, PERSON_ID_B) VALUES (?, ?)", new Object[]{"a", "b"});

        PersonDataMigrationHelper.migrate(db, PersonRelationshipDao.class);

        try (Cursor cursor = db.rawQuery("SELECT PERSON_ID_A, PERSON_ID_B, RELATION_SHIP_TYPE FROM person_relationship", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("a", cursor.getString(0));
            assertEquals("b", cursor.getString(1));
            assertTrue(cursor.isNull(2));
            assertFalse(cursor.moveToNext());
        }
        // The temporary copy is gone.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_temp_master WHERE name = 'person_relationship_TEMP'", null)) {
            assertFalse(cursor.moveToFirst());
        }
    }

    @Test
    public void migrateKeepsRowsWhenANotNullPrimitiveColumnIsNew() {
        // An older relationship type table without the IS_DEFAULT (boolean, NOT NULL) column.
        db.execSQL("CREATE TABLE \"relationship_type\" (\"ID\" TEXT PRIMARY KEY NOT NULL, \"RELATIONSHIP_TYPE_NAME\" TEXT)");
        db.execSQL("INSERT INTO relationship_type (ID, RELATIONSHIP_TYPE_NAME) VALUES (?, ?)", new Object[]{"r1", "friend"});

        PersonDataMigrationHelper.migrate(db, RelationshipTypeDao.class);

        try (Cursor cursor = db.rawQuery("SELECT ID, RELATIONSHIP_TYPE_NAME, IS_DEFAULT FROM relationship_type", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("r1", cursor.getString(0));
            assertEquals("friend", cursor.getString(1));
            assertEquals(0, cursor.getInt(2));
            assertFalse(cursor.moveToNext());
        }
    }
}
