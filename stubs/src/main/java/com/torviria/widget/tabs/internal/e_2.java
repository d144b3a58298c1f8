// Stand-in for the torviria toolkit's tab/pager mediator under its short name (com.torviria.widget.tabs.internal.e_2):
// keeps a VTabLayoutInternal in step with a ViewPager2 (one tab per page, configured through b_2; selecting a tab
// turns the pager, paging moves the indicator). a() attach, b() detach, c() attached.
package com.torviria.widget.tabs.internal;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class e_2 {
    /** Configures the tab made for a page. */
    public interface b_2 {
        default void a(VTabLayoutInternal.r_2 tab, int position) {
        }

        default void a(VTabLayoutInternal.l_2 tab, int position) {
        }
    }

    private final VTabLayoutInternal tabLayout;
    private final ViewPager2 viewPager;
    private final b_2 strategy;
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { populate(); }
        @Override public void onItemRangeChanged(int s, int c) { populate(); }
        @Override public void onItemRangeInserted(int s, int c) { populate(); }
        @Override public void onItemRangeRemoved(int s, int c) { populate(); }
        @Override public void onItemRangeMoved(int f, int t, int c) { populate(); }
    };
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabLayout.setScrollPosition(position, positionOffset, false, true);
        }

        @Override
        public void onPageSelected(int position) {
            if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            tabLayout.updateViewPagerScrollState(state);
        }
    };
    private final VTabLayoutInternal.OnTabSelectedListener tabListener = new VTabLayoutInternal.OnTabSelectedListener() {
        @Override public void onTabSelected(VTabLayoutInternal.Tab tab) { viewPager.setCurrentItem(tab.getPosition(), true); }
        @Override public void onTabUnselected(VTabLayoutInternal.Tab tab) { }
        @Override public void onTabReselected(VTabLayoutInternal.Tab tab) { }
    };

    public e_2(VTabLayoutInternal tabLayout, ViewPager2 viewPager, b_2 strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /** Attaches. */
    public void a() {
        if (attached) throw new IllegalStateException("already attached");
        adapter = viewPager.getAdapter();
        if (adapter == null) throw new IllegalStateException("attached before ViewPager2 has an adapter");
        attached = true;
        viewPager.registerOnPageChangeCallback(pageCallback);
        tabLayout.addOnTabSelectedListener(tabListener);
        adapter.registerAdapterDataObserver(observer);
        populate();
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    public void attach() {
        a();
    }

    /** Detaches. */
    public void b() {
        if (adapter != null) adapter.unregisterAdapterDataObserver(observer);
        tabLayout.removeOnTabSelectedListener(tabListener);
        viewPager.unregisterOnPageChangeCallback(pageCallback);
        adapter = null;
        attached = false;
    }

    public void detach() {
        b();
    }

    /** Whether it is attached. */
    public boolean c() {
        return attached;
    }

    private void populate() {
        tabLayout.removeAllTabs();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.newTab();
            VTabLayoutInternal.l_2 t = (VTabLayoutInternal.l_2) tab;
            strategy.a((VTabLayoutInternal.r_2) t, i);
            strategy.a(t, i);
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            int cur = Math.min(viewPager.getCurrentItem(), count - 1);
            if (cur != tabLayout.getSelectedTabPosition()) tabLayout.selectTab(tabLayout.getTabAt(cur));
        }
    }
}
