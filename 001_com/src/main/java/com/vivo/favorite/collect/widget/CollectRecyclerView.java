/*
 * RecyclerView that lets a SelectTouchInterceptor take touches away from the list, and that
 * supplies adapter position and item id to context menus. When the interceptor claims an event,
 * the SelectListener is told and the event goes no further. Long-press menus read the info stored
 * by showContextMenuForChild through getContextMenuInfo.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.view.MemoryHighLightRecyclerView;

import touch.SelectTouchInterceptor;

public class CollectRecyclerView extends MemoryHighLightRecyclerView {
    private SelectListener selectListener;
    private SelectTouchInterceptor touchInterceptor;
    private AdapterView.AdapterContextMenuInfo contextMenuInfo;

    public CollectRecyclerView(Context context) {
        super(context);
    }

    public CollectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CollectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A claimed event is consumed here, so neither the list nor its children see it.
        if (touchInterceptor != null && touchInterceptor.shouldIntercept(ev)) {
            if (selectListener != null) {
                selectListener.onSelect();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    public boolean showContextMenuForChild(View originalView) {
        try {
            // Position and id are stored before the menu is requested, so callbacks reading
            // getContextMenuInfo get this child's values.
            final int longPressPosition = getChildAdapterPosition(originalView);
            final long longPressId = getChildItemId(originalView);
            contextMenuInfo = new AdapterView.AdapterContextMenuInfo(originalView, longPressPosition, longPressId);
            return super.showContextMenuForChild(originalView);
        } catch (ClassCastException e) {
            LogUtils.logInfo("CollectRecyclerView", "ClassCastException: " + e.getMessage());
        }
        return false;
    }

    @Override
    public AdapterView.AdapterContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }


    public void setTouchInterceptor(SelectTouchInterceptor interceptor) {
        // The interceptor must not be null; it is attached to this view before being stored.
        interceptor.attach(this);
        touchInterceptor = interceptor;
    }


    public interface SelectListener {
        void onSelect();
    }
}
