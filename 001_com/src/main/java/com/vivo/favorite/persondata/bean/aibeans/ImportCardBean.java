/*
 * Represents one row of the import list and implements MultiItemEntity so the list adapter picks
 * the row layout from getItemType: a card title, a visible card field or a hidden one. Values the
 * UI reacts to are public observable holders: the person name, the property value, the selection
 * state starting true and the already-exists flag starting false. The other fields have plain
 * accessors. Besides the display names, a row keeps the card type, image uri, split first and last
 * name, the matching stored PersonCard, its position in this import and an edit type.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.ui.fragment.credentialdetail.CredentialDetailConstants;

/**
 * 导入时展示的卡片信息项
 */
public class ImportCardBean implements MultiItemEntity {
    /**
     * Used only as a holder of int constants; with no retention or target it does not restrict
     * what setItemType accepts.
     */
    public @interface ImportCardItemType {
        /**
         * Title rows head each card's group.
         */
        int CARD_TITLE = 0;                         // 卡片标题
        int CARD_INFO = 1;                          // 卡片信息
        /**
         * A hidden field row keeps its data but is shown with the hidden layout.
         */
        int CARD_INFO_HIDDEN = 2;                   // 隐藏的卡片信息
    }

    /**
     * 列表项类型
     */
    @ImportCardItemType
    private int itemType;

    /**
     * 人名
     */
    public CustomObservableString personName = new CustomObservableString("");

    /**
     * 卡内属性名key
     */
    private String propertyName;

    /**
     * 卡内属性名的展示文字
     */
    private String propertyStrName;

    /**
     * 卡内属性对应的属性值
     */
    public CustomObservableString propertyValue = new CustomObservableString("");

    /**
     * 卡对应的类型（如：身份证）
     */
    private String cardType;

    /**
     * 是否被选中
     */
    public CustomObservableBoolean isSelected = new CustomObservableBoolean(true);

    /**
     * 是否是最后一个元素
     */
    private boolean isLastItem = false;

    /**
     * 使用imageUri来生成本地图片
     */
    private String imageUri;

    /**
     * 是否本地已经存在该属性
     */
    public CustomObservableBoolean isExistValue = new CustomObservableBoolean(false);

    /**
     * 姓名中的名
     */
    private String firstName;

    /**
     * 姓名中的姓
     */
    private String lastName;

    /**
     * 本地已经存在的卡片
     */
    private PersonCard oldPersonCard;

    /**
     * 在本次导入中的位置Index
     */
    private int positionUnique;

    /**
     * 编辑类型
     */
    @CredentialDetailConstants
    private int editType;

    /**
     * Plain getters return fields as stored; the text fields are null until set.
     */
    public String getCardType() {
        return cardType;
    }

    public int getEditType() {
        return editType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * Required by MultiItemEntity; the adapter reads it to choose the row's view type, so it
     * should hold one of the ImportCardItemType constants.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLastName() {
        return lastName;
    }

    public PersonCard getOldPersonCard() {
        return oldPersonCard;
    }

    public int getPositionUnique() {
        return positionUnique;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyStrName() {
        return propertyStrName;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Sets the layout type; takes any int.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The flag starts false and only changes through this setter.
     */
    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Stays null when no stored card matches this row.
     */
    public void setOldPersonCard(PersonCard oldPersonCard) {
        this.oldPersonCard = oldPersonCard;
    }

    /**
     * An index within the current import, so it is only meaningful for the import that set it.
     */
    public void setPositionUnique(int positionUnique) {
        this.positionUnique = positionUnique;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyStrName(String propertyStrName) {
        this.propertyStrName = propertyStrName;
    }
}
