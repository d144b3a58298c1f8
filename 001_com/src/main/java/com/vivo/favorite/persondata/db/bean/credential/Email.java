/*
 * Wraps a single email string for autofill: it answers only the basic email key, builds at most
 * one labelled slot, and offers no dropdown value.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱
 */
public class Email implements ICardInfo {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getValueByAIKey(String key) {
        // key is dereferenced, so a null key throws; any other key gives an empty string, while
        // the email key can return null when unset.
        return key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicEmail)) ? email : "";
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> aieSlotBeans = new ArrayList<>();
        // No slot is created for a null or empty email.
        if (!TextUtils.isEmpty(email)) {
            aieSlotBeans.add(new AieSlotBean("email",
                    ResourceUtils.getString(R.string.personalEmail),
                    "String", email));
        }
        return aieSlotBeans;
    }

    @Override
    public String getClickSelectValue(String key) {
        return "";
    }
}
