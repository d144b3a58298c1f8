/*
 * Runs the memory list page. Data arrives from a repository LiveData and from a ListDataSource.
 * initData stores it in memoryInfoList, and handleFilterData runs a card filter chained to a
 * category filter. applyFilterResult then puts a placeholder row in front of the result and diffs
 * it into the adapter. RxBus events patch the three lists and their adapters in place for pinning,
 * unpinning, deletion, reclassification, new items and tab edits; other event types reload
 * everything through the data source. Tabs live in categoryGroupMap, an insertion-ordered map from
 * tab name to classification value that is saved globally after each change. Freeform, fold and
 * configuration callbacks rebuild the grid, the paddings and the pinned strip, and a main-thread
 * handler delays animations, scrolls and blur updates until layout settles.
 */
package com.vivo.favorite.memory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.manager.FavoriteMenuHelper;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.databinding.DialogTopInfoBinding;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.DrawPointsMapView;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;
import adapter.MemoryAdapter;
import blur.BlurHost;
import bubble.BubbleWindow;
import x7.ResultCallback;
import delete.MemoryDeleter;
import edit.EditControlHost;
import top.TopMemoryHelper;
import formatter.DateFormatter;
import helper.NoteHelper;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import popup.ItemPopupMenu;
import ed.MedalRepository;
import memoryhelper.SlideItemAnimator;
import android.os.Looper;
import android.os.Message;
import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.utils.FoldStateHelper;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.event.ClassificationEvent;
import com.vivo.favorite.memory.event.MemorySearchOptResultEvent;
import helper.BubbleHelper;
import helper.MemoryOpReporter;
import helper.TabStatistics;
import statistics.StatisticsReporter;
import classification.EditControl;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.aisdk.ResponseData;
import drag.DragHelper;
import helper.ReportHelper;
import support.ThumbCache;
import support.ViewVisibilityUtils;
import java.util.Arrays;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;
import navbar.NavBarController;
import store.MemoryStore;
import datasource.MemoryDataSource;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.dialog.h_2;
import com.torviria.widget.vlinearmenu.Menu;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LayoutDirectionUtils;
import com.vivo.favorite.base.utils.VersionUtils;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.ColorUtils;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import app.AppContext;
import eb.ButtonStyler;
import dialog.ClassifySelectDialog;
import filter.CardItemFilter;
import filter.CategoryFilter;
import filter.MemoryFilter;
import store.CallActions;
import provider.NavBarProvider;
import t6.ButtonStyleHelper;
import java.util.HashSet;
import org.jetbrains.annotations.NotNull;
import android.app.Activity;
import android.view.MenuItem;
import android.view.ViewStub;
import androidx.recyclerview.widget.DiffUtil;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.manager.MorePopupMenuManager;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.memory.db.MemoryDataManager;
import classification.ClassificationUtils;
import filter.FilterBean;
import lazyload.LazyDataManager;
import popup.PopupMenuListener;
import recycle.RecycleDataCleaner;
import diff.MemoryDiffCallback;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.PopupWindow;
import com.torviria.core.utils.VViewUtils;
import com.vivo.favorite.base.utils.DimenUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.responsivecore.c_2;
import memoryhelper.MemoryEventHelper;
import memoryhelper.MemoryActionHelper;
import sync.AieSyncManager;
import report.EventReporter;
import android.view.DragAndDropPermissions;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.vivo.favorite.base.utils.ScreenUtils;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.common.utils.HighlightUtils;
import com.vivo.favorite.common.view.MemoryHighLightRecyclerView;
import com.vivo.favorite.memory.data.bean.DragContentBean;
import support.MemoryDataUtils;
import decoration.MemoryItemDecoration;
import android.os.BaseBundle;
import android.view.DragEvent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import androidx.annotation.Nullable;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.ViewHelper;
import com.vivo.favorite.common.ui.SettingActivity;
import java.util.HashMap;
import thumbnail.ThumbLoader;
import repository.MemoryRepository;
import datasource.ListDataSource;
import window.WindowStyleHelper;
import android.content.res.Configuration;
import android.view.MotionEvent;
import aie.AieManager;
import com.amap.api.maps.MapsInitializer;
import com.google.gson.reflect.TypeToken;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.favorite.base.event.AccessibilityChangeEvent;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DisplayUtils;
import com.vivo.favorite.common.utils.StateUtils;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.event.MemorySearchEvent;
import com.vivo.favorite.memory.event.PermissionEvent;
import config.AppConfigHelper;
import java.lang.reflect.Type;
import java.util.stream.Collectors;

/**
 * Fragment showing the recommended memory list, with category tabs, filters, empty states,
 * swipe-to-reveal rows, a multi-select move and delete menu and drag-and-drop intake. It keeps
 * three lists: memoryInfoList holds everything after filtering, filteredList is what the current
 * category tab shows, and topMemoryList drives the top-item decoration. Most view fields are set
 * only in initWidgets, so public entry points such as scrollToGuid check them for null first.
 */
public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {
    /**
     * Static runnables reach the fragment only through this soft reference. initWidgets sets it
     * and onDestroyView clears it, so runRefreshTask does nothing once get() yields null.
     */
    public static SoftReference<RecommendedMemoryFragment> instanceRef;
    private static final Runnable staticRunnable = () -> onUpdateListDone();
    private ImageView emptyIcon;
    private ListAnimatorManager sideSlipHelper;
    private SlideItemAnimator slideItemAnimator;
    private VToolbar toolbar;
    /**
     * Filter cards restored from saved state in onCreate. updateFilterBeans prefers them over the
     * tab layout's default cards whenever they are non-empty.
     */
    private FilterBean[] cardItems;
    private int pendingCount;
    /**
     * The filter that every reload passes to handleFilterData. It is copied from cardItems in
     * initFilterBeans, and onSaveInstanceState writes it out when any card is checked.
     */
    private FilterBean[] cardItemsCache;
    private BubbleWindow bubbleWindow;
    /**
     * Guid the next handleFilterData looks for in its results, so the list can scroll to that row;
     * handleFilterData clears it once it has looked. refreshCategoryTabs also reads it to find the
     * bean whose classification may need a new tab.
     */
    private String pendingGuid;
    private BlurNavigationBarLayout navigationBarLayout;
    private int columnCount;
    /**
     * Created once by setupLayoutManager. Later calls only change its span count, so the scroll
     * position survives a span change.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Recorded in onCreate and compared in onResume; a change in the system corner level makes
     * onResume refresh both adapters.
     */
    private int filletLevel;
    private int displayLevel;
    /**
     * Main list adapter. It is built over filteredList itself, so every change to filteredList
     * must be followed by a matching notify call.
     */
    private MemoryAdapter adapter;
    /**
     * Fold-screen state last applied to the adapter. onResume compares it with the current state
     * and refreshes the adapter when they differ.
     */
    private boolean isTopLoaded;
    /**
     * Adapter of the pinned strip, built over topMemoryList. refreshResponsiveLayout and
     * updateOrientation replace it when the list's right padding changes.
     */
    private MemoryAdapter topAdapter;
    private VCommonLayoutCoordinator layoutCoordinator;
    private MemoryDataSource dataSource;
    private VBlurLinearLayout blurContainer;
    private ItemPopupMenu itemPopupMenu;
    /**
     * Dialog that explains pinning, built once by showTopMemoryInfo and dismissed in
     * onDestroyView.
     */
    protected g_2 dialog;
    private DialogTopInfoBinding topInfoBinding;
    private VButton addNotesButton;
    private DrawPointsMapView drawPointsMapView;
    private VButton actionButton;
    private MorePopupMenuManager morePopupMenuManager;
    private LinearLayout toolbarLayout;
    private BigMainHeadTitle headTitle;
    private ImageView backImage;
    private BlurHost blurHost;
    private float scrollBlurAlpha;
    private f_2 scrollHelper;
    /**
     * Width used for the last slide ratio. updateSlipAlpha stores it so a title click can redo the
     * dimming with the same width after resetting the slide.
     */
    private float slipDistance;
    /**
     * Row that updateSlipAlpha last worked on. The toolbar title click moves this row back to zero
     * translation before scrolling to the top.
     */
    private SlipCheckableListItem slipItem;
    /**
     * Set once the data source has delivered its first list. The one-shot pre-draw listener then
     * skips its own load.
     */
    private boolean dataLoaded;
    private SideSlipListViewListener sideSlipListener;
    private EmptyRecycleView recyclerView;
    private EmptyRecycleView allRecycler;
    private VBottomSheetDialog bottomSheetDialog;
    private BubbleWindow nodeClickBubble;
    private FrameLayout contentContainer;
    private ConstraintLayout emptyLayout;
    private String mapText;
    private View emptyTopView;
    private int guideLayoutState;
    private TextView titleText;
    /**
     * Recommend-tip decision used by checkRecommendTip: 0 is undecided, 1 hides the tip and 2
     * shows it. showMemoryGuide and the banner dismissal set it to 1.
     */
    private int headTitleState;
    private TextView subtitleText;
    private VFastNestedScrollView nestedScrollView;
    private View shadowView;
    private int orientation;
    private VGridLinearLayout gridLayout;
    int scrollOffset;
    private LinearLayout emptyContainer;
    private BigMainHeadTitle.TitleListener titleListener;
    private LinearLayout contentLayout;
    private CategoryTabLayout categoryTabLayout;
    private CategoryTabLayout.OnCategorySelectListener onCategorySelectListener;
    private View anchorView;
    private DateFormatter dateFormatter;
    private boolean isSearching;
    private TextView hintText;
    private Runnable scrollRunnable;
    private g_2 confirmDialog;
    private VLinearMenuView linearMenu;
    private BlurNavigationBarLayout blurNavBar;
    private boolean isSearchClick;
    private TextView allTitle;
    protected g_2 deleteDialog;
    private LottieAnimationView animationView;
    private MemoryItemDecoration itemDecoration;
    private VSmartRefreshLayout refreshLayout;
    private boolean isSooCaller;
    private ImageView categoryIcon;
    private ImageView contentArrow;
    /**
     * Sorted with memoryComparator after every insert. handleFilterData filters it into
     * filteredList, and updateToolbarCount uses its size to enable the search item.
     */
    private List<MemoryInfoBean> memoryInfoList = new ArrayList<>();
    private boolean isSelectMode = false;
    private boolean editMode = false;
    /**
     * Index 0 always holds the "top_holder" placeholder that applyFilterResult inserts. Adapter
     * positions therefore equal indexes here, and real rows start at 1.
     */
    private List<MemoryInfoBean> filteredList = new ArrayList<>();
    /**
     * Rebuilt by handleFilterData from the pinned beans of the current filter result, and patched
     * in place by events. topAdapter reads this same list.
     */
    private List<MemoryInfoBean> topMemoryList = new ArrayList<>();
    /** A tap on a card of the pinned row opens its memory, as a tap on a card of the list does. */
    private final MemoryAdapter.OnItemActionListener topItemActionListener = (action, clickType, position, originClassify) -> {
        if (!FastClickUtils.isFastClick(clickType)) {
            handleItemAction(action, clickType, topMemoryList.get(position), "", originClassify);
        }
    };
    /**
     * When false, the next applyFilterResult replaces the data without a diff and sets the flag
     * back to true. Event type 17 clears it, and resetUpdateFlags sets it again.
     */
    private boolean needDiffUpdate = true;
    private float headerAlpha = 0.0F;
    private int pageBackgroundColor = R.color.page_background_color;
    /**
     * -1 means no memory is waiting to be scrolled to. initBundle and setAieMemoryId set it, and
     * showItemPosition resets it after a match.
     */
    private long aieMemoryId = -1L;
    private String aieSessionId = "";
    /**
     * Guid to highlight. setFilterKey sets it and scrollToGuid clears it after searching.
     * reapplyScrollGuid retries while it is non-empty.
     */
    private String filterKey = "";
    private boolean isBrowserCaller = false;
    /**
     * Read from the app config in onCreate. When true, the more menu also offers the
     * edit-classification item.
     */
    private boolean hasSelectedFilter = false;
    /**
     * While true, onCategoryTabReady and showNodeClickBubble return at once, so no bubble is
     * shown.
     */
    private boolean graphBubbleShown = false;
    /**
     * Maps tab name to classification value. Its insertion order is kept equal to the tab order,
     * which lets event types 12 and 13 turn map entries into tab indexes by counting.
     */
    private final Map<String, String> categoryGroupMap = new LinkedHashMap<>();
    private int selectedTab = 0;
    /**
     * False until the first initData, which sets it and runs updateOpenTipState once.
     * reapplyScrollGuid acts only after it is set.
     */
    private boolean hasTopItems = false;
    /**
     * Banner height seen by the previous onBannerShow, so only the growth is scrolled away.
     * Opening or dismissing the banner resets it to 0.
     */
    private int headerOffset = 0;
    /**
     * Set by onFilterSwitched. While true, onScrolled skips its scrollHelper call.
     */
    private boolean autoScrolling = false;
    private boolean transformComplete = false;
    private boolean isPad;
    private boolean inEditing;
    /**
     * Main-looper handler. Message 1 carries an item view to fade in, and the handler also runs
     * the delayed scroll, reset and blur tasks. onDestroyView removes everything queued on it.
     */
    private final Handler uiHandler;
    private FreeformStateObserver freeformStateObserver;
    private final MemoryDeleter.OnDeleteMemoriesResultListener deleteResultCallback;
    private boolean isSooCallback;
    private ConfigManager.FoldStatusListener foldStatusListener;
    private String selectedGroupKey;
    /**
     * Shared order for all three lists: newest sortTime first, then the higher summary type.
     */
    Comparator<MemoryInfoBean> memoryComparator;
    private ResultCallback resultCallback;
    /**
     * Fold state last handled. Only a different value triggers the layout rebuild in
     * foldStatusListener.
     */
    private int currentFoldState;
    /**
     * Whether the adapter's menu was showing when the fold state changed, captured just before it
     * is dismissed.
     */
    private boolean menuShownBeforeFold;
    private VFastNestedScrollView scrollView;
    private BigMainHeadTitle.OpenMemoryViewCloseListener headTitleListener;
    private LinearLayout tabContainer;
    private CategoryTabLayout categoryTabs;
    private TextView emptyText;
    private g_2 tipDialog;
    private BlurNavigationBarLayout navigationBar;
    private ImageView arrowIcon;
    private boolean viewInitialized = false;
    private boolean firstLoadDone = false;
    private boolean refreshRequested;
    private boolean reloadRequested;
    private FreeformStateObserver freeformObserver;
    private final EditControlHost.OnDeleteListener deleteMemoryCallback;
    private final TopMemoryHelper.OnTopChangedListener actionResultCallback;
    private final TopMemoryHelper.OnTopChangedListener cancelTopResultCallback;
    private boolean layoutRefreshed;
    /**
     * Tab name joined with the filtered count at the last isTabDataChanged call. It starts empty,
     * so the first call reports a change.
     */
    private String lastTabValue;
    private final Runnable delayedTask;

    private BubbleWindow mAdapterHelper;
    private String mSelectedGuid;
    private int mCurrentOrientation;
    private MemoryAdapter mAdapterTop;
    private DrawPointsMapView mSmartClassifyNoResultDrawView;
    private VButton mSmartClassifyBtn;
    private LinearLayout mBottomBlurView;
    private EmptyRecycleView mRecycleViewTop;
    private ConstraintLayout mEmptyViewContainer;
    private String mSelectedTabName;
    private TextView mHeadTips;
    private LinearLayout mAllContentEmptyLayout;
    private LinearLayout mClassifyEmptyLayout;
    private View mTopView;
    private TextView mSmartClassifyNoResultTextView;
    /**
     * Latest staggered-layout check. A new schedule removes the previous one before posting, so
     * only one check is queued at a time.
     */
    private Runnable mPendingRunnable;
    private BlurNavigationBarLayout mBlurBottomNavView;
    private TextView mSmartClassifyNoResultSubTextView;
    private LottieAnimationView mSmartClassifyNoneLottieView;
    private boolean mEditMode;
    private ImageView mBackButton;
    private ImageView mHeaderArrowCursor;
    /**
     * Together with mIsFiltered, forces updateEmptyLayout to rebuild the empty page even when the
     * tab and count are unchanged. Both are cleared at the end of that method.
     */
    private boolean mIsFilter = false;
    private boolean mIsFiltered = false;
    private final Map<String, String> mTabList = new LinkedHashMap<>();
    /**
     * Used as the retry counter of scheduleStaggeredLayoutCheck. It counts from 0 to 3 and is
     * reset after each check that finishes.
     */
    private int mSelectedTab = 0;
    private boolean mFirstLoadHandled;
    private String mSource;
    private Runnable mRefreshBannerAssistRunnable;
    /**
     * Created on the first refreshAwarenessData call. That method queries only while this is null,
     * so the query runs at most once per fragment.
     */
    private ResultCallback mQueryResultCallback;
    private ImageView extraIcon;
    /**
     * Id the toolbar assigns to the more item in initToolbar. onToolbarMenuItemClick and
     * showNodeClickBubble use it to find that item.
     */
    private int moreMenuId;
    private float slipTranslationX;
    private TextView titleView;
    private int lastOffset;
    private TextView descView;
    /**
     * Memory guide decision used by shouldShowMemoryGuide. showMemoryGuide sets it to 1 once the
     * dialog is shown.
     */
    int layoutState;
    private g_2 openMemorySwitchDialog;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private boolean isFiltered = false;
    private String launchSource;

    private static final Runnable refreshRunnable = RecommendedMemoryFragment::runRefreshTask;
    private SlideItemAnimator itemAnimator;
    private int searchMenuId;
    private FilterBean[] cachedFilterBeans;
    private StaggeredGridLayoutManager layoutManager;
    private ItemPopupMenu popupMenu;
    private DrawPointsMapView mapView;
    private BlurHost barHost;
    private EmptyRecycleView allRecyclerView;
    private ConstraintLayout mClMemoryTop;
    private View contentView;
    private int tempCount;
    private TextView headerRecordCount;
    private VFastNestedScrollView delegateScrollView;
    private LinearLayout headerContainer;
    private LinearLayout anchorViewsContainer;
    private g_2 secondaryDialog;
    private ImageView iconView;
    private boolean mIsFiltering = false;
    private List<MemoryInfoBean> mSafeBoxList = new ArrayList<>();
    private boolean mNeedDiffUpdate = true;
    private long mAieMemoryId = -1L;
    /**
     * Set when a smooth scroll to a target starts. The scroll listener clears it as soon as the
     * list is dragged or comes to rest.
     */
    private boolean scrollingToTarget = false;
    private boolean needSmoothScroll = false;
    private boolean listScrolling;
    /**
     * Set by a toolbar title click. onScrolled refreshes the blur once the offset drops below 24
     * dp and then clears it, and an idle list clears it too.
     */
    private boolean titleClickScrolling;
    private Runnable pendingRunnable;
    /**
     * Slide animator of the main list. Tab switches and deletes remove it from the list, and
     * restoreItemAnimator and onResumeRecyclerPost put it back.
     */
    private SlideItemAnimator listItemAnimator;
    private BubbleWindow sceneBubble;
    private ItemPopupMenu shownPopupMenu;
    private boolean bannerShown;
    private CategoryTabLayout.OnCategorySelectListener categoryCallback;
    private boolean flagE0;
    private FreeformStateObserver eventObserver;
    private boolean pendingRefresh;
    /**
     * When true, shouldShowMemoryGuide settles on 1, so the guide dialog is not chosen.
     */
    private boolean dragEnabled;
    /**
     * Filter bar state from onFilterSwitched, passed to the item decoration through setEditMode.
     */
    private boolean filterBarShown;
    /**
     * isLoaded returns it. While it is true, handler message 1 plays no fade.
     */
    private boolean loaded;
    private ImageView backgroundImage;
    private boolean isShowEmpty;
    /**
     * Last delete confirmation dialog. onDestroyView dismisses it if it is still showing.
     */
    protected g_2 shownDeleteDialog;
    private g_2 dialog1;
    private boolean isFiltering = false;
    private ImageView topContentArrow;
    private int navBarHeight;
    private VBlurLinearLayout blurLayout;
    private boolean userVisible;
    private EmptyRecycleView topRecyclerView;
    private ConstraintLayout topLayout;
    private View topContentView;
    private LinearLayout filterContainer;
    private BlurNavigationBarLayout bottomBlurBar;
    private ImageView topInfoIcon;
    private ImageView topArrowIcon;
    private String filterText = "";
    private boolean showGraphBubble = false;
    private String selectedTabName;

    @RxBus.Subscribe
    public void onMemoryEvent(MemoryEvent event) {
        LogUtils.logInfo("RecommendedMemoryFragment", "onMemoryEvent eventType==" + event.getType());
        // Type 9 is dropped before anything else, so it does not even reset the update flags.
        if ((event.getType() == 9)) {
            return;
        }
        // Every other type starts with needDiffUpdate true. Only type 17 turns it off again in the
        // last branch, so a skipped diff lasts for one reload at most.
        resetUpdateFlags();

        // Type 0 pins a memory. The list's own bean is updated rather than the event's copy, so
        // memoryInfoList, filteredList and topMemoryList keep sharing one object.
        if ((event.getType() == 0)) {
            MemoryInfoBean newMemoryInfoBean = event.getMemoryInfo();
            if ((newMemoryInfoBean == null)
                    || (emptyLayout == null)
                    || (recyclerView == null)) {
                return;
            }
            int position = newMemoryInfoBean.getPositionInList(memoryInfoList);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_TOP position = " + position);
            if (position < 0) {
                return;
            }
            MemoryInfoBean memoryInfoBean = memoryInfoList.get(position);
            if (memoryInfoBean == null) {
                return;
            }

            // An empty top list means applyFilterResult collapsed the strip to 1 px with zero
            // alpha and scale. It is restored here before the first pin is inserted. The height is
            // the strip content plus 67 dp and 12 dp; at a density of 2, 300 px becomes 300 + 134
            // + 24 = 458 px.
            if (topMemoryList.isEmpty()) {
                if ((emptyLayout.getVisibility() != View.VISIBLE)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
                int newHeight = topAdapter.getContentHeight() + DensityUtils.dp2px(67.0F) + DensityUtils.dp2px(12.0F);
                if (layoutParams.height != newHeight) {
                    layoutParams.height = newHeight;
                    emptyLayout.setLayoutParams(layoutParams);
                }

                if (emptyLayout.getAlpha() != 1) {
                    emptyLayout.setAlpha(1f);
                }
                if (emptyLayout.getScaleX() != 1) {
                    emptyLayout.setScaleX(1f);
                }
                if (emptyLayout.getScaleY() != 1) {
                    emptyLayout.setScaleY(1f);
                }
            }
            int topPosition = topMemoryList.indexOf(memoryInfoBean);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_TOP topPosition = " + topPosition);
            memoryInfoBean.setIsTop(true);
            memoryInfoBean.setAttachmentInfoList(newMemoryInfoBean.getAttachmentInfoList());
            // The bean is added only when it is not in the strip yet. The index is looked up after
            // sorting, so the insert notification matches where the comparator placed it.
            if ((topPosition < 0)) {
                topMemoryList.add(memoryInfoBean);
                topMemoryList.sort(memoryComparator);
                topAdapter.notifyItemInserted(topMemoryList.indexOf(memoryInfoBean));
            }
            int positionFilter = filteredList.indexOf(memoryInfoBean);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_TOP positionFilter = " + positionFilter);
            RecyclerView.ViewHolder holderTop = recyclerView.findViewHolderForAdapterPosition(positionFilter);
            // When the row's holder is a MemoryAdapter.ItemHolder, top and item state are
            // bound on it directly. Any other result falls back to notifyItemChanged.
            if (holderTop instanceof MemoryAdapter.ItemHolder) {
                adapter.bindTopState(((MemoryAdapter.ItemHolder) holderTop), memoryInfoBean);
                adapter.bindItemState(((MemoryAdapter.ItemHolder) holderTop), memoryInfoBean);
            } else {
                adapter.notifyItemChanged(positionFilter);
            }
            // The decoration reads whether any pinned item exists, so it must be refreshed after
            // the strip changes.
            refreshItemDecoration();
        } else if (event.getType() == 1) {
            String guid = event.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            MemoryInfoBean memoryInfoBean = null;
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    memoryInfoBean = bean;
                    break;
                }
            }
            if (memoryInfoBean == null) {
                return;
            }
            memoryInfoBean.setIsTop(false);
            int positionFilter = filteredList.indexOf(memoryInfoBean);
            LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_CANCEL_TOP positionFilter = " + positionFilter);
            if (positionFilter < 0) {
                return;
            }

            // Position 0 is the placeholder, so only real rows are rebound. When no holder is
            // bound, the row picks up the new state at its next bind.
            if (positionFilter >= 1) {
                RecyclerView.ViewHolder holderCancel = recyclerView.findViewHolderForAdapterPosition(positionFilter);
                if (holderCancel instanceof MemoryAdapter.ItemHolder) {
                    adapter.bindTopState(((MemoryAdapter.ItemHolder) holderCancel), memoryInfoBean);
                    adapter.bindItemState(((MemoryAdapter.ItemHolder) holderCancel), memoryInfoBean);
                }
            }
            int topPosition = topMemoryList.indexOf(memoryInfoBean);
            if ((topPosition >= 0)) {
                topMemoryList.remove(memoryInfoBean);
                topAdapter.notifyItemRemoved(topPosition);
            }
            refreshItemDecoration();
        } else if (event.getType() == 2) {
            String guid = event.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            int removePosition = -1;
            MemoryInfoBean removeInfo = null;
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    removePosition = i;
                    removeInfo = bean;
                    break;
                }
            }
            if (removeInfo != null) {
                memoryInfoList.remove(removePosition);
                int topPosition = topMemoryList.indexOf(removeInfo);
                if ((topPosition >= 0)) {
                    topMemoryList.remove(removeInfo);
                    topAdapter.notifyItemRemoved(topPosition);
                }

                int positionFilter = filteredList.indexOf(removeInfo);
                LogUtils.logInfo("RecommendedMemoryFragment", "EVENT_TYPE_DELETE position = " + positionFilter);
                if ((positionFilter >= 0)) {
                    filteredList.remove(positionFilter);
                    // A size of 1 leaves only the placeholder. The list is then refiltered, so the
                    // empty page replaces it instead of a single removal. Otherwise a staggered
                    // grid gets its decorations invalidated, because removing one card shifts the
                    // spans of the cards after it.
                    if ((filteredList.size() == 1)) {
                        handleFilterData(cardItemsCache, false);
                    } else {
                        adapter.notifyItemRemoved(positionFilter);
                        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                            recyclerView.invalidateItemDecorations();
                        }
                    }
                }
            }

            // Enables the search menu item only while memoryInfoList still has entries.
            updateToolbarCount();
        } else if (event.getType() == 4) {
            String guid = event.getGuid();
            MemoryInfoBean be = null;
            for (int i = 0; i < filteredList.size(); i++) {
                MemoryInfoBean bean = filteredList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    be = bean;
                    break;
                }
            }
            if (be != null) {
                be.setMoodId(event.getUpdateTime());
                int position = filteredList.indexOf(be);
                adapter.notifyItemChanged(position);
                int topPosition = topMemoryList.indexOf(be);
                topAdapter.notifyItemChanged(topPosition);
            }
        } else if (event.getType() == 5) {
            String guid = event.getGuid();
            MemoryInfoBean be = null;
            for (int i = 0; i < topMemoryList.size(); i++) {
                MemoryInfoBean bean = topMemoryList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    be = bean;
                    break;
                }
            }
            if (be != null) {
                be.setMoodId(event.getUpdateTime());
                int position = topMemoryList.indexOf(be);
                topAdapter.notifyItemChanged(position);
            }
        } else if (event.getType() == 6) {
            String guid = event.getGuid();
            MemoryInfoBean be = null;
            for (int i = 0; i < filteredList.size(); i++) {
                MemoryInfoBean bean = filteredList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    be = bean;
                    break;
                }
            }
            if (be != null) {
                be.setAssociationStatus(1);
                int position = filteredList.indexOf(be);
                adapter.notifyItemChanged(position);
                updateToolbarCount();
            }
        } else if (event.getType() == 7) {
            MemoryInfoBean newMemoryInfoBean = event.getMemoryInfo();
            if ((newMemoryInfoBean == null)
                    || StringUtil.isEmpty(newMemoryInfoBean.getGuid())
                    || (categoryTabLayout == null)) {
                return;
            }
            String guid = newMemoryInfoBean.getGuid();
            MemoryInfoBean memoryInfoBean = null;
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (bean == null) continue;
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    bean.setMemoryClassification(newMemoryInfoBean.getMemoryClassification());
                    bean.setLabel(newMemoryInfoBean.getLabel());
                    bean.setTitle(newMemoryInfoBean.getTitle());
                    bean.setExtraData(newMemoryInfoBean.getExtraData());
                    memoryInfoBean = bean;
                }
            }
            if (memoryInfoBean == null)
                return;
            LogUtils.logInfo("RecommendedMemoryFragment", "update_classification_label guid = " + guid);
            String category = categoryTabLayout.getCurrentSelectedName();
            // A row moves out of view when the current tab is neither All nor the tab of the new
            // classification. Otherwise it is inserted, or scrolled to and refreshed.
            if (!ResourceUtils.getString(R.string.all_content).equals(category)
                    && !category.equals(EditControl.getClassificationName(newMemoryInfoBean.getMemoryClassificationValue()))) {
                // 当前类别不是全部和目标类别，删除该值对应的item
                int position = filteredList.indexOf(memoryInfoBean);
                if ((position >= 0)) {
                    filteredList.remove(position);
                    adapter.notifyItemRemoved(position);
                    updateToolbarCount();
                }
                int topPosition = -1;
                for (int i = 0; i < topMemoryList.size(); i++) {
                    MemoryInfoBean bean = topMemoryList.get(i);
                    if (bean == null) continue;
                    if (TextUtils.equals(bean.getGuid(), guid)) {
                        topPosition = i;
                        break;
                    }
                }
                if ((topPosition >= 0)) {
                    topMemoryList.remove(topPosition);
                    topAdapter.notifyItemRemoved(topPosition);
                }
            } else {
                // 当前类别是全部或者目标类别，插入或更新该值对应的item
                int position = filteredList.indexOf(memoryInfoBean);
                if (position < 0) {
                    filteredList.add(memoryInfoBean);
                    filteredList.sort(memoryComparator);
                    adapter.notifyItemInserted(filteredList.indexOf(memoryInfoBean));
                    LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryFilterList add guid :" + memoryInfoBean.getGuid());
                    updateToolbarCount();
                } else {
                    // The scroll happens only when the user has not scrolled the list and the row
                    // cannot be highlighted where it is. The rebind is delayed by 200 ms so it
                    // runs after that scroll; refreshItemAfterClassify checks the index again,
                    // because the list may have shrunk meanwhile.
                    if (!recyclerView.getScrolledByUser() && !shouldShowHint(position)) {
                        recyclerView.scrollToPosition(position);
                    }
                    ThreadUtils.postUiDelayed(() -> refreshItemAfterClassify(position), 200L);
                }
                // 更新置顶列表
                if (memoryInfoBean.getIsTop()) {
                    int topPosition = -1;
                    for (int i = 0; i < topMemoryList.size(); i++) {
                        MemoryInfoBean bean = topMemoryList.get(i);
                        if (bean == null) continue;
                        if (TextUtils.equals(bean.getGuid(), guid)) {
                            topPosition = i;
                            break;
                        }
                    }
                    LogUtils.logInfo("RecommendedMemoryFragment", "update_classification_label  topPosition=" + topPosition);
                    if (topPosition < 0) {
                        topMemoryList.add(memoryInfoBean);
                        topMemoryList.sort(memoryComparator);
                        topAdapter.notifyItemInserted(topMemoryList.indexOf(memoryInfoBean));
                    } else {
                        // Removing and re-adding the bean re-sorts it. A move is notified only
                        // when the sorted index changed, and the row is then rebound at its new
                        // index.
                        topMemoryList.remove(topPosition);
                        topMemoryList.add(memoryInfoBean);
                        topMemoryList.sort(memoryComparator);
                        int newTopPosition = topMemoryList.indexOf(memoryInfoBean);
                        if (newTopPosition != topPosition) {
                            topAdapter.notifyItemMoved(topPosition, newTopPosition);
                        }
                        topAdapter.notifyItemChanged(newTopPosition);
                    }
                }
            }

            // pendingGuid lets refreshCategoryTabs find the bean whose value has no tab yet.
            // Clearing it afterwards keeps a later handleFilterData from scrolling to that bean.
            if (!categoryGroupMap.containsValue(memoryInfoBean.getMemoryClassificationValue())
                    && !("0".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "1".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "301".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "302".equals(memoryInfoBean.getMemoryClassificationValue())
                    || "303".equals(memoryInfoBean.getMemoryClassificationValue()))) {
                // tab栏重新加载tab列表
                pendingGuid = guid;
                refreshCategoryTabs();
                pendingGuid = null;
            }
            if (!newMemoryInfoBean.getExtraData().isEmpty() && event.isFinished()) {
                NoteHelper.getInstance().handleNote(getActivity(), newMemoryInfoBean.getGuid(), newMemoryInfoBean.getTitle(), newMemoryInfoBean.getNote());
            }
        } else if (event.getType() == 8) {
            handleDataEvent(event);
        } else if (event.getType() == 10) {

            MemoryInfoBean newMemoryInfoBean = event.getMemoryInfo();
            if (newMemoryInfoBean == null) {
                return;
            }
            MemoryInfoBean memoryInfoBean = null;
            for (int i = 0; i < memoryInfoList.size(); i++) {
                MemoryInfoBean bean = memoryInfoList.get(i);
                if (TextUtils.equals(newMemoryInfoBean.getGuid(), bean.getGuid())) {
                    memoryInfoBean = bean;
                    break;
                }
            }
            if (memoryInfoBean == null) {
                handleDataEvent(event);
                return;
            }
            memoryInfoList.remove(memoryInfoBean);
            memoryInfoList.add(newMemoryInfoBean);
            memoryInfoList.sort(memoryComparator);

            // On any tab but the first, pendingGuid lets the next handleFilterData find the new
            // bean and scroll to it. The first tab is also selected.
            if (categoryTabLayout.getDefaultSelectedPosition() != 0) {
                pendingGuid = newMemoryInfoBean.getGuid();
                categoryTabLayout.setDefaultSelectedPosition(0);
            } else {
                // On the first tab, the new instance takes the old one's place in sorted order.
                // The old row is notified as moved when its index changed, and then rebound; a
                // bean that was not shown is notified as inserted.
                int oldPosition = filteredList.indexOf(memoryInfoBean);
                if ((oldPosition >= 0)) {
                    filteredList.remove(memoryInfoBean);
                }
                filteredList.add(newMemoryInfoBean);
                filteredList.sort(memoryComparator);
                int position = filteredList.indexOf(newMemoryInfoBean);
                if (oldPosition < 0) {
                    adapter.notifyItemInserted(position);
                } else {
                    if (oldPosition != position) {
                        adapter.notifyItemMoved(oldPosition, position);
                    }
                    adapter.notifyItemChanged(position);
                }
                updateToolbarCount();
                recyclerView.smoothScrollToPosition(position);
            }

            // The strip keeps its order: the new instance goes into the old slot without sorting,
            // and only that slot is rebound.
            int topPosition = -1;
            for (int i = 0; i < topMemoryList.size(); i++) {
                MemoryInfoBean bean = topMemoryList.get(i);
                if (TextUtils.equals(newMemoryInfoBean.getGuid(), bean.getGuid())) {
                    topPosition = i;
                    break;
                }
            }
            if ((topPosition >= 0)) {
                topMemoryList.remove(topPosition);
                topMemoryList.add(topPosition, newMemoryInfoBean);
                topAdapter.notifyItemChanged(topPosition);
            }
        } else if (event.getType() == 11) {
            String sortKey = event.getSortKey();
            if ((categoryGroupMap.containsKey(sortKey))) {
                return;
            }
            if ((categoryGroupMap.containsKey(ResourceUtils.getString(R.string.collect_group_non_group)))) {
                categoryTabLayout.removeTabsByName(new ArrayList<>(Collections.singletonList(EditControl.getClassificationName("0"))));
                categoryTabLayout.addCategory(sortKey);
                categoryTabLayout.addCategory(EditControl.getClassificationName("0"));
                categoryGroupMap.remove(ResourceUtils.getString(R.string.collect_group_non_group));
                categoryGroupMap.put(event.getSortKey(), event.getGroupName());
                categoryGroupMap.put(ResourceUtils.getString(R.string.collect_group_non_group), "0");
            } else {
                categoryTabLayout.addCategory(sortKey);
                categoryGroupMap.put(event.getSortKey(), event.getGroupName());
            }
            EditControl.saveGlobalTabMap(categoryGroupMap);
        } else if (event.getType() == 12) {
            List<String> attachmentNames = event.getAttachmentNames();
            List<Integer> positions = new ArrayList<>();
            // Counting while iterating turns each map entry into its tab index, because the map's
            // order equals the tab order. For example, entries All, X, Y with Y deleted give
            // position 2.
            int i = 0;
            for (Map.Entry<String, String> entry : categoryGroupMap.entrySet()) {
                if (attachmentNames.contains(entry.getValue())) {
                    positions.add(i);
                }
                i++;
            }
            if (positions.isEmpty()) {
                return;
            }
            // 当前选中的 tab 被删除时，回到第一个 tab
            boolean needResetHint = false;
            if (positions.contains(categoryTabLayout.getTabLayout().getSelectedTabPosition())) {
                needResetHint = true;
            }

            List<String> deletedTabs = categoryTabLayout.removeTabsAt(positions);
            for (String deletedTab : deletedTabs) {
                categoryGroupMap.remove(deletedTab);
            }
            EditControl.saveGlobalTabMap(categoryGroupMap);
            boolean isEditable = event.isEditable();
            List<MemoryInfoBean> list = event.getSelectedList();
            if ((list != null) && !list.isEmpty()) {
                // When editable, the group's memories are deleted. intersectByGuid returns the
                // instances held in memoryInfoList, so removeAll and the position lookups work on
                // the list's own objects, while the strip is matched by guid directly.
                if (isEditable) {
                    resetUpdateFlags();
                    List<MemoryInfoBean> retainedList =
                            intersectByGuid(list, memoryInfoList);
                    batchDeleteMainAdapterListData(retainedList);
                    batchDeleteAdapterItems(list, topAdapter, topMemoryList);
                    recyclerView.post(() -> refreshAfterGroupDelete());
                    updateToolbarCount();
                } else {
                    for (int j = adapter.getItemCount() - 1; j > 0; j--) {
                        MemoryInfoBean memoryInfo = adapter.getItem(j);
                        if (!EditControl.presetClassifications.containsKey(memoryInfo.getMemoryClassificationValue())) {
                            memoryInfo.setMemoryClassificationUpdate("0");
                            adapter.notifyItemChanged(j);
                        }
                    }
                    for (int j = 0; memoryInfoList != null && j < memoryInfoList.size(); j++) {
                        MemoryInfoBean info = memoryInfoList.get(j);
                        if (!EditControl.presetClassifications.containsKey(info.getMemoryClassificationValue())) {
                            info.setMemoryClassificationUpdate("0");
                        }
                    }
                }
            }
            // Reselecting the first tab refilters, so rows of the deleted tab leave the list.
            if (needResetHint) {
                categoryTabLayout.setDefaultSelectedPosition(0);
            }
        } else if (event.getType() == 13) {
            String tag = event.getTag();
            int index = 0;
            for (Map.Entry<String, String> entry : categoryGroupMap.entrySet()) {
                if (StringUtil.equals(tag, entry.getValue())) {
                    categoryTabLayout.setDefaultSelectedPosition(index);
                    return;
                }
                index++;
            }
            categoryTabLayout.setDefaultSelectedPosition(0);
        } else if (event.getType() == 14) {
            categoryTabLayout.renameTab(event.getContent(), event.getSortKey());
            // The renamed entry keeps its place in the map, so the map's order stays the tabs'
            // order, and the remembered map follows the rename.
            Map<String, String> renamedMap = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : categoryGroupMap.entrySet()) {
                renamedMap.put(StringUtil.equals(entry.getKey(), event.getContent()) ? event.getSortKey() : entry.getKey(), entry.getValue());
            }
            categoryGroupMap.clear();
            categoryGroupMap.putAll(renamedMap);
            EditControl.saveGlobalTabMap(categoryGroupMap);
            dataSource.loadMemories();
            adapter.refreshAll();
        } else if (event.getType() == 15) {
            changeMemoryCategory(event.getMemoryInfoList(), event.getSortKey());
        } else if ((event.getType() == 16)) {
            updateClassification(event.getMemoryInfo(), event.getSortKey(), event.getPageIndex());
            if (!categoryGroupMap.containsValue(event.getMemoryInfo().getMemoryClassificationValue())
                    && !("0".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "1".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "301".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "302".equals(event.getMemoryInfo().getMemoryClassificationValue())
                    || "303".equals(event.getMemoryInfo().getMemoryClassificationValue()))) {
                // tab栏重新加载tab列表
                pendingGuid = event.getMemoryInfo().getGuid();
                refreshCategoryTabs();
                pendingGuid = null;
            }
        } else {
            // Any other type reloads from the data source. pendingGuid lets the reload scroll to
            // the event's memory, and type 17 also skips the diff for that reload.
            if (event.getType() == 17) {
                needDiffUpdate = false;
            }
            pendingGuid = event.getGuid();
            dataSource.loadMemories();
        }
    }

    private void resetUpdateFlags() {
        refreshRequested = false;
        reloadRequested = false;
        needDiffUpdate = true;
    }

    @RxBus.Subscribe
    public void onMemoryEvent(ClassificationEvent event) {
        if (event.getMemoryInfo() == null) {
            return;
        } else {
            StatisticsReporter.reportClassificationEvent(event.getExtra(), String.valueOf(event.getMemoryInfo().getAieMemoryId()),
                    String.valueOf(event.getTimestamp()), event.getLabel(), event.getSummary(),
                    event.getCategory(), event.getSource());
        }
    }

    public RecommendedMemoryFragment() {
        // Both flags start false; resetUpdateFlags clears them again at each handled memory event.
        refreshRequested = false;
        reloadRequested = false;
        // Plays the pending item animation once the list is idle
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 carries an item view to fade in. The fade is dropped while a row is
                // slid open, while loaded is true, or while the list is slipping. Slides and touch
                // up or cancel remove pending message 1, so a touch cancels a queued fade.
                if (msg.what == 1) {
                    if (!(msg.obj instanceof View)) {
                        return;
                    }
                    if (null != sideSlipHelper && !sideSlipHelper.isStateNormal()) {
                        LogUtils.logInfo("RecommendedMemoryFragment", "ListAnimatorManager is not state normal");
                        return;
                    }
                    if (isLoaded() || recyclerView.isSlipping()) {
                        return;
                    }
                    playItemAnimation((View) msg.obj);
                    adapter.markAnimationPlayed();
                }
            }
        };
        // Each freeform callback acts only when the event's task id is this activity's task. The
        // work runs on the UI thread, where the views may be touched.
        freeformObserver = new FreeformStateObserver(new FreeformStateObserver.FreeformStateCallback() {
            @Override
            public void onVivoFreeformRemove(boolean inFreeform, int taskId) {
                LogUtils.logInfo("RecommendedMemoryFragment", "onVivoFreeformRemove:" + inFreeform);
                if (getActivity() == null || getActivity().getTaskId() != taskId) {
                    return;
                }
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        scrollHelper.J();
                        if (blurNavBar != null && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                            blurNavBar.post(() -> setRecyclerViewPaddingTop(false));
                        }
                    }
                });
            }

            @Override
            public void onVivoFreeformAdd(boolean inFreeform, int taskId) {
                LogUtils.logError("RecommendedMemoryFragment", "onVivoFreeformAdd:" + inFreeform);
                if (getActivity() == null || getActivity().getTaskId() != taskId) {
                    return;
                }
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        scrollHelper.J();
                    }
                });
            }

            @Override
            public void onVivoFreeformAdded(boolean inFreeform, int taskId) {
                LogUtils.logWarn("RecommendedMemoryFragment", "onVivoFreeformAdded:" + inFreeform);
                if (getActivity() == null || getActivity().getTaskId() != taskId) {
                    return;
                }
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Entering freeform rebuilds the grid, because getSpanCount returns 1 in
                        // multi-window mode. The bars, the top blur and the strip's item count are
                        // then refreshed for the new width.
                        setupLayoutManager();
                        blurNavBar.refreshNavLayout(true);
                        navigationBar.refreshNavLayoutWithFlag(false);
                        refreshTopViewBlur();
                        onMemoryTopAdapterReset();
                        adapter.setFreeformMode(true);
                    }
                });
            }

            @Override
            public void onVivoFreeformRemoved(boolean inFreeform, int taskId) {
                LogUtils.logError("RecommendedMemoryFragment", "onVivoFreeformRemoved:" + inFreeform);
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Here the task check runs inside the posted task, so it sees the activity
                        // as it is when the task runs.
                        if (getActivity() == null || getActivity().getTaskId() != taskId) {
                            return;
                        }
                        setupLayoutManager();
                        blurNavBar.refreshNavLayout(false);
                        navigationBar.refreshNavLayoutWithFlag(false);
                        refreshTopViewBlur();
                        onMemoryTopAdapterReset();
                        adapter.setFreeformMode(false);
                        if (blurNavBar != null && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                            blurNavBar.post(() -> setRecyclerViewPaddingTop(false));
                        }
                    }
                });
            }
        });
        eventObserver = freeformObserver;
        deleteMemoryCallback = (memoryInfo, checked) -> onDeleteResult(memoryInfo, checked);
        // On success the deleted beans leave all three lists, and each one is reported to the AI
        // engine as deleted. Edit mode is exited and the toolbar count is refreshed whether or not
        // the delete succeeded.
        deleteResultCallback = new MemoryDeleter.OnDeleteMemoriesResultListener() {
            @Override
            public void onDeleteMemoriesResult(List<MemoryInfoBean> data, boolean isSuccess) {
                if (isSuccess) {
                    clearMemoryState();
                    bubbleWindow = BubbleHelper.createBubble(activity, getFirstToolbarMenuItem());
                    batchDeleteMainAdapterListData(data);

                    data.forEach(item -> {
                        if (item.getIsTop() && topMemoryList.contains(item)) {
                            int position = topMemoryList.indexOf(item);
                            topMemoryList.remove(item);
                            topAdapter.notifyItemRemoved(position);
                        }
                        // Report deletion to AI engine
                        MemoryOpReporter.report(item, OpType.DELETE);
                    });
                    // Posted so the emptiness check runs after the list has handled the removals;
                    // the top bar blur is updated only when the page ended up empty.
                    recyclerView.post(() -> {
                        if (isMemoryListEmpty() && refreshLayout.getVisibility() == View.VISIBLE) {
                            updateTopBarBlur();
                        }
                    });
                }
                exitEditMode();
                updateToolbarCount();
            }
        };
        actionResultCallback = (memoryInfo, checked, isTop) -> onTopResult(memoryInfo, checked);
        // Runs only for a successful unpin of a non-null bean. The animation plays only while the
        // bean is in the shown list; its end callback rebinds the row when the current tab is All
        // or the bean's own tab, and then ends the cancel-top animating state.
        cancelTopResultCallback = new TopMemoryHelper.OnTopChangedListener() {
            @Override
            public void onTopChanged(MemoryInfoBean memoryInfo, boolean checked, boolean isSelectAll) {
                if (checked && memoryInfo != null) {
                    if (adapter != null) {
                        adapter.setCancelTopAnimating(true);
                    }
                    int position = memoryInfo.getPositionInList(filteredList);
                    if (position != -1) {
                        TabStatistics.playCancelTopAnimation(activity, contentContainer, recyclerView, position, emptyLayout, allRecycler, arrowIcon, contentArrow, subtitleText, backImage,
                                () -> updateTopBarBlur(), () -> {
                                    if (adapter == null || categoryTabs == null) {
                                        return;
                                    }
                                    if (TextUtils.equals(categoryTabs.getCurrentSelectedName(), EditControl.getClassificationName(memoryInfo.getMemoryClassificationValue())) ||
                                            ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())) {
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        if (holder instanceof MemoryAdapter.ItemHolder) {
                                            LogUtils.logInfo("RecommendedMemoryFragment", "onCancelTopResultListener setTopState");
                                            MemoryAdapter.ItemHolder itemHolder = (MemoryAdapter.ItemHolder) holder;
                                            adapter.setTopState(itemHolder, memoryInfo);
                                        } else {
                                            LogUtils.logInfo("RecommendedMemoryFragment", "onCancelTopResultListener notifyItemChanged");
                                            adapter.notifyItemChanged(position);
                                        }
                                    }

                                    adapter.setCancelTopAnimating(false);
                                    updateTopMemoryVisibility();
                                }, isSelectAll);
                    }
                    // The bean in memoryInfoList is marked not pinned, and a search result event
                    // with code 0 is posted.
                    int index = memoryInfo.getPositionInList(memoryInfoList);
                    if (index != -1) {
                        MemoryInfoBean rawItem = memoryInfoList.get(index);
                        rawItem.setIsTop(false);
                        RxBus.get().post(new MemorySearchOptResultEvent(0, rawItem));
                    }
                }
            }
        };
        layoutRefreshed = false;
        // Orientation and responsive paddings are refreshed on every fold callback. The grid, the
        // blur and the menus are rebuilt only when the state differs from currentFoldState.
        foldStatusListener = new FoldStateHelper.FoldStatusListener() {
            @Override
            public void onFoldStatusChange(int state) {
                updateOrientation(getResources().getConfiguration().orientation, true);
                refreshResponsiveLayout();
                LogUtils.logInfo("RecommendedMemoryFragment",
                        "onFoldStatusChange mCurrentState = " + currentFoldState + "; state = " + state);
                if (currentFoldState != state) {
                    setupLayoutManager();
                    scrollHelper.J();
                    currentFoldState = state;
                    refreshTopViewBlur();
                    // After 200 ms the bottom bar is shown with the page background only while a
                    // row is slid open, and is hidden otherwise.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigationBar.setBlurAlpha(1.0F);
                            if (sideSlipHelper.isSlideOpened()) {
                                navigationBar.setVisibility(View.VISIBLE);
                                navigationBar.setBackgroundColorResId(R.color.page_background_color);
                            } else {
                                navigationBar.setVisibility(View.GONE);
                            }
                            updateTopBarBlur();
                            navigationBar.refreshNavLayoutWithFlag(false);
                        }
                    }, 200L);
                    onMemoryTopAdapterReset();
                    // The adapter's menu state is recorded just before it is dismissed.
                    menuShownBeforeFold = adapter.getMenuHelper().isShowing();
                    adapter.getMenuHelper().dismiss();
                }
            }
        };
        // Starts empty, so the first isTabDataChanged call reports a change: a tab name joined
        // with a count is never empty.
        lastTabValue = "";
        delayedTask = () -> loadMemoryData();
        memoryComparator = (first, second) -> compareMemories(first, second);
    }

    /**
     * AIE was still running 10 s after the resume: the page reloads what it has produced so far.
     */
    private static void runRefreshTask() {
        // A refresh that runs after the fragment is gone finds null and does nothing.
        RecommendedMemoryFragment fragment = instanceRef.get();
        if (fragment != null) {
            fragment.loadMemoryData();
        }
    }

    /**
     * Fades the row in from fully transparent over 500 ms.
     */
    private void playItemAnimation(View itemView) {
        itemView.setAlpha(0.0F);
        itemView.animate().alpha(1.0F).setDuration(500L).start();
    }

    private void updateTopMemoryVisibility() {
        ViewVisibilityUtils.setVisibility(mClMemoryTop, topMemoryList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Clearing the animation's tag makes updateEmptyLayout replay the animation, because it
     * replays only when the tag differs from the tab name.
     */
    private void refreshIntelligentMemoryTab() {
        if (categoryTabs != null
                && ResourceUtils.getString(R.string.classification_intelligent_memory).equals(categoryTabs.getCurrentSelectedName())) {
            View view = animationView;
            if (view != null) {
                view.setTag(null);
            }
            updateEmptyLayout(isIntelligentMemoryEmpty());
        }
    }

    /**
     * Works only while the memory tab is the selected page. When tips are off the banner is
     * hidden. When the guide is due the guide dialog is shown instead of the banner. Otherwise the
     * banner shows only if the recommend tip is due and at least one memory has the intelligent
     * classification.
     */
    private void updateOpenTipState() {
        if (headTitle != null && activity != null && viewInitialized) {
            boolean pageSelected = isCurrentPageSelected();
            LogUtils.logInfo("RecommendedMemoryFragment", "currentPageSelect = " + pageSelected);
            if (!pageSelected) {
                return;
            }
            if (!SettingsUtils2.isOpenTipDisabled()) {
                if (shouldShowMemoryGuide()) {
                    showMemoryGuide();
                    headTitle.showAutoGenerateBanner(activity, false, false);
                } else {
                    boolean needShowOpenTip = checkRecommendTip(false);
                    boolean intelligentMemoryEmpty = isIntelligentMemoryEmpty();
                    LogUtils.logInfo("RecommendedMemoryFragment",
                            "needShowOpenTip = " + needShowOpenTip + "; isIntelligentMemoryEmpty = " + intelligentMemoryEmpty);
                    if (needShowOpenTip && !intelligentMemoryEmpty) {
                        initHeadTitleListener();
                        headTitle.setOnOpenMemoryViewCloseListener(headTitleListener);
                        headTitle.showAutoGenerateBanner(activity, false, true);
                    } else {
                        headTitle.showAutoGenerateBanner(activity, false, false);
                    }
                }
            } else {
                headTitle.showAutoGenerateBanner(activity, false, false);
            }
        }
    }

    private void openAddMemory() {
        // The save prompt casts the host to BaseActivity, so this page must run in one.
        if (SettingsUtils2.needShowSavePrompt(activity)) {
            ((BaseActivity) activity).showSavePropt(false, true);
        } else {
            reportAddAction("new");
            AddEditMemoryInfoActivity.startFromFragment(this);
        }
    }

    /**
     * With two or more tabs it only adds a missing tab for pendingGuid's bean, keeping the
     * non-group tab last. With fewer tabs it restores the globally saved map when that has two or
     * more entries. Otherwise it builds the tabs from the data.
     */
    private void refreshCategoryTabs() {
        LogUtils.logInfo("RecommendedMemoryFragment", "refreshCategoryTabLayout mTabMap = " + categoryGroupMap);
        if (categoryTabs == null) {
            return;
        }
        if (categoryGroupMap.size() >= 2) {
            if (pendingGuid == null) {
                return;
            }
            MemoryInfoBean memoryInfo = null;
            // memoryInfo is set back to null after every non-match, so it is null after the loop
            // exactly when no bean has pendingGuid.
            for (int i = 0; i < memoryInfoList.size(); i++) {
                memoryInfo = memoryInfoList.get(i);
                if (TextUtils.equals(memoryInfo.getGuid(), pendingGuid)) {
                    break;
                }
                memoryInfo = null;
            }
            if (memoryInfo == null) {
                return;
            }
            String classificationValue = memoryInfo.getMemoryClassificationValue();
            boolean exists = categoryGroupMap.containsValue(classificationValue);
            String tabName = EditControl.getClassificationName(classificationValue);
            LogUtils.logInfo("RecommendedMemoryFragment", "refreshCategoryTabLayout exists = " + exists + ", name = " + tabName);
            if (!exists && StringUtil.isNotEmpty(tabName)) {
                if (categoryGroupMap.containsKey(ResourceUtils.getString(R.string.collect_group_non_group))) {
                    categoryGroupMap.remove(ResourceUtils.getString(R.string.collect_group_non_group));
                    // 重新 put 到末尾
                    categoryGroupMap.put(tabName, classificationValue);
                    categoryGroupMap.put(ResourceUtils.getString(R.string.collect_group_non_group), "0");
                    categoryTabs.removeTabsByName(new ArrayList<>(Collections.singletonList(EditControl.getClassificationName("0"))));
                    categoryTabs.addCategory(tabName);
                    categoryTabs.addCategory(EditControl.getClassificationName("0"));
                } else {
                    categoryGroupMap.put(tabName, classificationValue);
                    categoryTabs.addCategory(tabName);
                }
            }
            EditControl.saveGlobalTabMap(categoryGroupMap);
        } else {
            Map<String, String> globMap = EditControl.getGlobalTabMap();
            LogUtils.logInfo("RecommendedMemoryFragment", "GlobalTabMap = " + globMap);
            if (globMap.size() >= 2) {
                categoryGroupMap.clear();
                categoryGroupMap.putAll(globMap);
                ThreadUtils.runOnUi(() -> syncGlobalTabMap());
                return;
            }
            Map<String, Classification> classificationMap = EditControl.getInstance().getClassificationMap();
            LinkedHashMap<String, List<MemoryInfoBean>> classificationItemMap = new LinkedHashMap<>();

            // Value "209" is skipped when counting, because it only appears as the fixed second
            // tab below.
            for (String key : classificationMap.keySet()) {
                if (key != null && !"209".equals(key)) {
                    classificationItemMap.put(key, new ArrayList<>());
                }
            }

            LogUtils.logInfo("RecommendedMemoryFragment", "refreshCategoryTabLayout mMemoryInfoBeanList.size()=" + memoryInfoList.size());

            for (MemoryInfoBean item : memoryInfoList) {
                if (item == null) continue;
                String value = item.getMemoryClassificationValue();
                if (value == null || "209".equals(value)) continue;

                if (!classificationItemMap.containsKey(value)) {
                    classificationItemMap.put(value, new ArrayList<>());
                }
                classificationItemMap.get(value).add(item);
            }

            List<String> classificationList = new ArrayList<>(classificationItemMap.keySet());

            // Classifications with more memories come first. For example, "5" with two items sorts
            // before "7" with one.
            classificationList.sort((k1, k2) -> compareTabKeys(classificationItemMap, k1, k2));

            for (String classification : classificationList) {
                List<MemoryInfoBean> items = classificationItemMap.get(classification);
                LogUtils.logInfo("RecommendedMemoryFragment", "classification: " + classification + " (" +
                        (items != null ? items.size() : 0) + " items)");
            }

            Map<String, String> newTabMap = new LinkedHashMap<>();
            newTabMap.put(ResourceUtils.getString(R.string.all_content), "-3");
            newTabMap.put(ResourceUtils.getString(R.string.classification_intelligent_memory), "209");
            for (int index = 0; index < classificationList.size(); index++) {
                String theName = EditControl.getClassificationName(classificationList.get(index));
                List<MemoryInfoBean> itemList = classificationItemMap.get(classificationList.get(index));
                if (StringUtil.isNotEmpty(theName)
                        && itemList != null
                        && !"0".equals(classificationList.get(index))) {
                    // A preset classification gets a tab only when it has memories, while a custom
                    // one gets a tab even when empty. "0" is left out here and added last, and
                    // only when it has memories.
                    if (EditControl.presetClassifications.containsKey(classificationList.get(index))) {
                        if (!itemList.isEmpty()) {
                            newTabMap.put(theName, classificationList.get(index));
                        }
                    } else {
                        newTabMap.put(theName, classificationList.get(index));
                    }
                }
            }
            List<MemoryInfoBean> zeroList = classificationItemMap.get("0");
            if (zeroList != null && !zeroList.isEmpty()) {
                newTabMap.put(EditControl.getClassificationName("0"), "0");
            }

            categoryGroupMap.clear();
            categoryGroupMap.putAll(newTabMap);
            EditControl.saveGlobalTabMap(categoryGroupMap);

            // The map is filled on this thread. The tab views are updated on the UI thread from
            // the map, with the first tab selected.
            ThreadUtils.runOnUi(() -> notifyTabsChanged());
        }
    }

    private void handleDataEvent(MemoryEvent event) {
        // The event's bean is used as is, and it is ignored when the list already contains an
        // equal bean.
        MemoryInfoBean bean = event.getMemoryInfo();
        if (bean == null || categoryTabs == null) {
            return;
        }

        if (memoryInfoList.contains(bean)) {
            return;
        }

        memoryInfoList.add(bean);
        memoryInfoList.sort(memoryComparator);

        // On any tab other than the first, the bean is not put into filteredList here. Its guid is
        // kept and the first tab is selected instead.
        if (categoryTabs.getDefaultSelectedPosition() != 0) {
            pendingGuid = event.getGuid();
            categoryTabs.setDefaultSelectedPosition(0);
        } else {
            filteredList.add(bean);
            filteredList.sort(memoryComparator);

            int position = filteredList.indexOf(bean);

            // The insert is notified at the sorted index, and the list scrolls to the new row.
            adapter.notifyItemInserted(position);
            recyclerView.smoothScrollToPosition(position);
        }

        updateToolbarCount();
        // Classification values 0, 1, 301, 302 and 303 never add a tab. pendingGuid is set only
        // for the duration of refreshCategoryTabs.
        if (!categoryGroupMap.containsValue(bean.getMemoryClassificationValue()) && !"0".equals(bean.getMemoryClassificationValue()) &&
                !"1".equals(bean.getMemoryClassificationValue()) && !"301".equals(bean.getMemoryClassificationValue()) &&
                !"302".equals(bean.getMemoryClassificationValue()) && !"303".equals(bean.getMemoryClassificationValue())) {
            pendingGuid = bean.getGuid();
            refreshCategoryTabs();
            pendingGuid = null;
        }
    }

    /**
     * Removes every entry of sourceList whose guid equals the guid of any bean to remove. Entries
     * with a null guid never match. Removal runs by descending index, so earlier indexes stay
     * valid.
     */
    private void batchDeleteAdapterItems(List<MemoryInfoBean> beansToRemove,
                                         RecyclerView.Adapter adapter, List<MemoryInfoBean> sourceList) {
        if (sourceList == null || sourceList.isEmpty() || beansToRemove == null || beansToRemove.isEmpty()) {
            return;
        }

        List<Integer> positionsToRemove = new ArrayList<>();

        // The guid comparison means copies of a bean are found even when they are different
        // objects.
        for (MemoryInfoBean bean : beansToRemove) {
            for (int i = 0; i < sourceList.size(); i++) {
                MemoryInfoBean item = sourceList.get(i);
                String itemGuid = item.getGuid();
                if (itemGuid != null && itemGuid.equals(bean.getGuid())) {
                    positionsToRemove.add(i);
                }
            }
        }

        if (positionsToRemove.isEmpty()) {
            return;
        }

        // 从后往前删除，避免下标错位
        positionsToRemove.sort((left, right) -> right - left);

        for (int position : positionsToRemove) {
            if (position >= 0 && position < sourceList.size()) {
                sourceList.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Does nothing until all of its views exist. The empty page is rebuilt only when it is shown,
     * the tab changed, the tab's count changed, or a filter flag is set.
     */
    private void updateEmptyLayout(boolean isShowEmpty) {
        if (categoryTabs == null || mAllContentEmptyLayout == null || mClassifyEmptyLayout == null
                || mSmartClassifyNoneLottieView == null || mSmartClassifyNoResultSubTextView == null
                || mSmartClassifyBtn == null || blurContainer == null) {
            return;
        }

        if (isShowEmpty) {
            layoutCoordinator.refreshAnchors(true, false);
        } else {
            layoutCoordinator.refreshAnchors(false, false);
            LogUtils.logInfo("RecommendedMemoryFragment", "switchBlurCalculator no empty");
        }

        String currentTabName = categoryTabs.getCurrentSelectedName();
        // Because of short-circuiting, isTabDataChanged runs, and updates lastTabValue, only when
        // the empty page is hidden and the tab name is unchanged.
        if (isShowEmpty || !TextUtils.equals(currentTabName, mSelectedTabName) || isTabDataChanged(currentTabName)
                || mIsFilter || mIsFiltered) {
            LogUtils.logInfo("RecommendedMemoryFragment",
                    "refreshEmptyLayout isShowEmpty: " + isShowEmpty + "; currentTabName: " + currentTabName);
            if (ResourceUtils.getString(R.string.all_content).equals(currentTabName)) {
                // The All-content page is shown after 20 ms, which lets pending layout finish
                // before its padding is read.
                mAllContentEmptyLayout.postDelayed(() -> showAllContentEmptyLayout(), 20);
            } else if (ResourceUtils.getString(R.string.classification_intelligent_memory).equals(currentTabName)) {
                categoryTabs.setFilterSelected(isFilterActive());
                ViewVisibilityUtils.setVisibility(mAllContentEmptyLayout, View.GONE);
                ViewVisibilityUtils.setVisibility(mClassifyEmptyLayout, View.VISIBLE);
                // The animation replays only when its tag differs from the tab name. A matching
                // tag is cleared instead, so the next call on the same tab replays it.
                if (!currentTabName.equals(mSmartClassifyNoneLottieView.getTag())) {
                    mSmartClassifyNoneLottieView.setAnimation(DeviceUtils2.isNewOsVersion()
                            ? R.raw.content_no_page_guide : R.raw.content_no_page_guide_50);
                    mSmartClassifyNoneLottieView.playAnimation();
                    mSmartClassifyNoneLottieView.setTag(currentTabName);
                } else {
                    mSmartClassifyNoneLottieView.setTag(null);
                }
                FilterBean[] filterOptions = cardItemsCache;
                // Any checked filter card means the page is empty because of the filter, so the
                // button offers a reset.
                if (filterOptions != null && !Arrays.stream(filterOptions).noneMatch(option -> option.isChecked())) {
                    mSmartClassifyNoResultTextView.setText(R.string.no_filter_results);
                    ViewVisibilityUtils.setVisibility(mSmartClassifyNoResultSubTextView, View.GONE);
                    mSmartClassifyBtn.setText(ResourceUtils.getString(R.string.reset_text));
                    ViewVisibilityUtils.setVisibility(mSmartClassifyBtn, View.VISIBLE);
                } else {
                    mSmartClassifyNoResultTextView.setText(R.string.empty_title_intelligent_memory);
                    ViewVisibilityUtils.setVisibility(mSmartClassifyNoResultSubTextView, View.VISIBLE);
                    // With intelligent memory enabled, there is only a message and no button. With
                    // it disabled, the button opens settings.
                    if (SettingsUtils2.isIntelligentMemoryEnabled()) {
                        mSmartClassifyNoResultSubTextView.setText(R.string.empty_message_intelligent_memory_1);
                        ViewVisibilityUtils.setVisibility(mSmartClassifyBtn, View.GONE);
                    } else {
                        mSmartClassifyNoResultSubTextView.setText(R.string.empty_message_to_open);
                        mSmartClassifyBtn.setText(ResourceUtils.getString(R.string.to_open));
                        ViewVisibilityUtils.setVisibility(mSmartClassifyBtn, View.VISIBLE);
                    }
                }
            } else {
                ViewVisibilityUtils.setVisibility(mAllContentEmptyLayout, View.GONE);
                ViewVisibilityUtils.setVisibility(mClassifyEmptyLayout, View.VISIBLE);
                if (!currentTabName.equals(mSmartClassifyNoneLottieView.getTag())) {
                    mSmartClassifyNoneLottieView.playAnimation();
                    mSmartClassifyNoneLottieView.setTag(currentTabName);
                } else {
                    mSmartClassifyNoneLottieView.setTag(null);
                }
                mSmartClassifyNoResultTextView.setText(ResourceUtils.getString(R.string.memory_classification_empty));
                mSmartClassifyNoResultSubTextView.setText(R.string.memory_choose_page_tips);
                ViewVisibilityUtils.setVisibility(mSmartClassifyNoResultSubTextView, View.VISIBLE);
                mSmartClassifyBtn.setText(ResourceUtils.getString(R.string.memory_choose_page_title));
                ViewVisibilityUtils.setVisibility(mSmartClassifyBtn, View.VISIBLE);
            }
        }

        // The current tab and count are recorded, and both filter flags are cleared, so the next
        // call can tell whether anything changed.
        updateBlurLayout();
        mSelectedTabName = currentTabName;
        mIsFiltered = false;
        mIsFilter = false;
    }

    /**
     * True when the tab's item count differs from the one recorded at the last call.
     */
    private boolean isTabDataChanged(String tabName) {
        // Example: "All" with 3 rows gives "All3". After one deletion it gives "All2", which
        // differs, so the call reports a change.
        String tabValue = tabName + filteredList.size();
        boolean changed = !tabValue.equals(lastTabValue);
        lastTabValue = tabValue;
        return changed;
    }

    private void showAllContentEmptyLayout() {
        ViewVisibilityUtils.setVisibility(mClassifyEmptyLayout, View.GONE);
        ViewVisibilityUtils.setVisibility(mAllContentEmptyLayout, View.VISIBLE);
        updateAllContentEmptyView();
    }

    private boolean isFilterActive() {
        // True when any restored filter card is checked; false when there are no cards.
        return cardItemsCache != null && Arrays.stream(cardItemsCache).anyMatch(FilterBean::isChecked);
    }

    private void updateBlurLayout() {
        navigationBar.refreshNavLayoutWithFlag(false);
        updateTopBarBlur();
    }

    private void batchDeleteMainAdapterListData(List<MemoryInfoBean> beansToRemove) {
        // Removes the beans from the full list first; the shown list is handled below so each
        // removal can be notified.
        memoryInfoList.removeAll(beansToRemove);

        List<Integer> positionsToRemove = new ArrayList<>();

        // Each bean's position is looked up before that bean leaves filteredList. Beans not shown
        // in the filtered list are skipped.
        for (int i = beansToRemove.size() - 1; i >= 0; i--) {
            MemoryInfoBean bean = beansToRemove.get(i);
            int pos = bean.getPositionInList(filteredList);
            if (pos != -1) {
                positionsToRemove.add(pos);
                filteredList.remove(bean);
            }
        }

        // At most the placeholder is left, so the list is refiltered, which brings up the empty
        // page, instead of notifying each removal.
        if (filteredList.size() <= 1) {
            handleFilterData(cardItemsCache, false);
        } else {
            // Each recorded position was taken from the list as it stood after the previous
            // removals. Notifying them in the same order replays the removals exactly.
            positionsToRemove.forEach(pos -> {
                adapter.notifyItemRemoved(pos);
            });

            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                recyclerView.invalidateItemDecorations();
            }
        }
    }

    /**
     * While the top bar has any blur, each scroll-state change pauses the coordinator's top blur
     * refresh and turns it back on 400 ms later.
     */
    private void handleScrollChanged() {
        if (layoutCoordinator != null) {
            if (blurContainer == null ||
                    blurContainer.getBlurAlpha() == 0f) {
                return;
            }

            layoutCoordinator.setRefreshTopViewBlurAlpha(false);
            layoutCoordinator.postDelayed(() -> layoutCoordinator.setRefreshTopViewBlurAlpha(true), 400);
        }
    }

    private void reportAddAction(String event) {
        // categoryTabs must be set before this is called.
        StatisticsReporter.report("memento", event, categoryTabs.getCurrentSelectedName());
    }

    /**
     * Reloads memories only when both the response code and the inner params code are 200. Each
     * failure is reported with its own message.
     */
    private void refreshAwarenessData() {

        if (mQueryResultCallback == null) {
            mQueryResultCallback = new ResultCallback<ResponseResult>() {
                @Override
                public void onCallBack(ResponseResult responseResult) {
                    if (responseResult == null) {
                        LogUtils.logInfo("RecommendedMemoryFragment", "asyncQuery, AKM00089, responseResult is null");
                        ReportHelper.reportError("1_1_1", "produce memory album data error1, result is null");
                        return;
                    }

                    LogUtils.logInfo("RecommendedMemoryFragment", "asyncQuery, AKM00089, responseResult code=" + responseResult.getCode());

                    if (responseResult.getCode() != 200) {
                        ReportHelper.reportError("1_1_1", "produce memory album data error2, code=" + responseResult.getCode());
                        return;
                    }

                    ResponseData responseData = JsonUtils2.fromJson(responseResult.getData(), ResponseData.class);
                    if (responseData == null) {
                        LogUtils.logInfo("RecommendedMemoryFragment", "asyncQuery, AKM00089, responseData is null");
                        ReportHelper.reportError("1_1_1", "produce memory album data error3, data is null");
                        return;
                    }

                    ResponseData.ParamsBean paramsBean = responseData.getParams();
                    if (paramsBean == null) {
                        LogUtils.logInfo("RecommendedMemoryFragment", "asyncQuery, AKM00089, responseData paramsBean is null");
                        ReportHelper.reportError("1_1_1", "produce memory album data error4, bean is null");
                        return;
                    }

                    LogUtils.logInfo("RecommendedMemoryFragment", "asyncQuery, AKM00089, responseData paramsBean code=" + paramsBean.getCode());
                    if (paramsBean.getCode() == 200) {
                        loadMemoryData();
                    } else {
                        ReportHelper.reportError("1_1_1", "produce memory album data error2, code=" + paramsBean.getCode());
                    }
                }
            };
            MedalRepository.getInstance(null).queryMedals("AKM00089", mQueryResultCallback);
        }
    }

    /**
     * Position 0 reports slide_right, 1 slide_left and any other value touch; -1 sends no extra
     * data. Example: position 1 with a bean gives
     * {"type":"slide_left","guid":…,"memoryId":…,"sessionId":…}. A JSON error also leaves the
     * extra empty.
     */
    private void reportMementoOperation(String operation, int pos, MemoryInfoBean bean) {
        String extraValue = "";

        if (pos != -1) {
            try {
                JSONObject object = new JSONObject();
                if (pos == 0) {
                    object.put("type", "slide_right");
                } else if (pos == 1) {
                    object.put("type", "slide_left");
                } else {
                    object.put("type", "touch");
                }

                if (bean != null) {
                    object.put("guid", bean.getGuid());
                    object.put("memoryId", bean.getAieMemoryId());
                    object.put("sessionId", bean.getAieSessionId());
                }

                extraValue = object.toString();

            } catch (JSONException e) {
                extraValue = "";
            }
        }

        // categoryTabs must already be set, since the current tab name goes into every report.
        StatisticsReporter.reportWithExtra("memento", operation, categoryTabs.getCurrentSelectedName(), extraValue);
    }

    private void releaseResources() {
        // Releases the data source. The medal repository, thumbnail cache and memory store are
        // touched only when AI memory is available.
        if (dataSource != null) {
            dataSource.release();
        }

        if (SettingsUtils2.isMemoryAiAvailable(activity)) {
            MedalRepository.getInstance(null);
            ThumbCache.clear();

            MemoryStore.getInstance().clear();
        }
    }

    private void refreshAdapter() {
        if (adapter == null) {
            return;
        }

        adapter.refreshItems();
    }

    /**
     * Does nothing until initData(Bundle) has created the data source.
     */
    private void loadMemoryData() {
        if (dataSource != null) {
            dataSource.loadMemories();
        }
    }

    private void updateOrientation(int orientation, boolean force) {
        // Rebuilt only when the orientation changed, unless forced. The height comes from the main
        // list's right padding and is applied only when positive.
        if (force || mCurrentOrientation != orientation) {
            mAdapterTop = topAdapter = new MemoryAdapter(getContext(), topMemoryList, recyclerView.getPaddingRight());
            mAdapterTop.setOnItemActionListener(topItemActionListener);
            mRecycleViewTop.setAdapter(mAdapterTop);

            if (mAdapterTop.getTopCount() > 0) {
                ViewUtils.INSTANCE.setViewHeight(mRecycleViewTop, mAdapterTop.getTopCount());
            }

            mCurrentOrientation = orientation;

            // 200 ms later the strip's item count is recomputed for the new width.
            uiHandler.postDelayed(() -> onMemoryTopAdapterReset(), 200);
        }
    }

    /**
     * Checks the grid 100 ms after scheduling. A list with items but nothing laid out has its
     * adapter detached and reattached; otherwise the span assignments are recomputed. While a
     * layout pass is running the check retries, so it runs at most four times about 100 ms apart
     * and then resets the list.
     */
    private void scheduleStaggeredLayoutCheck() {
        if (mPendingRunnable != null) {
            uiHandler.removeCallbacks(mPendingRunnable);
        }

        mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof StaggeredGridLayoutManager) {
                    if (!recyclerView.isComputingLayout()) {
                        if (isNoItemVisible()) {
                            forceResetRecyclerView();
                        } else {
                            ((StaggeredGridLayoutManager) manager).invalidateSpanAssignments();
                        }
                        mSelectedTab = 0;
                    } else {
                        // 布局计算中，最多重试3次
                        if (mSelectedTab < 3) {
                            mSelectedTab++;
                            uiHandler.postDelayed(this, 100);
                        } else {
                            mSelectedTab = 0;
                            forceResetRecyclerView();
                        }
                    }
                }
            }
        };
        pendingRunnable = mPendingRunnable;
        uiHandler.postDelayed(mPendingRunnable, 100);
    }

    /**
     * Runs only while the strip is visible. The item count is recomputed from the main list's
     * right padding, and nothing changes when the count is the same.
     */
    private void onMemoryTopAdapterReset() {
        if (mEmptyViewContainer == null || mEmptyViewContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        if (mAdapterTop == null || mRecycleViewTop == null || recyclerView == null) {
            return;
        }

        int width = mAdapterTop.computeTopCount(recyclerView.getPaddingRight());
        if (mAdapterTop.getTopCount() == width) {
            return;
        }

        mAdapterTop.setTopCount(width);
        mAdapterTop.notifyDataSetChanged();

        ViewUtils.INSTANCE.setViewHeight(mRecycleViewTop, mAdapterTop.getTopCount());
        // The container is the list height plus 67 dp and 12 dp. At a density of 3, 300 px becomes
        // 300 + 201 + 36 = 537 px.
        ViewUtils.INSTANCE.setViewHeight(mEmptyViewContainer,
                mAdapterTop.getTopCount() + DensityUtils.dpToPx(67.0F) + DensityUtils.dpToPx(12.0F));
    }

    /**
     * 深度长按拖拽
     */
    private void startDeepLongPressDrag(View v) {
        // The row's tag holds its bean, and its R.id.root_layout tag holds the card view to
        // snapshot. The snapshot is saved as an image and its uri granted, then dragged with both
        // image and text MIME types. The global flags let other apps read the uri.
        Object rowTag = v.getTag();
        if (rowTag instanceof MemoryInfoBean) {
            LogUtils.logInfo("RecommendedMemoryFragment", "deepLongPressOperation ");
            MemoryInfoBean bean = (MemoryInfoBean) rowTag;
            View contentView = (View) v.getTag(R.id.root_layout);
            if (contentView == null) {
                LogUtils.logInfo("RecommendedMemoryFragment", "itemLayoutView is null");
                return;
            }
            int contentViewWidth = contentView.getWidth();
            int contentViewHeight = contentView.getHeight();
            Bitmap bitmap = ViewUtils.INSTANCE.createBitmap(contentView, contentViewWidth, contentViewHeight, -1, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                LogUtils.logInfo("RecommendedMemoryFragment", "Failed to create bitmap from view");
                return;
            }
            //存储图片的uri
            Uri imageUri = ImageSaveUtils.saveImage(activity, bitmap, "memory_list_card_images");
            if (imageUri == null) {
                LogUtils.logInfo("RecommendedMemoryFragment", "imageUri is null");
                return;
            }
            ShareUtils.grantUriPermission(activity, imageUri);
            String[] mimeTypes = new String[]{"image/*", "text/plain"};
            ClipData.Item item = new ClipData.Item(imageUri);
            ClipData data = new ClipData("image", mimeTypes, item);
            DragHelper dragHelper = new DragHelper(contentView, imageUri);
            dragHelper.setDragEnabled(false);
            PersistableBundle bundle = new PersistableBundle();
            // The PackageName extra is what onDrag checks to tell drops from this app apart from
            // others.
            bundle.putString("PackageName", activity.getPackageName());
            data.getDescription().setExtras(bundle);
            dragHelper.setDragData(data);
            v.startDragAndDrop(data, dragHelper.getDragShadowBuilder(), null,
                    View.DRAG_FLAG_GLOBAL_URI_READ
                            | View.DRAG_FLAG_GLOBAL
                            | View.DRAG_FLAG_OPAQUE);
        }
    }

    /**
     * Only fold screens reset the slide listener; other devices return at once.
     */
    private void updateSideSlipState() {
        if (!DeviceUtils3.isFoldScreen()) {
            return;
        }

        sideSlipListener.resetSmoothly(true);
    }

    // 0 置顶/取消置顶、1 分享、2 编辑、3 删除
    private void handleItemAction(int pos, int menuId, MemoryInfoBean bean, String neutralText, String positiveText) {
        // pos only selects how reportMementoOperation describes the action; menuId selects the
        // action itself.
        if (dataSource == null || recyclerView == null) {
            return;
        }
        switch (menuId) {
            case 0:
                // Whether the item is pinned now decides between unpin and pin, and each is
                // reported under its own name.
                if (bean != null && bean.getIsTop()) {
                    reportMementoOperation("untop", pos, bean);
                    dataSource.untopMemory(bean, cancelTopResultCallback);
                } else {
                    reportMementoOperation("top", pos, bean);
                    dataSource.topMemory(getContext(), bean, actionResultCallback);
                }
                break;
            case 1:
                // When sharing is off, a prompt is shown and nothing is reported. activity must
                // then be a BaseActivity.
                if (!SettingsUtils2.isShareEnabled(activity)) {
                    ((BaseActivity) activity).showSavePropt(false, true);
                } else {
                    reportMementoOperation("share", pos, bean);
                    // Sharing starts 300 ms later, on the list's message queue.
                    recyclerView.postDelayed(() -> shareMemory(bean), 300);
                }
                break;
            case 2:
                reportMementoOperation("edit", pos, bean);
                dataSource.editMemory(getContext(), bean, this);
                break;
            case 3:
                reportMementoOperation("delete", pos, bean);
                dataSource.deleteMemory(getContext(), bean, neutralText, positiveText, deleteMemoryCallback);
                break;
            default:
                break;
        }
    }

    private void scrollRecyclerToBanner() {
        if (headTitle == null || recyclerView == null) {
            return;
        }
        headTitle.postDelayed(() -> scrollRecyclerToBanner(), 50);
    }

    /**
     * Enters multi-select only when at least one real row is shown and the list is not already in
     * edit mode.
     */
    private void startMultipleChoice() {
        if (filteredList.isEmpty()) {
            return;
        }

        int size = filteredList.size();
        // 仅有顶部占位项或已处于编辑模式时不进入
        if ((size == 1 && Objects.equals(filteredList.get(0).getGuid(), "top_holder")) || sideSlipHelper.isEditMode()) {
            return;
        }

        adapter.setEditable(true);
        headTitle.hideAllBanners();
        sideSlipHelper.switchToEditMode();
        setEditMenuVisible(true);
        toolbar.setEditMode(true);
        updateEditToolbar();
        NavBarController navBarController = getPageConfig();
        if (navBarController != null) {
            navBarController.setEditMode(true, () -> updateBlurLayout());
        }
        mBlurBottomNavView.setBlurStatus(false);
        categoryTabs.setTabEnable(false);

        // 顶部区域加遮罩，编辑模式下不可点击
        if (mEmptyViewContainer != null && mEmptyViewContainer.getTag() == null) {
            View maskView = new FrameLayout(getContext());
            mEmptyViewContainer.setAlpha(0.5F);
            mEmptyViewContainer.addView(maskView, mEmptyViewContainer.getWidth(), mEmptyViewContainer.getHeight());
            mEmptyViewContainer.setTag(maskView);
            maskView.setOnClickListener(null);
        }

        // Real rows get a partial rebind with the edit flag; rows with status 6 are skipped, and
        // so is the placeholder at 0.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditModeEnable", true);
        for (int i = 1; i < filteredList.size(); i++) {
            if (filteredList.get(i).getStatus() != 6) {
                adapter.notifyItemChanged(i, bundle);
            }
        }
    }

    /**
     * Showing makes the menu visible at once and sets its item alpha. The measured height plus the
     * bottom margin is passed on for the animation. The bottom bar is shown with the page
     * background while the menu is up and hidden otherwise.
     */
    private void setEditMenuVisible(boolean visible) {
        if (linearMenu == null) {
            return;
        }

        if (visible) {
            linearMenu.setVisibility(View.VISIBLE);
            updateMenuAlpha();
        }

        int bottomMargin = ((ViewGroup.MarginLayoutParams) linearMenu.getLayoutParams()).bottomMargin;
        int menuHeight = linearMenu.getMeasuredHeight() + bottomMargin;
        linearMenu.Z(visible, menuHeight);
        linearMenu.setShowAnimationListener(new com.torviria.widget.vlinearmenu.a_2.e_2() {
            @Override
            @SuppressLint("RestrictedApi")
            public void a(boolean isShow) {
                if (visible) {
                    linearMenu.setVisibility(View.VISIBLE);
                    updateMenuAlpha();
                }
            }
        });

        if (visible) {
            mBlurBottomNavView.setVisibility(View.VISIBLE);
            mBlurBottomNavView.setBackgroundColorResId(R.color.page_background_color);
        } else {
            mBlurBottomNavView.setVisibility(View.GONE);
        }
    }

    /**
     * Removing the item animator makes the removal jump instead of slide; restoreItemAnimator puts
     * it back 50 ms later.
     */
    private void prepareDeleteRefresh() {
        if (recyclerView == null) {
            return;
        }

        recyclerView.setItemAnimator(null);
        ThreadUtils.postUiDelayed(() -> restoreItemAnimator(), 50);
    }

    /**
     * Detaches the adapter and attaches it again 200 ms later, which rebuilds every row. The
     * reattach is skipped if the adapter has become null.
     */
    private void forceResetRecyclerView() {
        recyclerView.setAdapter(null);
        recyclerView.postDelayed(() -> {
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }
        }, 200);
    }

    /**
     * Acts only once all empty-page views exist. The All tab gets its top padding on the next
     * frame. Other tabs hide their content, then size the top spacer after 300 ms and show it
     * again, so the content never shows unpositioned.
     */
    private void setEmptyMarginAndHeight() {
        CategoryTabLayout categoryTabs = this.categoryTabs;
        if (categoryTabs != null
                && emptyTopView != null
                && blurContainer != null
                && blurHost != null
                && contentLayout != null
                && animationView != null
                && emptyText != null) {
            String categoryTabName = categoryTabs.getCurrentSelectedName();
            if (ResourceUtils.getString(R.string.all_content).equals(categoryTabName)) {
                // 全部内容
                blurContainer.post(() -> updateAllContentEmptyView());
            } else {
                // 其它分类：先隐藏，延迟后刷新对应分类的空页面
                emptyContainer.setVisibility(View.INVISIBLE);
                ThreadUtils.postUiDelayed(() -> updateCategoryEmptyView(categoryTabName), 300L);
            }
        }
    }

    /**
     * Returns the description's type at the item's index. A description with one type gives that
     * type to every item, and a null description or a missing index gives the default. Example:
     * ["text/plain", "text/html"] gives "text/html" for index 1 and the default for index 2.
     */
    private String pickMimeType(ClipDescription description, int maxIndex, String defaultMimeType) {
        if (description == null) {
            return defaultMimeType;
        }
        if (description.getMimeTypeCount() == 1) {
            defaultMimeType = description.getMimeType(0);
        }
        if (description.getMimeTypeCount() > maxIndex) {
            defaultMimeType = description.getMimeType(maxIndex);
        }
        return defaultMimeType;
    }

    @NonNull
    private ButtonStyleHelper.Params createMenuIconStyle(int styleFlags, int iconResId) {
        return ButtonStyler.getFontSymbolParams(styleFlags, 16f, 500, 4)
                .setDefaultResId(iconResId)
                .setColor(0, ResourceUtils.getColor(R.color.color_CC000000));
    }

    // 优先使用宿主 Activity 提供的控制器，否则使用全局默认的
    private NavBarController getPageConfig() {
        NavBarController pageConfig = null;
        if (getActivity() instanceof NavBarProvider) {
            pageConfig = ((NavBarProvider) getActivity()).getNavBarController();
        }
        return pageConfig == null ? CallbackRegistry.getInstance().getNavBarController() : pageConfig;
    }

    /**
     * The revealed action's alpha is the slide over the action's width plus 33 dp, capped at 1. At
     * a density of 3, a 200 px action and a 150 px slide give 150 / 299 ≈ 0.5. RTL swaps which
     * side's view counts as open.
     */
    private void updateSlipAlpha(float moveX, float slipCurrX, SlipCheckableListItem itemView) {
        float slip = itemView.getSlipView().getTranslationX();
        View openView;
        View closeView;
        if (LayoutDirectionUtils.isRtl()) {
            openView = itemView.getEndView();
            closeView = itemView.getStartView();
        } else {
            openView = itemView.getStartView();
            closeView = itemView.getEndView();
        }

        final float slipWidth;
        if (slip < 0) {
            slipWidth = closeView.getWidth() + DensityUtils.dp2px(33f);
        } else {
            slipWidth = openView.getWidth() + DensityUtils.dp2px(33f);
        }

        if (slip == 0) {
            openView.setAlpha(0f);
            closeView.setAlpha(0f);
        } else if (slip > 0) {
            openView.setAlpha(Math.min(1f, Math.abs(slip / slipWidth)));
            closeView.setAlpha(0f);
        } else if (slip < 0) {
            openView.setAlpha(0f);
            closeView.setAlpha(Math.min(1f, Math.abs(slip / slipWidth)));
        }

        // Dimming the other rows and tinting the card happen only when the slip effect is enabled.
        if (!VersionUtils.isSlipEffectEnabled()) {
            return;
        }
        slipTranslationX = slip;
        slipDistance = slipWidth;
        slipItem = itemView;

        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        int start;
        int end;
        // Only the first two spans are read, taking the smallest first position and the largest
        // last position as the visible range.
        int[] first = staggeredLayoutManager.findFirstVisibleItemPositions(null);
        if (first.length > 1) {
            start = Math.min(first[0], first[1]);
        } else {
            start = first[0];
        }
        int[] last = staggeredLayoutManager.findLastVisibleItemPositions(null);
        if (last.length > 1) {
            end = Math.max(last[0], last[1]);
        } else {
            end = last[0];
        }
        // Other rows fade to 1 − 0.8 × ratio, never below 0.2. A ratio of 0.5 gives 0.6, and any
        // ratio of 1 or more gives 0.2. The placeholder at 0 is skipped.
        float standardRatio = slip / slipWidth;
        float slipAlpha = Math.abs(standardRatio);
        slipAlpha = Math.min(slipAlpha, 1);
        slipAlpha = 1 - slipAlpha * 0.8f;
        slipAlpha = Math.min(slipAlpha, 1);
        slipAlpha = Math.max(slipAlpha, 0.2f);
        for (int i = start; i <= end; i++) {
            if (i == 0) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            // 其它可见条目按侧滑进度变淡，侧滑中的条目本身只更新背景色
            if (viewHolder != null && viewHolder.itemView != itemView) {
                viewHolder.itemView.setAlpha(slipAlpha);
                continue;
            }
            // The slid row itself is not dimmed. Its card background blends from the normal color
            // to the full color by the same ratio.
            if (viewHolder instanceof MemoryAdapter.ItemHolder) {
                int startColor = AppContext.get().getResources().getColor(R.color.memory_item_bg, null);
                int endColor = AppContext.get().getResources().getColor(R.color.memory_item_full_bg, null);
                Drawable drawable = ((MemoryAdapter.ItemHolder) viewHolder).cardView.getBackground();

                if (drawable instanceof VRoundedCornerDrawable) {
                    ((VRoundedCornerDrawable) drawable).setColor(ColorUtils.blendColor(Math.min(1f, Math.abs(standardRatio)),
                            startColor, endColor));
                }
            }
        }
    }

    @NotNull
    private List<MemoryInfoBean> intersectByGuid(List<MemoryInfoBean> leftDeepCopy, List<MemoryInfoBean> topListSnap) {

        List<MemoryInfoBean> stableTopList = new ArrayList<>();

        if (topListSnap != null && leftDeepCopy != null && !leftDeepCopy.isEmpty() && !topListSnap.isEmpty()) {
            // The guids are kept in a list, so each lookup is a linear scan.
            List<String> leftGuidSet = new ArrayList<>();
            for (MemoryInfoBean bean : leftDeepCopy) {
                leftGuidSet.add(bean.getGuid());
            }
            for (MemoryInfoBean memoryInfoBean : topListSnap) {
                if (memoryInfoBean != null
                        && memoryInfoBean.getGuid() != null
                        && leftGuidSet.contains(memoryInfoBean.getGuid())) {
                    stableTopList.add(memoryInfoBean);
                }
            }
        }
        return stableTopList;
    }

    /**
     * Posted 50 ms later, after the head title has laid out.
     */
    private void setMemoryRecyclerViewPaddingTop(boolean isImmersive) {
        if (headTitle == null || categoryTabs == null) {
            return;
        }
        headTitle.postDelayed(() -> setRecyclerViewPaddingTop(isImmersive), 50L);
    }

    /**
     * One column on tablets or in multi-window mode, two columns otherwise.
     */
    private int getSpanCount() {
        boolean isPad = ActivityUtils.isPad(requireActivity());
        if (isPad) {
            return 1;
        }
        if (MultiWindowUtils.isInMultiWindow(requireActivity())) {
            return 1;
        }
        return 2;
    }

    private View getFirstToolbarMenuItem() {
        if (toolbar == null) return null;
        return toolbar.getFirstMenuItem();
    }

    /**
     * The tab container is read as title plus subtitle while the subtitle is visible. Each
     * free-notes and intelligent-memory block is read as one node whose text joins title and
     * details.
     */
    private void setupAccessibilityDelegates() {
        ViewCompat.setAccessibilityDelegate(
                tabContainer,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(@NonNull View host,
                                  @NonNull AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (tabContainer.getVisibility() == View.VISIBLE) {
                            String title = emptyText.getText().toString();
                            String subtitle = hintText.getText().toString();
                            if (hintText.getVisibility() == View.VISIBLE) {
                                info.setContentDescription(title + ", " + subtitle);
                            } else {
                                info.setContentDescription(title);
                            }
                        }
                    }
                });
        // 无障碍优化
        LinearLayout contentFreeNotes = (LinearLayout) rootView.findViewById(R.id.content_free_notes);
        TextView titleFreeNotes = (TextView) rootView.findViewById(R.id.title_free_notes);
        FontUtils.setFontWeight(titleFreeNotes, 600);
        TextView detailsFreeNotes = rootView.findViewById(R.id.desc_free_notes);
        titleFreeNotes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        detailsFreeNotes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        contentFreeNotes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        contentFreeNotes.setContentDescription(titleFreeNotes.getText().toString() + ", " + detailsFreeNotes.getText().toString());

        LinearLayout contentFreeNotesDetails = (LinearLayout) rootView.findViewById(R.id.details_content_free_notes);
        TextView titleFreeNotesDetails = rootView.findViewById(R.id.details_title_free_notes);
        FontUtils.setFontWeight(titleFreeNotesDetails, 500);
        TextView detailsFreeNotesDetails = rootView.findViewById(R.id.details_free_notes);
        titleFreeNotesDetails.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        detailsFreeNotesDetails.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        contentFreeNotesDetails.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        contentFreeNotesDetails.setContentDescription(titleFreeNotesDetails.getText().toString() + ", " + detailsFreeNotesDetails.getText().toString());

        LinearLayout contentIntelligentMemory = (LinearLayout) rootView.findViewById(R.id.content_intelligent_memory);
        TextView titleIntelligentMemory = (TextView) rootView.findViewById(R.id.title_intelligent_memory);
        FontUtils.setFontWeight(titleIntelligentMemory, 500);
        TextView detailsIntelligentMemory = rootView.findViewById(R.id.details_intelligent_memory);
        titleIntelligentMemory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        detailsIntelligentMemory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        contentIntelligentMemory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        contentIntelligentMemory.setContentDescription(titleIntelligentMemory.getText().toString() + ", " + detailsIntelligentMemory.getText().toString());
    }
    /**
     * The memory id is parsed before the source is read. Without an aieMemoryId query parameter,
     * parseLong throws, the error is logged, and launchSource stays unchanged.
     */
    private void initBundle() {
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        aieMemoryId = Long.parseLong(uri.getQueryParameter("aieMemoryId"));
                        launchSource = uri.getQueryParameter("from");
                        LogUtils.logInfo("RecommendedMemoryFragment", "initBundle mAieMemoryId=" + aieMemoryId + ", mFrom=" + launchSource);
                    } catch (Exception e) {
                        LogUtils.logVerbose("RecommendedMemoryFragment", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The dialog gets the shared classification name of the selection, or null with the mixed flag
     * when the names differ. Example: two rows in "Work" give "Work"; "Work" and "Life" give null
     * and mixed. checkedValues is filled only when more than one row is selected.
     */
    private void showMoveMemoriesDialog() {
        if (adapter == null || adapter.getSelectedList() == null || adapter.getSelectedList().size() <= 0) {
            return;
        }
        List<MemoryInfoBean> moveSelectList = adapter.getSelectedList();
        String sourceValue;
        boolean moveMixedCategory = false;
        HashSet<String> checkedValues = new HashSet<>();
        if (moveSelectList.size() == 1) {
            sourceValue =
                    EditControl.getClassificationName(moveSelectList.get(0).getMemoryClassificationValue());
        } else {
            sourceValue =
                    EditControl.getClassificationName(moveSelectList.get(0).getMemoryClassificationValue());
            checkedValues.add(sourceValue);
            for (int i = 1; i < moveSelectList.size(); i++) {
                String nowMC =
                        EditControl.getClassificationName(moveSelectList.get(i).getMemoryClassificationValue());
                checkedValues.add(nowMC);
                if (!TextUtils.equals(sourceValue, nowMC)) {
                    moveMixedCategory = true;
                    sourceValue = null;
                }
            }
        }

        ClassifySelectDialog classifySelectDialog = new ClassifySelectDialog(
                activity,
                new ArrayList<>(EditControl.getInstance().getClassificationMap().values()),
                sourceValue,
                moveMixedCategory,
                checkedValues,
                moveSelectList.size(),
                new ClassifySelectDialog.Callback() {

                    @Override
                    public void onCancel() {
                        // 不做处理
                    }

                    @Override
                    public void onSelect(String selectResultValue) {
                        // Selecting posts a move only for a non-empty value, while confirming
                        // posts whatever it gets. Both exit edit mode, and this fragment handles
                        // the posted type 15 event.
                        if (!TextUtils.isEmpty(selectResultValue)) {
                            MemoryEvent moveEvent = new MemoryEvent();
                            moveEvent.setType(15);
                            moveEvent.setSortKey(selectResultValue);
                            moveEvent.setMemoryInfoList(
                                    new ArrayList<>(moveSelectList));
                            RxBus.get().post(moveEvent);
                        }
                        exitEditMode();
                    }

                    @Override
                    public void onConfirm(String selectResultValue) {
                        MemoryEvent moveEvent = new MemoryEvent();
                        moveEvent.setType(15);
                        moveEvent.setSortKey(selectResultValue);
                        moveEvent.setMemoryInfoList(
                                new ArrayList<>(moveSelectList));
                        RxBus.get().post(moveEvent);
                        exitEditMode();
                    }
                });
        classifySelectDialog.setFrom("record_select");
        classifySelectDialog.show();
    }

    /**
     * Any earlier dialog is dismissed first. One row gets the singular text, several get a plural
     * title.
     */
    private void showDeleteMemoriesConfirmDialog(List<MemoryInfoBean> deleteList) {
        if (deleteList.isEmpty()) {
            return;
        }

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        String title = getString(R.string.dialog_title_confirm_delete_one_update);
        String message = getString(R.string.dialog_message_confirm_delete_one);
        if (deleteList.size() > 1) {
            title =
                    getResources()
                            .getQuantityString(
                                    R.plurals.dialog_title_confirm_delete_update_x,
                                    deleteList.size(),
                                    deleteList.size());
            message = getString(R.string.dialog_message_confirm_delete_x);
        }
        // The adapter count includes the placeholder, so count − 1 selected means every real row
        // is selected. Example: 4 adapter items and 3 selected shows the delete-all title.
        if (deleteList.size() == adapter.getItemCount() - 1) {
            title = getString(R.string.dialog_title_confirm_delete_all_update);
        }

        deleteDialog =
                new h_2(activity, -3)
                        .M(title) // 标题
                        .x(message)
                        .H(
                        R.string.delete,
                        (dialog, which) -> onDeleteConfirmed(deleteList, dialog, which))
                .z(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which))
                .c();
        shownDeleteDialog = deleteDialog;
        deleteDialog.show();
    }

    /**
     * Unlike the tab and filter callbacks, this path also rebuilds the tabs.
     */
    private void filterAndRefresh(FilterBean[] cardItems) {
        this.handleFilterData(cardItems, true);
    }

    /**
     * A match needs the memory id and either the same session id or the fixed launch source. After
     * a match both ids are reset, so the scroll happens once; without a match they stay for a
     * later list. With no id pending, the default position is shown after 200 ms.
     */
    private void showItemPosition(List<MemoryInfoBean> memoryInfoBeanList) {
        LogUtils.logInfo("RecommendedMemoryFragment", "showItemPosition mAieMemoryId===" + aieMemoryId);
        if (memoryInfoBeanList != null && !memoryInfoBeanList.isEmpty()) {
            // 有待定位的记忆时，滚动到对应条目
            if (aieMemoryId != -1) {
                int position = -1;
                for (int i = 0; i < memoryInfoBeanList.size(); i++) {
                    MemoryInfoBean beanTemp = memoryInfoBeanList.get(i);
                    if (aieMemoryId == beanTemp.getAieMemoryId()
                            && (beanTemp.getAieSessionId().equals(aieSessionId)
                            || TextUtils.equals(launchSource, "com.vivo.assistant"))) {
                        position = i;
                        break;
                    }
                }
                LogUtils.logInfo("RecommendedMemoryFragment", "position===" + position);
                if (position > -1 && recyclerView != null) {
                    int finalPosition = position;
                    uiHandler.postDelayed(() -> scrollToItemPosition(finalPosition), 200L);
                    aieMemoryId = -1;
                    aieSessionId = "";
                }
            } else {
                uiHandler.postDelayed(() -> showDefaultItemPosition(), 200L);
            }
        } else {
            LogUtils.logInfo("RecommendedMemoryFragment", "showItemPosition memoryInfoBeanList is null");
        }
    }

    /**
     * 刷新列表显示
     */
    private void handleFilterData(FilterBean[] cardItems, boolean shouldRefreshTabs) {
        if (adapter == null) {
            return;
        }
        // Popups are closed first, since they are anchored to rows that may go away.
        dismissPopups();
        String currentCategory;

        String allContent = ResourceUtils.getString(R.string.all_content);
        if (categoryTabs != null && !ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())) {
            currentCategory = categoryTabs.getCurrentSelectedName();
        } else {
            currentCategory = allContent;
        }
        List<MemoryInfoBean> filteredResults = new ArrayList<>();

        // The card filter runs first and hands its output to the category filter. Both get the
        // current tab name, which is All when no tab layout exists yet.
        MemoryFilter categoryFilter = new CardItemFilter(currentCategory, cardItems);
        MemoryFilter statFilter = new CategoryFilter(currentCategory);
        categoryFilter.setNext(statFilter);

        categoryFilter.filter(memoryInfoList, filteredResults);

        // The strip shows only the pinned memories that pass the current filter.
        List<MemoryInfoBean> updatedTopList = new ArrayList<>();
        for (MemoryInfoBean bean : filteredResults) {
            if (bean != null && bean.getIsTop()) {
                updatedTopList.add(bean);
            }
        }
        topMemoryList.clear();
        topMemoryList.addAll(updatedTopList);

        LogUtils.logInfo(
                "RecommendedMemoryFragment",
                "handleFilterData memoryInfoBeans.size: "
                        + filteredResults.size()
                        + "; mMemoryInfoBeanList.size: "
                        + memoryInfoList.size()
                        + "; mMemoryTopInfoBeanList.size: "
                        + topMemoryList.size());
        if (shouldRefreshTabs) {
            refreshCategoryTabs();
        }

        // The focus index is shifted by one because applyFilterResult puts the placeholder at 0. A
        // guid at result index 2 becomes adapter position 3, and a missing guid gives position 0.
        int foucusIndex = -1;
        if (pendingGuid != null && filteredResults.size() > 0) {
            for (int i = 0; i < filteredResults.size(); i++) {
                if (pendingGuid.equals(filteredResults.get(i).getGuid())) {
                    foucusIndex = i;
                    break;
                }
            }
            pendingGuid = null;
        }

        int finalFoucusIndex = foucusIndex + 1;
        ThreadUtils.runOnUi(() -> applyFilterResult(filteredResults, finalFoucusIndex));
    }

    /**
     * The first-ever call only records the guide state. Later calls show the bubble on the more
     * item only when the guide is enabled and not yet shown, and no other bubble is up.
     */
    private void showNodeClickBubble() {
        if (toolbar == null) {
            return;
        }
        if (graphBubbleShown) {
            return;
        }
        if (CallActions.getInstance().getBoolean("graph_first_load_key", true)) {
            CommonUtils.updateGraphGuideState();
            return;
        }
        View menuNode = toolbar.M(moreMenuId);
        if (menuNode == null || !CommonUtils.isGraphGuideEnabled()) {
            return;
        }
        if (CommonUtils.isGraphGuideShown()) {
            return;
        }
        if (bubbleWindow != null && bubbleWindow.isShowing()) {
            return;
        }
        if (categoryTabs != null && categoryTabs.isBubbleShowing()) {
            return;
        }
        menuNode.post(() -> showNodeClickBubbleAt(menuNode));
    }

    /**
     * The move item has order 0 and delete has order 1; the click handler switches on these
     * orders.
     */
    private void initMoveDeleteMenu() {
        if (linearMenu == null) return;
        // 添加菜单项
        int moveIconId = R.drawable.move_img;
        Drawable moveDraw = ButtonStyler.createDrawable(createMenuIconStyle(1073431, moveIconId),
                ResourceUtils.getDrawable(moveIconId));
        Menu move = new Menu(moveDraw, getString(R.string.memory_move), 0);
        moveIconId = R.drawable.torviria_vtoolbar_icon_delete_rom13_5;
        Drawable deleteDraw = ButtonStyler.createDrawable(createMenuIconStyle(1073244, moveIconId),
                ResourceUtils.getDrawable(moveIconId));
        Menu delete = new Menu(deleteDraw,
                getString(R.string.delete), 1);
        linearMenu.addMenu(move);
        linearMenu.addMenu(delete);
        linearMenu.setOnMenuListener(new VLinearMenuView.OnMenuListener() {
            @Override
            public void onMenuItemClick(Menu menu) {
                List<MemoryInfoBean> selectMemoryBeans = adapter.getSelectedList();
                if (selectMemoryBeans.isEmpty()) {
                    return;
                }
                String statAction = "";
                switch (menu.getOrder()) {
                    case 0:
                        showMoveMemoriesDialog();
                        statAction = "move";
                        break;

                    case 1:
                        showDeleteMemoriesConfirmDialog(selectMemoryBeans);
                        statAction = "delete";
                        break;
                }
                // One statistics event is sent for each selected memory, with that memory's
                // classification name.
                String finalAction = statAction;
                selectMemoryBeans.forEach(bean -> {
                    StatisticsReporter.reportEvent(
                            "record_mc",
                            finalAction,
                            "record_mc",
                            EditControl.getClassificationName(bean.getMemoryClassificationValue()));
                });
            }
        });
        linearMenu.refreshMenus();
        // The bottom margin makes room for the navigation bar; see updateMenuBottomMargin.
        updateMenuBottomMargin();
    }

    /**
     * Built once. Showing it sets both tip states to 1, so neither the guide nor the banner is
     * chosen again until they are reset. Auto-generation is turned on as soon as it shows.
     */
    private void showMemoryGuide() {
        if (openMemorySwitchDialog == null) {
            View dialogView =
                    LayoutInflater.from(getContext()).inflate(R.layout.open_memory_switch_layout, null);
            openMemorySwitchDialog = new h_2(getContext(), -2)
                            .L(R.string.auto_generate_memory_switch_tip)
                            .O(dialogView)
                            .z(R.string.cancel, null)
                            .H(
                                    R.string.smart_services_to_open,
                            (dialogInterface, which) -> onOpenMemorySwitchConfirmed(dialogInterface, which))
                            .c();
        }
        if (!openMemorySwitchDialog.isShowing()) {
            openMemorySwitchDialog.show();
            layoutState = 1;
            headTitleState = 1;
            SettingsUtils2.setAutoGenerateMemory(true);
        }
    }

    /**
     * Each row action first checks the save prompt. Without a prompt, any open rows are closed
     * before the action runs.
     */
    private void initEvent() {
        adapter.setOnItemActionListener(new MemoryAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action, int clickType, int position, String originClassify) {
                if (FastClickUtils.isFastClick(clickType)) {
                    return;
                }

                if (SettingsUtils2.needShowSavePrompt(activity)) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.showSavePropt(false, true);
                } else {
                    if (sideSlipHelper != null) {
                        sideSlipHelper.closeAll();
                    }
                    // The position indexes filteredList, where index 0 is the top
                    // placeholder. Out-of-range positions, including stale ones after a removal,
                    // are ignored.
                    if (filteredList.size() > position && position >= 0) {
                        MemoryInfoBean bean = filteredList.get(position);
                        handleItemAction(action, clickType, bean, "", originClassify);
                        dismissPopups();
                    }
                }
            }
        });
        adapter.setOnTagShowListener(isShow -> onClassificationTagShow(isShow));
    }

    /**
     * Does nothing while the menu is already showing. Multi-select is offered only when real rows
     * exist, edit-classification only when hasSelectedFilter is set, and the recycle bin and
     * settings items always. A touch outside does not close the menu.
     */
    private void showPopUpMenuMore(View view) {
        Activity hostActivity = ActivityUtils.getActivity(getContext());
        if (!ActivityUtils.isActivityValid(hostActivity)) {
            return;
        }
        ItemPopupMenu currentPopup = popupMenu;
        if (currentPopup != null && currentPopup.isShowing()) {
            return;
        }
        morePopupMenuManager = new MorePopupMenuManager(getContext());
        List list = new ArrayList<>();
        // 列表除顶部占位项外还有内容时才提供多选入口
        if (filteredList.size() > 1) {
            list.add(morePopupMenuManager.createSelectItem("record", integer -> onSelectRecordClick(integer)));
        }
        if (hasSelectedFilter) {
            list.add(morePopupMenuManager.createEditClassifyItem("memento", categoryTabs.getCurrentSelectedName()));
        }
        list.add(morePopupMenuManager.createRecycleBinItem("memento"));
        list.add(morePopupMenuManager.createSettingItem("memento"));
        ItemPopupMenu menu = popupMenu = new ItemPopupMenu(hostActivity, list, new PopupMenuListener() {
            @Override
            public void onDismiss() {
                PopupMenuListener.super.onDismiss();
            }
        });
        morePopupMenuManager.attachPopupMenu(menu);
        shownPopupMenu = popupMenu;
        popupMenu.setCancelOnTouchOutside(false);
        popupMenu.show(view);
    }

    /**
     * The restored cards win over the tab layout's defaults, and the same array is given to the
     * tabs both as filter beans and as filter state.
     */
    private void updateFilterBeans() {
        if (categoryTabs == null) {
            return;
        }
        if (cardItems != null && cardItems.length > 0) {
            cachedFilterBeans = cardItems;
        } else {
            cachedFilterBeans = categoryTabs.getDefaultFilterBeans();
        }

        categoryTabs.setFilterBeans(cachedFilterBeans);
        categoryTabs.updateFilterState(cachedFilterBeans);
    }

    private void startClearRecycleData() {
        LogUtils.logInfo("RecommendedMemoryFragment", "---startClearRecycleData---");
        RecycleDataCleaner task = new RecycleDataCleaner();
        task.start();
    }

    private void showTopMemoryInfo() {
        // The dialog is inflated once and reused. A second call only shows it again when it is not
        // already showing.
        if (dialog == null) {
            topInfoBinding = DialogTopInfoBinding.inflate(LayoutInflater.from(getContext()), null, false);
            dialog = new com.torviria.widget.dialog.h_2(getContext(), -1)
                    .L(R.string.memory_right_swipe_top)
                    .O(topInfoBinding.getRoot())
                    .z(R.string.memory_know, null)
                    .c();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Created once. Opening the banner resets the banner offset and may ask the AI engine to
     * produce album data; dismissing it stops the tip from being chosen again.
     */
    private void initHeadTitleListener() {
        if (headTitleListener != null) {
            return;
        }
        headTitleListener = new BigMainHeadTitle.OpenMemoryViewCloseListener() {
            @Override
            public void onOpened() {
                headerOffset = 0;
                notifyAieProduceMemoryAlbumData(false);
            }

            @Override
            public void onDismissed() {
                headerOffset = 0;
                headTitleState = 1;
            }
        };
    }

    /**
     * The margin is 20 dp plus the navigation bar. At a density of 3 with a 48 px bar that is 60 +
     * 48 = 108 px.
     */
    private void updateMenuBottomMargin() {
        if (linearMenu == null || activity == null) {
            return;
        }
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) linearMenu.getLayoutParams();
        param.bottomMargin = DensityUtils.dp2px(20) + NavBarUtils.getActivityNavBarHeight(activity);
        linearMenu.setLayoutParams(param);
    }

    /**
     * The scroll bar starts below the status bar plus 128 dp. The blur bar comes from the host
     * only when the activity is a BlurHost.
     */
    private void initScrollBar() {
        scrollHelper = new com.torviria.widget.scrollbar.g_2(recyclerView)
                .d(0, ScreenUtils2.getStatusBarHeight() + DensityUtils.dp2px(128), 0, 0)
                .a();
        scrollHelper.h0(true);
        recyclerView.post(() -> showScrollBar());

        // 顶部栏毛玻璃
        blurContainer.post(() -> initBlurBackground());
        blurContainer.u(true);

        if (getActivity() instanceof BlurHost) {
            barHost = (BlurHost) getActivity();
            blurHost = barHost;
            blurNavBar = barHost.getBlurNavigationBar();
            blurNavBar.post(() -> initNavBarBackground());
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecommendedMemoryFragment.this.handleScrollChanged();

                // Dragging or coming to rest ends a scroll to a target.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE)
                        && scrollingToTarget) {
                    scrollingToTarget = false;
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        listScrolling = false;
                        titleClickScrolling = false;
                        return;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        listScrolling = true;
                        return;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // After a title click, the blur is refreshed once when the list is within 24 dp of
                // the top.
                if (recyclerView.computeVerticalScrollOffset() < VPixelUtils.dp2Px(24) && titleClickScrolling) {
                    titleClickScrolling = false;
                    layoutCoordinator.refreshBlur();
                }
                if (scrollHelper != null && !autoScrolling) {
                    scrollHelper.i0(true);
                }
                updateTopBarBlur();
            }
        });
    }

    private void updateMenuAlpha() {
        if (linearMenu == null) {
            return;
        }
        if (linearMenu.getVisibility() == View.VISIBLE) {
            if (adapter.getSelectedList().isEmpty()) {
                linearMenu.P0(0, 0.5f);
                linearMenu.P0(1, 0.5f);
            } else {
                linearMenu.P0(0, 1f);
                linearMenu.P0(1, 1f);
            }
        }
    }

    /**
     * The three menu ids come from the toolbar and are compared in onToolbarMenuItemClick.
     */
    private void initToolbar() {

        toolbar = layoutCoordinator.getVToolbar();

        String titleText = getResources().getString(R.string.tab_name_notes);
        toolbar.setTitle(titleText);

        toolbar.V0(false);
        toolbar.U0(2, 28.0f);
        toolbar.setMaxLines(1);


        int addMenuId = toolbar.m(3874);
        searchMenuId = toolbar.m(3873);
        moreMenuId = toolbar.m(3861);

        toolbar.G0(addMenuId, getResources().getString(R.string.record_add));
        toolbar.G0(searchMenuId, getResources().getString(R.string.memory_search_title));
        toolbar.G0(moreMenuId, getResources().getString(R.string.talk_back_more));

        toolbar.setMenuItemClickListener(item -> onToolbarMenuItemClick(addMenuId, item));

        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slid-open row is closed and its dimming recomputed at zero slide before the
                // list scrolls to the top.
                if (slipItem != null) {
                    if (slipItem.getSlipView().getTranslationX() != 0) {
                        slipItem.getSlipView().setTranslationX(0);
                        updateSlipAlpha(0, slipDistance, slipItem);
                    }
                }

                scrollToTop();
                titleClickScrolling = true;
                dismissPopups();
                // When the empty page is visible it scrolls to the top as well, and the blur is
                // refreshed.
                if (delegateScrollView != null && delegateScrollView.getVisibility() == View.VISIBLE) {
                    delegateScrollView.smoothScrollTo(0, 0);
                    layoutCoordinator.refreshBlur();
                }
            }
        });
    }

    /**
     * Looks for the memory first in the shown list and then in the full list. An unknown category
     * name, or one equal to the current value, returns before anything is changed.
     */
    private void updateClassification(final MemoryInfoBean memoryInfoBean, String className, int resetPosition) {
        if (adapter == null || memoryInfoBean == null) {
            LogUtils.logVerbose("RecommendedMemoryFragment", "updateClassification error,mMemoryFilterList or mRecyclerAdapter is empty");
            return;
        }
        int index = -1;
        if (filteredList != null && !CollectionUtils.isCollectionEmpty(filteredList)) {
            for (int i = 0; i < filteredList.size(); i++) {
                if (StringUtil.isEquals(filteredList.get(i).getGuid(), memoryInfoBean.getGuid())) {
                    index = i;
                    LogUtils.logFine("RecommendedMemoryFragment", "mMemoryFilterList updateClassification position:"
                            + i + " ,classification:" + className);
                    String checkedClassification = ClassificationUtils.getClassificationValue(className);
                    String oldClassification = filteredList.get(i).getMemoryClassificationValue();
                    LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryFilterList checkedClassification:"
                            + checkedClassification + ",oldClassification:" + oldClassification
                            + ",position:" + i);
                    if (StringUtil.isEmpty(checkedClassification) || (StringUtil.isNotEmpty(checkedClassification) &&
                            checkedClassification.equals(oldClassification))) {
                        return;
                    }
                    filteredList.get(i).setMemoryClassificationUpdate(checkedClassification);
                    filteredList.get(i).setSyncAieState(1);
                    // The shown row is saved and marked for syncing; onUpdateFilteredDone starts
                    // the sync.
                    MemoryDataManager.get().updateMemoryInfo(filteredList.get(i), RecommendedMemoryFragment::onUpdateFilteredDone);

                    if (categoryTabs != null) {
                        String currentClassify = categoryTabs.getCurrentSelectedName();
                        pendingGuid = filteredList.get(i).getGuid();
                        // On the All tab the row stays and is rebound, or the whole list is
                        // rebound when resetPosition is 1. On any other tab the row leaves, and
                        // removing the last one brings up the empty page.
                        if (StringUtil.isNotEmpty(currentClassify)
                                && ResourceUtils.getString(R.string.all_content).equals(currentClassify)) {
                            if (resetPosition == 1) {
                                adapter.notifyDataSetChanged();
                            } else {
                                notifySelectionChanged();
                                adapter.notifyItemChanged(i);
                            }
                        } else {
                            if (filteredList.size() == 1) {
                                filteredList.remove(i);
                                updateEmptyLayout(true);
                                updateTopBarBlur();
                            } else {
                                filteredList.remove(i);
                                adapter.notifyItemRemoved(i);
                            }
                        }
                        // When no tab has the new name, refreshCategoryTabs adds it using
                        // pendingGuid, which then stays set for the next handleFilterData.
                        // Otherwise pendingGuid is cleared.
                        if (!categoryTabs.getCurrentListCategory().contains(className)) {
                            refreshCategoryTabs();
                        } else {
                            pendingGuid = null;
                        }
                    }
                    break;
                }
            }
        }
        if (memoryInfoList != null && !CollectionUtils.isCollectionEmpty(memoryInfoList)) {
            for (int i = 0; i < memoryInfoList.size(); i++) {
                if (StringUtil.isEquals(memoryInfoList.get(i).getGuid(), memoryInfoBean.getGuid())) {
                    String checkedClassification = ClassificationUtils.getClassificationValue(className);
                    String oldClassification = memoryInfoList.get(i).getMemoryClassificationValue();
                    LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryInfoBeanList checkedClassification:" + checkedClassification
                            + ",oldClassification:" + oldClassification);
                    // If the first loop changed this same object, the values now match and the
                    // loop stops here without saving twice.
                    if (StringUtil.isEmpty(checkedClassification) || (StringUtil.isNotEmpty(checkedClassification)
                            && checkedClassification.equals(oldClassification))) {
                        break;
                    }

                    memoryInfoList.get(i).setMemoryClassificationUpdate(checkedClassification);
                    // 筛选列表中未找到时才在此处同步到数据库
                    if (index == -1) {
                        memoryInfoList.get(i).setSyncAieState(1);
                        MemoryDataManager.get().updateMemoryInfo(memoryInfoList.get(i), RecommendedMemoryFragment::onUpdateListDone);
                    }
                    break;
                }
            }
        }
    }

    private void notifySelectionChanged() {
        updateMenuAlpha();
        updateEditToolbar();
    }

    /**
     * Sorts larger indexes first: comparing 2 with 5 gives 3, so 5 comes before 2.
     */
    private static int compareIndexDescending(Integer first, Integer second) {
        return second - first;
    }

    private void notifyMainItemRemoved(Integer num) {
        adapter.notifyItemRemoved(num);
    }

    private void shareMemory(MemoryInfoBean bean) {
        dataSource.shareMemory(getContext(), bean, "home");
    }

    private void resetSpanAssignments() {
        staggeredLayoutManager.invalidateSpanAssignments();
    }

    /**
     * Scrolling is stopped before the layout manager and adapter are reset. The span assignments
     * are redone on the next frame, once the new data is laid out.
     */
    private void refreshMemoryList() {
        recyclerView.stopScroll();
        setupLayoutManager();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(filteredList);
        adapter.notifyDataSetChanged();
        recyclerView.post(() -> resetSpanAssignments());
    }

    /**
     * At the top and outside multi-window the top bar blur is cleared. The slide animator, which
     * tab switches remove, is put back.
     */
    private void onFilterDataShown(boolean inMultiWindow) {
        updateTopBarBlur();
        if (isScrolledToTop() && !inMultiWindow) {
            blurContainer.setBlurAlpha(0.0F);
        }
        RecyclerView listView = recyclerView;
        if (listView != null && itemAnimator != null) {
            RecyclerView.ItemAnimator currentAnimator = listView.getItemAnimator();
            SlideItemAnimator slideAnimator = itemAnimator;
            if (currentAnimator != slideAnimator) {
                recyclerView.setItemAnimator(slideAnimator);
            }
        }
    }

    private boolean isScrolledToTop() {
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * Position 0 scrolls to the placeholder, that is, to the top. A list of only the placeholder
     * is not scrolled.
     */
    private void scrollAfterFilterData(int position, List list) {
        boolean inMultiWindow = false;
        if (position > -1 && list.size() > 1) {
            if (needSmoothScroll) {
                recyclerView.smoothScrollToPositionWithOffset(position, MultiWindowUtils.getTopOffset(activity), toolbar,
                        barHost.getBottomOffset());
                scrollingToTarget = true;
                needSmoothScroll = false;
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
        recyclerView.resetLayoutState();
        // Multi-window counts unless the device is a tablet in landscape.
        if (MultiWindowUtils.isInMultiWindowMode(activity)
                && (!ScreenUtils2.isPad() || !MultiWindowUtils.isLandscape(activity))) {
            inMultiWindow = true;
        }
        boolean restoreBlur = inMultiWindow;
        uiHandler.postDelayed(() -> onFilterDataShown(restoreBlur), 20L);
        if (inMultiWindow) {
            View refresh = refreshLayout;
            if (refresh != null && refresh.getVisibility() == View.VISIBLE) {
                updateTopBarBlur();
            }
        }
    }

    private void applyFilterResult(List list, int position) {
        if (topAdapter == null) {
            return;
        }
        View memoryTop = mClMemoryTop;
        if (memoryTop != null) {
            ViewGroup.LayoutParams layoutParams = memoryTop.getLayoutParams();
            // With no pinned items, the top area collapses to 1 px and is hidden by alpha and
            // scale. Each property is set only when it differs, to avoid needless layout passes.
            if (topMemoryList.isEmpty()) {
                if (layoutParams.height != 1) {
                    layoutParams.height = 1;
                    mClMemoryTop.setLayoutParams(layoutParams);
                }
                if (mClMemoryTop.getAlpha() != 0.0F) {
                    mClMemoryTop.setAlpha(0.0F);
                }
                if (mClMemoryTop.getScaleX() != 0.0F) {
                    mClMemoryTop.setScaleX(0.0F);
                }
                if (mClMemoryTop.getScaleY() != 0.0F) {
                    mClMemoryTop.setScaleY(0.0F);
                }
            } else {
                int height = topAdapter.getItemsHeight() + DensityUtils.dp2px(67.0F) + DensityUtils.dp2px(12.0F);
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                    mClMemoryTop.setLayoutParams(layoutParams);
                }
                if (mClMemoryTop.getAlpha() != 1.0F) {
                    mClMemoryTop.setAlpha(1.0F);
                }
                if (mClMemoryTop.getScaleX() != 1.0F) {
                    mClMemoryTop.setScaleX(1.0F);
                }
                if (mClMemoryTop.getScaleY() != 1.0F) {
                    mClMemoryTop.setScaleY(1.0F);
                }
            }
            LogUtils.logInfo("RecommendedMemoryFragment", "mClMemoryTop getHeight = " + mClMemoryTop.getHeight());
        }
        RecyclerView.Adapter topListAdapter = topAdapter;
        if (topListAdapter != null) {
            topListAdapter.notifyDataSetChanged();
        }
        // 列表首项为顶部占位项
        MemoryInfoBean bean = new MemoryInfoBean();
        bean.setGuid("top_holder");
        // The comparator sorts the largest sortTime first, so this placeholder stays at index 0
        // even if the list is sorted again.
        bean.setSortTime(Long.MAX_VALUE);
        list.add(0, bean);
        // The diff is computed against filteredList before it is cleared, because the
        // callback compares the current contents with the new list. It is dispatched only after
        // the contents are replaced, so the adapter reads the new data. When needDiffUpdate is
        // false, one update skips the diff and resets the flag, so the next update diffs again.
        if (needDiffUpdate) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MemoryDiffCallback(filteredList, list), true);
            filteredList.clear();
            filteredList.addAll(list);
            diffResult.dispatchUpdatesTo(adapter);
        } else {
            needDiffUpdate = true;
            filteredList.clear();
            filteredList.addAll(list);
            adapter.setNewData(filteredList);
        }
        refreshItemDecoration();
        EmptyRecycleView listView = recyclerView;
        if (listView != null) {
            // Updates were paused in onTabSelected and resume now that the new data is in.
            listView.setUpdatesPaused(false);
            listView.updateEmptyViewVisibility();
        }
        updateMenuAlpha();
        // Scrolling waits 200 ms for the diff to be laid out.
        uiHandler.postDelayed(() -> scrollAfterFilterData(position, list), 200L);
    }

    /**
     * Runs only before the lazy data manager is marked loaded. It loads the list, records state 2,
     * positions the list and rebinds the adapter.
     */
    private void onDataSourceChanged(List list) {
        if (!LazyDataManager.getInstance().isLoaded()) {
            LogUtils.logFine("RecommendedMemoryFragment", "onChanged: LazyDataManager loadData");
            initData(list);
            dataLoaded = true;
            LazyDataManager.getInstance().setLoadState(2);
            showItemPosition(filteredList);
            onDataLoaded();
        }
    }

    private void onClassificationTagShow(boolean isShow) {
        LogUtils.logInfo("RecommendedMemoryFragment", "isShow==" + isShow);
        ViewUtils.INSTANCE.handlePopShow(recyclerView, isShow);
    }

    private void showScrollBar() {
        scrollHelper.i0(true);
    }

    private void initBlurBackground() {
        ViewUtils.INSTANCE.setBackgroundColors(blurContainer, R.color.transparent, R.color.page_background_color);
    }

    private void initNavBarBackground() {
        blurNavBar.setBackgroundColorResId(R.color.page_background_color);
    }

    /**
     * Any item click closes popups and is reported as handled.
     */
    private boolean onToolbarMenuItemClick(int addMenuId, MenuItem item) {
        int id = item.getItemId();
        if (id == addMenuId) {
            openAddMemory();
        } else if (id == searchMenuId) {
            ArrayList<String> classNames = new ArrayList<>(categoryGroupMap.keySet());
            MemorySearchActivity.start(activity, classNames, categoryTabs.getCurrentSelectedName());
            reportMementoOperation("search", -1, null);
        } else if (id == moreMenuId) {
            View anchor = toolbar.M(moreMenuId);
            showPopUpMenuMore(anchor);
            reportMementoOperation("more", -1, null);
        }
        dismissPopups();
        return true;
    }

    private void onMapStubInflated(ViewStub stub, View view) {
        mapView = view.findViewById(R.id.bottom_mapview);
    }

    /**
     * Visibility 0 is View.VISIBLE, so the empty page is built exactly when the list shows it.
     */
    private void onEmptyViewVisibleChanged(int visibility) {
        updateEmptyLayout(visibility == 0);
    }


    /**
     * Runs when the filter button switches. It resets the list's paddings and blur while the list
     * shows, sizes the empty page, and rebuilds it when it is visible.
     */
    private void onInitViewLayoutChanged() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            setRecyclerViewPaddingTop(false);
            hideTopEmptyView();
            updateTopBarBlur();
        }
        setEmptyMarginAndHeight();
        if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
            updateEmptyLayout(true);
        }
    }

    private void hideTopEmptyView() {
        // Only the spacer's height goes, since updateCategoryEmptyView sets it again whenever the
        // empty view is laid out.
        ViewUtils.INSTANCE.setViewHeight(emptyTopView, 0);
    }

    /**
     * A slide cancels any pending fade before the dimming is recomputed.
     */
    private void onItemSlide(float offset, float distance, SlipCheckableListItem item) {
        uiHandler.removeMessages(1);
        updateSlipAlpha(offset, distance, item);
    }

    private void onSelectionChanged(List list, final boolean isAllSelected) {
        updateMenuAlpha();
        updateEditToolbar();
    }

    private void onToolbarDelayedInit() {
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    private void refreshAfterAnimation() {
        recyclerView.requestLayout();
    }

    /**
     * "209" is the value refreshCategoryTabs gives to the intelligent memory tab.
     */
    private static boolean isIntelligentMemoryItem(MemoryInfoBean data) {
        return "209".equals(data.getMemoryClassificationValue());
    }

    /**
     * Tablets in full screen use the grid indent; every other case drops it and uses 20 dp side
     * padding.
     */
    private void applyGridIndent() {
        if (gridLayout.b() && ScreenUtils2.isPad() && !MultiWindowUtils.isSplitScreen(activity) && !ActivityUtils.isFreeform(activity)) {
            gridLayout.setGridIndent(true);
        } else {
            gridLayout.setGridIndent(false);
            gridLayout.a();
            VViewUtils.setPaddingLeftRight(gridLayout, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));
        }
    }

    private void onDataLoaded() {
        refreshMemoryList();
    }

    /**
     * 分类 tab 就绪后显示智能记忆气泡，随后显示节点点击气泡
     */
    private void onCategoryTabReady() {
        if (graphBubbleShown) {
            return;
        }
        if (categoryTabs != null) {
            categoryTabs.showIntelligentBubble(isMemoryListEmpty(), () -> scheduleNodeClickBubble());
        }
        showNodeClickBubble();
    }

    /**
     * 主列表排序比较器：按排序时间降序，时间相同时按摘要类型降序
     *
     * @param o1 要比较的第一个 MemoryInfoBean 对象
     * @param o2 要比较的第二个 MemoryInfoBean 对象
     * @return 比较结果的整数值
     */
    private static int compareMemories(MemoryInfoBean o1, MemoryInfoBean o2) {
        // 时间相同时按类型比较，否则按时间比较
        if (o1.getSortTime() == o2.getSortTime()) {
            return Integer.compare(o2.getSummaryType(), o1.getSummaryType());
        }
        // Larger sortTime first: 200 sorts before 100.
        return Long.compare(o2.getSortTime(), o1.getSortTime());
    }

    /**
     * 列表为空且刷新布局可见时，更新顶部模糊状态
     */
    private void refreshIfMemoryVisible() {
        if (isMemoryListEmpty() && refreshLayout.getVisibility() == View.VISIBLE) {
            updateTopBarBlur();
        }
    }

    /**
     * 删除结果回调
     */
    private void onDeleteResult(MemoryInfoBean data, boolean isSuccess) {
        // The list jumps instead of animating for 50 ms. The bean leaves the full list, the shown
        // list and the strip, and a search result event with code 3 tells the search page.
        if (isSuccess) {
            prepareDeleteRefresh();
            isFiltered = true;
            sceneBubble = MemoryEventHelper.createScene(activity, getFirstToolbarMenuItem());
            memoryInfoList.remove(data);
            int position = data.getPositionInList(filteredList);
            LogUtils.logInfo("RecommendedMemoryFragment", "mOnDeleteResultListener position = " + position);
            if (position != -1) {
                filteredList.remove(data);
                // At most the placeholder left means a refilter, which brings up the empty page.
                if (filteredList.size() <= 1) {
                    handleFilterData(cardItemsCache, false);
                } else {
                    adapter.notifyItemRemoved(position);
                    recyclerView.checkEmptyState();
                }
            }
            if (data.getIsTop() && topMemoryList.contains(data)) {
                int topPosition = topMemoryList.indexOf(data);
                topMemoryList.remove(data);
                topAdapter.notifyItemRemoved(topPosition);
            }
            MemoryOpReporter.report(data, OpType.DELETE);
            RxBus.get().post(new MemorySearchOptResultEvent(3, data));
            recyclerView.post(this::refreshIfMemoryVisible);
            updateToolbarCount();
        }
    }

    private void onTopResult(MemoryInfoBean data, boolean isSuccess) {
        // Runs only for a successful pin of a non-null bean. The strip is made visible and enabled
        // before the animation moves the card into it.
        if (isSuccess && data != null) {
            if (adapter != null) {
                adapter.setTopItemsEnabled(true);
            }
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // With an empty strip its height is unknown, so it is filled from the shown list and
            // measured first.
            if (topMemoryList.isEmpty()) {
                refreshTopList();
                TabStatistics.updateTopHeight(topAdapter.getTopCount());
            }
            int position = filteredList.indexOf(data);
            LogUtils.logInfo("RecommendedMemoryFragment", "mOnTopResultListener position = " + position);
            if (position != -1) {
                TabStatistics.startTopAnimation(activity, contentContainer, recyclerView, position, emptyLayout, allRecycler, arrowIcon, contentArrow, subtitleText, backImage, new TabStatistics.VisibleListener() {
                    @Override
                    public void onVisible() {
                        if (blurNavBar != null && blurNavBar.getBlurAlpha() < 1.0F) {
                            updateTopBarBlur();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // When the animation ends, the row is rebound only if the current tab is
                        // All or the bean's own tab.
                        if (adapter != null && categoryTabs != null) {
                            if (TextUtils.equals(categoryTabs.getCurrentSelectedName(), ClassificationUtils.convert(data.getMemoryClassificationValue()))
                                    || ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                                if (viewHolder instanceof MemoryAdapter.ItemHolder) {
                                    LogUtils.logInfo("RecommendedMemoryFragment", "onTopResultListener setTopState");
                                    MemoryAdapter.ItemHolder itemHolder = (MemoryAdapter.ItemHolder) viewHolder;
                                    adapter.bindTopState(itemHolder, data);
                                    adapter.bindTopStateDetail(itemHolder, data);
                                } else {
                                    LogUtils.logInfo("RecommendedMemoryFragment", "onTopResultListener notifyItemChanged");
                                    adapter.notifyItemChanged(position);
                                }
                            }
                            adapter.setTopItemsEnabled(false);
                            refreshItemDecoration();
                        }
                    }
                });
            }
            MemoryOpReporter.report(data, OpType.STAY);
            // The bean in memoryInfoList is marked pinned, and a search result event with code 0
            // is posted.
            int index = data.getPositionInList(memoryInfoList);
            if (index != -1) {
                MemoryInfoBean tempData = memoryInfoList.get(index);
                tempData.setIsTop(true);
                RxBus.get().post(new MemorySearchOptResultEvent(0, tempData));
            }
        }
    }

    private void refreshTopList() {
        // The pinned items of the shown list fill the top list, and the strip's height is
        // computed for them, so the pin animation can measure the strip.
        for (MemoryInfoBean bean : filteredList) {
            if (bean != null && bean.getIsTop()) {
                topMemoryList.add(bean);
            }
        }
        topAdapter.setTopCount(topAdapter.computeTopCount(recyclerView.getPaddingRight()));
    }

    private void onOtherResult(MemoryInfoBean data, boolean isSuccess) {
        if (isSuccess) {
            int position = filteredList.indexOf(data);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 1 秒后在主线程显示节点点击气泡
     */
    private void scheduleNodeClickBubble() {
        uiHandler.postDelayed(() -> showNodeClickBubble(), 1000L);
    }

    /**
     * 如果存在位置为 index 的条目，通知 MemoryInfoAdapter 刷新该条目
     *
     * @param index 数据索引
     */
    private void refreshItemAfterClassify(int index) {
        // The index was taken 200 ms earlier, so it is checked again against the current count.
        if (adapter.getItemCount() > index) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 列表为空且刷新布局可见时，更新顶部模糊状态
     */
    private void refreshAfterGroupDelete() {
        if (isMemoryListEmpty() && refreshLayout.getVisibility() == View.VISIBLE) {
            updateTopBarBlur();
        }
    }

    /**
     * Resumes the action that waited for permissions, if one is pending.
     */
    private void onPermissionsHandled() {
        MemoryInfoBean data = MemoryActionHelper.getInstance().getPendingMemory();
        if (data == null) {
            return;
        }
        MemoryActionHelper.getInstance().resumePendingAction(this, data);
    }

    private void onResumeBlurLayoutPost() {
        ViewUtils.INSTANCE.setBackgroundColors(blurContainer, R.color.transparent, R.color.page_background_color);
    }

    private void onResumeNavBarPost() {
        blurNavBar.setBackgroundColorResId(R.color.page_background_color);
    }

    /**
     * Retries the highlight once data has arrived, while a guid is still pending.
     */
    private void reapplyScrollGuid() {
        if (!TextUtils.isEmpty(filterKey) && hasTopItems) {
            scrollToGuid(filterKey);
        }
    }

    private void restoreItemAnimator() {
        if (recyclerView != null && listItemAnimator != null && recyclerView.getItemAnimator() != listItemAnimator) {
            recyclerView.setItemAnimator(listItemAnimator);
        }
    }

    private static void runDragDropFallback() {
        ToastUtils.show(ResourceUtils.getString(R.string.toast_drag_not_support));
    }

    /**
     * The tabs take the map's keys in order, the first tab is selected, and the category listener
     * is attached again.
     */
    private void syncGlobalTabMap() {
        if (categoryTabs != null) {
            categoryTabs.setListCategory(new ArrayList<>(categoryGroupMap.keySet()));
            categoryTabs.setDefaultSelectedPosition(0);
            categoryTabs.setOnCategorySelectListener(categoryCallback);
            if (adapter != null) {
                adapter.setCategory(categoryTabs.getCurrentSelectedName());
            }
        }
    }

    /**
     * 分类比较器：按分组条目数降序
     */
    private static int compareTabKeys(LinkedHashMap map, String first, String second) {
        // Descending by list size. Example: keys with 4 and 1 items give −1, so the 4-item key
        // sorts first.
        int size = ((List) map.get(first)).size();
        return Integer.compare(((List) map.get(second)).size(), size);
    }

    private void notifyTabsChanged() {
        if (categoryTabs != null) {
            categoryTabs.setListCategory(new ArrayList<>(categoryGroupMap.keySet()));
            categoryTabs.setDefaultSelectedPosition(0);
            categoryTabs.setOnCategorySelectListener(categoryCallback);
            if (adapter != null) {
                adapter.setCategory(categoryTabs.getCurrentSelectedName());
            }
        }
    }

    /**
     * 应用屏幕窗口模式布局间距
     */
    private void refreshResponsiveLayout() {
        // On large screens, a window mode of 64 or 32 centres a 360 dp column. Example: 1600 px
        // wide at a density of 2 gives (1600 − 720) / 2 = 440 px per side, and narrower screens
        // clamp to 0. Every other case uses 12 dp.
        if (ScreenUtils2.isLargeScreen(getContext())) {
            if (DeviceUtils3.isFoldable() && MultiWindowUtils.isInFreeForm(getContext())
                    || !DeviceUtils3.isFoldable()) {
                c_2 deviceInfo = MultiWindowUtils.getDeviceInfo(getContext());
                if (deviceInfo.a() == 64
                        || deviceInfo.a() == 32) {
                    int width = ScreenUtils2.getScreenWidth(getContext());
                    int padding = (width - DensityUtils.dp2px(360.0F)) / 2;
                    if (padding < 0) {
                        padding = 0;
                    }
                    recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
                } else {
                    recyclerView.setPadding(DensityUtils.dp2px(12.0F), recyclerView.getPaddingTop(), DensityUtils.dp2px(12.0F), recyclerView.getPaddingBottom());
                }
            } else {
                recyclerView.setPadding(DensityUtils.dp2px(12.0F), recyclerView.getPaddingTop(), DensityUtils.dp2px(12.0F), recyclerView.getPaddingBottom());
            }
        } else {
            recyclerView.setPadding(DensityUtils.dp2px(12.0F), recyclerView.getPaddingTop(), DensityUtils.dp2px(12.0F), recyclerView.getPaddingBottom());
        }
        // The strip's adapter is rebuilt when the item padding changed; otherwise only its item
        // count is recomputed.
        if (topAdapter == null || topAdapter.getItemPadding() != recyclerView.getPaddingRight()) {
            topAdapter = new MemoryAdapter(getContext(), topMemoryList, recyclerView.getPaddingRight());
            topAdapter.setOnItemActionListener(topItemActionListener);
            allRecycler.setAdapter(topAdapter);
        } else {
            int topCount = topAdapter.computeTopCount(recyclerView.getPaddingRight());
            if (topAdapter.getTopCount() != topCount) {
                topAdapter.setTopCount(topCount);
                topAdapter.notifyDataSetChanged();
            }
        }
        if (topAdapter.getTopCount() > 0) {
            if (ViewUtils.INSTANCE.getViewHeight(allRecycler) != topAdapter.getTopCount()) {
                ViewUtils.INSTANCE.setViewHeight(allRecycler, topAdapter.getTopCount());
                // With no pinned memories the strip collapses to 1 px and turns invisible;
                // otherwise it gets its content plus 67 dp and 12 dp.
                if (topMemoryList.isEmpty()) {
                    ViewUtils.INSTANCE.setViewHeight(emptyLayout, 1);
                    emptyLayout.setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.INSTANCE.setViewHeight(emptyLayout, topAdapter.getTopCount() + DensityUtils.dp2px(67.0F) + DensityUtils.dp2px(12.0F));
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        updateTopBarBlur();
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            recyclerView.checkEmptyState();
        }
    }


    /**
     * 显示空文案tip布局，隐藏tab布局
     */
    private void showEmptyTipLayout() {
        ViewVisibilityUtils.setVisibility(contentLayout, View.VISIBLE);
        ViewVisibilityUtils.setVisibility(tabContainer, View.GONE);
    }

    /**
     * 空态过滤条件
     */
    private static boolean isCardEmpty(FilterBean item) {
        int flag = item.isEmpty() ? 1 : 0;
        return flag == 1;
    }

    private void refreshTopViewBlur() {
        if (layoutCoordinator == null) {
            return;
        }
        layoutCoordinator.setRefreshTopViewBlurAlpha(true);
    }


    private void refreshTopBar() {
        updateTopBarBlur();
    }

    /**
     * banner 显示高度增加时，按增量回滚列表
     */
    private void onBannerShow() {
        int bannerHeight = headTitle.getShowViewHeight();
        // Example: a banner that grows from 0 to 180 px scrolls the list up by 180 px; the next
        // call at 180 px gives 0 and does not scroll.
        int dy = bannerHeight - headerOffset;
        if (recyclerView.canScrollVertically(-1) && dy > 0) {
            recyclerView.smoothScrollBy(0, -dy);
        }
        headerOffset = bannerHeight;
    }

    private void onScrollTopReached() {
        recyclerView.smoothScrollToPosition(0);
    }


    private void smoothScrollTo(int index) {
        recyclerView.smoothScrollToPosition(index);
    }

    /**
     * Skipped when the fragment is no longer resumed by the time the post runs.
     */
    private void onResumeRecyclerPost() {
        if (!isResumed()) {
            return;
        }
        if (null != recyclerView && listItemAnimator != null && recyclerView.getItemAnimator() != listItemAnimator) {
            recyclerView.setItemAnimator(listItemAnimator);
        }
    }


    private void updateAllContentEmptyView() {
        // Before blurContainer is measured its height is 0, so a fixed 230 dp top padding is used
        // instead of its height plus 21 dp.
        int navHeight = blurContainer.getMeasuredHeight() > 0 ? blurContainer.getMeasuredHeight() + DensityUtils.dp2px(21.0F) : DensityUtils.dp2px(230.0F);
        if (blurHost.getHeaderView().getMeasuredHeight() > 0) {
            blurHost.getHeaderView().getMeasuredHeight();
        } else {
            DensityUtils.dp2px(111.0F);
        }
        ViewUtils.INSTANCE.setPaddingTop(scrollView, navHeight);
    }


    private void updateCategoryEmptyView(String temp) {
        // The spacer is half of what the display leaves after the content, minus the scroll view's
        // top padding. Example: display 2400, content 600, padding 300 gives 900 − 300 = 600 px.
        if (ResourceUtils.getString(R.string.classification_intelligent_memory).equals(temp)) {
            // The tab container is at least the header's height only for the intelligent memory
            // tab, using 111 dp until the header has been measured; it still wraps its text and button.
            int tabHeight = blurHost.getHeaderView().getMeasuredHeight() > 0 ? blurHost.getHeaderView().getMeasuredHeight() : DensityUtils.dp2px(111.0F);
            tabContainer.setMinimumHeight(tabHeight);
        } else {
            tabContainer.setMinimumHeight(0);
        }
        int measuredHeight = emptyContainer.getHeight();
        int displayedHeight = ScreenUtils2.getDisplayHeight(AppContext.getContext());
        int paddingTop = scrollView.getPaddingTop();
        int height = displayedHeight - measuredHeight;
        height = height / 2 - paddingTop;
        LogUtils.logInfo("RecommendedMemoryFragment", "height==" + height + ",measuredHeight==" + measuredHeight + ",displayedHeight==" + displayedHeight + ",paddingTop==" + paddingTop + ",height==" + DimenUtils.formatDensity(AppContext.getContext(), height));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyTopView.getLayoutParams();
        layoutParams.height = height;
        emptyTopView.setLayoutParams(layoutParams);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Marks select mode and refreshes the empty view and the top blur after highlighting.
     */
    private void highlightItem(int position) {
        recyclerView.checkEmptyState();
        recyclerView.highlightItem(position, MultiWindowUtils.isWideScreen(activity), toolbar, blurHost.getBlurHostView());
        isSelectMode = true;
        recyclerView.updateEmptyViewVisibility();
        updateTopBarBlur();
    }


    /**
     * 设置 memoryListview paddingTop
     */
    private void setRecyclerViewPaddingTop(boolean requestScroll) {
        if (categoryTabs == null) {
            return;
        }
        // Top is the blur bar's height plus 12 dp, and bottom is the padding dimension plus the
        // navigation bar. Padding is set only when a value changed, so this call is cheap when
        // repeated.
        int top = blurContainer.getHeight() + DensityUtils.dp2px(12.0F);
        int bottom = ResourceUtils.getDimenPixelSize(R.dimen.recycle_view_padding_bottom);
        if (blurNavBar != null) {
            bottom += blurNavBar.getMeasuredHeight();
        }
        if (null != recyclerView) {
            int paddingTop = recyclerView.getPaddingTop();
            int paddingBottom = recyclerView.getPaddingBottom();
            if (paddingTop != top || paddingBottom != bottom) {
                LogUtils.logInfo("RecommendedMemoryFragment", "setMemoryRecyclerViewPaddingTop: paddingTop = " + top
                        + "; paddingBottom = " + bottom);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), top,
                        recyclerView.getPaddingRight(), bottom);
            }
        }
        if (null != scrollHelper) {
            scrollHelper.d0(0, 0, 0, 0);
            scrollHelper.j0(top, bottom);
        }
        if (requestScroll) {
            scrollToTop();
        }
    }

    /**
     * 删除选中卡片
     *
     * @param items
     * @param dialog
     * @param which
     */
    private void onDeleteConfirmed(List items, DialogInterface dialog, int which) {
        // The delete result arrives in deleteResultCallback.
        dataSource.delete(activity, items, deleteResultCallback);
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
    }

    private void scrollToItemPosition(int position) {
        recyclerView.checkEmptyState();
        recyclerView.highlightItem(position, MultiWindowUtils.isWideScreen(activity), toolbar, blurHost.getBlurHostView());
        isSelectMode = true;
        recyclerView.updateEmptyViewVisibility();
        updateTopBarBlur();
    }

    private void showDefaultItemPosition() {
        recyclerView.checkEmptyState();
        recyclerView.updateEmptyViewVisibility();
        updateTopBarBlur();
    }

    private void showNodeClickBubbleAt(View anchor) {
        if (this.nodeClickBubble == null) {
            this.nodeClickBubble = new BubbleWindow(activity);
            this.nodeClickBubble.setText(getString(R.string.atlas_to_new_place_tip));
            this.nodeClickBubble.setGravity(Gravity.TOP | Gravity.END);
            this.nodeClickBubble.setOffset(DimenUtils.dp2px(getContext(), 12.0F));
        }
        this.nodeClickBubble.show(anchor);
        PopupWindow popup = this.nodeClickBubble.getPopupWindow();
        if (popup != null) {
            popup.setFocusable(true);
            View contentView = popup.getContentView();
            contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        CommonUtils.recordBubble();
    }

    /**
     * Turns memory on and notifies the switch, then hides the open banner.
     */
    private void onOpenMemorySwitchConfirmed(DialogInterface dialog, int which) {
        SettingsUtils2.setOpenMemory(true);
        SettingsUtils2.notifyMemorySwitch();
        SettingsUtils2.setMemorySwitchOn(true);
        setMemoryEnabled(false);
    }

    private void setMemoryEnabled(boolean showOpenView) {
        headTitle.showAutoGenerateBanner(activity, false, showOpenView);
    }

    /**
     * Enters multi-select, reports it, and closes the more menu.
     */
    private void onSelectRecordClick(Integer pos) {
        startMultipleChoice();
        EventReporter.report("record", "record_card/multiple_choice", categoryTabs.getCurrentSelectedName(), null);
        if (this.shownPopupMenu != null) {
            this.shownPopupMenu.dismiss();
        }
    }

    private static void clearMemoryState() {
        MemoryActionHelper.getInstance().setPendingMemory(null);
    }

    private static void onUpdateFilteredDone() {
        AieSyncManager.getInstance().startSync();
    }

    private static void onUpdateListDone() {
        AieSyncManager.getInstance().startSync();
    }

    private void onSelectAllClicked(boolean checked, View view) {
        // Index 0 is the placeholder, so only real rows are passed the flag.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            sideSlipHelper.setSlipEnabled(i, checked);
        }
    }

    private void onCancelEditClicked(View view) {
        exitEditMode();
    }

    /**
     * True only when the button reads "to open", the tag is the intelligent tab, and the memory
     * switch state equals the button's visibility.
     */
    private boolean matchesOpenButtonState(String tag) {
        return actionButton != null
                && actionButton.getButtonTextView() != null
                && TextUtils.equals(ResourceUtils.getString(R.string.to_open), actionButton.getButtonTextView().getText())
                && ResourceUtils.getString(R.string.classification_intelligent_memory).equals(tag)
                && SettingsUtils2.isMemorySwitchOn() == (actionButton.getVisibility() == View.VISIBLE);
    }

    /**
     * One memory goes through updateClassification. Several are changed in the given list, the
     * shown list and the full list, saved in one call, and then the tabs are rebuilt for the first
     * memory. Rows leave the shown list unless the current tab is All.
     */
    private void changeMemoryCategory(List<MemoryInfoBean> list, String categoryName) {
        if (adapter != null && list != null && list.size() > 0) {
            if (list.size() == 1) {
                updateClassification(list.get(0), categoryName, 0);
                ToastUtils.show(activity, String.format(ResourceUtils.getString(R.string.change_category_success_tips), categoryName));
            } else {
                ToastUtils.show(activity, String.format(ResourceUtils.getString(R.string.change_category_success_tips_multi), list.size(), categoryName));

                String categoryValue = ClassificationUtils.getClassificationValue(categoryName);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setMemoryClassificationUpdate(categoryValue);
                    if (filteredList.contains(list.get(i)) && filteredList.indexOf(list.get(i)) < filteredList.size()) {
                        filteredList.get(filteredList.indexOf(list.get(i))).setMemoryClassificationUpdate(categoryValue);
                        if(!ResourceUtils.getString(R.string.all_content).equals(categoryTabs.getCurrentSelectedName())){
                            filteredList.remove(list.get(i));
                        }
                    }
                    if (memoryInfoList.contains(list.get(i)) && memoryInfoList.indexOf(list.get(i)) < memoryInfoList.size()) {
                        memoryInfoList.get(memoryInfoList.indexOf(list.get(i))).setMemoryClassificationUpdate(categoryValue);
                    }
                }
                MemoryDataManager.get().updateMemoryClassification(list, ClassificationUtils.getClassificationType(categoryName));
                adapter.refreshList();
                pendingGuid = list.get(0).getGuid();
                refreshCategoryTabs();
                recyclerView.updateEmptyViewVisibility();
            }
        } else {
            LogUtils.logInfo("RecommendedMemoryFragment", "updateClassificationForBottom selectedMemoryInfoBeans size <= 0, return;");
        }
    }

    /**
     * False unless the host is a BaseActivity that reports the memory tab as selected.
     */
    private boolean isCurrentPageSelected() {
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isMemoryDataTab();
        }
        return false;
    }

    private void updateEditToolbar() {
        if (!toolbar.V()) {
            return;
        }
        // The count includes the placeholder. Example: 5 items hold 4 real rows, so 3 selected
        // offers select all and 4 selected offers unselect all.
        int size = adapter.getItemCount();
        int selectCount = adapter.getSelectedItems().size();
        if (selectCount < size - 1) {
            toolbar.setLeftButtonText(getString(R.string.title_select_all));
        } else {
            toolbar.setLeftButtonText(getString(R.string.title_unselect_all));
        }
        final boolean shouldSelectAll = (selectCount < size - 1);
        toolbar.setLeftButtonClickListener(view -> onSelectAllClicked(shouldSelectAll, view));
        if (selectCount > 0) {
            String title = activity.getResources().getQuantityString(R.plurals.selected_multi_items, selectCount, selectCount);
            toolbar.setCenterTitleText(title);
        }else{
            toolbar.setCenterTitleText(getString(R.string.select_item));
        }
        toolbar.setRightButtonText(getString(R.string.cancel));
        toolbar.setRightButtonClickListener(v -> onCancelEditClicked(v));
    }

    /**
     * True for an empty list or one that holds only the placeholder. A null single entry counts as
     * not empty.
     */
    private boolean isMemoryListEmpty() {
        boolean isEmpty = filteredList.isEmpty();
        if(filteredList.size()==1){
            MemoryInfoBean bean = filteredList.get(0);
            if(bean!=null){
                isEmpty="top_holder".equals(bean.getGuid());
            }
        }
        return isEmpty;
    }

    /**
     * The layout manager is created once. The decoration is replaced on every call so it always
     * matches the current span count.
     */
    private void setupLayoutManager() {
        if (recyclerView == null) {
            return;
        }

        int targetSpanCount = getSpanCount();
        if (staggeredLayoutManager == null) {
            staggeredLayoutManager = new StaggeredGridLayoutManager(targetSpanCount, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredLayoutManager);
        } else if (staggeredLayoutManager.getSpanCount() != targetSpanCount) {
            staggeredLayoutManager.setSpanCount(targetSpanCount);
        }

        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new MemoryItemDecoration();
        itemDecoration.setSpanCount(targetSpanCount);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.invalidateItemDecorations();
    }

    private boolean isIntelligentMemoryEmpty() {
        return memoryInfoList.stream().filter(Objects::nonNull)
                .noneMatch(bean -> isIntelligentMemoryItem(bean));
    }

    private void updateMemoryAlbumNormalStatus() {
        if (SettingsUtils2.isAieEnabled() && SettingsUtils2.isMemoryAlbumAbnormal()) {
            MemoryDataManager.get().setMemoryAlbumNormalStatus();
        }
    }

    /**
     * True only for a staggered grid with items but no laid-out children, or with every span's
     * first visible position at −1, such as [−1, −1].
     */
    private boolean isNoItemVisible() {
        if (adapter == null || recyclerView == null) {
            return false;
        }
        if (adapter.getItemCount() == 0) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isLastCompletelyVisibleItemEmpty = false;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (adapter.getItemCount() > 0) {
                if (recyclerView.getChildCount() == 0) {
                    isLastCompletelyVisibleItemEmpty = true;
                } else {
                    StaggeredGridLayoutManager sLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] ids = sLayoutManager.findFirstVisibleItemPositions(null);
                    boolean invisible = true;
                    for (int id : ids) {
                        if (id != -1) {
                            invisible = false;
                            break;
                        }
                    }
                    isLastCompletelyVisibleItemEmpty = invisible;
                }
            } else {
                isLastCompletelyVisibleItemEmpty = false;
            }
        }
        return isLastCompletelyVisibleItemEmpty;
    }

    /**
     * The decoration needs to know whether the strip has items and whether the filter bar is
     * shown.
     */
    private void refreshItemDecoration(){
        boolean hasTopMemories = !topMemoryList.isEmpty();
        if (itemDecoration != null){
            itemDecoration.setShowTopItems(hasTopMemories);
            itemDecoration.setEditMode(filterBarShown);
        }
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    private boolean shouldShowHint(int position) {
        return HighlightUtils.shouldHighlightDirectly(recyclerView, toolbar, barHost.getTabBar(), position);
    }

    /**
     * Decides the blur of the host's bottom bar. On the empty page the bar blurs when the
     * content's bottom is within the bar's height of the screen bottom. Example: screen 2400,
     * content top 1800, height 500 leaves 100 px, under a 150 px bar, so it blurs.
     */
    private void updateTopBarBlur() {
        if (refreshLayout == null || recyclerView == null || categoryTabs == null || contentLayout == null  ) {
            return;
        }

        if (scrollView.getVisibility() == View.VISIBLE) {
            if (contentLayout.getVisibility() != View.VISIBLE && tabContainer.getVisibility() != View.VISIBLE) {
                return;
            }
            boolean isShowBlur = false;
            String currentTabName = categoryTabs.getCurrentSelectedName();
            if(ResourceUtils.getString(R.string.all_content).equals(currentTabName) && contentLayout.getVisibility() == View.VISIBLE){
                int[] location = new int[2];
                contentLayout.getLocationInWindow(location);
                int height = ScreenUtils.getScreenHeight(getContext());
                int appBarHeight = barHost.getBottomBar().getHeight();
                isShowBlur = height - location[1] - contentLayout.getHeight() < appBarHeight;
                blurContainer.getHeight();
            } else if (tabContainer.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                View tv = actionButton.getVisibility() == View.VISIBLE ? actionButton : hintText;
                tv.getLocationInWindow(location);
                int height = ScreenUtils.getScreenHeight(getContext());
                int actionY = location[1];
                isShowBlur = height - actionY - tv.getHeight() < barHost.getBottomBar().getHeight();
                final int[] animLocation = new int[2];
                animationView.getLocationInWindow(animLocation);
                blurContainer.getHeight();
            }
            barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), isShowBlur ? 1.0f : 0.0f);
            return;
        }

        if (recyclerView.getVisibility() == View.VISIBLE) {
            int[] firstPositions = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if ((toolbar == null || !(layoutManager instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() <= 0) && (toolbar == null
                    || !(layoutManager instanceof StaggeredGridLayoutManager)
                    || ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(firstPositions)[0] <= 0)) {
                int[] listLocation = new int[2];
                recyclerView.getLocationOnScreen(listLocation);
            }

            // With more rows below the last visible one, the bars blur. On the last row they blur
            // only if that row's bottom reaches below the top of the navigation bar.
            if (barHost != null && isVisible()) {
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
                    int position = llm.findLastVisibleItemPosition();
                    int itemCount = adapter.getItemCount();
                    if (position < itemCount - 1) {
                        barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                        navigationBar.setBlurAlpha(1.0F);
                    } else {
                        View itemView = llm.findViewByPosition(position);
                        int[] location = new int[2];
                        if (itemView != null) {
                            itemView.getLocationOnScreen(location);
                            int itemBottom = location[1] + itemView.getHeight() - itemView.getPaddingBottom();
                            blurNavBar.getLocationOnScreen(location);
                            if (itemBottom > location[1]) {
                                barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                                navigationBar.setBlurAlpha(1.0F);
                            } else {
                                barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 0.0F);
                                navigationBar.setBlurAlpha(0.0F);
                            }
                        } else {
                            barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 0.0F);
                            navigationBar.setBlurAlpha(0.0F);
                        }
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Only the first two spans are checked; either last card reaching below the
                    // navigation bar turns the blur on.
                    int[] positions = new int[2];
                    StaggeredGridLayoutManager gridLm = (StaggeredGridLayoutManager)layoutManager;
                    gridLm.findLastVisibleItemPositions(positions);
                    int firstPosition = positions[0];
                    int secondPosition = positions[1];
                    int itemCount = adapter.getItemCount();
                    if (Math.max(firstPosition, secondPosition) < itemCount - 1) {
                        barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                        navigationBar.setBlurAlpha(1.0F);
                    } else {
                        View firstView = gridLm.findViewByPosition(firstPosition);
                        View secondView = gridLm.findViewByPosition(secondPosition);
                        int[] firstLocation = new int[2];
                        int[] secondLocation = new int[2];
                        if (firstView != null) {
                            firstView.getLocationOnScreen(firstLocation);
                            int itemBottom = firstLocation[1] + firstView.getHeight() - firstView.getPaddingBottom();
                            blurNavBar.getLocationOnScreen(firstLocation);
                            if (itemBottom > firstLocation[1]) {
                                barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                                navigationBar.setBlurAlpha(1.0F);
                                return;
                            }
                        }

                        if (secondView != null) {
                            secondView.getLocationOnScreen(secondLocation);
                            int itemBottom = secondLocation[1] + secondView.getHeight() - secondView.getPaddingBottom();
                            blurNavBar.getLocationOnScreen(secondLocation);
                            if (itemBottom > secondLocation[1]) {
                                barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 1.0F);
                                navigationBar.setBlurAlpha(1.0F);
                                return;
                            }
                        }

                        barHost.setBlurAlpha(MainTabMapper.getMemoryPageIndex(), 0.0F);
                        navigationBar.setBlurAlpha(0.0F);
                    }
                }

            }
        }
    }

    private boolean isLoaded() {
        return loaded;
    }

    /**
     * The search item is enabled only while memoryInfoList has entries.
     */
    private void updateToolbarCount(){
        if (toolbar != null) {
            int count = CollectionUtils.size(memoryInfoList);
            toolbar.H0(searchMenuId, count > 0);
        }
    }

    /**
     * Applied on the next frame, and only while the empty grid is visible.
     */
    private void modifyGridIndent() {
        if (gridLayout != null && gridLayout.getVisibility() == View.VISIBLE && activity != null) {
            gridLayout.post(() -> applyGridIndent());
        }
    }

    /**
     * layoutState is computed lazily: 0 means undecided, 1 no guide, 2 show the guide. The guide
     * needs drag disabled, smart recommend enabled and the guide not yet shown. Setting the
     * field back to 0 forces a recompute.
     */
    private boolean shouldShowMemoryGuide(){
        if(layoutState == 0)
        {
            if (dragEnabled){
                layoutState = 1;
            } else {
                if (!SettingsUtils2.isSmartServicesEnabled()) {
                    layoutState = 1;
                } else {
                    if (CommonUtils.isGuideShown()) {
                        layoutState = 1;
                    } else {
                        layoutState = 2;
                    }
                }
            }
        }
        return layoutState == 2;
    }

    /**
     * Decided once unless forced. A tip within the last 6 days, or more than 5 tips shown, or
     * smart services off gives 1; otherwise 2. Example: last tip 10 days ago, 3 shown, services on
     * gives 2.
     */
    private boolean checkRecommendTip(boolean forceCheck) {
        if (headTitleState == 0 || forceCheck) {
            // days since the last tip
            long interval = Math.abs((CommonUtils.getLastTipTime() - System.currentTimeMillis()) / 86400000L);
            if (interval < 6L) {
                headTitleState = 1;
            } else {
                if (CommonUtils.getTipShowCount() > 5) {
                    headTitleState = 1;
                } else {
                    if (!SettingsUtils2.isSmartServicesEnabled()) {
                        headTitleState = 1;
                    } else {
                        headTitleState = 2;
                    }
                }
            }
        }
        return headTitleState == 2;
    }

    /**
     * A due notification queries the engine, clears the abnormal state, and marks the notification
     * done. Returning to the page clears only the abnormal state.
     */
    private void notifyAieProduceMemoryAlbumData(boolean isReturnMemory) {
        boolean isNotify = SettingsUtils2.shouldNotifyProduceMemoryAlbum();
        LogUtils.logInfo("RecommendedMemoryFragment", "notifyAieProduceMemoryAlbumData isNotify=" + isNotify);
        if (isNotify) {
            MedalRepository.getInstance(null).queryMedals("AKM00089", null);
            updateMemoryAlbumNormalStatus();
            SettingsUtils2.setNotifyProduceMemoryAlbum(false);
            MemoryDataUtils.reportEvent("1_1_1", "notify produce memory album data");
        } else if (isReturnMemory) {
            updateMemoryAlbumNormalStatus();
        }
    }

    /**
     * 初始化数据
     *
     */
    private void initData(List<MemoryInfoBean> data) {
        // Replaces the full list with the filtered data and refilters, rebuilding the tabs. Both
        // the LiveData observer and onDataSourceChanged call it.
        List<MemoryInfoBean> filteredMemoryList = MemoryDataUtils.filterMemories(data);
        LogUtils.logInfo("RecommendedMemoryFragment", "MemoryListPresenterImpl initData");
        memoryInfoList.clear();
        memoryInfoList.addAll(filteredMemoryList);
        filterAndRefresh(cardItemsCache);
        if(!hasTopItems){
            hasTopItems = true;
            updateOpenTipState();
        }
        showItemPosition(filteredList);
        if(recyclerView!=null && recyclerView.getVisibility()==View.VISIBLE){
            setRecyclerViewPaddingTop(false);
        }
        updateToolbarCount();
    }

    /**
     * 处理拖拽数据
     *
     */
    private void handleDroppedData(DragAndDropPermissions permissions, ClipDescription description, ClipData clipData) {
        if (clipData == null) {
            LogUtils.logVerbose("RecommendedMemoryFragment", "drop no data");
            if (permissions != null) {
                permissions.release();
            }
            return;
        } else{
            int count = clipData.getItemCount();
            if (count <= 0) {
                LogUtils.logVerbose("RecommendedMemoryFragment", "drop no data");
                if (permissions != null) {
                    permissions.release();
                }
                return;
            } else {
                LogUtils.logInfo("RecommendedMemoryFragment", "drop data count: " + count);

                ArrayList<DragContentBean> data = new ArrayList<>();
                // Each item prefers text, then HTML, then a uri. A uri is kept only for image or
                // video types; a uri typed "application/pdf" is logged and skipped.
                for (int i = 0; i < count; i++) {
                    DragContentBean dragContentBean = new DragContentBean();
                    CharSequence charSequence = clipData.getItemAt(i).getText();
                    CharSequence htmlContent = clipData.getItemAt(i).getHtmlText();
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (!TextUtils.isEmpty(charSequence)) {
                        dragContentBean.setContent(charSequence.toString());
                        dragContentBean.setMimetype(pickMimeType(description, i, "text/plain"));
                        LogUtils.logInfo("RecommendedMemoryFragment", dragContentBean.toString());
                        data.add(dragContentBean);
                    } else if (!TextUtils.isEmpty(htmlContent)) {
                        dragContentBean.setContent(htmlContent.toString());
                        dragContentBean.setMimetype(pickMimeType(description, i, "text/html"));
                        LogUtils.logInfo("RecommendedMemoryFragment", dragContentBean.toString());
                        data.add(dragContentBean);
                    } else if (uri != null) {
                        dragContentBean.setContent(uri.toString());
                        String mimeType = pickMimeType(description, i, null);
                        if (!TextUtils.isEmpty(mimeType)
                                && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                            dragContentBean.setMimetype(mimeType);
                            data.add(dragContentBean);
                        }
                        LogUtils.logInfo("RecommendedMemoryFragment", dragContentBean.toString());
                    }
                }
                // With nothing usable the permissions are released and the fallback runs on the UI
                // thread. Otherwise the collected items open the add/edit screen, and the
                // permissions stay with the activity so that screen can read the content.
                if (CollectionUtils.isEmpty(data)) {
                    if (permissions != null) {
                        permissions.release();
                    }
                    ThreadUtils.runOnUi(() -> runDragDropFallback());
                } else {
                    // 页面跳转
                    AddEditMemoryInfoActivity.startWithDragContents(this, data);
                }
            }
        }
    }

    /**
     * The grid is rebuilt now and checked again about 200 ms later. A pending layout change wins
     * over a queued multi-window refresh.
     */
    protected void refreshConfiguration() {
        boolean isInMultiWindowMode = MultiWindowUtils.isInMultiWindowMode(activity);
        if (recyclerView != null) {
            setupLayoutManager();
        }
        uiHandler.postDelayed(() -> scheduleStaggeredLayoutCheck(), 100L);
        if (adapter != null && adapter.getLayoutController().hasPendingChange()) {
            adapter.getLayoutController().applyPendingChange();
        } else {
            if (pendingRefresh) {
                pendingRefresh = false;
                adapter.onMultiWindowModeChanged(isInMultiWindowMode);
            }
        }
    }

    /**
     * Closes the tab bubble, the node-click bubble and the scene bubble when they are showing.
     */
    public void dismissPopups() {
        if (categoryTabs != null) {
            categoryTabs.dismissBubble();
        }

        if (nodeClickBubble != null && nodeClickBubble.isShowing()) {
            nodeClickBubble.dismiss();
        }

        if (sceneBubble != null && sceneBubble.isShowing()) {
            sceneBubble.dismiss();
        }
    }

    public void reloadMemoryData() {
        filterAndRefresh(cardItemsCache);
    }

    public void scrollToTop() {
        scrollTopBack(0);
    }

    public void exitEditMode() {
        // Undoes startMultipleChoice and does nothing outside edit mode.
        if (sideSlipHelper.isEditMode()) {
            adapter.setEditMode(false);
            headTitle.checkLoginAndShow(activity, false);
            sideSlipHelper.exitEditMode();
            toolbar.setEditMode(false);
            setEditMenuVisible(false);
            NavBarController navBarController = getPageConfig();
            if (navBarController != null) {
                navBarController.animateVisibility(false, () -> updateTopBarBlur());
            }
            categoryTabs.setTabEnable(true);

            // emptyLayout and mEmptyViewContainer are the same view, both set in
            // createMemoryTopView, so this finds the mask that startMultipleChoice added.
            if (emptyLayout.getTag() != null) {
                FrameLayout emptyViewContainer = (FrameLayout)emptyLayout.getTag();
                emptyLayout.setAlpha(1.0F);
                emptyLayout.removeView(emptyViewContainer);
                emptyLayout.setTag(null);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("isEditModeEnable", false);
            for (int i = 1; i < filteredList.size(); i++) {
                if (filteredList.get(i).getStatus() != 6) {
                    adapter.notifyItemChanged(i, bundle);
                }
            }
        }
    }

    /**
     * Targets within 10 rows are smooth-scrolled. Farther ones jump first and then smooth-scroll
     * the rest. Example: first visible 40 with target 0 jumps to 10; first 3 with target 30 jumps
     * to 25 and then smooth-scrolls to 30.
     */
    public void scrollTopBack(int position) {
        MemoryHighLightRecyclerView listView = recyclerView;
        if (listView != null) {
            int first = listView.getFirstVisibleItemPosition();
            if (position == 0) {
                if (first < 10) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    recyclerView.scrollToPosition(10);
                    recyclerView.post(() -> onScrollTopReached());
                }
            } else {
                int loc = Math.abs(first - position);
                if (loc < 10) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    int target;
                    if (position > first) {
                        target = position - 5;
                    } else {
                        target = position + 5;
                    }
                    recyclerView.scrollToPosition(target);
                    recyclerView.post(() -> smoothScrollTo(position));
                }
            }
        }
    }

    /**
     * Back leaves multi-select first and is reported as handled; otherwise the host handles it.
     */
    public boolean handleBackPressed() {
        if (sideSlipHelper != null && sideSlipHelper.isEditMode()) {
            exitEditMode();
            return true;
        } else {
            return false;
        }
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
        scrollToGuid(filterKey);
    }

    public CategoryTabLayout getCategoryTabLayout() {
        return categoryTabs;
    }

    /**
     * Positions the list at once with the current data; if that misses, the id stays for a later
     * list.
     */
    public void setAieMemoryId(long aieMemoryId, String aieSessionId) {
        this.aieMemoryId = aieMemoryId;
        this.aieSessionId = aieSessionId;
        LogUtils.logInfo("RecommendedMemoryFragment", "mAieMemoryId===" + this.aieMemoryId + "aieSessionId===" + aieSessionId);
        showItemPosition(filteredList);
    }

    /**
     * Forces a new recommend-tip decision each time the page becomes visible.
     */
    @Override
    public void onPageVisible() {
        super.onPageVisible();
        updateHeadTitle();
        checkRecommendTip(true);
        updateOpenTipState();
    }

    private void updateHeadTitle() {
        if (headTitle != null) {
            headTitle.refreshTips();
        }
    }

    public void scrollToGuid(String guid) {
        if (adapter == null) {
            LogUtils.w("RecommendedMemoryFragment", "mRecyclerAdapter is null");
            return;
        }
        // The adapter's list includes the placeholder, so the found index is already an adapter
        // position.
        List<MemoryInfoBean> adapterList = adapter.getMemoryInfoList();
        if (adapterList == null || adapterList.isEmpty()) {
            LogUtils.w("RecommendedMemoryFragment", "memoryInfoBeanList is null");
            return;
        }
        LogUtils.w("RecommendedMemoryFragment", "guid is " + guid);
        if (guid == null || guid.isEmpty()) {
            return;
        }
        int targetPosition = -1;
        for (int index = 0; index < adapterList.size(); index++) {
            if (guid.equals(adapterList.get(index).getGuid())) {
                targetPosition = index;
                break;
            }
        }
        LogUtils.d("RecommendedMemoryFragment", "position===" + targetPosition);
        if (targetPosition > -1 && recyclerView != null) {
            int position = targetPosition;
            // The highlight waits 200 ms for the list to settle. filterKey is cleared once the
            // search has run, even without a match.
            uiHandler.postDelayed(() -> highlightItem(position), 200L);
        }
        filterKey = "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommended_memory;
    }

    public VRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setFromPage(String page) {
        // The value is used as the guid to focus at the next handleFilterData.
        pendingGuid = page;
    }

    public MemoryAdapter getRecyclerAdapter() {
        return adapter;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initBundle();
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // The top view is created first, because it builds topAdapter and the strip views that
        // later callbacks use.
        mTopView = createMemoryTopView();
        MemoryRepository.getInstance().getLiveData()
                .observe(this, memoryEntities -> initData(memoryEntities));
        initEvent();
        // The data source delivers through onDataSourceChanged, which acts only before the lazy
        // manager is marked loaded.
        dataSource = new ListDataSource(false, list -> onDataSourceChanged(list));
        RxBus.get().register(this);
        FreeformObserverRegistry.register(this.eventObserver);
        // One-shot listener that removes itself on the first draw. It starts the recycle-bin
        // cleanup and loads data unless the repository or the data source has already delivered.
        getActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getActivity().getWindow().getDecorView().getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                startClearRecycleData();
                if (MemoryRepository.getInstance().isLoaded()) {
                    return true;
                }
                if (dataLoaded) {
                    return true;
                }
                LogUtils.i("RecommendedMemoryFragment", "onPreDraw");
                loadMemoryData();
                return true;
            }
        });
    }

    /**
     * Only drops are handled; every other action is logged and accepted so the drag goes on. With
     * a finishing or destroyed activity the event is refused.
     */
    public boolean onDrag(DragEvent e) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (e.getAction() == DragEvent.ACTION_DROP) {
                // Permissions and clip data are taken from the event here, and the work runs on a
                // pool thread. Every path that does not reach handleDroppedData releases the
                // permissions.
                DragAndDropPermissions perms = activity.requestDragAndDropPermissions(e);
                ClipData clip = e.getClipData();
                ClipDescription desc = e.getClipDescription();
                ThreadUtils.executePool(new Runnable() {
                    @Override
                    public void run() {
                        if (desc == null) {
                            if (perms != null) {
                                perms.release();
                            }
                            return;
                        }
                        if (desc.getExtras() != null) {
                            BaseBundle extras = desc.getExtras();
                            // Drops that come from this app itself are ignored.
                            if (extras == null || !TextUtils.equals(extras.getString("PackageName"), "com.vivo.favorite")) {
                                handleDroppedData(perms, desc, clip);
                            } else if (perms != null) {
                                perms.release();
                            }
                        } else {
                            handleDroppedData(perms, desc, clip);
                        }
                    }
                });
                return true;
            } else {
                LogUtils.e("RecommendedMemoryFragment", "Unknown action type received by View.OnDragListener.");
                return true;
            }
        } else {
            LogUtils.e("RecommendedMemoryFragment", "drop error, , activity = " + activity);
            return false;
        }
    }

    /**
     * Initialize the view.
     */
    @Override
    @SuppressLint("RestrictedApi")
    @Nullable
    public void initWidgets() {
        LogUtils.d("RecommendedMemoryFragment", "initView---");
        // Static runnables can reach this fragment from now on.
        instanceRef = new SoftReference<>(this);
        WindowStyleHelper.setLightStatusBar(false);

        layoutCoordinator = rootView.findViewById(R.id.memory_root_view);
        // Blur refresh stays off until onResume turns it on.
        layoutCoordinator.setRefreshTopViewBlurAlpha(false);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
        blurContainer = ((VBlurLinearLayout)layoutCoordinator.getTargetTopBarView());
        initToolbar();
        orientation = this.getResources().getConfiguration().orientation;
        ViewStub mapStub = rootView.findViewById(R.id.map_view_stub);
        mapStub.setOnInflateListener((stub, v) -> onMapStubInflated(stub, v));
        ThumbLoader.getInstance().bindView(mapStub);

        refreshLayout = rootView.findViewById(R.id.nested_scroll_layout);
        refreshLayout.setNestedScrollingEnabled(true);
        scrollView = rootView.findViewById(R.id.nsv_no_content_layout);
        delegateScrollView = scrollView;
        scrollView.setNestedScrollingEnabled(true);
        gridLayout = rootView.findViewById(R.id.no_content_layout);
        contentLayout = rootView.findViewById(R.id.layout_empty_all_content);
        // Several fields name the same view: contentLayout and mAllContentEmptyLayout,
        // tabContainer and mClassifyEmptyLayout, animationView and mSmartClassifyNoneLottieView,
        // emptyText and mSmartClassifyNoResultTextView, navigationBar and mBlurBottomNavView. Code
        // using either name acts on one view.
        mAllContentEmptyLayout = contentLayout;
        ViewHelper.setViewMode(contentLayout, 0);
        tabContainer = rootView.findViewById(R.id.layout_empty_other_type);
        mClassifyEmptyLayout = tabContainer;
        emptyTopView = rootView.findViewById(R.id.layout_empty_top_view);
        animationView = rootView.findViewById(R.id.lav_no_content);
        mSmartClassifyNoneLottieView = animationView;
        emptyText = rootView.findViewById(R.id.tv_no_content);
        mSmartClassifyNoResultTextView = emptyText;
        linearMenu = rootView.findViewById(R.id.bottom_linear_menu);
        navigationBar = rootView.findViewById(R.id.navigation_bar);
        mBlurBottomNavView = navigationBar;
        initMoveDeleteMenu();

        hintText = rootView.findViewById(R.id.tv_no_content_hint);
        mSmartClassifyNoResultSubTextView = hintText;
        FontUtils.setFontWeight(emptyText, 500);
        FontUtils.setFontWeight(hintText, 500);
        emptyIcon = rootView.findViewById(R.id.img_icon);
        addNotesButton = rootView.findViewById(R.id.btn_add_free_notes);
        addNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddMemory();
                dismissPopups();
            }
        });
        actionButton = rootView.findViewById(R.id.btn_to_open);
        mSmartClassifyBtn = actionButton;
        emptyContainer = rootView.findViewById(R.id.layout_empty_other_content);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionButton.getButtonTextView() == null) {
                    return;
                }
                // The button's label, set by updateEmptyLayout, decides its action: open settings,
                // reset the filter, or choose memories for the tab.
                if (TextUtils.equals(ResourceUtils.getString(R.string.to_open), actionButton.getButtonTextView().getText())) {
                    if (activity != null) {
                        Intent intent = new Intent(activity, SettingActivity.class);
                        intent.putExtra("packageName", AppContext.getInstance().getPackageName());
                        Bundle bundle = new Bundle();
                        bundle.putString(":settings:fragment_args_key", "auto_produce_content_setting");
                        intent.putExtra(":settings:show_fragment_args", bundle);
                        intent.putExtra("source", "memory");
                        activity.startActivity(intent);
                    }

                } else if (TextUtils.equals(ResourceUtils.getString(R.string.reset_text), actionButton.getButtonTextView().getText())) {
                    if (categoryTabs != null) {
                        categoryTabs.resetFilter();
                    }
                } else if (TextUtils.equals(ResourceUtils.getString(R.string.memory_choose_page_title), actionButton.getButtonTextView().getText())) {
                    MemoryClassificationChooseActivity.start(activity, categoryTabs.getCurrentSelectedName());
                    StatisticsReporter.reportEvent("record_select", categoryTabs.getCurrentSelectedName());
                    if (animationView != null) {
                        animationView.setTag(null);
                    }
                }
                dismissPopups();
            }
        });

        recyclerView = rootView.findViewById(R.id.memory_recycler_view);
        // The list shows the empty page itself, and each change of its visibility rebuilds the
        // page through onEmptyViewVisibleChanged.
        recyclerView.setEmptyView(scrollView);
        recyclerView.setCategoryTabEnabled(true);
        recyclerView.setOnEmptyViewVisibleListener(visibility -> onEmptyViewVisibleChanged(visibility));

        headTitle = layoutCoordinator.findViewById(R.id.big_main_head_title);
        headTitle.setOnBannerShowListener(() -> onBannerShow());
        columnCount = ConfigManager.getInstance().getColumnCount();

        modifyGridIndent();
        sideSlipHelper = new ListAnimatorManager(getActivity());
        sideSlipHelper.setAnimationsEnabled(true);
        recyclerView.setListAnimatorManager(sideSlipHelper);
        sideSlipListener = sideSlipHelper.getSideSlipListener();
        sideSlipListener.setOnSlideListener((deltaX, deltaY, itemView) -> onItemSlide(deltaX, deltaY, itemView));

        // Built over filteredList itself, so the adapter and the fragment see the same list.
        adapter = new MemoryAdapter(this, activity, filteredList, sideSlipHelper);
        dateFormatter = new DateFormatter(activity);
        adapter.attachFragment(this);
        adapter.setDateFormatter(dateFormatter);
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
        adapter.setPopWindowRangeView(getPopWindowRangeView());
        adapter.setOnDataChangedListener((list, filtered) -> refreshIfMemoryVisible());
        adapter.setOnSelectionChangedListener((list, selected) -> onSelectionChanged(list, selected));
        // Slide animations last 500 ms, and the list is laid out again when one finishes.
        listItemAnimator = new SlideItemAnimator();
        itemAnimator = listItemAnimator;
        listItemAnimator.setOnFinishListener(() -> refreshAfterAnimation());
        listItemAnimator.setDuration(500L);
        recyclerView.setItemAnimator(listItemAnimator);
        toolbar.S0();
        toolbar.T0(recyclerView, toolbar);
        toolbar.postDelayed(() -> onToolbarDelayedInit(), 100L);

        recyclerView.setAccessibilityDelegateCompat(
                new androidx.preference.PreferenceRecyclerViewAccessibilityDelegate(recyclerView));
        contentContainer = rootView.findViewById(R.id.top_anim_layout);
        initScrollBar();
        headTitle.setOnShortCutBannerListener(new BigMainHeadTitle.ShortCutBannerListener() {
            @Override
            public void onShortCutAction(int type) {
                Map<String, String> params = new HashMap<>();
                params.put("source", "banner");
                EventReporter.reportWithParams("record", "desktop", params);
            }

            @Override
            public void onShortCutShown() {
                if (bannerShown) {
                    EventReporter.report("record", headTitle.getCurrentTipType());
                }
            }
        });
        headTitle.setOnBannerCloseAnimationListener(new BigMainHeadTitle.BannerCloseAnimationListener() {
            // The padding is captured when the close animation starts and reduced by the current
            // banner height. Example: 400 px padding and a 120 px banner give 280 px.
            int paddingTop = recyclerView.getPaddingTop();

            @Override
            public void onHeightChanged(int height) {
                dismissPopups();
                ViewUtils.INSTANCE.setPaddingTop(recyclerView, paddingTop - height);
            }

            @Override
            public void onAnimationStart() {
                if (recyclerView != null) {
                    paddingTop = recyclerView.getPaddingTop();
                }
            }
        });
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                // One-shot listener: the list paddings are recomputed after the bars are laid out
                // with the new insets, then it removes itself.
                blurNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setRecyclerViewPaddingTop(false);
                        blurNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                return insets;
            }
        });
        ConfigManager.getInstance().registerFoldStatusListener(foldStatusListener);
        categoryCallback = new CategoryTabLayout.OnCategorySelectListener() {
            @Override
            public void onFilterDialogReady(VBottomSheetDialog dialog) {
                bottomSheetDialog = dialog;
            }

            // A tab switch pauses list updates and turns off the slide animator, so rows do not
            // animate between tabs, then refilters and sizes the empty page.
            @Override
            public void onTabSelected(int index, String category) {
                LogUtils.d("RecommendedMemoryFragment", "onItemSelected: " + category);
                if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
                    ViewVisibilityUtils.setVisibility(scrollView, View.GONE);
                    ViewVisibilityUtils.setVisibility(tabContainer, View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setUpdatesPaused(true);
                }
                if (animationView != null) {
                    animationView.setTag(null);
                }
                if (sideSlipHelper != null) {
                    sideSlipHelper.resetAnimations();
                }
                if (adapter != null) {
                    adapter.setCategoryFilter(category);
                }
                TabStatistics.reportTabSwitch();
                if (recyclerView != null) {
                    recyclerView.setItemAnimator(null);
                }
                handleFilterData(cardItemsCache, false);
                categoryTabs.refreshLayoutFilter(isIntelligentMemoryEmpty());
                StatisticsReporter.reportTabEvent("memento", "tab", category, null);
                setEmptyMarginAndHeight();
            }

            @Override
            public void onFilterSwitched(boolean enabled) {
                if (scrollHelper != null) {
                    autoScrolling = true;
                    scrollHelper.i0(false);
                }
                filterBarShown = enabled;
                scrollToTop();
                refreshItemDecoration();
            }

            // Changed filter cards refilter the list but do not rebuild the tabs.
            @Override
            public void onFilterBeansChanged(FilterBean[] beans) {
                isFiltering = true;
                handleFilterData(beans, false);
            }

            @Override
            public void onFirstIconClicked() {
                StatisticsReporter.reportClick();
                dismissPopups();
                MemoryClassificationListActivity.start(getActivity(), new ArrayList<>(EditControl.getInstance().getClassificationMap().values()));
            }
        };
        categoryTabs = layoutCoordinator.findViewById(R.id.category_tabLayout);
        categoryTabLayout = categoryTabs;
        categoryTabs.setPageName("memento");
        // Tabs start empty; refreshCategoryTabs fills the map and the tab layout once data
        // arrives.
        categoryGroupMap.clear();
        List<String> orderedCategories = new ArrayList<>(categoryGroupMap.keySet());
        categoryTabs.setListCategory(orderedCategories);

        categoryTabs.setOnFilterBtnSwitchCallback(() -> onInitViewLayoutChanged());
        updateFilterBeans();

        setupAccessibilityDelegates();
        setEmptyMarginAndHeight();
        updateTopBarBlur();
        sideSlipHelper.setSlideEnabled(true);
        blurContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Keeps the empty content and the list clear of the floating top and bottom bars.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (scrollView.getPaddingTop() == 0) {
                    // Set only while the scroll view's top padding is still 0: the blur bar's
                    // height plus 21 dp, or 230 dp before it is measured. Example: a 300 px bar at
                    // a density of 3 gives 363 px.
                    int paddingTop = blurContainer.getMeasuredHeight() > 0
                            ? blurContainer.getMeasuredHeight() + DensityUtils.dpToPx(21f)
                            : DensityUtils.dpToPx(230f);
                    ViewUtils.INSTANCE.setPaddingTop(scrollView, paddingTop);
                }
                setRecyclerViewPaddingTop(false);
                // The bottom padding is the host's height, or 111 dp before it is measured, plus
                // 10 dp.
                int bottomPadding = barHost.getHostView().getMeasuredHeight() > 0 ? barHost.getHostView().getMeasuredHeight() : DensityUtils.dpToPx(111f);
                ViewUtils.INSTANCE.setPaddingBottom(scrollView, DensityUtils.dpToPx(10f) + bottomPadding);
                ViewUtils.INSTANCE.setPaddingBottom(layoutCoordinator.getTargetScrollView(), bottomPadding + DensityUtils.dpToPx(10f));
            }
        });
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    public View getTopView() {
        return mTopView;
    }

    /**
     * Full-span layout params let the top view stretch across every grid column.
     */
    public View createMemoryTopView() {
        anchorView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_recommended_memory_top, (ViewGroup) rootView, false);
        StaggeredGridLayoutManager.LayoutParams fullSpan = new StaggeredGridLayoutManager.LayoutParams(anchorView.getLayoutParams());
        fullSpan.setFullSpan(true);
        anchorView.setLayoutParams(fullSpan);
        mHeadTips = (TextView) anchorView.findViewById(R.id.tv_memory_top_hint);
        FontUtils.setFontWeight(mHeadTips, 400);
        titleText = (TextView) anchorView.findViewById(R.id.tv_memory_top_title);
        subtitleText = titleText;
        FontUtils.setFontWeight(titleText, 500);
        topInfoIcon = (ImageView) anchorView.findViewById(R.id.img_memory_top_info);
        backImage = topInfoIcon;
        topArrowIcon = (ImageView) anchorView.findViewById(R.id.img_memory_top_arrow);
        arrowIcon = topArrowIcon;
        topContentArrow = (ImageView) anchorView.findViewById(R.id.img_memory_top_content_arrow);
        contentArrow = topContentArrow;
        topLayout = (ConstraintLayout) anchorView.findViewById(R.id.cl_memory_top);
        // The strip container gets four names, and the strip list gets mRecycleViewTop,
        // allRecycler and topRecyclerView, so every name used elsewhere acts on the same view.
        mClMemoryTop = emptyLayout = mEmptyViewContainer = topLayout;
        topContentView = anchorView.findViewById(R.id.view_memory_top_content);
        topRecyclerView = (EmptyRecycleView) anchorView.findViewById(R.id.rv_memory_top);
        mRecycleViewTop = allRecycler = topRecyclerView;
        // A horizontal list that cannot scroll, so every pinned card must fit the width that the
        // item count is computed for.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        topAdapter = new MemoryAdapter(getContext(), topMemoryList, 0);
        topAdapter.setOnItemActionListener(topItemActionListener);
        topRecyclerView.setLayoutManager(layoutManager);
        // mHeadTips is shown while the top list is empty; the listener updates the top views
        // whenever that visibility changes.
        topRecyclerView.setEmptyView(mHeadTips);
        topRecyclerView.setOnEmptyViewVisibleListener(new EmptyRecycleView.OnEmptyViewVisibleListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                TabStatistics.updateTopViews(visibility, topLayout, topInfoIcon, topArrowIcon, topContentArrow,
                        mHeadTips, topRecyclerView);
            }
        });
        topRecyclerView.setAdapter(topAdapter);
        topRecyclerView.updateEmptyViewVisibility();
        if (topAdapter.getDataCount() > 0) {
            ViewUtils.INSTANCE.adjustForItemCount(topRecyclerView, topAdapter.getDataCount());
        }
        topContentView.setOnClickListener(new View.OnClickListener() {
            // Opens the pinned-memories screen with the guids of the strip in order and the
            // current tab name.
            @Override
            public void onClick(View view) {
                reportMementoOperation("top", -1, null);
                String currentSelectedName = categoryTabs.getCurrentSelectedName();
                Intent intent = new Intent(getActivity(), ResidentMemoryActivity.class);
                intent.putExtra("resident_memory_guid_array",
                        topMemoryList.stream().map(MemoryInfoBean::getGuid)
                                .collect(Collectors.toList()).toArray(new String[0]));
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
        if (morePopupMenuManager != null) {
            morePopupMenuManager.onAccessibilityChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logFine("RecommendedMemoryFragment", "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only request 10000 is handled; it updates the shown list through the action helper.
        if (requestCode == 10000) {
            MemoryActionHelper.getInstance().handleActivityResult(getActivity(), data, adapter, filteredList);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logError("RecommendedMemoryFragment", "onConfigurationChanged()");
        // The strip is rebuilt only when the orientation changed.
        updateOrientation(newConfig.orientation, false);
        refreshResponsiveLayout();
        if (DeviceUtils3.isPad()) {
            if (pendingRefresh) {
                pendingRefresh = false;
                adapter.setMultiWindowMode(MultiWindowUtils.getWindowMode(getActivity()));
            }
            if (scrollHelper != null) {
                scrollHelper.i0(false);
            }
        }
        // A showing filter sheet is given the new configuration.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.a0(newConfig);
        }
        setRecyclerViewPaddingTop(false);
        if (sideSlipHelper != null) {
            sideSlipHelper.refresh();
        }
        setEmptyMarginAndHeight();
        modifyGridIndent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cards are restored only when state was saved, which onSaveInstanceState does when any
        // card was checked. A parse failure leaves cardItems null.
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
        // The map library's privacy flags are set before any map view can load.
        MapsInitializer.updatePrivacyShow(AppContext.get(), true, true);
        MapsInitializer.updatePrivacyAgree(AppContext.get(), true);
        hasSelectedFilter = AppConfigHelper.isEnabled();
        filletLevel = VThemeIconUtils.getSystemFilletLevel();
        displayLevel = DisplayUtils.getDisplayLevel();
        isTopLoaded = DeviceUtils2.isFoldScreen();
    }

    private void initFilterBeans() {
        // The restored cards are the filter the lists start from, and the ones saved again.
        cardItemsCache = cardItems;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the refresh and pending layout tasks. A still-queued uiHandler task would
        // otherwise run on a destroyed page.
        MedalRepository.release();
        uiHandler.removeCallbacks(scrollRunnable);
        if (pendingRunnable != null) {
            uiHandler.removeCallbacks(pendingRunnable);
        }
        if (categoryTabs != null) {
            categoryTabs.setOnFilterBtnSwitchCallback(null);
        }
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed and dialogs closed first. Subscriptions, the data source and the
        // handler's queue go next, and super comes last.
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

        FavoriteMenuHelper.Manager.getInstance().unregister(this);
        RxBus.get().unregister(this);
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        if (headTitle != null) {
            headTitle.release();
            headTitle.setOnOpenMemoryViewCloseListener(null);
        }

        // Every shown memory is set back to folded before the views go.
        for (int i = 0; i < filteredList.size(); i++) {
            MemoryInfoBean memoryInfo = filteredList.get(i);
            if (memoryInfo != null) {
                memoryInfo.setFold(true);
            }
        }

        recyclerView.detachEmptyView();
        topRecyclerView.detachEmptyView();
        ConfigManager.getInstance().removeListener(foldStatusListener);
        uiHandler.removeCallbacksAndMessages(null);
        FreeformObserverRegistry.unregister(eventObserver);
        if (shownPopupMenu != null) {
            if (shownPopupMenu.isShowing()) {
                shownPopupMenu.dismiss();
            }
        }

        if (shownDeleteDialog != null && shownDeleteDialog.isShowing()) {
            shownDeleteDialog.dismiss();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (dateFormatter != null) {
            dateFormatter.release();
        }
        if (adapter != null) {
            adapter.setListener(null);
            adapter.attachRecyclerView(recyclerView);
        }
        if (instanceRef != null) {
            instanceRef.clear();
        }
        super.onDestroyView();
    }

    /**
     * Ignores empty guids and memories that are not in the full list. Attachments found by the
     * search are removed from the memory before the action runs.
     */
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
        final int index = search.getPositionInList(memoryInfoList);
        if (index == -1) {
            LogUtils.logInfo("RecommendedMemoryFragment", "mMemoryFilterList has not bean");
            return;
        }
        MemoryInfoBean itemBean = memoryInfoList.get(index);
        if (itemBean != null) {
            List<AttachmentInfoBean> searchList = event.getAttachmentList();
            if (CollectionUtils.isCollectionNotEmpty(itemBean.getAttachmentInfoList()) &&
                    CollectionUtils.isCollectionNotEmpty(searchList)) {
                itemBean.getAttachmentInfoList().removeAll(searchList);
            }
           // searchType becomes the reporting position and resultCount the menu id; the source
           // marker and keyword fill the two text arguments.
           handleItemAction(event.getSearchType(), event.getResultCount(), memoryInfoList.get(index), "DEL_SOURCE_SEARCH", event.getKeyword());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blur refresh is paused while hidden, and the bar's blur alpha and color are saved.
        layoutCoordinator.setRefreshTopViewBlurAlpha(false);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
        showGraphBubble = true;
        if (mapView != null) {
            mapView.onPause();
        }
        if (blurNavBar != null) {
            headerAlpha = blurNavBar.getCurrentBlurAlpha();
            pageBackgroundColor = blurNavBar.getCurrentUnBlurColorResId();
        }
    }

    @RxBus.Subscribe
    public void onPermissionEvent(PermissionEvent event) {
        LogUtils.logInfo("RecommendedMemoryFragment", "onPermissionEvent " + event.getRequestCode());
        if (AppIconUtils.isActivityValid(activity)) {
            // Only request code 0 asks for the listed permissions, and only while the activity is
            // valid.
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
        ShareUtils.handlePermissionResult(getActivity(), this, requestCode, permissions, grantResults, this::onPermissionsHandled);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Blur anchors are set and refreshed before anything else. Without privacy consent the
        // page stops after the tip and tab refresh.
        View scrollView = layoutCoordinator.getTargetScrollView();
        View headView = layoutCoordinator.getTargetNestScroll();
        layoutCoordinator.setRefreshTopViewBlurAlpha(true);
        layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
        layoutCoordinator.setTopAnchors(headView, scrollView, false, false);
        layoutCoordinator.refreshBlur();
        showGraphBubble = false;
        CornerRadiusUtils.applyRadius(anchorView, 100);
        if (sideSlipHelper != null) {
            sideSlipHelper.refresh();
        }
        if (mapView != null) {
            mapView.onResume();
        }
        blurContainer.post(this::onResumeBlurLayoutPost);
        blurNavBar.post(this::onResumeNavBarPost);
        updateOpenTipState();
        refreshIntelligentMemoryTab();

        if (!SettingsUtils2.isPrivacyAgreed(activity)) {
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
        recyclerView.postDelayed(this::onResumeRecyclerPost, 200);
        int currentFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        int currentDisplayLevel = DisplayUtils.getDisplayLevel();
        // A changed corner or display level refreshes the list, and a changed corner level also
        // redraws the strip.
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
        // The 10 s reload is queued only while the AI engine reports a running state; an older one
        // is removed first.
        uiHandler.removeCallbacks(refreshRunnable);
        if (AieManager.getInstance().isRunning() != null) {
            uiHandler.postDelayed(refreshRunnable, 10000);
        }

        updateFilterBeans();
        if (categoryTabs != null) {
            categoryTabs.reselectCurrentTab();
        }
        // Bubbles wait 150 ms for the tabs to be reselected.
        ThreadUtils.postUiDelayed(this::onCategoryTabReady, 150L);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a card is checked. Example: three cards with one checked are saved as
        // JSON; none checked saves nothing.
        if (cardItemsCache != null && cardItemsCache.length > 0) {
            long count = Arrays.stream(cardItemsCache).filter(FilterBean::isChecked).count();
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
                // Up or cancel drops any pending fade, and false lets the touch go on to the view.
                uiHandler.removeMessages(1);
                break;
        }
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_DOWN) {
            VViewUtils.isTouchInTarget(v, event);
        }
        return false;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onWindowInsetsChanged() {
        // New insets redo the layout, and an adapter that is not attached to the list is rebound.
        refreshConfiguration();
        if (adapter != null && recyclerView != null) {
            if (!adapter.isAttached(recyclerView)) {
                adapter.notifyDataSetChanged();
            }
        }
        refreshTopViewBlur();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with the card banner shown reports its tip type.
        userVisible = isVisibleToUser;
        if (isVisibleToUser && headTitle != null && headTitle.isCardBannerShown()) {
            EventReporter.report("record", headTitle.getCurrentTipType());
        }
    }

    public void setHintVisible(boolean isHintVisible) {
        // Hiding removes the queued scroll task; showing posts it after 1 s and refreshes state
        // first when the list is empty.
        if (!isHintVisible) {
            uiHandler.removeCallbacks(scrollRunnable);
            return;
        }
        if (isMemoryListEmpty()) {
            StateUtils.refreshState();
        }
        uiHandler.postDelayed(scrollRunnable, 1000);
    }
}
