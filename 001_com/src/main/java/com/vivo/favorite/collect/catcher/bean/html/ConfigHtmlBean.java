/*
 * Plain data record linking a config key to an html index string under a Long id. Nothing is
 * checked or derived.
 */
package com.vivo.favorite.collect.catcher.bean.html;

public class ConfigHtmlBean {
    private Long id;
    private String configKey;
    private String htmlIndex;

    public ConfigHtmlBean (Long id, String configKey, String htmlIndex) {
        this.id = id;
        this.configKey = configKey;
        this.htmlIndex = htmlIndex;
    }

    /**
     * Leaves all three fields null until the setters assign them.
     */
    public ConfigHtmlBean () {
    }

    public String getConfigKey () {
        return this.configKey;
    }

    public String getHtmlIndex () {
        return this.htmlIndex;
    }

    public Long getId () {
        return this.id;
    }

    public void setConfigKey (String configKey) {
        this.configKey = configKey;
    }

    public void setHtmlIndex (String htmlIndex) {
        this.htmlIndex = htmlIndex;
    }

    public void setId (Long id) {
        this.id = id;
    }
}
