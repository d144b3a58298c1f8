/*
 * Event payload with two public booleans, set together by the constructor; both arguments are
 * boolean, so swapping them still compiles.
 */
package com.vivo.favorite.fdg.data.event;

public class LabelPanelStatusEvent {

    public LabelPanelStatusEvent(boolean isDismiss, boolean isCollapsed) {
        this.isDismiss = isDismiss;
        this.isCollapsed = isCollapsed;
    }

    public boolean isDismiss;
    public boolean isCollapsed;
}
