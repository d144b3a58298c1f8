// Stand-in for the toolkit's offset behavior (com.torviria.widget.vcoordinatorlayout.resources.ViewOffsetBehavior):
// a CoordinatorLayout behavior that lays its view out normally and then keeps it shifted by a top/bottom and a
// left/right offset, re-applied after every layout.
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private View view;
    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;
    private int tempTopBottomOffset;
    private int tempLeftRightOffset;
    private boolean verticalOffsetEnabled = true;
    private boolean horizontalOffsetEnabled = true;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        if (view != child) {
            view = child;
        }
        layoutTop = child.getTop();
        layoutLeft = child.getLeft();
        applyOffsets();
        if (tempTopBottomOffset != 0) {
            setTopAndBottomOffset(tempTopBottomOffset);
            tempTopBottomOffset = 0;
        }
        if (tempLeftRightOffset != 0) {
            setLeftAndRightOffset(tempLeftRightOffset);
            tempLeftRightOffset = 0;
        }
        return true;
    }

    /** Lays the child out where the parent would; subclasses place it themselves. */
    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    private void applyOffsets() {
        if (view == null) return;
        View v = view;
        v.offsetTopAndBottom(offsetTop - (v.getTop() - layoutTop));
        v.offsetLeftAndRight(offsetLeft - (v.getLeft() - layoutLeft));
    }

    /** Moves the view to the offset from its laid-out top; true when it moved. */
    public boolean setTopAndBottomOffset(int offset) {
        if (view != null) {
            if (verticalOffsetEnabled && offsetTop != offset) {
                offsetTop = offset;
                applyOffsets();
                return true;
            }
            return false;
        }
        tempTopBottomOffset = offset;
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (view != null) {
            if (horizontalOffsetEnabled && offsetLeft != offset) {
                offsetLeft = offset;
                applyOffsets();
                return true;
            }
            return false;
        }
        tempLeftRightOffset = offset;
        return false;
    }

    public int getTopAndBottomOffset() {
        return view != null ? offsetTop : tempTopBottomOffset;
    }

    public int getLeftAndRightOffset() {
        return view != null ? offsetLeft : tempLeftRightOffset;
    }

    public void setVerticalOffsetEnabled(boolean enabled) {
        verticalOffsetEnabled = enabled;
    }

    public boolean isVerticalOffsetEnabled() {
        return verticalOffsetEnabled;
    }

    public void setHorizontalOffsetEnabled(boolean enabled) {
        horizontalOffsetEnabled = enabled;
    }

    public boolean isHorizontalOffsetEnabled() {
        return horizontalOffsetEnabled;
    }
}
