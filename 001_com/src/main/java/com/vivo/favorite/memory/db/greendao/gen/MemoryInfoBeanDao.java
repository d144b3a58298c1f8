/*
 * Maps rows of the "memory" table, keyed by a text GUID, to MemoryInfoBean objects and back for
 * greenDAO. Properties fixes each field's ordinal. That ordinal is the column's position in the
 * CREATE TABLE statement and the cursor offset readEntity uses, and plus one it is the parameter
 * index bindValues fills. Writes go through one of the two identical bindValues variants and reads
 * through readEntity or readKey, and the key is always the entity's own GUID rather than a SQLite
 * row id. Changing a column means editing all of these in step.
 */
package com.vivo.favorite.memory.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "memory".
*/
public class MemoryInfoBeanDao extends AbstractDao<MemoryInfoBean, String> {

    public static final String TABLENAME = "memory";

    /**
     * Properties of entity MemoryInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Guid is the only property flagged as primary key (fourth argument true). Ordinals run
         * from 0 to 26 without gaps and must keep matching the column order in createTable.
         */
        public final static Property Guid = new Property(0, String.class, "guid", true, "GUID");
        public final static Property AieMemoryId = new Property(1, long.class, "aieMemoryId", false, "AIE_MEMORY_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property MoodId = new Property(5, long.class, "moodId", false, "MOOD_ID");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * The boolean isTop field is stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsTop = new Property(8, boolean.class, "isTop", false, "IS_TOP");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property RecommendTime = new Property(10, long.class, "recommendTime", false, "RECOMMEND_TIME");
        public final static Property StartTime = new Property(11, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(12, long.class, "endTime", false, "END_TIME");
        public final static Property SummaryType = new Property(13, int.class, "summaryType", false, "SUMMARY_TYPE");
        public final static Property SortTime = new Property(14, long.class, "sortTime", false, "SORT_TIME");
        public final static Property TimePeriodType = new Property(15, int.class, "timePeriodType", false, "TIME_PERIOD_TYPE");
        public final static Property AieSessionId = new Property(16, String.class, "aieSessionId", false, "AIE_SESSION_ID");
        /**
         * GUID and this column are the only text columns declared NOT NULL, and bindValues binds
         * this one without a null check.
         */
        public final static Property MemoryClassification = new Property(17, String.class, "memoryClassification", false, "MEMORY_CLASSIFICATION");
        public final static Property MemoryClassificationUpdate = new Property(18, String.class, "memoryClassificationUpdate", false, "MEMORY_CLASSIFICATION_UPDATE");
        public final static Property Label = new Property(19, String.class, "label", false, "LABEL");
        public final static Property DeleteLabel = new Property(20, String.class, "deleteLabel", false, "DELETE_LABEL");
        public final static Property SyncAieState = new Property(21, int.class, "syncAieState", false, "SYNC_AIE_STATE");
        public final static Property ExtraData = new Property(22, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property AssociationStatus = new Property(23, int.class, "associationStatus", false, "ASSOCIATION_STATUS");
        public final static Property SummaryTitle = new Property(24, String.class, "summaryTitle", false, "SUMMARY_TITLE");
        public final static Property Source = new Property(25, String.class, "source", false, "SOURCE");
        public final static Property DeletedTime = new Property(26, long.class, "deletedTime", false, "DELETED_TIME");
    };


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public MemoryInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MemoryInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table fails in
        // SQLite; with true it does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from GUID and MEMORY_CLASSIFICATION, the text columns accept NULL. Every INTEGER
        // column is NOT NULL, matching the primitive long, int and boolean fields, which cannot
        // hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"memory\" (" +
                "\"GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: guid
                "\"AIE_MEMORY_ID\" INTEGER NOT NULL ," + // 1: aieMemoryId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TITLE\" TEXT," + // 3: title
                "\"NOTE\" TEXT," + // 4: note
                "\"MOOD_ID\" INTEGER NOT NULL ," + // 5: moodId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"IS_TOP\" INTEGER NOT NULL ," + // 8: isTop
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"RECOMMEND_TIME\" INTEGER NOT NULL ," + // 10: recommendTime
                "\"START_TIME\" INTEGER NOT NULL ," + // 11: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 12: endTime
                "\"SUMMARY_TYPE\" INTEGER NOT NULL ," + // 13: summaryType
                "\"SORT_TIME\" INTEGER NOT NULL ," + // 14: sortTime
                "\"TIME_PERIOD_TYPE\" INTEGER NOT NULL ," + // 15: timePeriodType
                "\"AIE_SESSION_ID\" TEXT," + // 16: aieSessionId
                "\"MEMORY_CLASSIFICATION\" TEXT NOT NULL ," + // 17: memoryClassification
                "\"MEMORY_CLASSIFICATION_UPDATE\" TEXT," + // 18: memoryClassificationUpdate
                "\"LABEL\" TEXT," + // 19: label
                "\"DELETE_LABEL\" TEXT," + // 20: deleteLabel
                "\"SYNC_AIE_STATE\" INTEGER NOT NULL ," + // 21: syncAieState
                "\"EXTRA_DATA\" TEXT," + // 22: extraData
                "\"ASSOCIATION_STATUS\" INTEGER NOT NULL ," + // 23: associationStatus
                "\"SUMMARY_TITLE\" TEXT," + // 24: summaryTitle
                "\"SOURCE\" TEXT," + // 25: source
                "\"DELETED_TIME\" INTEGER NOT NULL );"); // 26: deletedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"memory\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoryInfoBean entity) {
        // The statement is reused across entities, so bindings are cleared first. A parameter
        // skipped below for a null field then stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String guid = entity.getGuid();
        if (guid != null) {
            // Parameter indexes are the property ordinal plus one because SQLite numbers
            // parameters from 1; for example, Guid with ordinal 0 binds index 1.
            stmt.bindString(1, guid);
        }
        stmt.bindLong(2, entity.getAieMemoryId());
        stmt.bindLong(3, entity.getType());
 
        // A null title skips this bind, so TITLE (parameter 4) is written as NULL.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
        stmt.bindLong(6, entity.getMoodId());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        // true is stored as 1 and false as 0, and readEntity turns any non-zero stored value back
        // into true.
        stmt.bindLong(9, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getRecommendTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getSummaryType());
        stmt.bindLong(15, entity.getSortTime());
        stmt.bindLong(16, entity.getTimePeriodType());
 
        String aieSessionId = entity.getAieSessionId();
        if (aieSessionId != null) {
            stmt.bindString(17, aieSessionId);
        }
        // Bound without a null check, so memoryClassification must be set before an insert or
        // update; the column is NOT NULL.
        stmt.bindString(18, entity.getMemoryClassification());
 
        String memoryClassificationUpdate = entity.getMemoryClassificationUpdate();
        if (memoryClassificationUpdate != null) {
            stmt.bindString(19, memoryClassificationUpdate);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(20, label);
        }
 
        String deleteLabel = entity.getDeleteLabel();
        if (deleteLabel != null) {
            stmt.bindString(21, deleteLabel);
        }
        stmt.bindLong(22, entity.getSyncAieState());
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(23, extraData);
        }
        stmt.bindLong(24, entity.getAssociationStatus());
 
        String summaryTitle = entity.getSummaryTitle();
        if (summaryTitle != null) {
            stmt.bindString(25, summaryTitle);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(26, source);
        }
        // Last of the 27 parameters, one per column.
        stmt.bindLong(27, entity.getDeletedTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoryInfoBean entity) {
        // Same bindings as the variant above, written for Android's SQLiteStatement instead of
        // greenDAO's DatabaseStatement; both must be changed together.
        stmt.clearBindings();
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(1, guid);
        }
        stmt.bindLong(2, entity.getAieMemoryId());
        stmt.bindLong(3, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
        stmt.bindLong(6, entity.getMoodId());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getRecommendTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getSummaryType());
        stmt.bindLong(15, entity.getSortTime());
        stmt.bindLong(16, entity.getTimePeriodType());
 
        String aieSessionId = entity.getAieSessionId();
        if (aieSessionId != null) {
            stmt.bindString(17, aieSessionId);
        }
        stmt.bindString(18, entity.getMemoryClassification());
 
        String memoryClassificationUpdate = entity.getMemoryClassificationUpdate();
        if (memoryClassificationUpdate != null) {
            stmt.bindString(19, memoryClassificationUpdate);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(20, label);
        }
 
        String deleteLabel = entity.getDeleteLabel();
        if (deleteLabel != null) {
            stmt.bindString(21, deleteLabel);
        }
        stmt.bindLong(22, entity.getSyncAieState());
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(23, extraData);
        }
        stmt.bindLong(24, entity.getAssociationStatus());
 
        String summaryTitle = entity.getSummaryTitle();
        if (summaryTitle != null) {
            stmt.bindString(25, summaryTitle);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(26, source);
        }
        stmt.bindLong(27, entity.getDeletedTime());
    }

    @Override
    protected final String updateKeyAfterInsert(MemoryInfoBean entity, long rowId) {
        // The GUID comes from the entity itself, so the SQLite row id is ignored and the entity
        // keeps its own key.
        return entity.getGuid();
    }
    
    @Override
    public String getKey(MemoryInfoBean entity) {
        // Null-safe: a null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoryInfoBean entity) {
        // Unlike getKey, this dereferences entity, so the entity must not be null; a null GUID
        // counts as having no key.
        return entity.getGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always returns true, telling the base class that these entities are mutable.
        return true;
    }
    
    @Override
    public MemoryInfoBean readEntity(Cursor cursor, int offset) {
        // Reads one row starting at column offset, so the entity's columns can sit after other
        // columns in a cursor. Text columns are checked with isNull so a SQL NULL becomes a Java
        // null, while NOT NULL columns are read directly. For example, with offset 0 column 3
        // fills title, and with offset 5 the same field comes from column 8.
        MemoryInfoBean entity = new MemoryInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
            cursor.getLong(offset + 1), // aieMemoryId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.getLong(offset + 5), // moodId
            cursor.getLong(offset + 6), // createTime
            cursor.getLong(offset + 7), // updateTime
            cursor.getShort(offset + 8) != 0, // isTop
            cursor.getInt(offset + 9), // status
            cursor.getLong(offset + 10), // recommendTime
            cursor.getLong(offset + 11), // startTime
            cursor.getLong(offset + 12), // endTime
            cursor.getInt(offset + 13), // summaryType
            cursor.getLong(offset + 14), // sortTime
            cursor.getInt(offset + 15), // timePeriodType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // aieSessionId
            cursor.getString(offset + 17), // memoryClassification
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // memoryClassificationUpdate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // label
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // deleteLabel
            cursor.getInt(offset + 21), // syncAieState
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extraData
            cursor.getInt(offset + 23), // associationStatus
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // summaryTitle
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // source
            cursor.getLong(offset + 26) // deletedTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoryInfoBean entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // handling as the constructor form, so an object already held can be refreshed from a row.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAieMemoryId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMoodId(cursor.getLong(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        // Any non-zero stored value reads as true: 1 and 2 both give true, and 0 gives false.
        entity.setIsTop(cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setRecommendTime(cursor.getLong(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setEndTime(cursor.getLong(offset + 12));
        entity.setSummaryType(cursor.getInt(offset + 13));
        entity.setSortTime(cursor.getLong(offset + 14));
        entity.setTimePeriodType(cursor.getInt(offset + 15));
        entity.setAieSessionId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // No isNull check is made here because the column is NOT NULL.
        entity.setMemoryClassification(cursor.getString(offset + 17));
        entity.setMemoryClassificationUpdate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLabel(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDeleteLabel(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSyncAieState(cursor.getInt(offset + 21));
        entity.setExtraData(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAssociationStatus(cursor.getInt(offset + 23));
        entity.setSummaryTitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSource(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDeletedTime(cursor.getLong(offset + 26));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the GUID column at the offset, so the key is found without building the whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
}
