/*
 * Maps RelationshipType entities to and from the SQLite table relationship_type for greenDAO,
 * keyed by a text id. Properties fixes each column's position: a column's ordinal is its cursor
 * offset in readEntity and readKey, its bind index minus one in both bindValues methods, and its
 * place in createTable. Changing a column means changing all four places together. Strings that
 * are null are left unbound and so stored as NULL, while isDefault is always bound as 1 or 0.
 */
package com.vivo.favorite.persondata.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.persondata.db.bean.RelationshipType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RelationshipTypeDao extends AbstractDao<RelationshipType, String> {

    public static final String TABLENAME = "relationship_type";


    /**
     * Each ordinal must match the column order in createTable and the offsets read in readEntity.
     * For example, ordinal 3 is IS_DEFAULT, bound at index 4 and read at offset + 3.
     */
    public static class Properties {

        public final static Property Id = new Property(0, String.class, "id", true, "ID");

        public final static Property RelationshipTypeId = new Property(1, String.class, "relationshipTypeId", false, "RELATIONSHIP_TYPE_ID");

        public final static Property RelationshipTypeName = new Property(2, String.class, "relationshipTypeName", false, "RELATIONSHIP_TYPE_NAME");

        public final static Property IsDefault = new Property(3, boolean.class, "isDefault", false, "IS_DEFAULT");

        public final static Property PersonId = new Property(4, String.class, "personId", false, "PERSON_ID");
    }


    public RelationshipTypeDao(DaoConfig config) {
        super(config);
    }

    public RelationshipTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The key is the entity's own text id rather than the SQLite row id, so rowId is ignored and
     * the id the entity already holds is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(RelationshipType entity, long rowId) {
        return entity.getId();
    }
        

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelationshipType entity) {
        // Bindings are cleared first so that a null string, which is skipped below, is stored as
        // NULL rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String relationshipTypeId = entity.getRelationshipTypeId();
        if (relationshipTypeId != null) {
            stmt.bindString(2, relationshipTypeId);
        }

        String relationshipTypeName = entity.getRelationshipTypeName();
        if (relationshipTypeName != null) {
            stmt.bindString(3, relationshipTypeName);
        }

        // isDefault is always bound, as 1 or 0, because IS_DEFAULT is declared INTEGER NOT NULL.
        stmt.bindLong(4, entity.getIsDefault() ? 1L : 0L);

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(5, personId);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(RelationshipType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RelationshipType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public RelationshipType readEntity(Cursor cursor, int offset) {
        // The offset lets the five columns start anywhere in a wider cursor. Each string column is
        // checked for null, and isDefault becomes true for any nonzero value, so a stored 1 reads
        // as true.
        RelationshipType entity = new RelationshipType(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // relationshipTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // relationshipTypeName
            cursor.getShort(offset + 3) != 0, // isDefault
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // personId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelationshipType entity, int offset) {
        // Uses the same mapping as the method above, but fills an existing entity in place instead
        // of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRelationshipTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRelationshipTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDefault(cursor.getShort(offset + 3) != 0);
        entity.setPersonId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    

    /**
     * This raw SQLiteStatement variant must bind the same indexes in the same order as the
     * DatabaseStatement variant, or the two insert paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RelationshipType entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String relationshipTypeId = entity.getRelationshipTypeId();
        if (relationshipTypeId != null) {
            stmt.bindString(2, relationshipTypeId);
        }
 
        String relationshipTypeName = entity.getRelationshipTypeName();
        if (relationshipTypeName != null) {
            stmt.bindString(3, relationshipTypeName);
        }
        stmt.bindLong(4, entity.getIsDefault() ? 1L: 0L);
 
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(5, personId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the given offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * ifNotExists adds IF NOT EXISTS. Because ID is TEXT PRIMARY KEY NOT NULL, an entity needs its
     * id set before insert: a null id is left unbound and the constraint rejects the row.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"relationship_type\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"RELATIONSHIP_TYPE_ID\" TEXT," + // 1: relationshipTypeId
                "\"RELATIONSHIP_TYPE_NAME\" TEXT," + // 2: relationshipTypeName
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 3: isDefault
                "\"PERSON_ID\" TEXT);"); // 4: personId
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is already missing does not raise an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"relationship_type\"";
        db.execSQL(sql);
    }

}
