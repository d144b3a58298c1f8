/*
 * Plain data record of a Long id, a config key and two strings named filters and contains. It is
 * filled either all at once through the four-argument constructor or one field at a time through
 * the setters.
 */
package com.vivo.favorite.collect.catcher.bean.html;

public class ConfigHtmlArticleDbBean {
    private Long id;
    private String configKey;
    private String filters;
    private String contains;

    /**
     * Takes the fields in the order id, configKey, filters, contains and stores them exactly as
     * given, nulls included.
     */
    public ConfigHtmlArticleDbBean (Long id, String configKey, String filters, String contains) {
        this.id = id;
        this.configKey = configKey;
        this.filters = filters;
        this.contains = contains;
    }

    public ConfigHtmlArticleDbBean () {
    }

    public String getConfigKey () {
        return this.configKey;
    }

    public String getContains () {
        return this.contains;
    }

    public String getFilters () {
        return this.filters;
    }

    public Long getId () {
        return this.id;
    }

    public void setConfigKey (String configKey) {
        this.configKey = configKey;
    }

    public void setContains (String contains) {
        this.contains = contains;
    }

    public void setFilters (String filters) {
        this.filters = filters;
    }

    public void setId (Long id) {
        this.id = id;
    }
}
