/*
 * String constants for metamark configuration: key names that begin with CONFIG_PREFIX, plus two
 * default values.
 */
package com.vivo.risk.metamark;

public interface MetamarkConstants {
    public static final String AIGC_KEY = "";
    public static final String CONFIG_AIGC_KEY = "meta.aigc.key";
    public static final String CONFIG_BIZ_CODE = "meta.biz.code";
    public static final String CONFIG_PREFIX = "meta.";
    public static final String CONFIG_USCI = "meta.usci";
    public static final String CONFIG_USCI_DEFAULT_VALUE = "";
}
