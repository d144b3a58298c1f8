/*
 * Carries the outcome of one collect operation as an RxEvent. The result code is fixed at
 * construction, while the message, link, uri, flags, collected records, catch info and schedule
 * item are set afterwards. CollectEventListener receives the finished event. The listener in
 * CollectImpl drops events for which isRetryCode is true and treats any code other than 200 as a
 * failure.
 */
package com.vivo.favorite.collect.data.event;

import com.vivo.favorite.base.rx.RxEvent;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.db.bean.ScheduleItem;

import java.util.List;

public class CollectEvent extends RxEvent {
    /**
     * Final, so reporting a different outcome needs a new event rather than a setter.
     */
    private final int resultCode;
    private String resultMsg;
    private String link;
    private String uri;
    private int flags;

    public interface CollectEventListener {
        void onCollectResult(CollectEvent collectEvent);
    }

    public interface OnCancelCollectListener {
        void onCancel();
    }

    private CollectInfoBean collectInfo;
    private CollectCatchInfo catchInfo;
    /**
     * Holds the list stored by setCollections without copying it. CollectImpl branches on its
     * size: more than one record, exactly one, or none.
     */
    private List<CollectInfoBean> collections;
    private ScheduleItem scheduleItem;

    public CollectEvent(String type, int resultCode) {
        super(type);
        this.resultCode = resultCode;
    }

    public String getLink() {
        return link;
    }

    public CollectInfoBean getCollectInfo() {
        return collectInfo;
    }

    public CollectCatchInfo getCatchInfo() {
        return catchInfo;
    }

    public List<CollectInfoBean> getCollections() {
        return collections;
    }

    public ScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Only codes 1101 and 1102 count as retry. An event built with 1102 returns true here, and
     * CollectImpl's listener then returns without notifying upstream.
     */
    public boolean isRetryCode() {
        return resultCode == 1101 || resultCode == 1102;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setCollectInfo(CollectInfoBean collectInfo) {
        this.collectInfo = collectInfo;
    }

    public void setCatchInfo(CollectCatchInfo catchInfo) {
        this.catchInfo = catchInfo;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setCollections(List<CollectInfoBean> collections) {
        this.collections = collections;
    }

    public void setScheduleItem(ScheduleItem scheduleItem) {
        this.scheduleItem = scheduleItem;
    }
}
