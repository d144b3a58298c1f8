package com.vivo.favorite.memory.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "attachment".
*/
public class AttachmentInfoBeanDao extends AbstractDao<AttachmentInfoBean, String> {

    public static final String TABLENAME = "attachment";

    /**
     * Properties of entity AttachmentInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Guid = new Property(0, String.class, "guid", true, "GUID");
        public final static Property MemoryGuid = new Property(1, String.class, "memoryGuid", false, "MEMORY_GUID");
        public final static Property AieMemoryId = new Property(2, long.class, "aieMemoryId", false, "AIE_MEMORY_ID");
        public final static Property DisplayIndex = new Property(3, int.class, "displayIndex", false, "DISPLAY_INDEX");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property SourceId = new Property(5, int.class, "sourceId", false, "SOURCE_ID");
        public final static Property InfoJson = new Property(6, String.class, "infoJson", false, "INFO_JSON");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property ThumbStatus = new Property(8, int.class, "thumbStatus", false, "THUMB_STATUS");
    };


    public AttachmentInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AttachmentInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"attachment\" (" +
                "\"GUID\" TEXT PRIMARY KEY ON CONFLICT REPLACE NOT NULL ," + // 0: guid
                "\"MEMORY_GUID\" TEXT," + // 1: memoryGuid
                "\"AIE_MEMORY_ID\" INTEGER NOT NULL ," + // 2: aieMemoryId
                "\"DISPLAY_INDEX\" INTEGER NOT NULL ," + // 3: displayIndex
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"SOURCE_ID\" INTEGER NOT NULL ," + // 5: sourceId
                "\"INFO_JSON\" TEXT," + // 6: infoJson
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"THUMB_STATUS\" INTEGER NOT NULL );"); // 8: thumbStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"attachment\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentInfoBean entity) {
        stmt.clearBindings();
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(1, guid);
        }
 
        String memoryGuid = entity.getMemoryGuid();
        if (memoryGuid != null) {
            stmt.bindString(2, memoryGuid);
        }
        stmt.bindLong(3, entity.getAieMemoryId());
        stmt.bindLong(4, entity.getDisplayIndex());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getSourceId());
 
        String infoJson = entity.getInfoJson();
        if (infoJson != null) {
            stmt.bindString(7, infoJson);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getThumbStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttachmentInfoBean entity) {
        stmt.clearBindings();
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(1, guid);
        }
 
        String memoryGuid = entity.getMemoryGuid();
        if (memoryGuid != null) {
            stmt.bindString(2, memoryGuid);
        }
        stmt.bindLong(3, entity.getAieMemoryId());
        stmt.bindLong(4, entity.getDisplayIndex());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getSourceId());
 
        String infoJson = entity.getInfoJson();
        if (infoJson != null) {
            stmt.bindString(7, infoJson);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getThumbStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AttachmentInfoBean readEntity(Cursor cursor, int offset) {
        AttachmentInfoBean entity = new AttachmentInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // memoryGuid
            cursor.getLong(offset + 2), // aieMemoryId
            cursor.getInt(offset + 3), // displayIndex
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // sourceId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // infoJson
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8) // thumbStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttachmentInfoBean entity, int offset) {
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMemoryGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAieMemoryId(cursor.getLong(offset + 2));
        entity.setDisplayIndex(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setSourceId(cursor.getInt(offset + 5));
        entity.setInfoJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setThumbStatus(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AttachmentInfoBean entity, long rowId) {
        return entity.getGuid();
    }
    
    @Override
    public String getKey(AttachmentInfoBean entity) {
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AttachmentInfoBean entity) {
        return entity.getGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
