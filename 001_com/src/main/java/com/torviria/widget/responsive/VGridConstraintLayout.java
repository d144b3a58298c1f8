/*
 * Adds grid container behavior to a ConstraintLayout by delegating to a GridContainerHelper built
 * in the constructor. getGridContainer returns that helper, and configuration changes reach it
 * after the layout's own handling.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import o5.GridContainer;
import o5.FastScroller;
import o5.GridContainerHelper;

import s5.BreakPointListener;
import s5.ViewBreakPointListener;

public class VGridConstraintLayout extends ConstraintLayout implements FastScroller {

    private GridContainerHelper gridHelper;

    /**
     * Shorter constructors chain down with null attributes and zero style values.
     */
    public VGridConstraintLayout(Context context) {
        this(context, null);
    }

    public VGridConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes reaches only the helper; the superclass call receives just the first three
        // arguments.
        super(context, attrs, defStyleAttr);
        gridHelper = new GridContainerHelper(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Nullable
    public BreakPointListener getBreakPointChangeListener() {
        return new ViewBreakPointListener(this);
    }

    @Nullable
    @Override
    public GridContainer getGridContainer() {
        return gridHelper;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridHelper.updateConfiguration(newConfig);
    }
}
