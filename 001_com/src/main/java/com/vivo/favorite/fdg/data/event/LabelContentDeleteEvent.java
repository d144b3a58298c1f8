/*
 * Event payload holding one public int position, set by the constructor.
 */
package com.vivo.favorite.fdg.data.event;

public class LabelContentDeleteEvent {

    public LabelContentDeleteEvent(int position) {
        this.position = position;
    }

    public int position;
}
