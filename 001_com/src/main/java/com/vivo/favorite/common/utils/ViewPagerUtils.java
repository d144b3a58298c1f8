package com.vivo.favorite.common.utils;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Helpers for pagers whose pages are re-laid out, for example after a configuration change.
 */
public class ViewPagerUtils {

    /** Puts the pager back onto its current page after its pages changed size. */
    public static void refreshScroll(ViewPager2 viewPager) {
        if (viewPager == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        viewPager.requestTransform();
        viewPager.setCurrentItem(current, false);
    }
}
