/*
 * A FrameLayout that passes its grid-container work to a GridContainerHelper. That helper is built
 * in the four-argument constructor, and every shorter constructor chains to it with null
 * attributes or zero style values. getGridContainer returns the helper, and configuration changes
 * reach it after the frame's own handling.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import o5.FastScroller;
import o5.GridContainer;
import o5.GridContainerHelper;

import s5.BreakPointListener;
import s5.ViewBreakPointListener;

public class VGridContainer extends FrameLayout implements FastScroller {

    private GridContainerHelper gridContainerHelper;

    public VGridContainer(@NonNull Context context) {
        this(context, null);
    }

    public VGridContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Built after super returns, so the helper is given this view once the FrameLayout part is
        // set up.
        gridContainerHelper = new GridContainerHelper(this, context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call wraps this view in a new ViewBreakPointListener instead of returning a cached one.
     */
    public BreakPointListener getBreakPointChangeListener() {
        return new ViewBreakPointListener(this);
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainerHelper;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainerHelper.onConfigurationChanged(newConfig);
    }
}
