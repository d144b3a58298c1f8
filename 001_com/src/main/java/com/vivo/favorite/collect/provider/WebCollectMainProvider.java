/*
 * Relays web page loading between this provider and WebCollectProvider through content-provider
 * calls keyed on a request id. HtmlLoadListeners keeps one LoadListener per request: a caller
 * registers with addListener2, asks WebCollectProvider to load with loadUrl, and the loading side
 * answers through sendResult, which caches the HTML and calls notifyResult here. call then hands
 * the title, cached HTML and error to the matching listener, and finishLoad2 drops the listener
 * once loading is done, so a listener must be added before its result arrives.
 */
package com.vivo.favorite.collect.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.collect.catcher.bean.html.HtmlParseConfig;
import com.vivo.favorite.collect.catcher.bean.html.Settings;
import com.vivo.favorite.collect.utils.CatcherLogUtils;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;

import cache.CalendarUtils;

import loader.WebPageLoader;

public class WebCollectMainProvider extends ContentProvider {
    /**
     * The authority is the app package name plus a fixed suffix, so sendResult reaches this
     * provider under whatever package the app runs as.
     */
    private static Uri getCollectMainUri() {
        return Uri.parse("content://" + AppContext.get().getPackageName() + ".collect.main.provider");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        // Only notifyResult is acted on; the base call, which returns null, still runs for every
        // method.
        if ("notifyResult".equals(method)) {
            HtmlLoadListeners.getInstance().dispatchResult(bundle);
        }
        return super.call(method, arg, bundle);
    }

    public static class HtmlLoadListeners {
        /**
         * One registry shared by all callers, obtained through SingleTon's get, whose create
         * builds it.
         */
        private static SingleTon<HtmlLoadListeners> instanceHolder = new SingleTon<HtmlLoadListeners>() {
            @Override
            protected HtmlLoadListeners create() {
                return new HtmlLoadListeners();
            }
        };
        /**
         * Plain HashMap; every access below synchronizes on the map itself.
         */
        private final Map<String, WebPageLoader.LoadListener> listeners = new HashMap<>();

        public static HtmlLoadListeners getInstance() {
            return instanceHolder.get();
        }

        /**
         * A second add with the same request id replaces the earlier listener.
         */
        public void addListener2(String requestId, WebPageLoader.LoadListener listener) {
            synchronized (this.listeners) {
                this.listeners.put(requestId, listener);
            }
            CatcherLogUtils.logWarning("WebCollectMainProvider", "addListener(), requestId:" + requestId);
        }

        public boolean hasListener(String requestId) {
            boolean containsKey;
            synchronized (this.listeners) {
                containsKey = this.listeners.containsKey(requestId);
            }
            return containsKey;
        }

        /**
         * Sends startGetHtmlContent with only the request id, no checkGap, then removes the
         * listener, so a result that arrives later finds no listener and is only logged.
         */
        public void finishLoad2(String requestId) {
            Context appContext = AppContext.get();
            Bundle bundle = new Bundle();
            bundle.putString("requestId", requestId);
            appContext.getContentResolver().call(WebCollectProvider.authorityUri(), "startGetHtmlContent", (String) null, bundle);
            synchronized (this.listeners) {
                this.listeners.remove(requestId);
            }
            CatcherLogUtils.logWarning("WebCollectMainProvider", "finishLoad(), remove listener, requestId:" + requestId);
        }

        /**
         * Same call as in finishLoad2 but with a checkGap, and the listener stays registered.
         */
        public void startHtmlContentCheck(String requestId, long checkGap) {
            Context appContext = AppContext.get();
            Bundle bundle = new Bundle();
            bundle.putString("requestId", requestId);
            bundle.putLong("checkGap", checkGap);
            appContext.getContentResolver().call(WebCollectProvider.authorityUri(), "startGetHtmlContent", (String) null, bundle);
        }

        private void dispatchResult(Bundle bundle) {
            // Without a bundle or a requestId key nothing is dispatched and only a debug line is
            // logged.
            if (bundle != null && bundle.containsKey("requestId")) {
                String requestId = bundle.getString("requestId");
                String errorMsg = bundle.getString("loadUriErrorMsg");
                WebPageLoader.LoadListener listener;
                synchronized (this.listeners) {
                    listener = this.listeners.get(requestId);
                }
                // The listener is fetched under the lock but run outside it, so the map is not
                // locked while the callback works; the HTML comes from the cache, not the bundle.
                if (listener != null) {
                    listener.onResult(bundle.getString("title"), getCachedHtml(requestId), errorMsg);
                }
                CatcherLogUtils.logWarning("WebCollectMainProvider", "callListener(), requestId:" + requestId + ", listener:" + (listener != null));
                return;
            }
            CatcherLogUtils.logDebug("WebCollectMainProvider", "callListener(), empty data, return.");
        }

        public String loadUrl(String url, HtmlParseConfig htmlParseConfig, String requestId) {
            Boolean useWideViewPort;
            Integer pageStartCount;
            Settings settings;
            if (htmlParseConfig != null) {
                settings = htmlParseConfig.getSetting();
            } else {
                settings = null;
            }
            // user-agent is always sent, empty when there are no settings, while the other two
            // keys are put only when set, so the receiver can tell absent from false or zero.
            String userAgent = "";
            if (settings != null) {
                userAgent = settings.getAgentString();
            }
            Bundle bundle = new Bundle();
            bundle.putString("requestId", requestId);
            bundle.putString("user-agent", userAgent);
            if (settings != null) {
                useWideViewPort = settings.getUseWideViewPort();
            } else {
                useWideViewPort = null;
            }
            if (useWideViewPort != null) {
                bundle.putBoolean("wide-view-port", useWideViewPort);
            }
            if (settings != null) {
                pageStartCount = settings.getPageStartCount();
            } else {
                pageStartCount = null;
            }
            if (pageStartCount != null) {
                bundle.putInt("page-start-count", pageStartCount);
            }
            // The URL travels as the call argument and the options in the bundle; the request id
            // passed in is returned unchanged.
            AppContext.get().getContentResolver().call(WebCollectProvider.authorityUri(), "loadUrl", url, bundle);
            return requestId;
        }

        private static String getCachedHtml(String requestId) {
            return (String) CalendarUtils.getInstance().get(requestId);
        }

        static void sendResult(Context context, String requestId, String title, String html, String errorMsg) {
            // The HTML is cached under the request id before notifyResult is sent, because
            // dispatchResult reads it from the cache; only title, error and id go in the bundle.
            saveHtml(requestId, html);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("loadUriErrorMsg", errorMsg);
            bundle.putString("requestId", requestId);
            CatcherLogUtils.logWarning("WebCollectMainProvider", "notifyResult(), requestId = " + requestId);
            context.getContentResolver().call(WebCollectMainProvider.getCollectMainUri(), "notifyResult", requestId, bundle);
        }

        private static void saveHtml(String requestId, String html) {
            CalendarUtils.getInstance().put(requestId, html);
        }
    }
}
