package com.vivo.favorite.collect.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.collect.utils.CatcherLogUtils;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;

/**
 * Loads saved links in a web view for the main process. "loadUrl" starts loading the url given as
 * the argument under the request id in the extras, and reads the page once it has finished;
 * "startGetHtmlContent" reads the loaded page (after the optional checkGap delay, in ms). A read
 * hands the page's title and HTML back through WebCollectMainProvider; the page is kept for the
 * callers' re-reads (with a checkGap) and dropped by the read that ends the load (without one).
 */
public class WebCollectProvider extends ContentProvider {
    private static final String TAG = "WebCollectProvider";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WebView> pages = new HashMap<>();
    private final Map<String, String> errors = new HashMap<>();

    static Uri authorityUri() {
        return Uri.parse("content://" + AppContext.get().getPackageName() + ".collect.web.provider");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (extras == null) {
            return null;
        }
        String requestId = extras.getString("requestId");
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        if ("loadUrl".equals(method)) {
            mainHandler.post(() -> loadUrl(requestId, arg, extras));
        } else if ("startGetHtmlContent".equals(method)) {
            boolean last = !extras.containsKey("checkGap");
            mainHandler.postDelayed(() -> readHtml(requestId, last), Math.max(0L, extras.getLong("checkGap", 0L)));
        }
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String requestId, String url, Bundle extras) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebView old = pages.remove(requestId);
        if (old != null) {
            old.destroy();
        }
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String userAgent = extras.getString("user-agent");
        if (!TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(userAgent);
        }
        if (extras.containsKey("wide-view-port")) {
            settings.setUseWideViewPort(extras.getBoolean("wide-view-port"));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errors.put(requestId, description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                readHtml(requestId, false);
            }
        });
        pages.put(requestId, webView);
        errors.remove(requestId);
        CatcherLogUtils.logInfo(TAG, "loadUrl(), requestId:" + requestId);
        webView.loadUrl(url);
    }

    private void readHtml(String requestId, boolean last) {
        Context context = getContext();
        WebView webView = last ? pages.remove(requestId) : pages.get(requestId);
        String error = last ? errors.remove(requestId) : errors.get(requestId);
        if (context == null) {
            return;
        }
        if (webView == null) {
            WebCollectMainProvider.HtmlLoadListeners.sendResult(context, requestId, null, null,
                    error != null ? error : "page not loaded");
            return;
        }
        webView.evaluateJavascript("document.documentElement.outerHTML", value -> {
            String html = null;
            try {
                html = new JSONArray("[" + value + "]").optString(0, null);
            } catch (Exception e) {
                CatcherLogUtils.logWarning(TAG, "readHtml(), bad html value for " + requestId);
            }
            WebCollectMainProvider.HtmlLoadListeners.sendResult(context, requestId, webView.getTitle(), html, error);
            if (last) {
                webView.destroy();
            }
        });
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
