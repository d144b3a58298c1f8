package com.vivo.favorite.persondata.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.persondata.db.bean.PersonRelationship;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for the person_relationship table. The table has no key column.
 */
public class PersonRelationshipDao extends AbstractDao<PersonRelationship, Void> {

    public static final String TABLENAME = "person_relationship";

    public static class Properties {
        public final static Property PersonIdA = new Property(0, String.class, "personIdA", false, "PERSON_ID_A");
        public final static Property PersonIdB = new Property(1, String.class, "personIdB", false, "PERSON_ID_B");
        public final static Property RelationShipType = new Property(2, String.class, "relationShipType", false, "RELATION_SHIP_TYPE");
    }

    public PersonRelationshipDao(DaoConfig config) {
        super(config);
    }

    public PersonRelationshipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"person_relationship\" (" +
                "\"PERSON_ID_A\" TEXT," +
                "\"PERSON_ID_B\" TEXT," +
                "\"RELATION_SHIP_TYPE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"person_relationship\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonRelationship entity) {
        stmt.clearBindings();

        String personIdA = entity.getPersonIdA();
        if (personIdA != null) {
            stmt.bindString(1, personIdA);
        }

        String personIdB = entity.getPersonIdB();
        if (personIdB != null) {
            stmt.bindString(2, personIdB);
        }

        String relationShipType = entity.getRelationShipType();
        if (relationShipType != null) {
            stmt.bindString(3, relationShipType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonRelationship entity) {
        stmt.clearBindings();

        String personIdA = entity.getPersonIdA();
        if (personIdA != null) {
            stmt.bindString(1, personIdA);
        }

        String personIdB = entity.getPersonIdB();
        if (personIdB != null) {
            stmt.bindString(2, personIdB);
        }

        String relationShipType = entity.getRelationShipType();
        if (relationShipType != null) {
            stmt.bindString(3, relationShipType);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public PersonRelationship readEntity(Cursor cursor, int offset) {
        PersonRelationship entity = new PersonRelationship(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PersonRelationship entity, int offset) {
        entity.setPersonIdA(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPersonIdB(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRelationShipType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(PersonRelationship entity, long rowId) {
        // Entity has no properties set as primary key.
        return null;
    }

    @Override
    public Void getKey(PersonRelationship entity) {
        return null;
    }

    @Override
    public boolean hasKey(PersonRelationship entity) {
        // Entity has no properties set as primary key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
