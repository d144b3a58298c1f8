/*
 * Carries one top-activity change: the ActivityInfoHolder plus an event type, where
 * EVENT_TYPE_RESUME is 1 and EVENT_TYPE_PAUSE is 2; toString prints every field.
 */
package com.vivo.contentcatcher.server.events;

import com.vivo.contentcatcher.sdk.helper.ActivityInfoHolder;

public class TopActivityChangeEvent {
    public ActivityInfoHolder activityInfo;
    public int eventType;

    public static final int EVENT_TYPE_RESUME = 1;
    public static final int EVENT_TYPE_PAUSE = 2;

    /**
     * The constructor does not set pid and uid, so they stay 0 unless assigned afterward.
     */
    public int pid;
    public int uid;

    public TopActivityChangeEvent(int eventType, ActivityInfoHolder activityInfo) {
        this.activityInfo = activityInfo;
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        return "TopActivityChangeEvent{" +
                "activityInfo=" + activityInfo +
                ", eventType=" + eventType +
                ", pid=" + pid +
                ", uid=" + uid +
                '}';
    }
}
