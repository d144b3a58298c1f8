/*
 * Holds one saved favorite item, carries it between components as a Parcelable and gives list
 * adapters a view type through getItemType. Identity is the createTime Long. The no-argument and
 * three-argument constructors, cloneFavorite, and the Parcel constructor on a null marker each
 * take a fresh value from SnowFlakeIdGenManager.nextId(); the wide constructor accepts the value
 * from its caller. equals and hashCode compare that field alone. writeToParcel and
 * Favorite(Parcel) share a fixed field order, so a field added to one must be added to the other
 * at the same position.
 */
package com.vivo.favorite.datapersistence.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vivo.favorite.manager.SnowFlakeIdGenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * getItemType, required by MultiItemEntity, supplies the per-item view type that a multi-type list
 * adapter reads.
 */
public class Favorite implements Parcelable, MultiItemEntity {

    public Favorite() {
        // An instance made this way has an id from construction, so getCreateTime is non-null
        // unless set to null later.
        this.createTime = SnowFlakeIdGenManager.getInstance().nextId();
    }

    /**
     * The identity key: equals and hashCode read only this, so two objects with the same value are
     * equal even if every other field differs, and two objects holding null are equal too.
     */
    Long createTime;
    String title;
    String url;
    String label;
    int type;
    String packageLabel;
    String packageName;
    long packageVersionCode;
    String packageVersionName;
    String activityName;
    long createTimeDes;
    String imageUri;
    /**
     * New objects start with deleted 0 and dirty 1; the wide constructor overwrites both from its
     * arguments.
     */
    int deleted = 0;
    int dirty = 1;
    String summary;
    int readFlag;
    long readTimeDesc;
    int analyzable;
    long updateTime;
    /**
     * Parcelled and copied by cloneFavorite, but not a wide-constructor argument, so an object
     * rebuilt through that constructor has false here.
     */
    boolean isAlreadyExist;
    int previewType;
    int cacheState;
    String cachedPath;
    int classification;
    public String contentToSpeak;
    /**
     * Defaults to true and is not parcelled, so an object read from a Parcel holds true whatever
     * the sender held.
     */
    public boolean needToast = true;
    /**
     * Not parcelled, so a received object has false here and getItemType then reports its
     * classification rather than 4.
     */
    private boolean isFromClipboard;
    private boolean bothContentAndUrl;
    private String content;
    /**
     * Recommend labels
     */
    public List<String> recommendLabel;
    private long readTimeNew;
    private String deeplink;
    private String mimeType;
    private int titleIsUrl;
    private long nailId;
    private boolean isFromEvteTra;
    private String md5;
    private String extras;
    private boolean isNeedParse;
    private boolean isWebParse;
    private String musicArtist;
    private String fileSize;
    // S2为默认标识
    private String dataLevel = "S2";

    /**
     * titleFrom, forUpdate and saveText change only through their setters: they are neither
     * parcelled, cloned nor constructor arguments.
     */
    private int titleFrom;
    private boolean forUpdate;
    private String saveText;

    /**
     * Copies fields one by one but gives the copy its own createTime, so copy.equals(this) is
     * false and both can be stored as separate items. content, saveText, isNeedParse, isWebParse,
     * titleFrom and forUpdate are not copied and keep their defaults on the copy.
     */
    public Favorite cloneFavorite() {
        Favorite copy = new Favorite();
        copy.createTime = SnowFlakeIdGenManager.getInstance().nextId();
        copy.title = this.title;
        copy.url = this.url;
        copy.label = this.label;
        copy.type = this.type;
        copy.packageLabel = this.packageLabel;
        copy.packageName = this.packageName;
        copy.packageVersionCode = this.packageVersionCode;
        copy.packageVersionName = this.packageVersionName;
        copy.activityName = this.activityName;
        copy.createTimeDes = this.createTimeDes;
        copy.imageUri = this.imageUri;
        copy.deleted = this.deleted;
        copy.dirty = this.dirty;
        copy.summary = this.summary;
        copy.readFlag = this.readFlag;
        copy.readTimeDesc = this.readTimeDesc;
        copy.analyzable = this.analyzable;
        copy.updateTime = this.updateTime;
        copy.isAlreadyExist = this.isAlreadyExist;
        copy.previewType = this.previewType;
        copy.cacheState = this.cacheState;
        copy.cachedPath = this.cachedPath;
        copy.classification = this.classification;
        copy.contentToSpeak = this.contentToSpeak;
        copy.needToast = this.needToast;
        copy.isFromClipboard = this.isFromClipboard;
        copy.bothContentAndUrl = this.bothContentAndUrl;
        copy.md5 = this.md5;
        // Only the reference is copied, so the copy and the original share one recommendLabel
        // list, and a change made to it through either is seen by both.
        copy.recommendLabel = this.recommendLabel;
        copy.readTimeNew = this.readTimeNew;
        copy.deeplink = this.deeplink;
        copy.mimeType = this.mimeType;
        copy.titleIsUrl = this.titleIsUrl;
        copy.nailId = this.nailId;
        copy.isFromEvteTra = this.isFromEvteTra;
        copy.extras = this.extras;
        copy.musicArtist = this.musicArtist;
        copy.fileSize = this.fileSize;
        copy.dataLevel = this.dataLevel;
        return copy;
    }

    /**
     * Draws a new id in the same way as the no-argument constructor; every field not passed in
     * keeps its default, including dataLevel's initial value.
     */
    public Favorite(String title, String url, long createTimeDes) {
        this.createTime = SnowFlakeIdGenManager.getInstance().nextId();
        this.title = title;
        this.url = url;
        this.createTimeDes = createTimeDes;
    }

    /**
     * Takes the persisted fields. isAlreadyExist, contentToSpeak, needToast, isFromClipboard,
     * bothContentAndUrl, content and the remaining flags are not parameters and keep their field
     * defaults. createTime is used as given, null included.
     */
    public Favorite(Long createTime, String title, String url, String label, int type, String packageLabel, String packageName,
                    long packageVersionCode, String packageVersionName, String activityName, long createTimeDes,
                    String imageUri, int deleted, int dirty, String summary, int readFlag, long readTimeDesc,
                    int analyzable, long updateTime, int previewType, int cacheState, String cachedPath,
                    int classification, String md5, List<String> recommendLabel, long readTimeNew, String deeplink,
                    String mimeType, int titleIsUrl, long nailId, String extras, String musicArtist, String fileSize,
                    String dataLevel) {
        this.createTime = createTime;
        this.title = title;
        this.url = url;
        this.label = label;
        this.type = type;
        this.packageLabel = packageLabel;
        this.packageName = packageName;
        this.packageVersionCode = packageVersionCode;
        this.packageVersionName = packageVersionName;
        this.activityName = activityName;
        this.createTimeDes = createTimeDes;
        this.imageUri = imageUri;
        this.deleted = deleted;
        this.dirty = dirty;
        this.summary = summary;
        this.readFlag = readFlag;
        this.readTimeDesc = readTimeDesc;
        this.analyzable = analyzable;
        this.updateTime = updateTime;
        this.previewType = previewType;
        this.cacheState = cacheState;
        this.cachedPath = cachedPath;
        this.classification = classification;
        this.md5 = md5;
        this.recommendLabel = recommendLabel;
        this.readTimeNew = readTimeNew;
        this.deeplink = deeplink;
        this.mimeType = mimeType;
        this.titleIsUrl = titleIsUrl;
        this.nailId = nailId;
        this.extras = extras;
        this.musicArtist = musicArtist;
        this.fileSize = fileSize;
        this.dataLevel = dataLevel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; one read out of step shifts
     * every later value.
     */
    protected Favorite(Parcel in) {
        byte tmpCreateTime = in.readByte();
        // A 0 marker means the sender's createTime was null; instead of keeping null, the receiver
        // gets a fresh id, so such an object does not equal its sender after the trip.
        if (tmpCreateTime == 0) {
            this.createTime = SnowFlakeIdGenManager.getInstance().nextId();
        } else {
            this.createTime = Long.parseLong("" + in.readLong());
        }
        this.title = in.readString();
        this.url = in.readString();
        this.label = in.readString();
        this.type = in.readInt();
        this.packageLabel = in.readString();
        this.packageName = in.readString();
        this.packageVersionCode = in.readLong();
        this.packageVersionName = in.readString();
        this.activityName = in.readString();
        this.createTimeDes = in.readLong();
        this.imageUri = in.readString();
        this.deleted = in.readInt();
        this.dirty = in.readInt();
        this.summary = in.readString();
        this.readFlag = in.readInt();
        this.readTimeDesc = in.readLong();
        this.analyzable = in.readInt();
        // Booleans travel as one byte, nonzero meaning true.
        this.isAlreadyExist = in.readByte() != 0;
        this.previewType = in.readInt();
        this.cacheState = in.readInt();
        this.cachedPath = in.readString();
        this.classification = in.readInt();
        this.md5 = in.readString();
        // The list is created before reading so that readStringList has a target; a null list on
        // the sending side arrives here as an empty list.
        this.recommendLabel = new ArrayList<>();
        in.readStringList(recommendLabel);
        this.readTimeNew = in.readLong();
        this.deeplink = in.readString();
        this.mimeType = in.readString();
        this.titleIsUrl = in.readInt();
        this.nailId = in.readLong();
        this.extras = in.readString();
        this.isWebParse = in.readByte() != 0;
        this.musicArtist = in.readString();
        this.fileSize = in.readString();
        this.dataLevel = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getPackageVersionCode() {
        return packageVersionCode;
    }

    public void setPackageVersionCode(long packageVersionCode) {
        this.packageVersionCode = packageVersionCode;
    }

    public String getPackageVersionName() {
        return packageVersionName;
    }

    public void setPackageVersionName(String packageVersionName) {
        this.packageVersionName = packageVersionName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * equals and hashCode depend on this field, so changing it while the object is in a HashSet or
     * is a HashMap key leaves it stored under its old hash.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTimeDes() {
        return createTimeDes;
    }

    public void setCreateTimeDes(long createTimeDes) {
        this.createTimeDes = createTimeDes;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public boolean isFromEvteTra() {
        return isFromEvteTra;
    }

    public void setFromEvteTra(boolean fromEvteTra) {
        isFromEvteTra = fromEvteTra;
    }

    public int getDirty() {
        return dirty;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public long getReadTimeDesc() {
        return readTimeDesc;
    }

    public void setReadTimeDesc(long readTimeDesc) {
        this.readTimeDesc = readTimeDesc;
    }

    public int getAnalyzable() {
        return analyzable;
    }

    public void setAnalyzable(int analyzable) {
        this.analyzable = analyzable;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isAlreadyExist() {
        return isAlreadyExist;
    }

    public void setAlreadyExist(boolean alreadyExist) {
        this.isAlreadyExist = alreadyExist;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public String getCachedPath() {
        return cachedPath;
    }

    public void setCachedPath(String cachedPath) {
        this.cachedPath = cachedPath;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof rather than an exact class check, so a subclass instance with the same
        // createTime also compares equal; a null argument returns false here.
        if (!(obj instanceof Favorite)) {
            return false;
        }

        Favorite or = (Favorite) obj;
        // Objects.equals treats two null createTime values as equal.
        return Objects.equals(this.createTime, or.createTime);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for null, consistent with equals on null keys.
        return Objects.hashCode(this.createTime);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFromClipboard() {
        return isFromClipboard;
    }

    public void setFromClipboard(boolean fromClipboard) {
        isFromClipboard = fromClipboard;
    }

    public boolean isBothContentAndUrl() {
        return bothContentAndUrl;
    }

    public void setBothContentAndUrl(boolean bothContentAndUrl) {
        this.bothContentAndUrl = bothContentAndUrl;
    }


    public String getSaveText() {
        return saveText;
    }

    public void setSaveText(String saveText) {
        this.saveText = saveText;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<String> getRecommendLabel() {
        return recommendLabel;
    }

    public void setRecommendLabel(List<String> recommendLabel) {
        this.recommendLabel = recommendLabel;
    }

    public long getReadTimeNew() {
        return readTimeNew;
    }

    public void setReadTimeNew(long readTimeNew) {
        this.readTimeNew = readTimeNew;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getTitleIsUrl() {
        return titleIsUrl;
    }

    public void setTitleIsUrl(int titleIsUrl) {
        this.titleIsUrl = titleIsUrl;
    }

    public long getNailId() {
        return nailId;
    }

    public void setNailId(long nailId) {
        this.nailId = nailId;
    }

    public boolean isForUpdate() {
        return forUpdate;
    }

    public void setForUpdate(boolean forUpdate) {
        this.forUpdate = forUpdate;
    }

    public int getTitleFrom() {
        return titleFrom;
    }

    public void setTitleFrom(int titleFrom) {
        this.titleFrom = titleFrom;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * isNeedParse is not parcelled and arrives false on the receiving side, while isWebParse below
     * is parcelled and keeps its value.
     */
    public boolean isNeedParse() {
        return isNeedParse;
    }

    public void setNeedParse(boolean needParse) {
        this.isNeedParse = needParse;
    }

    public boolean isWebParse() {
        return isWebParse;
    }

    public void setWebParse(boolean webParse) {
        isWebParse = webParse;
    }

    public String getMusicArtist() {
        return musicArtist;
    }

    public void setMusicArtist(String musicArtist) {
        this.musicArtist = musicArtist;
    }

    @Override
    public int getItemType() {
        // Classification 0 to 7 is passed through as the view type, except that clipboard items
        // report 4 whatever their classification. Anything outside the range, such as -1 or 9,
        // falls back to 0 and ignores isFromClipboard. For example, classification 6 from the
        // clipboard gives 4, and classification 9 from the clipboard gives 0.
        if (classification >= 0 && classification <= 7) {
            return isFromClipboard ? 4 : classification;
        } else {
            return 0;
        }
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(String dataLevel) {
        this.dataLevel = dataLevel;
    }

    @Override
    public String toString() {
        // Prints content and saveText too, which are not parcelled, so a logged object and its
        // parcelled copy can print differently.
        return "Favorite{" +
                "createTime=" + createTime +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", label='" + label + '\'' +
                ", type=" + type +
                ", packageLabel='" + packageLabel + '\'' +
                ", packageName='" + packageName + '\'' +
                ", packageVersionCode=" + packageVersionCode +
                ", packageVersionName='" + packageVersionName + '\'' +
                ", activityName='" + activityName + '\'' +
                ", createTimeDes=" + createTimeDes +
                ", imageUri='" + imageUri + '\'' +
                ", deleted=" + deleted +
                ", dirty=" + dirty +
                ", summary='" + summary + '\'' +
                ", readFlag=" + readFlag +
                ", readTimeDesc=" + readTimeDesc +
                ", analyzable=" + analyzable +
                ", updateTime=" + updateTime +
                ", isAlreadyExist=" + isAlreadyExist +
                ", previewType=" + previewType +
                ", cacheState=" + cacheState +
                ", cachedPath='" + cachedPath + '\'' +
                ", classification=" + classification +
                ", contentToSpeak='" + contentToSpeak + '\'' +
                ", needToast=" + needToast +
                ", isFromClipboard=" + isFromClipboard +
                ", bothContentAndUrl=" + bothContentAndUrl +
                ", content='" + content + '\'' +
                ", saveText='" + saveText + '\'' +
                ", isFromEvteTra=" + isFromEvteTra +
                ", md5='" + md5 + '\'' +
                ", extras='" + extras + '\'' +
                ", recommendLabel=" + recommendLabel +
                ", readTimeNew=" + readTimeNew +
                ", deeplink='" + deeplink + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", titleIsUrl=" + titleIsUrl +
                ", nailId=" + nailId +
                ", isNeedParse=" + isNeedParse +
                ", isWebParse=" + isWebParse +
                ", musicArtist='" + musicArtist + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", dataLevel='" + dataLevel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The leading byte records whether createTime follows, since writeLong cannot carry a null
        // Long; the reader uses it to decide whether to read the long.
        if (createTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(this.createTime);
        }
        // This order is the wire format read by Favorite(Parcel). updateTime, content, saveText,
        // contentToSpeak, needToast, isFromClipboard, bothContentAndUrl, isFromEvteTra,
        // isNeedParse, titleFrom and forUpdate are not written. They arrive at their field
        // defaults: needToast true, the rest zero, false or null.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.label);
        dest.writeInt(this.type);
        dest.writeString(this.packageLabel);
        dest.writeString(this.packageName);
        dest.writeLong(this.packageVersionCode);
        dest.writeString(this.packageVersionName);
        dest.writeString(this.activityName);
        dest.writeLong(this.createTimeDes);
        dest.writeString(this.imageUri);
        dest.writeInt(this.deleted);
        dest.writeInt(this.dirty);
        dest.writeString(this.summary);
        dest.writeInt(this.readFlag);
        dest.writeLong(this.readTimeDesc);
        dest.writeInt(this.analyzable);
        // Written as 1 or 0 and read back as nonzero meaning true.
        dest.writeByte((byte) (this.isAlreadyExist ? 1 : 0));
        dest.writeInt(this.previewType);
        dest.writeInt(this.cacheState);
        dest.writeString(this.cachedPath);
        dest.writeInt(this.classification);
        dest.writeString(this.md5);
        // writeStringList accepts null here; the reader builds an ArrayList either way.
        dest.writeStringList(this.recommendLabel);
        dest.writeLong(this.readTimeNew);
        dest.writeString(this.deeplink);
        dest.writeString(this.mimeType);
        dest.writeInt(this.titleIsUrl);
        dest.writeLong(this.nailId);
        dest.writeString(this.extras);
        dest.writeByte((byte) (this.isWebParse ? 1 : 0));
        dest.writeString(this.musicArtist);
        dest.writeString(this.fileSize);
        // dataLevel is last on the wire; a field appended after it must also be read after
        // dataLevel in Favorite(Parcel).
        dest.writeString(this.dataLevel);
    }

    /**
     * The framework rebuilds objects through this. createFromParcel delegates to the Parcel
     * constructor, so that constructor's null-marker and ordering rules apply.
     */
    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel source) {
            return new Favorite(source);
        }

        @Override
        public Favorite[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Favorite[size];
        }
    };

}
