package com.vivo.favorite.persondata.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.favorite.common.utils.NavBarUtils;

/**
 * Places the import page's loading (the progress in the middle, its hint at the bottom) above the
 * navigation bar, so neither sits under the bar the page draws behind.
 */
public final class LoadingViewUtils {
    /** Space between the hint and the navigation bar. */
    static final int HINT_BOTTOM_DP = 24;

    private LoadingViewUtils() {
    }

    public static void adjustLoadingPosition(Activity activity, View loadingLayout, View loadingHint) {
        if (activity == null || loadingLayout == null) {
            return;
        }
        int navBarHeight = NavBarUtils.getActivityNavBarHeight(activity);
        loadingLayout.setPadding(loadingLayout.getPaddingLeft(), loadingLayout.getPaddingTop(),
                loadingLayout.getPaddingRight(), navBarHeight);
        if (loadingHint != null && loadingHint.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingHint.getLayoutParams();
            params.bottomMargin = navBarHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    HINT_BOTTOM_DP, activity.getResources().getDisplayMetrics());
            loadingHint.setLayoutParams(params);
        }
    }
}
