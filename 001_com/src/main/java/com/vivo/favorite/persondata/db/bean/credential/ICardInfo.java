/*
 * Declares what a credential card answers: display text for a chosen option, a field value by
 * label, and its slot beans.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.List;

public interface ICardInfo {
    /**
     * 根据选中下标得到选中值
     */
    String getClickSelectValue(String word);

    /**
     * 根据AI键得到字段对应值
     */
    String getValueByAIKey(String key);

    /**
     * 按照Type=[String,Float...]获取应用Aie所需属性
     */
    List<AieSlotBean> getAieSlotList();
}
