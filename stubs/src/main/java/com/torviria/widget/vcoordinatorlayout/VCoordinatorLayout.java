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

    private boolean headerDragEnabled = true;
    private boolean overScrollEnabled = true;
    private boolean snapExpanded;
    private boolean headerOverlapEnabled;
    private int appBarOverScrollOffsetDown;

    public void setHeaderDragEnabled(boolean enabled) { headerDragEnabled = enabled; }
    public boolean isHeaderDragEnabled() { return headerDragEnabled; }
    public void setOverScrollEnabled(boolean enabled) { overScrollEnabled = enabled; }
    public boolean isOverScrollEnabled() { return overScrollEnabled; }
    public void setSnapExpanded(boolean snap) { snapExpanded = snap; }
    public boolean shouldSnapExpanded() { return snapExpanded; }
    public void setHeaderOverlapEnabled(boolean enabled) { headerOverlapEnabled = enabled; }
    public boolean isHeaderOverlapEnabled() { return headerOverlapEnabled; }

    /** How far the app bar is pulled down past its expanded position. */
    public void setAppbarLayoutOvserScrollOffsetDown(int offset) { appBarOverScrollOffsetDown = offset; }
    public int getAppbarLayoutOvserScrollOffsetDown() { return appBarOverScrollOffsetDown; }
    public boolean isAppBarOverScrolled() { return appBarOverScrollOffsetDown > 0; }

    /** The views the child depends on (CoordinatorLayout#getDependencies). */
    public java.util.List<View> q(View child) {
        return getDependencies(child);
    }

    public int getStatusBarInsetTop() {
        android.view.WindowInsets insets = getRootWindowInsets();
        return insets == null ? 0 : insets.getInsets(android.view.WindowInsets.Type.statusBars()).top;
    }
}
