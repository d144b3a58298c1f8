/*
 * Mutable holder for three string settings. A field left null counts as unset, and
 * MetaConfigManager then falls back to its next source.
 */
package com.vivo.risk.metamark.config;

public class MetaConfig {

    private String aigcKey;
    private String bizCode;
    private String usci;

    public String getAigcKey() {
        return this.aigcKey;
    }

    public String getBizCode() {
        return this.bizCode;
    }

    public String getUsci() {
        return this.usci;
    }

    public void setAigcKey(final String aigcKey) {
        this.aigcKey = aigcKey;
    }

    public void setBizCode(final String bizCode) {
        this.bizCode = bizCode;
    }

    public void setUsci(final String usci) {
        this.usci = usci;
    }
}
