package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.memory.event.MemoryEvent;

/**
 * Brings the shown memory state up to date with the store.
 */
public class StateUtils {
    /** Tells the memory screens to load their memories again (a MemoryEvent of the default type). */
    public static void refreshState() {
        RxBus.get().post(new MemoryEvent());
    }
}
