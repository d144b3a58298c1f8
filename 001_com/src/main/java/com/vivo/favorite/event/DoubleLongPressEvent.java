/*
 * Holds an event time and a cancel flag in public mutable fields, and prints them with `toString`.
 */
package com.vivo.favorite.event;

public class DoubleLongPressEvent {
    public long eventTime;
    public boolean cancelEvent;

    public DoubleLongPressEvent(long eventTime, boolean cancelEvent) {
        this.cancelEvent = cancelEvent;
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        // Labels `eventTime` as `mEventTime` in the output.
        return "DoubleLongPressEvent{" +
                "mEventTime=" + eventTime +
                ", cancelEvent=" + cancelEvent +
                "}";
    }
}
