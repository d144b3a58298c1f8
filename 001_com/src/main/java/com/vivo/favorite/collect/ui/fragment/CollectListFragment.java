package com.vivo.favorite.collect.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.widget.TextViewCompat;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.event.AccessibilityChangeEvent;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.data.bean.CollectContentInfo;
import com.vivo.favorite.collect.data.bean.CollectTabTabBean;
import com.vivo.favorite.collect.data.bean.NoteInfoBean;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.data.event.CollectGroupDisbandedEvent;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.data.event.CollectTagEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.manager.PopupManager;
import com.vivo.favorite.collect.manager.aiclassification.AIClassificationRunningTaskRecorder;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.collect.ui.ArticleDetailActivity;
import com.vivo.favorite.collect.ui.CollectAboutFavoriteActivity;
import com.vivo.favorite.collect.ui.CollectGroupMainActivity;
import com.vivo.favorite.collect.ui.CollectSearchActivity;
import com.vivo.favorite.collect.ui.TextDetailsActivity;
import com.vivo.favorite.collect.ui.adapter.CollectListAdapter;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.collect.utils.CollectFileUtils;
import com.vivo.favorite.collect.utils.CollectGroupDialogHelper;
import com.vivo.favorite.collect.utils.CollectItemAnimator;
import com.vivo.favorite.collect.utils.CollectListDiffUtilCallback;
import com.vivo.favorite.collect.utils.CollectMediaUtils;
import com.vivo.favorite.collect.utils.CollectShareUtils;
import com.vivo.favorite.collect.utils.CollectUrlUtils;
import com.vivo.favorite.collect.widget.CollectRecyclerView;
import com.vivo.favorite.collect.widget.CollectTabLayout;
import com.vivo.favorite.collect.widget.dialog.CollectListBottomDialog;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchBean;
import com.vivo.favorite.common.globalsearch.event.NotifyDataEvent;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.manager.FavoriteMenuHelper;
import com.vivo.favorite.common.sync.bean.SyncMemoryAppBean;
import com.vivo.favorite.common.sync.bean.SyncMemoryDataManager;
import com.vivo.favorite.common.ui.SyncMemorySettingActivity;
import com.vivo.favorite.common.utils.AccessibilityTextUtils;
import com.vivo.favorite.common.utils.AnimUtils;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.CollectSpUtils;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.OrientationUtils;
import com.vivo.favorite.common.utils.PackageMetaUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.SkinUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.manager.MenuManager;

import account.AccountConfig;
import account.AccountHelper;

import app.AppContext;

import app.util.BezierUtils;
import app.util.CommonUtils;
import app.util.HttpUtils;

import filter.FilterBean;

import uikit.LayoutUtils;

import drag.DragHelper;

import debug.CollectHelperManager;

import filterdialog.FilterDialog;
import dialog.InputDialog;

import dialogs.CollectDialogUtils;

import bubble.BubbleWindow;

import blur.BlurHost;

import icon.SymbolIconUtils;

import io.reactivex.disposables.Disposable;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;

import navbar.NavBarController;

import provider.NavBarProvider;

import prefs.PrefsManager;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import callback.FragmentHostCallback;
import editing.SelectionListener;

import stats.StatsReporter;

import touch.SelectTouchInterceptor;

import report.EventReporter;
import report.BannerReporter;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Item touches arrive through onTouch, which both schedules the long-press drag and records touch
 * coordinates for the item menu; onClick serves only the header's add and close views.
 */
public class CollectListFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "CollectListFragment";

    /**
     * Set to the fragment that ran initWidgets most recently and cleared in onDestroyView, so it
     * gives a static handle to a fragment that may not be shown.
     */
    public static SoftReference<CollectListFragment> instanceRef;
    private static final PathInterpolator pathInterpolator = new PathInterpolator(BezierUtils.create(new PointF(0.25f, 0.1f), new PointF(0.25f, 1f)));
    /**
     * When true, needShowOpenDialog never offers the sync-memory dialog; on fold devices the split
     * callback overwrites it during that evaluation.
     */
    private boolean needGuideOrAuth;
    private BigMainHeadTitle.SyncMemoryViewCloseListener syncMemoryViewCloseListener;
    private boolean isFreeformAdded;
    private boolean isLoginFlag = false;
    private Boolean flag = Boolean.FALSE;
    private boolean userVisible;
    private TextView addFavoriteView;
    private Context appContext;
    private boolean skinMode;
    private Disposable clipboardDisposable;
    private Uri insertedImageUri;
    /**
     * Media entries inserted for image drags; onStop empties this list and deletes each entry on a
     * pool thread.
     */
    private final List<Uri> insertedImageUris = new ArrayList<>();
    private TextView clipboardContentView;
    private TextView contentTitleView;
    /**
     * Full clipboard text behind the header suggestion; hideClipboardView empties it, and
     * onSaveInstanceState keeps it while the suggestion is visible so onCreate can restore it.
     */
    private String clipboardText;
    /**
     * URL extracted from clipboardText; it becomes the content of the collect that the add button
     * creates.
     */
    private String clipboardUrl;
    /**
     * Theme colour last applied to the filter badge; showFilterNumber compares against it so the
     * badge colour is only touched after a theme change.
     */
    private int lastThemeColor;
    private com.torviria.widget.vbadgedrawable.a_2 filterBadge;
    /**
     * Every supported collect, narrowed to the selected tab's package by filterByPackage; it is
     * replaced wholesale rather than edited in place, except by onCollectEvent.
     */
    protected List<CollectInfoBean> allCollectList = new ArrayList<>();
    /**
     * Cards the adapter should show, namely allCollectList after the classification filter;
     * onListItemClick and onListItemLongClick index into it by adapter data position.
     */
    protected List<CollectInfoBean> filteredList = new ArrayList<>();
    protected CollectListBottomDialog bottomDialog;
    protected BlurNavigationBarLayout editNavigationBar;
    protected ViewStub emptyViewStub;
    /**
     * A one-shot request for the next updateAdapterData to diff against the current adapter data
     * instead of replacing it; updateAdapterData resets it.
     */
    private boolean needDiffRefresh = false;
    /**
     * Distance from the top of the bottom navigation bar to the screen bottom while the split
     * panel is not full; -1 means it was never measured, and updateBlurAlpha(true) then ignores
     * it.
     */
    private int blurNavExpandHeight = -1;
    private int searchMenuId;
    /**
     * Blur alpha and background colour of the navigation bar captured in onPause and put back by
     * restoreNavigationBarBlur; a savedBlurAlpha of -1 means nothing has been saved yet.
     */
    private float savedBlurAlpha = -1.0f;
    private float savedTabBlurAlpha = 0f;
    private int savedBgColorResId = R.color.page_background_color;
    private int groupMenuId;
    private ImageView itemCloseView;
    private f_2 scrollBarHelper;
    /**
     * The empty-page guide animation plays only on the first transition to the empty layout; later
     * transitions jump it to its end frame.
     */
    private boolean isFirstShowLottie = true;
    // Title text size, used to auto-size the toolbar title
    private float titleTextSize = 0f;
    private boolean isPadLayout;

    private FragmentHostCallback splitCallback;
    private boolean isLandscapeMultiWindow;
    private boolean isLargeScreenMode;
    private List<SyncMemoryAppBean> whiteAppList = null;
    private g_2 syncMemoryDialog;

    /**
     * A fold-device click held back while the split panel was animating; performPendingClick
     * replays it through handleFoldItemClick.
     */
    private CollectInfoBean pendingBean;
    private int pendingPosition = -1;

    private CollectRecyclerView recyclerView;
    private TextView countTipsView;
    private boolean hasSyncTip;
    private ClipboardManager clipboardManager;
    private LinearLayout clipboardContainer;

    /**
     * True only between onResume and onPause; handleDragEvent rejects drops and
     * onPermissionChecked skips its refresh while it is false.
     */
    private boolean resumed = false;
    private long lastResumeTime = 0L;
    /**
     * currentBean is the card whose detail the split panel shows, and lastBean is the one opened
     * before; handleSelectItem compares their ids so the same card is not reopened.
     */
    private CollectInfoBean currentBean;
    private CollectInfoBean lastBean;
    private VBlurLinearLayout blurLayout;
    private VCommonLayoutCoordinator layoutCoordinator;
    private BlurNavigationBarLayout topNavigationBar;
    /**
     * Index in filteredList of the card last opened in the split panel, -1 before the first one; a
     * repeated click on the same index does not reopen it.
     */
    private int lastFoldPosition = -1;
    /**
     * Volatile because filterByPackage sets it on pool threads while updateListAdapter reads and
     * clears it on the UI thread; when true, updateListAdapter skips the content comparison and
     * always rebinds.
     */
    private volatile boolean forceRefresh = false;
    /**
     * Id of the card last highlighted after a new collect; it survives recreation through
     * onSaveInstanceState, so the same id is never highlighted twice.
     */
    private long highLightId;
    private boolean showHighLight = false;
    private boolean needRefreshSplit = false;
    /**
     * Joined names of the filters checked when the dialog opened, compared with the names after
     * confirmation for the filter_label report.
     */
    private String filterSnapshot = "";
    /**
     * True from the start of a drag or fling until the list is idle; the long-press handler
     * refuses to start a content drag while it is set.
     */
    private boolean scrolling = false;
    /**
     * Filter options in fixed order, 6 or 7 entries depending on travel-guide support;
     * handleFilterData copies the dialog's checked states into it index by index.
     */
    private FilterBean[] filterBeans;
    private LottieAnimationView guideLottieView;
    private List<CollectInfoBean> savedBeans;
    private CollectInfoBean shareBean;
    private VBottomSheetDialog filterDialog;
    private BigMainHeadTitle bigHeadTitle;
    private boolean pendingDeleteFlag;

    /**
     * Cached decision for the sync-memory banner, using the same 0, 1 and 2 values as
     * syncDialogState; onPermissionChecked forces it to be evaluated again.
     */
    private int bannerRemindState;
    private int syncDialogState;
    private VToolbar toolbar;
    private LinearLayout noContentLayout;
    private FavoriteMenuHelper collectMenuHelper;
    private int filterMenuId;
    /**
     * Meta-data value read from the app context in initWidgets; together with platformName it
     * decides whether the seventh, road-book filter exists.
     */
    private int supportTravelGuide;
    private String platformName;
    private int moreMenuId;
    private ItemPopupMenu morePopupMenu;
    private boolean isSmallWindow;
    private BubbleWindow guideHelper;
    private CollectListAdapter listAdapter;
    private VSmartRefreshLayout refreshLayout;
    private CollectItemAnimator itemAnimator;
    private CollectTabLayout tabLayout;
    private BlurHost pageCallback;
    private List<com.torviria.widget.popup.a_2> popupItems;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * Coordinates of the last down or up event inside the touched item, relative to that item;
     * showItemMenu passes them to MenuManager to place the popup.
     */
    public int touchX;
    public int touchY;
    /**
     * Makes the at-top work in the scroll listener run once per arrival at the top of the first
     * tab; scrolling past the header or onResume resets it.
     */
    private boolean atTopNotified = false;
    private boolean wasAtTopNotified = false;
    /**
     * Time of the last saveLastEnterTime write, used to throttle those writes to one per 500 ms.
     */
    private long lastSaveEnterTime = 0L;
    /**
     * Filter states restored in onCreate; when non-empty, initFilterBeans adopts this array
     * instead of building the defaults.
     */
    private FilterBean[] savedFilterBeans;

    // Prevents the data refresh from being triggered again while one is running
    private boolean refreshingData = false;
    // A long press on a card that is not scrolling starts a drag of its content
    private final Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message carries the touched view and is queued by onTouch for the moment the
            // long-press timeout ends, so it only fires if neither ACTION_UP nor ACTION_CANCEL
            // removed it first; any item menu is dismissed once the drag starts.
            if (msg.what == 1 && msg.obj instanceof View) {
                if (!isScrolling()) {
                    CollectListFragment.this.startDragFromView((View) msg.obj);
                    MenuManager.getInstance().dismissAndClear();
                }
            }
        }
    };
    /**
     * Font scale seen last; the listener updates it on every change but rebinds the list only in
     * freeform mode.
     */
    private int lastFontScale;
    private ConfigManager.ConfigChangeListener fontScaleListener = new ConfigManager.ConfigChangeListener() {
        @Override
        public void onFontScaleChanged(int fontScale) {
            if (lastFontScale != fontScale) {
                if (ActivityUtils.isFreeformMode(getActivity())) {
                    listAdapter.notifyDataSetChanged();
                }
                lastFontScale = fontScale;
            }
        }
    };
    /**
     * Freeform callbacks arrive for any task, so each one checks the host activity's task id;
     * after a removal the blur is recomputed with the stored expanded bar height.
     */
    private FreeformStateObserver freeformObserver = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isFloating, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                isFreeformAdded = true;
                updateBlurAlpha();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isFloating, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                isFreeformAdded = false;
                updateBlurAlpha(true);
            }
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_list;
    }

    @Override
    public void initWidgets() {
        // Reads the window and device flags first, then finds views, builds the list header and
        // sizes filterBeans before initFilterBeans fills it; the listeners registered here are
        // undone in onDestroyView.
        LogUtils.logVerbose(TAG, "onCreateView!");
        supportTravelGuide = PackageMetaUtils.getMetaInt(appContext, "copilot_support_travel_guide");
        platformName = DeviceUtils3.getPlatformName();
        instanceRef = new SoftReference<>(CollectListFragment.this);
        isSmallWindow = ActivityUtils.isSmallWindow(activity);
        isPadLayout = LayoutUtils.isPadLayout(activity);
        isLandscapeMultiWindow = MultiWindowUtils.isLandscapeMultiWindow(activity);
        isLargeScreenMode = MultiWindowUtils.isWideScreen(activity);
        isLoginFlag = AccountConfig.isEnabled();

        layoutCoordinator = rootView.findViewById(R.id.collect_root_view);
        blurLayout = (VBlurLinearLayout) layoutCoordinator.getTargetTopBarView();
        initToolbar();
        bigHeadTitle = layoutCoordinator.findViewById(R.id.main_title);
        tabLayout = rootView.findViewById(R.id.category_tabLayout);
        emptyViewStub = rootView.findViewById(R.id.markupViewParent_vs);
        refreshLayout = rootView.findViewById(R.id.nested_scroll_layout);
        refreshLayout.setNestedScrollingEnabled(true);
        noContentLayout = rootView.findViewById(R.id.no_content_layout);
        guideLottieView = rootView.findViewById(R.id.iv_guide_click);
        guideLottieView.setAnimation(DeviceUtils2.isNewRom() ? R.raw.content_no_page_guide : R.raw.content_no_page_guide_50);
        recyclerView = rootView.findViewById(R.id.favorite_recycler_view);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.collect_list_header, null);
        countTipsView = headerView.findViewById(R.id.count_tips);
        clipboardContainer = headerView.findViewById(R.id.clipboard_container);
        contentTitleView = headerView.findViewById(R.id.content_title);
        itemCloseView = headerView.findViewById(R.id.item_close);
        clipboardContentView = headerView.findViewById(R.id.favorite_content);
        addFavoriteView = headerView.findViewById(R.id.add_favorite);
        // Seven slots when the travel guide is supported, otherwise six; initFilterBeans writes
        // slot 6 only when both the support check and the length agree.
        filterBeans = new FilterBean[CallerVerifier.isTravelGuideSupported(platformName, supportTravelGuide) ? 7 : 6];
        FontUtils.setFontWeight(addFavoriteView, 600);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter starts with an empty copy; real data arrives later through refreshData and
        // setDataList.
        listAdapter = new CollectListAdapter(getActivity(), new ArrayList<>(filteredList), true);
        listAdapter.setHeaderAndEmpty(true);
        // The header occupies adapter position 0, so data index i sits at adapter position i + 1;
        // refreshItem and the highlight in updateListAdapter both apply this offset.
        listAdapter.addHeaderView(headerView);
        AnimUtils.setFadeDuration(clipboardContainer, 100);
        listAdapter.setSelectionListener(new SelectionListener() {
            @Override
            public void onSelectedCountChanged(int selectCount) {
                updateSelectTitle();
                updateBottomDialogState(listAdapter.getSelectedCount());
            }
        });
        recyclerView.setAdapter(listAdapter);
        setListItemAnimator();
        // Posted so the colours are applied once the blur layout is laid out.
        blurLayout.post(() -> {
            ViewUtils.INSTANCE.setBackgroundColors(blurLayout, R.color.transparent, R.color.page_background_color);
        });
        // Without a BlurHost activity, pageCallback and topNavigationBar stay null and
        // updateBlurAlpha returns before touching the bottom bar.
        if (getActivity() instanceof BlurHost) {
            pageCallback = (BlurHost) getActivity();
            topNavigationBar = pageCallback.getNavigationBar();
            topNavigationBar.post(new Runnable() {
                @Override
                public void run() {
                    topNavigationBar.setBackgroundColorResId(R.color.page_background_color);
                }
            });

            int currentPageIndex = pageCallback.getCurrentPageIndex();
            int collectPageIndex = getCollectPageIndex();
            LogUtils.logInfo(TAG, "currentPageIndex==" + currentPageIndex + ",collectPageIndex==" + collectPageIndex);
            // When another page of the host is current, bottom blur refresh stays off until
            // onResume turns it back on.
            if (currentPageIndex != collectPageIndex) {
                layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
            }
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The header at adapter position 0 gets a 1 px gap below it; every card gets 16
                // dp.
                int last = parent.getChildAdapterPosition(view);
                if (last == 0) {
                    outRect.bottom = 1;
                } else {
                    outRect.bottom = DensityUtils.dp2px(appContext, 16.0f);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                LogUtils.logInfo(TAG, "onScrollStateChanged:  " + newState + "     mShowHighLight:" + showHighLight);
                // A highlighted card loses its highlight as soon as the user drags the list or it
                // comes to rest.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) && showHighLight) {
                    recyclerView.setHighLightVisible(false);
                    showHighLight = false;
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Remember whether the list was at the top when the finger went down
                        wasAtTopNotified = atTopNotified;
                    // SCROLL_STATE_DRAGGING falls through to here, so both dragging and settling
                    // mark the list as scrolling.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (scrollBarHelper != null) {
                    scrollBarHelper.h0(true);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // Only the first tab tracks arrival at the top. For example, scrolling so that
                // item 3 is first clears atTopNotified; scrolling back until the header shows sets
                // it again once, saves the enter time and recounts tips from the full, unfiltered
                // list.
                if (layoutManager != null && tabLayout.getSelectedTabPosition() == 0) {
                    if (layoutManager.findFirstVisibleItemPosition() > 0) {
                        atTopNotified = false;
                    } else {
                        if (!atTopNotified) {
                            atTopNotified = true;
                            saveLastEnterTime();
                            updateCountTips(CollectDataManager.get().getAllCollectList());
                        }
                    }
                }
                updateBlurAlpha();
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        listAdapter.setOnItemTouchListener(this);
        listAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a long press behaves like a tap and toggles selection instead of
                // opening the menu.
                if (listAdapter != null && listAdapter.isEditMode()) {
                    onListItemClick(adapter, view, position);
                    return true;
                }
                return onListItemLongClick(adapter, view, position);
            }
        });
        addFavoriteView.setOnClickListener(this);
        itemCloseView.setOnClickListener(this);
        LogUtils.logVerbose(TAG, "onCreateView end!");
        initFilterBeans();
        initScrollBar();

        bigHeadTitle.setOnAccountSuccessListener(isLoggedIn -> {
            // After a login the account info is refreshed; after a logout any classification 8
            // card at the top is removed on the UI thread.
            if (isLoggedIn) {
                AccountHelper.getInstance().setNeedRefresh(false);
                AccountHelper.getInstance().refreshAccountInfo(AppContext.get(), success -> {
                });
            } else {
                ThreadUtils.runOnUi(() -> deleteInspirationData());
            }
        });

        skinMode = SkinUtils.isThemeApplied();
        bigHeadTitle.setOnShortCutBannerListener(new BigMainHeadTitle.ShortCutBannerListener() {

            @Override
            public void onShortCutAction(int result) {
                Map<String, String> params = new HashMap<>();
                params.put("source", "banner");
                EventReporter.report("mp", "desktop", params);
            }

            @Override
            public void onShortCutShown() {
                // Banner exposure is reported only while the page is visible to the user.
                if (userVisible) {
                    EventReporter.reportBanner("mp", bigHeadTitle.getCurrentTipType());
                }
            }
        });

        bigHeadTitle.setOnBannerCloseAnimationListener(new BigMainHeadTitle.BannerCloseAnimationListener() {
            // Padding captured when a close animation starts; each height report subtracts from
            // it. For example, a start padding of 300 and a reported height of 120 set the top
            // padding to 180.
            int initialPaddingTop = recyclerView.getPaddingTop();

            @Override
            public void onHeightChanged(int height) {
                ViewUtils.INSTANCE.setPaddingTop(recyclerView, initialPaddingTop - height);
            }

            @Override
            public void onAnimationStart() {
                if (recyclerView != null) {
                    this.initialPaddingTop = recyclerView.getPaddingTop();
                }
            }
        });

        bigHeadTitle.setOnBannerShowListener(() -> {
            // The longPressHandler serves here only as a main-thread handler; the 50 ms delay lets
            // the banner lay out before padding and blur are measured, and onDestroyView purges
            // the runnable.
            longPressHandler.postDelayed(() -> {
                setTopRecycleView();
                updateBlurAlpha();
            }, 50L);
        });

        lastFontScale = ConfigManager.getInstance().getFontScale();
        ConfigManager.getInstance().addListener(fontScaleListener);
        FreeformObserverRegistry.register(freeformObserver);
        initTalkBack();
        initWithContext(appContext);
        // Selecting a tab scrolls to the top and reloads filtered by that tab's package; on the
        // first tab at the top the enter time and count tips are updated at once.
        tabLayout.setOnTabSelectedListener(new CollectTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabPackageSelected(int position, String packageName) {
                LogUtils.logInfo(TAG, "onItemSelected currentSelectedPosition = " + position + "; currentSelectedName = " + packageName);
                recyclerView.scrollToPosition(0);
                refreshData(packageName);
                StatsReporter.onTabSelected(packageName);
                if (isListAtTop() && 0 == position) {
                    saveLastEnterTime();
                    updateCountTips(CollectDataManager.get().getAllCollectList());
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context appContext) {
        super.onAttach(appContext);
        this.appContext = appContext;
        // Paired with the unregister in onDetach, so RxBus subscribers stay registered across view
        // recreation.
        RxBus.get().register(this);
    }

    /**
     * Tells whether the host currently shows the collect-list tab; false when the host is not a
     * BaseActivity.
     */
    private boolean isCurrentPageSelected() {
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isCollectListDataTab();
        }
        return false;
    }

    private void initWithContext(Context context) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns back on the blur refresh that onPause disabled and re-anchors the coordinator to
        // its scroll views before refreshing the blur.
        View targetScrollView = layoutCoordinator.getTargetScrollView();
        View targetNestScroll = layoutCoordinator.getTargetNestScroll();
        layoutCoordinator.setRefreshTopViewBlurAlpha(true);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
        layoutCoordinator.setTopAnchors(targetNestScroll, targetScrollView, false, false);
        layoutCoordinator.refreshBlur();

        lastResumeTime = System.currentTimeMillis();
        atTopNotified = false;
        // Each resume at the top of the first tab moves the enter-time window forward, so cards
        // counted as new are those added since the previous entry.
        if (isListAtTop() && tabLayout.getSelectedTabPosition() == 0) {
            saveLastEnterTime();
        }
        // bannerClosing is set when the search page is launched; the next resume then keeps the
        // current blur instead of restoring the saved values, and clears the flag.
        if (!BigMainHeadTitle.bannerClosing) {
            restoreNavigationBarBlur();
            blurLayout.setBlurAlpha(savedTabBlurAlpha);
        } else {
            BigMainHeadTitle.bannerClosing = false;
        }

        isFreeformAdded = ActivityUtils.isFreeformMode(getActivity());
        resumed = true;
        showMainHeadTitle();
        // The clipboard check, the data reload and the back-key listener run on every resume
        // because each one may have changed while the page was away.
        checkFavoriteClipboardStatus();
        refreshData();
        setupBackKeyListener();
        blurLayout.post(() -> {
            ViewUtils.INSTANCE.setBackgroundColors(blurLayout, R.color.transparent, R.color.page_background_color);
        });
        if (refreshLayout != null) {
            // Posted so the navigation bar position is measured after layout.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateNavigationBarExpandHeight();
                    updateBlurAlpha();
                }
            });
        }

        refreshAddButtonColor();
        resetPadding();

        // The tab names are reported 200 ms after resume rather than immediately.
        ThreadUtils.executeDelay(() -> reportTabNames(), 200L);
        reportCountTips();
        if (topNavigationBar != null) {
            topNavigationBar.post(() ->
                    topNavigationBar.setBackgroundColorResId(R.color.page_background_color));
        }
        if (tabLayout != null) {
            tabLayout.reselectCurrentTab();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        layoutCoordinator.setRefreshTopViewBlurAlpha(false);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(false);

        resumed = false;
        if (topNavigationBar != null) {
            savedBlurAlpha = topNavigationBar.getCurrentBlurAlpha();
            savedBgColorResId = topNavigationBar.getCurrentUnBlurColorResId();
        }
        if (blurLayout != null) {
            savedTabBlurAlpha = blurLayout.getBlurAlpha();
        }
        // Stay time counts from the last onResume.
        StatsReporter.onPageStay("mp", System.currentTimeMillis() - lastResumeTime);
    }

    /**
     * Index of the collect page in the host, as MainTabMapper defines it; initWidgets and
     * updateBlurAlpha compare or pass this value.
     */
    private int getCollectPageIndex() {
        return MainTabMapper.getCollectPageIndex();
    }

    @SuppressLint("RestrictedApi")
    private void initToolbarTalk() {
        if (activity != null) {
            // A single space replaces the activity title, so the title announced for the page is a
            // blank one.
            activity.setTitle(" ");
        }
        if (toolbar == null) {
            return;
        }

        toolbar.S0();
        // Accessibility strings for the toolbar; the four menu ids come from initToolbar, so
        // initToolbar has to run before this.
        toolbar.setCenterTitleContentDescription(getString(R.string.collect_multi_choice_tips));
        toolbar.G0(searchMenuId, getString(R.string.collect_search_title));
        toolbar.G0(filterMenuId, getString(R.string.favorite_filter_title));
        toolbar.G0(groupMenuId, getString(R.string.collect_group_title));
        toolbar.G0(moreMenuId, getString(R.string.talk_back_more_tips));

        toolbar.postDelayed(() -> toolbar.sendAccessibilityEvent(128), 100L);
    }

    @SuppressLint("RestrictedApi")
    private void initTalkBack() {
        initToolbarTalk();
        if (clipboardContainer != null && contentTitleView != null) {
            // The clipboard container is announced as a button labelled with the header title.
            StringBuilder stringBuilder = new StringBuilder();
            AccessibilityTextUtils.appendButtonText(stringBuilder, contentTitleView.getText().toString());
            clipboardContainer.setContentDescription(stringBuilder);
        }

        if (addFavoriteView != null) {
            // The add button and the login link are described by their own text, given a button
            // role description and a click action, so screen readers present them as buttons.
            addFavoriteView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription(addFavoriteView.getText());
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ResourceUtils.getString(
                            R.string.collect_accessibility_button));
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            });
        }

        if (bigHeadTitle != null && bigHeadTitle.getTvGoLogin() != null) {
            bigHeadTitle.getTvGoLogin().setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription(bigHeadTitle.getTvGoLogin().getText());
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ResourceUtils.getString(
                            R.string.collect_accessibility_button));
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            });
        }
        if (recyclerView != null) {
            // Lets the list's accessibility delegate be supplied by the preference library class.
            recyclerView.setAccessibilityDelegateCompat(new PreferenceRecyclerViewAccessibilityDelegate(recyclerView));
        }
    }

    @SuppressLint("RestrictedApi")
    private void initToolbar() {
        LogUtils.logVerbose(TAG, "initToolbar!");
        // Builds the title and registers the group, filter, search and more items; their ids,
        // stored in fields, are what the click listener compares against.
        toolbar = layoutCoordinator.getVToolbar();

        toolbar.setTitle(getResources().getString(R.string.collect_title));
        toolbar.V0(false);
        toolbar.setMaxLines(1);
        toolbar.U0(2, 28.0f);
        toolbar.setEditOnlyShowNumber(true);

        TextView titleTv = toolbar.getTitleTextView();
        titleTextSize = titleTv != null ? titleTv.getTextSize() : 0;

        groupMenuId = toolbar.p(getMoreMenuIcon());
        filterMenuId = toolbar.m(3889);
        searchMenuId = toolbar.m(3873);
        moreMenuId = toolbar.m(3861);
        // The filter item starts hidden; showFilterNumber shows it again once a filter is active.
        toolbar.M(filterMenuId).setVisibility(View.GONE);

        toolbar.setMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == searchMenuId) {
                // Search opens with NEW_TASK and CLEAR_TOP and no transition animation; setting
                // bannerClosing makes the next onResume keep the current blur.
                Intent intent = new Intent(getActivity(), CollectSearchActivity.class);
                intent.putExtra("need_jump_to_main", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                    requireActivity().overridePendingTransition(0, 0);
                    BigMainHeadTitle.bannerClosing = true;
                } catch (ActivityNotFoundException ex) {
                    LogUtils.logFatalWithThrowable(TAG, "initToolbarTitle: ActivityNotFoundException", ex);
                }
                StatsReporter.reportClick("mp", "search");
            } else if (id == groupMenuId) {
                CollectGroupMainActivity.Companion.start(activity);
                StatsReporter.onGroupClick();
            } else if (id == moreMenuId) {
                // The popup is rebuilt before showing unless it is already open, and the split
                // panel is switched to full mode first.
                initMorePopupMenu();
                switchToFullMode();
                showMorePopupMenu(toolbar.M(id));
                StatsReporter.onEvent("mp", "more", null);
            } else if (id == filterMenuId) {
                switchToFullMode();
                showFilterDialog(toolbar.M(id));
            }
            return true;
        });
        // Tapping the title scrolls the list back to the top.
        toolbar.setOnTitleClickListener(v -> {
            scrollTopBack();
        });
    }

    /**
     * Builds the group icon from the file drawable, tinted with the tool colour, at the size and
     * weight of the toolbar symbol type.
     */
    private Drawable getMoreMenuIcon() {
        Drawable symbol = ResourceUtils.getDrawable(R.drawable.tool_file_img);
        SymbolType type = SymbolType.VTOOLBAR_ICON_SLIDE;
        return SymbolIconUtils.build(SymbolIconUtils.createBuilder
                        (1061431, type.getSize(), type.getWght(), 4).setDrawable(symbol).
                setTint(0, ResourceUtils.getColor(R.color.tool_img_color)), symbol);
    }

    /**
     * Prefers the host activity's controller and falls back to the shared registry; the result may
     * still be null, and callers check for that.
     */
    private NavBarController getTopBarCallback() {
        NavBarController navBarController = null;
        if (getActivity() instanceof NavBarProvider) {
            navBarController = ((NavBarProvider) getActivity()).getNavBarController();
        }
        if (navBarController == null) {
            navBarController = CallbackRegistry.getInstance().getNavBarController();
        }
        return navBarController;
    }

    private void startDragging(int dataType, View v, String dataPath, String label, String[] mimeTypes, View
            dragView) {
        // An empty path means there is nothing to drag.
        if (TextUtils.isEmpty(dataPath)) {
            return;
        }

        // The clip is built on a pool thread because the type-5 path inserts a media entry; the
        // drag itself starts on the UI thread.
        ThreadUtils.executePool(() -> {
            DragHelper dragHelper = new DragHelper(dragView);
            ClipDescription description = new ClipDescription(label, mimeTypes);
            PersistableBundle bundle = new PersistableBundle();
            ClipData data;
            // Types 6, 1, 100, 4 and 3 carry dataPath itself as one text item under the caller's
            // label and mime types; type 5 instead gets a media URI whose mime type comes from the
            // file extension.
            if (dataType != 6 && dataType != 1 && dataType != 100 && dataType != 4 && dataType != 3) {
                if (dataType == 5) {
                    String systemMimeType = FileUtils.getMimeType(FileUtils.getExtension(dataPath));
                    LogUtils.logInfo(TAG, "systemMimeType==" + systemMimeType);
                    Uri uri = CollectMediaUtils.insertMediaUri(appContext, dataPath, systemMimeType);
                    // If no media entry could be inserted, the drag never starts.
                    if (uri == null) {
                        return;
                    }
                    ClipData.Item item = new ClipData.Item(uri);
                    ClipDescription clipDescription = new ClipDescription(label, new String[]{systemMimeType});
                    data = new ClipData(clipDescription, item);
                    ShareUtils.grantUriPermission(appContext, uri);
                    // Shadow offsets for the document drag are passed as extras on the clip
                    // description.
                    bundle.putDouble("vivo.dragdrop.extra.shadowTop", VPixelUtils.dp2Px(10.0f));
                    bundle.putDouble("vivo.dragdrop.extra.shadowRight", VPixelUtils.dp2Px(15.0f));
                } else {
                    data = null;
                }
            } else {
                data = new ClipData(description, new ClipData.Item(dataPath));
            }

            // handleDragEvent reads this "PackageName" extra and ignores a drop whose value equals
            // its hard-coded package string.
            bundle.putString("PackageName", activity.getPackageName());
            data.getDescription().setExtras(bundle);

            // The drag has to start on the UI thread; the global flags with URI read let other
            // apps receive the item, and any failure is only logged.
            ThreadUtils.runOnUi(() -> {
                try {
                    v.startDragAndDrop(data, dragHelper.getDragShadowBuilder(), null,
                            View.DRAG_FLAG_OPAQUE | View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
                } catch (Exception e) {
                    LogUtils.logVerbose(TAG, "---startDragDocument Exception !---" + e.getMessage());
                }
            });
        });
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    /**
     * Checks whether the clipboard url has already been collected.
     *
     * @param url url taken from the clipboard
     * @return true if it is a repeated url
     */
    @WorkerThread
    private boolean checkRepeatClipboardContent(String url) {
        if (url == null) {
            return false;
        }

        // The clip timestamp stored when a suggestion was last shown; if the current clip carries
        // the same timestamp it was already offered, so it is treated as a repeat. A stored 0
        // means nothing was offered yet.
        long items = PrefsManager.getInstance().getLong("lastClipboardTime", 0L);

        if (items != 0 && items == getClipboardTimestamp()) {
            LogUtils.logInfo(TAG, "dealWithClipboard(), repeat collected url: " + url);
            return true;
        }

        // Otherwise the URL is a repeat only when a collect with that origin URL exists; this is a
        // database query, which is why the method is marked for worker threads.
        List<CollectInfoBean> favorites = CollectDataManager.get().getFavoritesByOriginUrl(url);
        LogUtils.logFine(TAG, "checkRepeatClipboardContent() -> favorites: " + CollectionUtils.isNotEmpty(favorites));
        return CollectionUtils.isNotEmpty(favorites);
    }

    /**
     * Returns 0 when the clipboard has no clip or description; clipboardManager must already be
     * set.
     */
    private long getClipboardTimestamp() {
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip != null && primaryClip.getDescription() != null) {
            return primaryClip.getDescription().getTimestamp();
        }
        return 0;
    }

    private void checkClipboardChange() {
        // Only the first clip item's text is examined, and only a URL extracted from it can
        // produce a suggestion.
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return;
        }
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip == null || primaryClip.getItemCount() <= 0) {
            LogUtils.logInfo(TAG, "clipboard data is empty");
            return;
        }
        ClipData.Item item = primaryClip.getItemAt(0);
        if (item == null || item.getText() == null) {
            LogUtils.logInfo(TAG, "clipboard text is empty");
            return;
        }
        String textData = item.getText().toString();
        String url = CollectUrlUtils.INSTANCE.extractUrl(textData);
        if (url == null) {
            LogUtils.logInfo(TAG, "clipboard url is empty");
        } else {
            // The clipboard box is only shown for urls that are not collected yet
            clipboardDisposable = Observable.fromCallable(() -> checkRepeatClipboardContent(url))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isRepeat -> {
                        // The view and the activity are checked again because the result arrives
                        // on the main thread after the io-thread query, when the page may already
                        // be gone.
                        if (isRepeat || clipboardContainer == null || clipboardContentView == null
                                || activity == null || activity.isFinishing()) {
                            LogUtils.logInfo(TAG, "clipboard url repeat or view not exist");
                            return;
                        }

                        clipboardText = textData;
                        clipboardUrl = url;
                        clipboardContainer.setVisibility(View.VISIBLE);
                        AnimUtils.setFadeDuration(clipboardContainer, 100);
                        StatsReporter.onClipboardShow();
                        // Storing this clip's timestamp makes checkRepeatClipboardContent treat
                        // the same clip as a repeat next time.
                        PrefsManager.getInstance().putLong("lastClipboardTime", getClipboardTimestamp());
                        // The list scrolls to the top so the header suggestion is visible, and
                        // setDataList runs because a visible suggestion counts as content even
                        // when the list is empty.
                        recyclerView.smoothScrollToPosition(0);
                        postEmptyRunnable(clipboardContainer);
                        clipboardContentView.setText(url);
                        setDataList();
                    });
        }
    }

    private void checkFavoriteClipboardStatus() {
        // The setting is read on a pool thread and the views are updated on the UI thread.
        ThreadUtils.executePool(() -> {
            if (SettingsUtils2.isClipboardEnabled()) {
                ThreadUtils.runOnUi(() -> {
                    LogUtils.logInfo(TAG, "mClipboardText: " + clipboardText);
                    // With no pending text, the clipboard is watched and checked now; text
                    // restored from saved state is shown again directly, without the repeat check.
                    if (TextUtils.isEmpty(clipboardText)) {
                        registerClipboardListener();
                    } else {
                        clipboardUrl = CollectUrlUtils.INSTANCE.extractUrl(clipboardText);
                        LogUtils.logInfo(TAG, "checkFavoriteClipboardStatus: mClipUrl = " + clipboardUrl);
                        if (!TextUtils.isEmpty(clipboardUrl)) {
                            clipboardContainer.setVisibility(View.VISIBLE);
                            AnimUtils.setFadeDuration(clipboardContainer, 100);
                            clipboardContentView.setText(clipboardUrl);
                        }
                    }
                });
            } else {
                // When the clipboard feature is off, any visible suggestion is hidden.
                ThreadUtils.runOnUi(this::hideClipboardView);
            }
        });
    }

    /**
     * Needs a valid activity for the system service; the previous listener is removed first, so
     * repeated resumes keep a single listener.
     */
    private void registerClipboardListener() {
        if (!AppIconUtils.isActivityValid(activity)) {
            return;
        }
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService("clipboard");
        }

        if (null != clipboardManager) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        clipChangedListener = () -> checkClipboardChange();
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        // The current clip is checked at once, not only when it next changes.
        checkClipboardChange();
    }

    private void hideClipboardView() {
        if (clipboardContainer == null) {
            return;
        }
        // Clearing the text makes the next checkFavoriteClipboardStatus register the listener
        // instead of showing the old suggestion again.
        if (clipboardContainer.getVisibility() == View.VISIBLE) {
            clipboardContainer.setVisibility(View.GONE);
            clipboardText = "";
        }
    }

    private void postEmptyRunnable(View view) {
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        Runnable runnable = () -> {
        };
        view.post(runnable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_favorite) {
            // The new collect should animate into the list, so the next adapter update uses a
            // diff.
            needDiffRefresh = true;
            addClipboardFavorite(clipboardText, clipboardUrl);
            StatsReporter.onEvent("shear_plate", "add_collection", null);
        } else if (v.getId() == R.id.item_close) {
            hideClipboardView();
            // Blur is recomputed 50 ms after hiding, once the header has shrunk.
            ThreadUtils.postUiDelayed(() -> updateBlurAlpha(), 50L);
            StatsReporter.onEvent("shear_plate", "close", null);
            // Closing the only content on an empty list falls back to the empty layout; a running
            // guide animation jumps to its end frame, and a new one plays only the first time.
            if (this.filteredList != null && this.filteredList.isEmpty()) {
                if (noContentLayout != null) {
                    noContentLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    if (guideLottieView.isAnimating()) {
                        guideLottieView.cancelAnimation();
                        guideLottieView.setProgress(1.0f);
                    }
                    if (isFirstShowLottie) {
                        guideLottieView.playAnimation();
                    }
                    isFirstShowLottie = false;
                }
            }
        }
    }

    private void addClipboardFavorite(String text, String url) {
        // Both the clip text and the URL are required.
        if (StringUtil.isEmpty(text) || StringUtil.isEmpty(url)) {
            LogUtils.logVerbose(TAG, "empty text");
            return;
        }
        CollectCatchInfo info = new CollectCatchInfo();
        // The whole clip text becomes the title and the URL becomes a text/plain content with
        // collect type 1 and action type 6; the suggestion is hidden once collecting starts.
        info.setTitle(text);
        CollectContentInfo content = info.addContent(url, "text/plain");
        if (content != null) {
            content.setCollectType(1);
        }
        info.setActionType(6);
        CollectManager.get().startCollect(info);
        hideClipboardView();
    }

    /**
     * Needs an available activity; an open popup is left alone so it is not replaced while
     * showing.
     */
    private void initMorePopupMenu() {
        Activity activity = AppIconUtils.getActivity(getContext());
        if (!AppIconUtils.isActivityAvailable(activity)) {
            return;
        }
        if (morePopupMenu != null && morePopupMenu.isShowing()) {
            return;
        }

        // Filter has item id 1 and multi-select has id 0; handleMoreMenuPopUpWindow later removes
        // or re-adds id 0 according to whether the list is empty.
        popupItems = new ArrayList<>();
        popupItems.add(new PopupMenuItem(ResourceUtils.getString(R.string.filter_text), 1));
        popupItems.add(new PopupMenuItem(ResourceUtils.getString(R.string.collect_list_pop_select), 0));
        collectMenuHelper = new FavoriteMenuHelper(appContext);
        // The account item is added only when AccountConfig reported enabled during initWidgets.
        if (isLoginFlag) {
            popupItems.add(collectMenuHelper.createAccountItem("mp", ""));
        }
        popupItems.add(collectMenuHelper.createSettingItem("mp"));
        CollectHelperManager.getInstance();
        // The helper item with id -999 appears only while CollectHelperManager is enabled, and
        // tapping it toggles the helper window.
        if (CollectHelperManager.enabled) {
            popupItems.add(new PopupMenuItem("collect helper", -999));
        }
        popupItems.add(collectMenuHelper.createAboutItem("mp"));

        morePopupMenu = new ItemPopupMenu(activity, popupItems, new PopupMenuListener() {
            @Override
            public void onItemClick(int index, int itemId) {
                switch (itemId) {
                    case -999:
                        if (CollectHelperManager.getInstance().isShowing()) {
                            CollectHelperManager.getInstance().dismiss();
                        } else {
                            CollectHelperManager.getInstance().show(appContext);
                        }
                        break;
                    case 0:
                        enterMultiSelect();
                        break;
                    case 1:
                        switchToFullMode();
                        showFilterDialog(toolbar.M(itemId));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDismiss() {
                PopupMenuListener.super.onDismiss();
            }
        });
        collectMenuHelper.attachPopupMenu(morePopupMenu);
    }

    private void showMorePopupMenu(View view) {
        // Nothing is shown without an anchor view.
        if (view == null) {
            return;
        }
        morePopupMenu.setAnimEnabled(false);
        morePopupMenu.showAt(view);
        if (filterBadge == null || filterBadge.s() <= 0) {
            toolbar.F(moreMenuId);
        }
    }

    private void showFilterDialog(View view) {
        // Fast repeated taps are ignored.
        if (FastClickUtils.isFastClickDefault()) {
            return;
        }
        filterSnapshot = getCheckedFilterNames();
        dismissGuide();

        // The split panel shows loading while the dialog is open; the flag is cleared on
        // confirmation or on dismissal.
        if (splitCallback != null) {
            splitCallback.setLoading(true);
        }
        new FilterDialog(appContext, filterBeans, new FilterDialog.Listener() {
            @Override
            public void onDialogCreated(VBottomSheetDialog dialog) {
                filterDialog = dialog;
            }

            @Override
            public void onFilterChanged(FilterBean[] filterBeans) {
                LogUtils.logFine(TAG, "showFilterDialog doConfirm!");
                // The full list is reloaded and narrowed to the selected tab on a pool thread
                // before the new filter is applied on the UI thread.
                ThreadUtils.executePool(() -> {
                    allCollectList = CollectDataManager.get().getAllCollectList();
                    filterByPackage(tabLayout.getSelectedPackageName());
                    ThreadUtils.runOnUi(() -> handleFilterData(filterBeans));
                });
                Map<String, String> params = new HashMap<>();
                params.put("before", filterSnapshot);
                params.put("after", getCheckedFilterNames());
                // is_change is "0" when the joined names before and after are equal, otherwise
                // "1".
                boolean isChange = Objects.equals(params.get("before"), params.get("after"));
                params.put("is_change", isChange ? "0" : "1");
                StatsReporter.onEvent("mp", "filter_label", params);
                if (splitCallback != null) {
                    splitCallback.setLoading(false);
                }
            }

            @Override
            public void onDialogDismissed() {
                if (splitCallback != null) {
                    splitCallback.setLoading(false);
                }
            }
        }).show();
    }

    private void handleFilterData(FilterBean[] filterBeans) {
        // With no filter definitions or no result array, every filter is unchecked and the whole
        // tab list is shown.
        if (this.filterBeans == null || this.filterBeans.length == 0 || filterBeans == null || filterBeans.length == 0) {
            filteredList = new ArrayList<>(allCollectList);
            for (int i = 0; i < this.filterBeans.length; i++) {
                this.filterBeans[i].setChecked(false);
            }
            showFilterNumber(0);
        } else {
            List<Integer> typeList = new ArrayList<>();
            // Entries are matched to this.filterBeans by index, so the dialog's array must keep
            // the same order; null entries fail the instanceof check and are skipped.
            for (int i = 0; i < filterBeans.length; i++) {
                FilterBean filter = filterBeans[i];
                if (filter instanceof FilterBean) {
                    this.filterBeans[i].setChecked(filter.isChecked());
                    if (filterBeans[i].isChecked()) {
                        typeList.add(filterBeans[i].getType());
                    }
                }
            }
            LogUtils.logVerbose(TAG, "typeList size: " + typeList.size());
            for (int i = 0; i < typeList.size(); i++) {
                LogUtils.logVerbose(TAG, "typeList: " + typeList.get(i));
            }
            if (typeList.isEmpty()) {
                filteredList = new ArrayList<>(allCollectList);
                showFilterNumber(0);
            } else {
                // A card passes when its classification is checked; classification 100 also passes
                // under type 1 and 11 under type 10. For example, checking types 1 and 2 keeps
                // classifications 1, 100 and 2 and shows a count of 2.
                List<CollectInfoBean> clist = new ArrayList<>();
                for (int i = 0; i < allCollectList.size(); i++) {
                    CollectInfoBean info = allCollectList.get(i);
                    LogUtils.logVerbose(TAG, "type size: " + info.getClassification());
                    if (typeList.contains(info.getClassification())) {
                        clist.add(info);
                    } else if (typeList.contains(1) && info.getClassification() == 100) {
                        clist.add(info);
                    } else if (typeList.contains(10) && info.getClassification() == 11) {
                        clist.add(info);
                    }
                }
                filteredList = new ArrayList<>(clist);
                showFilterNumber(typeList.size());
            }
        }

        // The multi-select menu item is removed while the filtered list is empty.
        handleMoreMenuPopUpWindow(filteredList.isEmpty());

        LogUtils.logVerbose(TAG, "mFavoriteFilterList size: " + filteredList.size());
        ThreadUtils.runOnUi(() -> {
            refreshNonEditTitle(allCollectList.size());
            setDataList();
        });
    }

    @AnyThread
    private void refreshData(String packageName) {
        // Ignored while a load is running, and always before the user has agreed to the privacy
        // terms.
        if (refreshingData) {
            return;
        }
        if (!SettingsUtils2.isPrivacyAgreed(appContext)) {
            return;
        }

        refreshingData = true;
        ThreadUtils.executePool(() -> {
            LogUtils.logInfo(TAG, "refreshData!");
            List<CollectInfoBean> collectList = CollectDataManager.get().getAllCollectList();
            allCollectList = collectList;
            // The title count uses the size before unsupported cards are removed.
            refreshNonEditTitle(collectList != null ? collectList.size() : 0);
            removeUnsupportedItems();
            // Tabs are built from the full supported list before filterByPackage narrows
            // allCollectList to one package.
            List<CollectTabTabBean> listCategory = CollectDataManager.get().getPackageCollectBeans(allCollectList,
                    tabLayout.getListCategory());
            // An empty packageName falls back to the tab currently selected.
            filterByPackage(packageName);
            ThreadUtils.runOnUi(() -> {
                refreshCountTips(allCollectList);
                tabLayout.setTabs(listCategory);
                handleFilterData(filterBeans);
                // The guard is released only in the UI step, after the tabs and filter are
                // applied.
                refreshingData = false;

                if (countTipsView != null) {
                    // The count tip is visible only on the first tab.
                    countTipsView.setVisibility(tabLayout.getSelectedTabPosition() != 0 ? View.GONE : View.VISIBLE);
                }
            });
        });
    }

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.logInfo(TAG, "onItemClick: " + position);
        if (!isAdded()) {
            LogUtils.logVerbose(TAG, "onItemClick: fragment is not attached!");
            return;
        }

        // The snapshot copy keeps the bounds check and the lookup consistent even if filteredList
        // is replaced meanwhile; positions outside it are ignored.
        List<CollectInfoBean> items = new ArrayList<>(filteredList);
        if (position < 0 || position > items.size() - 1) {
            LogUtils.logVerbose(TAG, "onItemClick: position:" + position + ", favoritesSize:" + items.size());
            return;
        }
        CollectInfoBean item = items.get(position);
        if (listAdapter.isEditMode()) {
            LogUtils.logInfo(TAG, "onItemClick:  isEditMode");
            listAdapter.toggleItem(position);
            updateSelectTitle();
            updateBottomDialogState(listAdapter.getSelectedCount());
            return;
        }
        StatsReporter.onItemClick(item, true);
        // On fold devices the split panel handles the click; elsewhere the classification picks
        // the activity: the listed types open the summary detail, 7 opens the about page and
        // anything else the article page.
        if (DeviceUtils3.isFoldDevice()) {
            dispatchFoldItemClick(item, position);
        } else {
            int classification = item.getClassification();
            if (classification == 1
                    || classification == 100
                    || classification == 2
                    || classification == 6
                    || classification == 5
                    || classification == 3
                    || classification == 4
                    || classification == 10
                    || classification == 11) {
                AiSummaryDetailActivity.launchDetail(activity, item, "mp_card");
            } else if (classification == 7) {
                CollectAboutFavoriteActivity.launch(appContext, item);
            } else {
                ArticleDetailActivity.launchFromContext(appContext, item);
            }
            StatsReporter.onOpenDetail();
        }
    }

    private void dispatchFoldItemClick(@NonNull CollectInfoBean currentBean, int position) {
        // When no split panel is visible, the click is handled at once.
        if (!DeviceUtils3.isUnfolded(appContext) || isSmallWindow || isLandscapeMultiWindow) {
            handleFoldItemClick(currentBean, position);
            return;
        }
        // Keep the click until the split panel has finished its current change
        if (splitCallback != null && splitCallback.isAnimating()) {
            pendingBean = currentBean;
            pendingPosition = position;
        } else {
            handleFoldItemClick(currentBean, position);
        }
    }

    private void handleFoldItemClick(@NonNull CollectInfoBean bean, int position) {
        LogUtils.logInfo(TAG, "foldItemClick  classification\uff1a" + bean.getClassification());
        currentBean = bean;
        lastBean = bean;
        // The split panel is visible only when unfolded and not in a small or landscape
        // multi-window. There, clicking the index opened last, for example 3 after 3, neither
        // re-presses nor reopens the card; without the panel every click opens it.
        boolean splitShown = DeviceUtils3.isUnfolded(appContext) && !isSmallWindow && !isLandscapeMultiWindow;
        if (splitShown && lastFoldPosition != position) {
            listAdapter.setPressedPosition(position);
        }
        if (splitCallback != null) {
            if (splitShown) {
                if (lastFoldPosition != position) {
                    splitCallback.openFavorite(bean);
                }
            } else {
                splitCallback.openFavorite(bean);
            }
        }
        lastFoldPosition = position;
        StatsReporter.onOpenDetail();
    }

    protected boolean onListItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAdded()) {
            LogUtils.logVerbose(TAG, "onListItemLongClick: fragment is not attached!");
            return false;
        }
        List<CollectInfoBean> items = new ArrayList<>(filteredList);
        if (position < 0 || position > items.size() - 1) {
            LogUtils.logVerbose(TAG, "onListItemLongClick: position:" + position + ", favoritesSize:" + items.size());
            return false;
        }

        CollectInfoBean item = items.get(position);
        // Classifications 8 and 9 get no menu, but the long press is still consumed.
        if (item.getClassification() != 8 && item.getClassification() != 9) {
            showItemMenu(view, item, position);
        }
        return true;
    }

    private void showItemMenu(View view, CollectInfoBean item, int position) {
        if (listAdapter != null && listAdapter.isEditMode()) {
            // No feedback for a long press in multi-select mode
            return;
        }
        // On non-fold devices the pressed card is marked while its menu is open, and the dismiss
        // callback clears it.
        if ((listAdapter != null) && (!DeviceUtils3.isFoldDevice())) {
            listAdapter.setLastPosition(position);
        }

        // No second menu while one is showing.
        if (MenuManager.getInstance().isShowing2()) {
            return;
        }

        switchToFullMode();
        StatsReporter.report("mp", "tap_card", item);
        // The detail option is withheld while an AI classification task is running for this card
        // or its cache state is 2.
        boolean canShowDetail = !AIClassificationRunningTaskRecorder.INSTANCE.contains(item.getDbId())
                && item.getCacheState() != 2;
        MenuManager.getInstance().showMenuWithOptions(getActivity(), canShowDetail, view, touchX, touchY,
                toolbar.getTitleTextView(), item, new MenuManager.MenuClickCallback() {
                    @Override
                    public void onPopupShowingChanged(boolean isShowing) {
                        LogUtils.logInfo(TAG, "isShowing==" + isShowing);
                        ViewUtils.INSTANCE.handlePopShow(recyclerView, isShowing);
                    }

                    @Override
                    public void onRename(@NonNull CollectInfoBean item) {
                        showRenameDialog(item);
                        StatsReporter.report("mp_card", "rename", item);
                    }

                    @Override
                    public void onMove(@NonNull CollectInfoBean item) {
                        List<CollectInfoBean> items = new ArrayList<>();
                        items.add(item);
                        CollectGroupDialogHelper.INSTANCE.showMoveDialog(appContext, items,
                                () -> null, "mp_list_touch");
                        StatsReporter.report("mp_card", "move", item);
                    }

                    @Override
                    public void onShare(@NonNull CollectInfoBean item) {
                        if (activity != null && !activity.isFinishing() && item != null) {
                            // Without favorite permission, the card is kept and the host shows the
                            // permission prompt; onPermissionChecked then shares it.
                            if (SettingsUtils2.hasFavoriteAuth(activity)) {
                                CollectShareUtils.share(activity, item);
                            } else {
                                shareBean = item;
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).showSavePropt(false, true);
                                }
                            }
                            StatsReporter.report("mp_card", "share", item);
                        }
                    }

                    @Override
                    public void onDelete(@NonNull CollectInfoBean item) {
                        ArrayList<CollectInfoBean> collectInfoList = new ArrayList<>();
                        collectInfoList.add(item);
                        showDeleteConfirmDialog(collectInfoList);
                        StatsReporter.report("mp_card", "cancel", item);
                    }

                    @Override
                    public void onEditLabel(@NonNull CollectInfoBean item) {
                        showEditLabelDialog(item);
                        StatsReporter.report("mp_card", "edit", item);
                    }

                    @Override
                    public void onEditNote(@NonNull CollectInfoBean item) {
                        TextDetailsActivity.start(appContext, true, item);
                    }
                }, new PopupManager.OnPopupDismissCallback() {
                    @Override
                    public void onDismiss() {
                        if ((listAdapter != null) && (!DeviceUtils3.isFoldDevice())) {
                            listAdapter.setLastPosition(-1);
                        }
                    }
                });
    }

    private void showOpenSyncMemorySwitch() {
        LottieAnimationView syncMemoryGuideIv;
        // The dialog is built once and reused; the guide animation view is found only on that
        // first build and loops forever once played.
        if (syncMemoryDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.open_sync_memory_switch_layout, null);
            syncMemoryDialog = new com.torviria.widget.dialog.h_2(getContext(), -2)
                    .L(R.string.open_sync_memory)
                    .O(view)
                    .z(R.string.cancel, (dialog, which) ->
                            StatsReporter.reportDialogClick("5", "-1",
                                    appContext.getString(R.string.trace_param_sync_memory_guild_dialog), null,
                                    appContext.getString(R.string.cancel)))
                    .H(R.string.to_open, (dialog, which) -> {
                        jumpSyncMemorySetting("popup");
                        StatsReporter.reportDialogClick("5", "-1",
                                appContext.getString(R.string.trace_param_sync_memory_guild_dialog), null,
                                appContext.getString(R.string.to_open));
                    })
                    .c();
            syncMemoryGuideIv = view.findViewById(R.id.iv_guide);
            syncMemoryGuideIv.setAnimation(getSyncMemoryGuideAnim());
            CommonUtils.setNightMode(syncMemoryGuideIv, 0);
            syncMemoryGuideIv.setForceDarkAllowed(false);
            syncMemoryGuideIv.setRepeatCount(-1);
        } else {
            syncMemoryGuideIv = null;
        }

        // Showing marks both sync decisions as 1 and persists the shown flag, so
        // needShowOpenDialog returns false from then on.
        if (!syncMemoryDialog.isShowing()) {
            syncMemoryDialog.show();
            StatsReporter.reportDialogShow("5", "-1",
                    appContext.getString(R.string.trace_param_sync_memory_guild_dialog),
                    null);
            if (syncMemoryGuideIv != null) {
                syncMemoryGuideIv.playAnimation();
            }
            syncDialogState = 1;
            bannerRemindState = 1;
            CollectSpUtils.setSyncMemoryDialogShown(true);
        }
    }

    private void initScrollBar() {
        scrollBarHelper = new com.torviria.widget.scrollbar.g_2(recyclerView).d(0, 0, 0, 0).a();
        scrollBarHelper.h0(true);
        recyclerView.post(() -> {
            scrollBarHelper.i0(false);
        });
    }

    /**
     * Top blur refresh pauses for 300 ms after a deletion, while the list re-lays out, and then
     * resumes.
     */
    private void refreshTopCalculateScroll() {
        if (layoutCoordinator == null) {
            return;
        }
        layoutCoordinator.setRefreshTopViewBlurAlpha(false);
        layoutCoordinator.postDelayed(() -> {
            if (layoutCoordinator == null) {
                return;
            }
            layoutCoordinator.setRefreshTopViewBlurAlpha(true);
        }, 300L);
    }

    /**
     * Joins the checked filter names with "^" and drops the trailing separator, so checking two
     * filters named A and B gives "A^B"; it is empty when none are checked.
     */
    private String getCheckedFilterNames() {
        StringBuilder typeList = new StringBuilder();
        if (filterBeans != null) {
            for (int i = 0; i < filterBeans.length; i++) {
                FilterBean filter = filterBeans[i];
                if (filter.isChecked()) {
                    typeList.append(filter.getName()).append("^");
                }
            }
        }
        StringBuilder stringBuilder = typeList;
        if (typeList.length() > 0) {
            stringBuilder = new StringBuilder(typeList.substring(0, typeList.length() - 1));
        }
        return stringBuilder.toString();
    }

    public void deleteFavourites(List<CollectInfoBean> collectInfoList) {
        if (collectInfoList != null) {
            // Each card's related island is closed before the database removal starts.
            for (CollectInfoBean info : collectInfoList) {
                CollectManager.get().closeIsLand(info.getStartTime(), 10, info);
            }
        }

        ThreadUtils.executePool(() -> {
            try {
                // The database change is made without notification, so this method refreshes the
                // list itself.
                CollectDataManager.get().removeCollectsNoNotify(collectInfoList);
                // The reload, toast and diff refresh run only while the list is still attached; in
                // edit mode exitMultiSelect reloads, otherwise the list is narrowed and filtered
                // again here.
                ThreadUtils.runOnUi(() -> {
                    forceRefresh = true;
                    if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                        allCollectList = CollectDataManager.get().getAllCollectList();
                        ToastUtils.show(appContext, R.string.remove_favorite_toast);
                        needDiffRefresh = true;
                        if (listAdapter.isEditMode()) {
                            exitMultiSelect();
                        } else {
                            filterByPackage(tabLayout.getSelectedPackageName());
                            handleFilterData(filterBeans);
                        }
                        if (allCollectList != null && allCollectList.size() > 0) {
                            refreshTopCalculateScroll();
                        }
                    }
                    // Count tips and the delete report are updated even if the view has detached;
                    // a failure on the pool thread is only logged.
                    refreshCountTips(allCollectList);
                    StatsReporter.reportDelete(collectInfoList);
                });
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "deleteFavourites2Db failed!" + e.getMessage());
            }
        });
    }

    /**
     * On fold devices only, flags the adapter to lay its items out again.
     */
    public void markPendingRefresh() {
        if (DeviceUtils3.isFoldDevice()) {
            if (listAdapter != null) {
                listAdapter.setNeedRelayout(true);
            }
        }
    }

    public void updateViewBottom(boolean useExpandHeight) {
        LogUtils.logInfo(TAG, "updateViewBottom useExpandHeight:" + useExpandHeight);
        // Runs after 50 ms so bar sizes have settled; pad layouts in landscape multi-window also
        // rebind every card.
        ThreadUtils.postUiDelayed(() -> {
            if (isPadLayout && isLandscapeMultiWindow) {
                markPendingRefresh();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
            updateBlurAlpha(useExpandHeight);
            if (editNavigationBar != null && editNavigationBar.getVisibility() == View.VISIBLE) {
                editNavigationBar.refreshNavLayoutWithFlag(false);
            }
        }, 50L);
    }

    private void updateBlurAlpha() {
        updateBlurAlpha(false);
    }

    /**
     * Updates the blur alpha of the bottom bars depending on whether the last card is covered.
     *
     * @param useExpandHeight use the stored expanded navigation bar height
     */
    private void updateBlurAlpha(boolean useExpandHeight) {
        // Needs a live activity, a resumed fragment, the list, the adapter, the toolbar and a
        // BlurHost; with the list hidden, the bottom blur is simply 0.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isResumed() || recyclerView == null || listAdapter == null || toolbar == null) {
            return;
        }
        int collectPageIndex = getCollectPageIndex();
        float bottomAlpha = 0f;
        if (pageCallback == null) {
            return;
        }
        if (refreshLayout.getVisibility() == View.GONE) {
            pageCallback.setBottomBlurAlpha(collectPageIndex, 0f);
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (pageCallback == null && !isVisible()) {
            return;
        }

        int last = linearLayoutManager.findLastVisibleItemPosition();
        // If the last adapter item is not visible, content continues under the bar, so full blur
        // is used.
        if (last < listAdapter.getItemCount() - 1) {
            pageCallback.setBottomBlurAlpha(collectPageIndex, 1.0f);
            if (editNavigationBar != null && editNavigationBar.getVisibility() == View.VISIBLE) {
                editNavigationBar.setBlurAlpha(1.0f);
            }
            return;
        }
        View view = linearLayoutManager.findViewByPosition(last);
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
            // Otherwise blur is on only if the last card's bottom, minus its bottom padding,
            // reaches below the top of the visible bar. For example, a card bottom at 2100 against
            // a bar top at 2000 gives 1, while 1900 gives 0.
            int cardBottomOnScreen = location[1] + view.getHeight() - view.getPaddingBottom();
            int navigationTopOnScreen;
            if (editNavigationBar != null && editNavigationBar.getVisibility() == View.VISIBLE) {
                editNavigationBar.getLocationOnScreen(location);
                navigationTopOnScreen = location[1];
            } else if (useExpandHeight && blurNavExpandHeight != -1) {
                navigationTopOnScreen = ScreenUtils2.getScreenHeight(getContext()) - blurNavExpandHeight;
                LogUtils.logInfo(TAG, "navigationTopOnScreen: " + navigationTopOnScreen
                        + " ; blurNavigationBarExpandHeight " + blurNavExpandHeight);
            } else {
                topNavigationBar.getLocationOnScreen(location);
                navigationTopOnScreen = location[1];
            }
            if (cardBottomOnScreen > navigationTopOnScreen) {
                bottomAlpha = 1.0f;
            }
            pageCallback.setBottomBlurAlpha(collectPageIndex, bottomAlpha);
        } else {
            pageCallback.setBottomBlurAlpha(collectPageIndex, 0f);
        }
        if (editNavigationBar != null && editNavigationBar.getVisibility() == View.VISIBLE) {
            editNavigationBar.setBlurAlpha(bottomAlpha);
        }
    }

    private void filterByPackage(String packageName) {
        // Any narrowing forces the next adapter update to rebind.
        forceRefresh = true;
        if (TextUtils.isEmpty(packageName)) {
            packageName = tabLayout.getSelectedPackageName();
        }
        // With no tab package, or nothing loaded, allCollectList stays as it is.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<CollectInfoBean> source = allCollectList;
        if (CollectionUtils.isEmpty(source)) {
            return;
        }
        List<CollectInfoBean> result = new ArrayList<>();
        CollectInfoBean collectInfoBean;
        for (int i = 0; i < source.size(); i++) {
            collectInfoBean = source.get(i);
            if (collectInfoBean == null) {
                continue;
            }
            String infoPackageName = collectInfoBean.getPackageName();
            // Classification 7 cards under the hard-coded package string never appear in a tab
            // list.
            if (TextUtils.equals(infoPackageName, "com.vivo.favorite") && collectInfoBean.getClassification() == 7) {
                continue;
            }
            // Cards without a package belong to the "from_clipboard" tab, and that name is written
            // into the bean itself; the "scene_system" tab gathers cards from system apps.
            if (TextUtils.isEmpty(infoPackageName) && TextUtils.equals("from_clipboard", packageName)) {
                collectInfoBean.setPackageName("from_clipboard");
                result.add(collectInfoBean);
            } else if (TextUtils.equals(infoPackageName, packageName)) {
                result.add(collectInfoBean);
            } else if (TextUtils.equals(packageName, "scene_system") && PackageUtils.isSystemApp(infoPackageName)) {
                result.add(collectInfoBean);
            }
        }
        // The list is replaced by the result. Afterwards allCollectList holds only the selected tab's
        // cards, which is why every caller reloads it from CollectDataManager before filtering
        // again.
        allCollectList = result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Outside edit mode, a down event queues the long-press message at the event's down time
        // plus the system long-press timeout plus an extra delay, replacing any earlier one.
        if (listAdapter != null && !listAdapter.isEditMode()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long downTime = event.getDownTime();
                    Message msg = Message.obtain();
                    msg.obj = v;
                    msg.what = 1;
                    longPressHandler.removeMessages(1);
                    longPressHandler.sendMessageAtTime(msg, downTime + ViewConfiguration.getLongPressTimeout() +
                            LongPressUtils.getExtraTimeout(appContext));

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longPressHandler.removeMessages(1);
                    break;

                default:
                    break;
            }
        }

        // Coordinates are recorded only for down and up events inside the item; the method always
        // returns false, so normal click and long-click handling still run.
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean inTarget = VViewUtils.isTouchInTarget(v, event);
            if (inTarget) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
            } else {
                return false;
            }
        }
        return false;
    }

    private void startDragFromView(View view) {
        // The item view's tag holds its bean, and the R.id.root_layout tag holds the card root
        // used to find the drag-shadow view.
        Object tag = view.getTag();
        if (!(tag instanceof CollectInfoBean)) {
            return;
        }
        CollectInfoBean info = (CollectInfoBean) tag;
        View itemRoot = (View) view.getTag(R.id.root_layout);
        int itemType = info.getItemType();
        // Item type 1 leaves the switch and joins type 100 in dragging the resolved real URL
        // below.
        if (itemType != 100) {
            switch (itemType) {
                case 1:
                    break;
                case 2:
                    // Image cards insert a media entry, rewrite its URI's "/file/" segment to
                    // "/images/media/", point that entry's _data column at the file, and drag it
                    // synchronously; the inserted URI is kept for deletion in onStop.
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        File file = CollectMediaUtils.getFile(info.getUrl());
                        String mimeType = FileUtils.getMimeType(FileUtils.getExtension(file.getName()));
                        LogUtils.logInfo(TAG, "mimeType==" + mimeType);
                        Uri uri = CollectMediaUtils.insertMediaUri(appContext, info.getUrl(), mimeType);
                        insertedImageUri = uri;
                        if (uri == null) {
                            LogUtils.logInfo(TAG, "insertedImageUri is null");
                            return;
                        }
                        insertedImageUris.add(uri);
                        Uri imageUri = Uri.parse(uri.toString().replace("/file/", "/images/media/"));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", file.getAbsolutePath());
                        activity.getContentResolver().update(imageUri, contentValues, null, null);
                        ClipData.Item item = new ClipData.Item(imageUri);
                        ClipData clipData = new ClipData("image", new String[]{mimeType}, item);
                        DragHelper dragHelper = new DragHelper(itemRoot.findViewById(R.id.iv_item_collect_picture));
                        dragHelper.setAutoHide(false);
                        PersistableBundle bundle = new PersistableBundle();
                        bundle.putString("PackageName", activity.getPackageName());
                        clipData.getDescription().setExtras(bundle);
                        dragHelper.setClipData(clipData);
                        view.startDragAndDrop(clipData, dragHelper.getDragShadowBuilder(), null,
                                View.DRAG_FLAG_OPAQUE | View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
                    }
                    return;
                case 3:
                case 4:
                    // Types 3 and 4 drag the real URL as plain text, with the title view as the
                    // shadow.
                    if (!TextUtils.isEmpty(info.getRealUrl())) {
                        String realUrl = info.getRealUrl();
                        if (!TextUtils.isEmpty(realUrl)) {
                            startDragging(1, view, realUrl, "TEXT_VIEW_DRAG_LABEL", new String[]{"text/plain"},
                                    itemRoot.findViewById(R.id.tv_item_collect_title));
                        }
                    }
                    return;
                case 5:
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        startDragging(5, view, info.getUrl(), "drag document", new String[]{"application/*"},
                                itemRoot.findViewById(R.id.iv_item_collect_picture));
                    }
                    return;
                case 6:
                    // Note cards read the JSON file named by the URL or, when that is empty, the
                    // summary, and drag the note's content text.
                    if (TextUtils.isEmpty(info.getUrl()) && TextUtils.isEmpty(info.getSummary())) {
                        return;
                    }
                    NoteInfoBean collectNote = JsonUtils2.fromJson(CollectFileUtils.readFileContent(
                            TextUtils.isEmpty(info.getUrl()) ? info.getSummary() : info.getUrl()), NoteInfoBean.class);
                    if (collectNote != null && !TextUtils.isEmpty(collectNote.getContent())) {
                        startDragging(6, view, collectNote.getContent(), "TEXT_VIEW_DRAG_LABEL",
                                new String[]{"text/plain"}, itemRoot.findViewById(R.id.tv_item_collect_title));
                    }
                    return;
                default:
                    return;
            }
        }
        // Web cards (types 1 and 100) drag their resolved real url
        if (!TextUtils.isEmpty(info.getRealUrl())) {
            String content = HttpUtils.resolveRealUrl(info.getRealUrl());
            if (!TextUtils.isEmpty(content)) {
                startDragging(1, view, content, "TEXT_VIEW_DRAG_LABEL", new String[]{"text/plain"},
                        itemRoot.findViewById(R.id.tv_item_collect_title));
            }
        }
    }

    public void showDeleteConfirmDialog(List<CollectInfoBean> infoList) {
        // When everything is selected a fixed message is used; otherwise a plural message carrying
        // the count.
        String msg = listAdapter.isAllSelected() ?
                AppContext.get().getString(R.string.delete_selected_favourite_confirm_tip_2) :
                AppContext.get().getResources().getQuantityString(R.plurals.delete_selected_favourite_confirm_tip_1,
                        infoList.size(),
                        infoList.size());
        DialogManager.debounceShowConfirmDialog(appContext, ResourceUtils.getString(R.string.network_tip_title),
                msg,
                ResourceUtils.getString(FavoriteUtils.isChineseLocale() ? R.string.delete_favourite : R.string.delete),
                ResourceUtils.getString(R.string.network_tip_exit), new DialogManager.ConfirmCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean ok, boolean checked) {
                        // Confirming deletes; cancelling clears the pending delete flag. is_cancel
                        // is reported as "1" when confirmed, and true is returned in both cases.
                        if (ok) {
                            deleteFavourites(infoList);
                        } else {
                            pendingDeleteFlag = false;
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("is_cancel", ok ? "1" : "0");
                        params.put("num", String.valueOf(infoList.size()));
                        StatsReporter.onEvent("mp", "multiple_choice_result", params);
                        return true;
                    }
                }, ResourceUtils.getColor(R.color.readme_text_color_ai), true);
    }

    private void deleteInspirationData() {
        // Does nothing unless both filteredList and the adapter data are non-empty.
        if (filteredList == null || filteredList.size() == 0 || listAdapter == null || listAdapter.getData() == null
                || listAdapter.getData().size() == 0) {
            return;
        }
        LogUtils.logInfo(TAG, "deleteInspirationData");
        CollectInfoBean collectList = filteredList.get(0);
        CollectInfoBean collectAdapter = (CollectInfoBean) listAdapter.getData().get(0);
        // Removes only a classification 8 card that heads both lists; with a header present, that
        // card sits at adapter position 1.
        if (collectList != null && collectList.getClassification() == 8
                && collectAdapter != null && collectAdapter.getClassification() == 8) {
            filteredList.remove(0);
            listAdapter.getData().remove(0);
            if (listAdapter.getHeaderLayout() != null) {
                listAdapter.notifyItemRemoved(1);
            } else {
                listAdapter.notifyItemRemoved(0);
            }
            // On fold devices, if the split panel showed that card, it is cleared and a new
            // selection is made.
            if (DeviceUtils3.isFoldDevice()) {
                if (lastFoldPosition == 0) {
                    currentBean = null;
                }
                handleSelectItem(false);
            }
        }
    }

    protected void renameLabel(final CollectInfoBean item) {
        // The database update and reload run on a pool thread; the list refresh and toast happen
        // only while the list is attached.
        forceRefresh = true;
        ThreadUtils.executePool(() -> {
            try {
                CollectDataManager.get().update(item);
                allCollectList = CollectDataManager.get().getAllCollectList();
                filterByPackage(tabLayout.getSelectedPackageName());
                // Road book cards also update their title in the travel guide provider
                if (item.getClassification() == 10 || item.getClassification() == 11) {
                    updateRoadBookFromUrl("content://com.vivo.ai.copilot.travelguide/TravelGuide", item.getExtras(), item.getTitle());
                }
                ThreadUtils.runOnUi(() -> {
                    if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                        handleFilterData(filterBeans);
                        ToastUtils.show(activity, R.string.title_rename_success);
                    }
                });
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "renameLabel2Db failed!" + e.getMessage());
            }
        });
    }

    /**
     * DB_PATH is the provider URI; pagePath becomes both the id query parameter and the id value,
     * and any provider failure is only logged.
     */
    public void updateRoadBookFromUrl(String DB_PATH, String pagePath, String title) {
        try {
            Uri uri = Uri.parse(DB_PATH);
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("id", pagePath);
            uri = uriBuilder.build();
            ContentResolver resolver = AppContext.get().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("id", pagePath);
            values.put("name", title);
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "updateRoadBookFromUrl err:" + e.getMessage());
        }
    }

    public void refreshSplitDetail() {
        // Reopens the current card in the split panel when it has a detail and the device is
        // unfolded; otherwise it shows the view-detail panel or a blank one.
        if (isHasDetail(currentBean) && DeviceUtils3.isUnfolded(appContext)) {
            if (splitCallback != null && currentBean != null && !isSmallWindow && !isLandscapeMultiWindow) {
                splitCallback.openFavorite(currentBean);
            }
        } else if (isHasViewDetailButton(currentBean)) {
            showViewDetail(currentBean);
        } else {
            showEmptyDetail();
        }
    }

    private void initFilterBeans() {
        // A saved array replaces the defaults entirely, keeping the saved length.
        if (savedFilterBeans != null && savedFilterBeans.length > 0) {
            filterBeans = savedFilterBeans;
        } else {
            // Default order maps to classifications 1, 6, 2, 5, 4, 3 and, when supported, 10;
            // handleFilterData relies on this same order.
            filterBeans[0] = new FilterBean(ResourceUtils.getString(R.string.favorite_type_html), 1, false);
            filterBeans[1] = new FilterBean(ResourceUtils.getString(R.string.favorite_type_note), 6, false);
            filterBeans[2] = new FilterBean(ResourceUtils.getString(R.string.favorite_type_image), 2, false);
            filterBeans[3] = new FilterBean(ResourceUtils.getString(R.string.favorite_type_doc), 5, false);
            filterBeans[4] = new FilterBean(ResourceUtils.getString(R.string.favorite_type_audio), 4, false);
            filterBeans[5] = new FilterBean(ResourceUtils.getString(R.string.favorite_type_video), 3, false);
            if (CallerVerifier.isTravelGuideSupported(platformName, supportTravelGuide) && filterBeans.length > 6) {
                filterBeans[6] = new FilterBean(ResourceUtils.getString(R.string.favorite_type_road_book), 10, false);
            }
        }
    }

    private void showEmptyDetail() {
        // Only an unfolded fold device has a split panel to blank; in a small or landscape
        // multi-window the pressed highlight is cleared instead.
        if (DeviceUtils3.isFoldDevice() && DeviceUtils3.isUnfolded(appContext)) {
            if (!isSmallWindow && !isLandscapeMultiWindow) {
                if (splitCallback != null) {
                    splitCallback.showBlankDetail(CollectionUtils.isEmpty(filteredList));
                }
            } else if (listAdapter != null) {
                listAdapter.setPressedPosition(-1);
            }
        }
        switchToFullMode();
    }

    private void showViewDetail(CollectInfoBean currentBean) {
        if (DeviceUtils3.isFoldDevice() && DeviceUtils3.isUnfolded(appContext)) {
            if (!isSmallWindow && !isLandscapeMultiWindow) {
                if (splitCallback != null) {
                    splitCallback.showFavoriteDetail(CollectionUtils.isEmpty(filteredList), currentBean);
                }
            } else if (listAdapter != null) {
                listAdapter.setPressedPosition(-1);
            }
        }
        switchToFullMode();
    }

    private void switchToFullMode() {
        // Asks the split panel for full-screen focus, only when an unfolded fold device has one.
        if (splitCallback != null && DeviceUtils3.isFoldDevice() && DeviceUtils3.isUnfolded(appContext)) {
            splitCallback.updateFocusStatus(true);
        }
    }

    public void setSplitCallback(FragmentHostCallback splitCallback) {
        this.splitCallback = splitCallback;
    }

    public void setNeedGuideOrAuth(boolean needGuideOrAuth) {
        this.needGuideOrAuth = needGuideOrAuth;
    }

    @RxBus.Subscribe
    public void onAccessibilityChangeEvent(AccessibilityChangeEvent event) {
        LogUtils.logInfo(TAG, "onAccessibilityChange.");
        if (collectMenuHelper != null) {
            collectMenuHelper.onAccessibilityChanged();
        }
    }

    @RxBus.Subscribe
    @SuppressLint("NotifyDataSetChanged")
    public void onDisbandedEvent(CollectGroupDisbandedEvent event) {
        LogUtils.logInfo(TAG, "onDisbandedEvent(): " + event.getBean());
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Item animations stay off during the switch and return 100 ms later; the add button is dimmed
     * and disabled, and tabs are locked.
     */
    private void enterMultiSelect() {
        if (listAdapter != null) {
            listAdapter.setAnimateEnabled(false);
        }
        if (addFavoriteView != null) {
            addFavoriteView.setAlpha(0.3f);
            addFavoriteView.setClickable(false);
        }
        if (tabLayout != null) {
            tabLayout.setTabEnable(false);
        }
        recyclerView.setItemAnimator(null);
        LogUtils.logVerbose(TAG, "enterMultiSelect");
        StatsReporter.onEvent("mp", "multiple_choice", null);
        if (filteredList.size() > 0) {
            // The inspiration card at the top cannot be selected
            CollectInfoBean data = filteredList.get(0);
            if (data != null && data.getClassification() == 8) {
                filteredList.remove(0);

                // Removing the top card shifts every index down by one, so the pressed position
                // follows. For example, 4 becomes 3, and a pressed 0 is cleared.
                if (DeviceUtils3.isFoldDevice()) {
                    if (listAdapter != null) {
                        if (listAdapter.getPressedPosition() == 0) {
                            listAdapter.setPressedPosition(-1);
                        } else {
                            listAdapter.setPressedPosition(listAdapter.getPressedPosition() - 1);
                        }
                    }
                }
            }
        }
        updateListAdapter();
        // Edit mode starts with nothing selected, and drag-selection goes through the touch
        // interceptor.
        listAdapter.setEditMode(258);
        listAdapter.deselectAll();
        recyclerView.setTouchInterceptor(new SelectTouchInterceptor());
        recyclerView.setSelectListener(new CollectRecyclerView.SelectListener() {
            @Override
            public void onSelect() {
                updateSelectTitle();
                updateBottomDialogState(listAdapter.getSelectedCount());
            }
        });
        toolbar.setEditMode(true);
        toolbar.setCenterTitleText(getString(R.string.select_item));
        toolbar.setLeftButtonText(getString(R.string.title_select_all));
        if (CollectionUtils.isEmpty(listAdapter.getData())) {
            toolbar.setLeftButtonEnable(false);
        } else {
            toolbar.setLeftButtonEnable(true);
        }

        if (filterBadge != null && filterBadge.s() > 0) {
            toolbar.F(filterMenuId);
        }
        toolbar.setRightButtonText(getString(R.string.cancel));
        toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button toggles according to its current label: "unselect all"
                // deselects, anything else selects all.
                if (appContext.getString(R.string.title_unselect_all).equals(toolbar.getLeftButtonText().toString())) {
                    listAdapter.deselectAll();
                } else {
                    listAdapter.selectAll();
                }
                updateSelectTitle();
                updateBottomDialogState(listAdapter.getSelectedCount());
            }
        });
        toolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitMultiSelect();
            }
        });
        NavBarController navBarController = getTopBarCallback();
        if (navBarController != null) {
            navBarController.setEditMode(true, () -> updateBlurAlpha());
        }
        // The ViewStub can be inflated only once, so the bottom bar and its click handlers are
        // created on the first entry and reused later.
        if (bottomDialog == null) {
            View inflate = emptyViewStub.inflate();
            bottomDialog = inflate.findViewById(R.id.collect_list_dialog);
            editNavigationBar = inflate.findViewById(R.id.navigation_bar);
            editNavigationBar.setBackgroundColorResId(R.color.page_background_color);
            bottomDialog.getLayoutMove().setOnClickListener(view -> {
                // Move needs at least one selected card; a successful move deselects, leaves edit
                // mode and reports is_cancel "0", while cancelling reports "1".
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                List<CollectInfoBean> items = listAdapter.getSelectedItems();
                if (CollectionUtils.isNotEmpty(items)) {
                    CollectGroupDialogHelper.INSTANCE.showMoveDialog(appContext, items,
                            () -> {
                                listAdapter.deselectAll();
                                exitMultiSelect();
                                Map<String, String> params = new HashMap<>();
                                params.put("is_cancel", "0");
                                params.put("num", String.valueOf(items.size()));
                                StatsReporter.onEvent("mp", "multiple_choice_move", params);
                                return null;
                            },
                            di -> {
                                Map<String, String> params = new HashMap<>();
                                params.put("is_cancel", "1");
                                params.put("num", String.valueOf(items.size()));
                                StatsReporter.onEvent("mp", "multiple_choice_move", params);
                            },
                            "mp_more_select");
                }
            });
            bottomDialog.getLayoutClose().setOnClickListener(view -> {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                List<CollectInfoBean> selectedItems = listAdapter.getSelectedItems();
                // Delete needs a selection and always asks for confirmation first.
                if (selectedItems == null || selectedItems.isEmpty()) {
                    LogUtils.logVerbose(TAG, "enterMultiSelect mSelectedItems:null");
                    return;
                }
                pendingDeleteFlag = true;
                showDeleteConfirmDialog(selectedItems);
            });
        }
        bottomDialog.enterMultiSelect();
        editNavigationBar.setVisibility(View.VISIBLE);
        editNavigationBar.refreshNavLayoutWithFlag(false);

        // Banners are hidden while editing, and the split panel is told that editing started.
        if (bigHeadTitle != null) {
            bigHeadTitle.hideAllBanners();
        }

        if (splitCallback != null) {
            splitCallback.updateEdit(true);
        }
        recyclerView.postDelayed(() -> {
            if (listAdapter != null) {
                listAdapter.setAnimateEnabled(true);
            }
        }, 100L);
        resetPadding();
    }

    private void setListItemAnimator() {
        // The animator is created once; its 500 ms move animations re-evaluate the bottom blur
        // when they end.
        if (itemAnimator == null) {
            itemAnimator = new CollectItemAnimator();
            itemAnimator.setOnAnimationEndListener(() -> updateBlurAlpha());
            itemAnimator.setMoveDuration(500L);
        }
        recyclerView.setItemAnimator(itemAnimator);
    }

    private void exitMultiSelect() {
        LogUtils.logVerbose(TAG, "exitMultiSelect");
        // Reverses enterMultiSelect; when a diff refresh is pending, the item animator returns
        // only after 50 ms.
        listAdapter.setAnimateEnabled(false);
        if (addFavoriteView != null) {
            addFavoriteView.setAlpha(1f);
            addFavoriteView.setClickable(true);
        }
        if (tabLayout != null) {
            tabLayout.setTabEnable(true);
        }

        if (needDiffRefresh) {
            ThreadUtils.postUiDelayed(() -> {
                setListItemAnimator();
            }, 50L);
        } else {
            setListItemAnimator();
        }

        listAdapter.setEditMode(257);
        toolbar.setEditMode(false);
        // The reload restores any card that edit mode removed, such as the classification 8 card.
        refreshData();

        if (filterBadge != null && filterBadge.s() > 0) {
            if (toolbar.N(filterMenuId) == null) {
                toolbar.w(filterBadge, filterMenuId);
            }
        }

        bottomDialog.exitMultiSelect();
        editNavigationBar.setVisibility(View.GONE);

        NavBarController navBarController = getTopBarCallback();
        if (navBarController != null) {
            navBarController.setEditMode(false, () -> updateBlurAlpha());
        }

        // Banners, the split panel's edit state and scroll-bar padding return to normal.
        showMainHeadTitle();

        if (splitCallback != null) {
            splitCallback.updateEdit(false);
        }
        resetPadding();
        recyclerView.postDelayed(() -> {
            listAdapter.setAnimateEnabled(true);
        }, 100L);
    }

    public void scrollTopBack() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Within the first 10 items the list scrolls smoothly; beyond that it jumps to item 10
            // first, so a list showing item 250 does not animate through 240 cards.
            int headVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (headVisibleIndex < 10) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(10);
                recyclerView.post(() -> {
                    recyclerView.smoothScrollToPosition(0);
                });
            }
        }
    }

    private void updateAdapterData() {
        // Without a diff request, the adapter data is replaced outright.
        if (!needDiffRefresh) {
            listAdapter.setNewData(filteredList);
            return;
        }
        needDiffRefresh = false;
        // Consumes the request and diffs the current adapter data against a snapshot copy of
        // filteredList, with move detection on; the callback only logs, and the adapter gets the
        // result and the list together.
        layoutCoordinator.refreshBlur();
        ArrayList<CollectInfoBean> list = new ArrayList<>(filteredList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CollectListDiffUtilCallback(listAdapter.getData(), list), true);
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                LogUtils.logInfo(TAG, "onInsert " + position + " " + count);
            }

            @Override
            public void onInserted(int position, int count) {
                LogUtils.logInfo(TAG, "onInsert " + position + " " + count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                LogUtils.logInfo(TAG, "onInsert " + fromPosition + " " + toPosition);
            }

            @Override
            public void onRemoved(int position, int count) {
                LogUtils.logInfo(TAG, "onInsert " + position + " " + count);
            }
        });
        listAdapter.setNewDiffData(diffResult, list);
    }

    private void setupBackKeyListener() {
        if (getView() != null) {
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Back leaves edit mode and consumes the key; in any other case the key is
                    // passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtils.logInfo(TAG, "onKeyBack: " + (listAdapter != null && listAdapter.isEditMode()));
                        if (listAdapter != null && listAdapter.isEditMode()) {
                            exitMultiSelect();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    private void handleDropData(DragAndDropPermissions permissions, ClipDescription description, ClipData data) {
        if (data == null) {
            LogUtils.logVerbose(TAG, "drop no data");
            return;
        }
        int itemCount = data.getItemCount();
        if (itemCount <= 0) {
            LogUtils.logVerbose(TAG, "drop no data");
            return;
        }
        LogUtils.logInfo(TAG, "drop data count: " + itemCount);
        List<CollectContentInfo> list = new ArrayList<>();
        // Each item prefers plain text, then HTML, then a URI; an item with none of these still
        // adds an empty content info.
        for (int i = 0; i < itemCount; i++) {
            CollectContentInfo info = new CollectContentInfo();
            CharSequence text = data.getItemAt(i).getText();
            CharSequence htmlText = data.getItemAt(i).getHtmlText();
            Uri uri = data.getItemAt(i).getUri();
            if (!TextUtils.isEmpty(text)) {
                info.setContent(text.toString());
                // The item's mime type comes from the description by index, falling back to the
                // given default.
                info.setMimetype(getMimeType(description, i, "text/plain"));
            } else if (!TextUtils.isEmpty(htmlText)) {
                info.setContent(htmlText.toString());
                info.setMimetype(getMimeType(description, i, "text/html"));
            } else if (uri != null) {
                info.setContent(uri.toString());
                info.setMimetype(getMimeType(description, i, null));
            }
            LogUtils.logInfo(TAG, i + " >> info " + info);
            list.add(info);
        }
        // Permissions are released once every item has been read.
        if (permissions != null) {
            permissions.release();
        }
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        PersistableBundle extras = description.getExtras();
        String packageName;
        // The source package comes from the description extras when present and non-empty,
        // otherwise a fixed default string; the collect uses action type 3.
        if (extras == null || (packageName = extras.getString("vivo.smartshot.extra.package")) == null || packageName.isEmpty()) {
            packageName = "com.vivo.globaldragdrop";
        }
        CollectCatchInfo catchInfo = new CollectCatchInfo();
        catchInfo.setActionType(3);
        catchInfo.setContentList(list);
        catchInfo.setPackageName(packageName);
        CollectManager.get().startCollect(catchInfo);
    }

    private void refreshNonEditTitle(int count) {
        if (toolbar != null) {
            // Posted to the toolbar so refreshData can call it from its pool thread.
            toolbar.post(() -> {
                toolbar.H0(searchMenuId, count > 0);
                if (count <= 0) {
                    toolbar.J0(filterMenuId, ColorStateList.valueOf(ResourceUtils.getColor(R.color.collect_list_filter_enable_default)));
                }
                toolbar.H0(filterMenuId, count > 0);
            });
        }
    }

    // Only these classifications are shown in the list
    private void removeUnsupportedItems() {
        // Removes in place, so allCollectList must already hold a list that can be modified.
        Iterator<CollectInfoBean> iterator = allCollectList.iterator();
        while (iterator.hasNext()) {
            int classification = iterator.next().getClassification();
            if (classification != 1 && classification != 2 && classification != 5
                    && classification != 4 && classification != 6 && classification != 3
                    && classification != 100 && classification != 7 && classification != 8
                    && classification != 10 && classification != 11) {
                iterator.remove();
            }
        }
    }

    private void updateBottomDialogState(int selectedCount) {
        boolean hasAboutFavorite = false;
        // With a selection, delete is enabled and move is enabled unless a classification 7 card
        // is among the selected.
        if (selectedCount > 0 && bottomDialog != null) {
            bottomDialog.setCloseCancelable(true);
            List<CollectInfoBean> list = listAdapter.getSelectedItems();
            for (int i = 0; i < list.size(); i++) {
                CollectInfoBean bean = list.get(i);
                if (bean != null && 7 == bean.getClassification()) {
                    hasAboutFavorite = true;
                    break;
                }
            }
            bottomDialog.setMoveCancelable(!hasAboutFavorite);
            return;
        }
        // With no selection the dialog's setCancelable(false) is called.
        if (bottomDialog != null) {
            bottomDialog.setCancelable(false);
        }
    }

    private void refreshData() {
        refreshData("");
    }

    private void refreshSyncMemoryRemind() {
        // Called from a pool thread in showMainHeadTitle; the allow-listed app list is loaded once
        // and cached.
        if (bigHeadTitle == null || activity == null) {
            return;
        }
        if (whiteAppList == null) {
            whiteAppList = SyncMemoryDataManager.get().getWhiteAppInfoList(activity);
        }
        boolean pageSelected = isCurrentPageSelected();
        LogUtils.logInfo(TAG, "currentPageSelect = " + pageSelected);
        if (!pageSelected) {
            return;
        }
        boolean accessibilityEnabled = SyncMemoryDataManager.get().isVivoAccessibilityEnabled(activity);
        boolean switchOn = SettingsUtils2.isSyncMemorySwitchOn(AppContext.get());
        LogUtils.logInfo(TAG, "isVivoAccessibilityEnabled = " + accessibilityEnabled + ", memorySwitchStatus = " + switchOn);
        // Only with the accessibility service on and the sync switch off: the dialog wins on its
        // first evaluation, and otherwise the banner shows when needShowOpenTip allows it.
        if (accessibilityEnabled && !switchOn) {
            if (needShowOpenDialog()) {
                ThreadUtils.runOnUi(() -> showOpenSyncMemorySwitch());
                bigHeadTitle.showSyncMemoryBanner(activity, false);
            } else {
                boolean showTip = needShowOpenTip(false);
                LogUtils.logInfo(TAG, "needShowOpenTip = " + showTip);
                if (showTip) {
                    initSyncMemoryViewCloseListener();
                    bigHeadTitle.setOnSyncMemoryViewCloseListener(syncMemoryViewCloseListener);
                    bigHeadTitle.showSyncMemoryBanner(activity, true);
                } else {
                    bigHeadTitle.showSyncMemoryBanner(activity, false);
                }
            }
        } else {
            bigHeadTitle.showSyncMemoryBanner(activity, false);
        }
    }

    private void updateSelectTitle() {
        // The count uses a plural string; the left button reads "unselect all" only when every
        // adapter item is selected, for example 5 of 5.
        int size = listAdapter.getSelectedItems().size();
        if (size > 0) {
            String quantityString = appContext.getResources()
                    .getQuantityString(R.plurals.selected_multi_items, size, size);
            toolbar.setCenterTitleText(quantityString);
            if (size == listAdapter.getData().size()) {
                toolbar.setLeftButtonText(getString(R.string.title_unselect_all));
            } else {
                toolbar.setLeftButtonText(getString(R.string.title_select_all));
            }
        } else {
            toolbar.setCenterTitleText(getString(R.string.select_item));
            toolbar.setLeftButtonText(getString(R.string.title_select_all));
        }
    }

    private void dismissGuide() {
        if (guideHelper != null) {
            guideHelper.dismiss();
        }
    }

    private void reportCountTips() {
        // Exposure is reported only at the top, and only when the tip counts new cards.
        if (isListAtTop() && hasSyncTip && countTipsView != null) {
            BannerReporter.reportExposure(countTipsView.getText().toString());
        }
    }

    public void resetPadding() {
        if (recyclerView != null) {
            // Posted so the heights are measured after layout; the bottom inset comes from the
            // edit bar or the navigation bar depending on the toolbar state.
            recyclerView.post(() -> {
                int top = blurLayout != null ? blurLayout.getHeight() : 0;
                int bottom = 0;
                if (topNavigationBar != null) {
                    bottom = toolbar.V() ? editNavigationBar.getHeight() : topNavigationBar.getHeight();
                }
                if (scrollBarHelper != null) {
                    scrollBarHelper.j0(top, bottom);
                }
            });
        }
    }

    private void restoreNavigationBarBlur() {
        // With blur, the saved alpha is restored if one was captured; without blur, the saved
        // background colour is restored.
        if (BlurUtils.isBlurEnabled()) {
            if (topNavigationBar != null && savedBlurAlpha != -1.0f) {
                topNavigationBar.setBlurAlpha(savedBlurAlpha);
            }
            if (editNavigationBar != null && savedBlurAlpha != -1.0f) {
                editNavigationBar.setBlurAlpha(savedBlurAlpha);
            }
        } else {
            if (topNavigationBar != null) {
                topNavigationBar.setBackgroundColorResId(savedBgColorResId);
            }
            if (editNavigationBar != null) {
                editNavigationBar.setBackgroundColorResId(savedBgColorResId);
            }
        }
    }

    private void saveLastEnterTime() {
        LogUtils.logInfo(TAG, "saveLastEnterTime");
        // Moves the window forward as previous = old last, last = now. Without the 500 ms
        // throttle, a resume at T followed by a scroll callback at T + 10 ms would shrink the
        // window to 10 ms, and no card would count as new.
        if (System.currentTimeMillis() - lastSaveEnterTime > 500L) {
            CollectSpUtils.setPreviousEnterTime(CollectSpUtils.getLastEnterTime());
            CollectSpUtils.setLastEnterTime(System.currentTimeMillis());
            lastSaveEnterTime = System.currentTimeMillis();
        }
    }

    @NonNull
    private List<Integer> findUpdatePositions(NotifyDataEvent event) {
        List<Integer> positions = new ArrayList<>();
        // Collects, for each event favorite, the first filteredList index with a matching id;
        // favorites with no match add nothing.
        for (int i = 0; i < event.getFavorites().size(); i++) {
            GlobalSearchBean bean = (GlobalSearchBean) event.getFavorites().get(i);
            for (int j = 0; j < filteredList.size(); j++) {
                if (Objects.equals(filteredList.get(j).getDbId(), bean.getFavoriteId())) {
                    positions.add(j);
                    break;
                }
            }
        }
        return positions;
    }

    private void refreshAddButtonColor() {
        if (addFavoriteView == null) {
            return;
        }
        // The text colour is set only when it differs from the theme colour.
        int color = ThemeUtils.getThemeColor();
        if (addFavoriteView.getCurrentTextColor() != color) {
            addFavoriteView.setTextColor(color);
        }
    }

    private String getMimeType(ClipDescription description, int index, String defaultType) {
        // Without a description the default is used; a single mime type applies to every item, so
        // index 2 with only "image/png" gives "image/png", and an index beyond several types gives
        // the default.
        if (description == null) {
            return defaultType;
        }
        if (description.getMimeTypeCount() == 1) {
            defaultType = description.getMimeType(0);
        }
        if (description.getMimeTypeCount() > index) {
            return description.getMimeType(index);
        }
        return defaultType;
    }

    private void runWithoutItemAnimator(Runnable runnable) {
        if (recyclerView == null) {
            return;
        }
        // Change animations are skipped for the runnable's updates; the animator returns after 50
        // ms, only if the page is still resumed and no other animator was set.
        recyclerView.setItemAnimator(null);
        if (runnable != null) {
            runnable.run();
        }
        ThreadUtils.postUiDelayed(() -> {
            if (!isResumed()) {
                return;
            }
            if (recyclerView != null && itemAnimator != null && recyclerView.getItemAnimator() != itemAnimator) {
                recyclerView.setItemAnimator(itemAnimator);
            }
        }, 50L);
    }

    // Counts the collects added between the previous and the last page entry
    private void updateCountTips(List<CollectInfoBean> list) {
        if (list == null) {
            return;
        }
        int newCount = 0;
        int syncCount = 0;
        for (CollectInfoBean bean : list) {
            long createTimeDes = bean.getCreateTimeDes();
            // A card counts as new when created after the previous entry and no later than the
            // last one; action type 13 additionally counts as synced.
            if (createTimeDes > CollectSpUtils.getPreviousEnterTime() && createTimeDes <= CollectSpUtils.getLastEnterTime()) {
                if (bean.getActionType() == 13) {
                    syncCount++;
                }
                newCount++;
            }
        }
        hasSyncTip = newCount != 0;
        // With no new cards the total is shown; with new cards the choice depends on the synced
        // count. For example, 3 new with 1 synced uses collects_sync. syncCount never exceeds
        // newCount, so the empty fallback is never reached.
        String tips = newCount == 0
                ? AppContext.get().getResources()
                .getQuantityString(R.plurals.collect_tip_total_count, list.size(), list.size())
                : syncCount == 0
                ? AppContext.get().getResources()
                .getQuantityString(R.plurals.collect_tip_count_no_sync_memory, newCount, newCount)
                : newCount > 1 && syncCount == 1
                ? AppContext.get().getResources().getString(R.string.collects_sync, newCount, syncCount)
                : newCount > 1 && syncCount > 1
                ? AppContext.get().getResources().getString(R.string.collects_syncs, newCount, syncCount)
                : newCount == 1 && syncCount == 1
                ? AppContext.get().getResources().getString(R.string.collect_sync, newCount, syncCount)
                : "";
        if (countTipsView != null) {
            countTipsView.setText(tips);
        }
    }

    private String getSyncMemoryGuideAnim() {
        // Asset name picked by orientation and night mode.
        boolean nightMode = DeviceUtils2.isNightMode();
        if (OrientationUtils.isLandscape()) {
            return nightMode ? "sync_memory_guide_land_night.json" : "sync_memory_guide_land.json";
        }
        return nightMode ? "sync_memory_guide_noland_night.json" : "sync_memory_guide_noland.json";
    }

    private void setDataList() {
        LogUtils.logFine(TAG, "setDataList!");
        // The list is shown when it has cards or the clipboard suggestion is visible; otherwise
        // the empty layout appears with zero blur and the guide animation.
        if (filteredList != null && !filteredList.isEmpty() || clipboardContainer.getVisibility() != View.GONE) {
            noContentLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            updateListAdapter();
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            blurLayout.setBlurAlpha(0.0f);
            updateBlurAlpha();
            switchToFullMode();
            pendingDeleteFlag = false;
            LogUtils.logFine(TAG, "mIsFirstShowLottie = " + isFirstShowLottie);
            if (guideLottieView.isAnimating()) {
                guideLottieView.cancelAnimation();
                guideLottieView.setProgress(1.0f);
            }
            if (isFirstShowLottie) {
                guideLottieView.playAnimation();
            }
            isFirstShowLottie = false;
        }
        // Fold devices then pick the card for the split panel.
        handleSelectItem(false);
    }

    public void selectTab(int position) {
        // Selecting the tab already selected does nothing.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position) {
            tabLayout.selectTab(tabLayout.getTabAt(position));
        }
    }

    /**
     * Returns 0 when the id is absent, so the first card becomes the fallback selection.
     */
    private int findPositionById(Long dbId, @NonNull List<CollectInfoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (Objects.equals(list.get(i).getDbId(), dbId)) {
                return i;
            }
        }
        return 0;
    }

    private void handleMoreMenuPopUpWindow(boolean empty) {
        LogUtils.logInfo(TAG, "handleMoreMenuPopUpWindow empty: " + empty);
        // Applies only once the popup has been built; the select item with id 0 is removed for an
        // empty list and put back in first place otherwise.
        if (popupItems != null && !popupItems.isEmpty() && morePopupMenu != null) {
            if (empty) {
                Iterator<com.torviria.widget.popup.a_2> iterator = popupItems.iterator();
                while (iterator.hasNext()) {
                    if (((PopupMenuItem) iterator.next()).getItemId() == 0) {
                        iterator.remove();
                    }
                }
            } else {
                boolean hasSelectItem = false;
                for (com.torviria.widget.popup.a_2 item : popupItems) {
                    if (((PopupMenuItem) item).getItemId() == 0) {
                        hasSelectItem = true;
                    }
                }
                if (!hasSelectItem) {
                    popupItems.add(0, new PopupMenuItem(ResourceUtils.getString(R.string.collect_list_pop_select), 0));
                }
            }
            morePopupMenu.setItems(popupItems);
        }
    }

    private void showEditLabelDialog(CollectInfoBean bean) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Needs a live activity and a non-empty list; confirming sets the label, persists it
            // and posts an update event carrying the id as a string.
            if (filteredList != null && !filteredList.isEmpty()) {
                CollectDialogUtils.showEditLabelDialog(getActivity(), bean, ResourceUtils.getString(R.string.complete), new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                        StatsReporter.report("mp_card", "edit_close", bean);
                    }

                    @Override
                    public void onConfirm(String label) {
                        bean.setLabel(label);
                        updateRemarkLabel(bean);
                        RxBus.get().post(new CollectLabelUpdateEvent(String.valueOf(bean.getDbId())));
                        StatsReporter.report("mp_card", "edit_save", bean);
                    }
                });
            }
        }
    }

    public void handleSelectItem(boolean force) {
        // Fold devices only; the newest highlight id is read up front and reset to -1 once it has
        // been used.
        if (!DeviceUtils3.isFoldDevice()) {
            return;
        }
        long highLight = CollectManager.get().getNewestHightCollectDbId();
        LogUtils.logInfo(TAG, "handleSelectItem highLightId: " + highLight);
        if (DeviceUtils3.isUnfolded(appContext)) {
            // With nothing to show, the panel goes blank and needRefreshSplit makes the next
            // selection reopen the panel.
            if (filteredList == null || filteredList.isEmpty()) {
                if (splitCallback != null) {
                    splitCallback.showBlankDetail(true);
                    needRefreshSplit = true;
                }
                return;
            }
            // A saved selection decides the position once and is then discarded: a saved current
            // card maps to 0, a card still listed keeps its index, and anything else falls back to
            // 0.
            if (savedBeans != null && !savedBeans.isEmpty()) {
                if (savedBeans.contains(currentBean)) {
                    lastFoldPosition = 0;
                } else if (filteredList.contains(currentBean)) {
                    lastFoldPosition = filteredList.indexOf(currentBean);
                } else {
                    lastFoldPosition = 0;
                }
                savedBeans.clear();
                savedBeans = null;
            } else if (currentBean == null) {
                lastFoldPosition = 0;
            } else {
                lastFoldPosition = findPositionById(currentBean.getDbId(), filteredList);
            }
            currentBean = filteredList.get(lastFoldPosition);
            // Window flags are read again because the window may have changed since the last
            // configuration callback.
            isLandscapeMultiWindow = MultiWindowUtils.isLandscapeMultiWindow(activity);
            isSmallWindow = ActivityUtils.isSmallWindow(activity);
            if (listAdapter != null && !isSmallWindow && !isLandscapeMultiWindow) {
                listAdapter.setPressedPosition(lastFoldPosition);
            }
            LogUtils.logInfo(TAG, "handleSelectItem: mIsIsMultiWindowLandScape = " + isLandscapeMultiWindow
                    + ",isSmallWindow==" + isSmallWindow);
            if (isHasDetail(currentBean)) {
                // The card opens when forced, when a refresh is pending, when none was open
                // before, or when its id differs from the last one.
                if (splitCallback != null && currentBean != null
                        && (force || needRefreshSplit || lastBean == null || !Objects.equals(currentBean.getDbId(), lastBean.getDbId()))
                        && !isSmallWindow && !isLandscapeMultiWindow) {
                    splitCallback.openFavorite(currentBean);
                }
            } else if (isHasViewDetailButton(currentBean)) {
                showViewDetail(currentBean);
            } else {
                showEmptyDetail();
            }
            needRefreshSplit = false;
            lastBean = currentBean;
            // Outside the split layout, a new collect still moves focus to the panel.
            if (highLight > 0L) {
                if (splitCallback != null && (isSmallWindow || isLandscapeMultiWindow)) {
                    splitCallback.updateFocusStatus(true);
                }
                CollectManager.get().setNewestHightCollectDbId(-1L);
            }
        } else if (highLight > 0L) {
            if (splitCallback != null) {
                splitCallback.updateFocusStatus(true);
            }
            CollectManager.get().setNewestHightCollectDbId(-1L);
        }
    }

    private void showFilterNumber(int count) {
        // The adapter always gets the count; in edit mode the toolbar is left unchanged.
        if (listAdapter != null) {
            listAdapter.setFilterCount(count);
        }
        if (listAdapter != null && listAdapter.isEditMode()) {
            return;
        }
        if (filterBadge == null) {
            filterBadge = com.torviria.widget.vbadgedrawable.c_2.h(appContext, 10);
            filterBadge.M(8388661);
        }
        int themeColor = ThemeUtils.getThemeColor();
        if (lastThemeColor != themeColor) {
            lastThemeColor = themeColor;
            filterBadge.K(themeColor);
        }
        // A zero count hides the filter item after 250 ms, and the delayed runnable checks the
        // toolbar again because it runs later; a positive count makes the item visible again.
        if (count <= 0) {
            toolbar.F(filterMenuId);
            filterBadge.T(0);
            toolbar.postDelayed(() -> {
                if (toolbar == null) {
                    return;
                }
                toolbar.M(filterMenuId).setVisibility(View.GONE);
                toolbar.J0(filterMenuId, ColorStateList.valueOf(ResourceUtils.getColor(R.color.torviria_vtoolbar_menu_icon_color_rom13_5)));
            }, 250L);
        } else {
            toolbar.M(filterMenuId).setVisibility(View.VISIBLE);
            filterBadge.T(count);
            if (toolbar.N(filterMenuId) == null) {
                toolbar.w(filterBadge, filterMenuId);
            }
            toolbar.J0(filterMenuId, ColorStateList.valueOf(lastThemeColor));
        }
    }

    private void showMainHeadTitle() {
        // The banner listener and the sync-memory check run on a pool thread, and the toolbar
        // decision runs on the UI thread afterwards.
        ThreadUtils.executePool(() -> {
            bigHeadTitle.setOnBannerShowListener(() -> setTopRecycleView());
            refreshSyncMemoryRemind();
            ThreadUtils.runOnUi(() -> {
                // The toolbar anchors to the card banner when that is visible, otherwise to the
                // list; banners are hidden while editing.
                if (toolbar.V()) {
                    bigHeadTitle.hideAllBanners();
                } else if (bigHeadTitle.isCardBannerVisible()) {
                    toolbar.T0(bigHeadTitle, toolbar);
                } else {
                    toolbar.T0(recyclerView, toolbar);
                }
            });
        });
    }

    private void initSyncMemoryViewCloseListener() {
        // Created once; closing the banner sets its state to 1 for this fragment's lifetime, and
        // opening it jumps to the settings page with source "banner".
        if (syncMemoryViewCloseListener == null) {
            syncMemoryViewCloseListener = new BigMainHeadTitle.SyncMemoryViewCloseListener() {
                @Override
                public void onClosed() {
                    bannerRemindState = 1;
                }

                @Override
                public void onOpenedSync() {
                    jumpSyncMemorySetting("banner");
                }
            };
        }
    }

    public void showRenameDialog(CollectInfoBean bean) {
        CollectDialogUtils.showRenameDialog(getActivity(), "mp_card", bean, ResourceUtils.getString(R.string.label_rename),
                ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel), new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                        StatsReporter.report("mp_card", "rename_cancel", bean);
                    }

                    @Override
                    public void onConfirm(String title) {
                        // The new title is stored both as title and as user-defined title before
                        // it is persisted.
                        bean.setTitle(title);
                        bean.setUserDefinedTitle(title);
                        renameLabel(bean);
                        StatsReporter.report("mp_card", "rename_enter", bean);
                    }
                });
    }

    private void reportTabNames() {
        if (tabLayout == null) {
            return;
        }
        List<CollectTabTabBean> listCategory = tabLayout.getListCategory();
        // Names are joined with "&", skipping null tabs, so tabs A and B give "A&B".
        StringBuffer buffer = new StringBuffer();
        if (!CollectionUtils.isEmpty(listCategory)) {
            for (int i = 0; i < listCategory.size(); i++) {
                if (listCategory.get(i) != null) {
                    if (TextUtils.isEmpty(buffer.toString())) {
                        buffer.append(listCategory.get(i).getTabName());
                    } else {
                        buffer.append("&");
                        buffer.append(listCategory.get(i).getTabName());
                    }
                }
            }
        }
        EventReporter.reportTabs("mp", buffer.toString());
    }

    private void refreshCountTips(List<CollectInfoBean> list) {
        // Only the first tab at the top recounts, and the report is sent only while resumed.
        if (isListAtTop() && tabLayout.getSelectedTabPosition() == 0) {
            updateCountTips(list);
            if (isResumed()) {
                reportCountTips();
            }
        }
    }

    /**
     * Classifications 1, 100, 2, 6, 8, 7, 5, 4, 3, 10 and 11 have a split-panel detail.
     */
    private boolean isHasDetail(@NonNull CollectInfoBean bean) {
        int classification = bean.getClassification();
        LogUtils.logInfo(TAG, "isHasDetail classification: " + classification);
        return 1 == classification || 100 == classification || 2 == classification || 6 == classification
                || 8 == classification || 7 == classification || 5 == classification || 4 == classification
                || 3 == classification || 10 == classification || 11 == classification;
    }

    private void updateListAdapter() {
        // Nothing happens while the list is detached.
        if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
            LogUtils.logInfo(TAG, "mRecyclerView == null ");
            return;
        }
        if (!recyclerView.isAttachedToWindow()) {
            LogUtils.logInfo(TAG, "!mRecyclerView.isAttachedToWindow()");
            return;
        }
        long newestHighLightId = CollectManager.get().getNewestHightCollectDbId();
        LogUtils.logInfo(TAG, "find highLightId from intent:" + newestHighLightId);
        List<CollectInfoBean> newList = filteredList;
        List<CollectInfoBean> oldList = listAdapter.getData();
        LogUtils.logInfo(TAG, "new size :" + newList.size() + ", old size:" + oldList.size() + "; mForceRefresh = " + forceRefresh);
        // Unless forced, an unchanged list only rebinds after a skin-mode change and returns,
        // except when a new highlight id is waiting.
        if (!forceRefresh) {
            boolean needRefresh = needRefreshData(newList, oldList);
            LogUtils.logInfo(TAG, "needRefreshData = " + needRefresh);
            if (!needRefresh) {
                boolean currentSkinMode = SkinUtils.isThemeApplied();
                if (skinMode != currentSkinMode) {
                    skinMode = currentSkinMode;
                    listAdapter.notifyDataSetChanged();
                }
                if (newestHighLightId < 0L || highLightId == newestHighLightId) {
                    return;
                }
            }
        }
        int position = 0;
        forceRefresh = false;
        updateAdapterData();
        // Finds the new card's index; -1 when it is not in filteredList.
        if (newestHighLightId > 0L && highLightId != newestHighLightId) {
            while (true) {
                if (position >= filteredList.size()) {
                    position = -1;
                    break;
                }
                CollectInfoBean bean = newList.get(position);
                if (bean != null && bean.getDbId() == newestHighLightId) {
                    break;
                }
                position++;
            }
            LogUtils.logInfo(TAG, "find highLight Position:" + position);
            if (position > -1) {
                int targetPosition = position;
                // The highlight waits 200 ms for the rebinding; adapter position is index + 1
                // because of the header, and it is skipped while an AI classification task runs on
                // that card unless highlighting is always enabled.
                recyclerView.postDelayed(() -> {
                    if (recyclerView != null && pageCallback != null) {
                        if (!AIClassificationRunningTaskRecorder.INSTANCE.contains(newestHighLightId)
                                || CollectListAdapter.isHighLightAlwaysEnabled()) {
                            recyclerView.setChildViewId(R.id.root_container);
                            recyclerView.highlightItem(targetPosition + 1, false, toolbar, pageCallback.getBlurHostView());
                        }
                        highLightId = newestHighLightId;
                        showHighLight = true;
                        lastFoldPosition = targetPosition;
                        currentBean = filteredList.get(targetPosition);
                        updateBlurAlpha();
                    }
                }, 200L);
            }
        }
    }

    /**
     * True only for cards from one hard-coded package name.
     */
    private boolean isHasViewDetailButton(@NonNull CollectInfoBean bean) {
        LogUtils.logInfo(TAG, "isHasViewDetailButton classification: " + bean.getClassification());
        return "com.sina.weibo".equals(bean.getPackageName());
    }

    private void updateNavigationBarExpandHeight() {
        // Measured only with a split callback, an adapter and a window that is not small, and only
        // while the panel is not full and not editing. For example, a screen height of 2400 with
        // the bar top at 2280 stores 120; values that are not positive are ignored.
        if (splitCallback != null && listAdapter != null && !isSmallWindow) {
            boolean fullMode = splitCallback.isFullMode();
            if (!fullMode && !listAdapter.isEditMode()) {
                int[] location = new int[2];
                topNavigationBar.getLocationOnScreen(location);
                int expandHeight = ScreenUtils2.getScreenHeight(getContext()) - location[1];
                if (expandHeight > 0) {
                    blurNavExpandHeight = expandHeight;
                }
                LogUtils.logInfo(TAG, "blurNavigationBarExpandHeight " + blurNavExpandHeight);
            } else {
                LogUtils.logInfo(TAG, "fullMode: " + fullMode + "; isEditMode : " + listAdapter.isEditMode());
            }
            return;
        }
        LogUtils.logInfo(TAG, "updateNavigationBarExpandHeight mISplitCallBack:" + splitCallback
                + " ; mCollectListAdapter: " + listAdapter + "; isSmallWindow: " + isSmallWindow);
    }

    /**
     * True when the first visible position is 0 or below, which covers a visible header and an
     * empty list.
     */
    private boolean isListAtTop() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() <= 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isScrolling() {
        return scrolling;
    }

    private void jumpSyncMemorySetting(String from) {
        if (activity == null) {
            return;
        }
        // Opens the settings page scrolled to the sync switch; from records whether the trigger
        // was the popup or the banner.
        Intent intent = new Intent(activity, SyncMemorySettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("packageName", AppContext.get().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key", "sync_memory_switch");
        intent.putExtra(":settings:show_fragment_args", bundle);
        intent.putExtra("source", "memory");
        intent.putExtra("from", from);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logVerbose(TAG, "<jumpSyncMemorySetting> ActivityNotFoundException e: " + e);
        }
    }

    private boolean needRefreshData(List<CollectInfoBean> newList, List<CollectInfoBean> oldList) {
        if (newList == null || oldList == null) {
            return true;
        }
        // Two empty lists need no refresh, and lists of different sizes always do.
        if (newList.isEmpty() && oldList.isEmpty()) {
            LogUtils.logInfo(TAG, "both list are empty");
            return false;
        }
        if (newList.size() != oldList.size()) {
            LogUtils.logInfo(TAG, "size diff");
            return true;
        }
        boolean needRefresh = false;
        // Pairs are compared by index on id, title, label and both tag JSON strings, and pairs
        // with a null side are skipped; a reorder such as [A, B] against [B, A] is caught by the
        // id check.
        for (int i = 0; i < newList.size(); i++) {
            CollectInfoBean newBean = newList.get(i);
            CollectInfoBean oldBean = oldList.get(i);
            if (newBean != null && oldBean != null) {
                if (!Objects.equals(newBean.getDbId(), oldBean.getDbId())) {
                    LogUtils.logInfo(TAG, "dbId diff ");
                    needRefresh = true;
                    break;
                }
                if (!TextUtils.equals(newBean.getTitle(), oldBean.getTitle())) {
                    LogUtils.logInfo(TAG, "title diff ");
                    needRefresh = true;
                    break;
                }
                if (!TextUtils.equals(newBean.getLabel(), oldBean.getLabel())) {
                    LogUtils.logInfo(TAG, "label diff ");
                    needRefresh = true;
                    break;
                }
                if (!TextUtils.equals(newBean.getTagsJson(), oldBean.getTagsJson())) {
                    LogUtils.logInfo(TAG, "TagsJson diff ");
                    needRefresh = true;
                    break;
                }
                if (!TextUtils.equals(newBean.getL2TagsJson(), oldBean.getL2TagsJson())) {
                    LogUtils.logInfo(TAG, "L2TagsJson diff ");
                    needRefresh = true;
                    break;
                }
            }
        }
        LogUtils.logInfo(TAG, "needRefreshData = " + needRefresh);
        return needRefresh;
    }

    // State 0: not evaluated yet, 1: do not show, 2: show
    private boolean needShowOpenDialog() {
        // Evaluated once per fragment; the first check that fails fixes the state at 1 for good,
        // and only passing all of them gives 2.
        if (syncDialogState == 0) {
            if (DeviceUtils3.isFoldDevice() && splitCallback != null) {
                needGuideOrAuth = splitCallback.needShowGuideOrAuth();
            }
            LogUtils.logInfo(TAG, "needShowOpenDialog. mNeedShowGuidOrAuth = " + needGuideOrAuth);
            if (needGuideOrAuth) {
                syncDialogState = 1;
            } else if (!SettingsUtils2.hasFavoriteAuth(getContext())) {
                LogUtils.logInfo(TAG, "needShowOpenDialog. need FavoriteAuth");
                syncDialogState = 1;
            } else if (CollectSpUtils.hasShowSyncMemoryDialog()) {
                LogUtils.logInfo(TAG, "needShowOpenDialog. hasShowSyncMemoryDialog");
                syncDialogState = 1;
            } else if (CollectionUtils.isEmpty(whiteAppList)) {
                LogUtils.logInfo(TAG, "needShowOpenDialog. mInstallWhiteAppList is null");
                syncDialogState = 1;
            } else {
                syncDialogState = 2;
            }
        }
        LogUtils.logInfo(TAG, "needShowOpenDialog. mShowOpenDialog = " + syncDialogState);
        return syncDialogState == 2;
    }

    private boolean needShowOpenTip(boolean reevaluate) {
        // Re-evaluated when forced or never evaluated. Whole days since the last close are
        // counted, so a close 5.5 days ago gives 5 and hides the tip, while 6.2 days gives 6;
        // three or more closes, or no favorite permission, also hide it.
        if (bannerRemindState == 0 || reevaluate) {
            if (Math.abs((CollectSpUtils.getRemindCloseTime() - System.currentTimeMillis()) / 86400000L) < 6L) {
                bannerRemindState = 1;
            } else if (CollectSpUtils.getRemindCloseCount() >= 3) {
                bannerRemindState = 1;
            } else if (!SettingsUtils2.hasFavoriteAuth(getContext())) {
                bannerRemindState = 1;
            } else {
                bannerRemindState = 2;
            }
        }
        return bannerRemindState == 2;
    }

    private void refreshItem(int position, boolean resetAnimator) {
        // The position is a data index, and the header count is added to reach the adapter
        // position.
        if (listAdapter != null && position >= 0 && position < listAdapter.getItemCount()) {
            listAdapter.notifyItemChanged(listAdapter.getHeaderLayoutCount() + position);
            if (resetAnimator) {
                runWithoutItemAnimator(null);
            }
        }
    }

    public void forceRefreshData() {
        // Even when refreshData is dropped because a load is running, the flag stays set, so the
        // next adapter update rebinds.
        forceRefresh = true;
        refreshData();
    }

    public void clearHighlight() {
        if (listAdapter != null) {
            listAdapter.setPressedPosition(-1);
        }
    }

    public boolean handleBackPressed() {
        if (listAdapter != null && listAdapter.isEditMode()) {
            // In edit mode on an unfolded fold device with a full split panel, back is left to the
            // host; otherwise it leaves edit mode.
            if (DeviceUtils3.isFoldDevice() && DeviceUtils3.isUnfolded(appContext)
                    && splitCallback != null && splitCallback.isFullMode()) {
                return false;
            }
            exitMultiSelect();
            return true;
        }
        return false;
    }

    public void performPendingClick() {
        // Does nothing unless a click is held back.
        if (pendingBean != null && pendingPosition != -1) {
            handleFoldItemClick(pendingBean, pendingPosition);
        }
    }

    @Override
    public void onPermissionChecked() {
        super.onPermissionChecked();
        // A held-back share wins and returns early once permission exists; otherwise the data
        // reloads if resumed and the sync tip is evaluated again.
        if (SettingsUtils2.hasFavoriteAuth(activity) && shareBean != null) {
            CollectShareUtils.share(activity, shareBean);
            shareBean = null;
            return;
        }
        if (resumed) {
            refreshData();
        }
        needShowOpenTip(true);
        refreshSyncMemoryRemind();
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    public boolean handleDragEvent(DragEvent event) {
        Activity hostActivity = getActivity();
        // Drops are rejected while the host is gone, the page is paused or edit mode is on.
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed() || !resumed) {
            LogUtils.logVerbose(TAG, "drop error, mIsResume = " + resumed + ", activity = " + hostActivity);
            return false;
        }
        if (listAdapter != null && listAdapter.isEditMode()) {
            return false;
        }
        LogUtils.logFine(TAG, "handleDragEvent, event = " + event);
        if (event.getAction() == DragEvent.ACTION_DROP) {
            try {
                if (event.getClipData() != null) {
                    int itemCount = event.getClipData().getItemCount();
                    // Clips with more than one item are refused with a toast.
                    if (itemCount > 1) {
                        LogUtils.logInfo(TAG, "drop error, mimeTypeCount = " + itemCount);
                        ToastUtils.show(getActivity(), R.string.collect_no_support_multi_file);
                        return false;
                    }
                }
                // Permissions are requested before any uri is read, and are released once the
                // items are read or the drop is ignored.
                DragAndDropPermissions permissions = hostActivity.requestDragAndDropPermissions(event);
                ClipData clipData = event.getClipData();
                ClipDescription clipDescription = event.getClipDescription();
                if (clipDescription != null) {
                    PersistableBundle extras = clipDescription.getExtras();
                    // Drops that come from this app itself are ignored
                    if (extras != null && TextUtils.equals(extras.getString("PackageName"), "com.vivo.favorite")) {
                        LogUtils.logInfo(TAG, "drag  packageName is favorite");
                        if (permissions != null) {
                            permissions.release();
                        }
                    } else {
                        handleDropData(permissions, clipDescription, clipData);
                    }
                } else if (permissions != null) {
                    permissions.release();
                }
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "handleDragEvent error");
            }
            // A drop is reported as handled even when it failed or was ignored; every other action
            // also returns true, so drag events keep arriving.
            return true;
        }
        LogUtils.logVerbose(TAG, "Unknown action type received by View.OnDragListener.");
        return true;
    }

    public void setTopRecycleView() {
        // After 50 ms, the bottom padding is set to 24 dp plus the navigation bar height, and the
        // top padding is kept.
        bigHeadTitle.postDelayed(() -> {
            if (recyclerView != null) {
                int paddingBottom = VPixelUtils.dp2Px(24.0f);
                if (topNavigationBar != null) {
                    paddingBottom += topNavigationBar.getHeight();
                }
                LogUtils.logInfo(TAG, "setTopRecycleView: paddingTop = " + recyclerView.getPaddingTop()
                        + "; paddingBottom = " + paddingBottom);
                recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, paddingBottom);
            }
        }, 50L);
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
    }

    @RxBus.Subscribe(scheduler = 0)
    public void onCollectEvent(CollectEvent event) {
        LogUtils.logInfo(TAG, "onCollectEvent(): " + event.getResultCode() + ", msg: " + event.getResultMsg()
                + " thread:  " + Thread.currentThread() + " isThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        int resultCode = event.getResultCode();
        int targetPosition = -1;
        // Codes 1801 and 1802 replace the card with the same id in the adapter data, filteredList
        // and allCollectList; 1803 copies only the AI tags onto the adapter item; 1804 is ignored;
        // any other code forces a full reload.
        if (resultCode != 1801 && resultCode != 1802) {
            if (resultCode == 1803) {
                CollectInfoBean bean = event.getCollectInfo();
                if (bean != null && listAdapter != null) {
                    List data = listAdapter.getData();
                    if (data != null && !data.isEmpty()) {
                        for (int i = 0; i < data.size(); i++) {
                            CollectInfoBean item = (CollectInfoBean) data.get(i);
                            if (item != null && item.getDbId().equals(bean.getDbId())) {
                                item.setAiTags(bean.getAiTags());
                                item.setTagList(bean.getTagList());
                                targetPosition = i;
                                break;
                            }
                        }
                        LogUtils.logInfo(TAG, "tags update targetPosition = " + targetPosition);
                        if (targetPosition >= 0) {
                            refreshItem(targetPosition, true);
                        }
                    }
                }
                return;
            }
            if (resultCode != 1804) {
                forceRefreshData();
            }
        } else if (event.getCollectInfo() != null) {
            long dbId = event.getCollectInfo().getDbId();
            List<CollectInfoBean> data = listAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getDbId() == dbId) {
                    data.set(i, event.getCollectInfo());
                    targetPosition = i;
                    break;
                }
            }
            if (targetPosition >= 0) {
                refreshItem(targetPosition, true);
            }
            for (int i = 0; i < filteredList.size(); i++) {
                if (filteredList.get(i).getDbId() == dbId) {
                    filteredList.set(i, event.getCollectInfo());
                    break;
                }
            }
            for (int i = 0; i < allCollectList.size(); i++) {
                if (allCollectList.get(i).getDbId() == dbId) {
                    allCollectList.set(i, event.getCollectInfo());
                    return;
                }
            }
        }
    }

    @RxBus.Subscribe
    public void onCollectTagEvent(CollectTagEvent event) {
        LogUtils.logInfo(TAG, "CollectTagEvent(): " + event.getResultCode() + ", msg: " + event.getResultMsg());
        // Tag changes always force a full reload.
        forceRefresh = true;
        refreshData();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Window flags are recomputed and the list, blur, padding and dialogs are laid out again
        // after short delays.
        isSmallWindow = ActivityUtils.isSmallWindow(activity);
        isPadLayout = LayoutUtils.isPadLayout(activity);
        isLandscapeMultiWindow = MultiWindowUtils.isLandscapeMultiWindow(activity);
        LogUtils.logInfo(TAG, "onConfigurationChanged: isSmallWindow:" + isSmallWindow
                + ",mIsIsMultiWindowLandScape==" + isLandscapeMultiWindow);
        isLargeScreenMode = MultiWindowUtils.isWideScreen(activity);
        setTopRecycleView();
        pageState.onConfigChanged();
        ThreadUtils.postUiDelayed(() -> updateBlurAlpha(), 200L);
        if (scrollBarHelper != null) {
            scrollBarHelper.i0(false);
        }
        resetPadding();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.a0(configuration);
        }
        if (editNavigationBar != null) {
            editNavigationBar.refreshNavLayoutWithFlag(false);
        }
        // A guide bubble that is showing moves to the filter item if that item is still visible,
        // and is dismissed otherwise.
        if (toolbar != null && guideHelper != null && guideHelper.isShowing() && toolbar.M(filterMenuId) != null) {
            toolbar.M(filterMenuId).post(new Runnable() {
                @Override
                public void run() {
                    if (toolbar.M(filterMenuId).getGlobalVisibleRect(new Rect())) {
                        guideHelper.show(toolbar.M(filterMenuId));
                    } else {
                        guideHelper.dismiss();
                    }
                }
            });
        }
        ThreadUtils.postUiDelayed(() -> {
            updateNavigationBarExpandHeight();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }, 50L);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // State is restored before super.onCreate; parse errors are only logged and leave the
        // defaults in place.
        if (bundle != null) {
            try {
                highLightId = bundle.getLong("last_high_light_id", -1L);
                savedFilterBeans = (FilterBean[]) JsonUtils2.parseJson(bundle.getString("filer_list_id_key"),
                        new TypeToken<FilterBean[]>() {
                        }.getType());
                clipboardText = bundle.getString("clip_text_key", "");
                LogUtils.logInfo(TAG, "onCreate: mClipboardText = " + clipboardText);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "savedInstanceState error");
            }
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations made in initWidgets and onResume; purging the handler also
        // drops any pending banner runnable.
        if (bigHeadTitle != null) {
            bigHeadTitle.setOnAccountSuccessListener(null);
            bigHeadTitle.setOnBannerShowListener(null);
            bigHeadTitle.release();
        }
        if (rootView != null) {
            rootView.setOnDragListener(null);
        }
        if (listAdapter != null) {
            listAdapter.setOnItemTouchListener(null);
            listAdapter.release(recyclerView);
            listAdapter = null;
        }
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            clipChangedListener = null;
            clipboardManager = null;
        }
        if (clipboardDisposable != null) {
            clipboardDisposable.dispose();
        }
        if (filterDialog != null) {
            filterDialog = null;
        }
        FavoriteMenuHelper.Manager.getInstance().unregister(this);
        ConfigManager.getInstance().removeListener(fontScaleListener);
        FreeformObserverRegistry.unregister(freeformObserver);
        MenuManager.getInstance().dismissAndClear();
        if (longPressHandler != null) {
            longPressHandler.removeCallbacksAndMessages(null);
        }
        if (instanceRef != null) {
            instanceRef.clear();
        }
        if (tabLayout != null) {
            tabLayout.clearTabs();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("last_high_light_id", highLightId);
        // Filters are saved only when at least one is checked, and the clip text only while its
        // suggestion is visible.
        if (Arrays.stream(filterBeans).filter(FilterBean::isChecked).count() > 0L) {
            bundle.putString("filer_list_id_key", JsonUtils2.toJson(filterBeans));
        }
        if (clipboardContainer != null && clipboardContainer.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(clipboardText)) {
            bundle.putString("clip_text_key", clipboardText);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remove the media entries that were inserted for image drags
        List<Uri> uris = new ArrayList<>(insertedImageUris);
        insertedImageUris.clear();
        ThreadUtils.executePool(() -> {
            // The media entries inserted for image drags are deleted on a pool thread.
            for (Uri uri : uris) {
                if (activity != null) {
                    if (activity.getContentResolver().delete(uri, null, null) > 0) {
                        LogUtils.logInfo(TAG, "Deleted successfully");
                    } else {
                        LogUtils.logInfo(TAG, "Delete failed");
                    }
                }
            }
        });
    }

    @RxBus.Subscribe(scheduler = 0)
    public void onUpdateCollectEvent(NotifyDataEvent event) {
        LogUtils.logInfo(TAG, "onUpdateCollectEvent(): " + event.getType());
        // Type 2 rebinds the matching cards without animation; type 7 reloads each matching card
        // from the database into filteredList and the adapter; any other type forces a reload.
        if (event.getType() == 2) {
            List<Integer> positions = findUpdatePositions(event);
            runWithoutItemAnimator(() -> {
                for (Integer position : positions) {
                    refreshItem(position, false);
                }
            });
        } else if (event.getType() == 7) {
            for (int i = 0; i < event.getFavorites().size(); i++) {
                GlobalSearchBean bean = (GlobalSearchBean) event.getFavorites().get(i);
                for (int j = 0; j < filteredList.size(); j++) {
                    CollectInfoBean item = filteredList.get(j);
                    if (Objects.equals(item.getDbId(), bean.getFavoriteId())) {
                        CollectInfoBean collectById = CollectDataManager.get().getCollectById(item.getDbId());
                        filteredList.set(j, collectById);
                        listAdapter.setData(j, collectById);
                        break;
                    }
                }
            }
        } else {
            forceRefreshData();
        }
    }

    @Override
    public void onNavigationBarChanged() {
        super.onNavigationBarChanged();
        updateViewBottom(false);
    }

    @Override
    public void onWindowInsetsChanged() {
        setTopRecycleView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible, banner exposure is reported, and tip type 2 also reports the
        // sync-memory title.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && bigHeadTitle != null) {
            if (bigHeadTitle.isCardBannerShown()) {
                EventReporter.reportBanner("mp", bigHeadTitle.getCurrentTipType());
            }
            if (bigHeadTitle.getCurrentTipType() == 2) {
                BannerReporter.reportExposure(appContext.getString(R.string.sync_memory_head_title_tip));
            }
        }
    }

    public void updateRemarkLabel(CollectInfoBean bean) {
        // The database update runs on a pool thread; on the UI thread the list is reloaded,
        // narrowed and filtered only while attached.
        forceRefresh = true;
        ThreadUtils.executePool(() -> {
            try {
                CollectDataManager.get().update(bean);
                filterByPackage(tabLayout.getSelectedPackageName());
                ThreadUtils.runOnUi(() -> {
                    if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                        allCollectList = CollectDataManager.get().getAllCollectList();
                        filterByPackage(tabLayout.getSelectedPackageName());
                        handleFilterData(filterBeans);
                        ToastUtils.show(activity, R.string.edit_notes_success_tip);
                    }
                });
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "update failed!" + e.getMessage());
            }
        });
    }

    private void adjustTitleView(WeakReference<VToolbar> reference) {
        VToolbar toolbar = reference.get();
        if (toolbar == null) {
            return;
        }
        TextView titleTextView = toolbar.getTitleTextView();
        if (titleTextView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = titleTextView.getLayoutParams();
        layoutParams.height = toolbar.getHeight();
        layoutParams.width = toolbar.getWidth() - toolbar.getMenuLayout().getWidth()
                - DensityUtils.dp2px(AppContext.get().getApplicationContext(), 36.0f);
        titleTextView.setLayoutParams(layoutParams);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleTextView, (int) (0.5f * titleTextSize), (int) titleTextSize, 1, TypedValue.COMPLEX_UNIT_PX);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
    }
}
