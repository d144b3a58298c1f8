package com.vivo.favorite.common.utils;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.common.blur.BlurNavigationBarLayout;

/**
 * Lays a page's bottom bar out again for the current navigation bar (after a window, rotation or
 * navigation mode change), then lets the page finish its own bottom layout.
 */
public class BottomBarUtils {

    /** Picks the bottom bar out of the page's binding. */
    public interface BottomViewGetter<B> {
        View getBottomView(B binding);
    }

    /**
     * Once the bottom bar is laid out, a navigation bar layout takes the current navigation bar's
     * height again, and then onAdjusted runs. Nothing happens when the fragment is gone.
     */
    public static <B> void adjustBottom(Fragment fragment, B binding, BottomViewGetter<B> getter, Runnable onAdjusted) {
        if (fragment == null || !fragment.isAdded() || binding == null || getter == null) {
            return;
        }
        View bottomView = getter.getBottomView(binding);
        if (bottomView == null) {
            return;
        }
        bottomView.post(() -> {
            if (!fragment.isAdded()) {
                return;
            }
            if (bottomView instanceof BlurNavigationBarLayout) {
                ((BlurNavigationBarLayout) bottomView).refreshNavLayout(false);
            }
            if (onAdjusted != null) {
                onAdjusted.run();
            }
        });
    }
}
