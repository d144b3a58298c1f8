/*
 * Maps CollectInfoBean objects to rows of the SQLite table FAVORITE through greenDAO's
 * AbstractDao, keyed by a nullable Long stored in the _id column. The Properties list, the CREATE
 * TABLE statement, both bindValues overloads and both readEntity overloads describe the same 51
 * columns in one fixed order: a property with ordinal n is bound as statement parameter n+1 and
 * read from cursor column offset+n. On insert the bean is bound with its dbId, null or set, and
 * updateKeyAfterInsert then copies the row id SQLite reports back into the bean, after which
 * getKey and hasKey see it. A column change must be made in all of these places at once, or values
 * land in the wrong fields.
 */
package com.vivo.favorite.collect.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for       table "FAVORITE".
*/
public class CollectInfoBeanDao extends AbstractDao<CollectInfoBean, Long> {

    /**
     * Table name used by greenDAO for queries on these properties; createTable and dropTable spell
     * the same name out literally, so a rename must touch all three places.
     */
    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity CollectInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie this property to the _id column. The ordinal is
         * also the cursor offset the read methods use, and one less than the bind index, so Title
         * with ordinal 4 is bound at parameter 5 and read from offset+4.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * Properties of a primitive type (int, long, boolean) map to INTEGER NOT NULL columns and
         * are always bound, while String properties map to plain TEXT columns that may hold NULL.
         */
        public final static Property Classification = new Property(1, int.class, "classification", false, "CLASSIFICATION");
        /**
         * Stored as a 64-bit INTEGER; long values pass through bindLong and getLong without
         * narrowing, unlike the int columns, which are read back with getInt.
         */
        public final static Property CreateTimeDes = new Property(2, long.class, "createTimeDes", false, "CREATE_TIME_DES");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Title and the other String properties are nullable; a null value is stored as SQL NULL
         * and comes back as null, not as an empty string.
         */
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(5, String.class, "summary", false, "SUMMARY");
        public final static Property PackageLabel = new Property(6, String.class, "packageLabel", false, "PACKAGE_LABEL");
        public final static Property PackageName = new Property(7, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property ActivityName = new Property(8, String.class, "activityName", false, "ACTIVITY_NAME");
        public final static Property RequestId = new Property(9, String.class, "requestId", false, "REQUEST_ID");
        public final static Property FileSize = new Property(10, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property MimeType = new Property(11, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property ImageUri = new Property(12, String.class, "imageUri", false, "IMAGE_URI");
        /**
         * A boolean column: bound as 1 or 0 and read back as true for any non-zero value, so a row
         * holding 2 also reads as true.
         */
        public final static Property IsUploadCloud = new Property(13, boolean.class, "isUploadCloud", false, "IS_UPLOAD_CLOUD");
        public final static Property Url = new Property(14, String.class, "url", false, "URL");
        public final static Property OriginUrl = new Property(15, String.class, "originUrl", false, "ORIGIN_URL");
        public final static Property Label = new Property(16, String.class, "label", false, "LABEL");
        public final static Property Extras = new Property(17, String.class, "extras", false, "EXTRAS");
        public final static Property TagsJson = new Property(18, String.class, "tagsJson", false, "TAGS_JSON");
        public final static Property L2TagsJson = new Property(19, String.class, "l2TagsJson", false, "L2_TAGS_JSON");
        public final static Property IsUploadInspiration = new Property(20, boolean.class, "isUploadInspiration", false, "IS_UPLOAD_INSPIRATION");
        /**
         * Plain int properties such as type, deleted and analyzable are stored as INTEGER NOT
         * NULL; bindValues writes them with bindLong and the readers use getInt.
         */
        public final static Property Type = new Property(21, int.class, "type", false, "TYPE");
        public final static Property Deleted = new Property(22, int.class, "deleted", false, "DELETED");
        public final static Property Analyzable = new Property(23, int.class, "analyzable", false, "ANALYZABLE");
        public final static Property CacheState = new Property(24, int.class, "cacheState", false, "CACHE_STATE");
        public final static Property CachedPath = new Property(25, String.class, "cachedPath", false, "CACHED_PATH");
        public final static Property CacheRetryCount = new Property(26, int.class, "cacheRetryCount", false, "CACHE_RETRY_COUNT");
        public final static Property Md5 = new Property(27, String.class, "md5", false, "MD5");
        public final static Property ReadTimeNew = new Property(28, long.class, "readTimeNew", false, "READ_TIME_NEW");
        public final static Property Deeplink = new Property(29, String.class, "deeplink", false, "DEEPLINK");
        public final static Property MusicArtist = new Property(30, String.class, "musicArtist", false, "MUSIC_ARTIST");
        public final static Property DataLevel = new Property(31, String.class, "dataLevel", false, "DATA_LEVEL");
        public final static Property Uuid = new Property(32, String.class, "uuid", false, "UUID");
        public final static Property InspirationJson = new Property(33, String.class, "inspirationJson", false, "INSPIRATION_JSON");
        public final static Property ActionType = new Property(34, int.class, "actionType", false, "ACTION_TYPE");
        public final static Property Link = new Property(35, String.class, "link", false, "LINK");
        public final static Property IsSyncGlobalSearch = new Property(36, boolean.class, "isSyncGlobalSearch", false, "IS_SYNC_GLOBAL_SEARCH");
        public final static Property AiClassificationId = new Property(37, String.class, "aiClassificationId", false, "AI_CLASSIFICATION_ID");
        public final static Property AiSummaryTitle = new Property(38, String.class, "aiSummaryTitle", false, "AI_SUMMARY_TITLE");
        public final static Property AiSummary = new Property(39, String.class, "aiSummary", false, "AI_SUMMARY");
        public final static Property AiTags = new Property(40, String.class, "aiTags", false, "AI_TAGS");
        public final static Property AiRecDetails = new Property(41, String.class, "aiRecDetails", false, "AI_REC_DETAILS");
        public final static Property AiNerDetails = new Property(42, String.class, "aiNerDetails", false, "AI_NER_DETAILS");
        public final static Property ExtraData = new Property(43, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property ErrorCode = new Property(44, int.class, "errorCode", false, "ERROR_CODE");
        public final static Property AiClassificationIdUpdate = new Property(45, String.class, "aiClassificationIdUpdate", false, "AI_CLASSIFICATION_ID_UPDATE");
        /**
         * The property name useAITags maps to the column USE_AITAGS, with no underscore between AI
         * and TAGS, so raw SQL must use that exact column name.
         */
        public final static Property UseAITags = new Property(46, boolean.class, "useAITags", false, "USE_AITAGS");
        public final static Property LoadUriErrorMsg = new Property(47, String.class, "loadUriErrorMsg", false, "LOAD_URI_ERROR_MSG");
        public final static Property UserDefinedTitle = new Property(48, String.class, "userDefinedTitle", false, "USER_DEFINED_TITLE");
        public final static Property HtmlParseTitle = new Property(49, String.class, "htmlParseTitle", false, "HTML_PARSE_TITLE");
        /**
         * Last ordinal is 50, giving 51 columns; a new column would take ordinal 51, a definition
         * appended to createTable, bind index 52 in both binders, cursor offset+51 in both readers
         * and a matching argument at the end of the CollectInfoBean constructor call.
         */
        public final static Property GrabImageUrl = new Property(50, String.class, "grabImageUrl", false, "GRAB_IMAGE_URL");
    }


    /**
     * Passes the configuration to AbstractDao without a session.
     */
    public CollectInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the configuration and the owning session to AbstractDao, which keeps the session
     * for the base class.
     */
    public CollectInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has FAVORITE does nothing instead of failing; without the flag a
        // second call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order, which the binders and readers depend on. _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL bound there makes SQLite pick a fresh row
        // id, and ids of deleted rows are not handed out again; primitive fields are NOT NULL, and
        // TEXT fields accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"CLASSIFICATION\" INTEGER NOT NULL ," + // 1: classification
                "\"CREATE_TIME_DES\" INTEGER NOT NULL ," + // 2: createTimeDes
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"TITLE\" TEXT," + // 4: title
                "\"SUMMARY\" TEXT," + // 5: summary
                "\"PACKAGE_LABEL\" TEXT," + // 6: packageLabel
                "\"PACKAGE_NAME\" TEXT," + // 7: packageName
                "\"ACTIVITY_NAME\" TEXT," + // 8: activityName
                "\"REQUEST_ID\" TEXT," + // 9: requestId
                "\"FILE_SIZE\" TEXT," + // 10: fileSize
                "\"MIME_TYPE\" TEXT," + // 11: mimeType
                "\"IMAGE_URI\" TEXT," + // 12: imageUri
                "\"IS_UPLOAD_CLOUD\" INTEGER NOT NULL ," + // 13: isUploadCloud
                "\"URL\" TEXT," + // 14: url
                "\"ORIGIN_URL\" TEXT," + // 15: originUrl
                "\"LABEL\" TEXT," + // 16: label
                "\"EXTRAS\" TEXT," + // 17: extras
                "\"TAGS_JSON\" TEXT," + // 18: tagsJson
                "\"L2_TAGS_JSON\" TEXT," + // 19: l2TagsJson
                "\"IS_UPLOAD_INSPIRATION\" INTEGER NOT NULL ," + // 20: isUploadInspiration
                "\"TYPE\" INTEGER NOT NULL ," + // 21: type
                "\"DELETED\" INTEGER NOT NULL ," + // 22: deleted
                "\"ANALYZABLE\" INTEGER NOT NULL ," + // 23: analyzable
                "\"CACHE_STATE\" INTEGER NOT NULL ," + // 24: cacheState
                "\"CACHED_PATH\" TEXT," + // 25: cachedPath
                "\"CACHE_RETRY_COUNT\" INTEGER NOT NULL ," + // 26: cacheRetryCount
                "\"MD5\" TEXT," + // 27: md5
                "\"READ_TIME_NEW\" INTEGER NOT NULL ," + // 28: readTimeNew
                "\"DEEPLINK\" TEXT," + // 29: deeplink
                "\"MUSIC_ARTIST\" TEXT," + // 30: musicArtist
                "\"DATA_LEVEL\" TEXT," + // 31: dataLevel
                "\"UUID\" TEXT," + // 32: uuid
                "\"INSPIRATION_JSON\" TEXT," + // 33: inspirationJson
                "\"ACTION_TYPE\" INTEGER NOT NULL ," + // 34: actionType
                "\"LINK\" TEXT," + // 35: link
                "\"IS_SYNC_GLOBAL_SEARCH\" INTEGER NOT NULL ," + // 36: isSyncGlobalSearch
                "\"AI_CLASSIFICATION_ID\" TEXT," + // 37: aiClassificationId
                "\"AI_SUMMARY_TITLE\" TEXT," + // 38: aiSummaryTitle
                "\"AI_SUMMARY\" TEXT," + // 39: aiSummary
                "\"AI_TAGS\" TEXT," + // 40: aiTags
                "\"AI_REC_DETAILS\" TEXT," + // 41: aiRecDetails
                "\"AI_NER_DETAILS\" TEXT," + // 42: aiNerDetails
                "\"EXTRA_DATA\" TEXT," + // 43: extraData
                "\"ERROR_CODE\" INTEGER NOT NULL ," + // 44: errorCode
                "\"AI_CLASSIFICATION_ID_UPDATE\" TEXT," + // 45: aiClassificationIdUpdate
                "\"USE_AITAGS\" INTEGER NOT NULL ," + // 46: useAITags
                "\"LOAD_URI_ERROR_MSG\" TEXT," + // 47: loadUriErrorMsg
                "\"USER_DEFINED_TITLE\" TEXT," + // 48: userDefinedTitle
                "\"HTML_PARSE_TITLE\" TEXT," + // 49: htmlParseTitle
                "\"GRAB_IMAGE_URL\" TEXT);"); // 50: grabImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error; with it the
        // call does nothing in that case. Dropping removes every stored row together with the
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of the entity into a prepared insert or update statement through
     * greenDAO's Database abstraction; the SQLiteStatement overload below performs the identical
     * sequence, and the two must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectInfoBean entity) {
        // Clearing first resets all 51 parameters to NULL. A null field is simply skipped below,
        // so without this a statement reused for a second entity would keep the first entity's
        // value in that slot.
        stmt.clearBindings();
 
        // A null dbId leaves parameter 1 as NULL, which lets SQLite assign the key on insert; a
        // set dbId is written as is, so inserting a bean that already carries an id targets that
        // exact row id.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        // Primitive fields are bound without a check because their columns are NOT NULL; an int
        // widens to long for bindLong without loss.
        stmt.bindLong(2, entity.getClassification());
        stmt.bindLong(3, entity.getCreateTimeDes());
        stmt.bindLong(4, entity.getUpdateTime());
 
        // Null strings are skipped, which after clearBindings stores SQL NULL rather than an empty
        // string; the same pattern repeats for every TEXT column below.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String packageLabel = entity.getPackageLabel();
        if (packageLabel != null) {
            stmt.bindString(7, packageLabel);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(9, activityName);
        }
 
        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(10, requestId);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(11, fileSize);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(12, mimeType);
        }
 
        String imageUri = entity.getImageUri();
        if (imageUri != null) {
            stmt.bindString(13, imageUri);
        }
        // The boolean becomes 1L for true and 0L for false, matching the getShort(...) != 0 test
        // used when reading.
        stmt.bindLong(14, entity.getIsUploadCloud() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
 
        String originUrl = entity.getOriginUrl();
        if (originUrl != null) {
            stmt.bindString(16, originUrl);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(17, label);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(18, extras);
        }
 
        String tagsJson = entity.getTagsJson();
        if (tagsJson != null) {
            stmt.bindString(19, tagsJson);
        }
 
        String l2TagsJson = entity.getL2TagsJson();
        if (l2TagsJson != null) {
            stmt.bindString(20, l2TagsJson);
        }
        // Second boolean column, encoded 1 or 0 the same way, followed by four int columns at
        // parameters 22 to 25.
        stmt.bindLong(21, entity.getIsUploadInspiration() ? 1L: 0L);
        stmt.bindLong(22, entity.getType());
        // deleted is stored as an int rather than a boolean, so the column is not limited to 0 and
        // 1 and any int value round-trips.
        stmt.bindLong(23, entity.getDeleted());
        stmt.bindLong(24, entity.getAnalyzable());
        stmt.bindLong(25, entity.getCacheState());
 
        String cachedPath = entity.getCachedPath();
        if (cachedPath != null) {
            stmt.bindString(26, cachedPath);
        }
        // Parameter 27 follows cachedPath at 26; the numbering skips nothing, so each parameter
        // index equals the property ordinal plus one.
        stmt.bindLong(27, entity.getCacheRetryCount());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(28, md5);
        }
        // readTimeNew is a long and is bound without narrowing; it is read back with getLong.
        stmt.bindLong(29, entity.getReadTimeNew());
 
        String deeplink = entity.getDeeplink();
        if (deeplink != null) {
            stmt.bindString(30, deeplink);
        }
 
        String musicArtist = entity.getMusicArtist();
        if (musicArtist != null) {
            stmt.bindString(31, musicArtist);
        }
 
        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            stmt.bindString(32, dataLevel);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(33, uuid);
        }
 
        String inspirationJson = entity.getInspirationJson();
        if (inspirationJson != null) {
            stmt.bindString(34, inspirationJson);
        }
        stmt.bindLong(35, entity.getActionType());
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(36, link);
        }
        // Boolean at parameter 37, ordinal 36, using the same 1L or 0L encoding.
        stmt.bindLong(37, entity.getIsSyncGlobalSearch() ? 1L: 0L);
 
        String aiClassificationId = entity.getAiClassificationId();
        if (aiClassificationId != null) {
            stmt.bindString(38, aiClassificationId);
        }
 
        String aiSummaryTitle = entity.getAiSummaryTitle();
        if (aiSummaryTitle != null) {
            stmt.bindString(39, aiSummaryTitle);
        }
 
        String aiSummary = entity.getAiSummary();
        if (aiSummary != null) {
            stmt.bindString(40, aiSummary);
        }
 
        String aiTags = entity.getAiTags();
        if (aiTags != null) {
            stmt.bindString(41, aiTags);
        }
 
        String aiRecDetails = entity.getAiRecDetails();
        if (aiRecDetails != null) {
            stmt.bindString(42, aiRecDetails);
        }
 
        String aiNerDetails = entity.getAiNerDetails();
        if (aiNerDetails != null) {
            stmt.bindString(43, aiNerDetails);
        }
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(44, extraData);
        }
        // errorCode is an int column bound as long; any int, including negative values,
        // round-trips through getInt.
        stmt.bindLong(45, entity.getErrorCode());
 
        String aiClassificationIdUpdate = entity.getAiClassificationIdUpdate();
        if (aiClassificationIdUpdate != null) {
            stmt.bindString(46, aiClassificationIdUpdate);
        }
        // useAITags goes to parameter 47 as 1L or 0L; its column is USE_AITAGS.
        stmt.bindLong(47, entity.getUseAITags() ? 1L: 0L);
 
        String loadUriErrorMsg = entity.getLoadUriErrorMsg();
        if (loadUriErrorMsg != null) {
            stmt.bindString(48, loadUriErrorMsg);
        }
 
        String userDefinedTitle = entity.getUserDefinedTitle();
        if (userDefinedTitle != null) {
            stmt.bindString(49, userDefinedTitle);
        }
 
        String htmlParseTitle = entity.getHtmlParseTitle();
        if (htmlParseTitle != null) {
            stmt.bindString(50, htmlParseTitle);
        }
 
        String grabImageUrl = entity.getGrabImageUrl();
        if (grabImageUrl != null) {
            // Parameter 51 is the last one, matching ordinal 50 and cursor offset+50.
            stmt.bindString(51, grabImageUrl);
        }
    }

    /**
     * Same binding for Android's own SQLiteStatement, used when the statement greenDAO holds is a
     * raw SQLiteStatement; a column added to one overload must be added to the other with the same
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectInfoBean entity) {
        // As in the overload above, clearing keeps values from a previously bound entity from
        // surviving in slots whose fields are null here.
        stmt.clearBindings();
 
        // A null dbId again leaves _id as NULL so SQLite chooses the key.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getClassification());
        stmt.bindLong(3, entity.getCreateTimeDes());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String packageLabel = entity.getPackageLabel();
        if (packageLabel != null) {
            stmt.bindString(7, packageLabel);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(9, activityName);
        }
 
        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(10, requestId);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(11, fileSize);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(12, mimeType);
        }
 
        String imageUri = entity.getImageUri();
        if (imageUri != null) {
            stmt.bindString(13, imageUri);
        }
        // Booleans use the same 1L or 0L encoding as in the other overload.
        stmt.bindLong(14, entity.getIsUploadCloud() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
 
        String originUrl = entity.getOriginUrl();
        if (originUrl != null) {
            stmt.bindString(16, originUrl);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(17, label);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(18, extras);
        }
 
        String tagsJson = entity.getTagsJson();
        if (tagsJson != null) {
            stmt.bindString(19, tagsJson);
        }
 
        String l2TagsJson = entity.getL2TagsJson();
        if (l2TagsJson != null) {
            stmt.bindString(20, l2TagsJson);
        }
        stmt.bindLong(21, entity.getIsUploadInspiration() ? 1L: 0L);
        stmt.bindLong(22, entity.getType());
        stmt.bindLong(23, entity.getDeleted());
        stmt.bindLong(24, entity.getAnalyzable());
        stmt.bindLong(25, entity.getCacheState());
 
        String cachedPath = entity.getCachedPath();
        if (cachedPath != null) {
            stmt.bindString(26, cachedPath);
        }
        stmt.bindLong(27, entity.getCacheRetryCount());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(28, md5);
        }
        stmt.bindLong(29, entity.getReadTimeNew());
 
        String deeplink = entity.getDeeplink();
        if (deeplink != null) {
            stmt.bindString(30, deeplink);
        }
 
        String musicArtist = entity.getMusicArtist();
        if (musicArtist != null) {
            stmt.bindString(31, musicArtist);
        }
 
        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            stmt.bindString(32, dataLevel);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(33, uuid);
        }
 
        String inspirationJson = entity.getInspirationJson();
        if (inspirationJson != null) {
            stmt.bindString(34, inspirationJson);
        }
        stmt.bindLong(35, entity.getActionType());
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(36, link);
        }
        stmt.bindLong(37, entity.getIsSyncGlobalSearch() ? 1L: 0L);
 
        String aiClassificationId = entity.getAiClassificationId();
        if (aiClassificationId != null) {
            stmt.bindString(38, aiClassificationId);
        }
 
        String aiSummaryTitle = entity.getAiSummaryTitle();
        if (aiSummaryTitle != null) {
            stmt.bindString(39, aiSummaryTitle);
        }
 
        String aiSummary = entity.getAiSummary();
        if (aiSummary != null) {
            stmt.bindString(40, aiSummary);
        }
 
        String aiTags = entity.getAiTags();
        if (aiTags != null) {
            stmt.bindString(41, aiTags);
        }
 
        String aiRecDetails = entity.getAiRecDetails();
        if (aiRecDetails != null) {
            stmt.bindString(42, aiRecDetails);
        }
 
        String aiNerDetails = entity.getAiNerDetails();
        if (aiNerDetails != null) {
            stmt.bindString(43, aiNerDetails);
        }
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(44, extraData);
        }
        stmt.bindLong(45, entity.getErrorCode());
 
        String aiClassificationIdUpdate = entity.getAiClassificationIdUpdate();
        if (aiClassificationIdUpdate != null) {
            stmt.bindString(46, aiClassificationIdUpdate);
        }
        stmt.bindLong(47, entity.getUseAITags() ? 1L: 0L);
 
        String loadUriErrorMsg = entity.getLoadUriErrorMsg();
        if (loadUriErrorMsg != null) {
            stmt.bindString(48, loadUriErrorMsg);
        }
 
        String userDefinedTitle = entity.getUserDefinedTitle();
        if (userDefinedTitle != null) {
            stmt.bindString(49, userDefinedTitle);
        }
 
        String htmlParseTitle = entity.getHtmlParseTitle();
        if (htmlParseTitle != null) {
            stmt.bindString(50, htmlParseTitle);
        }
 
        String grabImageUrl = entity.getGrabImageUrl();
        if (grabImageUrl != null) {
            // Ends at parameter 51, as the other overload does.
            stmt.bindString(51, grabImageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from the column at offset+0; a NULL there returns null
        // instead of calling getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollectInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from one cursor row using the constructor, whose 51 arguments follow
        // ordinal order. offset is where this table's columns start in the row, 0 when they come
        // first; each value is read at offset plus its ordinal, so with offset 3 the title comes
        // from column 7. TEXT columns and _id are checked with isNull so NULL becomes Java null,
        // while NOT NULL columns are read directly.
        CollectInfoBean entity = new CollectInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getInt(offset + 1), // classification
            cursor.getLong(offset + 2), // createTimeDes
            cursor.getLong(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // summary
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageLabel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // packageName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // activityName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // requestId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mimeType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imageUri
            cursor.getShort(offset + 13) != 0, // isUploadCloud
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // originUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // label
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extras
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tagsJson
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // l2TagsJson
            cursor.getShort(offset + 20) != 0, // isUploadInspiration
            cursor.getInt(offset + 21), // type
            cursor.getInt(offset + 22), // deleted
            cursor.getInt(offset + 23), // analyzable
            cursor.getInt(offset + 24), // cacheState
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // cachedPath
            cursor.getInt(offset + 26), // cacheRetryCount
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // md5
            cursor.getLong(offset + 28), // readTimeNew
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // deeplink
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // musicArtist
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // dataLevel
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // uuid
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // inspirationJson
            cursor.getInt(offset + 34), // actionType
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // link
            cursor.getShort(offset + 36) != 0, // isSyncGlobalSearch
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // aiClassificationId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // aiSummaryTitle
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // aiSummary
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // aiTags
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // aiRecDetails
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // aiNerDetails
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // extraData
            cursor.getInt(offset + 44), // errorCode
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // aiClassificationIdUpdate
            cursor.getShort(offset + 46) != 0, // useAITags
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // loadUriErrorMsg
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // userDefinedTitle
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // htmlParseTitle
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50) // grabImageUrl
        );
        // Every field is populated; dbId is null only if the _id column was NULL in this row.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollectInfoBean entity, int offset) {
        // Overwrites every field of an existing bean from the row instead of creating one, reading
        // the same columns at the same offsets as the constructor-based version; fields the row
        // holds as NULL are set to null, not left as they were.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassification(cursor.getInt(offset + 1));
        // createTimeDes and updateTime are read with getLong, matching their long binding, so no
        // narrowing occurs.
        entity.setCreateTimeDes(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackageLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActivityName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRequestId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFileSize(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMimeType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImageUri(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Booleans are decoded as non-zero: 1 gives true and 0 gives false, mirroring the 1L or 0L
        // encoding in bindValues.
        entity.setIsUploadCloud(cursor.getShort(offset + 13) != 0);
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOriginUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLabel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtras(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTagsJson(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setL2TagsJson(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsUploadInspiration(cursor.getShort(offset + 20) != 0);
        entity.setType(cursor.getInt(offset + 21));
        entity.setDeleted(cursor.getInt(offset + 22));
        entity.setAnalyzable(cursor.getInt(offset + 23));
        entity.setCacheState(cursor.getInt(offset + 24));
        entity.setCachedPath(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // cacheRetryCount is read as int; its column is NOT NULL, so no isNull check is made.
        entity.setCacheRetryCount(cursor.getInt(offset + 26));
        entity.setMd5(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setReadTimeNew(cursor.getLong(offset + 28));
        entity.setDeeplink(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMusicArtist(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDataLevel(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUuid(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setInspirationJson(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setActionType(cursor.getInt(offset + 34));
        entity.setLink(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setIsSyncGlobalSearch(cursor.getShort(offset + 36) != 0);
        entity.setAiClassificationId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setAiSummaryTitle(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setAiSummary(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setAiTags(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setAiRecDetails(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAiNerDetails(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setExtraData(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setErrorCode(cursor.getInt(offset + 44));
        entity.setAiClassificationIdUpdate(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setUseAITags(cursor.getShort(offset + 46) != 0);
        entity.setLoadUriErrorMsg(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setUserDefinedTitle(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setHtmlParseTitle(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // Last column, at offset+50; the setter order mirrors the constructor argument order.
        entity.setGrabImageUrl(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CollectInfoBean entity) {
        // Returns the dbId or null; a null entity is accepted and also yields null, as does an
        // entity not yet inserted.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CollectInfoBean entity) {
        // True only once dbId holds a value, either set by the caller or written back by
        // updateKeyAfterInsert; a fresh bean with a null dbId reports false.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that beans can be changed in place, which the in-place
        // readEntity and the key write-back after insert rely on.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CollectInfoBean entity, long rowId) {
        // Copies the row id returned by the insert into dbId and returns it as the key; the first
        // insert into an empty table yields row id 1, so dbId becomes 1 and hasKey turns true.
        // Because _id is INTEGER PRIMARY KEY, the row id and the _id value are the same number.
        entity.setDbId(rowId);
        return rowId;
    }
    
}
