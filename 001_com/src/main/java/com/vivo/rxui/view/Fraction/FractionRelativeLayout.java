/*
 * Relative layout whose ViewProvider.getView hands back the layout itself, so code that asks a
 * provider for its view gets this container together with its inflated children.
 */
package com.vivo.rxui.view.Fraction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import view.ViewProvider;

/**
 * Class FractionRelativeLayout.
 *
 * @pkg com.vivo.rxui.view.Fraction
 */
public class FractionRelativeLayout extends RelativeLayout implements ViewProvider {
    public FractionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // No wrapper view is made: the provider and the view are the same object.
        return this;
    }
}
