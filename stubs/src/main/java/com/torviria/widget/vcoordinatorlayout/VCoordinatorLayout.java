// Stand-in for the torviria toolkit's coordinator (com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout): the
// AndroidX CoordinatorLayout that finds its title bar (VToolbar) and its scrolling content.
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.widget.toolbar.VToolbar;

public class VCoordinatorLayout extends CoordinatorLayout {
    public VCoordinatorLayout(Context context) {
        this(context, null);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    public VToolbar getVToolbar() {
        return find(this, VToolbar.class);
    }

    /** The first descendant that scrolls vertically (the content under the bar). */
    public View getTargetScrollView() {
        return findScrollable(this);
    }

    private static View findScrollable(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof android.widget.ScrollView
                || v instanceof androidx.core.widget.NestedScrollView || v instanceof android.widget.AbsListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = findScrollable(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    public int getStatusBarInsetTop() {
        android.view.WindowInsets insets = getRootWindowInsets();
        return insets == null ? 0 : insets.getInsets(android.view.WindowInsets.Type.statusBars()).top;
    }
}
