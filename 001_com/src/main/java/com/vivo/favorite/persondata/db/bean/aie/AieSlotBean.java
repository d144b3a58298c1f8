package com.vivo.favorite.persondata.db.bean.aie;

/**
 * AIE 附属信息槽位：字段键、显示名、值类型（String、Float...）与字段值
 */
public class AieSlotBean {
    /**
     * 字段键
     */
    private String slotKey;
    /**
     * 字段显示名
     */
    private String slotName;
    /**
     * 值类型
     */
    private String slotType;
    /**
     * 字段值
     */
    private String slotValue;

    public AieSlotBean() {
    }

    public AieSlotBean(String slotKey, String slotName, String slotType, String slotValue) {
        this.slotKey = slotKey;
        this.slotName = slotName;
        this.slotType = slotType;
        this.slotValue = slotValue;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotType() {
        return slotType;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public String getSlotValue() {
        return slotValue;
    }

    public void setSlotValue(String slotValue) {
        this.slotValue = slotValue;
    }
}
