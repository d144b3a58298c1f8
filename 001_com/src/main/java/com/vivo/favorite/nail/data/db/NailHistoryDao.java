package com.vivo.favorite.nail.data.db;

import android.database.Cursor;

import com.vivo.favorite.nail.data.model.EvteTra;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.SupportDatabase;
import dao.DaoSession;

/**
 * Maps EvteTra to the NAIL_HISTORY table of nail.db; the key is the _id column (createId).
 */
public class NailHistoryDao extends AbstractDao<EvteTra, Long> {

    public static final String TABLENAME = "NAIL_HISTORY";

    /**
     * Properties of entity EvteTra. Ordinals match the column order in createTable and the cursor
     * offsets in readEntity.
     */
    public static class Properties {
        public final static Property CreateId = new Property(0, Long.class, "createId", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property PackageLabel = new Property(3, String.class, "packageLabel", false, "PACKAGE_LABEL");
        public final static Property PackageName = new Property(4, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Deeplink = new Property(5, String.class, "deeplink", false, "DEEPLINK");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property FavoriteId = new Property(7, long.class, "favoriteId", false, "FAVORITE_ID");
        public final static Property Deleted = new Property(8, int.class, "deleted", false, "DELETED");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        public final static Property FavoriteType = new Property(10, int.class, "favoriteType", false, "FAVORITE_TYPE");
        public final static Property IsAddFavorite = new Property(11, int.class, "isAddFavorite", false, "IS_ADD_FAVORITE");
        public final static Property DataLevel = new Property(12, String.class, "dataLevel", false, "DATA_LEVEL");
    }

    public NailHistoryDao(DaoConfig config) {
        super(config);
    }

    public NailHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SupportDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSql("CREATE TABLE " + constraint + "\"NAIL_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"URL\" TEXT," +
                "\"PACKAGE_LABEL\" TEXT," +
                "\"PACKAGE_NAME\" TEXT," +
                "\"DEEPLINK\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"FAVORITE_ID\" INTEGER NOT NULL ," +
                "\"DELETED\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"FAVORITE_TYPE\" INTEGER NOT NULL ," +
                "\"IS_ADD_FAVORITE\" INTEGER NOT NULL ," +
                "\"DATA_LEVEL\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SupportDatabase db, boolean ifExists) {
        db.execSql("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAIL_HISTORY\"");
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EvteTra entity) {
        stmt.clearBindings();
        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(1, createId);
        }
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getUrl());
        bindString(stmt, 4, entity.getPackageLabel());
        bindString(stmt, 5, entity.getPackageName());
        bindString(stmt, 6, entity.getDeeplink());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getFavoriteId());
        stmt.bindLong(9, entity.getDeleted());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getFavoriteType());
        stmt.bindLong(12, entity.getIsAddFavorite());
        bindString(stmt, 13, entity.getDataLevel());
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, EvteTra entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public EvteTra readEntity(Cursor cursor, int offset) {
        EvteTra entity = new EvteTra();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EvteTra entity, int offset) {
        entity.setCreateId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeeplink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setFavoriteId(cursor.getLong(offset + 7));
        entity.setDeleted(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setFavoriteType(cursor.getInt(offset + 10));
        entity.setIsAddFavorite(cursor.getInt(offset + 11));
        entity.setDataLevel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(EvteTra entity, long rowId) {
        entity.setCreateId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EvteTra entity) {
        return entity != null ? entity.getCreateId() : null;
    }

    @Override
    public boolean hasKey(EvteTra entity) {
        return entity.getCreateId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
