/*
 * Holds a single phone number and exposes it both as an AIE slot and as the auto-fill value for
 * the basic phone key. It offers no selectable values.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;

public class Phone implements ICardInfo {
    private String phoneNumber;
    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> aieSlotList=new ArrayList<>();
        if (!TextUtils.isEmpty(phoneNumber)) {
            aieSlotList.add(new AieSlotBean("phoneNumber",ResourceUtils.getString(R.string.phone),"String",phoneNumber));
        }
        return aieSlotList;
    }

    @Override
    public String getClickSelectValue(String errorKey) {
        return "";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getValueByAIKey(String errorKey) {
        // errorKey must be non-null because equals is called on it. A matching key returns the
        // stored number even when that number is null, and any other key returns an empty string.
        if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicPhone))) {
            return phoneNumber;
        }
        return "";
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
