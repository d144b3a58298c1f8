package com.vivo.favorite.memory;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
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
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.aisdk.ResponseData;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.DrawPointsMapView;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;

import drag.DragHelper;
import helper.MedalRepository;
import helper.ReportHelper;
import support.ThumbCache;
import support.ViewVisibilityUtils;

import stats.StatisticsReporter;
import bubble.BubbleWindow;
import filter.FilterOption;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

import nav.NavBarController;
import store.MemoryStore;
import untop.AddOperation;
import delete.MemoryOperation;
import edit.SelectionOperation;
import adapter.MemoryDataLoader;
import adapter.MemoryInfoAdapter;
import top.FavoriteOperation;
import callback.ResultCallback;
import datasource.MemoryDataSource;

public class RecommendedMemoryFragment extends BaseFragment implements View.OnTouchListener {
    public static SoftReference<RecommendedMemoryFragment> instanceRef;

    private ListAnimatorManager mListAnimatorManager;
    private VToolbar mToolbar;
    private FilterOption[] mFilterDataCache;
    private BubbleWindow mAdapterHelper;
    private String mSelectedGuid;
    private int mCurrentOrientation;
    private MemoryInfoAdapter mMemoryInfoAdapter;
    private MemoryDataLoader mAdapterTop;
    private VCommonLayoutCoordinator mBlurLayoutHelper;
    private MemoryDataSource mDatasourceHelper;
    private VBlurLinearLayout mBlurBgTopView;
    private DrawPointsMapView mSmartClassifyNoResultDrawView;
    private VButton mSmartClassifyBtn;
    private LinearLayout mBottomBlurView;
    private BigMainHeadTitle mHeaderBannerView;
    private SideSlipListViewListener mSideSlipListViewListener;
    private EmptyRecycleView mRecycleView;
    private EmptyRecycleView mRecycleViewTop;
    private ConstraintLayout mEmptyViewContainer;
    private String mSelectedTabName;
    private TextView mHeadTips;
    private LinearLayout mAllContentEmptyLayout;
    private LinearLayout mClassifyEmptyLayout;
    private CategoryTabLayout mTabLayout;
    private View mTopView;
    private TextView mSmartClassifyNoResultTextView;
    private Runnable mPendingRunnable;
    private VLinearMenuView mEditMenuView;
    private BlurNavigationBarLayout mBlurBottomNavView;
    private TextView mSmartClassifyNoResultSubTextView;
    private LottieAnimationView mSmartClassifyNoneLottieView;
    private boolean mEditMode;
    private ImageView mBackButton;
    private ImageView mHeaderArrowCursor;
    private List<MemoryInfoBean> mDataList = new ArrayList<>();
    private boolean mIsFilter = false;
    private boolean mIsFiltered = false;
    private List<MemoryInfoBean> mFilterData = new ArrayList<>();
    private List<MemoryInfoBean> mDataListTop = new ArrayList<>();
    private final Map<String, String> mTabList = new LinkedHashMap<>();
    private int mSelectedTab = 0;
    private MedalRepository.AieCallback mCallback;
    private boolean mFirstLoadHandled;
    private final Handler mHandler;
    private final MemoryOperation.DataObserver mMemoryChangedObserver;
    private final FavoriteOperation.FavoriteListener mTopMemoryCallback;
    private final SelectionOperation.SelectionListener mEditMemoryCallback;
    private final AddOperation.AddListener mUntopMemoryCallback;
    private String mSource;
    private final Runnable mRefreshBannerAssistRunnable;
    Comparator<MemoryInfoBean> mOrderComparator;
    private ResultCallback mQueryResultCallback;

    private void addMemoryEvent(MemoryEvent event) {
        MemoryInfoBean bean = event.getMemoryInfo();
        if (bean == null || mTabLayout == null) {
            return;
        }

        // Duplicates are found by equals(), so an event for a bean already listed changes nothing.
        if (mDataList.contains(bean)) {
            return;
        }

        mDataList.add(bean);
        mDataList.sort(mOrderComparator);

        // On any tab other than the first, the bean is not put into mFilterData here. Its guid is
        // kept and the first tab is selected instead.
        if (mTabLayout.getDefaultSelectedPosition() != 0) {
            mSelectedGuid = event.getGuid();
            mTabLayout.setDefaultSelectedPosition(0);
        } else {
            // The first tab shows all items, so the index after sorting is the insert position.
            // The sort must come before indexOf.
            mFilterData.add(bean);
            mFilterData.sort(mOrderComparator);

            int position = mFilterData.indexOf(bean);

            mMemoryInfoAdapter.notifyItemInserted(position);
            mRecycleView.smoothScrollToPosition(position);
        }

        updateToolbarCount();
        // Classification values 0, 1, 301, 302 and 303 never add a tab. mSelectedGuid is set only
        // for the duration of refreshCategoryTabs.
        if (!mTabList.containsValue(bean.getMemoryClassificationValue()) && !"0".equals(bean.getMemoryClassificationValue()) &&
                !"1".equals(bean.getMemoryClassificationValue()) && !"301".equals(bean.getMemoryClassificationValue()) &&
                !"302".equals(bean.getMemoryClassificationValue()) && !"303".equals(bean.getMemoryClassificationValue())) {
            mSelectedGuid = bean.getGuid();
            refreshCategoryTabs();
            mSelectedGuid = null;
        }
    }

    private void batchDeleteAdapterItems(List<MemoryInfoBean> beansToRemove,
                                         RecyclerView.Adapter adapter, List<MemoryInfoBean> sourceList) {
        if (sourceList == null || sourceList.isEmpty() || beansToRemove == null || beansToRemove.isEmpty()) {
            return;
        }

        List<Integer> positionsToRemove = new ArrayList<>();

        // Matches by guid, not equals(). Items with a null guid are never removed, and every item
        // sharing a guid is.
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

        // Example: positions [1, 4] become [4, 1]; removing index 4 first leaves index 1 pointing
        // at the same item.
        for (int position : positionsToRemove) {
            if (position >= 0 && position < sourceList.size()) {
                sourceList.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }
    }

    private void refreshEmptyLayout(boolean isShowEmpty) {
        // Returns before any work while a view is unbound, so neither the flags nor
        // mSelectedTabName change then.
        if (mTabLayout == null || mAllContentEmptyLayout == null || mClassifyEmptyLayout == null
                || mSmartClassifyNoneLottieView == null || mSmartClassifyNoResultSubTextView == null
                || mSmartClassifyBtn == null || mBlurBgTopView == null) {
            return;
        }

        if (isShowEmpty) {
            mBlurLayoutHelper.M0(true, false);
        } else {
            mBlurLayoutHelper.M0(false, false);
            LogUtils.logInfo("RecommendedMemoryFragment", "switchBlurCalculator no empty");
        }

        String currentTabName = mTabLayout.getCurrentSelectedName();
        // The empty views are only rebuilt when something changed: an empty state, a different
        // tab, changed tab data, or a filter flag. The flags are cleared at the end, so each one
        // triggers a single rebuild.
        if (isShowEmpty || !TextUtils.equals(currentTabName, mSelectedTabName) || isTabDataChanged(currentTabName)
                || mIsFilter || mIsFiltered) {
            LogUtils.logInfo("RecommendedMemoryFragment",
                    "refreshEmptyLayout isShowEmpty: " + isShowEmpty + "; currentTabName: " + currentTabName);
            if (ResourceUtils.getString(R.string.all_content).equals(currentTabName)) {
                // Posted, so it runs after this method has already called updateBlurLayout and
                // reset the tab name and filter flags.
                mAllContentEmptyLayout.postDelayed(() -> showAllContentEmptyLayout(), 20);
            } else if (ResourceUtils.getString(R.string.classification_intelligent_memory).equals(currentTabName)) {
                mTabLayout.setFilterSelected(isFilterActive());
                ViewVisibilityUtils.setVisibility(mAllContentEmptyLayout, View.GONE);
                ViewVisibilityUtils.setVisibility(mClassifyEmptyLayout, View.VISIBLE);
                // The tag is the tab the animation last played for. A different tab plays it and
                // stores its name. The same tab clears the tag, so the next call for that tab
                // plays it again.
                if (!currentTabName.equals(mSmartClassifyNoneLottieView.getTag())) {
                    mSmartClassifyNoneLottieView.setAnimation(DeviceUtils2.isNewOsVersion()
                            ? R.raw.content_no_page_guide : R.raw.content_no_page_guide_50);
                    mSmartClassifyNoneLottieView.playAnimation();
                    mSmartClassifyNoneLottieView.setTag(currentTabName);
                } else {
                    mSmartClassifyNoneLottieView.setTag(null);
                }
                FilterOption[] filterOptions = mFilterDataCache;
                // True when at least one cached option is selected, which shows the "no filter
                // results" text and a reset button. A null cache counts as no filter.
                if (filterOptions != null && !Arrays.stream(filterOptions).noneMatch(option -> isFilterOptionSelected(option))) {
                    mSmartClassifyNoResultTextView.setText(R.string.no_filter_results);
                    ViewVisibilityUtils.setVisibility(mSmartClassifyNoResultSubTextView, View.GONE);
                    mSmartClassifyBtn.setText(ResourceUtils.getString(R.string.reset_text));
                    ViewVisibilityUtils.setVisibility(mSmartClassifyBtn, View.VISIBLE);
                } else {
                    mSmartClassifyNoResultTextView.setText(R.string.empty_title_intelligent_memory);
                    ViewVisibilityUtils.setVisibility(mSmartClassifyNoResultSubTextView, View.VISIBLE);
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

        updateBlurLayout();
        mSelectedTabName = currentTabName;
        mIsFiltered = false;
        mIsFilter = false;
    }

    private void batchDeleteMainAdapterListData(List<MemoryInfoBean> beansToRemove) {
        mDataList.removeAll(beansToRemove);

        List<Integer> positionsToRemove = new ArrayList<>();

        // Each bean's position is looked up before that bean leaves mFilterData. Beans not shown
        // in the filtered list are skipped.
        for (int i = beansToRemove.size() - 1; i >= 0; i--) {
            MemoryInfoBean bean = beansToRemove.get(i);
            int pos = bean.getPositionInList(mFilterData);
            if (pos != -1) {
                positionsToRemove.add(pos);
                mFilterData.remove(bean);
            }
        }

        // With one item or fewer left, which can be just the "top_holder" item at index 0, the
        // whole filtered list is rebuilt instead of notifying each removal.
        if (mFilterData.size() <= 1) {
            handleFilterData(mFilterDataCache, false);
        } else {
            positionsToRemove.forEach(pos -> {
                mMemoryInfoAdapter.notifyItemRemoved(pos);
            });

            // Staggered grids keep decoration offsets per item, so they are recomputed after
            // removals.
            if (mRecycleView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                mRecycleView.invalidateItemDecorations();
            }
        }
    }

    private void refreshTopCalculateScroll() {
        if (mBlurLayoutHelper != null) {
            // Skipped when the top blur is fully transparent. Otherwise alpha refresh is paused
            // for 400 ms and then turned back on.
            if (mBlurBgTopView == null ||
                    mBlurBgTopView.getBlurAlpha() == 0f) {
                return;
            }

            mBlurLayoutHelper.setRefreshTopViewBlurAlpha(false);
            mBlurLayoutHelper.postDelayed(() -> mBlurLayoutHelper.setRefreshTopViewBlurAlpha(true), 400);
        }
    }

    private void reportMementoEvent(String event) {
        // mTabLayout must be set before this is called.
        StatisticsReporter.report("memento", event, mTabLayout.getCurrentSelectedName());
    }

    private void queryMemoryAlbum() {

        // The query is sent only on the first call. While the callback exists, later calls do
        // nothing.
        if (mQueryResultCallback == null) {
            mQueryResultCallback = new ResultCallback<ResponseResult>() {
                @Override
                public void onCallBack(ResponseResult responseResult) {
                    if (responseResult == null) {
                        LogUtils.logInfo("RecommendedMemoryFragment", "asyncQuery, AKM00089, responseResult is null");
                        ReportHelper.reportError("1_1_1", "produce memory album data error1, result is null");
                        return;
                    }

                    LogUtils.logInfo("RecommendedMemoryFragment", "asyncQuery, AKM00089, responseResult code=" + responseResult.c());

                    // Two codes must both be 200, the outer result and the parsed params; only
                    // then is data loaded. Every other outcome is logged and reported.
                    if (responseResult.c() != 200) {
                        ReportHelper.reportError("1_1_1", "produce memory album data error2, code=" + responseResult.c());
                        return;
                    }

                    ResponseData responseData = JsonUtils2.fromJson(responseResult.d(), ResponseData.class);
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
            MedalRepository.create(mCallback).query("AKM00089", null, mQueryResultCallback);
        }
    }

    private void reportMementoOperation(String operation, int pos, MemoryInfoBean bean) {
        String extraValue = "";

        // pos is the gesture source: 0 is a right slide, 1 a left slide, anything else a touch.
        // With -1 the extra stays empty.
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

        StatisticsReporter.reportWithExtra("memento", operation, mTabLayout.getCurrentSelectedName(), extraValue);
    }

    private void releaseResources() {
        if (mDatasourceHelper != null) {
            mDatasourceHelper.cancelLoading();
        }

        // Caches are cleared only when memory AI is available; loading is cancelled in every case.
        if (SettingsUtils2.isMemoryAiAvailable(mActivity)) {
            MedalRepository.create(mCallback);
            ThumbCache.clear();

            MemoryStore.getInstance().clear();
        }
    }

    private void refreshAdapter() {
        if (mMemoryInfoAdapter == null) {
            return;
        }

        mMemoryInfoAdapter.refreshItems();
    }

    private void loadMemoryData() {
        if (mDatasourceHelper != null) {
            mDatasourceHelper.startLoading();
        }
    }

    private void resetMemoryTopAdapter(int orientation, boolean force) {
        // Rebuilt only when the orientation changed, unless forced. The width comes from the main
        // list's right padding and is applied only when positive.
        if (force || mCurrentOrientation != orientation) {
            mAdapterTop = new MemoryDataLoader(getContext(), mDataListTop, mRecycleView.getPaddingRight());
            mRecycleViewTop.setAdapter(mAdapterTop);

            if (mAdapterTop.getWidth() > 0) {
                ViewUtils.INSTANCE.setWidth(mRecycleViewTop, mAdapterTop.getWidth());
            }

            // Recorded before the delayed callback, so a second call within those 200 ms with the
            // same orientation does nothing.
            mCurrentOrientation = orientation;

            mHandler.postDelayed(() -> onMemoryTopAdapterReset(), 200);
        }
    }

    private void scheduleStaggeredLayoutCheck() {
        // Only the newest check runs: a pending one is removed before a new one is posted 100 ms
        // ahead.
        if (mPendingRunnable != null) {
            mHandler.removeCallbacks(mPendingRunnable);
        }

        // The same Runnable object reposts itself for retries, so a later call to this method
        // cancels any pending retry as well.
        mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = mRecycleView.getLayoutManager();
                if (manager instanceof StaggeredGridLayoutManager) {
                    if (!mRecycleView.isComputingLayout()) {
                        if (isNoItemVisible()) {
                            forceResetRecyclerView();
                        } else {
                            ((StaggeredGridLayoutManager) manager).invalidateSpanAssignments();
                        }
                        // mSelectedTab is the retry counter here and goes back to 0 once a check
                        // completes. Worst case: checks at 100, 200, 300 and 400 ms after
                        // scheduling, then a forced reset at about 400 ms.
                        mSelectedTab = 0;
                    } else {
                        // 布局计算中，最多重试3次
                        if (mSelectedTab < 3) {
                            mSelectedTab++;
                            mHandler.postDelayed(this, 100);
                        } else {
                            mSelectedTab = 0;
                            forceResetRecyclerView();
                        }
                    }
                }
            }
        };
        mHandler.postDelayed(mPendingRunnable, 100);
    }

    private void updateTopAdapterWidth() {
        if (mEmptyViewContainer == null || mEmptyViewContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        if (mAdapterTop == null || mRecycleViewTop == null || mRecycleView == null) {
            return;
        }

        // Does nothing unless the container is visible and the computed width differs from the
        // current one.
        int width = mAdapterTop.calculateWidth(mRecycleView.getPaddingRight());
        if (mAdapterTop.getWidth() == width) {
            return;
        }

        mAdapterTop.setWidth(width);
        mAdapterTop.notifyDataSetChanged();

        ViewUtils.INSTANCE.setWidth(mRecycleViewTop, mAdapterTop.getWidth());
        // The container is the list width plus 67 dp and 12 dp. At a density of 3, 300 px becomes
        // 300 + 201 + 36 = 537 px.
        ViewUtils.INSTANCE.setWidth(mEmptyViewContainer,
                mAdapterTop.getWidth() + DensityUtils.dpToPx(67.0F) + DensityUtils.dpToPx(12.0F));
    }

    /**
     * 深度长按拖拽
     */
    private void startDeepLongPressDrag(View v) {
        // The row's tag must be a MemoryInfoBean, and its root_layout tag the view to snapshot.
        // Otherwise no drag starts. Every later failure only logs and returns.
        Object o = v.getTag();
        if (o instanceof MemoryInfoBean) {
            LogUtils.logInfo("RecommendedMemoryFragment", "deepLongPressOperation ");
            MemoryInfoBean bean = (MemoryInfoBean) o;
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
            Uri imageUri = ImageSaveUtils.saveImage(mActivity, bitmap, "memory_list_card_images");
            if (imageUri == null) {
                LogUtils.logInfo("RecommendedMemoryFragment", "imageUri is null");
                return;
            }
            // The read grant and the GLOBAL_URI_READ flag let another app that receives the drop
            // open the saved image. DRAG_FLAG_GLOBAL lets the drag leave this app.
            ShareUtils.grantUriPermission(mActivity, imageUri);
            String[] mimeTypes = new String[]{"image/*", "text/plain"};
            ClipData.Item item = new ClipData.Item(imageUri);
            ClipData data = new ClipData("image", mimeTypes, item);
            DragHelper dragHelper = new DragHelper(contentView, imageUri);
            dragHelper.setDragEnabled(false);
            PersistableBundle bundle = new PersistableBundle();
            // The source package travels in the clip description extras, so a drop target can see
            // where the drag came from.
            bundle.putString("PackageName", mActivity.getPackageName());
            data.getDescription().setExtras(bundle);
            dragHelper.setDragData(data);
            v.startDragAndDrop(data, dragHelper.getDragShadowBuilder(), null,
                    View.DRAG_FLAG_GLOBAL_URI_READ
                            | View.DRAG_FLAG_GLOBAL
                            | View.DRAG_FLAG_OPAQUE);
        }
    }

    private void updateSideSlipState() {
        // Open side-slip rows are reset only on fold screens.
        if (!DeviceUtils3.isFoldScreen()) {
            return;
        }

        mSideSlipListViewListener.resetSmoothly(true);
    }

    // 0 置顶/取消置顶、1 分享、2 编辑、3 删除
    private void doMenuClickEvent(int pos, int menuId, MemoryInfoBean bean, String neutralText, String positiveText) {
        if (mDatasourceHelper == null || mRecycleView == null) {
            return;
        }
        switch (menuId) {
            case 0:
                if (bean != null && bean.getIsTop()) {
                    reportMementoOperation("untop", pos, bean);
                    mDatasourceHelper.untopMemory(bean, mUntopMemoryCallback);
                } else {
                    reportMementoOperation("top", pos, bean);
                    mDatasourceHelper.topMemory(getContext(), bean, mTopMemoryCallback);
                }
                break;
            case 1:
                // When sharing is off, a prompt is shown and nothing is reported. mActivity must
                // then be a BaseActivity.
                if (!SettingsUtils2.isShareEnabled(mActivity)) {
                    ((BaseActivity) mActivity).showSavePropt(false, true);
                } else {
                    reportMementoOperation("share", pos, bean);
                    // Sharing starts 300 ms later, not at once.
                    mRecycleView.postDelayed(() -> shareMemory(bean), 300);
                }
                break;
            case 2:
                reportMementoOperation("edit", pos, bean);
                mDatasourceHelper.editMemory(getContext(), bean, mEditMemoryCallback);
                break;
            case 3:
                reportMementoOperation("delete", pos, bean);
                mDatasourceHelper.deleteMemory(getContext(), bean, neutralText, positiveText, mMemoryChangedObserver);
                break;
            default:
                break;
        }
    }

    private void scrollRecyclerOnBannerShow() {
        if (mHeaderBannerView == null || mRecycleView == null) {
            return;
        }
        // The scroll runs 50 ms later, after the banner has been laid out.
        mHeaderBannerView.postDelayed(() -> scrollRecyclerToBanner(), 50);
    }

    private void enterEditMode() {
        // Needs at least one real item. A list holding only the "top_holder" entry, or a list
        // already in edit mode, is left alone.
        if (mFilterData.isEmpty()) {
            return;
        }

        int size = mFilterData.size();
        // 仅有顶部占位项或已处于编辑模式时不进入
        if ((size == 1 && Objects.equals(mFilterData.get(0).getGuid(), "top_holder")) || mListAnimatorManager.isEditMode()) {
            return;
        }

        mMemoryInfoAdapter.setEditable(true);
        mHeaderBannerView.onEnterEditMode();
        mListAnimatorManager.switchToEditMode();
        setEditMenuVisible(true);
        mToolbar.setEditMode(true);
        updateToolbarMenu();
        NavBarController navBarController = getNavBarController();
        if (navBarController != null) {
            navBarController.setEditMode(true, () -> updateBlurLayout());
        }
        mBlurBottomNavView.setBlurEnable(false);
        mTabLayout.setTabEnable(false);

        // 顶部区域加遮罩，编辑模式下不可点击
        if (mEmptyViewContainer != null && mEmptyViewContainer.getTag() == null) {
            View maskView = new FrameLayout(getContext());
            mEmptyViewContainer.setAlpha(0.5F);
            mEmptyViewContainer.addView(maskView, mEmptyViewContainer.getWidth(), mEmptyViewContainer.getHeight());
            mEmptyViewContainer.setTag(maskView);
            // Even with a null listener, setOnClickListener marks the mask clickable, so it
            // swallows taps over the container. The tag holds the mask, so the mask is added at
            // most once. It takes the container's width and height at this moment.
            maskView.setOnClickListener(null);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditModeEnable", true);
        // Index 0 is skipped, and items with status 6 are not rebound. The others get a partial
        // bind with the isEditModeEnable payload.
        for (int i = 1; i < mFilterData.size(); i++) {
            if (mFilterData.get(i).getStatus() != 6) {
                mMemoryInfoAdapter.notifyItemChanged(i, bundle);
            }
        }
    }

    private void setEditMenuVisible(boolean visible) {
        if (mEditMenuView == null) {
            return;
        }

        if (visible) {
            mEditMenuView.setVisibility(View.VISIBLE);
            updateEditMenuItems();
        }

        int bottomMargin = ((ViewGroup.MarginLayoutParams) mEditMenuView.getLayoutParams()).bottomMargin;
        // The slide distance includes the bottom margin, so the menu moves fully out of view.
        int menuHeight = mEditMenuView.getMeasuredHeight() + bottomMargin;
        mEditMenuView.Z(visible, menuHeight);
        // The listener captures this call's visible value and replaces the previous one. Only a
        // show re-applies visibility and menu items.
        mEditMenuView.setShowAnimationListener(new com.torviria.widget.vlinearmenu.a_2.e_2() {
            @Override
            @SuppressLint("RestrictedApi")
            public void a(boolean isShow) {
                if (visible) {
                    mEditMenuView.setVisibility(View.VISIBLE);
                    updateEditMenuItems();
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

    private void setAnimRecycleViewNull() {
        if (mRecycleView == null) {
            return;
        }

        // Changes made in the next 50 ms appear without item animations; the animator is restored
        // on the UI thread afterwards.
        mRecycleView.setItemAnimator(null);
        ThreadUtils.postUiDelayed(() -> restoreItemAnimator(), 50);
    }

    private void forceResetRecyclerView() {
        // Detaching drops all item views and layout state. If the adapter is null after 200 ms,
        // the list stays empty.
        mRecycleView.setAdapter(null);
        mRecycleView.postDelayed(() -> {
            if (mMemoryInfoAdapter != null) {
                mRecycleView.setAdapter(mMemoryInfoAdapter);
            }
        }, 200);
    }
}
