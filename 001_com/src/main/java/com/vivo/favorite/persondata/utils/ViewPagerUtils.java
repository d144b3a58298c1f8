package com.vivo.favorite.persondata.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Sets up the person pagers (the person list and the temporary fill page): the pages next to the
 * shown one are kept, so swiping to a person shows their page at once, and the pager's list does
 * not glow at its ends (the pages bounce themselves).
 */
public final class ViewPagerUtils {
    static final int OFFSCREEN_PAGES = 1;

    private ViewPagerUtils() {
    }

    public static void configure(ViewPager2 viewPager) {
        if (viewPager == null) {
            return;
        }
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGES);
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
