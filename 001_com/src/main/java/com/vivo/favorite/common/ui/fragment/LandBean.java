/*
 * Serializable holder pairing a string key with a flag and an array of package-info strings; @Keep
 * preserves it from shrinking. Equality and hashing use only the key, so beans with the same key
 * match regardless of value or pkgInfos.
 */
package com.vivo.favorite.common.ui.fragment;

import androidx.annotation.Keep;

import com.vivo.favorite.base.utils.StringUtil;

import java.io.Serializable;

@Keep
public class LandBean implements Serializable {
    private String key;
    private boolean value;
    private String[] pkgInfos;

    /**
     * No accessor sets or reads id; it is serialized with the other fields.
     */
    private long id;

    public LandBean() {

    }

    public LandBean(String key, String[] info, boolean value) {
        this.pkgInfos = info;
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LandBean && StringUtil.isEqual(((LandBean) obj).getKey(), getKey());
    }

    @Override
    public int hashCode() {
        // Falls back to identity hash when the key is null.
        return getKey() != null ? getKey().hashCode() : super.hashCode();
    }

    public String getKey() {
        return key;
    }

    public String[] getPkgInfos() {
        return pkgInfos;
    }

    public boolean getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPkgInfos(String[] pkgInfos) {
        this.pkgInfos = pkgInfos;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
