package com.vivo.favorite.common.globalsearch;

import android.content.Context;

import com.vivo.favorite.base.utils.AppLogger;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchBean;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import globalsearch.data.SearchData;
import globalsearch.data.SearchField;
import globalsearch.data.SearchItem;
import opensearch.SearchClient;

/**
 * Keeps the pending global search events of the saved items and applies them to the system search
 * index through the search client. UpdateGlobalSearchDataService takes the events one at a time.
 * Event types: 0 rebuild, 1 add, 2 update, 3 delete, 4 clear.
 */
public class GlobalSearchManager {

    private static final String TAG = "GlobalSearchManager";
    private static final String PACKAGE_NAME = "com.vivo.favorite";

    private static volatile GlobalSearchManager instance;

    private final ConcurrentLinkedQueue<GlobalSearchEvent> events = new ConcurrentLinkedQueue<>();
    private SearchClient searchClient;
    private volatile boolean initialized;
    private volatile boolean connected;

    private final SearchClient.ServiceStateListener stateListener = new SearchClient.ServiceStateListener() {
        @Override
        public void onServiceStateChanged(boolean isConnected) {
            AppLogger.d(TAG, "connect status is " + isConnected);
            connected = isConnected;
        }
    };

    private GlobalSearchManager() {
    }

    public static GlobalSearchManager getInstance() {
        if (instance == null) {
            synchronized (GlobalSearchManager.class) {
                if (instance == null) {
                    instance = new GlobalSearchManager();
                }
            }
        }
        return instance;
    }

    /** Queues an event for the update service to take with pollEvent. */
    public void addEvent(GlobalSearchEvent event) {
        events.offer(event);
    }

    /** The oldest pending event, removed from the queue; null when none is waiting. */
    public GlobalSearchEvent pollEvent() {
        return events.poll();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Binds the search client; writes made before it reports connected are dropped by the client. */
    public void init(Context context) {
        searchClient = SearchClient.getInstance();
        searchClient.init(context, PACKAGE_NAME, stateListener);
        initialized = true;
    }

    /** Applies one event to the index. */
    public synchronized void updateData(GlobalSearchEvent event) {
        if (event == null || searchClient == null) {
            return;
        }
        AppLogger.d(TAG, "updateData connected=" + connected + ", event=" + event);
        switch (event.getType()) {
            case 0:
                searchClient.deleteAllSearchData();
                SearchData allData = new SearchData(PACKAGE_NAME);
                for (GlobalSearchBean bean : CallerVerifier.toFavoriteInfoList(CollectDataManager.get().getAllCollectList())) {
                    allData.addItem(buildSearchItem(bean));
                }
                searchClient.addSearchData(allData);
                break;
            case 1:
                searchClient.addSearchData(buildSearchData(event.getFavoriteIds()));
                break;
            case 2:
                List<GlobalSearchBean> beans = loadBeans(event.getFavoriteIds());
                SearchData searchData = new SearchData(PACKAGE_NAME);
                ArrayList<String> deleted = new ArrayList<>();
                for (GlobalSearchBean bean : beans) {
                    if (bean.getDeleted() == 1) {
                        deleted.add(String.valueOf(bean.getFavoriteId()));
                    } else {
                        searchData.addItem(buildSearchItem(bean));
                    }
                }
                searchClient.updateSearchData(searchData);
                searchClient.deleteSearchData(deleted);
                break;
            case 3:
                ArrayList<String> ids = new ArrayList<>();
                for (Long id : event.getFavoriteIds()) {
                    if (id != null) {
                        ids.add(String.valueOf(id));
                    }
                }
                searchClient.deleteSearchData(ids);
                break;
            case 4:
                searchClient.deleteAllSearchData();
                break;
            default:
                break;
        }
    }

    /** Unbinds the search client; the next init binds it again. */
    public void release() {
        if (searchClient != null) {
            searchClient.release();
        }
        initialized = false;
        connected = false;
    }

    private SearchData buildSearchData(List<Long> ids) {
        SearchData searchData = new SearchData(PACKAGE_NAME);
        for (GlobalSearchBean bean : loadBeans(ids)) {
            searchData.addItem(buildSearchItem(bean));
        }
        return searchData;
    }

    private List<GlobalSearchBean> loadBeans(List<Long> ids) {
        List<GlobalSearchBean> beans = new ArrayList<>();
        if (ids == null) {
            return beans;
        }
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            beans.addAll(CallerVerifier.toFavoriteInfo(CollectDataManager.get().getCollectById(id)));
        }
        return beans;
    }

    private SearchItem buildSearchItem(GlobalSearchBean bean) {
        SearchItem item = new SearchItem(String.valueOf(bean.getFavoriteId()));
        item.addField(new SearchField("title", bean.getTitle(), 1));
        item.addField(new SearchField("summary", bean.getDescription(), 1));
        item.addField(new SearchField("sourcetype", bean.getSourceType(), 1));
        item.addField(new SearchField("thumbnailpath", bean.getThumbnailPath(), 1));
        item.addField(new SearchField("deleted", String.valueOf(bean.getDeleted()), 1));
        return item;
    }
}
