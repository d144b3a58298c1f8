/*
 * Runs a keyword search over the user's collected items on top of KeywordSearchActivity, which
 * supplies the search box, the history view and the shared fields searchQuery, historyTags and
 * searchResults. A submitted keyword is searched on a pool thread through CollectDataManager, and
 * the result is posted back to the UI thread, where it is dropped if the query has changed
 * meanwhile; otherwise it refills mFavoriteList and the adapter. Search history is kept in three
 * places at once: the database via CollectSearchHistoryDataManager, and the index-aligned lists
 * historyTags and searchResults. RxBus events, subscribed between onCreate and onDestroy, patch
 * single result rows or rerun the current search. The grid's span count and item margins are
 * rebuilt whenever the window mode changes.
 */
package com.vivo.favorite.collect.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.AppContext;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.searchhistory.VSearchHistoryView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.CollectSearchHistoryDataManager;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.data.event.CollectGroupDisbandedEvent;
import com.vivo.favorite.collect.data.event.CollectTagEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.db.bean.CollectSearchHistoryBean;
import com.vivo.favorite.collect.ui.adapter.BaseEditViewHolder;
import com.vivo.favorite.collect.ui.adapter.CollectListAdapter;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchBean;
import com.vivo.favorite.common.globalsearch.event.NotifyDataEvent;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.ui.KeywordSearchActivity;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import stats.StatsReporter;

/**
 * @Desc 收藏搜索
 */
public class CollectSearchActivity extends KeywordSearchActivity<CollectSearchHistoryBean> {

    private static final String TAG = "CollectSearchActivity";
    /**
     * Bundle key for the current query; it is written and read only on foldable devices.
     */
    private static final String KEY_SEARCH_WORD = "key_search_word";

    /**
     * Backing list for the adapter. The field is never reassigned: results are cleared and
     * refilled in place, so the adapter and the event handlers keep working on the same instance.
     */
    private List<CollectInfoBean> mFavoriteList = new ArrayList<>();
    private CollectListAdapter mAdapter;
    /**
     * When true, onQuerySubmit runs a search even if the keyword equals the current query; the
     * next non-empty submission resets it.
     */
    private boolean mNeedRefresh = false;
    private int mTravelGuideFlag;
    /**
     * Recreated together with mItemDecoration by onFreeformChanged, and only when the span count
     * changes.
     */
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private String mSearchSource;

    @Override
    protected void onSearchInit() {
        resultRecyclerView = (VRecyclerView) findViewById(R.id.rv_search_keyword);
        // The adapter is built over mFavoriteList, so later changes to that list are what the
        // result grid shows.
        mAdapter = new CollectListAdapter(this, mFavoriteList, true);
        mAdapter.setHasStableIds(true);
        resultRecyclerView.setAdapter(mAdapter);

        mTravelGuideFlag = AppJumpUtils.getMetaDataInt(this, "copilot_support_travel_guide");
        mSearchSource = DeviceUtils3.getDeviceType();
        // mLayoutManager is still null here, so this call always installs the first layout manager
        // and item decoration.
        onFreeformChanged();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks whose position lies outside the current list or points at a null
                // entry.
                if (mFavoriteList == null || position >= mFavoriteList.size() || mFavoriteList.get(position) == null) {
                    return;
                }
                CollectInfoBean bean = mFavoriteList.get(position);
                hideKeyboard(searchEdit);
                // Opening a result also records the query, so a search enters history only through
                // a result click or the IME search action.
                saveSearchHistory(searchQuery);
                StatsReporter.reportSearchItemClick(searchQuery, bean);
                // Classifications 1 to 6, 10, 11 and 100 open AiSummaryDetailActivity, 7 opens
                // CollectAboutFavoriteActivity, and any other value falls through to
                // ArticleDetailActivity.
                if (1 == bean.getClassification() || 100 == bean.getClassification()
                        || 2 == bean.getClassification() || 6 == bean.getClassification()
                        || 5 == bean.getClassification() || 3 == bean.getClassification()
                        || 4 == bean.getClassification() || 10 == bean.getClassification()
                        || 11 == bean.getClassification()) {
                    AiSummaryDetailActivity.launchDetail(CollectSearchActivity.this, bean, "mp_card");
                } else if (7 == bean.getClassification()) {
                    CollectAboutFavoriteActivity.launch(CollectSearchActivity.this, bean);
                } else {
                    ArticleDetailActivity.launchFromActivity(CollectSearchActivity.this, bean);
                }
                // Looks up the platform's activity_open_enter animation by name; if it is not
                // found, getIdentifier yields 0 and no enter animation plays.
                overridePendingTransition(getResources().getIdentifier("activity_open_enter", "anim", "android"), 0);
            }
        });

        setSearchEmptyText(ResourceUtils.getString(com.vivo.favorite.common.R.string.no_search_results_tip));
        showNoResult();

        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as the user starts dragging the results.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(searchEdit);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only records the query; the results themselves come from onQuerySubmit.
                // Returning true consumes the search action, so the IME does not handle it as
                // well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchHistory(searchQuery);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onFirstResume() {
        // Both history lists are created only here, which is why the tag and save handlers check
        // historyTags for null before they touch it.
        searchResults = new ArrayList<>();
        historyTags = new ArrayList<>();
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                // Reads history on a pool thread, then appends it on the UI thread in stored order
                // to historyTags, searchResults and the tag view, so index i refers to the same
                // entry in all three.
                List<CollectSearchHistoryBean> historyList = CollectSearchHistoryDataManager.get().getAllCollectSearchHistory();
                StatsReporter.reportHistoryCount(historyList.size());
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (historyList != null && !historyList.isEmpty()) {
                            for (int i = 0; i < historyList.size(); i++) {
                                String history = historyList.get(i).getSearchHistoryWord();
                                historyTags.add(history);
                                searchResults.add(historyList.get(i));
                                searchHistoryView.addTag(history);
                            }
                        }
                        // -1 is also the status used for an empty query, so history is what shows
                        // first.
                        showStatus(-1);
                    }
                });
            }
        });
    }

    @Override
    protected void onPreSearchInit() {
        searchHistoryView = findViewById(R.id.search_history);
        VReflectionUtils.setNightMode(searchHistoryView, 0);
        setEmptyText(ResourceUtils.getString(com.vivo.favorite.common.R.string.no_search_history));
        searchHistoryView.setTagMaxLine(2);
        // Tags are capped at 144 dp wide on large screens and 90 dp elsewhere, converted to
        // pixels, and wrap to at most two lines.
        float tagMaxWidth = ScreenUtils2.isLargeScreen() ? 144.0F : 90.0F;
        searchHistoryView.setTagMaxWidth(DensityUtils.dpToPx(tagMaxWidth));
        searchHistoryView.setTitleString(ResourceUtils.getString(com.vivo.favorite.common.R.string.search_history_title));
        searchHistoryView.setListener(new VSearchHistoryView.SearchHistoryListener() {
            // Tag clicked, or removed while in delete mode
            @Override
            public void onTagClick(int position, boolean isDelete) {
                // In delete mode the keyword is removed from the database, then the same index is
                // removed from both lists, keeping them aligned. When the last tag goes, the
                // status is reset.
                if (isDelete) {
                    if (historyTags != null && position >= 0 && historyTags.size() > position) {
                        String keyword = historyTags.get(position);
                        if (!TextUtils.isEmpty(keyword)) {
                            // 刷新数据库
                            CollectSearchHistoryDataManager.get().removeCollectSearchHistory(keyword);
                        }
                        historyTags.remove(position);
                        searchResults.remove(position);
                        if (CollectionUtils.isCollectionEmpty(historyTags)) {
                            showStatus(-1);
                        }
                        // The toast appears whenever the position was valid, even if the keyword
                        // was empty and nothing was removed from the database.
                        ToastUtils.showToast(AppContext.get(), R.string.delete_success);
                    }
                } else {
                    if (historyTags != null && position >= 0 && historyTags.size() > position) {
                        // A normal tag click puts the stored keyword into the search box.
                        searchView.setSearchText(historyTags.get(position));
                        StatsReporter.reportClickWithValue("search_mp", "history_keywords", null);
                    }
                }
            }

            @Override
            public void onTagLongClick(int position) {

            }

            @Override
            public void onDeleteAllClick() {
                // The first press only enters delete mode; a press while already in delete mode
                // opens the confirm dialog. Presses within the default fast-click interval are
                // dropped, so the dialog does not open twice.
                if (searchHistoryView.isDeleteMode()) {
                    if (FastClickUtils.isFastClickDefault()) {
                        return;
                    }
                    showClearHistoryDialog();
                    StatsReporter.reportClickWithValue("search_mp", "clear", null);
                } else {
                    searchHistoryView.setDeleteAllModes(true);
                }
            }

            @Override
            public void onDeleteModeExit() {
                if (searchHistoryView.isDeleteMode()) {
                    searchHistoryView.setDeleteAllModes(false);
                }
            }

            @Override
            public void onAllTagsDeleted() {
                // Reached when the history view has deleted its last tag itself; this clears the
                // database and both lists to match.
                clearSearchHistory();
            }
        });
    }

    @Override
    protected void onContainerClick() {
        LogUtils.logInfo(TAG, "onContainerClicked");
        if (searchHistoryView != null) {
            // A tap on the surrounding container is forwarded to the history view through
            // checkOutDelete.
            searchHistoryView.checkOutDelete();
        }
    }

    private void clearSearchHistory() {
        // Does nothing when there is no history, so no toast appears for an empty list. Otherwise
        // it wipes the database and both lists and returns to the history status.
        if (null != historyTags && !historyTags.isEmpty()) {
            CollectSearchHistoryDataManager.get().removeAllCollectSearchHistory();
            historyTags.clear();
            searchResults.clear();
            ToastUtils.showToast(AppContext.get(), R.string.delete_success);
            showStatus(-1);
        }
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
        StatsReporter.reportClickWithValue("search_mp", "cancel", null);
    }

    public void refreshSearch() {
        // Setting the flag makes onQuerySubmit skip its same-query shortcut, so the current
        // keyword is searched again. With an empty query, onQuerySubmit clears the results
        // instead.
        mNeedRefresh = true;
        onQuerySubmit(searchQuery);
    }

    @Override
    protected void onQuerySubmit(String keyword) {
        // An empty keyword clears the results at once, with no background work.
        if (!TextUtils.isEmpty(keyword)) {
            LogUtils.logInfo(TAG, "keyword=" + keyword);
            // A repeat of the current keyword is ignored unless a refresh was requested.
            if (TextUtils.equals(searchQuery, keyword) && !mNeedRefresh) {
                return;
            }

            mNeedRefresh = false;
            ThreadUtils.executePool(() -> {
                final List<CollectInfoBean> favoriteEntities = CollectDataManager.get().searchByKeyword(keyword);
                ThreadUtils.runOnUi(() -> {
                    // searchQuery is assigned at the end of this method before the background
                    // search returns, so stale results are dropped here. Typing "ab" then "abc"
                    // sets searchQuery to "abc", and the late result for "ab" is discarded.
                    if (!TextUtils.equals(keyword, searchQuery)) {
                        return;
                    }
                    // A hit refills the list, shows status 1 and passes the keyword to the
                    // adapter; no hit empties the list and shows status 0.
                    if (!favoriteEntities.isEmpty()) {
                        mFavoriteList.clear();
                        mFavoriteList.addAll(favoriteEntities);
                        LogUtils.logInfo(TAG, "onSuccess, mFavoriteList size=" + mFavoriteList.size());
                        showStatus(1);
                        setNavBarHighlight(false);
                        mAdapter.setKeyword(searchQuery);
                    } else {
                        mFavoriteList.clear();
                        LogUtils.logInfo(TAG, "favoriteEntities is empty!");
                        showStatus(0);
                    }
                    // Blur is shown while the adapter takes the new data, then hidden and
                    // refreshed 300 ms later.
                    setBlurVisible(true);
                    mAdapter.setNewData(mFavoriteList);
                    ThreadUtils.postUiDelayed(() -> {
                        setBlurVisible(false);
                        refreshBlurHelper();
                    }, 300);
                    if (resultsVisible) {
                        resultsVisible = false;
                    }
                });
            });
        } else {
            mFavoriteList.clear();
            mAdapter.setNewData(mFavoriteList);
            showStatus(-1);
            setNavBarHighlight(true);
        }
        // Runs synchronously on every path, so any result still pending for an older keyword fails
        // the check above.
        searchQuery = keyword;
    }

    public void showClearHistoryDialog() {
        DialogManager.debounceShowConfirmDialog(this,
                ResourceUtils.getString(R.string.network_tip_title),
                ResourceUtils.getString(com.vivo.favorite.common.R.string.search_history_all_delete_confirm),
                ResourceUtils.getString(R.string.delete),
                ResourceUtils.getString(R.string.cancel),
                new DialogManager.ConfirmCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean result, boolean checked) {
                        // Only a confirmed result clears the history; cancelling leaves it
                        // unchanged.
                        if (result) {
                            clearSearchHistory();
                        }
                        return true;
                    }
                }, ResourceUtils.getColor(R.color.readme_text_color_ai), false);
    }

    @Override
    public void onFreeformChanged() {
        // Rebuilds only when there is no manager yet or the span count differs, so repeated calls
        // with the same mode keep the current layout.
        if (mLayoutManager == null || mLayoutManager.getSpanCount() != getSpanCount()) {

            mLayoutManager = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
            // With GAP_HANDLING_NONE the staggered grid does not move items between spans to fill
            // gaps.
            mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            resultRecyclerView.setLayoutManager(mLayoutManager);
            // The old decoration is removed before the new one is added, so offsets are not
            // applied twice after a mode change.
            resultRecyclerView.removeItemDecoration(mItemDecoration);
            mItemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item gets 16 dp of bottom spacing; the side margins depend on the
                    // window mode.
                    outRect.bottom = DensityUtils.dp2px(CollectSearchActivity.this, 16.0F);
                    if (ActivityUtils.isSplitScreen(CollectSearchActivity.this)) {
                        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                        lp.setMarginStart(DensityUtils.dp2px(CollectSearchActivity.this, 16.0F));
                        lp.setMarginEnd(DensityUtils.dp2px(CollectSearchActivity.this, 16.0F));
                    } else if (DeviceUtils3.isPad(CollectSearchActivity.this)) {
                        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                        // On a pad, the item in span 1 gets 8 dp at the start and 24 dp at the
                        // end, and the other span gets the reverse. The outer edges therefore get
                        // 24 dp and the middle gap 16 dp.
                        int spanIndex = lp.getSpanIndex() % getSpanCount();
                        if (spanIndex == 1) {
                            lp.setMarginStart(DensityUtils.dp2px(CollectSearchActivity.this, 8.0F));
                            lp.setMarginEnd(DensityUtils.dp2px(CollectSearchActivity.this, 24.0F));
                        } else {
                            lp.setMarginStart(DensityUtils.dp2px(CollectSearchActivity.this, 24.0F));
                            lp.setMarginEnd(DensityUtils.dp2px(CollectSearchActivity.this, 8.0F));
                        }
                        view.setLayoutParams(lp);
                    } else {
                        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                        lp.setMarginStart(DensityUtils.dp2px(CollectSearchActivity.this, 16.0F));
                        lp.setMarginEnd(DensityUtils.dp2px(CollectSearchActivity.this, 16.0F));
                        view.setLayoutParams(lp);
                    }
                    // A row fits its column: the row's right view takes the column's width less the row's margins.
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    BaseEditViewHolder holder = (BaseEditViewHolder) parent.getChildViewHolder(view);
                    // The content width is the usable grid width divided by the span count, minus
                    // this item's margins, using integer division. For example, 1000 px wide with
                    // no padding, 2 spans and 24 dp plus 8 dp margins at density 3 gives 500 - 96
                    // = 404 px.
                    holder.contentWidth = (mLayoutManager.getWidth() - mLayoutManager.getPaddingStart() - mLayoutManager.getPaddingEnd())
                            / getSpanCount() - lp.getMarginStart() - lp.getMarginEnd();
                    holder.setRightWidth(holder.contentWidth);
                }
            };
            resultRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    private int getSpanCount() {
        // Split screen, the outer screen of a foldable and any other multi-window mode use one
        // column; only full screen uses two.
        boolean isSplitMode = ActivityUtils.isSplitScreen(this);
        if (isSplitMode) {
            return 1;
        }
        boolean isFoldMode = DeviceUtils3.isFoldable() && ScreenUtils2.isOuterScreen(this);
        if (isFoldMode) {
            return 1;
        }
        boolean isFullScreenMode = !MultiWindowUtils.isInMultiWindow(this);
        return isFullScreenMode ? 2 : 1;
    }

    @RxBus.Subscribe(scheduler = 0)
    public void onCollectEvent(CollectEvent event) {
        LogUtils.logInfo(TAG, "onCollectEvent(): " + event.getResultCode() + ", msg: " + event.getResultMsg() + " thread: "
                + " " + Thread.currentThread() + " isThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        // Codes 1801 and 1802 swap in the event's bean wherever the database id matches. 1803
        // copies only the tags onto the existing bean, 1804 is ignored, and any other code reruns
        // the search.
        if (event.getResultCode() == 1801 || event.getResultCode() == 1802) {
            if (null != event.getCollectInfo()) {
                long favoriteId = event.getCollectInfo().getDbId();
                int targetPosition = -1;
                List<CollectInfoBean> list = mAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDbId() == favoriteId) {
                        list.set(i, event.getCollectInfo());
                        targetPosition = i;
                        break;
                    }
                }

                if (targetPosition >= 0) {
                    // The row is redrawn only if the item was found in the adapter's data.
                    refreshItem(targetPosition);
                }

                for (int i = 0; i < mFavoriteList.size(); i++) {
                    if (mFavoriteList.get(i).getDbId() == favoriteId) {
                        mFavoriteList.set(i, event.getCollectInfo());
                        break;
                    }
                }

                for (int i = 0; i < mFavoriteList.size(); i++) {
                    if (mFavoriteList.get(i).getDbId() == favoriteId) {
                        mFavoriteList.set(i, event.getCollectInfo());
                        break;
                    }
                }
            }
        } else if (event.getResultCode() == 1803) {
            // Tags are copied onto the existing bean so the list entry keeps its identity. The
            // handler stops early if there is no bean, no adapter or no data, and it skips null
            // entries.
            CollectInfoBean eventBean = event.getCollectInfo();
            if (null == eventBean) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            List<CollectInfoBean> beans = mAdapter.getData();
            if (null == beans || beans.isEmpty()) {
                return;
            }
            int targetPosition = -1;
            for (int i = 0; i < beans.size(); i++) {
                CollectInfoBean bean = beans.get(i);
                if (null == bean) {
                    continue;
                }
                if (bean.getDbId().equals(eventBean.getDbId())) {
                    bean.setAiTags(eventBean.getAiTags());
                    bean.setTagList(eventBean.getTagList());
                    targetPosition = i;
                    break;
                }
            }
            LogUtils.logInfo(TAG, "tags update targetPosition = " + targetPosition);
            if (targetPosition >= 0) {
                refreshItem(targetPosition);
            }
        } else if (event.getResultCode() == 1804) {
            // 不需要更新
        } else {
            refreshSearch();
        }
    }

    /**
     * 标签更新时，刷新当前keyword的搜索结果
     */
    @RxBus.Subscribe
    public void onCollectTagEvent(CollectTagEvent event) {
        LogUtils.logInfo(TAG, "CollectTagEvent(): " + event.getResultCode() + ", msg: " + event.getResultMsg());
        // Forces the current keyword to be searched again so tag changes show up in the results.
        mNeedRefresh = true;
        onQuerySubmit(searchQuery);
    }

    private void refreshItem(int position) {
        // Out-of-range positions are ignored. The position is then offset by the header count,
        // because notifyItemChanged expects positions that include header views.
        if (null == mAdapter || (position < 0) || (position >= mAdapter.getItemCount())) {
            return;
        }
        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logInfo(TAG, "onConfigurationChanged");
        if (resultRecyclerView != null) {
            // Both tasks are posted to the view so they run after the new configuration is
            // applied, and in this order. The layout manager may be rebuilt first, then every row
            // is marked for relayout and rebound.
            resultRecyclerView.post(this::onFreeformChanged);
        }

        if (resultRecyclerView != null) {
            resultRecyclerView.post(() -> {
                mAdapter.setNeedRelayout(true);
                mAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * 保存收藏搜索历史
     */
    private void saveSearchHistory(String keyword) {
        // Empty keywords are never stored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (null != historyTags) {
            // A new keyword goes to the front of both lists. An existing one is removed from the
            // database and moved from its index to the front of both lists. For example, saving
            // "c" in ["a","b","c"] gives ["c","a","b"].
            if (!historyTags.contains(keyword)) {
                historyTags.add(0, keyword);
                searchResults.add(0, new CollectSearchHistoryBean(keyword));
            } else {
                // 刷新数据库
                CollectSearchHistoryDataManager.get().removeCollectSearchHistory(keyword);
                int index = historyTags.indexOf(keyword);
                historyTags.remove(index);
                historyTags.add(0, keyword);
                searchResults.add(0, searchResults.remove(index));
            }
        }
        // Runs even when historyTags is still null, so the database entry is written regardless.
        CollectSearchHistoryDataManager.get().saveCollectSearchHistory(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this activity to RxBus events; it is unsubscribed in onDestroy, so the
        // handlers stop once the activity is destroyed.
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @RxBus.Subscribe()
    @SuppressLint("NotifyDataSetChanged")
    public void onDisbandedEvent(CollectGroupDisbandedEvent event) {
        LogUtils.logInfo(TAG, "onDisbandedEvent(): " + event.getBean());
        // Rebinds every row, since a disbanded group can affect any item shown.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Mirrors onSaveInstanceState, so only foldable devices restore the query.
        if (DeviceUtils3.isFoldable() && savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(KEY_SEARCH_WORD);
            if (searchEdit != null && !TextUtils.isEmpty(searchQuery)) {
                searchEdit.setText(searchQuery);
                searchEdit.setSelection(searchQuery.length());
                // forceSearch is called with force set to true, because searchQuery already equals
                // the restored keyword and an ordinary submission would return early. It runs 200
                // ms after the text is restored.
                searchEdit.postDelayed(() -> forceSearch(searchQuery, true), 200);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (DeviceUtils3.isFoldable() && !TextUtils.isEmpty(searchQuery)) {
            outState.putString(KEY_SEARCH_WORD, searchQuery);
        }
    }

    /**
     * Same flow as onQuerySubmit, but the same-query bypass comes from the parameter rather than
     * mNeedRefresh, and there is no blur step.
     */
    private void forceSearch(String keyword, boolean needForce) {
        if (TextUtils.isEmpty(keyword)) {
            mFavoriteList.clear();
            mAdapter.setNewData(mFavoriteList);
            showStatus(-1);
            setNavBarHighlight(true);
        } else {
            LogUtils.logInfo(TAG, "forceSearchFavourite keyword=" + keyword);
            // An identical keyword is searched again only when needForce is true.
            if (TextUtils.equals(searchQuery, keyword) && !needForce) {
                return;
            }
            ThreadUtils.executePool(() -> {
                List<CollectInfoBean> favoriteEntities = CollectDataManager.get().searchByKeyword(keyword);
                ThreadUtils.runOnUi(() -> {
                    if (!TextUtils.equals(keyword, searchQuery)) {
                        return;
                    }
                    if (!favoriteEntities.isEmpty()) {
                        mFavoriteList.clear();
                        mFavoriteList.addAll(favoriteEntities);
                        LogUtils.logInfo(TAG, "forceSearchFavourite onSuccess, mFavoriteList size=" + mFavoriteList.size());
                        showStatus(1);
                        setNavBarHighlight(false);
                        mAdapter.setKeyword(searchQuery);
                    } else {
                        mFavoriteList.clear();
                        LogUtils.logInfo(TAG, "forceSearchFavourite favoriteEntities is empty!");
                        showStatus(0);
                    }
                    mAdapter.setNewData(mFavoriteList);
                    if (resultsVisible) {
                        resultsVisible = false;
                    }
                });
            });
        }
        // As in onQuerySubmit, assigned before the background result arrives, so a pending result
        // for an older keyword is discarded.
        searchQuery = keyword;
    }

    @RxBus.Subscribe(scheduler = 0)
    public void onUpdateCollectEvent(NotifyDataEvent event) {
        LogUtils.logInfo(TAG, "onUpdateCollectEvent(): " + event.getType());

        // Type 2 first collects the index of each favorite's first match by database id. It then
        // reloads each matching item by id and replaces it in both mFavoriteList and the adapter.
        if (event.getType() == 2) {
            List<Integer> added = new ArrayList<>();
            for (int i = 0; i < event.getFavorites().size(); i++) {
                GlobalSearchBean globalSearchBean = event.getFavorites().get(i);
                for (int j = 0; j < mFavoriteList.size(); j++) {
                    CollectInfoBean collectStatementBean = mFavoriteList.get(j);
                    if (Objects.equals(collectStatementBean.getDbId(), globalSearchBean.getFavoriteId())) {
                        added.add(j);
                        break;
                    }
                }
            }

            for (Integer index : added) {
                LogUtils.logInfo(TAG, "notifyItemChanged(): " + index);
                CollectInfoBean collectStatementBean = CollectDataManager.get()
                        .getCollectById(mFavoriteList.get(index).getDbId());
                mFavoriteList.set(index, collectStatementBean);
                mAdapter.setData(index, collectStatementBean);
            }
        } else if (event.getType() == 7) {
            for (int i = 0; i < event.getFavorites().size(); i++) {
                GlobalSearchBean globalSearchBean = event.getFavorites().get(i);
                for (int j = 0; j < mFavoriteList.size(); j++) {
                    CollectInfoBean collectStatementBean = mFavoriteList.get(j);
                    if (Objects.equals(collectStatementBean.getDbId(), globalSearchBean.getFavoriteId())) {
                        collectStatementBean = CollectDataManager.get().getCollectById(collectStatementBean.getDbId());
                        mFavoriteList.set(j, collectStatementBean);
                        mAdapter.setData(j, collectStatementBean);
                        break;
                    }
                }
            }
        } else {
            refreshSearch();
        }
    }

    @Override
    protected void refreshNavBarHeight() {
        super.refreshNavBarHeight();
        if (navBarLayout != null) {
            // After the base class recomputes the navigation bar height, the nav layout is
            // refreshed with its flag set to false.
            navBarLayout.refreshNavLayoutWithFlag(false);
        }
    }
}
