/*
 * Maps Label objects to a 7-column LABEL table with the same greenDAO pattern: each property
 * ordinal equals its column position and cursor offset, and its bind index is the ordinal plus
 * one. The Long id is the autoincrement key and is written back into the entity after insert. The
 * LABEL column is UNIQUE, so inserting a second row with the same non-null label text fails with a
 * constraint error; SQLite still allows several NULL labels.
 */
package com.vivo.favorite.datapersistence.db;

import org.greenrobot.greendao.internal.DaoConfig;
import app.db.SupportDatabase;
import org.greenrobot.greendao.database.DatabaseStatement;
import app.favorite.dao.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.datapersistence.model.Label;

/**
 * DAO for table "LABEL".
 */
public class LabelDao extends AbstractDao<Label, Long> {

    /**
     * Must match the quoted "LABEL" literal in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "LABEL";

    /**
     * Properties of entity Label.
     */
    public static class Properties {
        /**
         * The boxed Long id is the key and can be null before insert, which hasKey relies on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Deleted = new Property(2, int.class, "deleted", false, "DELETED");
        public final static Property Dirty = new Property(3, int.class, "dirty", false, "DIRTY");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property DataLevel = new Property(5, String.class, "dataLevel", false, "DATA_LEVEL");
        /**
         * isNewCreate is a primitive int at ordinal 6, stored NOT NULL and always bound at
         * parameter 7.
         */
        public final static Property IsNewCreate = new Property(6, int.class, "isNewCreate", false, "IS_NEW_CREATE");
    }


    public LabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SupportDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The UNIQUE constraint on LABEL makes SQLite reject a duplicate label on insert or
        // update. Any write of an existing label text must target the existing row's id.
        db.execSql("CREATE TABLE " + constraint + "\"LABEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LABEL\" TEXT UNIQUE ," + // 1: label
                "\"DELETED\" INTEGER NOT NULL ," + // 2: deleted
                "\"DIRTY\" INTEGER NOT NULL ," + // 3: dirty
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"DATA_LEVEL\" TEXT," + // 5: dataLevel
                "\"IS_NEW_CREATE\" INTEGER NOT NULL );"); // 6: isNewCreate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SupportDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL\"";
        db.execSql(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Label entity) {
        // Resets all parameters to NULL so that a skipped null id, label or dataLevel does not
        // keep a value from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next
            // autoincrement id.
            stmt.bindLong(1, id);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        stmt.bindLong(3, entity.getDeleted());
        stmt.bindLong(4, entity.getDirty());
        stmt.bindLong(5, entity.getUpdateTime());
 
        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            stmt.bindString(6, dataLevel);
        }
        // Parameter 7 is the last, matching the seven columns in createTable.
        stmt.bindLong(7, entity.getIsNewCreate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Label entity) {
        // Must mirror the DatabaseStatement overload index for index.
        stmt.clearBindings();
 
        // Same numbering and null-skip rule as the DatabaseStatement overload, applied to
        // Android's SQLiteStatement.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        stmt.bindLong(3, entity.getDeleted());
        stmt.bindLong(4, entity.getDirty());
        stmt.bindLong(5, entity.getUpdateTime());
 
        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            stmt.bindString(6, dataLevel);
        }
        stmt.bindLong(7, entity.getIsNewCreate());
    }

    @Override
    public Long getKey(Label entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    @Override    
    public Label readEntity(Cursor cursor, int offset) {
        // Reads the row whose LABEL columns start at offset. With offset 0, id comes from column 0
        // and isNewCreate from column 6. The argument order must match the Label constructor.
        Label entity = new Label(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.getInt(offset + 2), // deleted
            cursor.getInt(offset + 3), // dirty
            cursor.getLong(offset + 4), // updateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataLevel
            cursor.getInt(offset + 6) // isNewCreate
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, Label entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted(cursor.getInt(offset + 2));
        entity.setDirty(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setDataLevel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsNewCreate(cursor.getInt(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, mapping NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Label entity, long rowId) {
        // Stores the id SQLite assigned on insert, so hasKey becomes true. A rowId of 7 sets id to
        // 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public boolean hasKey(Label entity) {
        // True once id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Label has a setter for each column, so in-place updates are allowed.
        return true;
    }
    
}
