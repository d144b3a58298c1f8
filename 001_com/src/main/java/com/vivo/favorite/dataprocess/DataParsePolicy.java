/*
 * Turns events posted on RxBus into favorite-building work once startListening has registered this
 * object with the bus. Catcher, clipboard, nail and scroll-shot events are each handed to a
 * dedicated process object, most of them on the bus's io scheduler. For catcher events with a URL,
 * a default favorite is built first, and the page may then be parsed over HTTP; the parse's timing
 * and outcome are reported, and a fast enough result is used to rebuild the favorite. Data-change
 * events are turned into a content URI notification.
 */
package com.vivo.favorite.dataprocess;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.event.CatcherEvent;
import com.vivo.favorite.event.ClipboardEvent;
import com.vivo.favorite.event.NailFavoriteEvent;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.event.RawFavorite;
import com.vivo.favorite.event.ScrollShotEvent;
import com.vivo.favorite.favoriteprocess.ConstructDefaultFavorite;
import com.vivo.favorite.favoriteprocess.ConstructRawFavorite;
import com.vivo.favorite.favoriteprocess.ClipboardFavoriteProcess;
import com.vivo.favorite.favoriteprocess.FileTypeFavoriteProcess;
import com.vivo.favorite.favoriteprocess.NailFavoriteProcess;
import com.vivo.favorite.favoriteprocess.ScrollShotFavoriteProcess;
import com.vivo.favorite.http.bean.WebParse;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.sdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.FavoriteSwitchPrefsUtil;
import app.util.FavoriteLog;

import app.dns.HttpService;
import app.dns.HttpServiceV2;
import app.favorite.data.FavoriteEntityMapper;
import app.favorite.provider.FavoriteUris;
import app.favorite.report.CollectDataUtils;
import rx.functions.Action1;

public class DataParsePolicy implements ClipboardManager.OnPrimaryClipChangedListener {
    private static final String TAG = "DataParsePolicy";

    private Context context;

    /**
     * Package-private; the context is passed to every process object and used for content resolver
     * notifications.
     */
    DataParsePolicy(Context context) {
        this.context = context;
    }

    private void registerClipboardListener() {
        ClipboardManager clipboardManager =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != clipboardManager) {
            clipboardManager.addPrimaryClipChangedListener(this);
        }
    }

    @Override
    public void onPrimaryClipChanged() {
    }

    @RxBus.Subscribe
    private void digestRawFavorite(RawFavorite rawFavorite) {
        // The raw payload must be a Favorite; any other type throws ClassCastException before
        // processing starts.
        Favorite favorite = (Favorite) rawFavorite.raw;
        new ConstructRawFavorite(context, rawFavorite, favorite).process();
    }

    private void processDefaultFavorite(CatcherEvent event, WebParse webParse) {
        new ConstructDefaultFavorite(context, webParse, event).process();
    }

    @SuppressLint("WrongConstant")
    private void notifyUriChange(@NonNull Uri uri) {
        // From Android R onward the overload taking a flags argument is used; older releases use
        // the two-argument form, and the lint suppression covers the flag constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.getContentResolver().notifyChange(uri, null, 32768);
        } else {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    private void processCatcherFavorite(CatcherEvent event) {
        new FileTypeFavoriteProcess(context, event).process();
    }

    /**
     * Elapsed time is measured from before the request, so it includes network and parse time.
     * Success is reported with status "1" and failure with "2" plus the error message.
     */
    private void parseWebContent(final CatcherEvent event) {
        final long startTime = System.currentTimeMillis();
        HttpService.parse(event.url).subscribe(new Action1<WebParse>() {

            @Override
            public void call(WebParse webParse) {
                FavoriteLog.debug(TAG, "onNext : " + webParse.toString());
                long timeParse = System.currentTimeMillis() - startTime;
                reportParseResult(event.url, timeParse, "1", null);
                // Results are reported either way but only used when timeParse is at most 7000 ms,
                // e.g. 6900 ms rebuilds the favorite, 7500 ms is dropped.
                if (timeParse > 7000) { // 解析超过 7 秒的结果不再使用
                    FavoriteLog.debug(TAG, "webParse time is so long, so cancel  " + timeParse);
                } else {
                    processDefaultFavorite(event, webParse);
                    FavoriteLog.debug(TAG, "webParse callback success!");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error(TAG, "onError : " + throwable);
                long timeParse = System.currentTimeMillis() - startTime;
                reportParseResult(event.url, timeParse, "2", throwable.getMessage());
            }
        });
    }

    private void reportParseResult(String url, long dur, String status, String failinfo) {
        Map<String, String> map = new HashMap<String, String>();
        String actionName;
        // The action name comes from whichever HTTP client handles the URL's domain. fail_info
        // stays null on success.
        if(HttpServiceV2.isDomainSupported(url)) {
            actionName = HttpServiceV2.getLastRequest();
        } else {
            actionName = HttpService.getLastRequest();
        }
        map.put("action_name", actionName);
        map.put("dur", String.valueOf(dur));
        map.put("status", status);
        map.put("fail_info", failinfo);
        CollectDataUtils.reportTraceDelayEvent("000|001|00|059", map);
    }

    @RxBus.Subscribe
    private void notifyDataChange(NotifyDataEvent event) {
        FavoriteLog.debug(TAG, "notifyDataChange");
        // The null check skips notification if no context was supplied.
        if (context != null) {
            notifyUriChange(FavoriteUris.CONTENT_URI);
        }
    }

    /**
     * Only successful events with a non-empty url or content are handled. Example: catcherType 5
     * with classificationType 1 or 5 goes to the file-type path and stops. catcherType 5 with
     * classificationType 2 gets a default favorite but no web parse.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    private void parseCatcherEvent(final CatcherEvent event) {
        FavoriteLog.verbose(TAG, "begin parseCatcherEvent");
        if (event.succeed) {
            if ((!TextUtils.isEmpty(event.url)
                || !TextUtils.isEmpty(event.content))) {
                // catcherType 为 5 时按分类单独处理
                if (event.catcherType == 5) {
                    int classificationType = event.classificationType;
                    if (classificationType == 1 || classificationType == 5) {
                        processCatcherFavorite(event);
                        return;
                    }
                }
                // The default favorite is built before any network check, so a favorite exists
                // even when parsing is skipped or fails.
                processDefaultFavorite(event, null);
                // 开始解析网页内容
                if (!NetworkUtils.isNetworkAvailable()) {
                    FavoriteLog.warn(TAG, "isNetworkAvailable:false.");
                    return;
                }
                // Given the earlier check, an empty url here means the event carries content only.
                if (TextUtils.isEmpty(event.url) && !TextUtils.isEmpty(event.content)) {
                    // content没有url，就不解析了
                    return;
                }
                // Web parsing needs network, a url, authorization and a catcherType other than 3
                // or 5.
                if (FavoriteSwitchPrefsUtil.isAuthorized()) {
                    if (event.catcherType == 3 || event.catcherType == 5) {
                        // 这两种类型不解析网页
                        return;
                    }
                    parseWebContent(event);
                } else {
                    FavoriteLog.warn(TAG, "[parseCatcherEvent] favorite not authorize");
                }
            }
        }
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    private void parseClipboardEvent(ClipboardEvent event) {
        // Only type 0 clipboard events produce a favorite; other types are ignored.
        if (event.getType() == 0) {
            Favorite favorite = FavoriteEntityMapper.toFavorite(event.getFavorite());
            new ClipboardFavoriteProcess(context, favorite, null).process();
        }
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    private void parseNailFavoriteEvent(NailFavoriteEvent event) {
        new NailFavoriteProcess(context, event).process();
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    private void parseScrollShotFavoriteData(ScrollShotEvent event) {
        new ScrollShotFavoriteProcess(context, event).process();
    }

    /**
     * Adds the clipboard listener first, then registers with RxBus so the annotated handlers start
     * receiving events.
     */
    void startListening() {
        registerClipboardListener();
        RxBus.getInstance().register(this);
    }

}
