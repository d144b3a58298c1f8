package com.vivo.favorite.common.utils;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list smoothly so that an item comes to the top, and runs a callback once the scroll
 * has stopped.
 */
public class RecyclerViewScroller {

    /**
     * Brings the item at the position to the top of the list in about durationMillis, then posts
     * onScrolled to the list. Nothing happens without a list or a layout manager.
     */
    public static void smoothScrollToPosition(RecyclerView recyclerView, int position, int durationMillis,
            Runnable onScrolled) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null || position < 0) {
            return;
        }
        final int distance = Math.max(1, recyclerView.getHeight());
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, so that a list height of travel takes durationMillis.
                return (float) Math.max(1, durationMillis) / distance;
            }

            @Override
            protected void onStop() {
                super.onStop();
                if (onScrolled != null) {
                    recyclerView.post(onScrolled);
                }
            }
        };
        scroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(scroller);
    }
}
