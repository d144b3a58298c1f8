/*
 * Event payload holding one public int index, set by the constructor and writable afterward.
 */
package com.vivo.favorite.fdg.data.event;

/**
 * @Description 选择背景UI变化event
 **/
public class BgChangeEvent {

    public BgChangeEvent(int index) {
        this.index = index;
    }

    public int index;
}
