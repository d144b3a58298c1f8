/*
 * Names the four kinds of fill item, each paired with the lowercase string used in item data.
 */
package com.vivo.favorite.persondata.fillform;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.LogUtils;

public enum FillItemType {
    Input("input"),
    Click("click"),
    Select("select"),
    Submit("submit");

    private static final String TAG = "FillItemType";
    private String mValue;

    FillItemType(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return this.mValue;
    }

    @Nullable
    public static FillItemType from(String value) {
        if (TextUtils.isEmpty(value)) {
            LogUtils.logFatalWithThrowable(
                    TAG, "from empty value! value : " + value, new Throwable());
            return null;
        }

        for (FillItemType itemType : FillItemType.values()) {
            if (value.equals(itemType.getValue())) {
                return itemType;
            }
        }

        LogUtils.logFatalWithThrowable(
                TAG, "from invalid type! value : " + value, new Throwable());
        return null;
    }
}
