/*
 * Snackbar container that, after normal measuring, stretches each MATCH_PARENT child to exactly
 * the width inside its own padding.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.TorviRiaDebugUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class VSnackbarInternal$SnackbarLayout extends VBaseTransientBottomBarInternal.SnackbarBaseLayout {
    public VSnackbarInternal$SnackbarLayout(Context context) {
        this(context, null);
        // Tags this view with the debug utility after construction.
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.9");
    }

    public VSnackbarInternal$SnackbarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.9");
    }

    /**
     * Only this constructor reaches the base class; the shorter ones chain into it.
     */
    public VSnackbarInternal$SnackbarLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        // Width left inside the horizontal padding, for example 1080 - 48 - 48 = 984 px.
        int availableWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // -1 is MATCH_PARENT; such children get that exact width and keep the height from the
            // first pass, fixed as EXACTLY.
            if (childAt.getLayoutParams().width == -1) {
                childAt.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childAt.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }
}
