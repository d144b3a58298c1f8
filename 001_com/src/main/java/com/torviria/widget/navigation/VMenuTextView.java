/*
 * Menu item label that shrinks its text to fit the navigation item width. Each non-empty setText
 * posts a task that builds a fitting rule from the base text size and the current item width, then
 * adjusts the text size. Configuration changes re-run the adjustment with the last rule built.
 * setNavMenuItemWidth should be called before the posted task runs, because the width is read when
 * that task executes.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextUtils;

public class VMenuTextView extends TextView {
    private int navMenuItemWidth;
    private VTextUtils.AutoTextChangeRule autoTextRule;
    private float textSize;

    public VMenuTextView(Context context) {
        super(context);
    }

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reuses the last rule built by setText; before any non-empty text has been set, that rule
        // is still null.
        post(() -> VTextUtils.adjustMultiLineTextSize(this, autoTextRule));
    }

    public void setNavMenuItemWidth(int navMenuItemWidth) {
        this.navMenuItemWidth = navMenuItemWidth;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Empty or null text is set but never triggers fitting or a rule rebuild.
        if (text == null || text.length() == 0) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // A value of 0 means the base size has not been computed yet; once computed, it is
                // reused by later setText calls.
                if (textSize == 0) {
                    // The base size comes from one of two dimension resources depending on
                    // isOverSeas, and is converted from pixels to sp.
                    textSize = VReflectionUtils.isOverSeas() ? VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_inactive_text_size_vos5_0)) : VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_inactive_text_size_rom14));
                }

                // The rule is rebuilt on each run so it picks up the current item width.
                autoTextRule = new VTextUtils.AutoTextChangeRule(1.0f, textSize, 1.0f, true);
                autoTextRule.setMaxWidth(navMenuItemWidth);
                // The limit of 4 is applied only when isOverSeas is false.
                if (!VReflectionUtils.isOverSeas()) autoTextRule.setFontLimit(4);
                VTextUtils.adjustMultiLineTextSize(VMenuTextView.this, autoTextRule);
            }
        });
    }
}
