/*
 * SplitView subclass that creates and releases a SupportSplitStack backed by a FragmentManager.
 * setBaseStack builds the stack from the current split state, releaseBaseStack undoes it, and all
 * other behavior comes from SplitView.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.vivo.rxui.view.splitview.impl.SplitView;

import app.splitstack.SupportSplitStack;

public class CollectSplitView extends SplitView {
    public CollectSplitView(Context context) {
        super(context, null);
    }

    public CollectSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
    }

    public void setBaseStack(FragmentManager fm) {
        // Replaces any existing stack without releasing it.
        stack = new SupportSplitStack(fm, this, getSplitState());
    }
    public void releaseBaseStack() {
        // Only a SupportSplitStack is released. The field is cleared afterwards, so a second call does nothing.
        if (stack != null && stack instanceof SupportSplitStack) {
            SupportSplitStack baseStack = (SupportSplitStack) this.stack;
            baseStack.release();
            stack = null;
        }
    }
}
