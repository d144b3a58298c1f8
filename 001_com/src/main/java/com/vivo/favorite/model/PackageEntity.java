/*
 * Pairs a package name with its display label, an id and a status int, and makes these records
 * sortable and parcelable. compareTo orders entities by package name, so sorting a list of them
 * yields name order. writeToParcel and the private Parcel constructor share a fixed four-field
 * positional order: id, name, label, status.
 */
package com.vivo.favorite.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PackageEntity implements Comparable<PackageEntity>, Parcelable {
    public PackageEntity(Long id, String packageName, String packageLabel, int status) {
        this.id = id;
        this.packageName = packageName;
        this.packageLabel = packageLabel;
        this.status = status;
    }

    public PackageEntity() {
    }

    Long id;
    String packageName;
    String packageLabel;
    /**
     * Plain int status copied through the parcel; this class does not interpret it.
     */
    int status;

    public Long getId() {
        return id;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Package{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", packageLabel='" + packageLabel + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int compareTo(@NonNull PackageEntity packageEntity) {
        // Uses String.compareTo, which is case-sensitive: "com.b" sorts before "com.c", and at the
        // same position any uppercase letter sorts before any lowercase one. Both package names
        // must be non-null.
        return getPackageName().compareTo(packageEntity.getPackageName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(packageName);
        dest.writeString(packageLabel);
        dest.writeInt(status);
    }

    /**
     * Reads id, name, label and status in the same order writeToParcel writes them.
     */
    private PackageEntity(Parcel in) {
        this.id = in.readLong();
        this.packageName = in.readString();
        this.packageLabel = in.readString();
        this.status = in.readInt();
    }

    /**
     * The Parcelable contract requires this to rebuild instances and arrays of this type.
     */
    public static final Creator<PackageEntity> CREATOR = new Creator<PackageEntity>() {
        @Override
        public PackageEntity createFromParcel(Parcel source) {
            return new PackageEntity(source);
        }

        @Override
        public PackageEntity[] newArray(int size) {
            return new PackageEntity[size];
        }
    };
}
