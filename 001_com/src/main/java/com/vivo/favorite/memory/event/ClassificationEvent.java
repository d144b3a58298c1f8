/*
 * Rx bus event that carries a classification result for a memory: source, timestamp, label,
 * summary, category, an extra string and the related MemoryInfoBean. It has only plain getters and
 * setters, with no checks or defaults. It passes an empty string to the RxEvent constructor.
 */
package com.vivo.favorite.memory.event;

import com.vivo.favorite.base.rx.RxEvent;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

public class ClassificationEvent extends RxEvent {

    private String source;

    private long timestamp;

    private String label;

    private MemoryInfoBean memoryInfo;

    private String summary;

    private String category;

    private String extra;

    /**
     * The only constructor sets nothing, so every field stays null, or 0 for the timestamp, until
     * a setter assigns it.
     */
    public ClassificationEvent() {
        super("");
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public MemoryInfoBean getMemoryInfo() {
        return memoryInfo;
    }

    public String getSummary() {
        return summary;
    }

    public String getCategory() {
        return category;
    }

    public String getExtra() {
        return extra;
    }

    public void setSource(final String source) {
        this.source = source;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setMemoryInfo(final MemoryInfoBean memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }
}
