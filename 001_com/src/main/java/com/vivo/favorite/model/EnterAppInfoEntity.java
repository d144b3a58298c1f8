/*
 * Holds eleven descriptive fields for an app as a mutable bean that can travel as a Parcelable:
 * package and class names, a ComponentName, two int types, an event type, a type hint, an icon
 * name, a description and two toast texts. Callers fill it through setters and read it through
 * getters. writeToParcel flattens the fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.vivo.favorite.model;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

public class EnterAppInfoEntity implements Parcelable {

    /**
     * Parcel and Intent extras use this to rebuild instances, and newArray lets the platform build
     * typed arrays when a list of entities is unparcelled.
     */
    public static final Creator<EnterAppInfoEntity> CREATOR = new Creator<EnterAppInfoEntity>() {
        @Override
        public EnterAppInfoEntity createFromParcel(Parcel in) {
            return new EnterAppInfoEntity(in);
        }

        @Override
        public EnterAppInfoEntity[] newArray(int size) {
            return new EnterAppInfoEntity[size];
        }
    };
    private String typeHint;
    private String toastCancelText;
    private String toastConfirmText;
    private String className;
    private int type;
    private String eventType;
    private String packageName;
    private int activityType;
    private ComponentName componentName;
    private String contentDescription;
    private String iconName;

    public EnterAppInfoEntity() {
    }

    /**
     * Reads must follow writeToParcel exactly. Strings and ints share one stream, so adding,
     * removing or reordering a field on only one side shifts every later value into the wrong
     * field.
     */
    protected EnterAppInfoEntity(Parcel in) {
        typeHint = in.readString();
        toastCancelText = in.readString();
        toastConfirmText = in.readString();
        className = in.readString();
        type = in.readInt();
        eventType = in.readString();
        packageName = in.readString();
        activityType = in.readInt();
        // Passes ComponentName's class loader so the nested Parcelable can be created; a null
        // written by writeParcelable reads back as null.
        componentName = in.readParcelable(ComponentName.class.getClassLoader());
        contentDescription = in.readString();
        iconName = in.readString();
    }

    public int getActivityType() {
        return activityType;
    }

    public String getClassName() {
        return className;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getEventType() {
        return eventType;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToastCancelText() {
        return toastCancelText;
    }

    public String getToastConfirmText() {
        return toastConfirmText;
    }

    public int getType() {
        return type;
    }

    public String getTypeHint() {
        return typeHint;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setIconName(final String iconName) {
        this.iconName = iconName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setToastCancelText(String toastCancelText) {
        this.toastCancelText = toastCancelText;
    }

    public void setToastConfirmText(String toastConfirmText) {
        this.toastConfirmText = toastConfirmText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeHint(String typeHint) {
        this.typeHint = typeHint;
    }

    @Override
    public int describeContents() {
        // 0 states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Every value, the ints and ComponentName included, is wrapped in single quotes, and null
        // fields print as null.
        return "EnterAppInfoEntity{" +
                "typeHint='" + typeHint + '\'' +
                ", toastCancelText='" + toastCancelText + '\'' +
                ", toastConfirmText='" + toastConfirmText + '\'' +
                ", className='" + className + '\'' +
                ", type='" + type + '\'' +
                ", eventType='" + eventType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", activityType='" + activityType + '\'' +
                ", componentName='" + componentName + '\'' +
                ", contentDescription='" + contentDescription + '\'' +
                ", iconName='" + iconName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads, so both lists must
        // change together when a field is added.
        dest.writeString(typeHint);
        dest.writeString(toastCancelText);
        dest.writeString(toastConfirmText);
        dest.writeString(className);
        dest.writeInt(type);
        dest.writeString(eventType);
        dest.writeString(packageName);
        dest.writeInt(activityType);
        // The flags are passed through so ComponentName is written with the same hints as this
        // object.
        dest.writeParcelable(componentName, flags);
        dest.writeString(contentDescription);
        dest.writeString(iconName);
    }
}
