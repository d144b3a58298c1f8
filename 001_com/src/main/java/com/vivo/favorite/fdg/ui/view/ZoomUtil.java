package com.vivo.favorite.fdg.ui.view;

import android.view.MotionEvent;

/**
 * Touch helpers for the graph's gestures.
 */
final class ZoomUtil {
    private ZoomUtil() {
    }

    /** The index of the pointer that went down or up, read from a pointer action. */
    static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
