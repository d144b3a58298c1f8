/*
 * Lets other apps create, check, rename and delete collected items keyed by travel id, and ask for
 * a page to be collected on their behalf. The travel-id path builds a CollectCatchInfo and hands
 * it to CollectManager at once; the assist path runs switch checks on the caller's thread, then on
 * a pool thread skips URLs already collected, gets collect permission if needed and starts the
 * collect task. The most recent assist task is remembered so a later cancel request can reach its
 * listener.
 */
package com.vivo.favorite.collect.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.data.bean.CollectContentInfo;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.manager.CollectPermissionManager;
import com.vivo.favorite.common.utils.SettingsUtils2;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

public class ModifyFavoriteProvider extends ContentProvider {
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Written on a pool thread by startCollectTask and read on the thread that handles a cancel,
     * hence volatile; it holds only the latest task, so a cancel reaches the most recent collect
     * alone.
     */
    private volatile CollectCatchInfo lastCollectInfo;

    @Override
    public boolean onCreate() {
        return true;
    }

    static {
        uriMatcher.addURI("com.vivo.favorite.favorites", "crudFavorites_State", 1);
        uriMatcher.addURI("com.vivo.favorite.favorites", "vivo_assist_collect", 2);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        int match = uriMatcher.match(uri);
        if (match == 1) {
            String packageName = contentValues.getAsString("packageName");
            String travelId = contentValues.getAsString("travelId");
            String collectType = contentValues.getAsString("collectType");
            // An empty or missing package name is rejected before anything is built.
            if (TextUtils.isEmpty(packageName)) {
                throw new IllegalArgumentException("Invalid package name");
            }
            CollectCatchInfo collectCatchInfo = new CollectCatchInfo();
            // The catch info gets a single content entry holding the travel id under the road_book
            // tag, which getFirstContent below relies on.
            collectCatchInfo.addContent(travelId, "road_book");
            try {
                // A missing or non-numeric collectType, say null or "abc", makes parseInt throw
                // and the caller sees IllegalArgumentException; the type is set on both the catch
                // info and its one content entry.
                collectCatchInfo.setCollectType(Integer.parseInt(collectType));
                collectCatchInfo.getFirstContent().setCollectType(Integer.parseInt(collectType));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("parseInt fail");
            }
            collectCatchInfo.setPackageName(packageName);
            CollectManager.get().startCollect(collectCatchInfo);
            // The returned URI is fixed and carries result=1 whatever the collect later does.
            return Uri.parse("content://com.vivo.favorite.favorites/path/to/inserted/data?result=1");
        }
        if (match != 2) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        LogUtils.debug("ModifyFavoriteProvider", "insert assist collect");
        // The assist path checks in order the memory switch, a non-empty source app, then that
        // app's whitelist flag, and returns null at the first that fails, without an exception.
        if (!SettingsUtils2.isMemoryOpen(AppContext.get())) {
            LogUtils.debug("ModifyFavoriteProvider", "MemoryOpen is false");
            return null;
        }
        final String sourceApp = contentValues.getAsString("sourceApp");
        if (TextUtils.isEmpty(sourceApp)) {
            LogUtils.debug("ModifyFavoriteProvider", "packageName is empty");
            return null;
        }
        if (!SettingsUtils2.isWhiteAppEnabled(AppContext.get(), sourceApp)) {
            LogUtils.debug("ModifyFavoriteProvider", "appStatus is close");
            return null;
        }
        // getAsBoolean returns null when the key is absent; comparing through Boolean.TRUE.equals
        // treats that as false instead of throwing on unboxing.
        if (Boolean.TRUE.equals(contentValues.getAsBoolean("isAiCollectCancelAction"))) {
            LogUtils.debug("ModifyFavoriteProvider", "collect cancel");
            // The field is copied to a local so the null check and the call use the same object
            // even if a pool thread replaces it in between; with no earlier task the cancel does
            // nothing.
            CollectCatchInfo lastInfo = this.lastCollectInfo;
            if (lastInfo != null && lastInfo.getCancelCollectListener() != null) {
                lastInfo.getCancelCollectListener().onCancel();
            }
            return null;
        }
        final String url = contentValues.getAsString("url");
        if (TextUtils.isEmpty(url)) {
            LogUtils.debug("ModifyFavoriteProvider", "url is empty");
            return null;
        }
        final String currentActivityName = contentValues.getAsString("currentActivityName");
        LogUtils.debug("ModifyFavoriteProvider", "insert assist collect url== " + LogUtils.maskUrl(url) + ",packageName==" + sourceApp + ",currentActivityName==" + currentActivityName);
        // The lookup and collect run on a pool thread, so insert returns null at once and the
        // caller learns nothing of the outcome.
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                List<CollectInfoBean> list;
                // The shop-share prefix also starts with http, so it must be tested first: a
                // shop-share URL from that one package is looked up by deep link, the same URL
                // from another package by origin URL, and any non-http string by deep link.
                if (sourceApp.equals("com.dianping.v1") && url.startsWith("https://m.dianping.com/shopshare")) {
                    list = CollectDataManager.get().getFavoritesByDeepLink(url);
                } else if (url.startsWith("http")) {
                    list = CollectDataManager.get().getFavoritesByOriginUrl(url);
                } else {
                    list = CollectDataManager.get().getFavoritesByDeepLink(url);
                }
                // A non-empty result means this URL is already collected, so nothing is started
                // and no duplicate is made.
                if (CollectionUtils.isCollectionNotEmpty(list)) {
                    LogUtils.debug("ModifyFavoriteProvider", "url is collected");
                    return;
                }
                if (CollectPermissionManager.hasPermission()) {
                    LogUtils.debug("ModifyFavoriteProvider", "collect has permission");
                    ModifyFavoriteProvider.this.startCollectTask(sourceApp, url, currentActivityName);
                } else {
                    // Without permission the task starts only if the user agrees in the dialog;
                    // cancelling drops the request.
                    CollectPermissionManager.showPermissionDialog(new CollectPermissionManager.PermissionDialogListener() {
                        @Override
                        public void onCanceled() {
                            LogUtils.debug("ModifyFavoriteProvider", "dialog onCanceled");
                        }

                        @Override
                        public void onAgreed() {
                            LogUtils.debug("ModifyFavoriteProvider", "dialog onAgreed");
                            ModifyFavoriteProvider.this.startCollectTask(sourceApp, url, currentActivityName);
                        }
                    });
                }
            }
        });
        return null;
    }

    private void startCollectTask(String packageName, String url, String activityName) {
        CollectCatchInfo buildCollectInfo = buildCollectInfo(packageName, url, activityName);
        // Stored before startCollect so a cancel arriving while the collect runs can already find
        // this task.
        this.lastCollectInfo = buildCollectInfo;
        CollectManager.get().startCollect(this.lastCollectInfo);
    }

    @NonNull
    private CollectCatchInfo buildCollectInfo(String packageName, String url, String activityName) {
        CollectCatchInfo collectCatchInfo = new CollectCatchInfo();
        collectCatchInfo.setPackageName(packageName);
        collectCatchInfo.setActivityName(activityName);
        collectCatchInfo.setActionType(13);
        collectCatchInfo.setCollectType(1);
        List<CollectContentInfo> arrayList = new ArrayList<>();
        CollectContentInfo collectContentInfo = new CollectContentInfo();
        collectContentInfo.setCollectType(1);
        if (!TextUtils.isEmpty(url)) {
            if (packageName.equals("com.dianping.v1") && url.startsWith("https://m.dianping.com/shopshare")) {
                collectCatchInfo.setDeepLink(url);
            } else if (url.startsWith("http")) {
                collectContentInfo.setContent(url);
            } else {
                collectCatchInfo.setDeepLink(url);
            }
        }
        arrayList.add(collectContentInfo);
        collectCatchInfo.setContentList(arrayList);
        return collectCatchInfo;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reports 1 when a record exists for the travelId query parameter and 0 otherwise; any
        // exception from the lookup is logged and yields a null cursor.
        if (uriMatcher.match(uri) == 1) {
            String queryParameter = uri.getQueryParameter("travelId");
            try {
                CollectInfoBean collectTravelId = CollectDataManager.get().getCollectTravelId(queryParameter);
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"result"});
                if (collectTravelId != null) {
                    matrixCursor.addRow(new Object[]{1});
                } else {
                    matrixCursor.addRow(new Object[]{0});
                }
                return matrixCursor;
            } catch (Exception e) {
                LogUtils.info("ModifyFavoriteProvider", "cursor err:" + e.getMessage());
                return null;
            }
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) == 1) {
            // Both values come from query parameters; contentValues and selection are ignored.
            String travelId = uri.getQueryParameter("travelId");
            String name = uri.getQueryParameter("name");
            // Update and delete lock this provider instance, so the two never overlap on it; query
            // takes no lock.
            synchronized (this) {
                boolean update = CollectDataManager.get().update(travelId, name);
                if (update) {
                    LogUtils.debug("ModifyFavoriteProvider", "ModifyFavoriteProvider update success:" + update);
                }
                return update ? 1 : 0;
            }
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) == 1) {
            // Removes by the travelId query parameter alone; a missing parameter is passed on as
            // null.
            String travelId = uri.getQueryParameter("travelId");
            synchronized (this) {
                boolean removeCollect = CollectDataManager.get().removeCollect(travelId);
                if (removeCollect) {
                    LogUtils.debug("ModifyFavoriteProvider", "ModifyFavoriteProvider update success:" + removeCollect);
                }
                return removeCollect ? 1 : 0;
            }
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
