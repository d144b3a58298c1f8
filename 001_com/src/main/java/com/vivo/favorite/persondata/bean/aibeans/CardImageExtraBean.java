/*
 * Stores a label and an sName/sValue pair. Each getter passes its field through
 * StringUtil.nullToEmpty and trims it, while setters store the raw string, so values are
 * normalised only when read.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.vivo.favorite.base.utils.StringUtil;

public class CardImageExtraBean {

    private String label;
    private String sName;
    private String sValue;

    public String getLabel() {
        return StringUtil.nullToEmpty(label).trim();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getsName() {
        return StringUtil.nullToEmpty(sName).trim();
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsValue() {
        return StringUtil.nullToEmpty(sValue).trim();
    }

    public void setsValue(String sValue) {
        this.sValue = sValue;
    }
}
