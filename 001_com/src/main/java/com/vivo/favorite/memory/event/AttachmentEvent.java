/*
 * Carries an attachment notification over the Rx event bus: an integer type fixed when constructed
 * and a settable state, both 0 unless assigned.
 */
package com.vivo.favorite.memory.event;

import com.vivo.favorite.base.rx.RxEvent;

/**
 * 附件事件
 */
public class AttachmentEvent extends RxEvent {

    /**
     * 类型
     */
    private int type;

    private int state;

    public AttachmentEvent(final int type) {
        super("");
        this.type = type;
    }

    public AttachmentEvent() {
        super("");
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = state;
    }
}
