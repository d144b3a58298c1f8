/*
 * Callback for the pin card chain. On success, it posts a type-0 MemoryEvent carrying the
 * fragment's current memory rather than the reported item. Failures post nothing.
 */
package com.vivo.favorite.memory.fragment;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;

import memorycard.EditControlHost;

class MemoryUpdateListener implements EditControlHost.HostListener {
    final DetailsMemoryInfoFragment fragment;

    MemoryUpdateListener(DetailsMemoryInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemoryChanged(MemoryInfoBean item, boolean success) {
        if (success) {
            MemoryEvent memoryEvent=new MemoryEvent(0);
            memoryEvent.setMemoryInfo(fragment.memoryInfo);
            RxBus.get().post(memoryEvent);
        }

    }
}
