/*
 * Event that carries a memory level, published under the fixed tag "MemoryInheritEvent".
 */
package com.vivo.favorite.common.easysharecomm.event;

import com.vivo.favorite.base.rx.RxEvent;

public class MemoryInheritEvent extends RxEvent {
    private int memoryLevel;

    public MemoryInheritEvent(int memoryLevel) {
        super("MemoryInheritEvent");
        this.memoryLevel = memoryLevel;
    }
}
