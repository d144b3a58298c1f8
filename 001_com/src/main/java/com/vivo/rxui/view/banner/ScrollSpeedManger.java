/*
 * Puts a LinearLayoutManager subclass into a Banners ViewPager2 so every smooth page scroll takes
 * the fixed time given by Banners.getScrollTime(). install sets the new manager on the pager's
 * inner RecyclerView, then by reflection writes the same instance into ViewPager2's field g and
 * into the mLayoutManager field of the objects held in fields o and l, so all of them share one
 * manager. It must run after the pager exists, as Banners.init does.
 */
package com.vivo.rxui.view.banner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

public class ScrollSpeedManger extends LinearLayoutManager {

    private Banners banners;

    public ScrollSpeedManger(Banners banners, LinearLayoutManager linearLayoutManager) {
        // Takes the context from the banner and a value from the old manager through y2(); reverse
        // layout is false.
        super(banners.getContext(), linearLayoutManager.y2(), false);
        this.banners = banners;
    }

    public static void install(Banners banners) {
        // Any failure, such as a missing field, is printed and swallowed; because setLayoutManager
        // runs first, a failure in a later reflection step leaves the RecyclerView on the new
        // manager while those pager fields may still hold the old one.
        try {
            ViewPager2 viewPager2 = banners.getViewPager2();
            // 设置不允许回弹
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

            // 设置自定义layoutManager
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            ScrollSpeedManger scrollSpeedFrameLayoutManger = new ScrollSpeedManger(banners, linearLayoutManager);
            recyclerView.setLayoutManager(scrollSpeedFrameLayoutManger);

            // 通过反射将layoutManager设置到各个对象
            Field mLayoutManagerField = ViewPager2.class.getDeclaredField("g");
            mLayoutManagerField.setAccessible(true);
            mLayoutManagerField.set(viewPager2, scrollSpeedFrameLayoutManger);

            Field pageTransformerAdapterField = ViewPager2.class.getDeclaredField("o");
            pageTransformerAdapterField.setAccessible(true);
            Object mPageTransformerAdapter = pageTransformerAdapterField.get(viewPager2);
            // A null holder only skips its own step; the remaining fields are still updated.
            if (mPageTransformerAdapter != null) {
                Class<?> mPageTransformerAdapterClass = mPageTransformerAdapter.getClass();
                Field layoutManager = mPageTransformerAdapterClass.getDeclaredField("mLayoutManager");
                layoutManager.setAccessible(true);
                layoutManager.set(mPageTransformerAdapter, scrollSpeedFrameLayoutManger);
            }

            Field scrollEventAdapterField = ViewPager2.class.getDeclaredField("l");
            scrollEventAdapterField.setAccessible(true);
            Object mScrollEventAdapter = scrollEventAdapterField.get(viewPager2);
            if (mScrollEventAdapter != null) {
                Class<?> mScrollEventAdapterClass = mScrollEventAdapter.getClass();
                Field layoutManager = mScrollEventAdapterClass.getDeclaredField("mLayoutManager");
                layoutManager.setAccessible(true);
                layoutManager.set(mScrollEventAdapter, scrollSpeedFrameLayoutManger);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The override of w ignores dx and returns getScrollTime(), so near and far targets get
        // the same value, 500 by default.
        final LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int w(int dx) {
                return banners.getScrollTime();
            }
        };
        scroller.p(position);
        startSmoothScroll(scroller);
    }

}
