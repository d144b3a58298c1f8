/*
 * Loads one favorites tab into mData page by page, 50 entries per request, and sorts the merged
 * list newest first by getCreateTimeDes. When the tab is 0 and the checks pass, it puts a
 * home-card guide entry (classification 9) or a shortcut guide entry (classification 8) at index
 * 0. onCreate reads the tab from the "type" argument, starts the first load and registers with
 * RxBus. From then until onDestroy unregisters, the subscribed methods add, update, remove or
 * reload entries on the main thread. Paging is driven by currentPage, hasMore and pageLoading: a
 * scroll listener advances the page when the list cannot scroll further down, and the load
 * observer clears pageLoading when the request ends. A delayed runnable and the same listener
 * record a per-key item index that onPositionChanged reports with a duration.
 */
package com.vivo.favorite.ui.fragment;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.controller.favouritemain.FavoriteAdapter;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.ClipboardEvent;
import com.vivo.favorite.event.CloseShortcutCardEvent;
import com.vivo.favorite.event.DataSaveEvent;
import com.vivo.favorite.event.EditEvent;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.event.OperateEvteTraEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ShortcutUtils;

import anim.EmptyViewAnimator;
import app.favorite.data.FavoriteMainDataHelper;
import app.galteria.PrefsBridge;
import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;
import app.thread.TaskExecutor;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import util.FavoriteCardUtils;
import app.util.FavoriteSwitchPrefsUtil;
import util.LogUtils;
import app.util.FeatureUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the adapter's ItemActionListener, set in onViewCreated, so row save and delete
 * actions arrive in onItemSaved and onItemDeleted.
 */
public class FavoriteMainFragment extends BaseFavoriteListFragment implements FavoriteAdapter.ItemActionListener {
    private static final String TAG = "FavoriteMainFragment";
    private View loadingFooterView;
    /**
     * Keyed by the value passed to trackScrollPosition; holds the item index recorded for that
     * key. A key never written reads back as 0.
     */
    private SparseIntArray visiblePositions = new SparseIntArray();
    private long visitStartTime = 0;
    /**
     * Last completely visible adapter position, refreshed by onScrolled and read when scrolling
     * goes idle; -1 when no row is fully visible.
     */
    private int lastVisiblePosition;
    /**
     * Only the most recently posted check is held here, so onDestroy can cancel that one.
     */
    private Runnable scrollCheckRunnable;
    /**
     * Tab value of the all-favorites tab, compared both with favoriteType and with the parent
     * fragment's current index.
     */
    private int allFavoriteType = 0;

    // 用于标记卡片是否上报过
    private boolean guideReported;

    /**
     * 是否有更多
     * true － 有
     * flase - 没有
     */
    private boolean hasMore = true;
    /**
     * 第一页
     */
    private int firstPage = 1;
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 页面请求未结束时为 true，滚动回调不再翻页
     */
    private boolean pageLoading;
    /**
     * 当前的滚动监听，再次跟踪前先移除，列表上只保留一个
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Records under key position how far the list has been seen, once from a delayed check and
     * again each time scrolling stops; both write the same key, so the later write wins. The
     * listener installed here also drives paging.
     */
    private void trackScrollPosition(final int position){
        if (mRecyclerView == null) {
            LogUtils.debug(TAG,"mFavouriteRecyclerView is null!");
            return;
        }
        // Captured now and read by the runnable when it runs 3000 ms later.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        scrollCheckRunnable =  new Runnable() {
            @Override
            public void run() {
                if (layoutManager == null) {
                    return;
                }
                // Last completely visible position, or -1 when none is.
                int firstVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Sums the measured heights of the rows currently laid out, which is compared with
                // the usable screen height below.
                int totalHeight = 0;
                for (int i = 0; i < layoutManager.getChildCount(); i++) {
                    View view = layoutManager.getChildAt(i);
                    totalHeight += view.getMeasuredHeight();
                }
                // Usable height is the long screen side minus 128 dp in pixels, minus the
                // navigation bar under gesture navigation. Example: if the long side is 2400 px
                // and 128 dp is 384 px, the result is 2016.
                int screenHeight = FeatureUtils.getLongSide() - DisplayUtils.dpToPx(128.0F);
                if (FeatureUtils.isNavGestureEnabled()) {
                    screenHeight -= FeatureUtils.getNavBarHeight();
                }
                // Rows taller than the usable height store the next index, otherwise the index
                // itself. Example: last fully visible 4 with rows totalling 2100 px against 2016
                // stores 5.
                if (totalHeight > screenHeight) {
                    visiblePositions.put(position, firstVisibleItemPosition + 1);
                } else {
                    visiblePositions.put(position, firstVisibleItemPosition);
                }
            }
        };
        // Posted with a 3000 ms delay; each call to trackScrollPosition posts another one.
        TaskExecutor.INSTANCE.postOnMainDelayed(scrollCheckRunnable, 3000L);
        // Removing the previous listener first keeps a single listener on the list, so reaching
        // the bottom triggers at most one page request per callback.
        mRecyclerView.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager == null){
                    return;
                }
                int childCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // On idle, a list scrolled to its last item stores the last index; otherwise the
                // last fully visible index plus one. Example: 20 items with last visible 19 stores
                // 19; last visible 7 stores 8; -1 stores 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动到底部
                    if(childCount > 0 && lastVisiblePosition >= totalItemCount - 1){
                        visiblePositions.put(position, totalItemCount - 1);
                    }else {
                        visiblePositions.put(position, lastVisiblePosition+1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager == null){
                    return;
                }
                try {
                    if (layoutManager instanceof LinearLayoutManager){
                        // Kept current on every scroll so the idle handler above reads a fresh
                        // value.
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    }else{
                        LogUtils.warn(TAG, "Unsupported LayoutManager.");
                    }
                    // canScrollVertically(1) is false once the list cannot move further down. The
                    // page number is advanced before the request is made, and the next page is
                    // then merged into mData. While that request is pending, further callbacks
                    // ask for nothing.
                    if (!recyclerView.canScrollVertically(1)) {
                        // hasMore stays false after a short page until receiveNailOperate resets
                        // it, so paging stops at the end of the data.
                        if(hasMore && !pageLoading){
                            currentPage += 1;
                            loadFavorites(favoriteType);
                        }
                    }
                } catch(Exception e){
                    // Any exception from the position lookup or the page load is logged here
                    // rather than leaving the scroll callback.
                    LogUtils.error(TAG, "Unsupported LayoutManager.", e);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }
    /**
     * Both actions take the home guide entry off the head of mData before reporting; only
     * onGoToAdd also adds the favorite card.
     */
    FavoriteAdapter.HomeCardListener mHomeCardListener = new FavoriteAdapter.HomeCardListener() {
        @Override
        public void onGoToAdd() {
            removeHomeGuideCard();
            FavoriteCardUtils.addFavoriteCard(getContext());
            CommonCollectData.reportPageEvent(getString(
                    R.string.add_favorite_card), "cp");
        }

        @Override
        public void cancel() {
            removeHomeGuideCard();
            CommonCollectData.reportPageEvent(getString(
                    R.string.cancel_favorite_card), "cp");
        }
    };

    /**
     * onGoToAdd only removes the shortcut guide entry and reports the cancel string. onAddShortcut
     * first creates the launcher shortcut with the application context, and only when the fragment
     * has an activity.
     */
    FavoriteAdapter.ShortcutListener mShortcutListener = new FavoriteAdapter.ShortcutListener() {
        @Override
        public void onGoToAdd() {
            removeShortcutGuideCard();
            CommonCollectData.reportPageEvent(getString(
                    R.string.cancel_favorite_launcher), "cp");
        }

        @Override
        public void onAddShortcut() {
            if (getActivity() != null) {
                ShortcutUtils.createShortcut(getActivity().getApplicationContext(),
                        "favorite_shortcut",
                        getString(R.string.favorite_app_name),
                        R.mipmap.favorite_app_icon);
            }
            removeShortcutGuideCard();
            CommonCollectData.reportPageEvent(getString(
                    R.string.add_favorite_launcher), "cp");
        }
    };

    /**
     * Tracking for the new position starts now but writes later, so the report reads the value
     * stored earlier under favoriteType, or 0 if none was stored.
     */
    public void onPositionChanged(final int position){
        trackScrollPosition(position);
        LogUtils.debug(TAG, "currentPosition = " + position);
        CollectFavoriteData.reportPageDuration(visitStartTime,
                FavoriteUtils.getTypeName(favoriteType),
                visiblePositions.get(favoriteType));
    }

    @Override
    protected void loadData() {
        loadFavorites(favoriteType);
    }

    /**
     * Requests page currentPage of 50 entries for the tab's classification codes; callers set or
     * advance currentPage first. The first page clears mData. A later page shows the loading
     * footer, removed before being added so it is never present twice. pageLoading stays true
     * until onCompleted or onError.
     */
    private void loadFavorites(int type) {
        int[] supportCodes = FavoriteMainDataHelper.getFavoriteTypeCodes(type);
        pageLoading = true;
        if (currentPage == firstPage){
            mData.clear();
        }else {
            mAdapter.removeFooterView(loadingFooterView);
            mAdapter.addFooterView(loadingFooterView);
        }
        ((rx.Observable<List<FavoriteEntity>>) DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesPage(currentPage, 50,
                supportCodes)).subscribe(
                new rx.Observer<List<FavoriteEntity>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.debug(TAG, "call:[getFavoriteByFavoriteType] complete");
                        pageLoading = false;
                        mAdapter.removeFooterView(loadingFooterView);
                        // The first page of the all tab replaces the shared cache and asks the
                        // parent to schedule its check. A later page of the all tab replaces it
                        // with mData, which holds every page loaded so far; other tabs leave it.
                        if (favoriteType == allFavoriteType && currentPage == firstPage) {
                            FavoriteMainDataHelper.setCachedFavorites(mData);
                            FavoriteHomeFragment fatherFragment = (FavoriteHomeFragment) getParentFragment();
                            if(fatherFragment != null){
                                fatherFragment.scheduleFavoriteCheck();
                            }
                        } else if (favoriteType == allFavoriteType) {
                            FavoriteMainDataHelper.setCachedFavorites(mData);
                        }
                        // Whatever this tab is, an EditEvent carrying whether mData is empty is
                        // posted when the parent's current index is the all tab.
                        FavoriteHomeFragment fragmentParent = (FavoriteHomeFragment) getParentFragment();
                        if (fragmentParent != null && fragmentParent.getCurrentIndex() == allFavoriteType ) {
                            LogUtils.debug(TAG, "onCompleted: favorite type is all");
                            RxBus.getInstance().post(new EditEvent(mData.isEmpty()));
                        }

                        // markFavoriteUsed acts only while attached; trackScrollPosition then arms
                        // a new check and listener keyed by favoriteType.
                        markFavoriteUsed();
                        trackScrollPosition(favoriteType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only pageLoading is reset here; currentPage, hasMore and the footer are
                        // left as they are.
                        pageLoading = false;
                        LogUtils.warn(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(List<FavoriteEntity> favoriteEntities) {
                        LogUtils.debug(TAG, type + " call:[getFavoriteByFavoriteType] next  call size=="
                                + favoriteEntities.size());
                        // A page shorter than 50 is treated as the last one: hasMore turns false
                        // and the no-more view shows. Example: 50 entries means more may follow;
                        // 37 ends paging.
                        if (favoriteEntities.size() < 50) {
                            hasMore = false;
                            noMoreView.setVisibility(View.VISIBLE);
                        }else {
                            noMoreView.setVisibility(View.GONE);
                        }
                        // Entries equal to one already in mData are skipped, so overlap with
                        // earlier pages or event inserts is not shown twice.
                        for (FavoriteEntity favorite : favoriteEntities) {
                            if(!mData.contains(favorite)){
                                mData.add(favorite);
                            }
                        }
                        // The whole of mData is sorted, not just the new page, by getCreateTimeDes
                        // from largest to smallest.
                        mData.sort(new Comparator<FavoriteEntity>() {
                            @Override
                            public int compare(FavoriteEntity favoriteEntity, FavoriteEntity favoriteEntity1) {
                                return Long.compare(favoriteEntity1.getCreateTimeDes(), favoriteEntity.getCreateTimeDes());
                            }
                        });
                        // Runs after every page, so guide entries are checked again against the
                        // merged list.
                        buildGuideOrShortCut();
                    }
                });
    }

    /**
     * 根据数据库数据，显示对应卡片
     */
    public void buildGuideOrShortCut() {
        LogUtils.debug(TAG, "buildGuideOrShortCut");
        // Classifications of all current entries, so the checks below see guide entries already
        // present (9 home card, 8 shortcut).
        List<Integer> allTypes = new ArrayList<>();
        for (final FavoriteEntity favorite : mData) {
            allTypes.add(favorite.getClassification());
        }
        // A home guide entry is dropped once a favorite card exists; removeHomeGuideCard only
        // looks at index 0.
        if (allTypes.contains(9) && CommonUtils.isFavoriteCardExist(getContext())) {
            removeHomeGuideCard();
        }
        // The shortcut guide is skipped whenever showHomeGuideCard returns true, so both guides
        // are never added in one pass.
        boolean sign = showHomeGuideCard(allTypes);
        showShortcutGuideCard(sign, allTypes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        // Arguments must be present; a missing "type" key reads as 0, the all tab.
        favoriteType = this.getArguments().getInt("type");
        // Inflated without a parent and reused as the footer for every later page.
        loadingFooterView = View.inflate(getContext(), R.layout.favorite_list_loading_footer_layout, null);
        // The first load starts here, before onViewCreated sets the adapter listeners.
        loadFavorites(favoriteType);
        // Lets the subscribed methods below receive events until onDestroy unregisters.
        RxBus.getInstance().register(this);
        LogUtils.debug(TAG, "onCreate， favoriteType is " + favoriteType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter.setActionListener(this);
        mAdapter.setShortcutListener(mShortcutListener);
        mAdapter.setHomeCardListener(mHomeCardListener);
    }

    public EmptyViewAnimator getEmptyViewAnimator(){
        return this.emptyViewAnimator;
    }

    @Override
    public void onItemSaved(FavoriteEntity appData) {
        // The entry's md5 is stored under clip_board_md5 before a ClipboardEvent with code 0 is
        // posted.
        PrefsBridge.getInstance().putString3("clip_board_md5", appData.getMd5());
        RxBus.getInstance().post(new ClipboardEvent(0, appData), "com.vivo.favorite");
        // 数据上报
        CommonCollectData.reportPageEvent(getString(R.string.clipboard_add_favorite),
                "mp");
    }

    @Override
    public void onItemDeleted(FavoriteEntity appData) {
        // When the entry is not in mData nothing happens, including the md5 write and the report.
        int indexOf = mData.indexOf(appData);
        if (indexOf != -1) {
            PrefsBridge.getInstance().putString3("clip_board_md5", appData.getMd5());
            mData.remove(indexOf);
            mAdapter.notifyItemRemoved(indexOf);
            CommonCollectData.reportPageEvent(getString(R.string.btn_close),
                    "mp");
            updateEditButton();
        }
    }

    /**
     * 设置粘贴条
     * @param favorite
     */
    public void setClipboardFavorite(FavoriteEntity favorite) {
        LogUtils.debug(TAG, "setClipboardFavorite favorite = " +
                (favorite != null ? favorite.toString(): "null"));
        // Both lists run parallel to mData, so an index found in clipboardDataList is also an
        // index into mData.
        List<Integer> allTypes = new ArrayList<>();
        List<Boolean> clipboardDataList = new ArrayList<>();
        for (final FavoriteEntity favoriteEntity : mData) {
            allTypes.add(favoriteEntity.getClassification());
            clipboardDataList.add(favoriteEntity.isClipboardData());
        }
        int offset;
        // Offset 1 places the new entry just after a guide entry, which the show methods always
        // put at index 0.
        if (allTypes.contains(8) || allTypes.contains(9)) {
            // 有快捷方式卡片或收藏卡片，offset +1
            offset = 1;
        } else {
            offset = 0;
        }
        // The current clipboard entry is removed wherever it sits, then the new entry goes in at
        // offset.
        int clipboardIndex = clipboardDataList.indexOf(true);
        if (clipboardIndex != -1) {
            mData.remove(clipboardIndex);
            mAdapter.notifyItemRemoved(clipboardIndex);
        }
        if (favorite != null) {
            mData.add(offset, favorite);
            mAdapter.notifyDataSetChanged();
        }
        updateEditButton();
    }

    private void markFavoriteUsed() {
        // Requires attachment because getContext supplies the content resolver. The stored count
        // is mData's size, which includes any guide or clipboard entries.
        if (isAdded()) {
            refreshFavoriteState();
            CommonUtils.setGlobalSettingAndNotify(getContext().getContentResolver(), "lasttime_used_favorite",
                    Long.toString(System.currentTimeMillis()));
            CommonUtils.setGlobalSettingAndNotify(getContext().getContentResolver(), "lasttime_total_number_favorites",
                    Long.toString(mData.size()));

        }
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    public void receiveCloseShortcutCardEvent(CloseShortcutCardEvent event) {
        removeShortcutGuideCard();
    }

    private void removeHomeGuideCard(){
        // Checks index 0 only; a home guide entry elsewhere in mData is left alone.
        if (mData != null && mData.size() > 0 && mData.get(0).getClassification() == 9) {
            mData.remove(0);
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(0);
            }
        }
    }

    private void removeShortcutGuideCard(){
        if (mData != null && mData.size() > 0 && mData.get(0).getClassification() == 8) {
            mData.remove(0);
            mAdapter.notifyItemRemoved(0);
        }
    }

    private boolean isSameCreateTime(FavoriteEntity a, FavoriteEntity b) {
        // Entries are matched by getCreateTime instead of equals. The first argument's create time
        // must be non-null, or equals throws.
        if (a == null || b == null) {
            return false;
        }
        return a.getCreateTime().equals(b.getCreateTime());
    }

    // 将当前收藏更新到列表头
    private void addToHead(FavoriteEntity favoriteEntity) {
        if (mData == null){
            return;
        }
        int index = -1;
        if (!mData.isEmpty()) {
            // 剪贴板、卡片或者快捷方式插在前3个中
            int cardCount = Math.min(mData.size(), 3);
            // 找到其中最后一条，放在它的下一个
            for (int i = 0;i < cardCount;i++){
                FavoriteEntity item = mData.get(i);
                // index ends as the last of the first three positions holding a guide or clipboard
                // entry. Example: [home guide, clip, A, B] gives index 1, so the entry goes to 2;
                // [A, B] gives -1, so it goes to 0.
                if (item.getClassification() == 9
                        || item.getClassification() == 8
                        || item.isFromClipboard()){
                    index = i;
                }
            }
            if(index >= 0){
                mData.add(index + 1,favoriteEntity);
            } else {
                // 插在第一条
                mData.add(0,favoriteEntity);
            }
        } else{
            mData.add(0,favoriteEntity);
        }
    }

    /**
     * Returns true whenever tab 0 is non-empty, authorised and shouldShowFavoriteCard holds, even
     * when a guide entry is already present. Each true return also reports a trace event.
     */
    private boolean showHomeGuideCard(List<Integer> allTypes) {
        if (favoriteType != 0) {
            return false;
        }
        if(this.mData == null || this.mData.size() == 0){
            return false;
        }
        if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            return false;
        }
        if (!CommonUtils.shouldShowFavoriteCard(getContext())) {
            return false;
        }
        // Skipped when a home guide entry exists, so repeated page loads add at most one.
        if (!allTypes.contains(9)) {
            LogUtils.debug(TAG, "showFavoriteHomeGuideCard");
            FavoriteEntity favorite = new FavoriteEntity();
            favorite.setClassification(9);
            mData.add(0, favorite);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        HashMap<String, String> values = new HashMap<>();
        values.put("page", "cp");
        values.put("ttl", "cp_gd");
        CollectDataUtils.reportTraceDelayEvent("034|000|02|059", values);
        return true;
    }

    private void showShortcutGuideCard(boolean conflict, List<Integer> allTypes) {
        if (favoriteType != 0) {
            return;
        }
        if(this.mData == null || this.mData.size() == 0){
            return;
        }
        if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            return;
        }
        if (conflict) {
            return;
        }
        // The stored flag is set right after the entry is added, so later loads skip the shortcut
        // guide even after it is removed.
        if (PrefsBridge.getInstance().getBoolean2("has_show_shortcut_card", false) || allTypes.contains(8)) {
            return;
        }
        LogUtils.warn(TAG, "showShortcutGuideCard");
        FavoriteEntity favorite = new FavoriteEntity();
        favorite.setClassification(8);
        mData.add(0, favorite);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        PrefsBridge.getInstance().putBoolean2("has_show_shortcut_card", true);

        // guideReported limits this report to once per fragment instance.
        if (!guideReported) {
            CollectDataUtils.reportTraceDelayEventChecked("001|004|02|059", new HashMap<>());
            guideReported = true;
        }
    }

    /**
     * Replaces the first entry with the same create time at its own index. If none matches,
     * entries of type 4 are dropped and others go in through addToHead.
     */
    private void updateFavoriteData(FavoriteEntity favoriteEntity) {
        boolean success = false;
        for (FavoriteEntity entity : mData) {
            if (isSameCreateTime(entity, favoriteEntity)) {
                int index = mData.indexOf(entity);
                LogUtils.debug(TAG, "updateFavoriteData update");
                mData.remove(entity);
                mData.add(index, favoriteEntity);
                success = true;
                // The loop stops right after changing mData, so the for-each iterator is not used
                // on the modified list.
                break;
            }
        }
        if (!success && favoriteEntity.getType() != 4) {
            addToHead(favoriteEntity);
        }
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void notifyDataChange(NotifyDataEvent event) {
        if (event.getFavorites() == null) {
            return;
        }

        int[] supportCodes = FavoriteMainDataHelper.getFavoriteTypeCodes(favoriteType);
        for (FavoriteEntity favoriteEntity : event.getFavorites()) {
            // A null code array accepts every classification.
            boolean codeFind = supportCodes == null;
            if (supportCodes != null) {
                // 判断新增的收藏数据是否是当前tab支持的类型，不支持不在界面添加显示
                for (int code : supportCodes) {
                    if (code == favoriteEntity.getClassification()) {
                        codeFind = true;
                        break;
                    }
                }
            }
            if (!codeFind) {
                continue;
            }

            if (event.getType() != 3) {
                if (event.getType() == 1) {
                    if (favoriteEntity.getType() == 4) {
                        continue;
                    }
                    addToHead(favoriteEntity);
                }
                if (event.getType() == 2) {
                    updateFavoriteData(favoriteEntity);
                }

                if (event.getType() == 4) {
                    mData.clear();
                }
                // Runs once for each accepted entry of any event type other than 3.
                markFavoriteUsed();
            }

            if (event.getType() == 3) {
                // For type 3 only the single removed row is reported to the adapter.
                int i = mData.indexOf(favoriteEntity);
                if (i != -1) {
                    LogUtils.debug(TAG, "notifyDataChange remove index = " + i);
                    mData.remove(favoriteEntity);
                    updateEditButton();
                    mAdapter.notifyItemRemoved(i);
                }
            }
        }
    }

    /**
     * 功能描述：收藏数据更新、删除后的回调
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void receiveFavoriteSaveEvent(DataSaveEvent dataSaveEvent) {
        if (!isAdded()) {
            LogUtils.debug(TAG, "receiveFavoriteSaveEvent, fragment not attached!");
            return;
        }
        LogUtils.debug(TAG, "receiveFavoriteSaveEvent, dataSaveEvent is " + dataSaveEvent);
        FavoriteEntity favorite = dataSaveEvent.getData();
        if (favorite == null) {
            LogUtils.debug(TAG, "receiveFavoriteSaveEvent, favorite is null!");
            return;
        }
        // 数据更新
        if (dataSaveEvent.getState() == 2){
            // The range check also rules out -1 when the entry is absent.
            int index = mData.indexOf(favorite);
            if (index >= 0 && index < mData.size()) {
                mData.set(index, favorite);
                mAdapter.notifyDataSetChanged();
            }
        }else if(dataSaveEvent.getState() == 3){
            // 单条数据删除后重新加载数据
            FavoriteEntity favoriteDelete = dataSaveEvent.getData();
            // loadFavorites clears mData only when currentPage is the first page; on a later page
            // it fetches that page again and merges it.
            int indexOf = mData.indexOf(favoriteDelete);
            if (indexOf != -1) {
                mData.remove(indexOf);
                loadFavorites(favoriteType);
                mAdapter.notifyDataSetChanged();
                // 收藏卡片加载逻辑
                buildGuideOrShortCut();
            }
        }
    }
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    public void receiveNailOperate(OperateEvteTraEvent operateEvteTraEvent) {
        // Resets to page one so paging can resume: currentPage and hasMore must be set before
        // loadFavorites, which clears mData only on the first page.
        LogUtils.debug(TAG, "receiveNailOperate");
        mData.clear();
        currentPage = firstPage;
        hasMore = true;
        loadFavorites(favoriteType);
        refreshFavoriteState();
        // Static flag on FavoriteHomeFragment, set for every instance at once.
        FavoriteHomeFragment.shouldRefreshDetail = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy， favoriteType is " + favoriteType);
        // Stops event delivery; only the most recently posted scroll check is cancelled below.
        RxBus.getInstance().unregister(this);
        if(scrollCheckRunnable != null){
            TaskExecutor.INSTANCE.cancel(scrollCheckRunnable);
            scrollCheckRunnable = null;
        }else{
            LogUtils.warn(TAG, "onDestroy, mRunnable is null");
        }
    }

    @Override
    protected boolean onItemSelected(int position) {
        // In edit mode a tap selects the row and is consumed by returning true; otherwise the base
        // class handles it.
        if (mAdapter != null && mAdapter.isEditMode()) {
            mAdapter.selectedItem(position);
            return true;
        }
        return super.onItemSelected(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
    }
}
