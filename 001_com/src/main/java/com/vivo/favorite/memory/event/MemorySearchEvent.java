/*
 * Rx bus event that reports one search result to subscribers. The first constructor suits keyword
 * searches and leaves the attachment list null. The second suits attachment results and leaves the
 * keyword null. With no setters, values are fixed once constructed.
 */
package com.vivo.favorite.memory.event;

import com.vivo.favorite.base.rx.RxEvent;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

/**
 * 搜索结果事件
 */
public class MemorySearchEvent extends RxEvent {

    private List<AttachmentInfoBean> attachmentList;

    private MemoryInfoBean memoryInfo;

    private int resultCount;

    private int searchType;

    private String keyword;

    public MemorySearchEvent(final int searchType, final int resultCount, final String keyword, final MemoryInfoBean memoryInfo) {
        super("");
        this.searchType = searchType;
        this.resultCount = resultCount;
        this.keyword = keyword;
        this.memoryInfo = memoryInfo;
        // Null is stored explicitly, so a keyword search result never carries attachments.
        this.attachmentList = null;
    }

    /**
     * This form leaves keyword null, so getKeyword returns null for attachment results.
     */
    public MemorySearchEvent(final int searchType, final int resultCount, final MemoryInfoBean memoryInfo, final List<AttachmentInfoBean> attachmentList) {
        super("");
        this.searchType = searchType;
        this.resultCount = resultCount;
        this.memoryInfo = memoryInfo;
        this.attachmentList = attachmentList;
    }

    /**
     * All fields stay null or 0 here and cannot be changed afterwards.
     */
    public MemorySearchEvent() {
        super("");
    }

    public String getKeyword() {
        return keyword;
    }

    public List<AttachmentInfoBean> getAttachmentList() {
        return attachmentList;
    }

    public MemoryInfoBean getMemoryInfo() {
        return memoryInfo;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getSearchType() {
        return searchType;
    }
}
