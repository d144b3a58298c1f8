/*
 * A Parcelable for one section of the visa fill page. It holds a type, a layout style, a title, a
 * subtitle, a title field and groups of field lists. Only type, title, subtitle, layoutStyle and
 * groups are parcelled, in that order. As a result, titleField is null on an instance rebuilt from
 * a Parcel.
 */
package com.vivo.favorite.persondata.visafill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VisaFillStyleBean implements Parcelable {
    private VisaFieldsBean titleField;
    /**
     * Each inner list is one group of VisaFieldsBean entries. Both list levels travel through
     * writeList and readList.
     */
    private List<List<VisaFieldsBean>> groups;
    private int type;
    private int layoutStyle;
    private String title;
    private String subtitle;

    public VisaFillStyleBean() {
    }

    /**
     * Reads in the same order as writeToParcel. groups is created before readList because readList
     * only appends to an existing list, so a null list written by writeList comes back empty.
     */
    protected VisaFillStyleBean(Parcel in) {
        type = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        layoutStyle = in.readInt();
        groups = new ArrayList<>();
        // The VisaFieldsBean class loader is passed so the nested Parcelable beans inside the
        // inner lists can be resolved.
        in.readList(this.groups, VisaFieldsBean.class.getClassLoader());
    }

    public static final Creator<VisaFillStyleBean> CREATOR = new Creator<VisaFillStyleBean>() {
        @Override
        public VisaFillStyleBean createFromParcel(Parcel in) {
            return new VisaFillStyleBean(in);
        }

        @Override
        public VisaFillStyleBean[] newArray(int size) {
            return new VisaFillStyleBean[size];
        }
    };

    public VisaFieldsBean getTitleField() {
        return this.titleField;
    }

    public List<List<VisaFieldsBean>> getGroups() {
        return this.groups;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return this.type;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setTitleField(VisaFieldsBean titleField) {
        this.titleField = titleField;
    }

    public void setGroups(List<List<VisaFieldsBean>> groups) {
        this.groups = groups;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(layoutStyle);
        // writeList writes each inner list as a generic value and each bean as a Parcelable
        // together with its class name.
        dest.writeList(groups);
    }
}
