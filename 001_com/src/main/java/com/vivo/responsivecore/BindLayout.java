/*
 * A FrameLayout that holds at most one child and can pull a shared child view into itself when the
 * display rotation matches its rotation attribute. The layout reads bindId and rotation from XML.
 * On attach, a layout with a bindId records its first child, then walks up the ancestors to find
 * the BindLayout with that id. It gives that layout a back link and the same child reference. Each
 * linked layout then answers onDisplayChanged on its own: if the rotation it was given matches the
 * reported one, it moves the shared child under itself.
 */
package com.vivo.responsivecore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;

import util.system.LogUtils;

public class BindLayout extends FrameLayout implements DisplayChangeListener {
    private static final String TAG = "BindLayout";
    /**
     * The view being moved. For a layout with a bindId this is its own first child; its partner
     * receives the same reference through setChildView.
     */
    private View childView;

    /**
     * -1 means no partner. It is also reset to -1 when the ancestor search finds nothing, so later
     * attaches skip the search.
     */
    private int bindId = -1;
    /**
     * Partner layout: the one found by the search, or the one that found this layout and called
     * setBindLayout.
     */
    private BindLayout parentLayout;
    /**
     * -1 disables onDisplayChanged entirely; any other value is compared with
     * DeviceInfo.getRotation().
     */
    private int rotation = -1;

    public BindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Throws once a single child is present. Every addView overload calls this check, so a second
     * child is rejected.
     */
    private void checkChildCount() {
        if (getChildCount() == 1) {
            throw new RuntimeException("BindLayout has child");
        }
    }

    /**
     * Recurses upward one parent at a time. It stops with null at a parent that is not a View,
     * such as the root of the hierarchy.
     */
    private BindLayout findParentBindLayout(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return null;
        }
        if (!(viewParent instanceof View)) {
            return null;
        }
        View parentView = (View) viewParent;
        // findViewById searches the whole subtree of the ancestor, so the partner may sit in a
        // sibling branch and not only on the direct path up.
        View bindView = parentView.findViewById(bindId);
        if (bindView == null) {
            return findParentBindLayout(parentView);
        }
        if (bindView instanceof BindLayout) {
            return (BindLayout) bindView;
        }
        // A match that is not a BindLayout ends the search with null instead of going higher.
        return null;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BindLayout);
        if (a == null) {
            return;
        }
        // Both attributes default to -1 when absent.
        bindId = a.getResourceId(R.styleable.BindLayout_bindId, -1);
        rotation = a.getInteger(R.styleable.BindLayout_rotation, -1);
        a.recycle();
    }

    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        if (rotation == -1) {
            return;
        }
        if (deviceInfo == null) {
            LogUtils.debugIfForced(TAG, "onDisplayChanged deviceInfo is null");
            return;
        }
        StringBuilder builder = new StringBuilder("OnDisplayChannged");
        builder.append("this id:").append(getId());
        builder.append("mBindLayout ").append(parentLayout != null ? " id:" + parentLayout.getId() : "is null");
        builder.append("child").append(childView != null ? " id:" + childView.getId() : "is null");
        LogUtils.debugIfForced(TAG, builder.toString());
        builder.setLength(0);
        // Example: A has bindId pointing at B and child C, and B has rotation 1. After attach,
        // both A and B refer to C. A report with rotation 1 makes B detach C from A and add it
        // under itself.
        if (deviceInfo.getRotation() == rotation) {
            if (childView == null) {
                return;
            }
            ViewParent parent = childView.getParent();
            // A child with no parent is not re-added. A child already under this layout causes no
            // action.
            if (parent != null) {
                if (parent == this) {
                    return;
                }

                ((ViewGroup) parent).removeView(childView);
                this.addView(childView);


            }
        }

    }

    @Override
    public void addView(View child) {
        checkChildCount();
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        checkChildCount();
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        checkChildCount();
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        checkChildCount();
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        checkChildCount();
        super.addView(child, index, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debugIfForced(TAG, "onAttachedToWindow bindId:" + bindId);
        // Only a layout with a bindId links. Its partner stays passive until it is found and given
        // the link.
        if (bindId == -1) {
            return;
        }
        int childCount = getChildCount();
        LogUtils.debugIfForced(TAG, "onAttachedToWindow count:" + childCount);
        // The first child is captured at attach time, so children added later are not shared.
        if (childCount > 0) {
            setChildView(getChildAt(0));
        }
        // The search runs only while no partner is known, so reattaching does not repeat it.
        if (parentLayout == null) {
            parentLayout = findParentBindLayout(this);
            LogUtils.debugIfForced(TAG, "onAttachedToWindow bindLayout:" + parentLayout);

            if (parentLayout != null) {
                parentLayout.setBindLayout(this);
                // The partner gets this layout's child as well, so either layout can claim it.
                parentLayout.setChildView(childView);
            } else {
                bindId = -1;
            }
        }

    }

    public void setBindLayout(BindLayout layout) {
        this.parentLayout = layout;
    }

    public void setChildView(View view) {
        this.childView = view;
    }
}
