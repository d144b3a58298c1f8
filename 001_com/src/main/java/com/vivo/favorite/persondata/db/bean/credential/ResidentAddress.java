/*
 * Holds a resident address as a district array plus free-text detail, and serves it as an AIE slot
 * and as auto-fill values. The array is read by position: index 0 is the province, 1 the city and
 * 2 the area. The full-address text is built the same way in getAieSlotList and getValueByAIKey.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;

public class ResidentAddress implements ICardInfo{
    private String detailAddress;
    private String[] district;

    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> aieSlotList=new ArrayList<>();
        String addressStr;
        // District parts are joined with no separator, and the detail is added after one space.
        // For example, {"A","B","C"} with detail "D" gives "ABC D". With no district, the detail
        // alone is used, and an empty result adds no slot.
        if(district!=null&&district.length>0){
            if(!TextUtils.isEmpty(detailAddress)){
                addressStr=String.join("",district)+" "+detailAddress;
            }else {
                addressStr=String.join("",district);
            }
        }else {
            addressStr=detailAddress;
        }
        if (!TextUtils.isEmpty(addressStr)) {
            aieSlotList.add(new AieSlotBean("address",ResourceUtils.getString(R.string.personalAddress),"String",addressStr));
        }
        return aieSlotList;
    }

    public String getAreaName() {
        // Returns an empty string, not null, when the array is missing or has fewer than three
        // elements. The city and province getters follow the same rule for their own index.
        if (district != null && district.length > 2) {
            return district[2];
        } else {
            return "";
        }
    }

    public String getCityName() {
        if (district != null && district.length > 1) {
            return district[1];
        } else {
            return "";
        }
    }

    @Override
    public String getClickSelectValue(String errorKey) {
        return "";
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String[] getDistrict() {
        return district;
    }

    public String getProvinceName() {
        if (district != null && district.length > 0) {
            return district[0];
        } else {
            return "";
        }
    }

    @Override
    public String getValueByAIKey(String errorKey) {
        String resValue = "";
        // errorKey must be non-null for this first comparison. An unknown key returns an empty
        // string.
        if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress))) {
            if (district != null && district.length > 0) {
                if (!TextUtils.isEmpty(detailAddress)) {
                    resValue = String.join("", district) + " " + detailAddress;
                } else {
                    resValue = String.join("", district);
                }
            } else {
                resValue = detailAddress;
            }
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_detail))) {
            resValue = detailAddress;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_province))) {
            // The province key returns every district part joined, city and area included. The
            // single-province key returns only index 0.
            if (district != null && district.length > 0) {
                resValue = String.join("", district);
            }
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_province).equals(errorKey)) {
            resValue = getProvinceName();
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_city).equals(errorKey)) {
            resValue = getCityName();
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_area).equals(errorKey)) {
            resValue = getAreaName();
        }
        return resValue;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistrict(String[] district) {
        this.district = district;
    }
}
