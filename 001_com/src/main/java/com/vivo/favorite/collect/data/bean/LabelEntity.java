/*
 * Represents one label with id, text, deleted and dirty flags, update time and two int markers,
 * and can travel through an Android Parcel. Equality and hashing look only at the label text, so
 * entities with different ids but the same text are treated as one in sets and in equals-based
 * lookups. The write order in writeToParcel and the read order in the Parcel constructor must stay
 * identical, field for field.
 */
package com.vivo.favorite.collect.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.Objects;

public class LabelEntity implements Parcelable {

    public static final Creator<LabelEntity> CREATOR = new Creator<LabelEntity>() {
        @Override
        public LabelEntity createFromParcel(Parcel in) {
            return new LabelEntity(in);
        }

        @Override
        public LabelEntity[] newArray(int size) {
            return new LabelEntity[size];
        }
    };
    Long id;
    String label;
    int deleted;//是否被删除
    int dirty;//是否是脏数据（true 新增 false 原始数据）
    long updateTime;
    /**
     * Both markers default to 0; only the four-argument constructor and the setters change them.
     */
    int isInsertLabel = 0;
    int isNewCreate = 0;//是否是新建标签

    /**
     * A no-arg instance starts with deleted 0 and dirty 1, while the (id, label) constructors set
     * dirty 0 and the five-argument one takes both flags from the caller.
     */
    public LabelEntity() {
        deleted = 0;
        dirty = 1;
    }

    public LabelEntity(Long id, String label) {
        this.id = id;
        this.label = label;
        this.deleted = 0;
        this.dirty = 0;
    }

    public LabelEntity(Long id, String label, int isInsertLabel, int isNewCreate) {
        this.id = id;
        this.label = label;
        this.deleted = 0;
        this.dirty = 0;
        this.isInsertLabel = isInsertLabel;
        this.isNewCreate = isNewCreate;
    }

    public LabelEntity(Long id, String label, int deleted, int dirty,
                       long updateTime) {
        this.id = id;
        this.label = label;
        this.deleted = deleted;
        this.dirty = dirty;
        this.updateTime = updateTime;
    }

    private LabelEntity(Parcel in) {
        // These defaults match the no-arg constructor, and the reads below overwrite them.
        deleted = 0;
        dirty = 1;
        try {
            // A null id is written as 0, so an entity parcelled without an id comes back with id
            // 0L, not null. If this step throws, the error is logged and id stays null while the
            // remaining fields are still read.
            id = Long.parseLong(in.readLong() + "");
        } catch (Exception e) {
            LogUtils.logError("LabelEntity", "error: " + e.getMessage());
        }
        label = in.readString();
        deleted = in.readInt();
        dirty = in.readInt();
        updateTime = in.readLong();
        isInsertLabel = in.readInt();
        isNewCreate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof LabelEntity) {
            LabelEntity label = (LabelEntity) o;
            // Objects.equals makes two entities with null labels equal, and ids are never
            // compared: label "work" with id 1 equals label "work" with id 7.
            return Objects.equals(label.label, this.label);
        } else {
            return false;
        }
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

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal entities share a hash; a null label
        // hashes to 0.
        return Objects.hashCode(label);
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

    @Override
    public String toString() {
        return "Label{" + "id=" + id + ", label='" + label + "'}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeLong needs a primitive, so a null id becomes 0 here.
        parcel.writeLong(this.id != null ? this.id.longValue() : 0);
        parcel.writeString(this.label);

        parcel.writeInt(this.deleted);
        parcel.writeInt(this.dirty);
        parcel.writeLong(this.updateTime);
        parcel.writeInt(this.isInsertLabel);
        parcel.writeInt(this.isNewCreate);

    }
}
