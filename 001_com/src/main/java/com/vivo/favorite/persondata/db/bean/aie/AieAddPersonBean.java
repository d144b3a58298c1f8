/*
 * Plain data holder for a person added through AIE. It carries the name, the relation to the user,
 * linked cards, person slots, a timestamp and a person id, each reached only through a getter and
 * setter pair. The lists are stored and returned by reference, so changes made through a returned
 * list show up in the bean.
 */
package com.vivo.favorite.persondata.db.bean.aie;

import java.util.List;

/**
 * AIE 添加人物对象
 */
public class AieAddPersonBean {
    /**
     * 姓名
     */
    private String name;

    /**
     * 与用户关系
     */
    private String relation;

    /**
     * 关联卡证列表
     */
    private List<AieCardInfoBean> cardInfo;
    /**
     * 人物附属信息
     */
    private List<AieSlotBean> personSlots;
    /**
     * 时间戳
     */
    private long time;
    /**
     * 人物id
     */
    private String personId;

    public List<AieCardInfoBean> getCardInfo() {
        return cardInfo;
    }

    public String getName() {
        return name;
    }

    public String getPersonId() {
        return personId;
    }

    public List<AieSlotBean> getPersonSlots() {
        return personSlots;
    }

    public String getRelation() {
        return relation;
    }

    public long getTime() {
        return time;
    }

    public void setCardInfo(List<AieCardInfoBean> cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonSlots(List<AieSlotBean> personSlots) {
        this.personSlots = personSlots;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * The timestamp is whatever the caller sets; unlike the delete bean, no constructor fills it
     * in.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
