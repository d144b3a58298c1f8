/*
 * Toggles between this list and a caller-supplied empty-state view based on the attached adapter's
 * item count. setAdapter moves one data observer from the previously observed adapter to the new
 * one, and that observer re-runs updateEmptyViewVisibility whenever items are inserted, removed or
 * wholly changed. The check does nothing until both an empty view and an adapter are set. It runs
 * only from those observer callbacks, so setting the adapter or the empty view by itself does not
 * change visibility.
 */
package com.vivo.favorite.persondata.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.base.utils.LogUtils;

public class EmptyRecycleView extends VRecyclerView {

    private View emptyView;
    /**
     * Adapter that currently has adapterDataObserver registered, remembered so the next setAdapter
     * call can detach the observer from it.
     */
    private RecyclerView.Adapter observedAdapter;
    /**
     * Overrides only the insert, remove and full-change callbacks, which are the ones that can
     * change the item count; item updates and moves leave visibility as it is.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            LogUtils.logFine("EmptyRecycleView", "onChanged>>>>>>>");
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            LogUtils.logFine("EmptyRecycleView", "onItemRangeInserted>>>>>>>");
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            LogUtils.logFine("EmptyRecycleView", "onItemRangeRemoved>>>>>>>");
            updateEmptyViewVisibility();
        }
    };

    public EmptyRecycleView(@NonNull Context context) {
        super(context);
    }

    public EmptyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateEmptyViewVisibility() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        // Zero items hides the list and shows the empty view, and any other count does the
        // reverse; each setVisibility call is skipped when the view already has that state.
        if (getAdapter().getItemCount() == 0) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
            if (emptyView.getVisibility() != VISIBLE) {
                emptyView.setVisibility(VISIBLE);
            }
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (emptyView.getVisibility() != GONE) {
                emptyView.setVisibility(GONE);
            }
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detaching first stops the replaced adapter from calling back into this view after it has
        // been swapped out.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(adapterDataObserver);
        observedAdapter = adapter;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnEmptyViewVisibleListener(OnEmptyViewVisibleListener onEmptyViewVisibleListener) {

    }

    public interface OnEmptyViewVisibleListener {

    }
}
