/*
 * Lays out a screen on a coordinator layout: a top bar holding a toolbar or tab layout, an
 * optional search view, scrolling content and a bottom bar, whose blur follows the content's
 * scroll. The constructor reads the style attributes first, because titleType and the layout ids
 * decide which view stubs inflateTopViews fills. The top blur anchor is marked in onFinishInflate,
 * and the bottom and search-result anchors on the first onMeasure, which also binds the first blur
 * anchors. setSearchActive changes search mode: it rebinds the view pager helper, moves the blur
 * anchors to the search-result views, sets the result anchor's visibility and alpha, and locks the
 * app bar's scrolling, then later restores it. The pager item lists live here and are handed to
 * the helper, with the list chosen by search state.
 */
package com.torviria.widget.commonlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import editcontrol.EditControlHost;

/**
 * 基于 CoordinatorLayout 的通用布局；
 * 根据 vtitleType 在顶部栏中填充 Toolbar 或 TabLayout，
 * 并处理搜索状态切换以及高斯模糊锚点。
 */
@SuppressLint("CustomViewStyleable")
public class VCommonLayoutCoordinator extends VCoordinatorLayout {
    // 标题栏样式
    private int titleType = 0;
    // 记录顶部布局样式是否显示 divider
    private boolean topTargetViewDividerVisible = true;
    // 记录底部布局样式是否显示 divider
    private boolean bottomTargetViewDividerVisible = true;
    // 记录自带 Toolbar 的自定义布局
    private int toolbarLayoutId;
    // 记录自带 TabLayout 的自定义布局
    private int tabLayoutId;
    // 记录自带 TabLayout_icon 布局
    private int tabLayoutIconId;
    //内部ID
    private int innerLayoutId;
    // 多层气泡模糊 padding 设置
    private int vscrollBlurPaddingTop;
    /**
     * Blur paddings come from attributes, with defaults from DisplayUtils; this class only stores
     * them and exposes them through getters.
     */
    private int vscrollBlurPaddingBottom;
    /**
     * Top and bottom padding flags default to true and are exposed as isViewPaddingTop and
     * isViewPaddingBottom.
     */
    private boolean vscrollViewPaddingTopView;
    private boolean vscrollViewPaddingBottomView;
    // 保存AppBar是否强制禁止滚动的状态
    private boolean savedAppBarForceNoScroll = false;
    // 模糊辅助类
    private blur.ScrollBlurHelper blurHelper = new blur.ScrollBlurHelper(this);
    /**
     * Plain switches that are stored and read back through the setters and getters below; no code
     * in this class acts on them.
     */
    private boolean refreshScrollByTop = true;
    private boolean refreshBottomViewBlurAlpha = true;
    private boolean neverRefreshBottomViewBlur = false;
    private boolean refreshTopViewBlurAlpha = true;
    /**
     * Read from the vblurRefreshByAppbarLayoutOffsetChanged attribute, default false, and exposed
     * by isBlurRefreshByAppbarLayoutOffsetChanged.
     */
    private boolean blurRefreshByAppbarLayoutOffsetChanged = false;

    // 用于记录标记锚点是否已经初始化
    private boolean anchorsInitialized = false;
    /**
     * Items for the normal pager. The setters replace the contents in place, and the getter
     * returns this same list rather than a copy.
     */
    private List<Object> viewPagerAdapterItems = new ArrayList<>();
    /**
     * Items for the search-result pager, used in place of the normal list while search is active.
     */
    private List<Object> titleAddMoreSearchViewResultViewPagerAdapterItems = new ArrayList<>();
    private VTabLayoutWithIcon vTabLayoutWithIcon;
    // 顶部栏内新增view的根节点
    private FrameLayout topTargetAddMoreViewContainer;
    /**
     * Held as Object and created only by initViewPagerHelper when a target pager exists; every
     * user checks instanceof, so while it is null the adapter and binding methods do nothing.
     */
    private Object viewPagerHelper;
    /**
     * Holds the add-more view when its type is 1, or the toolbar search view, which replaces it
     * when both apply; isSearchActive and hasSearchListMask cast it to VSearchView.
     */
    private View searchView;
    /**
     * Looked up lazily by getToolbarDivider.
     */
    private View toolbarDivider;


    public VCommonLayoutCoordinator(Context context) {
        this(context, null);
    }

    public VCommonLayoutCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes goes only to readAttributes, not to super. Attributes must be read before
     * inflateTopViews, because titleType and the layout ids choose which stubs are filled.
     */
    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // 读取配置的属性
        readAttributes(attrs, defStyleAttr, defStyleRes);

        /*
         * 填充顶部视图
         */
        inflateTopViews();
    }

    /**
     * If a custom layout attribute is missing, the matching default layout is used.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // obtainStyledAttributes 可以帮助我们获取到配置的属性集合
        // 默认它会在该控件所在的 style(样式) 中查找所有配置的属性
        // 第三个参数表示：如果不配置样式(style)，则会将默认的配置(attr)取出来使用
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.VCommonLayoutCoordinator,
                defStyleAttr,
                defStyleRes);

        // 工具栏样式布局id
        titleType = typedArray.getInt(R.styleable.VCommonLayoutCoordinator_vtitleType, 0);
        toolbarLayoutId = typedArray.getResourceId(R.styleable.VCommonLayoutCoordinator_vcustomVToolbarLayoutId,
                R.layout.child_top_viewstub_inflateview_vtoolbar);
        tabLayoutId = typedArray.getResourceId(R.styleable.VCommonLayoutCoordinator_vcustomVTabLayoutId,
                R.layout.child_top_viewstub_inflateview_vtablyout);
        tabLayoutIconId = typedArray.getResourceId(R.styleable.VCommonLayoutCoordinator_vcustomVTabLayoutIconId,
                R.layout.child_top_viewstub_inflateview_vtablyout_icon);

        // 设置模糊 padding 属性
        vscrollBlurPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingTop, DisplayUtils.blurPaddingTop);
        // Dimensions are read as pixel offsets, so fractional values are truncated.
        vscrollBlurPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingBottom, DisplayUtils.blurPaddingBottom);
        // 设置滚动区域是否显示顶部和底部 padding
        vscrollViewPaddingTopView = typedArray.getBoolean(R.styleable.VCommonLayoutCoordinator_vscrollViewPaddingTopView, true);
        vscrollViewPaddingBottomView = typedArray.getBoolean(R.styleable.VCommonLayoutCoordinator_vscrollViewPaddingBottomView, true);

        // 在滑动 Appbar 的时候是否刷新模糊
        blurRefreshByAppbarLayoutOffsetChanged = typedArray.getBoolean(R.styleable.VCommonLayoutCoordinator_vblurRefreshByAppbarLayoutOffsetChanged, false);
        // Recycling must come after the last read, since the TypedArray is unusable afterwards.
        typedArray.recycle();// 回收释放内存
    }

    private void inflateTopViews() {
        innerLayoutId = EditControlHost.getInnerLayoutId(this);
        // With no valid inner layout id nothing is inflated, so searchView, titleAddMoreView and
        // topTargetAddMoreViewContainer stay null and the search methods return early.
        if (!VResUtils.isAvailableResId(innerLayoutId)) {
            return;
        }

        // 内部布局
        LayoutInflater.from(mContext).inflate(innerLayoutId, this);
        // 内部布局顶部view
        View topBarTargetView = VViewUtils.findViewById(this, getTargetTopBarViewId());
        View toolbarViewStubView;
        // titleType 5 fills the tab stub with tabLayoutId, and 6 fills the same stub with
        // tabLayoutIconId. Any other value, including the default 0, fills the custom toolbar stub
        // with toolbarLayoutId.
        if (titleType == 5) {
            //tab
            toolbarViewStubView = VViewUtils.inflateVS(topBarTargetView,
                    R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewsub,
                    tabLayoutId);
        } else if (titleType == 6) {
            //tab_icon
            toolbarViewStubView = VViewUtils.inflateVS(topBarTargetView,
                    R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewsub,
                    tabLayoutIconId);
        } else {
            //CusToolBar
            toolbarViewStubView = VViewUtils.inflateVS(topBarTargetView,
                    R.id.orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub,
                    toolbarLayoutId);
        }

        // 标记锚点
        com.torviria.widget.vcoordinatorlayout.AnchorUtils.setAnchor(toolbarViewStubView, true);
        // The inflated bar is marked as an anchor of type 1 and then as where the search box's
        // space ends.
        com.torviria.widget.vcoordinatorlayout.AnchorUtils.setAnchorType(toolbarViewStubView, 1);

        // 搜索框所占空间结束标记
        com.torviria.widget.vcoordinatorlayout.AnchorUtils.markSearchEnd(toolbarViewStubView);
        // Despite its name, index holds a layout id from EditControlHost, which is inflated into
        // the add-more stub.
        int index = EditControlHost.getAddMoreViewLayoutId(this);
        titleAddMoreView = VViewUtils.inflateVS(topBarTargetView,
                R.id.orginui_vcommonlayout_toptargetview_addmoreview_viewstub,
                index);
        // When the add-more view is of type 1 it acts as the search view.
        if (getTitleAddMoreViewType() == 1) {
            searchView = titleAddMoreView;
        }

        // A toolbar search view replaces any add-more search view and starts INVISIBLE, so it
        // keeps its layout space.
        if (hasToolbarVSearchView()) {
            searchView = VViewUtils.inflateVS(
                    topBarTargetView,
                    R.id.orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub,
                    EditControlHost.getSearchViewLayoutId(-1));
            // INVISIBLE rather than GONE, so the view still takes part in layout before search is
            // shown.
            searchView.setVisibility(View.INVISIBLE);
        }

        // 保存 searchView 布局内容的跟布局 ViewGroup
        topTargetAddMoreViewContainer = (FrameLayout) VViewUtils.findViewById(this, R.id.torviria_vcommonlayout_topaddmoreview_container);
        // 子view可见性变化监听
        com.torviria.widget.vcoordinatorlayout.AnchorUtils.addChildVisibilityListener(this, toolbarViewStubView);

        // The top bar's blur alpha is set only when it is a VBlurLinearLayout with blur params;
        // otherwise its blur is left as is.
        if (topBarTargetView instanceof VBlurLinearLayout) {
            VBlurLinearLayout blurLinearLayout = (VBlurLinearLayout) topBarTargetView;
            if (blurLinearLayout.getBlurParams() != null) {
                blurLinearLayout.getBlurParams().setBlurAlpha(240);
            }
        }
    }

    /**
     * 更新Adapter数据
     */
    private void updateAdapterItems() {
        // Without a helper, items are not pushed anywhere.
        if (!(viewPagerHelper instanceof viewpager.ViewPagerHelper)) {
            return;
        }
        List<Object> items = new ArrayList<>();
        // The list is chosen by search state and is used only when the pager for that mode exists.
        // For example, while searching with no result pager, items stays empty.
        if (isSearchActive()) {
            if (getTitleAddmoreSearchViewResultViewPager() != null) {
                items.addAll(titleAddMoreSearchViewResultViewPagerAdapterItems);
            }
        } else {
            if (getTargetViewPager() != null) {
                items.addAll(viewPagerAdapterItems);
            }
        }
        // An empty result leaves the helper's current items unchanged, so setting an empty list
        // does not clear the pager.
        if(VCollectionUtils.isEmpty(items)){
            return;
        }
        ((viewpager.ViewPagerHelper) viewPagerHelper).setItems(items);
    }

    /**
     * state 更新 AppBar状态。
     */
    private void updateAppBarScrollState(boolean state) {
        // A false state skips all changes, which is how the initial binding in
        // applyBottomBarGravity leaves the app bar alone.
        if (!state) {
            return;
        }
        if (anchorScrollView == null) {
            return;
        }
        VAppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout == null) {
            return;
        }
        final boolean canScrollUp;
        final boolean canScrollDown;
        canScrollUp = anchorScrollView.canScrollVertically(-1);
        canScrollDown = anchorScrollView.canScrollVertically(1);
        // Only canScrollUp decides the result. If the content is at its top, the app bar is
        // expanded; if it is scrolled past the top, for example halfway, it is collapsed. The
        // second argument is false in every branch.
        if (!canScrollUp && !canScrollDown) {
            appBarLayout.setExpandedInternal(true, false);
        } else if (!canScrollUp && canScrollDown) {
            appBarLayout.setExpandedInternal(true, false);
        } else if (canScrollUp && !canScrollDown) {
            appBarLayout.setExpandedInternal(false, false);
        } else {
            appBarLayout.setExpandedInternal(false, false);
        }
    }

    /**
     * 设置Target的Anchor标记
     */
    private void setupAnchorsOnce() {
        // The flag is set before any work is done, so a later measure pass cannot mark the anchors
        // twice.
        if (anchorsInitialized) {
            return;
        }
        anchorsInitialized = true;
        //1. 底部栏锚点标记
        EditControlHost.markAnchor(false, getTargetBottomBarAnchorTopViewId(), getTargetBottomBarAnchorTopViewFlag(), this);
        //2. Search VSearchView 锚点标记
        EditControlHost.markAnchor(true, getTargetTopBarSearchViewResultAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);
        // This runs after both marks, so the anchor views looked up there have already been
        // marked.
        applyBottomBarGravity();
    }

    /**
     * Loads the blur params and binds the first anchors from the target views, with scroll
     * listening off and state false. It then pins the bottom bar to the bottom centre.
     */
    private void applyBottomBarGravity() {
        // 获取模糊参数
        blurHelper.loadBlurParams(mContext);
        // 设置初始的高斯模糊锚点
        setAnchors(
                getTargetNestScroll(),
                getTargetScrollView(),
                getTargetTopBarAnchorBottomView(),
                getTargetBottomBarAnchorTopView(),
                false,
                false
        );
        View bottomBar = getTargetBottomBarView();
        if (bottomBar == null) {
            return;
        }
        // 底部栏固定在底部水平居中
        ViewGroup.LayoutParams lpSrc = bottomBar.getLayoutParams();
        // Only CoordinatorLayout params are changed. If the gravity already matches, the method
        // returns, so setLayoutParams does not request another layout.
        if (lpSrc instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) lpSrc;
            if (lp.gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                return;
            }
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            bottomBar.setLayoutParams(lp);
        }
    }

    /**
     * 返回当前 VSearchView 的状态
     */
    public boolean isSearchActive() {
        // Returns false when there is no search view; otherwise the view must be a VSearchView, or
        // the cast throws.
        View view = getSearchView();
        if (view == null) {
            return false;
        }
        return ((VSearchView) view).isInSearch();
    }

    /**
     * 因滑动或者其它动画情况 AppBar 状态发生发生偏移量变化时刷新模糊
     */
    public boolean isBlurRefreshByAppbarLayoutOffsetChanged() {
        return blurRefreshByAppbarLayoutOffsetChanged;
    }

    /**
     * 滚动区域是否显示底部 padding
     */
    public boolean isViewPaddingBottom() {
        return vscrollViewPaddingBottomView;
    }

    /**
     * 滚动区域是否显示顶部 padding
     */
    public boolean isViewPaddingTop() {
        return vscrollViewPaddingTopView;
    }

    public void initViewPagerHelper() {
        // Runs at most once per instance, and only when a target pager exists; a second call keeps
        // the existing helper.
        if (getTargetViewPager() == null || viewPagerHelper != null) {
            return;
        }
        viewPagerHelper = new viewpager.ViewPagerHelper<>(this);
        // The new helper is bound to the pager that matches the current search state.
        bindViewPagerToHelper(isSearchActive());
    }

    /**
     * Sets the bars' blur from the bound content's current scroll position at once, as after the
     * content changed or was bound again.
     */
    public void refreshBlur() {
        // blurHelper is set when declared, so this check matters only if something later clears
        // the field.
        if (blurHelper == null) {
            return;
        }
        blurHelper.refresh();
    }

    /**
     * 释放模糊辅助类
     */
    public void releaseBlurHelper() {
        if (blurHelper == null) {
            return;
        }
        // Hands release to the helper. refreshBlur and the anchor methods still use the same
        // helper afterwards.
        blurHelper.release();
    }

    /**
     * 设置搜索结果顶部锚点控件的可见性与 alpha
     */
    public void updateSearchAnchorVisibility(boolean active, float alpha, boolean withAnim) {
        View topAnchorBottomView = getTargetTopBarSearchViewResultAnchorBottomView();

        // Zero alpha maps to GONE and any other value to VISIBLE. Without animation that
        // visibility is applied with transition alpha 1. With animation the given alpha is
        // applied, and an active call stays VISIBLE even at alpha 0, where a fade-in starts.
        int visibility = mathutils.FloatUtils.isEqual(alpha, 0.0f) ? View.GONE : View.VISIBLE;
        if (!withAnim) {
            VViewUtils.setVisibility(topAnchorBottomView, visibility);
            VViewUtils.setTransitionAlpha(topAnchorBottomView, 1.0f);
        } else {
            VViewUtils.setTransitionAlpha(topAnchorBottomView, alpha);
            if (active) {
                VViewUtils.setVisibility(topAnchorBottomView, View.VISIBLE);
            } else {
                VViewUtils.setVisibility(topAnchorBottomView, visibility);
            }
        }
    }

    /**
     * 嵌入SearchView在搜索状态切换时候的处理
     */
    public void setSearchActive(boolean active, boolean withAnim) {

        // Does nothing unless there is an add-more search view (type 1) or a toolbar search view.
        if (getTitleAddMoreViewType() != 1 && !hasToolbarVSearchView()) {
            return;
        }
        // Compares with the end state, so repeating the same state does nothing.
        if (isVSearchViewInSearchByEnd() == active) {
            return;
        }

        // 更新状态接口
        VViewUtils.setTag(this, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, active);
        // The end state is stored before the pager is rebound and the anchors are swapped.
        setIsVSearchViewInSearchByEnd(active);
        //更新适配器状态
        bindViewPagerToHelper(active);

        // 按搜索状态选取滚动控件
        View nestScrollView = active ? findSearchResultNestScroll(true) : findTargetNestScroll(true);
        // vBlankView is passed to setAnchors as its second argument, so it becomes
        // anchorScrollView, whose scroll limits decide the app bar state.
        View vBlankView = active ? findSearchResultScrollView(true) : findTargetScrollView(true);
        // Top 更新为 AddMoreSearch 的顶部样式
        View topBarAnchorBottomView = active ?
                getTargetTopBarSearchViewResultAnchorBottomView()
                : getTargetTopBarAnchorBottomView();
        // Bottom 不做更改
        View bottomBarAnchorTopView = getTargetBottomBarAnchorTopView();

        // Updates the start state; that method has its own guard, so it does nothing when the
        // start state already matches.
        setSearchActiveByStart(active, withAnim);

        // Scroll listening is turned on, and state is false, so the app bar is not expanded or
        // collapsed here.
        setAnchors(nestScrollView, vBlankView, topBarAnchorBottomView, bottomBarAnchorTopView, true, false);

        // Sets the final look: active gives alpha 1 and VISIBLE; inactive gives alpha 0, which is
        // GONE without animation and keeps the current visibility with it.
        updateSearchAnchorVisibility(active, active ? 1.0F : 0.0F, withAnim);

        // On entering search, the app bar's keep-state flag is saved and scrolling is locked; on
        // leaving, that saved value is given back. If search ends before it was ever entered, the
        // field's initial false is used.
        if (getAppBarLayout() != null) {
            if (active) {
                // 保存当前的状态并强制禁止滚动
                savedAppBarForceNoScroll = getAppBarLayout().getKeepStateAppbarExpandedCollapsedLegacy();
                getAppBarLayout().setForceNoScroll(true);
            } else {
                // 恢复之前保存的状态
                getAppBarLayout().setForceNoScroll(savedAppBarForceNoScroll);
            }
        }
    }

    /**
     * 嵌入SearchView在搜索状态切换时候的处理
     * 使用时以start为准，特殊兼容同时支持end
     * 仅支持VSearchView相关
     */
    public void setSearchActiveByStart(boolean active, boolean withAnim) {
        // Same eligibility guard as setSearchActive, but compared against the start state.
        if (getTitleAddMoreViewType() != 1 && !hasToolbarVSearchView()) {
            return;
        }
        if (isVSearchViewInSearchByStart() == active) {
            return;
        }
        // 更新状态接口
        VViewUtils.setTag(this, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, active);
        setIsVSearchViewInSearchByStart(active);
        // With animation the alpha starts at the opposite end of the move: 0 when entering, ready
        // to fade in, and 1 when leaving.
        if (withAnim) {
            // 更新动画相关
            updateSearchAnchorVisibility(active, active ? 0.0F : 1.0F, withAnim);
        } else {
            // 更新状态
            updateSearchAnchorVisibility(active, active ? 1.0F : 0.0F, withAnim);
        }
        // With a search list mask, the bottom blur alpha flag is cleared. Nothing here sets it
        // back when search ends; setRefreshBottomViewBlurAlpha(true) does.
        if (active && hasSearchListMask()) {
            // 有搜索遮罩时不再刷新底部模糊透明度
            setRefreshBottomViewBlurAlpha(false);
        }
    }

    /**
     * 单独刷新 Target 锚点
     */
    public void refreshAnchors(boolean active, boolean withAnim) {
        // Picks the four anchor views from the active and withAnim flags. Both withAnim branches
        // leave vBlankView null, so the guard below binds only when withAnim is false.
        View nestScrollView, topView;
        View vBlankView, bottom;
        if (active) {
            if (!withAnim) {
                // 兼容 NestedScrollView
                nestScrollView = getTargetNestScroll();
                // In the active case without animation, the target views are used, with the blank
                // view standing in as the scroll anchor.
                vBlankView = (View) getTargetVBlankView();
                topView = getTargetTopBarAnchorBottomView();
                bottom = getTargetBottomBarAnchorTopView();
            } else {
                nestScrollView = findSearchResultNestScroll(true);
                vBlankView = null;
                topView = getTargetTopBarSearchViewResultAnchorBottomView();
                bottom = null;
            }
        } else {
            if (!withAnim) {
                // 兼容 NestedScrollView
                nestScrollView = findTargetNestScroll(true);
                vBlankView = findTargetScrollView(true);
                topView = getTargetTopBarAnchorBottomView();
                bottom = getTargetBottomBarAnchorTopView();
            } else {
                nestScrollView = findSearchResultNestScroll(true);
                vBlankView = null;
                topView = getTargetTopBarSearchViewResultAnchorBottomView();
                bottom = null;
            }
        }
        // Nothing is bound unless both scroll views exist. state is true, so the app bar is then
        // set from the new anchor's scroll position.
        if (vBlankView != null && nestScrollView != null) {
            setAnchors(nestScrollView, vBlankView, topView, bottom, true, true);
        }
    }

    /**
     * 初始化标记高斯模糊锚点
     */
    public void setAnchors(View scrollView, View topView, View vBlankView, View bottom, boolean listenerScroll, boolean state) {
        // The fields record the pair only when the helper accepts it. The app bar update runs
        // either way, using whatever anchorScrollView already holds.
        if (blurHelper.bindAnchors(scrollView, topView, vBlankView, bottom, listenerScroll)) {
            anchorNestScroll = scrollView;
            anchorScrollView = topView;
        }
        updateAppBarScrollState(state);
    }

    /**
     * 初始化标记高斯模糊锚点
     */
    public void setBlurAnchors(View scrollView, View topView, boolean state) {
        // Binds only the top anchor, with scroll listening on.
        setTopAnchors(scrollView, topView, true, state);
    }

    /**
     * 初始化标记高斯模糊锚点
     */
    public void setTopAnchors(View scrollView, View topView, boolean listenerScroll, boolean state) {
        // Null bottom anchors leave only the top bar's blur tied to the scroll.
        if (blurHelper.bindAnchors(scrollView, topView, null, null, listenerScroll)) {
            anchorNestScroll = scrollView;
            anchorScrollView = topView;
        }
        updateAppBarScrollState(state);
    }

    public void bindViewPagerToHelper(boolean isSearchActive) {
        // The call returns when both pagers are missing or the helper was not created. If just one
        // pager exists, the view chosen for the given state may still be null.
        if ((getTitleAddmoreSearchViewResultViewPager() == null && getTargetViewPager() == null)
                || !(viewPagerHelper instanceof viewpager.ViewPagerHelper)) {
            //资源无效则不处理
            return;
        }
        // If only one pager exists, the one chosen for this state may be null and is still passed
        // to the helper.
        ViewGroup viewGroup = isSearchActive ? getTitleAddmoreSearchViewResultViewPager() : getTargetViewPager();
        ((viewpager.ViewPagerHelper) viewPagerHelper).bindViewPager(viewGroup, isSearchActive);
    }

    /**
     * 设置高斯模糊
     */
    public void setScrollAnchorViews(View bottomView, View scrollView) {
        // Passes this layout with both views to the helper.
        blurHelper.setScrollAnchorViews(this, bottomView, scrollView);
    }

    @Override
    public <T extends View> T findTargetView(int targetId, View searchTopViewParent, boolean isTopBar) {
        // Delegates unchanged, keeping the superclass lookup.
        return super.findTargetView(targetId, searchTopViewParent, isTopBar);
    }

    @Override
    public VAppBarLayout getAppBarLayout() {
        // Returns null when the superclass view is not a VAppBarLayout, so every caller here
        // checks for null first.
        View appBar = super.getAppBarLayout();
        return appBar instanceof VAppBarLayout ? (VAppBarLayout) appBar : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getSearchView() {
        // Unchecked cast: a caller expecting the wrong type gets a ClassCastException where the
        // result is used.
        return (T) searchView;
    }

    public List<Object> getTitleAddMoreSearchViewResultViewPagerAdapterItems() {
        return titleAddMoreSearchViewResultViewPagerAdapterItems;
    }

    public int getTitletype() {
        return titleType;
    }

    public View getToolbarDivider() {
        // Cached only once found; while missing, each call searches again.
        if (toolbarDivider == null) {
            toolbarDivider = findViewById(R.id.orginui_vcommonlayout_toptargetview_vtoobar_divider);
        }
        return toolbarDivider;
    }

    public FrameLayout getTopTargetAddMoreViewContainer() {
        return topTargetAddMoreViewContainer;
    }

    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        // Looks first for the add-more tab view by id, then at the top bar itself, then at its
        // direct children.
        if (vTabLayoutWithIcon == null) {
            vTabLayoutWithIcon = (VTabLayoutWithIcon) findViewById(R.id.orginui_vcommonlayout_toptargetview_addmoreview_vtablayout);
        }
        if (vTabLayoutWithIcon != null) {
            return vTabLayoutWithIcon;
        }
        // 1. 获取顶部Toolbar
        View toolbar = getTargetTopBarView();
        if (toolbar == null) {
            return null;
        }
        // A top bar that is neither a tab view nor a ViewGroup gives null.
        if (toolbar instanceof VTabLayoutWithIcon) {
            vTabLayoutWithIcon = (VTabLayoutWithIcon) toolbar;
        } else if (!(toolbar instanceof ViewGroup)) {
            return null;
        }
        ViewGroup vg = (ViewGroup) toolbar;
        // Only direct children are checked, and the last match wins, even over the top bar itself.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof VTabLayoutWithIcon) {
                vTabLayoutWithIcon = (VTabLayoutWithIcon) child;
            }
        }
        return vTabLayoutWithIcon;
    }

    public List<Object> getViewPagerAdapterItems() {
        return viewPagerAdapterItems;
    }

    public int getVscrollBlurPaddingBottom() {
        return vscrollBlurPaddingBottom;
    }

    public int getVscrollBlurPaddingTop() {
        return vscrollBlurPaddingTop;
    }

    @Override
    public void onAttachedToWindow() {
        // 当没在Search模式下，把 AddMoreSearch 的顶部样式可见性改为gone
        if (!isVSearchViewInSearchByStart()) {
            // The search-result anchor is hidden before attach so it is not drawn outside search
            // mode.
            VViewUtils.setVisibility(getTargetTopBarSearchViewResultAnchorBottomView(), View.GONE);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        // The helper is created only after the children exist, since it needs the target pager.
        super.onFinishInflate();
        initViewPagerHelper();
        // 标记顶部高斯模糊锚点
        EditControlHost.markAnchor(true, getTargetTopBarAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after super.onMeasure, so the anchor views exist and have been measured when they
        // are marked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 锚点标记只在首次 onMeasure 时设置
        setupAnchorsOnce();
    }

    @Deprecated
    public void setBlurLinearLayoutDividerVisibility(boolean visible) {
        // Old name for setTopTargetViewDividerVisibility.
        setTopTargetViewDividerVisibility(visible);
    }

    /**
     * 设置 底部 divider visibility
     */
    public void setBottomTargetViewDividerVisibility(boolean visible) {
        // The stored flag changes before the view is checked, so it is kept even when the bottom
        // bar is neither supported type.
        if (bottomTargetViewDividerVisible == visible) {
            return;
        }
        bottomTargetViewDividerVisible = visible;

        View bottom = getTargetBottomBarView();
        // Only VBlurLinearLayout and VBottomNavigationView bars are changed; any other bar keeps
        // its divider.
        if (bottom instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) bottom).setDividerVisibility(visible);
        } else if (bottom instanceof VBottomNavigationView) {
            ((VBottomNavigationView) bottom).setDividerLineVisibility(visible);
        }
    }

    public void setNeverRefreshBottomViewBlur(boolean neverRefreshBottomViewBlur) {
        this.neverRefreshBottomViewBlur = neverRefreshBottomViewBlur;
    }

    /**
     * 是否刷新底部模糊透明度
     */
    public void setRefreshBottomViewBlurAlpha(boolean refreshBottomViewBlurAlpha) {
        this.refreshBottomViewBlurAlpha = refreshBottomViewBlurAlpha;
    }

    /**
     * Appbar 顶部回顶开关
     */
    public void setRefreshScrollByTop(boolean refreshScrollByTop) {
        // A repeated value is ignored; otherwise the flag is only stored.
        if (this.refreshScrollByTop == refreshScrollByTop) {
            return;
        }
        this.refreshScrollByTop = refreshScrollByTop;
    }

    /**
     * Appbar 滚动过程中顶部高斯模糊
     */
    public void setRefreshTopViewBlurAlpha(boolean refreshTopViewBlurAlpha) {
        this.refreshTopViewBlurAlpha = refreshTopViewBlurAlpha;
    }

    /**
     * 外部设置搜索的数据
     */
    public <T> void setTitleAddMoreSearchViewResultViewPagerAdapterItems(List<T> dataList) {
        // Without a helper the data is dropped, and the stored list is not updated either.
        if (!(this.viewPagerHelper instanceof viewpager.ViewPagerHelper)) {
            return;
        }

        // The list is replaced in place, so references from
        // getTitleAddMoreSearchViewResultViewPagerAdapterItems see the new items.
        VCollectionUtils.clearAndAddAll(this.titleAddMoreSearchViewResultViewPagerAdapterItems, dataList);

        updateAdapterItems();
    }

    /**
     * 设置 顶部 divider visibility
     */
    public void setTopTargetViewDividerVisibility(boolean visible) {
        // The top divider is changed only on a VBlurLinearLayout top bar, but the flag is stored
        // for any bar.
        if (topTargetViewDividerVisible == visible) {
            return;
        }

        topTargetViewDividerVisible = visible;

        View top = getTargetTopBarView();
        if (top instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) top).setDividerVisibility(visible);
        }
    }

    @Deprecated
    public void setVSearchViewInSearch(boolean active) {
        // Old entry point: switches search without animation.
        setSearchActive(active, false);
    }

    /**
     * 设置 ViewPager 适配器数据
     */
    public <T> void setViewPagerAdapterItems(List<T> dataList) {
        // Same helper check as the search setter: items set before the helper exists are lost.
        if (!(this.viewPagerHelper instanceof viewpager.ViewPagerHelper)) {
            return;
        }

        VCollectionUtils.clearAndAddAll(this.viewPagerAdapterItems, dataList);

        updateAdapterItems();
    }

    public boolean isBottomTargetViewDividerVisible() {
        return bottomTargetViewDividerVisible;
    }

    public boolean isNeverRefreshBottomViewBlur() {
        return neverRefreshBottomViewBlur;
    }

    public boolean isRefreshBottomViewBlurAlpha() {
        return refreshBottomViewBlurAlpha;
    }

    public boolean isRefreshScrollByTop() {
        return refreshScrollByTop;
    }

    public boolean isRefreshTopViewBlurAlpha() {
        return refreshTopViewBlurAlpha;
    }

    public boolean hasSearchListMask() {
        // The cast throws if the stored search view is not a VSearchView.
        VSearchView searchView = (VSearchView) getSearchView();
        if (searchView == null) {
            return false;
        }
        return searchView.getSearchListMask() != null;
    }

    public boolean isTopTargetViewDividerVisible() {
        return topTargetViewDividerVisible;
    }
}
