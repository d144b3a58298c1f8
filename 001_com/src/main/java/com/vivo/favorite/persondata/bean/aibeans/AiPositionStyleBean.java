/*
 * Holds one card style and passes it between Android components as a Parcelable: its id, type,
 * name, radio value, a list of result entries and a list of lists of such entries. Only id,
 * cardType, cardName, radio and the two result lists cross a Parcel, while sourceList and
 * selectCardPosition live only in memory. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AiPositionStyleBean implements Parcelable {

    private String id;
    private int cardType;
    private String cardName;
    private List<String> sourceList;
    private List<AiResultPositionBean> aiResultPositionBeans;
    private List<List<AiResultPositionBean>> aiValueList;
    private int selectCardPosition;

    private int radio;

    public AiPositionStyleBean() {
    }

    /**
     * Reads fields in writeToParcel's order, and swapping two reads would shift every later value.
     * sourceList and selectCardPosition are not read, so they stay null and 0 here.
     */
    protected AiPositionStyleBean(Parcel in) {
        id = in.readString();
        cardType = in.readInt();
        cardName = in.readString();
        radio = in.readInt();

        aiResultPositionBeans = new ArrayList<>();
        in.readList(aiResultPositionBeans, AiResultPositionBean.class.getClassLoader());

        // aiValueList is rebuilt as a fresh outer list, and the class loader given is the one used
        // to restore the beans inside its inner lists.
        aiValueList = new ArrayList<>();
        in.readList(aiValueList, AiResultPositionBean.class.getClassLoader());
    }

    /**
     * Android calls CREATOR to rebuild single beans and bean arrays from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<AiPositionStyleBean> CREATOR = new Creator<AiPositionStyleBean>() {
        @Override
        public AiPositionStyleBean createFromParcel(Parcel in) {
            return new AiPositionStyleBean(in);
        }

        @Override
        public AiPositionStyleBean[] newArray(int size) {
            return new AiPositionStyleBean[size];
        }
    };

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public List<String> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<String> sourceList) {
        this.sourceList = sourceList;
    }

    public List<AiResultPositionBean> getAiResultPositionBeans() {
        return aiResultPositionBeans;
    }

    public void setAiResultPositionBeans(List<AiResultPositionBean> aiResultPositionBeans) {
        this.aiResultPositionBeans = aiResultPositionBeans;
    }

    public List<List<AiResultPositionBean>> getAiValueList() {
        return aiValueList;
    }

    public void setAiValueList(List<List<AiResultPositionBean>> aiValueList) {
        this.aiValueList = aiValueList;
    }

    public int getSelectCardPosition() {
        return selectCardPosition;
    }

    public void setSelectCardPosition(int selectCardPosition) {
        this.selectCardPosition = selectCardPosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRadio() {
        return radio;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    /**
     * Makes new ArrayList containers for aiResultPositionBeans and sourceList, but the entry beans
     * inside are the same objects, so editing an entry through the copy also changes the original.
     * aiValueList and selectCardPosition are not copied and stay null and 0, and a null list stays
     * null in the copy.
     */
    public AiPositionStyleBean copy() {
        AiPositionStyleBean bean = new AiPositionStyleBean();
        bean.setId(id);
        bean.setCardName(cardName);
        bean.setCardType(cardType);
        bean.setRadio(radio);

        if (aiResultPositionBeans != null) {
            bean.setAiResultPositionBeans(new ArrayList<>(aiResultPositionBeans));
        }

        if (sourceList != null) {
            bean.setSourceList(new ArrayList<>(sourceList));
        }

        return bean;
    }

    @Override
    public String toString() {
        return "AiPositionStyleBean{" +
                "cardType=" + cardType +
                ", cardName='" + cardName + '\'' +
                ", sourceList=" + sourceList +
                ", aiResultPositionBeans=" + aiResultPositionBeans +
                ", aiValueList=" + aiValueList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor, so a new field must be added at
     * the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(cardType);
        dest.writeString(cardName);
        dest.writeInt(radio);

        dest.writeList(aiResultPositionBeans);
        dest.writeList(aiValueList);
    }
}
