/*
 * Holds one relationship type tied to a person: its own id, the owning person's id, a type id, a
 * display name and a flag marking it as a default type. It is Parcelable, and the parcel order
 * (id, type id, name, flag, person id) follows the constructor's argument order, not the field
 * declaration order.
 */
package com.vivo.favorite.persondata.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc : 自定义关系类型
 *
 */
public class RelationshipType implements Parcelable {

    // id 关系uuid
    private String id;

    // personId 用户uuid
    private String personId;

    // relationshipTypeId 关系类型id
    private String relationshipTypeId;

    // relationshipTypeName 关系类型名称
    private String relationshipTypeName;

    // isDefault 是否是默认类型
    private boolean isDefault;

    /**
     * personId is the last argument, unlike its place among the fields; the no-argument
     * constructor leaves all strings null and the flag false.
     */
    public RelationshipType(String id, String relationshipTypeId, String relationshipTypeName, boolean isDefault, String personId) {
        this.id = id;
        this.relationshipTypeId = relationshipTypeId;
        this.relationshipTypeName = relationshipTypeName;
        this.isDefault = isDefault;
        this.personId = personId;
    }

    public RelationshipType() {
    }

    /**
     * Must read in the order writeToParcel writes; swapping two string reads would silently
     * exchange their values, since both are plain strings.
     */
    protected RelationshipType(Parcel in) {
        id = in.readString();
        relationshipTypeId = in.readString();
        relationshipTypeName = in.readString();
        isDefault = in.readBoolean();
        personId = in.readString();
    }

    public static final Creator<RelationshipType> CREATOR = new Creator<RelationshipType>() {
        @Override
        public RelationshipType createFromParcel(Parcel in) {
            return new RelationshipType(in);
        }

        @Override
        public RelationshipType[] newArray(int size) {
            return new RelationshipType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * getIsDefault and isDefault return the same field, as setIsDefault and setDefault both write
     * it, so either pair may be used.
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    public String getPersonId() {
        return personId;
    }

    public String getRelationshipTypeId() {
        return relationshipTypeId;
    }

    public String getRelationshipTypeName() {
        return relationshipTypeName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setRelationshipTypeId(String relationshipTypeId) {
        this.relationshipTypeId = relationshipTypeId;
    }

    public void setRelationshipTypeName(String relationshipTypeName) {
        this.relationshipTypeName = relationshipTypeName;
    }

    /**
     * The flag is written with writeBoolean and read back with readBoolean in the fourth slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(relationshipTypeId);
        dest.writeString(relationshipTypeName);
        dest.writeBoolean(isDefault);
        dest.writeString(personId);
    }
}
