package com.torviria.widget.tabs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

/** A mediator to link a TabLayout with a ViewPager2. */
public final class TabLayoutMediator {
    @NonNull private final VTabLayoutInternal tabLayout;
    @NonNull private final ViewPager2 viewPager;
    private final boolean autoRefresh;
    private final boolean smoothScroll;
    private final TabConfigurator tabConfigurator;

    @Nullable private RecyclerView.Adapter<?> adapter;
    /**
     * Guards attach against being called twice. detach clears it so the mediator can be attached
     * again.
     */
    private boolean attached;

    @Nullable private PagerPageChangeCallback pageChangeCallback;
    @Nullable private VTabLayoutInternal.OnTabSelectedListener tabSelectedListener;
    @Nullable private RecyclerView.AdapterDataObserver adapterDataObserver;

    /**
     * A callback interface that must be implemented to set the text and styling of newly created
     * tabs.
     */
    public interface TabConfigurator {
        /** Called to configure the tab for the page at the specified position. */
        void configureTab(@NonNull VTabLayoutInternal.Tab tab, int position);
    }

    /**
     * Creates a TabLayoutMediator which will synchronize the VTabLayout with the ViewPager2.
     *
     * @param tabLayout The VTabLayout to link the ViewPager2 to.
     * @param viewPager The ViewPager2 to be linked to the VTabLayout.
     * @param autoRefresh Whether to repopulate the tabs when the adapter of viewPager changes.
     * @param smoothScroll Whether to use smooth scrolling when using tabs to navigate the
     *                     [ViewPager2] or just snap.
     * @param tabConfigurator The tab configurator to populate newly created tabs.
     */
    public TabLayoutMediator(
            @NonNull VTabLayoutInternal tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            boolean smoothScroll,
            @NonNull TabConfigurator tabConfigurator) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.tabConfigurator = tabConfigurator;
    }

    /**
     * Creates a TabLayoutMediator which will synchronize the VTabLayout with the ViewPager2.
     *
     * @param tabLayout The VTabLayout to link the ViewPager2 to.
     * @param viewPager The ViewPager2 to be linked to the VTabLayout.
     * @param autoRefresh Whether to repopulate the tabs when the adapter of viewPager changes.
     * @param tabConfigurator The tab configurator to populate newly created tabs.
     */
    public TabLayoutMediator(
            @NonNull VTabLayoutInternal tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            @NonNull TabConfigurator tabConfigurator) {
        this(tabLayout, viewPager, autoRefresh, true, tabConfigurator);
    }

    /**
     * Creates a TabLayoutMediator which will synchronize the VTabLayout with the ViewPager2.
     *
     * @param tabLayout The VTabLayout to link the ViewPager2 to.
     * @param viewPager The ViewPager2 to be linked to the VTabLayout.
     * @param tabConfigurator The tab configurator to populate newly created tabs.
     */
    public TabLayoutMediator(
            @NonNull VTabLayoutInternal tabLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull TabConfigurator tabConfigurator) {
        this(tabLayout, viewPager, true, tabConfigurator);
    }

    /**
     * Link the VTabLayout and the ViewPager2 together. Must be called after ViewPager2 has an adapter
     * set.
     *
     * @throws IllegalStateException If this TabLayoutMediator has already been attached or ViewPager2
     *     has no adapter.
     */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        // The adapter is captured once. A later adapter swap on the pager is not seen until detach
        // and attach again.
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "TabLayoutMediator attached before ViewPager2 has an adapter");
        }

        attached = true;

        // Add our custom OnPageChangeCallback to the ViewPager
        pageChangeCallback = new PagerPageChangeCallback(tabLayout);
        // Registered before populateTabs, so page events during tab rebuilding already reach the
        // tab layout.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Now we'll add a tab selected listener to set ViewPager's current item
        tabSelectedListener = new PagerTabSelectedListener(viewPager, smoothScroll);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Now we'll populate ourselves from the pager adapter, adding an observer if
        // autoRefresh is enabled
        if (autoRefresh) {
            // Register our observer on the new adapter
            adapterDataObserver = new TabAdapterObserver();
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        // Tabs must exist before setScrollPosition below can place the indicator on the current
        // item.
        populateTabs();

        // Now update the scroll position to match the ViewPager's current item
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    /**
     * Unlink the VTabLayout and the ViewPager. Must be called to clean up after calling {@link
     * #attach()}.
     */
    public void detach() {
        // Only unregisters when the observer was registered, that is, with autoRefresh set and
        // attach having found an adapter.
        if (autoRefresh && adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }

        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        tabSelectedListener = null;
        pageChangeCallback = null;
        adapter = null;
        attached = false;
    }

    void populateTabs() {
        // Every refresh rebuilds all tabs from scratch; no existing Tab objects are reused.
        tabLayout.removeAllTabs();
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                VTabLayoutInternal.Tab tab = tabLayout.newTab();
                tabConfigurator.configureTab(tab, i);
                // Tabs are added without selecting them, so building does not fire selection
                // callbacks for each one.
                tabLayout.addTab(tab, false);
            }

            // Make sure we reflect the currently set ViewPager item
            if (count > 0) {
                int lastItem = tabLayout.getTabCount() - 1;
                // Clamped to the last tab. For example, with current item 5 and 3 tabs, tab 2 is
                // selected.
                int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currItem), tabLayout.isUpdateIndicatorOnSelect());
                }
            }
        }
    }

    /**
     * Any kind of adapter change leads to a full rebuild, whatever the range.
     */
    private class TabAdapterObserver extends RecyclerView.AdapterDataObserver {
        TabAdapterObserver() {}

        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int position, int count) {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int position, int count, @Nullable Object payload) {
            populateTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeRemoved(int position, int count) {
            populateTabs();
        }
    }

    private static class PagerPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        /**
         * Weak so that the pager's callback list does not keep the tab layout reachable. Each
         * callback checks for null.
         */
        @NonNull private final WeakReference<VTabLayoutInternal> tabLayoutRef;
        private int previousState;
        private int currentState;

        PagerPageChangeCallback(VTabLayoutInternal tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
            reset();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                tabLayout.updateViewPagerScrollState(state);
            }
            // Keeps the last two scroll states, which onPageScrolled and onPageSelected use to
            // tell drag-and-settle from a programmatic jump.
            previousState = currentState;
            currentState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateText = currentState != ViewPager2.SCROLL_STATE_SETTLING || previousState == ViewPager2.SCROLL_STATE_DRAGGING;
                // Update the indicator if we're not settling after being idle. This is caused
                // from a setCurrentItem() call and will be handled by an animation from
                // onPageSelected() instead.
                boolean updateIndicator = !(currentState == ViewPager2.SCROLL_STATE_SETTLING && previousState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(int position) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            // The bounds check skips pages that have no tab yet, such as during an adapter change
            // before the rebuild.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                // Select the tab, only updating the indicator if we're not being dragged/settled
                // (since onPageScrolled will handle that).
                boolean updateIndicator = currentState == ViewPager2.SCROLL_STATE_IDLE || (currentState == ViewPager2.SCROLL_STATE_SETTLING && previousState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }

        void reset() {
            previousState = currentState = ViewPager2.SCROLL_STATE_IDLE;
        }
    }

    private static class PagerTabSelectedListener implements VTabLayoutInternal.OnTabSelectedListener {
        private final ViewPager2 viewPager;
        private final boolean smoothScroll;

        PagerTabSelectedListener(ViewPager2 viewPager, boolean smoothScroll) {
            this.viewPager = viewPager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onTabReselected(VTabLayoutInternal.Tab tab) {
            // No-op
        }

        @Override
        public void onTabSelected(@NonNull VTabLayoutInternal.Tab tab) {
            // Selecting a tab moves the pager. The pager's onPageSelected then finds the tab
            // already selected and does nothing more.
            viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
        }

        @Override
        public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            // No-op
        }
    }
}
