/*
 * Carries one labelled content item. It is built from the JSON stored in a ContentBean, can travel
 * between Android components as a Parcelable, and exposes a display date chosen by classification.
 * convertFrom parses the bean's data string and then overwrites tagContentId with the bean's own
 * id, so that id comes from the row rather than the JSON. The Parcel constructor and writeToParcel
 * must handle all fifteen fields in the same order and with the same types, so a new field has to
 * be added to both at the same position.
 */
package com.vivo.favorite.fdg.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.fdg.greendao.ContentBean;

@Keep
public class LabelContentData implements Parcelable {


    private static final String TAG = "LabelContentData";

    private String id;//内容唯一标识
    private long tagContentId;//表记录的id
    String mimeType;//mime类型
    String source;//来源APP
    private String uri;//文本内容/url/file path
    private String title;//标题
    private String content;//内容，用于搜索匹配
    private String author;//作者，用于界面显示
    private long createDate;//创建时间
    private long modifiedDate;//修改时间
    private long duration;//持续时间
    private String place;//地点
    private String size;//大小
    private int classification;//分类
    private String thumbnailPath;//缩略图

    /**
     * Reads fields in exactly the order writeToParcel writes them; a String written as null comes
     * back as null.
     */
    protected LabelContentData(Parcel in) {
        id = in.readString();
        tagContentId = in.readLong();
        mimeType = in.readString();
        source = in.readString();
        uri = in.readString();
        title = in.readString();
        content = in.readString();
        author = in.readString();
        createDate = in.readLong();
        modifiedDate = in.readLong();
        duration = in.readLong();
        place = in.readString();
        size = in.readString();
        classification = in.readInt();
        thumbnailPath = in.readString();
    }

    public LabelContentData() {

    }

    /**
     * Android finds this public static field by name to rebuild instances; newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<LabelContentData> CREATOR = new Creator<LabelContentData>() {
        @Override
        public LabelContentData createFromParcel(Parcel in) {
            return new LabelContentData(in);
        }

        @Override
        public LabelContentData[] newArray(int size) {
            return new LabelContentData[size];
        }
    };

    /**
     * Returns null when JsonUtils2.fromJson yields null, and tagContentId is set only on a
     * non-null result, so callers must skip nulls as LabelContentDataManager does.
     */
    public static LabelContentData convertFrom(ContentBean item) {
        LabelContentData labelContentData = JsonUtils2.fromJson(item.getData(), LabelContentData.class);
        if (labelContentData != null) {
            labelContentData.setTagContentId(item.getId());
        }
        return labelContentData;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public long getTagContentId() {
        return tagContentId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSource() {
        return source;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * 获取标签内容日期
     *
     * @return 分类为5时返回修改时间；分类为2时返回创建时间，无创建时间时返回修改时间；其他分类返回创建时间
     */
    public Long getContentDate() {
        int classification = getClassification();
        long time = 0;
        // Example: classification 2 with createDate 0 and modifiedDate 1700 returns 1700;
        // classification 5 with createDate 1600 and modifiedDate 1700 returns 1700; any other
        // classification returns createDate even when it is 0.
        if (classification == 2) {
            // 优先使用创建时间，无效时使用修改时间
            time = getCreateDate();
            if (time <= 0) {
                time = getModifiedDate();
            }
        } else if (classification == 5) {
            time = getModifiedDate();
        } else {
            time = getCreateDate();
        }
        // A non-positive time is only logged, not replaced, so callers must treat values of 0 or
        // below as no date.
        if (time <= 0) {
            LogUtils.logVerbose(TAG, "getContentDate invalid time! " + this);
        }
        // The long is boxed on return, so the result is never null.
        return time;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public long getDuration() {
        return duration;
    }

    public String getPlace() {
        return place;
    }

    public String getSize() {
        return size;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagContentId(long tagContentId) {
        this.tagContentId = tagContentId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Strings become empty rather than null and classification becomes -1, which matches neither
     * case 2 nor 5 in getContentDate, so the date falls back to createDate, now 0.
     */
    public void reset() {
        id = "";
        tagContentId = 0;
        mimeType = "";
        source = "";
        uri = "";
        title = "";
        content = "";
        author = "";
        createDate = 0;
        modifiedDate = 0;
        duration = 0;
        place = "";
        size = "";
        classification = -1;
        thumbnailPath = "";
    }

    /**
     * Leaves out the content field.
     */
    @Override
    public String toString() {
        return "LabelContentData{" +
                "id='" + id + '\'' +
                ", tagContentId='" + getTagContentId() + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", source='" + source + '\'' +
                ", uri='" + uri + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", createDate='" + createDate + '\'' +
                ", modifiedDate='" + modifiedDate + '\'' +
                ", duration='" + duration + '\'' +
                ", place='" + place + '\'' +
                ", size=" + size + '\'' +
                ", classification='" + classification + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                '}';
    }

    /**
     * The order and types here form the layout read back by the Parcel constructor; the flags
     * argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeLong(tagContentId);
        parcel.writeString(mimeType);
        parcel.writeString(source);
        parcel.writeString(uri);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(author);
        parcel.writeLong(createDate);
        parcel.writeLong(modifiedDate);
        parcel.writeLong(duration);
        parcel.writeString(place);
        parcel.writeString(size);
        parcel.writeInt(classification);
        parcel.writeString(thumbnailPath);
    }
}
