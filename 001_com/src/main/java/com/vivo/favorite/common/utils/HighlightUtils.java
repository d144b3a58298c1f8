package com.vivo.favorite.common.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decisions for highlighting a list row.
 */
public final class HighlightUtils {

    private HighlightUtils() {
    }

    /**
     * True when the row at the adapter position is laid out and wholly visible: inside the list,
     * below the bar on top of it (topView) and above the bar over its bottom (bottomView), so it
     * can be highlighted without scrolling. Bars that are null or not shown are ignored.
     */
    public static boolean shouldHighlightDirectly(RecyclerView recyclerView, View topView, View bottomView,
            int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return false;
        }
        View item = recyclerView.getLayoutManager().findViewByPosition(position);
        if (item == null || !item.isShown()) {
            return false;
        }
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        int visibleTop = location[1];
        int visibleBottom = location[1] + recyclerView.getHeight();
        if (topView != null && topView.isShown()) {
            topView.getLocationOnScreen(location);
            visibleTop = Math.max(visibleTop, location[1] + topView.getHeight());
        }
        if (bottomView != null && bottomView.isShown()) {
            bottomView.getLocationOnScreen(location);
            if (location[1] > visibleTop) {
                visibleBottom = Math.min(visibleBottom, location[1]);
            }
        }
        item.getLocationOnScreen(location);
        int itemTop = location[1];
        int itemBottom = itemTop + item.getHeight();
        return itemTop >= visibleTop && itemBottom <= visibleBottom;
    }
}
