/*
 * Data holder for one AIE card: its type, id, slot list and the lists of front and back image
 * addresses, exposed only through getter and setter pairs. Lists are kept by reference, so a
 * caller that mutates a list it passed in or got back also changes this bean.
 */
package com.vivo.favorite.persondata.db.bean.aie;

import java.util.List;

/**
 * AIE 卡证对象
 */
public class AieCardInfoBean {
    /**
     * 卡附属信息
     */
    private List<AieSlotBean> cardSlots;
    /**
     * 卡类型
     */
    private String cardType;
    /**
     * 卡证id
     */
    private String cardId;
    /**
     * 卡证正面图片地址列表
     */
    private List<String> frontUriList;
    /**
     * 卡证反面图片地址列表
     */
    private List<String> backUriList;

    public List<String> getBackUriList() {
        return backUriList;
    }

    public String getCardId() {
        return cardId;
    }

    public List<AieSlotBean> getCardSlots() {
        return cardSlots;
    }

    public String getCardType() {
        return cardType;
    }

    public List<String> getFrontUriList() {
        return frontUriList;
    }

    public void setBackUriList(List<String> backUriList) {
        this.backUriList = backUriList;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardSlots(List<AieSlotBean> cardSlots) {
        this.cardSlots = cardSlots;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setFrontUriList(List<String> frontUriList) {
        this.frontUriList = frontUriList;
    }
}
