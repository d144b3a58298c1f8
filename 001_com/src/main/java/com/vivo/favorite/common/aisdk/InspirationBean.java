package com.vivo.favorite.common.aisdk;

import java.util.ArrayList;
import java.util.List;

/**
 * An inspiration the AI kit wrote from several collected items: its title, its text, the label it is filed under and
 * the database ids of the collections it was drawn from. A plain holder; every field keeps its default until set.
 */
public class InspirationBean {
    private String title;
    private String content;
    private String label;
    private List<Long> collectDbIds = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Long> getCollectDbIds() {
        return collectDbIds;
    }

    public void setCollectDbIds(List<Long> collectDbIds) {
        this.collectDbIds = collectDbIds == null ? new ArrayList<>() : collectDbIds;
    }

    @Override
    public String toString() {
        return "InspirationBean{title=" + title + ", label=" + label + ", collections=" + collectDbIds
                + ", contentLength=" + (content == null ? 0 : content.length()) + "}";
    }
}
