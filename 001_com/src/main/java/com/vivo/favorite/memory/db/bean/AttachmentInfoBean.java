/*
 * Carries one displayed attachment record: its ids, display position, type, status codes and a
 * JSON payload. The payload is kept as text in infoJson and parsed on demand into an IAttachment
 * cached in infoObject. setInfoJson clears that cache and setInfoObject rewrites the text from the
 * object, so the two stay consistent. Instances travel as Parcelables, compare by value with their
 * strings normalized first, and can be shallow-cloned.
 */
package com.vivo.favorite.memory.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

import java.util.Objects;

import app.AppContext;

/**
 * 虚拟内容对象 数据每展示一个元素的数据对象
 */
public class AttachmentInfoBean implements Parcelable, Cloneable {

    private String guid;
    private String memoryGuid;
    private long aieMemoryId;
    private int displayIndex;
    @AttachmentType
    private int type;
    private int sourceId;

    /**
     * A cache derived from infoJson. It is left out of the parcel, equals, hashCode and toString,
     * so a copy received through a parcel starts with it empty.
     */
    private transient IAttachment infoObject;
    private String infoJson;
    /**
     * New objects start as NORMAL with thumb status 0, unless the full constructor overrides them.
     */
    @DataStatus
    private int status = DataStatus.NORMAL;
    @ThumbStatus
    private int thumbStatus = 0;

    @Override
    public AttachmentInfoBean clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same infoObject instance as
        // the original until either side replaces it.
        return ((AttachmentInfoBean)super.clone());
    }

    public AttachmentInfoBean(String guid, String memoryGuid, long aieMemoryId, int displayIndex, int type, int sourceId, String infoJson, @DataStatus int status, @ThumbStatus int thumbStatus) {
        this.guid = guid;
        this.memoryGuid = memoryGuid;
        this.aieMemoryId = aieMemoryId;
        this.displayIndex = displayIndex;
        this.type = type;
        this.sourceId = sourceId;
        this.infoJson = infoJson;
        this.status = status;
        this.thumbStatus = thumbStatus;
    }

    public AttachmentInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * must change both methods together, or values shift into the wrong fields.
     */
    protected AttachmentInfoBean(Parcel parcel) {
        this.guid = parcel.readString();
        this.memoryGuid = parcel.readString();
        this.aieMemoryId = parcel.readLong();
        this.displayIndex = parcel.readInt();
        this.type = parcel.readInt();
        this.sourceId = parcel.readInt();
        this.infoJson = parcel.readString();
        this.status = parcel.readInt();
        this.thumbStatus = parcel.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AttachmentInfoBean that = (AttachmentInfoBean) o;
        // The three strings are compared after StringUtil.normalize, so beans whose guid,
        // memoryGuid or infoJson differ only in what that method folds together count as equal.
        if (!Objects.equals(StringUtil.normalize(that.memoryGuid), StringUtil.normalize(memoryGuid))) {
            return false;
        } else if (aieMemoryId != that.aieMemoryId) {
            return false;
        } else if (displayIndex != that.displayIndex) {
            return false;
        } else if (type != that.type) {
            return false;
        } else if (sourceId != that.sourceId) {
            return false;
        } else if (status != that.status) {
            return false;
        } else if (thumbStatus != that.thumbStatus) {
            return false;
        } else if (!Objects.equals(StringUtil.normalize(that.infoJson), StringUtil.normalize(infoJson))) {
            return false;
        } else if (!Objects.equals(StringUtil.normalize(that.guid), StringUtil.normalize(guid))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // aieMemoryId takes part in equals but not in this hash. Equal beans still get equal
        // hashes, but beans that differ only in aieMemoryId collide.
        int result = 17;
        result = 31 * result + Objects.hashCode(StringUtil.normalize(memoryGuid));
        result = 31 * result + displayIndex;
        result = 31 * result + type;
        result = 31 * result + sourceId;
        result = 31 * result + status;
        result = 31 * result + thumbStatus;
        result = 31 * result + Objects.hashCode(StringUtil.normalize(infoJson));
        result = 31 * result + Objects.hashCode(StringUtil.normalize(guid));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the format read by the Parcel constructor. infoObject is not
        // written; it is rebuilt from infoJson on the first getInfoObject call.
        parcel.writeString(this.guid);
        parcel.writeString(this.memoryGuid);
        parcel.writeLong(this.aieMemoryId);
        parcel.writeInt(this.displayIndex);
        parcel.writeInt(this.type);
        parcel.writeInt(this.sourceId);
        parcel.writeString(this.infoJson);
        parcel.writeInt(this.status);
        parcel.writeInt(this.thumbStatus);
    }

    public static final Creator<AttachmentInfoBean> CREATOR = new Creator<AttachmentInfoBean>() {
        @Override
        public AttachmentInfoBean createFromParcel(Parcel parcel) {
            return new AttachmentInfoBean(parcel);
        }

        @Override
        public AttachmentInfoBean[] newArray(int size) {
            return new AttachmentInfoBean[size];
        }
    };


    @Override
    public String toString() {
        // infoJson and infoObject are left out of the text.
        return "AttachmentInfoBean{" +
                "guid='" + guid + '\'' +
                ", memoryGuid='" + memoryGuid + '\'' +
                ", aieMemoryId=" + aieMemoryId +
                ", displayIndex=" + displayIndex +
                ", type=" + type +
                ", sourceId=" + sourceId +
                ", status=" + status +
                ", thumbStatus=" + thumbStatus +
                '}';
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getMemoryGuid() {
        return memoryGuid;
    }

    public void setMemoryGuid(String memoryGuid) {
        this.memoryGuid = memoryGuid;
    }

    public long getAieMemoryId() {
        return aieMemoryId;
    }

    public void setAieMemoryId(long aieMemoryId) {
        this.aieMemoryId = aieMemoryId;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    /**
     * getIndex and setIndex are aliases that read and write the same displayIndex field.
     */
    public int getIndex() {
        return displayIndex;
    }

    public void setIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    @AttachmentType
    public int getType() {
        return type;
    }

    public void setType(@AttachmentType int type) {
        this.type = type;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @DataStatus
    public int getStatus() {
        return this.status;
    }

    /**
     * 设置数据状态
     *
     * @param status Status,数据状态{@link DataStatus}
     */
    public void setStatus(@DataStatus int status) {
        this.status = status;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(@ThumbStatus int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
        // Drops the parsed cache, so the next getInfoObject parses the new text instead of
        // returning the object built from the old one.
        this.infoObject = null;
    }

    /**
     * The first parsed object is cached. Later calls return it whatever clazz is passed, until
     * setInfoObject replaces it or setInfoJson clears it.
     */
    public <T extends IAttachment> T getInfoObject(Class<T> clazz) {
        if (infoObject == null) {
            // The cast to T is unchecked. If the cached object is of another class than clazz, the
            // ClassCastException appears where the caller assigns the result. If parsing yields
            // null, the cache stays empty and the next call parses again.
            infoObject = (IAttachment) JsonUtils2.fromJson(getInfoJson(), clazz);
        }
        return (T) infoObject;
    }

    public void setInfoObject(IAttachment infoObject) {
        this.infoObject = infoObject;
        // Serializes the new object back into infoJson, so the parcel, equals and hashCode, which
        // use only the text, reflect it.
        this.infoJson = JsonUtils2.toJson(infoObject);
    }

    /**
     * IMAGE, VIDEO and BIRTHDAY map to fixed localized strings. Every other type uses the cached
     * infoObject, which this method never parses. If neither getInfoObject nor setInfoObject has
     * filled it, the result is null; a freshly unparcelled MUSIC bean, for example, returns null.
     */
    public String getContentDescription() {
        if (type == AttachmentType.IMAGE) {
            return AppContext.getContext().getString(R.string.talk_back_attachment_image);
        } else if (type == AttachmentType.VIDEO) {
            return AppContext.getContext().getString(R.string.talk_back_attachment_video);
        } else if (type == AttachmentType.BIRTHDAY) {
            return AppContext.getContext().getString(R.string.happy_birthday);
        }
        if (infoObject != null) {
            return infoObject.createContentDescription();
        } else {
            return null;
        }
    }
}
