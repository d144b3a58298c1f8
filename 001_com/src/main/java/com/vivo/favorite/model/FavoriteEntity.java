/*
 * Holds one favorite record, from its source package and activity to its content, labels and
 * cached file, and moves it between processes through Parcel. createTime is its identity: equals,
 * hashCode and compareTo read nothing else. The no-argument and three-argument constructors,
 * reCreate, and the Parcel constructor when no value was written all fill createTime with
 * SnowFlakeIdGenManager's nextId. writeToParcel and the private Parcel constructor must walk the
 * fields in the same order, and CREATOR is how the platform reaches that constructor. isSelected,
 * setSelected and getItemType serve the SelectableItem contract.
 */
package com.vivo.favorite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.manager.SnowFlakeIdGenManager;

import favorite.edit.SelectableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavoriteEntity implements Parcelable, SelectableItem, Comparable<FavoriteEntity> {
    /**
     * Boxed so it can be null. It is the only key for equals, hashCode and sort order, so changing
     * it on an instance already held in a hash-based collection leaves that instance unfindable
     * there.
     */
    Long createTime;
    String title;
    String url;
    String label;
    /**
     * Separate from getItemType, which derives its value from classification and isFromClipboard
     * and never reads this field.
     */
    int type;
    String packageLabel;
    String packageName;
    long packageVersionCode;
    String packageVersionName;
    String activityName;
    /**
     * reCreate resets this to System.currentTimeMillis(), while the three-argument constructor
     * takes it from the caller.
     */
    long createTimeDes;
    String imageUri;
    /**
     * deleted starts at 0 and dirty at 1 only for entities built by the no-argument or
     * three-argument constructors; the full constructor and the Parcel constructor overwrite both.
     */
    int deleted = 0;
    int dirty = 1;
    String summary;
    int readFlag;
    long readTimeDesc;
    int analyzable;
    long updateTime;
    boolean isAlreadyExist; // 是否已存在
    int previewType;
    int cacheState;
    String cachedPath;
    int classification;
    public String contentToSpeak;
    /**
     * Defaults to true. The full constructor does not touch it, so only the Parcel constructor or
     * a direct assignment changes it.
     */
    public boolean needToast = true;
    /**
     * When true, getItemType reports 4 for any classification in 0..9.
     */
    private boolean isFromClipboard; // 是否来自剪切板
    private boolean bothContentAndUrl;
    private String content;
    private String saveText; // 保存的文字
    private boolean isFromEvteTra; // 是否来自记一笔
    private String md5; // item对应的md5
    private boolean isSelected;
    public List<String> recommendLabel; // 推荐标签
    private long readTimeNew;
    private String deeplink; // 跳转
    private String mimeType; // 对应的mime
    private int titleIsUrl;
    private long nailId;
    private String extras;
    private int titleFrom;
    private String musicArtist;
    private String fileSize; // 文件大小
    /**
     * Distinct from isFromClipboard; only that other flag feeds getItemType.
     */
    private boolean isClipboardData;
    private int deletePosition;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FavoriteEntity)) return false;
        FavoriteEntity that = (FavoriteEntity) o;
        // Two entities whose createTime are both null compare equal here, since Objects.equals
        // treats two nulls as equal.
        return Objects.equals(createTime, that.createTime);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing createTime alone; a null createTime hashes to 0.
        return Objects.hashCode(createTime);
    }

    /**
     * Returning 0 declares that no special objects such as file descriptors are flattened into the
     * parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in FavoriteEntity(Parcel) field for field.
     * Inserting, removing or reordering a write on one side only shifts every later value.
     * isFromEvteTra is never written, so an unparcelled copy always has it false.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // A leading flag byte records whether createTime is null, because writeLong cannot carry
        // null. The reader uses it to choose between reading the long and generating a fresh id.
        if(createTime == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeLong(createTime);
        }
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(label);
        parcel.writeInt(type);
        parcel.writeString(packageLabel);
        parcel.writeString(packageName);
        parcel.writeLong(packageVersionCode);
        parcel.writeString(packageVersionName);
        parcel.writeString(activityName);
        parcel.writeLong(createTimeDes);
        parcel.writeString(imageUri);
        parcel.writeInt(deleted);
        parcel.writeInt(dirty);
        parcel.writeString(summary);
        parcel.writeInt(readFlag);
        parcel.writeLong(readTimeDesc);
        parcel.writeInt(analyzable);
        parcel.writeLong(updateTime);
        // Booleans travel as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte((byte)(isAlreadyExist ? 1 : 0));
        parcel.writeInt(previewType);
        parcel.writeInt(cacheState);
        parcel.writeString(cachedPath);
        parcel.writeInt(classification);
        parcel.writeString(this.contentToSpeak);
        parcel.writeByte((byte) (this.needToast ? 1 : 0));
        parcel.writeByte((byte) (this.isFromClipboard ? 1 : 0));
        parcel.writeByte((byte) (this.bothContentAndUrl ? 1 : 0));
        parcel.writeString(this.content);
        parcel.writeString(this.saveText);
        parcel.writeString(this.md5);
        parcel.writeStringList(this.recommendLabel);
        parcel.writeLong(this.readTimeNew);
        parcel.writeString(this.deeplink);
        parcel.writeString(this.mimeType);
        parcel.writeInt(this.titleIsUrl);
        parcel.writeLong(this.nailId);
        parcel.writeByte((byte) (this.isSelected ? 1 : 0));
        parcel.writeString(this.extras);
        parcel.writeInt(this.titleFrom);
        parcel.writeString(this.musicArtist);
        parcel.writeString(this.fileSize);
        parcel.writeByte((byte) (this.isClipboardData ? 1 : 0));
        // deletePosition is the last value written, so a new field added after it on both sides
        // leaves every earlier offset where it was.
        parcel.writeInt(this.deletePosition);
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the private Parcel constructor, and
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<FavoriteEntity> CREATOR = new Creator<FavoriteEntity>() {
        public FavoriteEntity createFromParcel(Parcel in) {
            return new FavoriteEntity(in);
        }

        public FavoriteEntity[] newArray(int size) {
            return new FavoriteEntity[size];
        }
    };

    public String getActivityName() {
        return activityName;
    }

    public int getAnalyzable() {
        return analyzable;
    }

    public int getCacheState() {
        return cacheState;
    }

    public String getCachedPath() {
        return cachedPath;
    }

    public int getClassification() {
        return classification;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public long getCreateTimeDes() {
        return createTimeDes;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getDeletePosition() {
        return deletePosition;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getDirty() {
        return dirty;
    }

    public String getExtras() {
        return extras;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public String getImageUri() {
        return imageUri;
    }

    @Override
    public int getItemType() {
        // Known classifications are 0..9; clipboard items are shown as type 4
        if (classification >= 0 && classification <= 9) {
            // Example: classification 7 gives 7, or 4 when isFromClipboard is set. The clipboard
            // rule applies only inside the range, so classification 12 or -1 falls through to 0
            // either way.
            return isFromClipboard ? 4 : classification;
        }
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getMd5() {
        return md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getMusicArtist() {
        return musicArtist;
    }

    public long getNailId() {
        return nailId;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPackageVersionCode() {
        return packageVersionCode;
    }

    public String getPackageVersionName() {
        return packageVersionName;
    }

    public int getPreviewType() {
        return previewType;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public long getReadTimeDesc() {
        return readTimeDesc;
    }

    public long getReadTimeNew() {
        return readTimeNew;
    }

    public List<String> getRecommendLabel() {
        return recommendLabel;
    }

    public String getSaveText() {
        return saveText;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleFrom() {
        return titleFrom;
    }

    public int getTitleIsUrl() {
        return titleIsUrl;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAlreadyExist() {
        return isAlreadyExist;
    }

    public boolean isBothContentAndUrl() {
        return bothContentAndUrl;
    }

    public boolean isClipboardData() {
        return isClipboardData;
    }

    public boolean isFromClipboard() {
        return isFromClipboard;
    }

    public boolean isFromEvteTra() {
        return isFromEvteTra;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Mutates and returns this same instance rather than a copy. It takes a new id, stamps
     * createTimeDes with the current wall-clock millis and clears deleted, leaving dirty and every
     * other field as they were. Because createTime drives equals and hashCode, the entity stops
     * equaling any earlier copy and must be re-added to any hash-based set or map that held it.
     */
    public FavoriteEntity reCreate() {
        setCreateTime(SnowFlakeIdGenManager.getInstance().nextId());
        setCreateTimeDes(System.currentTimeMillis());
        setDeleted(0);
        return this;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAlreadyExist(boolean alreadyExist) {
        isAlreadyExist = alreadyExist;
    }

    public void setAnalyzable(int analyzable) {
        this.analyzable = analyzable;
    }

    public void setBothContentAndUrl(boolean bothContentAndUrl) {
        this.bothContentAndUrl = bothContentAndUrl;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public void setCachedPath(String cachedPath) {
        this.cachedPath = cachedPath;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public void setClipboardData(boolean clipboardData) {
        isClipboardData = clipboardData;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeDes(long createTimeDes) {
        this.createTimeDes = createTimeDes;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFromClipboard(boolean fromClipboard) {
        isFromClipboard = fromClipboard;
    }

    public void setFromEvteTra(boolean fromEvteTra) {
        isFromEvteTra = fromEvteTra;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMusicArtist(String musicArtist) {
        this.musicArtist = musicArtist;
    }

    public void setNailId(long nailId) {
        this.nailId = nailId;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageVersionCode(long packageVersionCode) {
        this.packageVersionCode = packageVersionCode;
    }

    public void setPackageVersionName(String packageVersionName) {
        this.packageVersionName = packageVersionName;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setReadTimeDesc(long readTimeDesc) {
        this.readTimeDesc = readTimeDesc;
    }

    public void setReadTimeNew(long readTimeNew) {
        this.readTimeNew = readTimeNew;
    }

    public void setRecommendLabel(List<String> recommendLabel) {
        this.recommendLabel = recommendLabel;
    }

    public void setSaveText(String saveText) {
        this.saveText = saveText;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFrom(int titleFrom) {
        this.titleFrom = titleFrom;
    }

    public void setTitleIsUrl(int titleIsUrl) {
        this.titleIsUrl = titleIsUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints every field, including isFromEvteTra, which writeToParcel leaves out, and includes
     * text such as content and saveText in full.
     */
    public String toString() {
        return "FavoriteEntity{" +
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
                ", isSelected=" + isSelected +
                ", recommendLabel=" + recommendLabel +
                ", readTimeNew=" + readTimeNew +
                ", deeplink='" + deeplink + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", titleIsUrl=" + titleIsUrl +
                ", nailId=" + nailId +
                ", extras='" + extras + '\'' +
                ", titleFrom=" + titleFrom +
                ", musicArtist='" + musicArtist + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", isClipboardData=" + isClipboardData +
                ", deletePosition=" + deletePosition +
                '}';
    }

    /**
     * Takes a new id for createTime. Every field without a parameter keeps its initializer, so
     * deleted is 0, dirty is 1 and needToast is true.
     */
    public FavoriteEntity(String title, String url, long createTimeDes) {
        createTime = SnowFlakeIdGenManager.getInstance().nextId();
        this.title = title;
        this.url = url;
        this.createTimeDes = createTimeDes;
    }

    /**
     * Same defaults as the three-argument constructor, with only createTime set.
     */
    public FavoriteEntity() {
        createTime = SnowFlakeIdGenManager.getInstance().nextId();
    }

    /**
     * Unlike the shorter constructors, this takes createTime as given, null included, and
     * generates no id of its own. Fields without a parameter here, such as contentToSpeak,
     * content, saveText and the boolean flags, keep their defaults, so needToast stays true and
     * the other flags stay false.
     */
    public FavoriteEntity(Long createTime, String title, String url, String label, int type,
            String packageLabel, String packageName, long packageVersionCode, String packageVersionName,
            String activityName, long createTimeDes, String imageUri, int deleted, int dirty,
            String summary,
            int readFlag, long readTimeDesc, int analyzable, long updateTime,
            int previewType, int cacheState, String cachedPath, int classification, String md5,
            List<String> recommendLabel, long readTimeNew, String deeplink, String mimeType,
            int titleIsUrl, long nailId, String extras, int titleFrom, String musicArtist,
            String fileSize) {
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
        this.titleFrom = titleFrom;
        this.musicArtist = musicArtist;
        this.fileSize = fileSize;
    }

    /**
     * Reads each value in exactly the order writeToParcel writes it.
     */
    private FavoriteEntity(Parcel in) {
        // A flag of 0 means the writer's createTime was null. Instead of keeping null, a fresh id
        // is generated, so the copy gets an identity the sender never had and does not equal it.
        if(in.readByte() == 0) {
            createTime = SnowFlakeIdGenManager.getInstance().nextId();
        } else {
            // The text round trip yields the same value readLong returned, for example 42 becomes
            // "42" and parses back to 42.
            createTime = Long.parseLong(in.readLong() + "");
        }
        title = in.readString();
        url = in.readString();
        label = in.readString();
        type = in.readInt();
        packageLabel = in.readString();
        packageName = in.readString();
        packageVersionCode = in.readLong();
        packageVersionName = in.readString();
        activityName = in.readString();
        createTimeDes = in.readLong();
        imageUri = in.readString();
        deleted = in.readInt();
        dirty = in.readInt();
        summary = in.readString();
        readFlag = in.readInt();
        readTimeDesc = in.readLong();
        analyzable = in.readInt();
        updateTime = in.readLong();
        isAlreadyExist = in.readByte() != 0;
        previewType = in.readInt();
        cacheState = in.readInt();
        cachedPath = in.readString();
        classification = in.readInt();
        this.contentToSpeak = in.readString();
        this.needToast = in.readByte() != 0;
        this.isFromClipboard = in.readByte() != 0;
        this.bothContentAndUrl = in.readByte() != 0;
        this.content = in.readString();
        this.saveText = in.readString();
        this.md5 = in.readString();
        // A fresh list is filled in place, so recommendLabel is never null after unparcelling,
        // even when the sender's list was null.
        recommendLabel = new ArrayList<>();
        in.readStringList(recommendLabel);
        this.readTimeNew = in.readLong();
        this.deeplink = in.readString();
        this.mimeType = in.readString();
        this.titleIsUrl = in.readInt();
        this.nailId = in.readLong();
        this.isSelected = in.readByte() != 0;
        this.extras = in.readString();
        this.titleFrom = in.readInt();
        this.musicArtist = in.readString();
        this.fileSize = in.readString();
        this.isClipboardData = in.readByte() != 0;
        this.deletePosition = in.readInt();
    }

    /**
     * Orders larger createTime first by comparing the other entity's createTime to this one's.
     * With this at 5 and the other at 9, 9.compareTo(5) is positive, so this sorts after the
     * other. A null createTime on either side throws NullPointerException.
     */
    @Override
    public int compareTo(FavoriteEntity entity) {
        return entity.getCreateTime().compareTo(this.getCreateTime());
    }

}
