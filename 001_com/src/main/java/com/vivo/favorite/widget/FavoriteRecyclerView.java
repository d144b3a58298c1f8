/*
 * Recycler list that lets an edit touch handler claim touches before normal dispatch and supplies
 * long-press details for context menus. showContextMenuForChild records the long-pressed child's
 * adapter position and item id, and getContextMenuInfo returns that record when the menu is built.
 */
package com.vivo.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.torviria.widget.recyclerview.VRecyclerView;

import app.edit.EditTouchHandler;
import app.util.FavoriteLog;

public class FavoriteRecyclerView extends VRecyclerView {
    private EditTouchHandler touchInterceptor;
    private AdapterView.AdapterContextMenuInfo contextMenuInfo;

    public FavoriteRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FavoriteRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The handler must be non-null, because it is linked to this view before it is stored.
     */
    public void setTouchInterceptor(EditTouchHandler mTouchInterceptor) {
        mTouchInterceptor.setRecyclerView(this);
        this.touchInterceptor = mTouchInterceptor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event goes to the handler before this view or its children see it; a true result
        // ends dispatch, and the list never receives that event.
        if (touchInterceptor != null && touchInterceptor.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        try {
            final int longPressPosition = getChildAdapterPosition(originalView);
            final long longPressId = getChildItemId(originalView);
            contextMenuInfo = new AdapterView.AdapterContextMenuInfo(originalView, longPressPosition, longPressId);
            return super.showContextMenuForChild(originalView);
        } catch (ClassCastException e) {
            FavoriteLog.debug("FavoriteRecyclerView", "ClassCastException: " + e.getMessage());
        }
        return false;
    }

    @Override
    public AdapterView.AdapterContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }
}
