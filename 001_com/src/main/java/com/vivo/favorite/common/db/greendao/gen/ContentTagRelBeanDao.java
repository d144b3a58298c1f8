/*
 * Maps ContentTagRelBean objects to rows of the CONTENT_TAG_REL_BEAN table for greenDAO, keyed by
 * the text column UNIQUE_KEY. One column order runs through everything: a property with ordinal n
 * is table column n, statement slot n + 1 and cursor position offset + n. That order holds for
 * Properties, createTable, both bindValues and both readEntity methods, so a column has to be
 * added at the same position in each of them. Booleans are stored as 0 or 1 integers, and null
 * strings are left unbound so they are written as NULL.
 */
package com.vivo.favorite.common.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import bean.ContentTagRelBean;
import dao.DaoSession2;

/**
 * The key type is String because the primary key is the uniqueKey text, not an SQLite row id.
 */
public class ContentTagRelBeanDao extends AbstractDao<ContentTagRelBean, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTENT_TAG_REL_BEAN";

    /**
     * Ordinal n equals column n; uniqueKey, ordinal 8, is the only property flagged as primary
     * key.
     */
    public static class Properties {
        public final static Property contentId = new Property(0, long.class, "contentId", false, "CONTENT_ID");
        public final static Property tagId = new Property(1, long.class, "tagId", false, "TAG_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property idLevel1 = new Property(3, long.class, "idLevel1", false, "ID_LEVEL1");
        public final static Property nameLevel1 = new Property(4, String.class, "nameLevel1", false, "NAME_LEVEL1");
        public final static Property idLevel2 = new Property(5, long.class, "idLevel2", false, "ID_LEVEL2");
        public final static Property nameLevel2 = new Property(6, String.class, "nameLevel2", false, "NAME_LEVEL2");
        public final static Property createDate = new Property(7, long.class, "createDate", false, "CREATE_DATE");
        public final static Property uniqueKey = new Property(8, String.class, "uniqueKey", true, "UNIQUE_KEY");
        public final static Property favId = new Property(9, String.class, "favId", false, "FAV_ID");
        public final static Property syncId = new Property(10, long.class, "syncId", false, "SYNC_ID");
        public final static Property hide = new Property(11, boolean.class, "hide", false, "HIDE");
        public final static Property source = new Property(12, String.class, "source", false, "SOURCE");
        public final static Property isSupplement = new Property(13, boolean.class, "isSupplement", false, "IS_SUPPLEMENT");
        public final static Property supplementOrder = new Property(14, int.class, "supplementOrder", false, "SUPPLEMENT_ORDER");
        public final static Property isUsedSupplement = new Property(15, boolean.class, "isUsedSupplement", false, "IS_USED_SUPPLEMENT");
    }


    /**
     * Takes the table config registered by DaoMaster and the owning DaoSession2.
     */
    public ContentTagRelBeanDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table and its rows untouched;
        // with false, a second create on the same file fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every primitive field becomes INTEGER NOT NULL, strings other than the key may be NULL,
        // and UNIQUE_KEY is TEXT PRIMARY KEY NOT NULL UNIQUE.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_TAG_REL_BEAN\" (" +
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 0: contentId
                "\"TAG_ID\" INTEGER NOT NULL ," + // 1: tagId
                "\"NAME\" TEXT," + // 2: name
                "\"ID_LEVEL1\" INTEGER NOT NULL ," + // 3: idLevel1
                "\"NAME_LEVEL1\" TEXT," + // 4: nameLevel1
                "\"ID_LEVEL2\" INTEGER NOT NULL ," + // 5: idLevel2
                "\"NAME_LEVEL2\" TEXT," + // 6: nameLevel2
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 7: createDate
                "\"UNIQUE_KEY\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 8: uniqueKey
                "\"FAV_ID\" TEXT," + // 9: favId
                "\"SYNC_ID\" INTEGER NOT NULL ," + // 10: syncId
                "\"HIDE\" INTEGER NOT NULL ," + // 11: hide
                "\"SOURCE\" TEXT," + // 12: source
                "\"IS_SUPPLEMENT\" INTEGER NOT NULL ," + // 13: isSupplement
                "\"SUPPLEMENT_ORDER\" INTEGER NOT NULL ," + // 14: supplementOrder
                "\"IS_USED_SUPPLEMENT\" INTEGER NOT NULL );"); // 15: isUsedSupplement
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_TAG_REL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentTagRelBean entity) {
        // Statements are reused between rows, so bindings are cleared first; without this, a null
        // string would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();
        // Slots are 1-based: column n binds at n + 1, so contentId (column 0) goes to slot 1 and
        // isUsedSupplement (column 15) to slot 16.
        stmt.bindLong(1, entity.getContentId());
        stmt.bindLong(2, entity.getTagId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIdLevel1());

        String nameLevel1 = entity.getNameLevel1();
        if (nameLevel1 != null) {
            stmt.bindString(5, nameLevel1);
        }
        stmt.bindLong(6, entity.getIdLevel2());

        String nameLevel2 = entity.getNameLevel2();
        if (nameLevel2 != null) {
            stmt.bindString(7, nameLevel2);
        }
        stmt.bindLong(8, entity.getCreateDate());

        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            // A null uniqueKey leaves slot 9 NULL, which the NOT NULL primary key rejects, so the
            // write fails.
            stmt.bindString(9, uniqueKey);
        }

        String favId = entity.getFavId();
        if (favId != null) {
            stmt.bindString(10, favId);
        }
        stmt.bindLong(11, entity.getSyncId());
        // Booleans are written as 1 or 0, matching the != 0 test when they are read back.
        stmt.bindLong(12, entity.getHide() ? 1L : 0L);

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
        stmt.bindLong(14, entity.getIsSupplement() ? 1L : 0L);
        stmt.bindLong(15, entity.getSupplementOrder());
        stmt.bindLong(16, entity.getIsUsedSupplement() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentTagRelBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContentId());
        stmt.bindLong(2, entity.getTagId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIdLevel1());

        String nameLevel1 = entity.getNameLevel1();
        if (nameLevel1 != null) {
            stmt.bindString(5, nameLevel1);
        }
        stmt.bindLong(6, entity.getIdLevel2());

        String nameLevel2 = entity.getNameLevel2();
        if (nameLevel2 != null) {
            stmt.bindString(7, nameLevel2);
        }
        stmt.bindLong(8, entity.getCreateDate());

        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(9, uniqueKey);
        }

        String favId = entity.getFavId();
        if (favId != null) {
            stmt.bindString(10, favId);
        }
        stmt.bindLong(11, entity.getSyncId());
        stmt.bindLong(12, entity.getHide() ? 1L : 0L);

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
        stmt.bindLong(14, entity.getIsSupplement() ? 1L : 0L);
        stmt.bindLong(15, entity.getSupplementOrder());
        stmt.bindLong(16, entity.getIsUsedSupplement() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    public String getKey(ContentTagRelBean entity) {
        if (entity != null) {
            return entity.getUniqueKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentTagRelBean entity) {
        return entity.getUniqueKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ContentTagRelBean readEntity(Cursor cursor, int offset) {
        ContentTagRelBean entity = new ContentTagRelBean(
                cursor.getLong(offset + 0), // contentId
                cursor.getLong(offset + 1), // tagId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getLong(offset + 3), // idLevel1
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameLevel1
                cursor.getLong(offset + 5), // idLevel2
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nameLevel2
                cursor.getLong(offset + 7), // createDate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uniqueKey
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // favId
                cursor.getLong(offset + 10), // syncId
                cursor.getShort(offset + 11) != 0, // hide
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // source
                cursor.getShort(offset + 13) != 0, // isSupplement
                cursor.getInt(offset + 14), // supplementOrder
                cursor.getShort(offset + 15) != 0 // isUsedSupplement
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContentTagRelBean entity, int offset) {
        entity.setContentId(cursor.getLong(offset + 0));
        entity.setTagId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdLevel1(cursor.getLong(offset + 3));
        entity.setNameLevel1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdLevel2(cursor.getLong(offset + 5));
        entity.setNameLevel2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateDate(cursor.getLong(offset + 7));
        entity.setUniqueKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFavId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSyncId(cursor.getLong(offset + 10));
        entity.setHide(cursor.getShort(offset + 11) != 0);
        entity.setSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSupplement(cursor.getShort(offset + 13) != 0);
        entity.setSupplementOrder(cursor.getInt(offset + 14));
        entity.setIsUsedSupplement(cursor.getShort(offset + 15) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ContentTagRelBean entity, long rowId) {
        return entity.getUniqueKey();
    }

}
