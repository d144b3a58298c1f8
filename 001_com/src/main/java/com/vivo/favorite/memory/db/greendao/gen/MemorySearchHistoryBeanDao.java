/*
 * Maps search-history words to rows of MEMORY_SEARCH_HISTORY_BEAN, keyed by a Long that SQLite
 * assigns. On insert, an entity without an id leaves parameter 1 NULL so SQLite picks the row id,
 * and updateKeyAfterInsert writes that id back onto the entity. Reads turn NULL columns into null
 * fields through readEntity and readKey.
 */
package com.vivo.favorite.memory.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.memory.db.bean.MemorySearchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MEMORY_SEARCH_HISTORY_BEAN".
*/
public class MemorySearchHistoryBeanDao extends AbstractDao<MemorySearchHistoryBean, Long> {

    public static final String TABLENAME = "MEMORY_SEARCH_HISTORY_BEAN";

    /**
     * Properties of entity MemorySearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchHistoryWord = new Property(1, String.class, "searchHistoryWord", false, "SEARCH_HISTORY_WORD");
    };


    public MemorySearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MemorySearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT never reuses ids of deleted rows. UNIQUE rejects a second row with the
        // same non-null word, but SQLite lets several rows with a NULL word coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMORY_SEARCH_HISTORY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_HISTORY_WORD\" TEXT UNIQUE );"); // 1: searchHistoryWord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMORY_SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemorySearchHistoryBean entity) {
        // Clearing first keeps a previous entity's id or word from carrying over into this
        // statement when the new entity's field is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key parameter NULL, and an INTEGER PRIMARY KEY column replaces that
        // NULL with a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchHistoryWord = entity.getSearchHistoryWord();
        if (searchHistoryWord != null) {
            stmt.bindString(2, searchHistoryWord);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemorySearchHistoryBean entity) {
        // Same bindings as the variant above, for the platform's SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchHistoryWord = entity.getSearchHistoryWord();
        if (searchHistoryWord != null) {
            stmt.bindString(2, searchHistoryWord);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 holds the key, and isNull turns a missing id into null instead of a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemorySearchHistoryBean readEntity(Cursor cursor, int offset) {
        MemorySearchHistoryBean entity = new MemorySearchHistoryBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // searchHistoryWord
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemorySearchHistoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchHistoryWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemorySearchHistoryBean entity, long rowId) {
        // Example: inserting an entity with a null id when the largest id ever used is 7 gives
        // rowId 8 under AUTOINCREMENT, which is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemorySearchHistoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemorySearchHistoryBean entity) {
        // The entity must not be null; a null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
