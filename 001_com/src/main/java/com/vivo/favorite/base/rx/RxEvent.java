/*
 * Base for events that carry a mutable tag naming where they were sent from.
 */
package com.vivo.favorite.base.rx;

public abstract class RxEvent {
    private String fromTag;

    protected RxEvent(String fromTag) {
        this.fromTag = fromTag;
    }

    public String getFromTag() {
        return fromTag;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }
}
