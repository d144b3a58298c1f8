/*
 * Logs each list-update event it receives, whether change, insert, move or remove, as one line
 * with its two numbers under the given fragment's tag, and does nothing else with the event.
 */
package com.vivo.favorite.ui.fragment;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.vivo.favorite.base.utils.LogUtils;

class AdapterLogObserver implements ListUpdateCallback {
    final MemoryRecycleFragment fragment;

    AdapterLogObserver(MemoryRecycleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        // The payload is left out of the log; only position and count are written.
        LogUtils.logInfo(fragment.tag,"onChanged " + position + " " + count);
    }

    @Override
    public void onInserted(int position, int count) {
        LogUtils.logInfo(fragment.tag,"onInsert " + position + " " + count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        LogUtils.logInfo(fragment.tag,"onMoved " + fromPosition + " " + toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        LogUtils.logInfo(fragment.tag,"onRemoved " + position + " " + count);
    }
}
