/*
 * Hosts the favorites home screen: a toolbar with edit, search and settings items, a tab strip
 * linked to a ViewPager2 holding one FavoriteMainFragment per entry of typeNames, and a bottom
 * edit menu for deleting selected items. onViewCreated wires these in a fixed order because later
 * steps read fields set by earlier ones. The current page's adapter drives edit mode. The edit
 * item switches it between modes 257 and 258, and a listener installed on it swaps the title for
 * the edit toolbar, locks paging and tabs, and notifies the host through EditModeCallback. Page
 * changes, intents and resumes schedule delayed refreshes that show or hide the edit item. When
 * FeatureUtils.isFolded() is true, they also schedule a FavoriteDetailTask that makes
 * FavoriteMainActivity show either empty content or a chosen favorite.
 */
package com.vivo.favorite.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inspector.WindowInspector;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.e_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.controller.favouritemain.FavoriteAdapter;
import com.vivo.favorite.event.CloseShortcutCardEvent;
import com.vivo.favorite.event.EditEvent;
import com.vivo.favorite.event.GuideChangedEvent;
import com.vivo.favorite.event.NavChangeEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.KeywordSearchActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.SettingActivity;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;
import com.vivo.favorite.widget.FavoriteTabLayout;
import com.vivo.favorite.widget.editor.EditToolbarView;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;
import com.vivo.favorite.widget.editor.menu.EditMenuLayout;

import rx.functions.Action1;
import app.favorite.data.FavoriteMainDataHelper;
import favorite.edit.EditModeChangeListener;
import editmenu.EditMenuListener;
import app.favorite.FavoritePagerAdapter;
import app.galteria.PrefsBridge;
import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;
import app.thread.TaskExecutor;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.PlatformUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import request.HeavyWorker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The view fields below (toolbar, viewPager, tabLayout, editMenuLayout, emptyFooterView) are only
 * assigned in onViewCreated, so the public methods that read them directly must not run before the
 * view exists.
 */
public class FavoriteHomeFragment extends Fragment {
    // 工具栏容器
    private View toolbarContainer;
    // 工具栏组件
    private VToolbar toolbar;
    // 编辑工具栏视图
    private EditToolbarView editToolbar;
    // 收藏类型名称映射表（保持插入顺序）
    private LinkedHashMap<Integer, String> typeNames = new LinkedHashMap<>();
    // 页面Fragment列表
    private List<Fragment> pageFragments = new ArrayList<>();
    // ViewPager2组件
    private ViewPager2 viewPager;
    // 底部空状态容器
    private View emptyFooterView;
    // 编辑菜单ID和搜索菜单ID、设置菜单ID
    private int editMenuId, searchMenuId, settingMenuId;
    // 页面适配器
    private FavoritePagerAdapter pagerAdapter;
    // 标签布局中介者（负责TabLayout与ViewPager2的联动）
    private e_2 tabLayoutMediator;
    // 标签页签布局
    private FavoriteTabLayout tabLayout;
    // 当前页面索引
    private int currentPage = 0;
    // 编辑菜单布局
    private EditMenuLayout editMenuLayout;
    // 页面开始显示的时间
    private long lastStartTime;
    // 密度缩放比例
    private float densityScale = 1f;
    // 上次记录的折叠屏状态
    private boolean isNexPhone;
    // 收藏详情任务
    private FavoriteDetailTask pendingDetailTask;
    // 配置变更回调
    private ComponentCallbacks configCallbacks;
    // 编辑模式回调接口
    protected EditModeCallback editModeCallback = null;
    // 标题视图
    private View titleView;
    // 是否正在滑动页面
    private boolean isPageScrolling = false;
    // 标签列表
    private final List<VTabLayoutInternal.l_2> tabItems = new ArrayList<>();
    // 当前收藏项的索引
    private int currentFavoriteIndex;

    /**
     * Static, so it is shared by every instance of this fragment. onResume clears it before
     * scheduling a favorite check, so each time it is set true, only one resume acts on it.
     */
    public static boolean shouldRefreshDetail = false;

    /**
     * 处理Intent请求
     */
    private void handleIntent(Intent intent) {
        // The three extras are checked in priority order, so an intent carrying both not_jump and
        // openFile only takes the first branch. Any exception from reading parcelables or opening
        // targets is caught and logged, leaving the screen as it is.
        if (intent != null) {
            try {
                if (intent.getBooleanExtra("not_jump", false)) {
                    FavoriteLog.debug("FavoriteHomeFragment", "checkIsNeedControlDeepLink");
                    viewPager.setCurrentItem(0);
                    tabLayout.setSelectTab(0);
                    // The edit item is refreshed 500 ms later, and the runnable reads currentPage
                    // when it runs rather than now.
                    TaskExecutor.INSTANCE.postOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshPageState(currentPage, false, false);
                        }
                    }, 500L);
                    uploadVisitParam(intent);
                    scheduleFavoriteCheck();
                    // Only this extra is removed, so a later pass over the same intent object
                    // skips the page reset; openFile and openVideo are left in place.
                    intent.removeExtra("not_jump");
                } else if (intent.getBooleanExtra("openFile", false)) {
                    FavoriteEntity tempFavoriteEntity = intent.getParcelableExtra("favorite");
                    if (tempFavoriteEntity != null) {
                        // Opens the entity's URL with its MIME type; a missing "favorite"
                        // parcelable is silently ignored.
                        FavoriteUtils.openFileWithSystemApp(getActivity(), tempFavoriteEntity.getUrl(), tempFavoriteEntity.getMimeType());
                    }
                } else if (intent.getBooleanExtra("openVideo", false)) {
                    FavoriteEntity tempFavoriteEntity = intent.getParcelableExtra("favorite");
                    // The in-app deep link is tried first; only when openDeepLinkInApp returns
                    // false does it fall back to opening the detail view for the entity.
                    if (tempFavoriteEntity != null
                            && !FavoriteUtils.openDeepLinkInApp(getActivity(), tempFavoriteEntity.getDeeplink(), tempFavoriteEntity.getPackageName())) {
                        FavoriteUtils.openDetailFromSearch(getActivity(), tempFavoriteEntity);
                    }
                }
            } catch (Exception e) {
                FavoriteLog.error("FavoriteHomeFragment", "Exception", e);
            }
        }
    }

    /**
     * 获取编辑适配器
     *
     * @return BaseEditAdapter
     */
    private BaseEditAdapter getEditAdapter() {
        // Delegates to the fragment on the pager's current item; callers null-check the returned
        // adapter before using it.
        return getCurrentFragment().getAdapter();
    }

    /**
     * 获取当前展示的Fragment
     *
     * @return FavoriteMainFragment
     */
    private FavoriteMainFragment getCurrentFragment() {
        // Pager positions follow the insertion order of typeNames, and createPageFragments only
        // adds FavoriteMainFragment instances, so the cast holds. A position outside the list
        // throws instead of returning null.
        int currentItem = viewPager.getCurrentItem();
        return (FavoriteMainFragment) pageFragments.get(currentItem);
    }

    /**
     * 创建页面Fragment列表
     *
     * @return 页面Fragment列表
     */
    private List<Fragment> createPageFragments() {
        // One page per typeNames key, in the map's insertion order, each told its type through the
        // "type" argument. On overseas builds key 3 is absent, so position and type differ:
        // position 3 carries type 4.
        List<Fragment> fragments = new ArrayList<>();
        for (Integer type : typeNames.keySet()) {
            FavoriteMainFragment page = new FavoriteMainFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            page.setArguments(args);
            fragments.add(page);
        }
        return fragments;
    }

    /**
     * 标记删除位置
     */
    private void markDeletePositions(BaseEditAdapter adapter, List<FavoriteEntity> entities) {
        // 获取已选中的收藏项位置映射关系（position -> FavoriteEntity）
        Map<Integer, FavoriteEntity> selectedItemPositions = adapter.getSelectedItemPositions();

        // 遍历需要删除的收藏项
        for (FavoriteEntity item : entities) {
            // 查找该收藏项在选中列表中的位置
            for (Map.Entry<Integer, FavoriteEntity> entry : selectedItemPositions.entrySet()) {
                // 通过比较createTime来匹配同一个收藏项
                if (entry.getValue().getCreateTime().equals(item.getCreateTime())) {
                    // 将位置信息设置到收藏项中，用于后续处理
                    item.setDeletePosition(entry.getKey());
                }
            }
        }
    }

    /**
     * 隐藏编辑按钮
     */
    private void hideEditButton() {
        // The item is only hidden, never removed, so editMenuId stays valid for showEditButton.
        FavoriteLog.debug("FavoriteHomeFragment", "hideEditBtn");
        toolbar.setMenuItemVisibility(editMenuId, false);
    }

    /**
     * Must run after initViewPager because the link object takes the pager. The callback labels
     * each tab by position from a fresh copy of typeNames' values and records the tab in tabItems,
     * which is the only way setTabsClickable reaches the tabs later.
     */
    private void initTabLayout(View view) {
        tabLayout = view.findViewById(R.id.magic_indicator);
        tabLayout.setFollowSystemColor(true);
        tabLayout.setTabMode(0);
        tabLayout.setTabPaddingStart(DisplayUtils.dpToPx(12));
        tabLayout.setTabPaddingEnd(DisplayUtils.dpToPx(12));
        // 设置TabLayout与ViewPager2的联动
        tabLayoutMediator = new e_2(tabLayout, viewPager,
                new e_2.b_2() {
                    @Override
                    public void a(@NonNull VTabLayoutInternal.l_2 tab, int position) {
                        tabLayout.setTabText(tab, new ArrayList<>(typeNames.values()).get(position));
                        // 存储原始标签状态
                        tabItems.add(tab);
                        tab.i.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When tab.l() returns true, the current list is first scrolled to
                                // the top; the pager then moves to this tab's position either way.
                                if (tab.l()) {
                                    openSearchPanel();
                                }
                                viewPager.setCurrentItem(position);
                            }
                        });
                    }
                });
        tabLayoutMediator.a();
        // Applied right after linking, so it only affects tabs already recorded in tabItems by
        // then.
        setTabsClickable(false);
    }

    /**
     * 初始化工具栏
     */
    private void initToolbar(View view) {
        // 初始化工具栏
        toolbar = view.findViewById(R.id.toolbar_favorite_title);
        String string = getString(R.string.favorite_app_name);
        toolbar.setTitle(string);
        toolbar.showInCenter(false);
        toolbar.setHeadingLevel(1);
        toolbar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // 添加工具栏菜单项
        toolbar.startAddMenu();
        // addMenuItem returns the ids that onMenuItemClick dispatches on, so all three must be
        // kept. Items are added between startAddMenu and endAddMenu.
        editMenuId = toolbar.addMenuItem(3878);
        toolbar.setMenuItemContentDescription(editMenuId, ResourceHelper.getString(R.string.favorite_edit_select_prompt));
        searchMenuId = toolbar.addMenuItem(3873);
        toolbar.setMenuItemContentDescription(searchMenuId, ResourceHelper.getString(R.string.favourite_change_search_hint));
        settingMenuId = toolbar.addMenuItem(3871);
        toolbar.setMenuItemContentDescription(settingMenuId, ResourceHelper.getString(R.string.favorite_setting));
        toolbar.endAddMenu();
        // The edit item starts hidden until refreshPageState or an EditEvent decides that the
        // current page has editable content.
        hideEditButton();
    }

    /**
     * 初始化编辑菜单
     */
    private void initEditMenu(View view) {
        // Needs toolbar from initToolbar, since the edit toolbar's height is copied from it
        // further down.
        editMenuLayout = view.findViewById(R.id.edit_menu);
        editMenuLayout.setMarginBottomDistance(DisplayUtils.dpToPx(20));
        // editMenuCreator is a field initializer, so it already exists here; rebuildMenus lets it
        // add the single delete menu.
        editMenuLayout.setEditMenuCreator(editMenuCreator);
        editMenuLayout.rebuildMenus();
        if (FeatureUtils.isNavGestureEnabled()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editMenuLayout.getLayoutParams();
            // Adds the navigation bar height on top of the existing layout bottom margin.
            // handleNewIntent and receiverNavChangeEvent later set this margin absolutely, to
            // either 20 dp or 20 dp plus the bar height.
            params.bottomMargin += FeatureUtils.getNavBarHeight();
            editMenuLayout.setLayoutParams(params);
        }
        editToolbar = view.findViewById(R.id.toolbar_favorite_edit);
        // Same view id as the toolbar, so titleView is the toolbar itself; hiding it in edit mode
        // hides the whole title toolbar.
        titleView = view.findViewById(R.id.toolbar_favorite_title);
        // 设置工具栏高度匹配
        ViewGroup.LayoutParams params = editToolbar.getLayoutParams();
        // Measured with unspecified specs so that a height exists before layout. Giving the edit
        // toolbar the same height keeps the content below from shifting when the two views swap.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.height = toolbar.getMeasuredHeight();
        editToolbar.setLayoutParams(params);

        // 编辑回调处理
        EditToolbarView.EditCallBack editCallBack = new EditToolbarView.EditCallBack() {
            @Override
            public void onSelectAll() {
                CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.favorite_edit_select_all), "cp_te");
            }

            // 编辑模式下取消按钮的处理逻辑
            @Override
            public void onCancel() {
                // 上报编辑模式下取消按钮点击
                CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.cancel), "cp_te");
                // On a folded device the selection returns to the index last stored by
                // setCurrentFavoriteIndex; otherwise -1 clears it.
                if (FeatureUtils.isFolded()) {
                    FavoriteLog.debug("FavoriteHomeFragment", "initToolbarEdit: mCurrentFavoriteIndex = " + currentFavoriteIndex);
                    getEditAdapter().setSelectPosition(currentFavoriteIndex);
                } else {
                    getEditAdapter().setSelectPosition(-1);
                }
            }
        };
        editToolbar.setEditCallBack(editCallBack);
    }

    /**
     * 初始化工具栏监听器
     */
    private void initToolbarListener() {
        // Clicking the title scrolls the current list back to the top.
        toolbar.setCenterTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchPanel();
            }
        });
        // 设置菜单项点击监听
        toolbar.setMenuItemClickListener(new VToolbarInternal.c_2() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                FavoriteLog.info("FavoriteHomeFragment", "onMenuItemClick: id = " + id);
                if (id == editMenuId) {
                    BaseEditAdapter adapter = getEditAdapter();
                    if (adapter != null) {
                        // The mode listener is installed before switching to 258 and removed only
                        // after switching back to 257, so it is registered across both switches.
                        if (adapter.getCurMode() == 257) {
                            setEditModeListener(adapter);
                            adapter.changeMode(258);
                        } else {
                            adapter.changeMode(257);
                            exitEditMode(adapter);
                        }
                        // 上报编辑按钮点击
                        CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.favorite_edit), "cp");
                        // Selection is cleared on every toggle, in both directions.
                        adapter.setSelectPosition(-1);
                    }
                } else if (id == searchMenuId) {
                    Intent intent = new Intent(getActivity(), KeywordSearchActivity.class);
                    intent.putExtra("need_jump_to_main", true);
                    // The search screen opens without a transition animation. The report is sent
                    // only if startActivity did not throw.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                        requireActivity().overridePendingTransition(0, 0);
                        CommonCollectData.reportPageEventOverseas(getString(R.string.favourite_change_search_hint), "mp");
                    } catch (ActivityNotFoundException e) {
                        FavoriteLog.error("FavoriteHomeFragment", "initToolbarTitle: ActivityNotFoundException", e);
                    }
                } else if (id == settingMenuId) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Settings is started with source "internal" and the same flags as search, but
                    // no report and no animation override.
                    intent.putExtra("source", "internal");
                    intent.putExtra("need_jump_to_main", true);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        FavoriteLog.error("FavoriteHomeFragment", "initToolbarTitle: ActivityNotFoundException", e);
                    }
                }
                // Every click is consumed, including ids that match none of the three items.
                return true;
            }
        });
    }

    /**
     * 初始化ViewPager2
     */
    private void initViewPager(View view) {
        // Built from pageFragments, so initFavoriteTypes must have filled it before this runs.
        pagerAdapter = new FavoritePagerAdapter(requireActivity(), pageFragments);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // 监听滑动事件
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                FavoriteLog.debug("FavoriteHomeFragment", "onPageScrollStateChanged: state = " + state);
                // The flag is true only while the
                // pager settles, not while it is being dragged.
                isPageScrolling = state == ViewPager2.SCROLL_STATE_SETTLING;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                FavoriteLog.debug("FavoriteHomeFragment", "onPageSelected position = " + position);
                // Each selection restarts the delayed detail check with forceLoad true and
                // refreshes the edit item 200 ms later. With fast swipes, only the last scheduled
                // detail task survives, because scheduling cancels the previous one.
                scheduleFavoriteCheckForced();
                currentPage = position;
                TaskExecutor.INSTANCE.postOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPageState(currentPage, false, true);
                    }
                }, 200L);
            }
        });
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0; turning off its
        // overscroll removes the edge effect at the first and last page.
        View childAt = viewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Sets the edit item's visibility from the current page's list. An empty or non-collectable
     * list hides it and may animate the empty state, a clipboard selection hides it, and anything
     * else shows it. position only feeds the empty animation and the report; the checked fragment
     * always comes from the pager's current item.
     */
    private void refreshPageState(int position, boolean forceLoadFear, boolean isVisible) {
        BaseListFragment fragment = getCurrentFragment();
        if (null != fragment) {
            List<FavoriteEntity> entities = fragment.getFavorites();
            if (FavoriteUtils.isEmptyOrNonCollectable(entities)) {
                hideEditButton();
                if (getCurrentFragment().getEmptyController() != null) {
                    fragment.showEmptyStateAnimated(position, forceLoadFear, isVisible);
                }
                // The report category is the type name for position joined to the empty button
                // text by "-".
                String category = FavoriteUtils.getTypeName(position) + "-" + ResUtils.getString(R.string.empty_btn_text);
                CommonCollectData.reportPageEvent(category, "cp");
            } else if (FavoriteUtils.isClipboardSelection(entities)) {
                //在剪贴板删除按钮不做显示处理
                hideEditButton();
            } else {
                showEditButton();
            }
        }
    }

    /**
     * 注册配置变更回调
     */
    private void registerConfigCallback() {
        // Registered on the Application rather than the Activity, so the callback keeps firing
        // until unregisterConfigCallback runs in onDestroy. Returning early leaves configCallbacks
        // null, which the unregister path checks.
        if (getActivity().getApplication() == null) {
            return;
        }
        configCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                FavoriteLog.debug("FavoriteHomeFragment", "onConfigurationChanged");
                Resources resources = getResources();
                if (resources == null) {
                    return;
                }
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return;
                }
                // Re-evaluates the edit item and re-selects currentPage so the pager stays on the
                // same tab after the change.
                refreshPageState(currentPage, false, false);
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentPage);
                }
                FavoriteLog.debug("FavoriteHomeFragment", "onConfigurationChanged: load empty view");
                // 刷新编辑菜单状态
                if (PlatformUtils.isFoldableProduct()) {
                    FavoriteLog.debug("FavoriteHomeFragment", "[onConfigurationChanged] : change direction");
                    BaseEditAdapter adapter = getEditAdapter();
                    if (adapter != null) {
                        // On foldable products any open edit mode is closed, using the same
                        // switch-to-257-then-detach order as the toolbar toggle.
                        if (adapter.getCurMode() == 258) {
                            adapter.changeMode(257);
                            exitEditMode(adapter);
                        }
                        if (configuration.orientation != newConfig.orientation) {
                            adapter.notifyDataSetChanged();
                        }
                        // isNexPhone holds the fold state seen at the last check; the list is
                        // redrawn only when it flips, for example false at onViewCreated and true
                        // after folding.
                        boolean lastNex = FeatureUtils.isFolded();
                        if (lastNex != isNexPhone) {
                            isNexPhone = lastNex;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // The locale branch runs only when uiMode is unchanged; a uiMode change is only
                // logged here.
                if (configuration.uiMode != newConfig.uiMode) {
                    FavoriteLog.debug("FavoriteHomeFragment", "[onConfigurationChanged] : change uiMode");
                } else {
                    if (configuration.locale != null && !configuration.locale.equals(newConfig.locale)) {
                        FavoriteLog.debug("FavoriteHomeFragment", "[onConfigurationChanged] : change locale");
                        // A locale change finishes the activity; for left-to-right layouts the
                        // pager is also reset to the first page.
                        getActivity().finish();
                        if (!CommonUtils.isRtlLayout() && viewPager != null) {
                            FavoriteLog.debug("FavoriteHomeFragment", "[onConfigurationChanged] : setCurrentItem");
                            viewPager.setCurrentItem(0);
                        }
                    }
                }
            }

            @Override
            public void onLowMemory() {
            }
        };
        getActivity().getApplication().registerComponentCallbacks(configCallbacks);
    }

    /**
     * 编辑菜单资源配置
     */
    private final EditMenuListener editMenuCreator = new EditMenuListener() {
        // Adds exactly one delete menu. Its click uses the current page's adapter at click time,
        // not an adapter captured when the menu was built.
        @Override
        public void bindLayout(EditMenuLayout editMenuLayout) {
            int textId = R.string.delete_favourite;
            Menu menu = new Menu(ResourceHelper.getDrawable(R.drawable.icon_cancel), ResUtils.getString(textId), 0);
            editMenuLayout.addMenu(menu);
            editMenuLayout.setContentDescription(ResUtils.getString(textId));
            editMenuLayout.setOnMenuListener(new VLinearMenuView.OnMenuListener() {
                @Override
                public void onMenuClick(int i) {
                    BaseEditAdapter adapter = getEditAdapter();
                    if (adapter != null) {
                        List<FavoriteEntity> selectedItems = adapter.getSelectedItems();
                        // A null or empty selection does nothing. Before the dialog,
                        // markDeletePositions gives each selected entity its adapter position by
                        // matching createTime values; if two selected items share a createTime,
                        // the last matching position wins.
                        if (selectedItems != null && selectedItems.size() > 0) {
                            BaseListFragment fragment = getCurrentFragment();
                            markDeletePositions(adapter, selectedItems);
                            fragment.showDeleteDialog(selectedItems, "cp_te");
                        }
                    }
                }
            });
        }
    };

    /**
     * 设置编辑模式监听
     */
    private void setEditModeListener(BaseEditAdapter adapter) {
        // Binds the adapter to both edit views and installs the listener that drives the
        // screen-level UI on each mode change; exitEditMode undoes all three steps.
        editMenuLayout.setBaseEditAdapter(adapter);
        editToolbar.setBaseEditAdapter(adapter);
        adapter.setEditModeChange(new EditModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                // Mode 257 restores browsing. Any other mode is treated as editing: the edit
                // toolbar replaces the title and takes TalkBack focus, swiping and tabs are
                // locked, the tabs are dimmed to half alpha, and the footer placeholder is added.
                if (mode == 257) {
                    titleView.setVisibility(View.VISIBLE);
                    editToolbar.setVisibility(View.GONE);
                    viewPager.setUserInputEnabled(true);
                    tabLayout.setAlpha(1.0f);
                    tabLayout.setCanScroll(true);
                    setTabsClickable(false);
                    setEmptyFooterVisible(false);
                    // 通知Activity退出编辑模式
                    if (editModeCallback != null) {
                        editModeCallback.onEditModeChanged(false);
                    }
                } else {
                    titleView.setVisibility(View.GONE);
                    editToolbar.setVisibility(View.VISIBLE);
                    TalkBackUtils.requestFocusImmediately(editToolbar);
                    viewPager.setUserInputEnabled(false);
                    tabLayout.setAlpha(0.5f);
                    tabLayout.setCanScroll(false);
                    // setTabsClickable applies its argument inverted, so true here disables the
                    // tabs.
                    setTabsClickable(true);
                    setEmptyFooterVisible(true);
                    // 通知Activity进入编辑模式
                    if (editModeCallback != null) {
                        editModeCallback.onEditModeChanged(true);
                    }
                }
                // Runs after both branches so the list's bottom margin follows the presence of the
                // edit menu.
                BaseListFragment baseFragment = getCurrentFragment();
                if (baseFragment != null) {
                    baseFragment.updateBottomMargin();
                }
            }
        });
    }

    /**
     * 打开搜索面板
     */
    private void openSearchPanel() {
        // Scrolls the current page's list to the top; nothing happens while the fragment has no
        // RecyclerView.
        BaseListFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.getRecyclerView() != null) {
            fragment.getRecyclerView().scrollToTop(true);
        }
    }

    /**
     * 显示编辑按钮
     */
    private void showEditButton() {
        FavoriteLog.debug("FavoriteHomeFragment", "showEditBtn");
        toolbar.setMenuItemVisibility(editMenuId, true);
    }

    /**
     * 设置标签可点击状态
     */
    private void setTabsClickable(boolean clickable) {
        // The flag is applied inverted: true disables the tab views and makes them unclickable,
        // and false enables them. Every call installs a fresh accessibility delegate on each tab
        // that removes the select action, whichever value is passed.
        for (VTabLayoutInternal.l_2 tab : tabItems) {
            tab.i.setEnabled(!clickable);
            tab.i.setClickable(!clickable);

            tab.i.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                }
            });
        }
    }

    /**
     * 取消注册配置变更回调
     */
    private void unregisterConfigCallback() {
        if (getActivity().getApplication() == null) {
            return;
        }
        // Null when registerConfigCallback returned early, in which case nothing was registered.
        if (configCallbacks != null) {
            getActivity().getApplication().unregisterComponentCallbacks(configCallbacks);
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode(BaseEditAdapter adapter) {
        // After this, mode changes on that adapter no longer touch this fragment's views.
        editMenuLayout.releaseAdapter();
        editToolbar.clearAdapter();
        adapter.setEditModeChange(null);
    }

    /**
     * Reports the notification click using the favorite from the nested "favorite_bundle" extra.
     * That report has its own catch, so a failure there still lets the rest run.
     * GuideChangedEvent(true) is posted at the end whether or not a bundle was present.
     */
    private void uploadVisitParam(Intent intent) {
        Bundle bundle = intent.getBundleExtra("favorite_bundle");
        if (bundle != null) {
            try {
                FavoriteEntity favorite = bundle.getParcelable("favorite");
                FavoriteLog.debug("FavoriteHomeFragment", "uploadVisitParam : favorite is " + favorite);
                //上报从notification进入收藏main界面
                try {
                    CollectFavoriteData.reportNotificationClick(favorite, intent.getBooleanExtra("isSpeakFavorite", false));
                } catch (Exception e) {
                    FavoriteLog.error("FavoriteHomeFragment", "Exception", e);
                }
                if (favorite != null) {
                    String packageName = favorite.getPackageName();
                    boolean isMFavorite = TextUtils.equals("com.android.bbkmusic", packageName);
                    // The extra trace event fires only for one fixed package name, and only when
                    // extras are neither empty nor the literal text "null". first_nt is "1" or "0"
                    // from the is_first_notification preference.
                    if (isMFavorite && !TextUtils.isEmpty(favorite.getExtras()) && !"null".equals(favorite.getExtras())) {
                        String isFirstNotification = PrefsBridge.getInstance().getBoolean("is_first_notification", false) ? "1" : "0";
                        Map<String, String> reportParam = new HashMap<>();
                        reportParam.put("first_nt", isFirstNotification);
                        CollectDataUtils.reportTraceDelayEvent("032|001|01|059", reportParam);
                    }
                }
            } catch (Exception e) {
                FavoriteLog.error("FavoriteHomeFragment", "Exception", e);
            }
        }
        RxBus.getInstance().post(new GuideChangedEvent(true), "com.vivo.favorite");
    }

    /**
     * RxBus事件监听：处理编辑事件
     *
     * @param event 编辑事件
     */
    @RxBus.Subscribe
    private void receiveEditEvent(EditEvent event) {
        // Lets other components toggle the edit item over RxBus: getHideBtn true hides it, false
        // shows it.
        FavoriteLog.debug("FavoriteHomeFragment", "receiveEditEvent: event = " + event.toString());
        if (event.getHideBtn()) {
            hideEditButton();
        } else {
            showEditButton();
        }
    }

    /**
     * Runs on the main thread. With a navigation bar, the delete menu moves to 20 dp above it at
     * once; without one, the margin drops back to 20 dp after 500 ms. params is the view's own
     * layout params object, mutated and then set again.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void receiverNavChangeEvent(NavChangeEvent event) {
        FavoriteLog.debug("FavoriteHomeFragment", "receiverNavChangeEvent: event " + event.isHasNav());
        int defaultMargin = DisplayUtils.dpToPx(20);
        if (editMenuLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editMenuLayout.getLayoutParams();

            if (event.isHasNav()) {
                params.bottomMargin = FeatureUtils.getNavBarHeight() + defaultMargin;
                editMenuLayout.setLayoutParams(params);
            } else {
                TaskExecutor.INSTANCE.postOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        params.bottomMargin = defaultMargin;
                        editMenuLayout.setLayoutParams(params);
                    }
                }, 500L);
            }
        } else {
            FavoriteLog.error("FavoriteHomeFragment", "updateBottom: mMenuLayout is null");
        }
    }

    /**
     * 添加底部空状态布局
     */
    public void setEmptyFooterVisible(boolean visible) {
        // Keeps a single copy of the placeholder footer while editing. If the footer is seen as
        // attached (through the global window view list on Android 10 and later,
        // isAttachedToWindow before that), it is removed before being added again. Hiding removes
        // it unconditionally, and adapter exceptions are logged and swallowed.
        try {
            BaseQuickAdapter adapter = getEditAdapter();
            if (adapter == null) {
                return;
            }
            if (visible) {
                boolean isAdded = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (WindowInspector.getGlobalWindowViews().contains(emptyFooterView)) {
                        isAdded = true;
                    }
                } else {
                    if (emptyFooterView.isAttachedToWindow()) {
                        isAdded = true;
                    }
                }
                if (isAdded) {
                    adapter.removeFooterView(emptyFooterView);
                }
                adapter.addFooterView(emptyFooterView);
            } else {
                adapter.removeFooterView(emptyFooterView);
            }
        } catch (Exception e) {
            FavoriteLog.error("FavoriteHomeFragment", "addEmptyFooterView: Exception", e);
        }
    }

    /**
     * Only inflates the layout; all wiring waits for onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_home, container, false);
    }

    /**
     * Tears down what onViewCreated and onStart set up: the application config callback, the RxBus
     * registration and any pending detail task. It also reports stay time measured from
     * lastStartTime. A pending task is cancelled so it cannot call getCurrentFragment after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FavoriteLog.debug("FavoriteHomeFragment", "onDestroy");
        unregisterConfigCallback();
        RxBus.getInstance().post(new CloseShortcutCardEvent());
        CollectFavoriteData.reportPageStayTime(lastStartTime, "mp");
        RxBus.getInstance().unregister(this);
        if (pendingDetailTask != null) {
            TaskExecutor.INSTANCE.cancel(pendingDetailTask);
            pendingDetailTask = null;
        }
        if (null != tabLayoutMediator) {
            tabLayoutMediator.b();
        }
    }

    /**
     * Reads the pager directly, so it must not be called before onViewCreated.
     */
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    public FavoriteAdapter getFavoriteAdapter() {
        BaseListFragment fragment = getCurrentFragment();
        if (fragment != null) {
            return fragment.getAdapter();
        }
        return null;
    }

    /**
     * Falls back to Collections.emptyList(), which cannot be modified.
     */
    public List<FavoriteEntity> getFavoriteEntities() {
        BaseListFragment fragment = getCurrentFragment();
        if (fragment != null) {
            return fragment.getFavorites();
        }
        return Collections.emptyList();
    }

    /**
     * Drops the callback so that edit-mode changes after detaching don't reach the old host;
     * refreshToolbarMargin can take it again later.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        editModeCallback = null;
    }

    /**
     * Skips up to two leading entries. [A(classification 9), B(isFromClipboard), C] gives B after
     * the first test and C after the second. The second test checks whatever was chosen so far, so
     * [A(classification 1, isFromClipboard but not isClipboardData), B, C] jumps straight to C.
     * Index 0 is read first, so the list must hold at least one entry.
     */
    public FavoriteEntity pickFavorite(List<FavoriteEntity> favorites) {
        FavoriteEntity result = favorites.get(0);
        if (favorites.size() >= 2 && (result.getClassification() == 9 || result.getClassification() == 8 || result.isClipboardData())) {
            result = favorites.get(1);
        }
        if (favorites.size() >= 3 && result.isFromClipboard()) {
            result = favorites.get(2);
        }
        FavoriteLog.debug("FavoriteHomeFragment", "favorite = " + result.toString());
        return result;
    }

    /**
     * 初始化收藏类型数据
     */
    protected void initFavoriteTypes() {
        // Insertion order here is the tab order. The music entry (key 3) is left out on overseas
        // builds, giving six pages instead of seven. Must run before initViews, which builds the
        // pager from pageFragments.
        FavoriteMainDataHelper.refreshFavoriteMd5s();
        typeNames.put(0, getString(R.string.favorite_type_all));
        typeNames.put(1, getString(R.string.favorite_type_link));
        typeNames.put(2, getString(R.string.favorite_type_video));
        if (!PlatformUtils.isOverseas()) {
            typeNames.put(3, getString(R.string.favorite_type_music));
        }
        typeNames.put(4, getString(R.string.favorite_type_img));
        typeNames.put(5, getString(R.string.favorite_type_text));
        typeNames.put(6, getString(R.string.favorite_type_file));
        pageFragments = createPageFragments();
    }

    @Override
    public void onPause() {
        super.onPause();
        FavoriteLog.debug("FavoriteHomeFragment", "onPause");
        if (editMenuLayout != null) {
            // Pushes the current multi-window state to the edit menu; onResume repeats this so the
            // menu stays in step after either transition.
            editMenuLayout.setInMultiWindowMode(getActivity().isInMultiWindowMode());
        }
    }

    /**
     * Order matters: initEditMenu reads the toolbar, initViewPager needs pageFragments, and
     * initTabLayout needs the pager.
     */
    protected void initViews(View view) {
        initEditMenu(view);
        initToolbarListener();
        initViewPager(view);
        initTabLayout(view);
        toolbarContainer = view.findViewById(R.id.toolbar_container);
        ResUtils.setToolBarMarginTop(toolbarContainer);
        // Inflated with no parent, so its layout params are set by hand: MATCH_PARENT width (-1)
        // and the bottom menu container's height, letting the last list rows scroll clear of the
        // menu.
        emptyFooterView = getLayoutInflater().inflate(R.layout.view_favorite_footer_empty, null);
        // 添加与底部菜单容器等高的占位
        emptyFooterView.setLayoutParams(new ViewGroup.LayoutParams(-1, ResUtils.getDimensionPixelSize(R.dimen.favorite_linear_menu_container_height)));
    }

    /**
     * Only acts when FeatureUtils.isFolded() is true. Cancelling the previous task before posting
     * keeps one pending at most: two calls 100 ms apart run just the second, 200 ms after it.
     */
    public void scheduleFavoriteCheck() {
        if (!FeatureUtils.isFolded()) {
            FavoriteLog.debug("FavoriteHomeFragment", "not nex phone");
            return;
        }
        if (pendingDetailTask != null) {
            TaskExecutor.INSTANCE.cancel(pendingDetailTask);
        }
        pendingDetailTask = new FavoriteDetailTask((FavoriteMainActivity) getActivity(), false);
        TaskExecutor.INSTANCE.postOnMainDelayed(pendingDetailTask, 200L);
    }

    /**
     * Same as scheduleFavoriteCheck, except that the task gets forceLoad true, which reaches
     * refreshPageState as its isVisible argument on the empty path.
     */
    public void scheduleFavoriteCheckForced() {
        if (!FeatureUtils.isFolded()) {
            FavoriteLog.debug("FavoriteHomeFragment", "not nex phone");
            return;
        }
        if (pendingDetailTask != null) {
            TaskExecutor.INSTANCE.cancel(pendingDetailTask);
        }
        pendingDetailTask = new FavoriteDetailTask((FavoriteMainActivity) getActivity(), true);
        TaskExecutor.INSTANCE.postOnMainDelayed(pendingDetailTask, 200L);
    }

    @Override
    public void onResume() {
        super.onResume();
        FavoriteLog.debug("FavoriteHomeFragment", "onResume");
        if (editMenuLayout != null) {
            editMenuLayout.setInMultiWindowMode(getActivity().isInMultiWindowMode());
        }
        FavoriteLog.debug("FavoriteHomeFragment", "onResume: shouldRefreshDetail = " + shouldRefreshDetail);
        // The static flag is cleared before scheduling, so one request triggers one check.
        if (shouldRefreshDetail) {
            shouldRefreshDetail = false;
            scheduleFavoriteCheck();
        }
    }


    /**
     * Always reports the back press as handled: in edit mode it only switches the adapter to 257,
     * otherwise it finishes the activity.
     */
    public boolean handleBackPress() {
        BaseEditAdapter adapter = getEditAdapter();
        if (adapter != null && adapter.isEditMode()) {
            adapter.changeMode(257);
            return true;
        } else {
            getActivity().finish();
            return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start overwrites the timestamp, so the stay time reported in onDestroy counts from
        // the latest start.
        lastStartTime = System.currentTimeMillis();
    }

    /**
     * Handles a new intent like the first one, records it as the report source, and closes the
     * shortcut card if it was shown. The delete menu's bottom margin is then set absolutely: 20
     * dp, plus the navigation bar height under gesture navigation, replacing any amount added
     * earlier with +=.
     */
    public void handleNewIntent(Intent intent) {
        if (intent != null) {
            handleIntent(intent);
            CollectFavoriteData.setSource(intent);
            boolean hasShowShortcutCard = PrefsBridge.getInstance().getBoolean("has_show_shortcut_card", false);
            if (hasShowShortcutCard) {
                RxBus.getInstance().post(new CloseShortcutCardEvent());
            }
        }

        if (editMenuLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editMenuLayout.getLayoutParams();
            if (FeatureUtils.isNavGestureEnabled()) {
                params.bottomMargin = DisplayUtils.dpToPx(20) + FeatureUtils.getNavBarHeight();
            } else {
                params.bottomMargin = DisplayUtils.dpToPx(20);
            }
            editMenuLayout.setLayoutParams(params);
        }
        // The package label is refreshed for the same fixed package name as in onViewCreated.
        FavoriteMainDataHelper.updateFavoritePackageLabel("com.android.notes");
    }

    /**
     * Hands currentPage to the visible page. The page is reported as empty with flag "1" when it
     * holds no favorites and has an empty controller.
     */
    @Override
    public void onStop() {
        super.onStop();
        FavoriteMainFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onPositionChanged(currentPage);
            if (fragment.getFavorites().size() == 0 && fragment.getEmptyController() != null) {
                fragment.getEmptyController().reportEmpty(currentPage, "1");
            }
        }
    }

    /**
     * Only acts on the first page. With the clipboard switch off, the detail is shown with null.
     * Otherwise the clipboard favorites are loaded and, if any exist, the first is shown after 500
     * ms, with a blank FavoriteEntity in place of a null element. An empty list shows nothing, and
     * errors are only logged.
     */
    public void showFirstFavoriteDetail(boolean showDetail) {
        if (showDetail && currentPage == 0) {
            FavoriteMainFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.resetDetail();
                if (!FavoriteSwitchPrefsUtil.getFavoriteClipboard()) {
                    fragment.showDetail(null);
                    return;
                }

                FavoriteMainDataHelper.getClipboardFavorites().subscribe(new Action1<List<FavoriteEntity>>() {
                    @Override
                    public void call(List<FavoriteEntity> list) {
                        if (list != null && list.size() > 0) {
                            HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FavoriteEntity favoriteEntity = list.get(0);
                                    if (favoriteEntity == null) {
                                        favoriteEntity = new FavoriteEntity();
                                    }
                                    fragment.showDetail(favoriteEntity);
                                }
                            }, 500L);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error("FavoriteHomeFragment", "Throwable", throwable);
                    }
                });
            }
        }
    }

    /**
     * The order is required. initToolbar comes first because initEditMenu measures the toolbar,
     * and initFavoriteTypes fills typeNames and pageFragments before initViews builds the pager
     * and tabs. handleIntent then uses both the pager and the tab strip. isNexPhone is captured
     * last, as the baseline for the configuration callback.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        initFavoriteTypes();
        initViews(view);
        handleIntent(getActivity().getIntent());
        registerConfigCallback();
        FavoriteMainDataHelper.updateFavoritePackageLabel("com.android.notes");
        scheduleFavoriteCheck();
        RxBus.getInstance().register(this);
        isNexPhone = FeatureUtils.isFolded();
    }

    /**
     * Reapplies the toolbar top margin. When unfolded, the selection is cleared. When folded, a
     * callback dropped in onDetach is taken back from the activity if it implements
     * EditModeCallback, and a detail check is scheduled.
     */
    public void refreshToolbarMargin() {
        ResUtils.setToolBarMarginTop(toolbarContainer);
        if (!FeatureUtils.isFolded()) {
            FavoriteLog.debug("FavoriteHomeFragment", "refreshToolbarMargin");
            getEditAdapter().setSelectPosition(-1);
        }

        if (FeatureUtils.isFolded()) {
            if (editModeCallback == null && getActivity() instanceof EditModeCallback) {
                FavoriteLog.debug("FavoriteHomeFragment", "refreshToolbarMargin: reassign mCallBacks");
                editModeCallback = (EditModeCallback) getActivity();
            }
            scheduleFavoriteCheck();
        }
    }

    /**
     * Read by the edit toolbar's onCancel, which restores this selection on folded devices.
     */
    public void setCurrentFavoriteIndex(int currentFavoriteIndex) {
        this.currentFavoriteIndex = currentFavoriteIndex;
    }

    /**
     * densityScale becomes 2 minus densityDpi over the stable density: 480 dpi on a 440 stable
     * device gives 1.091 and a scale of about 0.909, and equal densities give exactly 1. The
     * callback is taken from the context only when folded, and super.onAttach runs after these
     * steps.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        // 打印实际的屏幕密度属性
        Configuration configuration = context.getResources().getConfiguration();
        FavoriteLog.verbose("FavoriteHomeFragment", "attachBaseContext: currentDensityDp: " + configuration.densityDpi + " deviceDefault: " + DisplayMetrics.DENSITY_DEVICE_STABLE);
        float currentScale = (float) configuration.densityDpi / DisplayMetrics.DENSITY_DEVICE_STABLE;
        float embeddedScale = 1.0f - currentScale;
        FavoriteLog.debug("FavoriteHomeFragment", "scale = " + embeddedScale);
        densityScale = embeddedScale + 1.0f;

        if (FeatureUtils.isFolded() && context instanceof EditModeCallback) {
            editModeCallback = (EditModeCallback) context;
        }
        super.onAttach(context);
    }

    /**
     * 编辑模式监听
     */
    public interface EditModeCallback {
        // 编辑模式发生变化时调用
        void onEditModeChanged(boolean isEditMode); // true: 进入编辑模式; false: 退出编辑模式
    }

    /**
     * 收藏任务检测类
     */
    private class FavoriteDetailTask implements Runnable {
        /**
         * Passed to refreshPageState as isVisible on the empty-list path.
         */
        private boolean forceLoad = false;

        /**
         * Weak, so a task still queued after the activity is gone does not keep it alive; run then
         * only logs and returns.
         */
        private final WeakReference<FavoriteMainActivity> activityRef;


        public FavoriteDetailTask(FavoriteMainActivity activity, boolean forceLoad) {
            activityRef = new WeakReference<>(activity);
            this.forceLoad = forceLoad;
        }

        @Override
        public void run() {
            FavoriteMainActivity activity = activityRef.get();
            if (activity == null) {
                FavoriteLog.error("FavoriteHomeFragment", "run:  activity is null");
                return;
            }
            // For an empty or non-collectable list, the activity shows empty content once and is
            // told whether the empty view is already visible; the edit item is then refreshed with
            // forceLoadFear true.
            if (FavoriteUtils.isEmptyOrNonCollectable(getFavoriteEntities())) {
                FavoriteLog.debug("FavoriteHomeFragment", "list empty");
                FavoriteMainFragment mainFragment = getCurrentFragment();
                // If the current fragment or its empty controller is null, this is treated as if
                // the empty view is already shown.
                activity.startEmptyContentOnce(mainFragment != null && mainFragment.getEmptyController() != null ? mainFragment.getEmptyController().isEmptyShown() : true);
                refreshPageState(currentPage, true, forceLoad);
            } else {
                FavoriteEntity favorite = pickFavorite(getFavoriteEntities());
                // For classification 5, 6 or 7 the activity shows empty content instead of the
                // picked favorite; any other classification opens that favorite in the main
                // content.
                if (favorite.getClassification() == 6 || favorite.getClassification() == 7 || favorite.getClassification() == 5) {
                    FavoriteLog.debug("FavoriteHomeFragment", "favorite is video or music or file");
                    activity.startEmptyContent();
                    return;
                }
                activity.startContentMain(favorite);
            }
        }
    }
}
