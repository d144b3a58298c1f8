/*
 * Holds a company address as a free-text detail line plus an array of district names, with element
 * 0 read as province, 1 as city and 2 as area. It answers autofill keys with the joined address,
 * the detail alone, the whole joined district, or a single district level. It builds at most one
 * slot, holding the joined address.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;

public class CompanyAddress implements ICardInfo {

    private String detailAddress;
    private String[] district;

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String[] getDistrict() {
        return district;
    }

    public void setDistrict(String[] district) {
        this.district = district;
    }

    /**
     * Each level getter checks the array length first, so a null or short district gives an empty
     * string instead of an index error.
     */
    public String getProvinceName() {
        if (district != null && district.length > 0) {
            return district[0];
        }
        return "";
    }

    public String getCityName() {
        if (district != null && district.length > 1) {
            return district[1];
        }
        return "";
    }

    public String getAreaName() {
        if (district != null && district.length > 2) {
            return district[2];
        }
        return "";
    }

    /**
     * key is dereferenced in the first two comparisons, so a null key throws; unknown keys give an
     * empty string.
     */
    @Override
    public String getValueByAIKey(String key) {
        String value = "";

        if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress))) {
            value = detailAddress;
            // District names are joined with no separator and a space goes before the detail:
            // district {"A","B","C"} with detail "D" gives "ABC D". With no district, the detail
            // is returned as is, which may be null.
            if (district != null && district.length > 0) {
                if (!TextUtils.isEmpty(detailAddress)) {
                    value = String.join("", district) + " " + detailAddress;
                } else {
                    value = String.join("", district);
                }
            }
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress_detail))) {
            value = detailAddress;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress_province))) {
            // The province key returns the whole joined district, not only element 0;
            // getProvinceName serves the single-province key.
            if (district != null && district.length > 0) {
                value = String.join("", district);
            }
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_province).equals(key)) {
            value = getProvinceName();
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_city).equals(key)) {
            value = getCityName();
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_area).equals(key)) {
            value = getAreaName();
        }
        return value;
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> aieSlotBeans = new ArrayList<>();
        String value = detailAddress;
        if (district != null && district.length > 0) {
            if (!TextUtils.isEmpty(detailAddress)) {
                value = String.join("", district) + " " + detailAddress;
            } else {
                value = String.join("", district);
            }
        }
        // The slot is added only when the joined address is non-empty.
        if (!TextUtils.isEmpty(value)) {
            aieSlotBeans.add(new AieSlotBean("companyAddress",
                    ResourceUtils.getString(R.string.personalCompanyAddress),
                    "String", value));
        }
        return aieSlotBeans;
    }

    @Override
    public String getClickSelectValue(String key) {

        return "";
    }
}
