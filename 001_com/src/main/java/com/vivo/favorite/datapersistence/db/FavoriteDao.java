/*
 * Maps Favorite objects to and from a 34-column SQLite table through greenDAO's AbstractDao
 * contract. Each entry in Properties carries an ordinal that must equal the column's position in
 * createTable and its cursor offset in readEntity; the bind index in bindValues is that ordinal
 * plus one. The key is the Long createTime, stored in the autoincrement _id column, so a row id
 * assigned on insert is written back into createTime by updateKeyAfterInsert. recommendLabel is
 * held as a List<String> and flattened to one TEXT value by a shared StringListCodec on write and
 * split on read. Adding or moving a column means changing the Properties ordinal, the CREATE
 * statement, both bindValues overloads and both readEntity overloads together.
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

import com.vivo.favorite.datapersistence.model.Favorite;

import request.StringListCodec;

import java.util.List;

/**
 * DAO for table "FAVORITE".
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    /**
     * Must match the quoted table name hard-coded in the createTable and dropTable SQL, since
     * those strings do not use this constant.
     */
    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set and column name "_id": createTime is the row
         * identity, not a separate column. Its boxed Long type lets it be null before the first
         * insert, which is what hasKey tests.
         */
        public final static Property CreateTime = new Property(0, Long.class, "createTime", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        /**
         * Properties typed as primitives (int, long) correspond to NOT NULL columns and are bound
         * unconditionally. Those typed as String or Long are nullable and are bound only when the
         * value is non-null.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property PackageLabel = new Property(5, String.class, "packageLabel", false, "PACKAGE_LABEL");
        public final static Property PackageName = new Property(6, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property PackageVersionCode = new Property(7, long.class, "packageVersionCode", false, "PACKAGE_VERSION_CODE");
        public final static Property PackageVersionName = new Property(8, String.class, "packageVersionName", false, "PACKAGE_VERSION_NAME");
        public final static Property ActivityName = new Property(9, String.class, "activityName", false, "ACTIVITY_NAME");
        public final static Property CreateTimeDes = new Property(10, long.class, "createTimeDes", false, "CREATE_TIME_DES");
        public final static Property ImageUri = new Property(11, String.class, "imageUri", false, "IMAGE_URI");
        public final static Property Deleted = new Property(12, int.class, "deleted", false, "DELETED");
        public final static Property Dirty = new Property(13, int.class, "dirty", false, "DIRTY");
        public final static Property Summary = new Property(14, String.class, "summary", false, "SUMMARY");
        public final static Property ReadFlag = new Property(15, int.class, "readFlag", false, "READ_FLAG");
        public final static Property ReadTimeDesc = new Property(16, long.class, "readTimeDesc", false, "READ_TIME_DESC");
        public final static Property Analyzable = new Property(17, int.class, "analyzable", false, "ANALYZABLE");
        public final static Property UpdateTime = new Property(18, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property PreviewType = new Property(19, int.class, "previewType", false, "PREVIEW_TYPE");
        public final static Property CacheState = new Property(20, int.class, "cacheState", false, "CACHE_STATE");
        public final static Property CachedPath = new Property(21, String.class, "cachedPath", false, "CACHED_PATH");
        public final static Property Classification = new Property(22, int.class, "classification", false, "CLASSIFICATION");
        public final static Property Md5 = new Property(23, String.class, "md5", false, "MD5");
        /**
         * Declared as String.class although the entity holds a List<String>, because the column
         * stores the codec's joined text rather than the list itself.
         */
        public final static Property RecommendLabel = new Property(24, String.class, "recommendLabel", false, "RECOMMEND_LABEL");
        public final static Property ReadTimeNew = new Property(25, long.class, "readTimeNew", false, "READ_TIME_NEW");
        public final static Property Deeplink = new Property(26, String.class, "deeplink", false, "DEEPLINK");
        public final static Property MimeType = new Property(27, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property TitleIsUrl = new Property(28, int.class, "titleIsUrl", false, "TITLE_IS_URL");
        public final static Property NailId = new Property(29, long.class, "nailId", false, "NAIL_ID");
        public final static Property Extras = new Property(30, String.class, "extras", false, "EXTRAS");
        public final static Property MusicArtist = new Property(31, String.class, "musicArtist", false, "MUSIC_ARTIST");
        public final static Property FileSize = new Property(32, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property DataLevel = new Property(33, String.class, "dataLevel", false, "DATA_LEVEL");
    }

    /**
     * One codec instance is shared by both bindValues overloads and both readEntity overloads. A
     * stored recommendLabel survives a round trip only if split undoes join for the same list.
     */
    private final StringListCodec recommendLabelConverter = new StringListCodec();

    /**
     * Hands the table configuration and the owning session to AbstractDao, which runs the
     * statements that feed the bind and read methods below.
     */
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SupportDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "FAVORITE" (...), so
        // running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes every cursor offset in readEntity and every bind index in
        // bindValues. AUTOINCREMENT on _id makes SQLite hand out increasing ids that are not
        // reused after deletes.
        db.execSql("CREATE TABLE " + constraint + "\"FAVORITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: createTime
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"LABEL\" TEXT," + // 3: label
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"PACKAGE_LABEL\" TEXT," + // 5: packageLabel
                "\"PACKAGE_NAME\" TEXT," + // 6: packageName
                "\"PACKAGE_VERSION_CODE\" INTEGER NOT NULL ," + // 7: packageVersionCode
                "\"PACKAGE_VERSION_NAME\" TEXT," + // 8: packageVersionName
                "\"ACTIVITY_NAME\" TEXT," + // 9: activityName
                "\"CREATE_TIME_DES\" INTEGER NOT NULL ," + // 10: createTimeDes
                "\"IMAGE_URI\" TEXT," + // 11: imageUri
                "\"DELETED\" INTEGER NOT NULL ," + // 12: deleted
                "\"DIRTY\" INTEGER NOT NULL ," + // 13: dirty
                "\"SUMMARY\" TEXT," + // 14: summary
                "\"READ_FLAG\" INTEGER NOT NULL ," + // 15: readFlag
                "\"READ_TIME_DESC\" INTEGER NOT NULL ," + // 16: readTimeDesc
                "\"ANALYZABLE\" INTEGER NOT NULL ," + // 17: analyzable
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 18: updateTime
                "\"PREVIEW_TYPE\" INTEGER NOT NULL ," + // 19: previewType
                "\"CACHE_STATE\" INTEGER NOT NULL ," + // 20: cacheState
                "\"CACHED_PATH\" TEXT," + // 21: cachedPath
                "\"CLASSIFICATION\" INTEGER NOT NULL ," + // 22: classification
                "\"MD5\" TEXT," + // 23: md5
                "\"RECOMMEND_LABEL\" TEXT," + // 24: recommendLabel
                "\"READ_TIME_NEW\" INTEGER NOT NULL ," + // 25: readTimeNew
                "\"DEEPLINK\" TEXT," + // 26: deeplink
                "\"MIME_TYPE\" TEXT," + // 27: mimeType
                "\"TITLE_IS_URL\" INTEGER NOT NULL ," + // 28: titleIsUrl
                "\"NAIL_ID\" INTEGER NOT NULL ," + // 29: nailId
                "\"EXTRAS\" TEXT," + // 30: extras
                "\"MUSIC_ARTIST\" TEXT," + // 31: musicArtist
                "\"FILE_SIZE\" TEXT," + // 32: fileSize
                "\"DATA_LEVEL\" TEXT);"); // 33: dataLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SupportDatabase db, boolean ifExists) {
        // Without IF EXISTS, SQLite rejects a DROP of a table that is not there, so pass ifExists
        // true when the table may be absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"";
        db.execSql(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // The statement is reused across entities and null fields are skipped below, so parameters
        // are first reset to NULL. Without this, a value bound for the previous entity would stay
        // at any index this entity leaves unbound.
        stmt.clearBindings();
 
        Long createTime = entity.getCreateTime();
        // A null createTime leaves parameter 1 as NULL, so on insert SQLite chooses the next
        // autoincrement id. A non-null value inserts the row under exactly that id.
        if (createTime != null) {
            stmt.bindLong(1, createTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        // type is a primitive int and is always bound. Its index is its ordinal plus one: ordinal
        // 4 gives parameter 5.
        stmt.bindLong(5, entity.getType());
 
        String packageLabel = entity.getPackageLabel();
        if (packageLabel != null) {
            stmt.bindString(6, packageLabel);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(7, packageName);
        }
        // packageVersionCode has ordinal 7 and binds as a long at parameter 8, matching its
        // INTEGER NOT NULL column.
        stmt.bindLong(8, entity.getPackageVersionCode());
 
        String packageVersionName = entity.getPackageVersionName();
        if (packageVersionName != null) {
            stmt.bindString(9, packageVersionName);
        }
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(10, activityName);
        }
        stmt.bindLong(11, entity.getCreateTimeDes());
 
        String imageUri = entity.getImageUri();
        if (imageUri != null) {
            stmt.bindString(12, imageUri);
        }
        // deleted and dirty are both primitive ints at ordinals 12 and 13, so both are written on
        // every insert or update, even when 0.
        stmt.bindLong(13, entity.getDeleted());
        stmt.bindLong(14, entity.getDirty());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(15, summary);
        }
        stmt.bindLong(16, entity.getReadFlag());
        stmt.bindLong(17, entity.getReadTimeDesc());
        stmt.bindLong(18, entity.getAnalyzable());
        stmt.bindLong(19, entity.getUpdateTime());
        stmt.bindLong(20, entity.getPreviewType());
        stmt.bindLong(21, entity.getCacheState());
 
        String cachedPath = entity.getCachedPath();
        if (cachedPath != null) {
            stmt.bindString(22, cachedPath);
        }
        stmt.bindLong(23, entity.getClassification());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(24, md5);
        }
 
        List<String> recommendLabel = entity.getRecommendLabel();
        if (recommendLabel != null) {
            // A null list leaves the column NULL. Any non-null list, including an empty one, is
            // joined by the codec into a single string and stored.
            stmt.bindString(25, recommendLabelConverter.join(recommendLabel));
        }
        stmt.bindLong(26, entity.getReadTimeNew());
 
        String deeplink = entity.getDeeplink();
        if (deeplink != null) {
            stmt.bindString(27, deeplink);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(28, mimeType);
        }
        stmt.bindLong(29, entity.getTitleIsUrl());
        // nailId is a long at ordinal 29, bound at parameter 30, just before the trailing run of
        // nullable text columns.
        stmt.bindLong(30, entity.getNailId());
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(31, extras);
        }
 
        String musicArtist = entity.getMusicArtist();
        if (musicArtist != null) {
            stmt.bindString(32, musicArtist);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(33, fileSize);
        }
 
        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            // Index 34 is the last parameter, matching the 34 columns. The statement used with
            // this method must have exactly this many placeholders in this order.
            stmt.bindString(34, dataLevel);
        }
    }

    /**
     * Same null-skip rule and index numbering as the DatabaseStatement overload, applied to
     * Android's SQLiteStatement directly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Must bind the same indices in the same order as the DatabaseStatement overload above,
        // since both write the same statement layout.
        stmt.clearBindings();
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(1, createTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        stmt.bindLong(5, entity.getType());
 
        String packageLabel = entity.getPackageLabel();
        if (packageLabel != null) {
            stmt.bindString(6, packageLabel);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(7, packageName);
        }
        stmt.bindLong(8, entity.getPackageVersionCode());
 
        String packageVersionName = entity.getPackageVersionName();
        if (packageVersionName != null) {
            stmt.bindString(9, packageVersionName);
        }
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(10, activityName);
        }
        stmt.bindLong(11, entity.getCreateTimeDes());
 
        String imageUri = entity.getImageUri();
        if (imageUri != null) {
            stmt.bindString(12, imageUri);
        }
        stmt.bindLong(13, entity.getDeleted());
        stmt.bindLong(14, entity.getDirty());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(15, summary);
        }
        stmt.bindLong(16, entity.getReadFlag());
        stmt.bindLong(17, entity.getReadTimeDesc());
        stmt.bindLong(18, entity.getAnalyzable());
        stmt.bindLong(19, entity.getUpdateTime());
        stmt.bindLong(20, entity.getPreviewType());
        stmt.bindLong(21, entity.getCacheState());
 
        String cachedPath = entity.getCachedPath();
        if (cachedPath != null) {
            stmt.bindString(22, cachedPath);
        }
        stmt.bindLong(23, entity.getClassification());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(24, md5);
        }
 
        List<String> recommendLabel = entity.getRecommendLabel();
        if (recommendLabel != null) {
            // Uses the same codec instance as the other overload, so both write paths store
            // identical text for the same list.
            stmt.bindString(25, recommendLabelConverter.join(recommendLabel));
        }
        stmt.bindLong(26, entity.getReadTimeNew());
 
        String deeplink = entity.getDeeplink();
        if (deeplink != null) {
            stmt.bindString(27, deeplink);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(28, mimeType);
        }
        stmt.bindLong(29, entity.getTitleIsUrl());
        stmt.bindLong(30, entity.getNailId());
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(31, extras);
        }
 
        String musicArtist = entity.getMusicArtist();
        if (musicArtist != null) {
            stmt.bindString(32, musicArtist);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(33, fileSize);
        }
 
        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            stmt.bindString(34, dataLevel);
        }
    }

    /**
     * Uses createTime as the identity. Returns null both for a null entity and for an entity whose
     * createTime has not been set.
     */
    @Override
    public Long getKey(Favorite entity) {
        if(entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }    

    @Override    
    public Favorite readEntity(Cursor cursor, int offset) {
        // Builds a new object from the row whose FAVORITE columns start at offset. For example,
        // offset 0 reads title from column 1 and dataLevel from column 33, while offset 5 reads
        // createTime from column 5 and dataLevel from column 38. Nullable columns are checked with
        // isNull so that SQL NULL becomes Java null. Primitive columns are read directly because
        // the schema declares them NOT NULL. The argument order must match the Favorite
        // constructor's parameter order.
        Favorite entity = new Favorite(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // createTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageLabel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageName
            cursor.getLong(offset + 7), // packageVersionCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // packageVersionName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // activityName
            cursor.getLong(offset + 10), // createTimeDes
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imageUri
            cursor.getInt(offset + 12), // deleted
            cursor.getInt(offset + 13), // dirty
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // summary
            cursor.getInt(offset + 15), // readFlag
            cursor.getLong(offset + 16), // readTimeDesc
            cursor.getInt(offset + 17), // analyzable
            cursor.getLong(offset + 18), // updateTime
            cursor.getInt(offset + 19), // previewType
            cursor.getInt(offset + 20), // cacheState
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // cachedPath
            cursor.getInt(offset + 22), // classification
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // md5
            cursor.isNull(offset + 24) ? null : recommendLabelConverter.split(cursor.getString(offset + 24)), // recommendLabel
            cursor.getLong(offset + 25), // readTimeNew
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // deeplink
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // mimeType
            cursor.getInt(offset + 28), // titleIsUrl
            cursor.getLong(offset + 29), // nailId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // extras
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // musicArtist
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // fileSize
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // dataLevel
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, using the same offsets as the constructor
     * form, so a caller can refresh an object without allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        entity.setCreateTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setPackageLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackageName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackageVersionCode(cursor.getLong(offset + 7));
        entity.setPackageVersionName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivityName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTimeDes(cursor.getLong(offset + 10));
        entity.setImageUri(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeleted(cursor.getInt(offset + 12));
        entity.setDirty(cursor.getInt(offset + 13));
        entity.setSummary(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReadFlag(cursor.getInt(offset + 15));
        entity.setReadTimeDesc(cursor.getLong(offset + 16));
        entity.setAnalyzable(cursor.getInt(offset + 17));
        entity.setUpdateTime(cursor.getLong(offset + 18));
        entity.setPreviewType(cursor.getInt(offset + 19));
        entity.setCacheState(cursor.getInt(offset + 20));
        entity.setCachedPath(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setClassification(cursor.getInt(offset + 22));
        entity.setMd5(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // A NULL column gives a null list; otherwise the stored text is split back into a list by
        // the codec.
        entity.setRecommendLabel(cursor.isNull(offset + 24) ? null : recommendLabelConverter.split(cursor.getString(offset + 24)));
        entity.setReadTimeNew(cursor.getLong(offset + 25));
        entity.setDeeplink(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMimeType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTitleIsUrl(cursor.getInt(offset + 28));
        entity.setNailId(cursor.getLong(offset + 29));
        entity.setExtras(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setMusicArtist(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setFileSize(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDataLevel(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when it is NULL, without
        // building the rest of the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // Receives the row id SQLite assigned on insert and stores it as createTime, so the entity
        // now has a key. For example, if the insert got rowId 42, createTime becomes 42 and 42 is
        // returned.
        entity.setCreateTime(rowId);
        return rowId;
    }
    
    @Override
    public boolean hasKey(Favorite entity) {
        // True once createTime is non-null, whether the caller set it or updateKeyAfterInsert did.
        return entity.getCreateTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every column has a setter on Favorite, so instances can be changed in place. Returning
        // true declares this to AbstractDao.
        return true;
    }
    
}
