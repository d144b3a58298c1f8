package com.vivo.favorite.nail.data.db;

import android.database.Cursor;

import com.vivo.favorite.nail.data.model.Nail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.SupportDatabase;
import dao.DaoSession;

/**
 * Maps Nail to the NAIL table of nail.db; the key is the _id column (createId).
 */
public class NailDao extends AbstractDao<Nail, Long> {

    public static final String TABLENAME = "NAIL";

    /**
     * Properties of entity Nail. Ordinals match the column order in createTable and the cursor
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
        public final static Property ReadFlag = new Property(11, int.class, "readFlag", false, "READ_FLAG");
        public final static Property IsFromDetail = new Property(12, int.class, "isFromDetail", false, "IS_FROM_DETAIL");
        public final static Property DataLevel = new Property(13, String.class, "dataLevel", false, "DATA_LEVEL");
    }

    public NailDao(DaoConfig config) {
        super(config);
    }

    public NailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SupportDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSql("CREATE TABLE " + constraint + "\"NAIL\" (" +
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
                "\"READ_FLAG\" INTEGER NOT NULL ," +
                "\"IS_FROM_DETAIL\" INTEGER NOT NULL ," +
                "\"DATA_LEVEL\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SupportDatabase db, boolean ifExists) {
        db.execSql("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAIL\"");
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Nail entity) {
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
        stmt.bindLong(12, entity.getReadFlag());
        stmt.bindLong(13, entity.getIsFromDetail());
        bindString(stmt, 14, entity.getDataLevel());
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, Nail entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Nail readEntity(Cursor cursor, int offset) {
        Nail entity = new Nail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Nail entity, int offset) {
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
        entity.setReadFlag(cursor.getInt(offset + 11));
        entity.setIsFromDetail(cursor.getInt(offset + 12));
        entity.setDataLevel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Nail entity, long rowId) {
        entity.setCreateId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Nail entity) {
        return entity != null ? entity.getCreateId() : null;
    }

    @Override
    public boolean hasKey(Nail entity) {
        return entity.getCreateId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
