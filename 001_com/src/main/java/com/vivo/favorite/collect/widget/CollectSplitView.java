package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.vivo.rxui.view.splitview.impl.SplitView;
import com.vivo.rxui.view.splitview.impl.h_2;

public class CollectSplitView extends SplitView {
    public CollectSplitView(Context context) {
        super(context);
    }

    public CollectSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void c(Context context, AttributeSet attrs) {
        super.c(context, attrs);
    }

    public void setBaseStack(FragmentManager fm) {
        // Replaces any existing c without releasing it.
        c = new h_2(fm, this, L());
    }
    public void releaseBaseStack() {
        // Only an h_2 is released. The field is cleared afterwards, so a second call does nothing.
        if (c != null && c instanceof h_2) {
            h_2 baseStack = (h_2) this.c;
            baseStack.n();
            c = null;
        }
    }
}
