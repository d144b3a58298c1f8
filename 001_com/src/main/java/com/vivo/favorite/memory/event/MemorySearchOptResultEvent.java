/*
 * Rx bus event that reports an action taken on a memory from the search results page. It carries
 * an operation code and the affected MemoryInfoBean.
 */
package com.vivo.favorite.memory.event;

import com.vivo.favorite.base.rx.RxEvent;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

/**
 * 搜索结果页面操作备忘事件
 */
public class MemorySearchOptResultEvent extends RxEvent {

    private MemoryInfoBean memoryInfo;

    private int optType;

    public MemorySearchOptResultEvent(final int optType, final MemoryInfoBean memoryInfo) {
        // Unlike the other events here, it passes its own class name to RxEvent rather than an
        // empty string.
        super("MemorySearchOptResultEvent");
        this.optType = optType;
        this.memoryInfo = memoryInfo;
    }

    /**
     * Leaves optType at 0 and memoryInfo null.
     */
    public MemorySearchOptResultEvent() {
        super("MemorySearchOptResultEvent");
    }

    public MemoryInfoBean getMemoryInfo() {
        return memoryInfo;
    }

    public int getOptType() {
        return optType;
    }
}
