/*
 * Holds a taxpayer's identification number, employer and employer address, and exposes them to
 * autofill lookups, slot export and a field check in the same pattern as SocialSecurityCard.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个税信息
 */
public class Taxation extends BaseCardInfo implements ICardInfo {

    private  String taxpayerNumber;//纳税人识别号
    private  String taxpayerUnit;//纳税人人单位
    private  String taxpayerUnitAddress;//纳税人单位详细地址

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public void setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
    }

    public String getTaxpayerUnit() {
        return taxpayerUnit;
    }

    public void setTaxpayerUnit(String taxpayerUnit) {
        this.taxpayerUnit = taxpayerUnit;
    }

    public String getTaxpayerUnitAddress() {
        return taxpayerUnitAddress;
    }

    public void setTaxpayerUnitAddress(String taxpayerUnitAddress) {
        this.taxpayerUnitAddress = taxpayerUnitAddress;
    }

    /**
     * Matches the key against three localized resource strings; a null key throws
     * NullPointerException, and a matched field that was never set returns null.
     */
    @Override
    public String getValueByAIKey(String key) {
        if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_payTaxesNumber))) {
            return  taxpayerNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_payTaxesUnit))) {
            return  taxpayerUnit;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_payTaxesUnitAddress))) {
            return  taxpayerUnitAddress;
        }
        // Keys outside the three tax fields return an empty string.
        return "";
    }

    @Override
    public String getClickSelectValue(String aiKey) {
        return "";
    }

    /**
     * Emits slots for taxpayerNumber, taxpayerUnit and taxpayerUnitAddress in that order and omits
     * any that are null or empty; a record with only the employer set yields one slot.
     */
    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(taxpayerNumber)) {
            list.add(new AieSlotBean("taxpayerNumber", ResourceUtils.getString(R.string.personalTaxIDNumber), "String", taxpayerNumber));
        }
        if (!TextUtils.isEmpty(taxpayerUnit)) {
            list.add(new AieSlotBean("taxpayerUnit", ResourceUtils.getString(R.string.personalTaxCompany), "String", taxpayerUnit));
        }
        if (!TextUtils.isEmpty(taxpayerUnitAddress)) {
            list.add(new AieSlotBean("taxpayerUnitAddress", ResourceUtils.getString(R.string.personalTaxCompanyAddress), "String", taxpayerUnitAddress));
        }
        return list;
    }

    /**
     * Returns the codes of fields that StringUtil.isInvalid rejects, in field order; if only the
     * address fails the result is [20503].
     */
    public List<Integer> checkTaxationProperties(){
        List<Integer> invalidProperties = new ArrayList<>();

        if(StringUtil.isInvalid(taxpayerNumber)){
            invalidProperties.add(20501);
        }
        if(StringUtil.isInvalid(taxpayerUnit)) {
            invalidProperties.add(20502);
        }
        if(StringUtil.isInvalid(taxpayerUnitAddress)){
            invalidProperties.add(20503);
        }

        return invalidProperties;
    }
}
