/*
 * Carries one recognised card field as a name/value pair plus optional extra entries; both text
 * getters pass the stored value through nullToEmpty and trim it before returning.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.vivo.favorite.base.utils.StringUtil;

import java.util.List;

/**
 * 卡片字段信息名称和值
 */
public class CardImageValueBean {
    /**
     * 字段名称，如：准考证号：
     */
    private String name;
    /**
     * 字段值：如：12345
     */
    private String value;


    /**
     * 字段的附加信息
     */
    private List<CardImageExtraBean> extra;

    /**
     * Returned as stored, so it stays null when no extra entries were set.
     */
    public List<CardImageExtraBean> getExtra() {
        return extra;
    }

    public String getName() {
        return StringUtil.nullToEmpty(name).trim();
    }

    public String getValue() {
        return StringUtil.nullToEmpty(value).trim();
    }


    public void setExtra(List<CardImageExtraBean> extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
