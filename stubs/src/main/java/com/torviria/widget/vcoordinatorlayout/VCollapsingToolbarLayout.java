// Stand-in for the toolkit's collapsing title container (com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout):
// a FrameLayout inside the app bar that holds the VToolbar, its scroll flags, the child pinned while
// collapsing and how the title collapses.
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.widget.toolbar.VToolbar;

public class VCollapsingToolbarLayout extends FrameLayout {
    private int scrollFlags;
    private int textCollapseMode;
    private boolean ignoreToolbarKeepState;
    private View pinChildView;

    public VCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public VCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VToolbar getVToolbar() {
        return find(this);
    }

    private static VToolbar find(View v) {
        if (v instanceof VToolbar) return (VToolbar) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                VToolbar t = find(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    public int getScrollFlags() { return scrollFlags; }
    public void setScrollFlags(int flags) { scrollFlags = flags; }
    public int getTextCollapseMode() { return textCollapseMode; }
    public void setTextCollapseMode(int mode) { textCollapseMode = mode; }
    public boolean isIgnoreToolbarKeepState() { return ignoreToolbarKeepState; }
    public void setIgnoreToolbarKeepState(boolean ignore) { ignoreToolbarKeepState = ignore; }

    /** The child that stays pinned while the rest collapses; the toolbar when none was set. */
    public View getPinChildView() {
        return pinChildView != null ? pinChildView : getVToolbar();
    }

    public void setPinChildView(View view) { pinChildView = view; }
}
