/*
 * A Parcelable holder for one visa form field. It carries display texts, a type, a pattern, option
 * lists, a value and the user's selected values. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them. setSelectedValues fills the selection from a JSONArray.
 * copy duplicates the bean while sharing its lists.
 */
package com.vivo.favorite.persondata.visafill.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 签证页面的单个的字段名称和字段的type
 */
public class VisaFieldsBean implements Parcelable {
    private String fieldName; //字段名称
    private String placeholder; //占位符
    /**
     * An integer code whose meanings are not defined here. It is parcelled as an int.
     */
    private int type;
    private String pattern;
    private String tip; //提示语
    private String example; //例子
    private String label;
    private List<String> options;
    private List<String> subOptions;
    private String value;
    private List<String> selectedValues; //用户选中的select

    public VisaFieldsBean() {
    }

    /**
     * The read order must match writeToParcel: options, then selectedValues, then subOptions,
     * which differs from the declaration order. Changing one side without the other mixes up these
     * lists.
     */
    protected VisaFieldsBean(Parcel in) {
        fieldName = in.readString();
        placeholder = in.readString();
        type = in.readInt();
        pattern = in.readString();
        tip = in.readString();
        example = in.readString();
        label = in.readString();
        // A list that was null when written is read back as null.
        options = in.createStringArrayList();
        selectedValues = in.createStringArrayList();
        subOptions = in.createStringArrayList();
        value = in.readString();
    }

    public static final Creator<VisaFieldsBean> CREATOR = new Creator<VisaFieldsBean>() {
        @Override
        public VisaFieldsBean createFromParcel(Parcel in) {
            return new VisaFieldsBean(in);
        }

        @Override
        public VisaFieldsBean[] newArray(int size) {
            return new VisaFieldsBean[size];
        }
    };

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubOptions(List<String> subOptions) {
        this.subOptions = subOptions;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    /**
     * A null or empty array leaves the current selection unchanged rather than clearing it.
     * Otherwise the selection is replaced with a new list that skips empty entries. For example,
     * ["A", "", "B"] becomes [A, B].
     */
    public void setSelectedValues(JSONArray selectedValues) {
        if (null != selectedValues && selectedValues.length() != 0) {
            this.selectedValues = new ArrayList<>();
            try {
                for (int i = 0; i < selectedValues.length(); i++) {
                    String selectedValue = selectedValues.getString(i);
                    if (!TextUtils.isEmpty(selectedValue)) {
                        this.selectedValues.add(selectedValue);
                    }
                }
            } catch (Exception e) {
                // On failure the exception is only logged, and the list keeps the entries added
                // before the failing index.
                LogUtils.logVerbose("VisaFieldsBean", "getPersonValueField e:" + e);
            }
        }
    }

    /**
     * A shallow copy: options, selectedValues and subOptions are the same list objects. Changing a
     * list in the copy also changes it in the original.
     */
    public VisaFieldsBean copy() {
        VisaFieldsBean visaFieldsBean = new VisaFieldsBean();
        visaFieldsBean.fieldName = this.fieldName;
        visaFieldsBean.placeholder = this.placeholder;
        visaFieldsBean.type = this.type;
        visaFieldsBean.pattern = this.pattern;
        visaFieldsBean.tip = this.tip;
        visaFieldsBean.example = this.example;
        visaFieldsBean.label = this.label;
        visaFieldsBean.options = this.options;
        visaFieldsBean.selectedValues = this.selectedValues;
        visaFieldsBean.subOptions = this.subOptions;
        visaFieldsBean.value = this.value;
        return visaFieldsBean;
    }

    public String getPattern() {
        return pattern;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getValue() {
        return this.value;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getLabel() {
        return this.label;
    }

    public List<String> getSubOptions() {
        return this.subOptions;
    }

    public String getTip() {
        return this.tip;
    }

    public String getExample() {
        return this.example;
    }

    public List<String> getOptions() {
        return this.options;
    }

    public List<String> getSelectedValues() {
        return this.selectedValues;
    }


    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Any field added here must also be read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeString(placeholder);
        dest.writeInt(type);
        dest.writeString(pattern);
        dest.writeString(tip);
        dest.writeString(example);
        dest.writeString(label);
        dest.writeStringList(options);
        dest.writeStringList(selectedValues);
        dest.writeStringList(subOptions);
        dest.writeString(value);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
