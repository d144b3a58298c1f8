/*
 * Holds one collected item as a serializable bean: its id, creation and update times, source app,
 * URLs, cache state and AI results kept as strings. It also serves as a selectable list item. The
 * no-arg constructor and the create factories stamp a generated id, the current time as both
 * creation and update time, and a uuid. The long constructor restores every stored field exactly
 * as given. Tag lists are built lazily from tagsJson or from pipe-separated aiTags and cached in
 * transient fields. Schedule items are read from aiRecDetails into a reused list and written back
 * by updateScheduleRecDetail, which acts only after getScheduleList has filled that list. The
 * natural order puts the newest creation time first.
 */
package com.vivo.favorite.collect.db.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.collect.data.CollectConstant;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.common.db.bean.RecDetail;
import com.vivo.favorite.common.db.bean.ScheduleItem;
import com.vivo.favorite.common.db.tag.TagBean;

import favorite.edit.SelectableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import editcontrol.EditControlHost;
import com.vivo.favorite.manager.SnowFlakeIdGenManager;

public class CollectInfoBean implements Serializable, SelectableItem, Comparable<CollectInfoBean>, EditControlHost {

    /**
     * Fixed so that Java serialization does not derive a version from the class shape; streams
     * written before fields were added still read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so it can be null when the long constructor is given null; the other construction
     * paths always fill it from the id generator or the caller.
     */
    private Long dbId;
    private int classification;
    private String requestId;
    private String mimeType;
    private String fileSize;
    private int type;
    /**
     * Starts at 0 for new beans; the long constructor overwrites it with its argument.
     */
    private int deleted = 0;

    /**
     * card data whether to open local intelligent analysis.
     */
    private int analyzable;
    private String md5;
    private long readTimeNew;
    private String tagsJson;
    private String l2TagsJson;

    /**
     * This default applies only to beans from the no-arg constructor or the factories; the long
     * constructor replaces it with its argument, null included.
     */
    private String dataLevel = "S2";
    private String uuid;

    /**
     * As with dataLevel, the long constructor overwrites this default, so a restored row keeps
     * whatever value it was given.
     */
    private String aiClassificationId = "unclassified";

    /**
     * Backed by a transient field, so selection is lost on Java deserialization and reads back as
     * false.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the constant 2 for every instance, whatever its classification.
     */
    @Override
    public int getAssociateItemType() {
        return 2;
    }

    /**
     * Reports the classification as the item type, so setClassification changes this result as
     * well.
     */
    @Override
    public int getItemType() {
        return classification;
    }

    public String getAiClassificationId() {
        return aiClassificationId;
    }

    public void setAiClassificationId(String aiClassificationId) {
        this.aiClassificationId = aiClassificationId;
    }

    public String getAiSummaryTitle() {
        return aiSummaryTitle;
    }

    public void setAiSummaryTitle(String aiSummaryTitle) {
        this.aiSummaryTitle = aiSummaryTitle;
    }

    public String getAiSummary() {
        return aiSummary;
    }

    public void setAiSummary(String aiSummary) {
        this.aiSummary = aiSummary;
    }

    public String getAiTags() {
        return aiTags;
    }

    public void setAiTags(String aiTags) {
        this.aiTags = aiTags;
    }

    public String getAiRecDetails() {
        return aiRecDetails;
    }

    public void setAiRecDetails(String aiRecDetails) {
        this.aiRecDetails = aiRecDetails;
    }

    public String getAiNerDetails() {
        return aiNerDetails;
    }

    public void setAiNerDetails(String aiNerDetails) {
        this.aiNerDetails = aiNerDetails;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAiClassificationIdUpdate() {
        return aiClassificationIdUpdate;
    }

    public void setAiClassificationIdUpdate(String aiClassificationIdUpdate) {
        this.aiClassificationIdUpdate = aiClassificationIdUpdate;
    }

    public String getLoadUriErrorMsg() {
        return loadUriErrorMsg;
    }

    public void setLoadUriErrorMsg(String loadUriErrorMsg) {
        this.loadUriErrorMsg = loadUriErrorMsg;
    }

    private String aiSummaryTitle;
    private String aiSummary;
    private String aiTags;
    private String aiRecDetails;
    private String aiNerDetails;
    private String extraData;
    private int errorCode;
    private String aiClassificationIdUpdate;
    private String loadUriErrorMsg;//load uri error msg

    public String getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(String dataLevel) {
        this.dataLevel = dataLevel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getAnalyzable() {
        return analyzable;
    }

    public void setAnalyzable(int analyzable) {
        this.analyzable = analyzable;
    }

    public String getMusicArtist() {
        return musicArtist;
    }

    public void setMusicArtist(String musicArtist) {
        this.musicArtist = musicArtist;
    }

    private String musicArtist;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;

    public String getInspirationJson() {
        return inspirationJson;
    }

    public void setInspirationJson(String inspirationJson) {
        this.inspirationJson = inspirationJson;
    }

    private String inspirationJson;
    public boolean getIsSyncGlobalSearch() {
        return isSyncGlobalSearch;
    }

    public void setIsSyncGlobalSearch(boolean syncGlobalSearch) {
        isSyncGlobalSearch = syncGlobalSearch;
    }

    private boolean isSyncGlobalSearch;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    private int actionType;

    public boolean getIsUploadInspiration() {
        return isUploadInspiration;
    }

    public void setIsUploadInspiration(boolean uploadInspiration) {
        isUploadInspiration = uploadInspiration;
    }

    private boolean isUploadInspiration;

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    private long createTimeDes;
    private long updateTime;
    private String title;
    private String summary;
    private String packageLabel;
    private String packageName;
    private String activityName;
    private String imageUri;
    private String url;
    private String originUrl;
    private String extras;
    private String deeplink;

    private int cacheState;

    private String cachedPath;

    /**
     * Being transient, it reads back as 0 after Java deserialization.
     */
    private transient long startTime;//开始计时,不需要保存到数据库

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 是否关联链接
     */
    private String link;

    public int getCacheRetryCount() {
        return cacheRetryCount;
    }
    
    /**
     * Chooses the source that getTagList parses: pipe-separated aiTags when true, tagsJson when
     * false.
     */
    private boolean useAITags;

    public void setCacheRetryCount(int cacheRetryCount) {
        this.cacheRetryCount = cacheRetryCount;
    }

    private int cacheRetryCount;

    public boolean getIsUploadCloud() {
        return isUploadCloud;
    }

    /**
     * 是否允许更新到云
     */
    private boolean isUploadCloud;

    public void setIsUploadCloud(boolean isUploadCloud) {
        this.isUploadCloud = isUploadCloud;
    }

    // 不用存库的字段
    private transient String dataTypeIconFilePath;
    //tagBean的list
    private transient List<TagBean> tagList;
    /**
     * Like tagList, this is a cache derived from a stored string; it is null after deserialization
     * and is rebuilt on the next getter call.
     */
    private transient List<TagBean> l2TagList;

    /**
     * Reused by getScheduleList across calls; updateScheduleRecDetail sets it back to null.
     */
    private transient List<ScheduleItem> scheduleList;

    /**
     * Every bean made here gets a new generated id, the current time as both createTimeDes and
     * updateTime, and a uuid, but link stays null; the create factories set link.
     */
    public CollectInfoBean() {
        setDbId(SnowFlakeIdGenManager.getInstance().nextId());
        setCreateTimeDes(System.currentTimeMillis());
        setUpdateTime(getCreateTimeDes());
        setUuid(CallerVerifier.generateUuid());
    }

    /**
     * Builds on the no-arg constructor, then draws a second generated id that replaces the first,
     * sets the classification, and restamps both times and the uuid.
     */
    public static CollectInfoBean create(int classification) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setDbId(SnowFlakeIdGenManager.getInstance().nextId());
        bean.setClassification(classification);
        bean.setCreateTimeDes(System.currentTimeMillis());
        bean.setUpdateTime(bean.getCreateTimeDes());
        bean.setUuid(CallerVerifier.generateUuid());
        // Must come after setDbId and setClassification, because buildLink reads both values back
        // from the bean.
        bean.setLink(CallerVerifier.buildLink(bean.getDbId(), bean.getClassification()));
        return bean;
    }

    /**
     * Orders by descending creation time: with this at 100 and another at 200, Long.compare(200,
     * 100) returns 1, so this sorts after the newer item. Long.compare avoids the overflow that
     * subtracting two longs could cause.
     */
    @Override
    public int compareTo(CollectInfoBean another) {
        return Long.compare(another.getCreateTimeDes(), this.getCreateTimeDes());
    }

    /**
     * Same as create(int), except that the caller's id replaces the generated one and is used when
     * building the link.
     */
    public static CollectInfoBean create(Long dbId, int classification) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setDbId(dbId);
        bean.setClassification(classification);
        bean.setCreateTimeDes(System.currentTimeMillis());
        bean.setUpdateTime(bean.getCreateTimeDes());
        bean.setUuid(CallerVerifier.generateUuid());
        bean.setLink(CallerVerifier.buildLink(bean.getDbId(), bean.getClassification()));
        return bean;
    }

    private transient boolean isSelected;//不存库

    /**
     * Restores a stored row: each argument is copied unchanged, no id, time or uuid is generated,
     * and the field defaults are overwritten even by null arguments.
     */
    public CollectInfoBean(Long dbId, int classification, long createTimeDes, long updateTime,
            String title, String summary, String packageLabel, String packageName, String activityName,
            String requestId, String fileSize, String mimeType, String imageUri, boolean isUploadCloud,
            String url, String originUrl, String label, String extras, String tagsJson,
            String l2TagsJson, boolean isUploadInspiration, int type, int deleted, int analyzable,
            int cacheState, String cachedPath, int cacheRetryCount, String md5, long readTimeNew,
            String deeplink, String musicArtist, String dataLevel, String uuid,
            String inspirationJson, int actionType,
            String isLink, boolean isSyncGlobalSearch, String aiClassificationId,
            String aiSummaryTitle, String aiSummary, String aiTags, String aiRecDetails,
            String aiNerDetails, String extraData, int errorCode, String aiClassificationIdUpdate,
            boolean useAITags, String loadUriErrorMsg, String userDefinedTitle,
            String htmlParseTitle, String grabImageUrl) {

        this.dbId = dbId;
        this.classification = classification;
        this.createTimeDes = createTimeDes;
        this.updateTime = updateTime;
        this.title = title;
        this.summary = summary;
        this.packageLabel = packageLabel;
        this.packageName = packageName;
        this.activityName = activityName;
        this.requestId = requestId;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.imageUri = imageUri;
        this.isUploadCloud = isUploadCloud;
        this.url = url;
        this.originUrl = originUrl;
        this.label = label;
        this.extras = extras;
        this.tagsJson = tagsJson;
        this.l2TagsJson = l2TagsJson;
        this.isUploadInspiration = isUploadInspiration;
        this.type = type;
        this.deleted = deleted;
        this.analyzable = analyzable;
        this.cacheState = cacheState;
        this.cachedPath = cachedPath;
        this.cacheRetryCount = cacheRetryCount;
        this.md5 = md5;
        this.readTimeNew = readTimeNew;
        this.deeplink = deeplink;
        this.musicArtist = musicArtist;
        this.dataLevel = dataLevel;
        this.uuid = uuid;
        this.inspirationJson = inspirationJson;
        this.actionType = actionType;
        // The isLink argument is stored in the link field.
        this.link = isLink;
        this.isSyncGlobalSearch = isSyncGlobalSearch;
        this.aiClassificationId = aiClassificationId;
        this.aiSummaryTitle = aiSummaryTitle;
        this.aiSummary = aiSummary;
        this.aiTags = aiTags;
        this.aiRecDetails = aiRecDetails;
        this.aiNerDetails = aiNerDetails;
        this.extraData = extraData;
        this.errorCode = errorCode;
        this.aiClassificationIdUpdate = aiClassificationIdUpdate;
        this.useAITags = useAITags;
        this.loadUriErrorMsg = loadUriErrorMsg;
        this.userDefinedTitle = userDefinedTitle;
        this.htmlParseTitle = htmlParseTitle;
        this.grabImageUrl = grabImageUrl;
    }

    public String getUserDefinedTitle() {
        return userDefinedTitle;
    }

    public void setUserDefinedTitle(String userDefinedTitle) {
        this.userDefinedTitle = userDefinedTitle;
    }

    public String getHtmlParseTitle() {
        return htmlParseTitle;
    }

    public void setHtmlParseTitle(String htmlParseTitle) {
        this.htmlParseTitle = htmlParseTitle;
    }

    private String userDefinedTitle;
    private String htmlParseTitle;
    private String grabImageUrl;

    public String getGrabImageUrl() {
        return grabImageUrl;
    }

    public void setGrabImageUrl(String grabImageUrl) {
        this.grabImageUrl = grabImageUrl;
    }

    public String getCachedPath() {
        return cachedPath;
    }

    public void setCachedPath(String cachedPath) {
        this.cachedPath = cachedPath;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long id) {
        this.dbId = id;
    }

    @CollectConstant.Type
    public int getClassification() {
        return classification;
    }

    public void setClassification(@CollectConstant.Type int classification) {
        this.classification = classification;
    }

    public long getCreateTimeDes() {
        return createTimeDes;
    }

    public void setCreateTimeDes(long createTimeDes) {
        this.createTimeDes = createTimeDes;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    /**
     * A null or empty label is ignored, so an existing packageLabel is kept rather than cleared.
     */
    public void setPackageLabelIfNotEmpty(String packageLabel) {
        if (TextUtils.isEmpty(packageLabel)) {
            return;
        }
        this.packageLabel = packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getTagsJson() {
        return tagsJson;
    }

    /**
     * Returns the cached list when present, so a list set through setTagList wins over both tag
     * sources until setTagsJson clears the cache.
     */
    public List<TagBean> getTagList() {
        if (tagList != null) {
            return tagList;
        }

        if (useAITags) {
            // aiTags 以 "|" 分隔
            if (!TextUtils.isEmpty(aiTags)) {
                tagList = new ArrayList<>();
                String[] tagArray = aiTags.split("\\|");
                if (tagArray.length > 0) {
                    for (int i = 0; i < tagArray.length; i++) {
                        TagBean bean = new TagBean();
                        bean.setName(tagArray[i]);
                        tagList.add(bean);
                    }
                }
            }
            // When aiTags is empty this returns null and caches nothing, so the next call checks
            // aiTags again.
            return tagList;
        }

        List<TagBean> parseList =
                (List<TagBean>) JsonUtils2.fromJsonByType(getTagsJson(), new TypeToken<List<TagBean>>() {
                }.getType());

        // tagList is always null at this point, so a parse that yields nothing returns null, and
        // the next call parses again.
        if (!CollectionUtils.isCollectionNotEmpty(parseList)) {
            return tagList;
        }

        if (tagList == null) {
            tagList = new ArrayList<>();
            tagList.addAll(parseList);
        } else {
            // 如果原tagList已经存在，那么就只补充没有的tag
            for (TagBean tagBean : parseList) {
                if (!containsName(tagList, tagBean.getName())) {
                    tagList.add(tagBean);
                }
            }
        }

        return tagList;
    }

    /**
     * Uses an exact, case-sensitive match of names; it calls equals on each stored name, so every
     * stored tag needs a non-null name.
     */
    private boolean containsName(List<TagBean> tagBeans, String tagBeanName) {
        for (TagBean tagBean : tagBeans) {
            if (tagBean.getName().equals(tagBeanName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses l2TagsJson only while the cache is null; a parse that yields null leaves the cache
     * null, so later calls parse again.
     */
    public List<TagBean> getL2TagList() {
        if (l2TagList == null) {
            l2TagList = (List<TagBean>) JsonUtils2.fromJsonByType(getL2TagsJson(),
                    new TypeToken<List<TagBean>>() {
                    }.getType());
        }
        return l2TagList;
    }

    public void setL2TagList(List<TagBean> l2TagList) {
        this.l2TagList = l2TagList;
    }

    /**
     * Clearing tagList makes the next getTagList rebuild the list from the new JSON.
     */
    public void setTagsJson(String tagsJson) {
        this.tagsJson = tagsJson;
        tagList = null;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    public boolean getUseAITags() {
        return useAITags;
    }

    /**
     * Does not clear the cached tagList, so a list already built from the other source is still
     * returned until setTagsJson or setTagList replaces it.
     */
    public void setUseAITags(boolean useAITags) {
        this.useAITags = useAITags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public long getReadTimeNew() {
        return readTimeNew;
    }

    public void setReadTimeNew(long readTime) {
        this.readTimeNew = readTime;
    }

    public String getL2TagsJson() {
        return l2TagsJson;
    }

    /**
     * Unlike setTagsJson, this leaves an already parsed l2TagList in place, so getL2TagList keeps
     * returning the old list until setL2TagList changes it.
     */
    public void setL2TagsJson(String l2TagsJson) {
        this.l2TagsJson = l2TagsJson;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDataTypeIconFilePath() {
        return dataTypeIconFilePath;
    }

    public void setDataTypeIconFilePath(String dataTypeIconFilePath) {
        this.dataTypeIconFilePath = dataTypeIconFilePath;
    }

    /**
     * Prints only a subset of the fields; title, URLs and the AI fields are left out.
     */
    @Override
    public String toString() {
        return "CollectInfoBean{, classification=" + classification + ", packageLabel='"
                + packageLabel + '\'' + ", requestId='" + requestId + '\'' + ", mimeType='"
                + mimeType + '\'' + ", type=" + type + ", deleted=" + deleted + ", analyzable="
                + analyzable + ", md5='" + md5 + '\'' + ", readTimeNew=" + readTimeNew + '}';
    }

    /**
     * @return 可用的链接
     */
    public String getRealUrl() {
        // Prefers originUrl when it is non-empty. With originUrl "" and url "x" the result is "x";
        // with both null it is null.
        if (!TextUtils.isEmpty(originUrl)) {
            return originUrl;
        } else {
            return url;
        }
    }

    /**
     * Returns the same list instance on every call, cleared and refilled from aiRecDetails each
     * time, so a list returned earlier also sees the refresh. It ends empty when aiRecDetails
     * yields no RecDetail or no schedule.
     */
    public List<ScheduleItem> getScheduleList() {
        if (scheduleList == null) {
            scheduleList = new ArrayList<>();
        } else {
            scheduleList.clear();
        }
        RecDetail recDetail = JsonUtils2.fromJson(aiRecDetails, RecDetail.class);
        if (recDetail != null) {
            List<ScheduleItem> schedule = recDetail.getSchedule();
            if (schedule != null && !schedule.isEmpty()) {
                scheduleList.addAll(schedule);
            }
        }
        return scheduleList;
    }

    /**
     * Acts only when getScheduleList has filled the list and item is found in it by equals.
     * Otherwise it does nothing, and aiRecDetails stays unchanged.
     */
    public void updateScheduleRecDetail(ScheduleItem item) {
        if (scheduleList != null && !scheduleList.isEmpty() && scheduleList.indexOf(item) >= 0) {
            // Serializes the whole current list, including any changes callers made to the live
            // list returned by getScheduleList, and replaces aiRecDetails with it.
            setAiRecDetails(JsonUtils2.toJson(new RecDetail(scheduleList)));
            // Dropping the list makes the next getScheduleList create a new instance built from
            // the updated JSON.
            scheduleList = null;
        }
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
