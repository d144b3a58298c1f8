/*
 * Caps a RelativeLayout's measured width and height before normal measuring. onMeasure passes both
 * incoming specs through clampMeasureSpec, using the stored maximumHeight and a width cap from
 * getRealMaximumWidth, which narrows the stored maximumWidth further when the parent is a
 * VLinearMenuView with margin layout params. A maximum of zero or less means no cap, and zero is
 * the default for both fields, since neither constructor sets them. The setters store the new
 * limit and request a layout so that the next measure pass applies it.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class VLinearMenuMaxWidthLayout extends RelativeLayout {
    private int maximumWidth;
    private int maximumHeight;

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(clampMeasureSpec(widthMeasureSpec, getRealMaximumWidth()), clampMeasureSpec(heightMeasureSpec, getMaximumHeight()));
    }

    // Limits the maximum width to the screen width minus the parent menu's margins and padding.
    private int getRealMaximumWidth() {
        ViewParent parent = getParent();
        if (!(parent instanceof VLinearMenuView)) {
            return this.maximumWidth;
        }
        VLinearMenuView mainMenuItem = (VLinearMenuView) parent;
        ViewGroup.LayoutParams mainMenuItemParams = mainMenuItem.getLayoutParams();
        if (!(mainMenuItemParams instanceof MarginLayoutParams)) {
            return this.maximumWidth;
        }
        MarginLayoutParams mainMenuLpMargin = (MarginLayoutParams) mainMenuItemParams;
        // Example: a 1080-pixel display with margins of 24+24 and padding of 16+16 gives
        // 1080-48-32 = 1000, so a maximumWidth of 1200 yields 1000. A maximumWidth of 0 makes min
        // return 0 or less, which clampMeasureSpec treats as no cap.
        return Math.min(getContext().getResources().getDisplayMetrics().widthPixels - (mainMenuLpMargin.getMarginStart() + mainMenuLpMargin.getMarginEnd()) - (mainMenuItem.getPaddingStart() + mainMenuItem.getPaddingEnd()), this.maximumWidth);
    }

    /**
     * An AT_MOST spec above the cap stays AT_MOST at the cap. EXACTLY or UNSPECIFIED above it
     * becomes EXACTLY at the cap; for example, 1080 with cap 600 gives EXACTLY 600.
     */
    private int clampMeasureSpec(int measureSpec, int maximum) {
        // A cap of zero or below, or a size already within the cap, leaves the spec unchanged,
        // mode included.
        if (maximum <= 0 || MeasureSpec.getSize(measureSpec) <= maximum) {
            return measureSpec;
        }
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
            return MeasureSpec.makeMeasureSpec(maximum, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(maximum, MeasureSpec.EXACTLY);
    }

    public int getMaximumWidth() {
        return this.maximumWidth;
    }

    public void setMaximumWidth(int maximumWidth) {
        this.maximumWidth = maximumWidth;
        requestLayout();
    }

    public int getMaximumHeight() {
        return this.maximumHeight;
    }

    public void setMaximumHeight(int maximumHeight) {
        this.maximumHeight = maximumHeight;
        requestLayout();
    }
}
