/*
 * Rx bus event that carries the state of the memory list to subscribers. It holds a group name,
 * sort key, list type, page index, editable and finished flags, a guid, one memory or a list of
 * memories, selected items, attachment names, an update time, content and a tag. Every field is
 * plain mutable state with a getter and a setter. The type is the only field with a default other
 * than null, 0 or false.
 */
package com.vivo.favorite.memory.event;

import com.vivo.favorite.base.rx.RxEvent;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

/**
 * 备忘信息事件
 */
public class MemoryEvent extends RxEvent {

    /**
     * 备忘信息分组名
     */
    private String groupName;

    /**
     * 备忘信息列表排序字段
     */
    private String sortKey;

    /**
     * 附件名列表
     */
    private List<String> attachmentNames;

    /**
     * 选中的备忘项
     */
    private List<MemoryInfoBean> selectedList;

    /**
     * 当前列表的类型
     */
    private int type;

    /**
     * 备忘信息页数
     */
    private int pageIndex;

    /**
     * Plain flag with no default other than false, read through isEditable.
     */
    private boolean editable;

    private String guid;

    /**
     * 备忘信息
     */
    private MemoryInfoBean memoryInfo;

    /**
     * 备忘信息集合
     */
    private List<MemoryInfoBean> memoryInfoList;

    /**
     * 修改备忘的时间
     */
    private long updateTime;

    /**
     * 传输的内容
     */
    private String content;

    /**
     * 传输的标签
     */
    private String tag;

    /**
     * Read through isFinished and false until setFinished is called.
     */
    private boolean finished;

    /**
     * Use this constructor when the list type is known up front; it can still be changed later
     * through setType.
     */
    public MemoryEvent(final int type) {
        super("");
        this.type = type;
    }

    /**
     * The no-argument form sets type to 3 instead of leaving it at 0, so a receiver reads 3 from
     * getType unless setType changes it.
     */
    public MemoryEvent() {
        super("");
        type = 3;
    }

    /**
     * List setters keep the caller's reference and do not copy it, so later changes the caller
     * makes to that list show through the getters.
     */
    public void setAttachmentNames(final List<String> attachmentNames) {
        this.attachmentNames = attachmentNames;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setSelectedList(final List<MemoryInfoBean> selectedList) {
        this.selectedList = selectedList;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setGuid(final String guid) {
        this.guid = guid;
    }

    public void setMemoryInfo(final MemoryInfoBean memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    /**
     * Holds the same reference that was passed in; null is accepted and returned as is.
     */
    public void setMemoryInfoList(final List<MemoryInfoBean> memoryInfoList) {
        this.memoryInfoList = memoryInfoList;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public void setFinished(final boolean finished) {
        this.finished = finished;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public List<String> getAttachmentNames() {
        return attachmentNames;
    }

    public List<MemoryInfoBean> getSelectedList() {
        return selectedList;
    }

    public int getType() {
        return type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getGuid() {
        return guid;
    }

    public MemoryInfoBean getMemoryInfo() {
        return memoryInfo;
    }

    public List<MemoryInfoBean> getMemoryInfoList() {
        return memoryInfoList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public void setSortKey(final String sortKey) {
        this.sortKey = sortKey;
    }
}
