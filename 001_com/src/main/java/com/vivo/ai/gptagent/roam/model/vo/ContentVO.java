package com.vivo.ai.gptagent.roam.model.vo;

import java.util.List;

/**
 * One content of the roam service: its source, its data as JSON, the tags matched to it and the
 * tags appended to it as supplements.
 */
public class ContentVO {
    private Long id;
    private String source;
    private String uri;
    private String data;
    private Long contentDate;
    private List<TagVO> tagList;
    private List<TagVO> appendTagList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getContentDate() {
        return contentDate;
    }

    public void setContentDate(Long contentDate) {
        this.contentDate = contentDate;
    }

    public List<TagVO> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagVO> tagList) {
        this.tagList = tagList;
    }

    public List<TagVO> getAppendTagList() {
        return appendTagList;
    }

    public void setAppendTagList(List<TagVO> appendTagList) {
        this.appendTagList = appendTagList;
    }
}
