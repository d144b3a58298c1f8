package com.vivo.favorite.widget.sideslip;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Takes the touches of a list in multi-selection mode (for example a drag that checks the rows it
 * passes). Returns true when it consumed the event.
 */
public interface MultiSelectionListener {
    boolean handleTouch(RecyclerView recyclerView, MotionEvent event);
}
