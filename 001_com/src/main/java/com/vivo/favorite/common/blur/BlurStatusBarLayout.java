/*
 * Renders a top strip the height of the status bar that can draw with blur or with a solid color.
 * The constructor builds the single child straight away, sized from the status bar height, and
 * applies the current global blur setting. Without blur, the stored color resource, transparent by
 * default, is painted on both the strip and its child.
 */
package com.vivo.favorite.common.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.BlurUtils;

public class BlurStatusBarLayout extends VBlurLinearLayout {

    //状态栏颜色
    private int unBlurColorResId = R.color.transparent;
    private ViewGroup statusBarView;

    public BlurStatusBarLayout(Context context) {
        this(context, null);
    }

    public BlurStatusBarLayout(Context context, AttributeSet attrs) {
        // Unlike the navigation bar layout, the child is built in the constructor. So it exists
        // even for views created in code rather than inflated.
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        int height = ScreenUtils2.getStatusBarHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setOrientation(VERTICAL);
        statusBarView = new LinearLayout(context);
        addView(statusBarView, params);
        setMaterial(2);
        // Runs after the child is added so that, with blur off, the starting color reaches the
        // child as well.
        setBlurStatus(BlurUtils.isBlurEnabled());
    }

    private void applyBackgroundColor(int bgColorResId) {
        LogUtils.logInfo("BlurStatusBarLayout", "refreshStatusLayoutBgColor -->");
        int color = ResourceUtils.getColor(bgColorResId);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        setBackgroundColor(color);
    }

    //设置背景
    public void setBackgroundColorResId(int unBlurColorResId) {
        // Always stores the resource, but paints it only while blur is off globally. Otherwise it
        // waits for setBlurStatus(false).
        this.unBlurColorResId = unBlurColorResId;
        if (!BlurUtils.isBlurEnabled()) {
            applyBackgroundColor(this.unBlurColorResId);
        }
    }

    @Override
    public void setBlurAlpha(float alpha) {
        // Applies the alpha even when blur is turned off globally, unlike the navigation bar
        // layout, which ignores the call then.
        super.setBlurAlpha(alpha);
        BlurUtils.applyBlurAlpha(this, alpha);
    }

    //设置是否开启模糊
    public void setBlurStatus(boolean isOpenBlur) {
        super.setBlurEnabled(isOpenBlur);
        if (!isOpenBlur) {
            applyBackgroundColor(this.unBlurColorResId);
        }
    }

    /** Whether the bar takes part in the nested scrolling of the content below it. */
    public void setNestedScrollEnabled(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }
}
