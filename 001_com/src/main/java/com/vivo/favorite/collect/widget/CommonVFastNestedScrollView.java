/*
 * Scroll view that passes each scroll change to any number of registered OnScrollChangeListener
 * objects, after the parent class's own handling.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.favorite.base.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArraySet;

public class CommonVFastNestedScrollView extends VFastNestedScrollView {
    /**
     * The copy-on-write set ignores duplicate listeners and iterates over a snapshot, so adding a
     * listener during dispatch does not disturb the loop.
     */
    private final CopyOnWriteArraySet<View.OnScrollChangeListener> scrollListeners = new CopyOnWriteArraySet<>();

    public CommonVFastNestedScrollView(Context context) {
        super(context);
    }

    public CommonVFastNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addScrollListener(View.OnScrollChangeListener scrollListener) {
        // Null listeners are ignored.
        if (scrollListener == null) {
            return;
        }
        scrollListeners.add(scrollListener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListeners.isEmpty()) {
            return;
        }
        for (View.OnScrollChangeListener scrollListener : scrollListeners) {
            // An exception from one listener is logged and the remaining listeners are still
            // called.
            try {
                scrollListener.onScrollChange(this, l, t, oldl, oldt);
            } catch (Exception e) {
                LogUtils.logVerbose("CommonVFastNestedScrollView", e.getMessage());
            }
        }
    }

}
