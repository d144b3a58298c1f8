package com.vivo.favorite.support.globalsearch;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import app.galteria.PrefsBridge;
import util.LogUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IFavorite;
import com.vivo.favorite.datapersistence.event.GlobalSearchEvent;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.support.FavoriteSupportApplication;

import rx.functions.Func1;

import globalsearch.data.SearchData;
import globalsearch.data.SearchField;
import globalsearch.data.SearchItem;

import opensearch.SearchClient;

import rx.Observable;
import rx.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索增量更新
 *
 */
public class GlobalSearchHelper {

    private static final String TAG = "GlobalSearchHelper";
    /**
     * This changes only through connectionListener and disconnectSearch. Every index write checks
     * it, and writes made while disconnected are dropped, not queued.
     */
    private boolean searchConnected = false;
    /**
     * Only the newest event is kept. The job handles whichever event is current when it starts, so
     * an earlier event can be overwritten before it is processed.
     */
    private GlobalSearchEvent lastEvent;      //缓存用户最后一次操作的内容
    private SearchClient searchClient;
    private static volatile GlobalSearchHelper instance = null;

    private GlobalSearchHelper() {
        RxBus.getInstance().register(this);
    }

    private void addSearchData(List<Favorite> favorites) {
        LogUtils.debug(TAG, "addSearchData, mSearchConnected=" + searchConnected);
        SearchData searchData = new SearchData("com.vivo.favorite");
        for (Favorite favorite : favorites) {
            if (favorite == null) {
                continue;
            }
            searchData.addItem(buildSearchItem(favorite));
        }
        if (searchClient != null && searchConnected) {
            searchClient.addSearchData(searchData);
        }
    }

    private void clearSearchData() {
        LogUtils.debug(TAG, "clearSearchData, mSearchConnected=" + searchConnected);
        if (searchClient != null && searchConnected) {
            searchClient.deleteAllSearchData();
        }
    }

    /**
     * The item id is createTime as a decimal string, for example 1234 becomes "1234". Deletes
     * build ids with String.valueOf, which gives the same form, so the two must stay in step.
     */
    private SearchItem buildSearchItem(Favorite favorite) {
        SearchItem item = new SearchItem(favorite.getCreateTime() + "");
        item.addField(new SearchField("title", favorite.getTitle(), 1));
        item.addField(new SearchField("summary", favorite.getSummary(), 1));
        item.addField(new SearchField("sourcetype", favorite.getPackageName(), 1));
        item.addField(new SearchField("thumbnailpath", favorite.getImageUri(), 1));
        item.addField(new SearchField("deleted", favorite.getDeleted() + "", 1));
        return item;
    }

    private void deleteSearchData(List<Favorite> favoriteList) {
        LogUtils.debug(TAG, "deleteSearchData, mSearchConnected=" + searchConnected);
        if (searchClient == null || !searchConnected) {
            return;
        }

        ArrayList<String> delList = new ArrayList<>();
        for (Favorite favoriteModel : favoriteList) {
            if (favoriteModel != null && favoriteModel.getCreateTime() != null) {
                delList.add(String.valueOf(favoriteModel.getCreateTime()));
            }
        }
        searchClient.deleteSearchData(delList);
    }

    /**
     * A null or empty list returns an empty list without touching the database. Deleted rows are
     * included so that delete and update can see them.
     */
    private List<Favorite> getFavoritesByIds(List<Long> createTimeList) {
        List<Favorite> favoriteList = new ArrayList<>();
        if (createTimeList == null || createTimeList.size() == 0) {
            return favoriteList;
        }

        IFavorite favorite = DataApplication.getInstance().getFavorite();
        return (List<Favorite>) favorite.getFavoriteIncludeDeletedByCreateTime(createTimeList);
    }

    /** The favorites with these create-time ids, deleted ones included. */
    public List<Favorite> queryByIds(List<Long> createTimes) {
        return getFavoritesByIds(createTimes);
    }

    public static GlobalSearchHelper getInstance() {
        if (instance == null) {
            synchronized (GlobalSearchHelper.class) {
                if (instance == null) {
                    instance = new GlobalSearchHelper();
                }
            }
        }
        return instance;
    }

    private void initSearchData() {
        LogUtils.debug(TAG, "initSearchData, mSearchConnected=" + searchConnected);
        // A full rebuild runs at most once per 43200000 ms, which is 12 hours of elapsedRealtime.
        long sinceLastInit = SystemClock.elapsedRealtime() - PrefsBridge.getInstance().getLongFrom("init_global_search_timestamp", 0L, "initialization");
        if (sinceLastInit >= 0 && sinceLastInit < 43200000L) {
            LogUtils.info(TAG, "Time is not up. Skip initiating data.");
            return;
        }

        final SearchData searchData = new SearchData("com.vivo.favorite");
        final IFavorite favorite = DataApplication.getInstance().getFavorite();
        final long pageSize = 500;
        long total = (Long) favorite.getAllFavoritesCount();
        LogUtils.debug(TAG, "all favorite count = " + total);
        // This is ceiling division. For example, 1001 favorites in pages of 500 give 3 pages, and
        // 0 favorites give 0 pages.
        int length = (int) ((total % pageSize) == 0 ? total / pageSize : total / pageSize + 1);

        Observable.range(0, length)
                .flatMap(new Func1<Integer, Observable<List<Favorite>>>() {
                    @Override
                    public Observable<List<Favorite>> call(Integer pageIndex) {
                        LogUtils.debug(TAG, "call:[getFavoriteByFavoriteType] begin");
                        List<Favorite> favoriteModels = (List<Favorite>) favorite.getFavoritesPage(pageIndex, (int) pageSize, null);
                        return Observable.just(favoriteModels);
                    }
                })
                .filter(new Func1<List<Favorite>, Boolean>() {
                    @Override
                    public Boolean call(List<Favorite> list) {
                        return !list.isEmpty();
                    }
                })
                .subscribe(new Observer<List<Favorite>>() {
                    @Override
                    public void onCompleted() {
                        // The index is replaced as a whole only if connected at completion. The
                        // timestamp is written either way, but only here, so an error leaves it
                        // unchanged and the next type-0 event tries again.
                        if (searchClient != null && searchConnected) {
                            searchClient.deleteAllSearchData();
                            searchClient.addSearchData(searchData);
                        }
                        PrefsBridge.getInstance().putLongTo("init_global_search_timestamp", SystemClock.elapsedRealtime(), "initialization");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(List<Favorite> favoriteModels) {
                        LogUtils.debug(TAG, "call:[getFavoriteByFavoriteType] next  call size==" + favoriteModels.size());
                        for (Favorite favoriteModel : favoriteModels) {
                            if (favoriteModel == null) {
                                continue;
                            }
                            searchData.addItem(buildSearchItem(favoriteModel));
                        }
                    }
                });
    }

    /**
     * This runs on the main thread. Only types 1, 2 and 3 schedule the job. The pending timeout is
     * cancelled first so the connection is not released while a job is pending, and a fresh 30 s
     * timeout is armed after scheduling.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void refreshGlobalSearchData(GlobalSearchEvent event) {
        LogUtils.debug(TAG, "refreshGlobalSearchData");
        if (timeoutHandler == null) {
            timeoutHandler = new TimeoutHandler(this);
        }
        timeoutHandler.removeMessages(1);
        if (event.getType() != 1 &&
                event.getType() != 3 &&
                event.getType() != 2) {
            LogUtils.info(TAG, "Not favorite event.");
            return;
        }
        FavoriteSupportApplication.getInstance().getGlobalSearchHelper().setLastEvent(event);
        try {
            JobScheduler jobScheduler = (JobScheduler) FavoriteSupportApplication.getInstance().getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The job id 1000 is fixed, so scheduling again replaces a job with that id that has
            // not yet run.
            JobInfo.Builder builder = new JobInfo.Builder(1000, new ComponentName("com.vivo.favorite", UpdateGlobalSearchDataService.class.getName()));
            long latency = 0;
            builder.setMinimumLatency(latency);
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
            LogUtils.verbose("devlog", "send delayMessage");
            timeoutHandler.sendEmptyMessageDelayed(1, 30000L);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception", e);
        }
    }

    /**
     * Rows with deleted == 1 are removed from the index. All other rows are written through
     * updateSearchData. Both calls are made even when a list is empty.
     */
    private void updateSearchData(List<Favorite> favorites) {
        LogUtils.debug(TAG, "updateSearchData, mSearchConnected=" + searchConnected);
        if (favorites == null || favorites.size() == 0) {
            LogUtils.warn(TAG, "favorites have no item.");
            return;
        }

        if (searchClient == null || !searchConnected) {
            return;
        }

        SearchData searchData = new SearchData("com.vivo.favorite");
        ArrayList<String> delFavoriteCreateTimeList = new ArrayList<>();
        for (Favorite favoriteModel : favorites) {
            if (favoriteModel == null) {
                continue;
            }
            if (favoriteModel.getDeleted() == 1 && favoriteModel.getCreateTime() != null) {
                delFavoriteCreateTimeList.add(String.valueOf(favoriteModel.getCreateTime()));
                continue;
            }
            searchData.addItem(buildSearchItem(favoriteModel));
        }
        searchClient.updateSearchData(searchData);
        searchClient.deleteSearchData(delFavoriteCreateTimeList);
    }

    /**
     * synchronized so that concurrent jobs cannot interleave index writes. The favorites are
     * loaded even for types 0 and 4, which do not use them.
     */
    synchronized void handleSearchEvent(GlobalSearchEvent event) {
        List<Favorite> favorites = getFavoritesByIds(event.getFavoriteIds());
        switch (event.getType()) {
            case 0:
                initSearchData();
                break;
            case 1:
                addSearchData(favorites);
                break;
            case 3:
                deleteSearchData(favorites);
                break;
            case 4:
                clearSearchData();
                break;
            case 2:
                updateSearchData(favorites);
                break;
            default:
                break;
        }
        LogUtils.debug(TAG, "update global search data done.");
    }

    private final SearchClient.ServiceStateListener connectionListener = new SearchClient.ServiceStateListener() {
        @Override
        public void onServiceStateChanged(boolean connected) {
            LogUtils.debug(TAG, "connect status is " + connected);
            searchConnected = connected;
        }
    };

    /**
     * The client is released only when connected, but the flag is cleared either way, so the next
     * job reconnects.
     */
    void disconnectSearch() {
        if (searchClient != null && searchConnected) {
            searchClient.release();
        }
        searchConnected = false;
    }

    GlobalSearchEvent getLastEvent() {
        return lastEvent;
    }

    void connectSearch(Context context) {
        searchClient = SearchClient.getInstance();
        searchClient.init(context, "com.vivo.favorite", connectionListener);
    }

    boolean isSearchConnected() {
        return searchConnected;
    }

    private TimeoutHandler timeoutHandler;

    /**
     * The 30 s idle timer restarts after every job, so the connection is released 30 s after the
     * last one finishes.
     */
    void scheduleTimeout() {
        if (timeoutHandler == null) {
            timeoutHandler = new TimeoutHandler(this);
        }
        timeoutHandler.removeMessages(1);
        timeoutHandler.sendEmptyMessageDelayed(1, 30000L);
    }

    public void setLastEvent(GlobalSearchEvent event) {
        lastEvent = event;
    }

    static class TimeoutHandler extends Handler {

        /**
         * A weak reference, so a pending timeout message does not keep the helper alive.
         */
        private WeakReference<GlobalSearchHelper> helperRef;

        TimeoutHandler(GlobalSearchHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && helperRef != null) {
                GlobalSearchHelper helper = helperRef.get();
                if (helper != null) {
                    LogUtils.verbose(TAG, "endSearch");
                    helper.disconnectSearch();
                }
            }
        }
    }

}
