/*
 * Describes one item to highlight: the list row view type, the kind of information, and the person
 * card it belongs to. Through Parcelable it can go into Intents or Bundles. writeToParcel writes
 * the three fields, and the Parcel constructor reads them back in the same order.
 */
package com.vivo.favorite.persondata.bean.personinfobeans;

import android.os.Parcel;
import android.os.Parcelable;

public class HighlightInfo implements Parcelable {

    private int itemViewType;

    //信息具体是什么类型的
    private int infoType;

    //标识是哪个人的
    private String personCardId;


    public HighlightInfo(int itemViewType, int infoType, String personCardId) {
        this.itemViewType = itemViewType;
        this.infoType = infoType;
        this.personCardId = personCardId;
    }

    /**
     * Must read int, int, then String, exactly as writeToParcel writes them; reordering either
     * side silently swaps itemViewType and infoType.
     */
    protected HighlightInfo(Parcel in) {
        itemViewType = in.readInt();
        infoType = in.readInt();
        personCardId = in.readString();
    }

    /**
     * Leaves both ints at 0 and personCardId null until the setters are called.
     */
    public HighlightInfo() {
    }

    /**
     * Android locates this public static field by the name CREATOR when unmarshalling, so it must
     * keep that name.
     */
    public static final Creator<HighlightInfo> CREATOR = new Creator<HighlightInfo>() {
        @Override
        public HighlightInfo createFromParcel(Parcel in) {
            return new HighlightInfo(in);
        }

        @Override
        public HighlightInfo[] newArray(int size) {
            return new HighlightInfo[size];
        }
    };

    public int getInfoType() {
        return infoType;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getPersonCardId() {
        return personCardId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setPersonCardId(String personCardId) {
        this.personCardId = personCardId;
    }

    @Override
    public String toString() {
        // The closing brace comes before personCardId. For example, 2, 101 and "a1" print as
        // HighlightInfo{itemViewType = 2, infoType = 101}, personCardId = a1.
        return "HighlightInfo{" +
                "itemViewType = " + itemViewType +
                ", infoType = " + infoType +
                "}, personCardId = " + personCardId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemViewType);
        dest.writeInt(infoType);
        dest.writeString(personCardId);
    }
}
