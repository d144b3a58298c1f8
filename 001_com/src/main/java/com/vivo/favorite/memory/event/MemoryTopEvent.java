/*
 * Payload-free bus event; subscribers react to its class alone.
 */
package com.vivo.favorite.memory.event;

import com.vivo.favorite.base.rx.RxEvent;

/**
 * 备忘点击回到顶部事件
 */
public class MemoryTopEvent extends RxEvent {

    public MemoryTopEvent() {
        super("");
    }
}
