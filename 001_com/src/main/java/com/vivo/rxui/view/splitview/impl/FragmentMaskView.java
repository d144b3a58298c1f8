/*
 * A fragment mask View that forwards alpha, visibility and x position to the main layout mask of a
 * bound StatusBarSplitView. Forwarding happens only while splitting is enabled and the bound
 * SplitViewHolder reports not split; otherwise the values go to the view itself. Until bind is
 * called with non-null arguments, it acts as a plain View. isMaskVisible checks the same
 * condition, and setCurVisibility sets the view's own visibility even while forwarding is active.
 */
package com.vivo.rxui.view.splitview.impl;

import util.system.LogUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.splitstack.StatusBarSplitView;

/**
 * Fragment 蒙层，分屏可用且未分栏时将透明度、可见性和位置重定向至主视图的蒙层
 */
public class FragmentMaskView extends View {
    private final String tag = "FragmentMaskView";
    public StatusBarSplitView statusBarSplitView;
    public SplitViewHolder splitViewHolder;
    /**
     * Starts true; setReset logs only when the value actually changes.
     */
    public boolean reset = true;

    public FragmentMaskView(Context context) {
        super(context);
    }

    public FragmentMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isMaskVisible() {
        // When forwarding is active and the main layout mask is visible, this returns true. If
        // that mask is missing or hidden, the answer falls back to this view's own visibility.
        if (statusBarSplitView != null && statusBarSplitView.isSplitEnabled() && splitViewHolder != null && !splitViewHolder.isSplit()
                && statusBarSplitView.getMainLayoutMask() != null && statusBarSplitView.getMainLayoutMask().getVisibility() == VISIBLE) {
            return true;
        }
        return getVisibility() == VISIBLE;
    }

    /**
     * 绑定分屏驱动
     *
     * @param splitView
     * @param holder
     */
    public void bind(StatusBarSplitView splitView, SplitViewHolder holder) {
        this.statusBarSplitView = splitView;
        this.splitViewHolder = holder;

    }

    @Override
    public void setAlpha(float alpha) {
        if (statusBarSplitView != null && statusBarSplitView.isSplitEnabled() && splitViewHolder != null && !splitViewHolder.isSplit()) {
            // While forwarding, super is skipped, so this view keeps its own last alpha; the same
            // holds for visibility and x below.
            statusBarSplitView.setMainLayoutMaskAlpha(alpha);
            return;
        }
        super.setAlpha(alpha);
    }

    /**
     * 直接设置自身的可见性，不做重定向
     *
     * @param visibility
     */
    public void setCurVisibility(int visibility) {
        // Calls View.setVisibility directly, so the redirect in this class's setVisibility
        // override is bypassed.
        super.setVisibility(visibility);
    }

    public void setReset(boolean reset) {
        if (this.reset != reset) {
            LogUtils.debugIfLogCtrlOpen(tag, "setReset from :" + this.reset + ", to " + reset);
            this.reset = reset;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (statusBarSplitView != null && statusBarSplitView.isSplitEnabled() && splitViewHolder != null && !splitViewHolder.isSplit()) {
            statusBarSplitView.setMainLayoutMaskVisibility(visibility);
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void setX(float x) {
        // The x position takes the same forwarding path as alpha and visibility, so the main
        // layout mask is moved in place of this view.
        if (statusBarSplitView != null && statusBarSplitView.isSplitEnabled() && splitViewHolder != null && !splitViewHolder.isSplit()) {
            statusBarSplitView.setMainLayoutMaskX(x);
            return;
        }
        super.setX(x);
    }
}
