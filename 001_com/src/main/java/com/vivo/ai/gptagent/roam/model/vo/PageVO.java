package com.vivo.ai.gptagent.roam.model.vo;

import java.util.List;

/**
 * One page of a content-list query; nextId is where the next page starts.
 */
public class PageVO {
    private long nextId;
    private List<ContentVO> contentList;

    public long getNextId() {
        return nextId;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
    }

    public List<ContentVO> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentVO> contentList) {
        this.contentList = contentList;
    }
}
