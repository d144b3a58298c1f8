package com.vivo.favorite.memory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.MemoryAdapter;
import adapter.MemoryInfoAdapter;

import aie.AieManager;
import aie.MedalRepository;
import aie.TabStatistics;

import app.AppContext;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.MapsInitializer;
import com.google.gson.reflect.TypeToken;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.event.AccessibilityChangeEvent;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.manager.AccessibilityHelper;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.common.utils.DisplayUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.StateUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemorySearchEvent;
import com.vivo.favorite.memory.event.PermissionEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.DrawPointsMapView;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;

import config.AppConfigHelper;

import datasource.DataSource;

import filter.FilterBean;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import map.MapHelper;

import memorydata.MemoryDataManager;

import popup.ItemPopupMenu;

import report.EventReporter;

import thumbnail.ThumbLoader;

public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {

    public static SoftReference<RecommendedMemoryFragment> instanceRef;
    /**
     * Static method reference: posting this runnable never holds a fragment instance, and onResume
     * removes the same object before posting it again, so at most one timeout is pending from
     * there.
     */
    private static final Runnable refreshRunnable = RecommendedMemoryFragment::onAieCheckTimeout;
    private ImageView topContentArrow;
    private ListAnimatorManager sideSlipHelper;
    private VToolbar toolbar;
    private FilterBean[] cardItems;
    private FilterBean[] cardItemsCache;
    private BlurNavigationBarLayout blurNavBar;
    private int navBarHeight;
    /**
     * 记忆相册adapter
     */
    private MemoryInfoAdapter adapter;
    private boolean pendingRefresh;
    /**
     * Adapter
     * 适配器
     */
    private MemoryAdapter topAdapter;
    private VCommonLayoutCoordinator layoutCoordinator;
    /**
     * Data source
     * 数据源
     */
    private DataSource dataSource;
    private VBlurLinearLayout blurLayout;
    private ItemPopupMenu footerHelper;
    protected g_2 dialog;
    private DrawPointsMapView mapView;
    private AccessibilityHelper accessibilityManager;
    private BigMainHeadTitle headTitle;
    private float lastOffset;
    private f_2 scrollHelper;
    private boolean userVisible;
    private EmptyRecycleView recyclerView;
    private EmptyRecycleView topRecyclerView;
    private VBottomSheetDialog bottomSheetDialog;
    private FrameLayout contentContainer;
    private ConstraintLayout topLayout;
    private View topContentView;
    private int filletLevel;
    private TextView titleText;
    private int displayLevel;
    private TextView hintText;
    private View anchorView;
    private VGridLinearLayout gridLayout;
    private LinearLayout tabContainer;
    private LinearLayout filterContainer;
    private CategoryTabLayout categoryTabs;
    private MapHelper mapHelper;
    private Runnable pendingRunnable;
    private g_2 dialog2;
    private BlurNavigationBarLayout bottomBlurBar;
    private TextView subtitleText;
    private LottieAnimationView animationView;
    private ImageView topInfoIcon;
    private ImageView topArrowIcon;
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<MemoryInfoBean>();

    private List<MemoryInfoBean> filteredList = new ArrayList<>();

    private List<MemoryInfoBean> topMemoryList = new ArrayList<>();
    private float headerAlpha = 0f;
    private int pageBackgroundColor = R.color.page_background_color;
    private String filterText = "";
    private boolean hasSelectedFilter = false;
    private boolean showGraphBubble = false;
    private final Handler uiHandler;
    private FreeformStateObserver eventObserver;
    private final MemoryDataManager.DataObserver dataObserver;
    private boolean isTopLoaded;
    private ConfigManager.ConfigChangeListener foldStatusListener;
    private String selectedTabName;
    private final Runnable scrollRunnable;

    public View createMemoryTopView() {
        // attachToRoot is false, so the caller must add the returned view to a parent.
        anchorView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_recommended_memory_top, (ViewGroup) rootView, false);
        hintText = (TextView) anchorView.findViewById(R.id.tv_memory_top_hint);
        FontUtils.setFontWeight(hintText, 400);
        titleText = (TextView) anchorView.findViewById(R.id.tv_memory_top_title);
        FontUtils.setFontWeight(titleText, 500);
        topInfoIcon = (ImageView) anchorView.findViewById(R.id.img_memory_top_info);
        topArrowIcon = (ImageView) anchorView.findViewById(R.id.img_memory_top_arrow);
        topContentArrow = (ImageView) anchorView.findViewById(R.id.img_memory_top_content_arrow);
        topLayout = (ConstraintLayout) anchorView.findViewById(R.id.cl_memory_top);
        topContentView = anchorView.findViewById(R.id.view_memory_top_content);
        topRecyclerView = (EmptyRecycleView) anchorView.findViewById(R.id.rv_memory_top);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean v() {
                return false;
            }
        };
        topAdapter = new MemoryAdapter(getContext(), topMemoryList, 0);
        topRecyclerView.setLayoutManager(layoutManager);
        // hintText is shown while the top list is empty; the listener updates the top views
        // whenever that visibility changes.
        topRecyclerView.setEmptyView(hintText);
        topRecyclerView.setOnEmptyViewVisibleListener(new EmptyRecycleView.OnEmptyViewVisibleListener() {
            @Override
            public void onEmptyViewVisibleChanged(int visibility) {
                TabStatistics.updateTopViews(visibility, topLayout, topInfoIcon, topArrowIcon, topContentArrow,
                        hintText, topRecyclerView);
            }
        });
        topRecyclerView.setAdapter(topAdapter);
        topRecyclerView.initLayout();
        // Sizing is adjusted only when there is at least one item.
        if (topAdapter.getDataCount() > 0) {
            ViewUtils.INSTANCE.adjustForItemCount(topRecyclerView, topAdapter.getDataCount());
        }
        topContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportMemoryClick("top", -1, null);
                String currentSelectedName = categoryTabs.getCurrentSelectedName();
                Intent intent = new Intent(getActivity(), ResidentMemoryActivity.class);
                // The GUID array is built when the click happens, so it reflects the current top
                // list; an empty list sends an empty array.
                intent.putExtra("resident_memory_guid_array",
                        topMemoryList.stream().map(MemoryInfoBean::getGuid)
                                .collect(Collectors.toList()).toArray(new String[0]));
                // Passes the current tab along so the opened page knows which tab it came from.
                intent.putExtra("resident_memory_from_tab", currentSelectedName);
                startActivity(intent);
            }
        });
        topInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTopMemoryInfo();
            }
        });
        return anchorView;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @RxBus.Subscribe
    public void onAccessibilityChangeEvent(AccessibilityChangeEvent event) {
        LogUtils.logInfo("RecommendedMemoryFragment", "onAccessibilityChange.");
        if (accessibilityManager != null) {
            accessibilityManager.onAccessibilityChange();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logFine("RecommendedMemoryFragment", "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only this request code is forwarded with the adapter and filtered list; other results
        // are only logged.
        if (requestCode == 10000) {
            AieManager.getInstance().handleActivityResult(getActivity(), data, adapter, filteredList);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logError("RecommendedMemoryFragment", "onConfigurationChanged()");
        updateOrientation(newConfig.orientation, false);
        updateLayoutForOrientation();
        if (DeviceUtils3.isPad()) {
            // The flag is cleared before use, so the multi-window mode is applied once per time it
            // is set.
            if (pendingRefresh) {
                pendingRefresh = false;
                adapter.setMultiWindowMode(MultiWindowUtils.getMultiWindowType(getActivity()));
            }
            if (scrollHelper != null) {
                scrollHelper.i0(false);
            }
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.a0(newConfig);
        }
        setRecyclerViewPaddingTop(false);
        if (sideSlipHelper != null) {
            sideSlipHelper.refresh();
        }
        refreshFilterEmptyView();
        modifyGridIndent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the filter cards written by onSaveInstanceState under the same key; the two
        // keys must stay identical. A parse failure is only logged, and initFilterBeans still runs
        // below in every case.
        if (savedInstanceState != null) {
            try {
                String json = savedInstanceState.getString("filer_list_id_key");
                Type type = new TypeToken<FilterBean[]>() {}.getType();
                cardItems = JsonUtils2.fromJson(json, type);
            } catch (Exception e) {
                LogUtils.logVerbose("RecommendedMemoryFragment", "onCreate error");
            }
        }

        initFilterBeans();
        // The map SDK expects its privacy show and agree flags to be set before its map classes
        // are used.
        MapsInitializer.updatePrivacyShow(AppContext.get(), true, true);
        MapsInitializer.updatePrivacyAgree(AppContext.get(), true);
        hasSelectedFilter = AppConfigHelper.isEnabled();
        // Baselines that onResume compares against to decide whether the adapters need refreshing.
        filletLevel = VThemeIconUtils.getSystemFilletLevel();
        displayLevel = DisplayUtils.getDisplayLevel();
        // Fold state at creation; onResume compares against it and refreshes the adapter only when
        // it changes.
        isTopLoaded = DeviceUtils2.isFoldScreen();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MedalRepository.release();
        // Stops a scroll posted by setHintVisible from firing after destroy.
        uiHandler.removeCallbacks(scrollRunnable);
        if (pendingRunnable != null) {
            uiHandler.removeCallbacks(pendingRunnable);
        }
        // Drops the tab callback so it no longer refers to this fragment.
        if (categoryTabs != null) {
            categoryTabs.setOnFilterBtnSwitchCallback(null);
        }
    }

    @Override
    public void onDestroyView() {
        ThumbLoader.getInstance().release();
        if (mapView != null) {
            mapView.setOnMapLoadedListener(null);
            mapView.destroyMap();
            mapView = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog = null;
        }

        // Unregisters from accessibility and bus events so no event reaches a destroyed view.
        AccessibilityHelper.Companion.getInstance().unregister(this);
        RxBus.get().unregister(this);
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        if (headTitle != null) {
            headTitle.release();
            headTitle.setOnOpenMemoryViewCloseListener(null);
        }

        // Folds every item so no expanded state carries over into the next view.
        for (int i = 0; i < filteredList.size(); i++) {
            MemoryInfoBean memoryInfo = filteredList.get(i);
            if (memoryInfo != null) {
                memoryInfo.setFold(true);
            }
        }

        // Detaches the empty views so they are no longer tied to these RecyclerViews.
        recyclerView.detachEmptyView();
        topRecyclerView.detachEmptyView();
        ConfigManager.getInstance().removeListener(foldStatusListener);
        // Clears every pending callback and message on uiHandler, including refreshRunnable and
        // scrollRunnable.
        uiHandler.removeCallbacksAndMessages(null);
        FreeformObserverRegistry.unregister(eventObserver);
        if (footerHelper != null) {
            if (footerHelper.isShowing()) {
                footerHelper.dismiss();
            }
        }

        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mapHelper != null) {
            mapHelper.release();
        }
        if (adapter != null) {
            adapter.setListener(null);
            adapter.attachRecyclerView(recyclerView);
        }
        // Clears the static soft reference so it no longer points at this fragment.
        if (instanceRef != null) {
            instanceRef.clear();
        }
        // The base class is torn down only after the fragment's own listeners and resources are
        // released.
        super.onDestroyView();
    }

    @RxBus.Subscribe
    public void onMemorySearchEvent(MemorySearchEvent event) {
        if (event == null || event.getMemoryInfo() == null) {
            return;
        }
        MemoryInfoBean search = event.getMemoryInfo();
        if (StringUtil.isEmpty(search.getGuid())) {
            LogUtils.logInfo("RecommendedMemoryFragment", "Guid is empty");
            return;
        }
        // The match is looked up in the full list, not the filtered one; -1 means the item is gone
        // and the event is ignored.
        final int index = search.getPositionInList(memoryInfoList);
        if (index == -1) {
            LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryFilterList has not bean");
            return;
        }
        MemoryInfoBean itemBean = memoryInfoList.get(index);
        if (itemBean != null) {
            List<AttachmentInfoBean> searchList = event.getAttachmentList();
            // Attachments are removed only when both lists have entries; the item is then deleted
            // with the search type, count and keyword from the event.
            if (CollectionUtils.isCollectionNotEmpty(itemBean.getAttachmentInfoList()) &&
                    CollectionUtils.isCollectionNotEmpty(searchList)) {
                itemBean.getAttachmentInfoList().removeAll(searchList);
            }
           deleteMemoryItem(event.getSearchType(), event.getResultCount(), memoryInfoList.get(index), "DEL_SOURCE_SEARCH", event.getKeyword());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        layoutCoordinator.setRefreshTopViewBlurAlpha(false);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
        // True while paused and false while resumed.
        showGraphBubble = true;
        if (mapView != null) {
            mapView.onPause();
        }
        // Keeps the nav bar's blur alpha and background color as they were at pause time.
        if (blurNavBar != null) {
            headerAlpha = blurNavBar.getCurrentBlurAlpha();
            pageBackgroundColor = blurNavBar.getCurrentUnBlurColorResId();
        }
    }

    @RxBus.Subscribe
    public void onPermissionEvent(PermissionEvent event) {
        LogUtils.logInfo("RecommendedMemoryFragment", "onPermissionEvent " + event.getRequestCode());
        // The request is forwarded only when hasPermission is true and the event's request code is
        // 0.
        if (AppIconUtils.hasPermission(activity)) {
            if (event.getRequestCode() == 0) {
                String[] permissions = event.getPermissions();
                ShareUtils.requestPermission(activity, permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logFine("RecommendedMemoryFragment", "onRequestPermissionsResult requestCode" + requestCode + ",permissions:" + Arrays.toString(permissions) + ",grantResults:" + Arrays.toString(grantResults));
        // Result handling is delegated; onPermissionsHandled is called back when it finishes.
        ShareUtils.handlePermissionResult(getActivity(), this, requestCode, permissions, grantResults, this::onPermissionsHandled);

    }

    @Override
    public void onResume() {
        super.onResume();
        View scrollView = layoutCoordinator.getTargetScrollView();
        View headView = layoutCoordinator.getTargetNestScroll();
        layoutCoordinator.setRefreshTopViewBlurAlpha(true);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
        layoutCoordinator.P0(headView, scrollView, false, false);
        layoutCoordinator.H0();
        showGraphBubble = false;
        CornerRadiusUtils.applyRadius(anchorView, 100);
        if (sideSlipHelper != null) {
            sideSlipHelper.refresh();
        }
        if (mapView != null) {
            mapView.onResume();
        }
        // Posted so it runs after the views have been laid out.
        blurLayout.post(this::onResumeBlurLayoutPost);
        blurNavBar.post(this::onResumeNavBarPost);
        updateOpenTipState();
        refreshIntelligentMemoryTab();

        // Without privacy consent the method stops here: the UI steps above still run, but no data
        // is loaded and no timeout is posted.
        if (!CommonUtils.isPrivacyAgreed(activity)) {
            return;
        }

        if (MedalRepository.getInstance(null).isInitialized()) {
            refreshAwarenessData();
        } else {
            LogUtils.logInfo("RecommendedMemoryFragment", "awarenessFrame not init");
        }

        notifyAieProduceMemoryAlbumData(true);
        recyclerView.restoreLayoutState();
        recyclerView.setScrolledByUser(false);
        // The remaining list work waits 200 ms after the layout state is restored.
        recyclerView.postDelayed(this::onResumeRecyclerPost, 200);
        int currentFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        int currentDisplayLevel = DisplayUtils.getDisplayLevel();
        // Either change refreshes the main adapter once, but the top adapter only follows a fillet
        // change. The new values become the baseline for the next resume.
        if (currentFilletLevel != filletLevel || currentDisplayLevel != displayLevel) {
            adapter.refresh();
            if (currentFilletLevel != filletLevel) {
                topAdapter.updateFillet();
            }
            filletLevel = currentFilletLevel;
            displayLevel = currentDisplayLevel;
        }

        boolean isFoldScreen = DeviceUtils2.isFoldScreen();
        if (isTopLoaded != isFoldScreen) {
            adapter.setFoldScreen(isFoldScreen);
            isTopLoaded = isFoldScreen;
            adapter.refresh();
        }

        setupLayoutManager();
        // Any earlier timeout is removed first; a new one is posted for 10 s only when isRunning()
        // returns non-null.
        uiHandler.removeCallbacks(refreshRunnable);
        if (AieManager.getInstance().isRunning() != null) {
            uiHandler.postDelayed(refreshRunnable, 10000);
        }

        // Filters are rebuilt and the current tab is reselected on every resume.
        updateFilterBeans();
        if (categoryTabs != null) {
            categoryTabs.reselectCurrentTab();
        }
        // Runs 150 ms later on the UI thread.
        ThreadUtils.postUiDelayed(this::onResumeDelayed, 150L);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only when at least one filter card is selected. With none selected
        // nothing is written, and onCreate has no JSON to restore.
        if (cardItemsCache != null && cardItemsCache.length > 0) {
            long count = Arrays.stream(cardItemsCache).filter(FilterBean::isSelected).count();
            if (count > 0) {
                outState.putString("filer_list_id_key", JsonUtils2.toJson(cardItemsCache));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long downTime = event.getDownTime();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel drops any pending message with what == 1 on uiHandler.
                uiHandler.removeMessages(1);
                break;
        }
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_DOWN) {
            VViewUtils.isTouchInTarget(v, event);
        }
        // Returns false so the touch is never consumed and the view's own handling still runs.
        return false;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onWindowInsetsChanged() {
        refreshConfiguration();
        if (adapter != null && recyclerView != null) {
            // A full rebind happens only when the adapter is not attached to this RecyclerView.
            if (!adapter.isAttached(recyclerView)) {
                adapter.notifyDataSetChanged();
            }
        }
        refreshTopViewBlur();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The banner report is sent only when becoming visible while the card banner is shown.
        if (isVisibleToUser && headTitle != null && headTitle.isCardBannerShown()) {
            EventReporter.report("record", headTitle.getCurrentTipType());
        }
    }

    /**
     * false cancels the pending scroll; true posts it again after 1 s. No earlier post is removed
     * on the true path.
     */
    public void setHintVisible(boolean isHintVisible) {
        if (!isHintVisible) {
            uiHandler.removeCallbacks(scrollRunnable);
            return;
        }
        // With an empty list the state is refreshed before the scroll is posted.
        if (isMemoryListEmpty()) {
            StateUtils.refreshState();
        }
        uiHandler.postDelayed(scrollRunnable, 1000);
    }

}
