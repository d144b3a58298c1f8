/*
 * Shows one saved favorite on a detail screen. It looks the favorite up by the createTime intent
 * extra, then shows its summary text, a local image wrapped in generated HTML, a cached HTML file
 * or the remote URL, and records the read time. onCreate checks the caller, then runs setupWindow,
 * initData (which starts the asynchronous query and builds the delete callback) and initViews
 * (which inflates the layout and configures the web view). onFavoriteLoaded picks the display
 * mode. The web client callbacks switch between the web view, the retry blank view and the
 * image-failure view, using the shared loadFailed flag.
 */
package com.vivo.favorite.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.EditFavoriteEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity;
import com.vivo.favorite.sdk.authorize.MainSwitchManager;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.sdk.utils.NetworkUtils;
import com.vivo.favorite.ui.widget.WebViewBlankView;
import com.vivo.favorite.ui.widget.scrollandhide.ContentWebView;
import com.vivo.favorite.ui.widget.scrollandhide.FavoriteActionLayout;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FoldScreenLayoutUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.ic.webkit.WebViewClient;
import com.vivo.ic.webkit.RenderProcessGoneDetail2;
import com.vivo.ic.webkit.ChromeClient;
import com.vivo.ic.webkit.ErrorDescriptor;
import com.vivo.ic.webkit.WebResourceRequest2;
import com.vivo.ic.webkit.WebViewInterface;

import core.listener.Refreshable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.favorite.report.CollectDataUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FontWeightUtil;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.SignatureUtils;

/**
 * Implements BackListener so the action bar's back button and the hardware back key both go
 * through controlBackEvent.
 */
public class DetailActivity extends BaseAuthorizeActivity implements FavoriteActionLayout.BackListener {
    private static final String TAG = "DetailActivity";

    /**
     * Set only in onFavoriteLoaded from the first query result and null until then, although
     * several web callbacks dereference it.
     */
    private FavoriteEntity favorite;
    private ContentWebView webView;
    /**
     * Written in initData only when the permission check passes, and re-read on every retry click.
     */
    private boolean networkConnected;
    private WebViewBlankView blankView;

    /**
     * Navigation-bar height last applied as the bottom margin of the web view or the text scroll
     * view; onStart compares it with the current height to decide whether to rebuild the screen.
     */
    private int bottomMargin = 0;
    /**
     * Reset on every initData call and used by the stay-time report in onStop.
     */
    private long startTime;
    /**
     * Starts at 200 and is overwritten by the code of the latest onReceivedError for any request,
     * not only the main frame; onStop reports the last value.
     */
    private int errorCode = 200;
    /**
     * Set when the main-frame load of the favorite URL errors, so onPageFinished shows the blank
     * view instead of revealing the web view; cleared only by a successful retry click.
     */
    private boolean loadFailed = false;

    private RelativeLayout container;
    private TextView textContent;
    private ScrollView textScrollView;
    private View imageFailView;
    private View progressLayout;
    /**
     * Caches the last FeatureUtils.isFolded() result so onConfigurationChanged restyles only when
     * that value flips.
     */
    private boolean darkMode;

    private FavoriteActionLayout actionLayout;
    /**
     * Pixel height of the local image, compared with the screen's long side here and in
     * showWebView.
     */
    private int imageHeight = 0;

    /**
     * Shows the progress overlay while a local image loads and keeps it longer for tall images.
     */
    private void showImagePage(String url) {
        progressLayout.setVisibility(View.VISIBLE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, so no bitmap is allocated and only outHeight is read from the
        // options.
        options.inJustDecodeBounds = true;
        Uri uri = Uri.parse(url);
        BitmapFactory.decodeFile(uri.getPath(), options);
        imageHeight = options.outHeight;
        // Swallows touches while the progress overlay is shown
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Example: with a long side of 2400, an image 4000 px high keeps the overlay for 500 ms,
        // while a 1200 px image gets a 0 delay and the overlay goes away on the next pass of the
        // message queue.
        long delay = imageHeight > FeatureUtils.getLongSide() ? 500 : 0;
        // Posting on the view runs the hide on the UI thread.
        progressLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
            }
        }, delay);
    }

    /**
     * Used for classification 2: hides the web and blank views and shows the summary as plain
     * text, with a null summary shown as empty.
     */
    private void showSummaryText() {
        blankView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        textScrollView.setVisibility(View.VISIBLE);
        container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.favorite_label_bg_color));
        String summary = favorite.getSummary() == null ? "" : favorite.getSummary();
        textContent.setText(summary);
        FontWeightUtil.setFontWeight(textContent, "FZS");
        // Stores the height in bottomMargin as well, so onStart sees no change and does not
        // rebuild the screen needlessly.
        bottomMargin = FeatureUtils.getVirtualKeyNavHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textScrollView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        textScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the cached copy only when cacheState is 1, a cached path is set and the device is
     * offline; when online it always loads from the network, even if a cached copy exists.
     */
    private void loadContent() {
        if (favorite.getCacheState() == 1
                && !TextUtils.isEmpty(favorite.getCachedPath())
                && !NetworkUtils.isNetworkAvailable()) {
            File file = new File(favorite.getCachedPath());
            if (file.exists()) {
                // A cached file without the .html suffix is renamed once and the new path is saved
                // through updateFavorite2, so later loads take the suffixed path directly.
                if (!favorite.getCachedPath().endsWith(".html")) {
                    File newFile = new File(favorite.getCachedPath() + ".html");
                    file.renameTo(newFile);
                    favorite.setCachedPath(newFile.getAbsolutePath());
                    FavoriteUtils.updateFavorite2(favorite);
                }
                webView.loadUrl("file://" + favorite.getCachedPath());
                return;
            }
            // If the cached file is missing, this falls back to the remote URL even though the
            // device is offline.
            webView.loadUrl(favorite.getUrl());
        } else {
            String url = favorite.getUrl();
            if (!TextUtils.isEmpty(url) && url.startsWith("file:///")) {
                container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.favorite_label_bg_color));
                String html = "<html><head></head>"
                        + "<body style = \"margin:0\">"
                        + " <div align=\"center\">"
                        + "<img alt=\""
                        + TextUtils.htmlEncode(String.valueOf(favorite.getTitle())) + "\" src=\"" + url
                        + "\" width=\"100%\""
                        + "></div></body></html>";
                // The page background is opaque white by day and opaque black in night mode;
                // onPageFinished then sets the body to transparent at night, so this colour shows
                // through.
                String backgroundColor = "#FFFFFFFF";
                if (CommonUtils.isNightModeUsed()) {
                    backgroundColor = "#FF000000";
                }
                webView.setBackgroundColor(Color.parseColor(backgroundColor));
                // The 24 dp side margins take effect only for classification 1 or 2, as checked in
                // setWebViewMargin.
                setWebViewMargin(DisplayUtils.dpToPx(24.0F));
                webView.loadData("", html, "text/html", "utf-8", "");
                showImagePage(url);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Applies the same start and end margin. Does nothing when favorite is null or its
     * classification is neither 1 nor 2.
     */
    private void setWebViewMargin(int marin) {
        FavoriteLog.debug(TAG, "handleWebViewMargin: marin = " + marin);
        if (favorite != null && (favorite.getClassification() == 2
                || favorite.getClassification() == 1)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            layoutParams.setMarginStart(marin);
            layoutParams.setMarginEnd(marin);
            webView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs from onCreate, from onStart when the nav-bar height changed, and from the edit event.
     * Each call resets startTime, queries the favorite again and replaces deleteCallback.
     */
    private void initData() {
        darkMode = FeatureUtils.isFolded();

        // Without this permission, networkConnected keeps its previous value, which is false on
        // first creation.
        if (PackageManager.PERMISSION_GRANTED
                == checkCallingPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            networkConnected = NetworkUtils.isNetworkAvailable();
        }
        startTime = System.currentTimeMillis();

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing extra yields 0, which is still passed to the query; an empty result
                // then goes to the not-found branch of onFavoriteLoaded.
                long createTime = intent.getLongExtra("createTime", 0);
                FavoriteLog.debug(TAG, "initData : createTime is " + createTime);
                queryFavorite(createTime);
            } catch (Exception e) {
                FavoriteLog.exception(TAG, "Exception", e);
            }
            CollectFavoriteData.setSource(intent);
        } else {
            FavoriteLog.error(TAG, "initData:  intent is null ");
            finish();
        }
        // A weak reference keeps the callback held by the action layout from pinning a destroyed
        // activity; if it has been cleared, the callback only logs.
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(DetailActivity.this);
        deleteCallback = new Refreshable() {
            @Override
            public void refresh() {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    Intent intent = new Intent(activity, FavoriteMainActivity.class);
                    // NEW_TASK with CLEAR_TOP brings the main list forward and clears the
                    // activities above it; this screen then finishes itself.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        activity.startActivity(intent);
                        activity.finish();
                    } catch (ActivityNotFoundException e) {
                        FavoriteLog.exception(TAG, "onClick: FavoriteMainActivity", e);
                    }
                } else {
                    FavoriteLog.error(TAG, "onDeleteFavorite, activityWeakReference is null");
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PlatformUtils.isFoldableProduct()) {
            boolean dm = FeatureUtils.isFolded();
            if (dm != darkMode) {
                darkMode = dm;
                ResUtils.setStatusBarStyle(DetailActivity.this);
                actionLayout.updateMargins();
            }
        }

        if (FeatureUtils.isFolded()) {
            FoldScreenLayoutUtils.applyDetailFullEnterMargins(TAG, favorite, webView, textContent);
        }
    }

    /**
     * Retry acts only if the network is available at tap time. Unlike loadContent, it prefers an
     * existing cached path even when online. The blank view is hidden here only on the remote
     * branch; on the cached branch it stays until onPageFinished calls showWebView.
     */
    private void setupRetryClick() {
        blankView.setOnFirstClickListener(new WebViewBlankView.FirstClickListener() {
            @Override
            public void onFirstClick() {
                networkConnected = NetworkUtils.isNetworkAvailable();
                if (networkConnected) {
                    loadFailed = false;
                    if (favorite.getCacheState() == 1
                            && !TextUtils.isEmpty(favorite.getCachedPath())) {
                        webView.loadUrl("file://" + favorite.getCachedPath());
                    } else {
                        webView.loadUrl(favorite.getUrl());
                        blankView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * onNext hands the list to onFavoriteLoaded; onError opens the main list without extra flags
     * and finishes this screen.
     */
    private void queryFavorite(final long createTime) {
        DataAccessManager.getInstance().getRxDataAccessMaker()
                .getFavoriteByCreateTimeNoFilter(createTime)
                .subscribe(new rx.functions.Action1<List<FavoriteEntity>>() {
                    @Override
                    public void call(List<FavoriteEntity> favoriteEntities) {
                        onFavoriteLoaded(favoriteEntities, createTime);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.exception(TAG, "onError:[initData] getFavoriteByCreateTime", throwable);
                        Intent intent = new Intent(DetailActivity.this, FavoriteMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * INVISIBLE keeps the web view's layout space while the image-failure view is shown.
     */
    private void showImageError() {
        webView.setVisibility(View.INVISIBLE);
        blankView.setVisibility(View.GONE);
        imageFailView.setVisibility(View.VISIBLE);
    }

    /**
     * resetBlank is called each time, so the retry view starts fresh on every failure.
     */
    private void showWebError() {
        webView.setVisibility(View.INVISIBLE);
        imageFailView.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        blankView.resetBlank();
    }

    /**
     * Reveals the web view except for type 2 images taller than the long side. Example: with a
     * long side of 2400 and imageHeight 3000, the web view keeps its current visibility. Before
     * the favorite loads, the null check makes it visible.
     */
    private void showWebView() {
        blankView.setVisibility(View.GONE);
        imageFailView.setVisibility(View.GONE);
        if (favorite == null
                || favorite.getType() != 2 || imageHeight <= FeatureUtils.getLongSide()) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBack() {
        controlBackEvent();
    }

    /**
     * RxBus registration happens before the caller check, so onDestroy's unregister still matches
     * when a non-system caller makes the screen finish early.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FavoriteLog.debug(TAG, "onCreate");
        RxBus.getInstance().register(this);
        if (!SignatureUtils.isCallerSystemApp(this)) {
            FavoriteLog.error(TAG, "error,illegal caller ");
            finish();
            return;
        }

        // The order matters: initData must run before initViews, because initViews hands
        // deleteCallback to the action layout.
        setupWindow();

        initData();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAuthorizeDialog(TAG);
        MainSwitchManager.showMainSwitchDialogAndExit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        releaseViews();
    }

    /**
     * Each step is null-checked because onCreate can finish before initViews has assigned any
     * view.
     */
    private void releaseViews() {
        if (webView != null) {
            webView.destroy();
        }
        if (actionLayout != null) {
            actionLayout.setFavoriteCallback(null);
            actionLayout.release();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (FeatureUtils.getVirtualKeyNavHeight() != bottomMargin) {
            initData();

            initViews();
        }
    }

    /**
     * setContentView replaces any earlier layout, so on a rebuild every view field is re-bound and
     * the web view is new.
     */
    private void initViews() {
        setContentView(R.layout.activity_detail);
        actionLayout = findViewById(R.id.action_bar_layout);
        webView = findViewById(R.id.content);
        blankView = findViewById(R.id.rl_fail_to_load_web);
        imageFailView = findViewById(R.id.rl_fail_to_load_image);
        container = findViewById(R.id.detail_container);
        textContent = findViewById(R.id.text_content);
        textScrollView = findViewById(R.id.text_container);
        progressLayout = findViewById(R.id.progress_layout);
        TextView progressText = findViewById(R.id.progress_text);
        FontWeightUtil.setFontWeight(progressText, "VIVO_55");
        setupRetryClick();
        actionLayout.setFavoriteCallback(deleteCallback);
        actionLayout.updateMargins();
        actionLayout.setDetailTitleClick(new FavoriteActionLayout.TitleListener() {
            @Override
            public void onTitleClick() {
                // Tapping the title scrolls the page back to the top.
                webView.scrollTo(0, 0);
            }
        });
        actionLayout.setBackBtnClick(this);
        showWebView();
        setupWebView();
    }

    /**
     * If applyImmersiveStatusBar returns no window, the navigation-bar colour is left unchanged.
     */
    private void setupWindow() {
        Window window = ResUtils.applyImmersiveStatusBar(this);
        if (window != null) {
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    private void onFavoriteLoaded(List<FavoriteEntity> favoriteEntities, long createTime) {
        if (favoriteEntities != null && favoriteEntities.size() > 0
                && !isFinishing()) {
            favorite = favoriteEntities.get(0);
            FavoriteLog.debug(TAG, "onNext:[initData] favorite:" + favoriteEntities.toString());
            // Broadcasts the loaded favorite on the RxBus under this tag before any view
            // decisions.
            RxBus.getInstance().post(favorite, "com.vivo.favorite");

            actionLayout.bind(favorite, 3859);

            if (favorite.getClassification() == 2) {
                showSummaryText();
                // The read flag is set only on the in-memory entity here; updateReadTime then
                // passes the entity to updateFavorite2.
                favorite.setReadFlag(1);
            } else {
                String url = favorite.getUrl();
                FavoriteLog.debug(TAG, "onNext:[initData] url : " + url);
                if (TextUtils.isEmpty(url)) {
                    showWebError();
                    return;
                } else {
                    String path = Uri.parse(url).getPath();
                    if (url.startsWith("file:///")
                            && (TextUtils.isEmpty(path) || !new File(path).exists())) {
                        showImageError();
                    } else {
                        favorite.setReadFlag(1);

                        if ("com.vivo.magazine".equals(favorite.getPackageName())) {
                            // Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW; it is applied only
                            // to favorites from this one source package.
                            webView.getSettings().setMixedContentMode(0);
                            FavoriteLog.verbose(TAG, "url is from magazine, webview settings is MIXED_CONTENT_ALWAYS_ALLOW");
                        }
                        loadContent();

                        if (favorite.getType() == 2) {
                            showImagePage(url);
                        }
                    }
                }

            }
            updateReadTime();
        } else {
            FavoriteLog.error(TAG, "onNext:[initData] getFavoriteByCreateTime: "
                    + createTime + " favorite is null");
            try {
                // When no favorite matches, a launch from a notification opens the main list with
                // source "not_jup" and reports an event carrying the caller's package name. In
                // every not-found case this screen finishes.
                if (getIntent() != null
                        && getIntent().getBooleanExtra("action_notification", false)) {
                    // 通过消息通知框
                    Intent intent = new Intent(DetailActivity.this, FavoriteMainActivity.class);
                    intent.putExtra("source", "not_jup");
                    startActivity(intent);
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("src", getIntent().getStringExtra("packageName"));
                    values.put("jup_type", getString(R.string.use_skills));
                    CollectDataUtils.reportTraceDelayEventOverseas("020|001|01|059", values);
                }
                finish();
            } catch (Exception e) {
                FavoriteLog.exception(TAG, "Exception", e);
            }
        }

        // Runs after both branches; the empty-URL return above is the only path that skips it.
        if (FeatureUtils.isFolded()) {
            FoldScreenLayoutUtils.applyDetailFullEnterMargins(TAG, favorite, webView, textContent);
        }
    }

    /**
     * Also called from onNewIntent, so each new intent installs fresh chrome and view clients and
     * re-reads the nav-bar margin.
     */
    private void setupWebView() {
        bottomMargin = FeatureUtils.getVirtualKeyNavHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        webView.setLayoutParams(layoutParams);
        webView.setWebChromeClient(new ChromeClient() {
            @Override
            public void onProgressChanged(WebViewInterface view, int newProgress) {
                // The overlay follows load progress only for classification 0, hiding at 70
                // percent. Example: 45 shows it and 70 hides it.
                if (favorite.getClassification() == 0) {
                    if (newProgress >= 70) {
                        progressLayout.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebViewInterface view, String s) {
                FavoriteLog.debug(TAG, "onPageFinished: url:" + s);
                // onPageFinished still fires after a failed load, so this check keeps the blank
                // view up instead of revealing a broken page.
                if (loadFailed) {
                    showWebError();
                } else {
                    if (webView.getVisibility() != View.VISIBLE) {
                        showWebView();
                    }
                }
                // For local images, sets the page body background by script: white by day,
                // transparent at night so the web view's black background shows.
                if (favorite.getUrl() != null && favorite.getUrl().startsWith("file:///")) {
                    String backgroundColor = "#FFFFFFFF";
                    if (CommonUtils.isNightModeUsed()) {
                        backgroundColor = "#00000000";
                    }

                    String funcName = "function myFunction(){ "
                            + "  x=document.getElementsByTagName('body')[0];"
                            + "   x.style.background='" + backgroundColor + "';" + "}" + "myFunction()";
                    webView.evaluateJavascript(funcName, null);
                }


                // For classification 2, the zoom script from FavoriteUtils is passed to loadUrl
                // after every page finish.
                if (favorite.getClassification() == 2) {
                    webView.loadUrl(FavoriteUtils.getZoomScript());
                }
            }

            @Override
            public void onPageStarted(WebViewInterface view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                FavoriteLog.debug(TAG, "onPageStarted: url:" + s);
            }

            @Override
            public void onReceivedError(WebViewInterface webView, WebResourceRequest2 webResourceRequest, ErrorDescriptor webResourceError) {
                // Only a main-frame request whose URL equals the favorite URL exactly marks the
                // load as failed; redirects and subresources update only errorCode.
                if (webResourceRequest.isForMainFrame()
                        && webResourceRequest.getUrl().toString().equals(favorite.getUrl())) {
                    showWebError();
                    loadFailed = true;
                }

                errorCode = webResourceError.getErrorCode();
                FavoriteLog.debug(TAG, "onReceivedError: code = " + errorCode + ", des = " + webResourceError.getDescription());
            }

            @Override
            public boolean onRenderProcessGone(WebViewInterface view, RenderProcessGoneDetail2 detail) {
                FavoriteLog.error(TAG, "onRenderProcessGone, view=" + view + ", detail=" + detail);
                // Below Android O, or with no underlying view, the default handling is used.
                // Otherwise the dead view is detached from its parent and destroyed, and true
                // reports the renderer crash as handled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return super.onRenderProcessGone(view, detail);
                }
                if (view == null || view.getWebView() == null) {
                    return super.onRenderProcessGone(view, detail);
                }
                try {
                    ViewParent parent = view.getWebView().getParent();
                    boolean isViewGroup = parent instanceof ViewGroup;
                    if (isViewGroup) {
                        ((ViewGroup) parent).removeView(view.getWebView());
                    }
                    view.destroy();
                } catch (Exception e) {
                    FavoriteLog.exception(TAG, "Fail to destroy view", e);
                    return super.onRenderProcessGone(view, detail);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebViewInterface view, WebResourceRequest2 request) {
                String url = request.getUrl().toString();
                FavoriteLog.debug(TAG, "shouldOverrideUrlLoading: url:" + url);
                // Any URL not starting with "http" is consumed and not loaded; http and https
                // links load inside this web view.
                if (!url.startsWith("http")) {
                    return true;
                }
                return false;
            }
        });

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Stamps the current time as the read time and saves the whole entity, including any read flag
     * set earlier; does nothing before a favorite is loaded.
     */
    private void updateReadTime() {
        if (favorite != null) {
            favorite.setReadTimeNew(System.currentTimeMillis());
            FavoriteUtils.updateFavorite2(favorite);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        // Back is always consumed and routed through controlBackEvent, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            controlBackEvent();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void controlBackEvent() {
        // Opens the main list unless the fromKeywordSearch extra equals "fromKeywordSearch" or the
        // source extra is "hb". Example: a launch with source "hb" just finishes. This screen
        // finishes in every case.
        try {
            if (getIntent() != null &&
                    !"fromKeywordSearch".equals(getIntent().getStringExtra("fromKeywordSearch"))
                    && !"hb".equals(getIntent().getStringExtra("source"))) {
                Intent intent = new Intent(DetailActivity.this, FavoriteMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            FavoriteLog.exception(TAG, "onClick: DetailActivity", e);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            CollectFavoriteData.setSource(intent);
            try {
                queryFavorite(intent.getLongExtra("createTime", 0));
            } catch (Exception e) {
                FavoriteLog.exception(TAG, "Exception", e);
            }
            setupWebView();
        } else {
            FavoriteLog.error(TAG, "onNewIntent:  intent is null ");
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        String applicationEnterSource = UIApplication.getApplicationEnterSource();
        if (!TextUtils.isEmpty(applicationEnterSource)) {
            try {
                if (getIntent() != null
                        && (getIntent().getBooleanExtra("action_notification", false)
                        || "not_jup".equals(getIntent().getStringExtra("source")))) {
                    applicationEnterSource = "not_jup";
                }
            } catch (Exception e) {
                FavoriteLog.exception(TAG, "Exception", e);
            }
            CollectFavoriteData.reportDetailStayTime(favorite, startTime, errorCode,
                    applicationEnterSource);
        }
    }

    // Reloads the favorite when an edit event asks for it
    @RxBus.Subscribe
    public void updateFavoriteDataEvent(EditFavoriteEvent event) {
        // initData here only queries again and rebuilds the delete callback; the views are not
        // re-inflated, and startTime restarts from the reload.
        if (event.needUpdate) {
            initData();
        }
    }

    /**
     * Created in initData and handed to the action layout in initViews; onCreate and onStart both
     * call initData first, so it is set before that hand-off.
     */
    private Refreshable deleteCallback;
}
