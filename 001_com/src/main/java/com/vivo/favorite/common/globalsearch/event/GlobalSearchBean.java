/*
 * Parcelable record of one favorite item as seen by global search: its id, titles, link, source
 * details, thumbnail path, deleted flag, file type details, text, folder path, classification and
 * remark. It is filled through the no-argument constructor and setters, or rebuilt from a Parcel.
 * NotifyDataEvent carries lists of these beans, and GlobalSearchEvent reads their ids. The Parcel
 * form works only while writeToParcel and the Parcel constructor handle the same fields in the
 * same order with the same types.
 */
package com.vivo.favorite.common.globalsearch.event;

import android.os.Parcel;
import android.os.Parcelable;

public class GlobalSearchBean implements Parcelable {

    /**
     * Boxed so it can be absent; GlobalSearchEvent skips beans whose id is null when it collects
     * ids.
     */
    private Long favoriteId;
    private String title;
    private String url;
    private String sourceType;
    private String sourceName;
    private String thumbnailPath;
    /**
     * Kept as an int rather than a boolean, and carried in the parcel with writeInt and readInt.
     */
    private int deleted;
    private String mimeType;
    private String subtitle;
    private String description;
    private String label;
    private String content;
    private String fileExtension;
    private String folderPath;
    private String source;

    public void setClassification(String classification) {
        this.classification = classification;
    }

    private String classification;
    private String remark;

    /**
     * Reads fifteen values in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so changing the order or a type in either method shifts every later field.
     */
    protected GlobalSearchBean(Parcel parcel) {
        favoriteId = parcel.readLong();
        title = parcel.readString();
        url = parcel.readString();
        sourceType = parcel.readString();
        sourceName = parcel.readString();
        thumbnailPath = parcel.readString();
        deleted = parcel.readInt();
        mimeType = parcel.readString();
        subtitle = parcel.readString();
        description = parcel.readString();
        label = parcel.readString();
        content = parcel.readString();
        fileExtension = parcel.readString();
        folderPath = parcel.readString();
        remark = parcel.readString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setFavoriteId(Long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getClassification() {
        return classification;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Used by createTypedArrayList in NotifyDataEvent to rebuild each bean of its list from the
     * parcel.
     */
    public static final Creator<GlobalSearchBean> CREATOR = new Creator<GlobalSearchBean>() {
        @Override
        public GlobalSearchBean createFromParcel(Parcel in) {
            return new GlobalSearchBean(in);
        }

        @Override
        public GlobalSearchBean[] newArray(int size) {
            return new GlobalSearchBean[size];
        }
    };

    /**
     * Leaves every field null or zero until the setters are called.
     */
    public GlobalSearchBean() {
    }

    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDeleted() {
        return deleted;
    }

    public Long getFavoriteId() {
        return favoriteId;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Covers the id, source type and name, thumbnail path, deleted flag, mime type, label, source
     * and classification. Title, url and the longer text fields such as content and description
     * are left out of the string.
     */
    @Override
    public String toString() {
        return "GlobalSearchBean{" +
                "id=" + favoriteId +
                ", sourceType='" + sourceType + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", thumbnailpath='" + thumbnailPath + '\'' +
                ", deleted=" + deleted +
                ", mimeType='" + mimeType + '\'' +
                ", label='" + label + '\'' +
                ", source='" + source + '\'' +
                ", classification='" + classification + '\'' +
                '}';
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * Writes fifteen values, from favoriteId to remark. To add a field, write it here and read it
     * in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.favoriteId);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(this.sourceType);
        parcel.writeString(this.sourceName);
        parcel.writeString(this.thumbnailPath);
        parcel.writeInt(this.deleted);
        parcel.writeString(this.mimeType);
        parcel.writeString(subtitle);
        parcel.writeString(this.description);
        parcel.writeString(this.label);
        parcel.writeString(this.content);
        parcel.writeString(this.fileExtension);
        parcel.writeString(folderPath);
        parcel.writeString(remark);
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
