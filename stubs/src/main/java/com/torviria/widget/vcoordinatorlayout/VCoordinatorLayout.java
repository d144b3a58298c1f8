// Stand-in for the torviria toolkit's coordinator (com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout): the
// AndroidX CoordinatorLayout that finds its title bar (VToolbar), its top bar, bottom bar, app bar, pagers and
// scrolling content (by the ids given to it, else by their kinds), the blur anchors bound to them, and the state of
// an embedded search view.
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.widget.toolbar.VToolbar;

public class VCoordinatorLayout extends CoordinatorLayout {
    public VCoordinatorLayout(Context context) {
        this(context, null);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    protected Context mContext;
    /** The scroll view the blur anchors were last bound to. */
    protected View anchorScrollView;
    /** The nested-scroll container the blur anchors were last bound to. */
    protected View anchorNestScroll;
    /** The view inflated into the top bar's add-more slot. */
    protected View titleAddMoreView;

    private int targetTopBarViewId = View.NO_ID;
    private int targetTopBarAnchorBottomViewId = View.NO_ID;
    private int targetTopBarAnchorBottomViewFlag;
    private int targetTopBarSearchViewResultAnchorBottomViewId = View.NO_ID;
    private int targetBottomBarViewId = View.NO_ID;
    private int targetBottomBarAnchorTopViewId = View.NO_ID;
    private int targetBottomBarAnchorTopViewFlag;
    private int targetNestScrollId = View.NO_ID;
    private int targetScrollViewId = View.NO_ID;
    private int targetViewPagerId = View.NO_ID;
    private int targetVBlankViewId = View.NO_ID;
    private int searchResultNestScrollId = View.NO_ID;
    private int searchResultScrollViewId = View.NO_ID;
    private int titleAddmoreSearchViewResultViewPagerId = View.NO_ID;
    private int titleAddMoreViewType;
    private boolean toolbarVSearchView;
    private boolean inSearchByStart;
    private boolean inSearchByEnd;
    private boolean viewPagerScrolledCheckExpanded = true;

    public void setTargetTopBarViewId(int id) { targetTopBarViewId = id; }
    public void setTargetTopBarAnchorBottomViewId(int id, int flag) { targetTopBarAnchorBottomViewId = id; targetTopBarAnchorBottomViewFlag = flag; }
    public void setTargetTopBarSearchViewResultAnchorBottomViewId(int id) { targetTopBarSearchViewResultAnchorBottomViewId = id; }
    public void setTargetBottomBarViewId(int id) { targetBottomBarViewId = id; }
    public void setTargetBottomBarAnchorTopViewId(int id, int flag) { targetBottomBarAnchorTopViewId = id; targetBottomBarAnchorTopViewFlag = flag; }
    public void setTargetNestScrollId(int id) { targetNestScrollId = id; }
    public void setTargetScrollViewId(int id) { targetScrollViewId = id; }
    public void setTargetViewPagerId(int id) { targetViewPagerId = id; }
    public void setTargetVBlankViewId(int id) { targetVBlankViewId = id; }
    public void setSearchResultScrollIds(int nestScrollId, int scrollViewId, int viewPagerId) {
        searchResultNestScrollId = nestScrollId;
        searchResultScrollViewId = scrollViewId;
        titleAddmoreSearchViewResultViewPagerId = viewPagerId;
    }

    /** 1 when the top bar's add-more slot holds a search view, 0 when it holds nothing. */
    public int getTitleAddMoreViewType() { return titleAddMoreViewType; }
    public void setTitleAddMoreViewType(int type) { titleAddMoreViewType = type; }
    public boolean hasToolbarVSearchView() { return toolbarVSearchView; }
    public void setHasToolbarVSearchView(boolean has) { toolbarVSearchView = has; }

    public boolean isVSearchViewInSearchByStart() { return inSearchByStart; }
    public void setIsVSearchViewInSearchByStart(boolean inSearch) { inSearchByStart = inSearch; }
    public boolean isVSearchViewInSearchByEnd() { return inSearchByEnd; }
    public void setIsVSearchViewInSearchByEnd(boolean inSearch) { inSearchByEnd = inSearch; }

    /** Whether switching pages re-checks if the app bar should be expanded. */
    public void setViewPagerScolledCheckExpanded(boolean check) { viewPagerScrolledCheckExpanded = check; }
    public boolean isViewPagerScolledCheckExpanded() { return viewPagerScrolledCheckExpanded; }

    private View byId(int id) {
        return id == View.NO_ID || id == 0 ? null : findViewById(id);
    }

    private static boolean isBlurBar(View v) {
        return v instanceof com.torviria.core.blur.VBlurLinearLayout;
    }

    /**
     * The top bar: the view with the given id, else the first direct child that is an app bar (a
     * blur bar with its own behavior), else the first blur bar.
     */
    public View getTargetTopBarView() {
        View v = byId(targetTopBarViewId);
        if (v != null) return v;
        View firstBlurBar = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (!isBlurBar(c)) continue;
            if (c instanceof CoordinatorLayout.AttachedBehavior) return c;
            if (firstBlurBar == null) firstBlurBar = c;
        }
        return firstBlurBar;
    }

    public int getTargetTopBarViewId() {
        if (targetTopBarViewId != View.NO_ID) return targetTopBarViewId;
        View v = getTargetTopBarView();
        return v == null ? View.NO_ID : v.getId();
    }

    /** The app bar: the top bar when it carries its own coordinator behavior. */
    public View getAppBarLayout() {
        View top = getTargetTopBarView();
        return top instanceof CoordinatorLayout.AttachedBehavior ? top : null;
    }

    /** The view whose bottom edge the top blur follows; the top bar itself when none was given. */
    public View getTargetTopBarAnchorBottomView() {
        View v = byId(targetTopBarAnchorBottomViewId);
        return v != null ? v : getTargetTopBarView();
    }

    public int getTargetTopBarAnchorBottomViewId() {
        View v = getTargetTopBarAnchorBottomView();
        return targetTopBarAnchorBottomViewId != View.NO_ID ? targetTopBarAnchorBottomViewId : v == null ? View.NO_ID : v.getId();
    }

    public int getTargetTopBarAnchorBottomViewFlag() { return targetTopBarAnchorBottomViewFlag; }

    public View getTargetTopBarSearchViewResultAnchorBottomView() {
        return byId(targetTopBarSearchViewResultAnchorBottomViewId);
    }

    public int getTargetTopBarSearchViewResultAnchorBottomViewId() { return targetTopBarSearchViewResultAnchorBottomViewId; }

    /** The bottom bar: the view with the given id, else a direct bottom navigation or blur bar below the top bar. */
    public View getTargetBottomBarView() {
        View v = byId(targetBottomBarViewId);
        if (v != null) return v;
        View top = getTargetTopBarView();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (c == top) continue;
            if (c instanceof com.torviria.widget.navigation.VBottomNavigationView || isBlurBar(c)) return c;
        }
        return null;
    }

    public View getTargetBottomBarAnchorTopView() {
        View v = byId(targetBottomBarAnchorTopViewId);
        return v != null ? v : getTargetBottomBarView();
    }

    public int getTargetBottomBarAnchorTopViewId() {
        View v = getTargetBottomBarAnchorTopView();
        return targetBottomBarAnchorTopViewId != View.NO_ID ? targetBottomBarAnchorTopViewId : v == null ? View.NO_ID : v.getId();
    }

    public int getTargetBottomBarAnchorTopViewFlag() { return targetBottomBarAnchorTopViewFlag; }

    /** The nested-scroll container of the content: by id, else the first nested-scrolling parent below this. */
    public View getTargetNestScroll() {
        View v = byId(targetNestScrollId);
        return v != null ? v : findNestedParent(this, getTargetTopBarView());
    }

    public int getTargetNestScrollId() {
        View v = getTargetNestScroll();
        return v == null ? View.NO_ID : v.getId();
    }

    public int getTargetScrollViewId() {
        View v = getTargetScrollView();
        return v == null ? View.NO_ID : v.getId();
    }

    public View findTargetNestScroll(boolean refresh) { return getTargetNestScroll(); }

    public View findTargetScrollView(boolean refresh) { return getTargetScrollView(); }

    public View findSearchResultNestScroll(boolean refresh) { return byId(searchResultNestScrollId); }

    public View findSearchResultScrollView(boolean refresh) { return byId(searchResultScrollViewId); }

    /** The empty-page view shown instead of the content. */
    public View getTargetVBlankView() { return byId(targetVBlankViewId); }

    /** The content's pager: by id, else the first ViewPager or ViewPager2 below this. */
    public ViewGroup getTargetViewPager() {
        View v = byId(targetViewPagerId);
        if (v instanceof ViewGroup) return (ViewGroup) v;
        View p = find(this, androidx.viewpager2.widget.ViewPager2.class);
        if (p == null) p = find(this, androidx.viewpager.widget.ViewPager.class);
        return (ViewGroup) p;
    }

    public ViewGroup getTitleAddmoreSearchViewResultViewPager() {
        View v = byId(titleAddmoreSearchViewResultViewPagerId);
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    /** The view with the id inside the given parent (the whole layout when none). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findTargetView(int targetId, View searchTopViewParent, boolean isTopBar) {
        if (targetId == View.NO_ID || targetId == 0) return null;
        View root = searchTopViewParent != null ? searchTopViewParent : isTopBar ? getTargetTopBarView() : this;
        View v = root == null ? null : root.findViewById(targetId);
        return (T) (v != null ? v : findViewById(targetId));
    }

    private static View findNestedParent(View v, View skip) {
        if (v == skip) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c == skip) continue;
                if (c instanceof androidx.core.view.NestedScrollingParent && !(c instanceof CoordinatorLayout)) return c;
                View t = findNestedParent(c, skip);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    public VToolbar getVToolbar() {
        return find(this, VToolbar.class);
    }

    /** The first descendant that scrolls vertically (the content under the bar). */
    public View getTargetScrollView() {
        return findScrollable(this);
    }

    private static View findScrollable(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof android.widget.ScrollView
                || v instanceof androidx.core.widget.NestedScrollView || v instanceof android.widget.AbsListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = findScrollable(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    private boolean headerDragEnabled = true;
    private boolean overScrollEnabled = true;
    private boolean snapExpanded;
    private boolean headerOverlapEnabled;
    private int appBarOverScrollOffsetDown;

    public void setHeaderDragEnabled(boolean enabled) { headerDragEnabled = enabled; }
    public boolean isHeaderDragEnabled() { return headerDragEnabled; }
    public void setOverScrollEnabled(boolean enabled) { overScrollEnabled = enabled; }
    public boolean isOverScrollEnabled() { return overScrollEnabled; }
    public void setSnapExpanded(boolean snap) { snapExpanded = snap; }
    public boolean shouldSnapExpanded() { return snapExpanded; }
    public void setHeaderOverlapEnabled(boolean enabled) { headerOverlapEnabled = enabled; }
    public boolean isHeaderOverlapEnabled() { return headerOverlapEnabled; }

    /** How far the app bar is pulled down past its expanded position. */
    public void setAppbarLayoutOvserScrollOffsetDown(int offset) { appBarOverScrollOffsetDown = offset; }
    public int getAppbarLayoutOvserScrollOffsetDown() { return appBarOverScrollOffsetDown; }
    public boolean isAppBarOverScrolled() { return appBarOverScrollOffsetDown > 0; }

    /** The views the child depends on (CoordinatorLayout#getDependencies). */
    public java.util.List<View> q(View child) {
        return getDependencies(child);
    }

    public int getStatusBarInsetTop() {
        android.view.WindowInsets insets = getRootWindowInsets();
        return insets == null ? 0 : insets.getInsets(android.view.WindowInsets.Type.statusBars()).top;
    }
}
