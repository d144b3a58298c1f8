/*
 * Models one card recognition result: the uploaded image's id, the card type, the recognised field
 * entries, and the role info naming whose card it is.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.vivo.favorite.base.utils.StringUtil;

import java.util.List;

/**
 * 卡片识别结果的json对象
 */
public class CardJsonBean {

    /**
     * 上传卡图片的id
     */
    private String imageId;

    /**
     * 卡的类型
     */
    private String imageType;

    /**
     * 卡内容信息
     */
    private List<CardImageValueBean> imageValue;

    /**
     * 识别证件人的人物关系
     */
    private CardImageRoleInfoBean roleInfo;


    /**
     * Id and type are passed through nullToEmpty and trimmed, so stray whitespace from the
     * recognition JSON does not reach comparisons.
     */
    public String getImageId() {
        return StringUtil.nullToEmpty(imageId).trim();
    }

    public String getImageType() {
        return StringUtil.nullToEmpty(imageType).trim();
    }

    /**
     * Unlike the text getters, the list and the role info below are returned as stored and may be
     * null.
     */
    public List<CardImageValueBean> getImageValue() {
        return imageValue;
    }

    public CardImageRoleInfoBean getRoleInfo() {
        return roleInfo;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setImageValue(List<CardImageValueBean> imageValue) {
        this.imageValue = imageValue;
    }

    public void setRoleInfo(CardImageRoleInfoBean roleInfo) {
        this.roleInfo = roleInfo;
    }
}
