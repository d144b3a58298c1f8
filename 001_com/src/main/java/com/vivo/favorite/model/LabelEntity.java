/*
 * Holds one label with an id, its text, deleted and dirty values, an update time and two int
 * markers, and passes it through Parcel. Equality and hashing follow the label text alone, while
 * the constructors differ in how they set dirty.
 */
package com.vivo.favorite.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 标签对象
 */

public class LabelEntity implements Parcelable {
    /**
     * Boxed and may be null, but a null id does not survive a parcel round trip.
     */
    Long id;
    String label;
    /**
     * deleted 0 and dirty 1 hold only for the no-argument constructor. The (id, label) and
     * four-argument constructors set dirty to 0, and the five-argument one takes it from the
     * caller.
     */
    int deleted = 0;
    int dirty = 1;
    long updateTime;
    int isInsertLabel = 0 ;
    int isNewCreate = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null id is written as 0, so the reader cannot tell it from a real 0, and the copy's id
        // is 0 rather than null.
        parcel.writeLong(id != null ? id : 0);
        parcel.writeString(label);
        parcel.writeInt(deleted);
        parcel.writeInt(dirty);
        parcel.writeLong(updateTime);
        parcel.writeInt(isInsertLabel);
        parcel.writeInt(isNewCreate);
    }

    public static final Creator<LabelEntity> CREATOR = new Creator<LabelEntity>() {

        @Override
        public LabelEntity createFromParcel(Parcel parcel) {
            return new LabelEntity(parcel);
        }

        @Override
        public LabelEntity[] newArray(int i) {
            return new LabelEntity[i];
        }
    };

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LabelEntity)) return false;
        LabelEntity that = (LabelEntity) obj;
        // Labels with the same text are equal even when their ids or deleted values differ, and
        // two null labels are equal too.
        return Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // Agrees with equals; a null label hashes to 0.
        return Objects.hashCode(label);
    }

    public int getDeleted() {
        return deleted;
    }

    public int getDirty() {
        return dirty;
    }

    public Long getId() {
        return id;
    }

    public int getIsInsertLabel() {
        return isInsertLabel;
    }

    public int getIsNewCreate() {
        return isNewCreate;
    }

    public String getLabel() {
        return label;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsInsertLabel(int isInsertLabel) {
        this.isInsertLabel = isInsertLabel;
    }

    public void setIsNewCreate(int isNewCreate) {
        this.isNewCreate = isNewCreate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String toString() {
        return "Label{" +
                "id=" + id +
                ", label='" + label + '\'' +
                '}';
    }

    public LabelEntity() {

    }

    public LabelEntity(Long id, String label) {
        this.id = id;
        this.label = label;
        deleted = 0;
        dirty = 0;
    }

    public LabelEntity(Long id, String label, int deleted, int dirty, long updateTime) {
        this.id = id;
        this.label = label;
        this.deleted = deleted;
        this.dirty = dirty;
        this.updateTime = updateTime;
    }

    public LabelEntity(Long id, String label, int isInsertLabel, int isNewCreate) {
        this.id = id;
        this.label = label;
        deleted = 0;
        dirty = 0;
        this.isInsertLabel = isInsertLabel;
        this.isNewCreate = isNewCreate;
    }

    /**
     * Reads in the order writeToParcel writes. Parsing the concatenated text returns the long just
     * read, for example 7 becomes "7" and parses back to 7.
     */
    private LabelEntity(Parcel in) {
        id = Long.parseLong(in.readLong() + "");
        label = in.readString();
        deleted = in.readInt();
        dirty = in.readInt();
        updateTime = in.readLong();
        isInsertLabel = in.readInt();
        isNewCreate = in.readInt();
    }

}
