/*
 * Holds one form field to be filled: its card and field type, display names, a starting value and
 * the on-screen input View bound to it. Setting the field type also derives the important and name
 * flags. Text is read back from the bound view and written into it, and only edit-style and
 * select-style item views take part.
 */
package com.vivo.favorite.persondata.fillform.bean;

import android.text.TextUtils;
import android.view.View;

import com.vivo.favorite.persondata.view.IdCardItemEditView;
import com.vivo.favorite.persondata.view.IdCardItemSelectView;

public class MatchFillDataBean {
    private String id;

    private int cardType;// 卡类型
    private int fieldType;// 字段类型，如身份证号
    private String baseFieldName;
    private String name;
    private boolean isImportant;// 是否关键内容
    private boolean isNameField;// 是否是姓名类型
    private String startValue;

    /**
     * May be null or any View, but only IdCardItemEditView and IdCardItemSelectView are read or
     * written; other view types are ignored.
     */
    private View itemView;// 输入框view
    private String baseCardId;

    public String getId() {
        return id;
    }

    public int getCardType() {
        return cardType;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getBaseFieldName() {
        return baseFieldName;
    }

    public String getName() {
        return name;
    }

    public String getStartValue() {
        return startValue;
    }

    public View getItemView() {
        return itemView;
    }

    public String getBaseCardId() {
        return baseCardId;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public boolean isNameField() {
        return isNameField;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * isImportant and isNameField are set only here, so setFieldType must be called for either
     * flag to be true. Every name-field code is also in the important set, so isNameField true
     * implies isImportant true.
     */
    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
        //关键字段
        this.isImportant = fieldType == 1 || fieldType == 20113 || fieldType == 20103 || fieldType == 20201
                || fieldType == 20202 || fieldType == 20203 || fieldType == 20204 || fieldType == 20205
                || fieldType == 20215 || fieldType == 20216 || fieldType == 20301 || fieldType == 20401
                || fieldType == 20402 || fieldType == 20403 || fieldType == 20601 || fieldType == 20603
                || fieldType == 20701 || fieldType == 20703;

        //姓名字段
        this.isNameField = fieldType == 1 || fieldType == 20113 || fieldType == 20401 || fieldType == 20603
                || fieldType == 20703;
    }

    public void setBaseFieldName(String baseFieldName) {
        this.baseFieldName = baseFieldName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setBaseCardId(String baseCardId) {
        this.baseCardId = baseCardId;
    }

    /**
     * Returns the trimmed text of the bound view, or an empty string when no view is bound or it
     * is neither supported type; an edit view showing "  abc " gives "abc".
     */
    public String getLastTextValueStr() {
        if(itemView == null) {
            return "";
        }
        if (itemView instanceof IdCardItemEditView) {
            return ((IdCardItemEditView) itemView).getValueEditText().getText().toString().trim();
        }
        if (itemView instanceof IdCardItemSelectView) {
            return ((IdCardItemSelectView) itemView).getValueTextView().getText().toString().trim();
        }
        return "";
    }

    /**
     * Null or empty values are dropped, so this cannot clear a field. An edit view takes the value
     * through setValueAndValidate and a select view through updateValueView; any other view is
     * left unchanged.
     */
    public void setValueView(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if (itemView instanceof IdCardItemEditView) {
            ((IdCardItemEditView) itemView).setValueAndValidate(value);
        } else if (itemView instanceof IdCardItemSelectView) {
            ((IdCardItemSelectView) itemView).updateValueView(value);
        }
    }

    /**
     * Prints the view's current text, through getLastTextValueStr, instead of the View object;
     * isNameField is not included.
     */
    @Override
    public String toString() {
        return "MatchFillDataBean{" +
                "id='" + id + '\'' +
                ", cardType=" + cardType +
                ", fieldType=" + fieldType +
                ", baseFieldName='" + baseFieldName + '\'' +
                ", name='" + name + '\'' +
                ", isImportant=" + isImportant +
                ", startValue='" + startValue + '\'' +
                ", itemView=" + getLastTextValueStr() +
                ", baseCardId='" + baseCardId + '\'' +
                '}';
    }
}
