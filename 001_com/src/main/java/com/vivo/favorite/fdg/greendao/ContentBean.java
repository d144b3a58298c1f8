package com.vivo.favorite.fdg.greendao;

import com.vivo.ai.gptagent.roam.model.vo.ContentVO;
import com.vivo.favorite.fdg.data.LabelContentData;

/**
 * greenDAO entity of one content synced from the roam service (table of ContentBeanDao). The id
 * is the service's content id and the row id; data holds the content as JSON.
 */
public class ContentBean {
    private Long id;
    private String source;
    private String uri;
    private String data;
    private Long contentDate;

    /** Parsed from data by createLabelContentData; not stored. */
    private transient LabelContentData labelContentData;

    public ContentBean() {
    }

    public ContentBean(Long id, String source, String uri, String data, Long contentDate) {
        this.id = id;
        this.source = source;
        this.uri = uri;
        this.data = data;
        this.contentDate = contentDate;
    }

    public static ContentBean convertFrom(ContentVO vo) {
        return new ContentBean(vo.getId(), vo.getSource(), vo.getUri(), vo.getData(), vo.getContentDate());
    }

    public LabelContentData createLabelContentData() {
        labelContentData = LabelContentData.convertFrom(this);
        return labelContentData;
    }

    public LabelContentData getLabelContentData() {
        return labelContentData;
    }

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

    @Override
    public String toString() {
        return "ContentBean{id=" + id + ", source='" + source + "', uri='" + uri + "', contentDate=" + contentDate + '}';
    }
}
