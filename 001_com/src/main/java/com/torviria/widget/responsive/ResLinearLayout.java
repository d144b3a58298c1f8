package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import responsive.BaseStateManager;
import responsive.ResponsiveSubject;

/**
 * A LinearLayout that keeps a responsive subject informed of its window's state: the subject is
 * registered with the layout's state manager, which is told of every configuration change.
 */
public class ResLinearLayout extends LinearLayout {
    private final BaseStateManager stateManager = new BaseStateManager();

    public ResLinearLayout(Context context) {
        super(context);
    }

    public ResLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerResponsiveSubject(ResponsiveSubject responsiveSubject) {
        stateManager.register(responsiveSubject);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        stateManager.onConfigurationChanged(newConfig);
    }
}
