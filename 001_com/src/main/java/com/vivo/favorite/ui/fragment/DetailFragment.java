/*
 * Shows one saved favorite in a detail pane: as its summary text, as a locally stored image
 * wrapped in generated HTML, as a cached HTML copy when offline, or as the live page in a web
 * view. The entity arrives through newInstance's arguments and is read in onCreate. onViewCreated
 * then runs initViews, which wires the action bar, the retry view and the web view clients, before
 * initData picks what to show and starts loading. An RxBus registration made in onCreateView and
 * dropped in onDestroyView lets an edit event replace the entity and rerun initData. The web view
 * callbacks share loadFailed and errorCode with the retry listener and with the stay-time report
 * sent in onStop.
 */
package com.vivo.favorite.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.event.EditFavoriteEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.sdk.utils.NetworkUtils;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.widget.WebViewBlankView;
import com.vivo.favorite.ui.widget.scrollandhide.ContentWebView;
import com.vivo.favorite.ui.widget.scrollandhide.FavoriteActionLayout;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.FoldScreenLayoutUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.ic.webkit.ChromeClient;
import com.vivo.ic.webkit.ErrorDescriptor;
import com.vivo.ic.webkit.RenderProcessGoneDetail2;
import com.vivo.ic.webkit.WebResourceRequest2;
import com.vivo.ic.webkit.WebViewClient;
import com.vivo.ic.webkit.WebViewInterface;

import java.io.File;

import core.listener.Refreshable;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FontWeightUtil;
import app.util.FeatureUtils;

/**
 * 收藏详情页
 */
public class DetailFragment extends Fragment implements Refreshable, FavoriteActionLayout.BackListener {
    private static final String TAG = "DetailFragment";
    private static final String KEY_FAVORITE = "favorite";

    /**
     * Set in onCreate from the arguments and replaced by edit events; most methods dereference it
     * without a null check, so it has to be present before the view is created.
     */
    private FavoriteEntity favorite;

    private ContentWebView webView;
    private FavoriteActionLayout actionLayout;

    private WebViewBlankView blankView;
    private View imageFailLayout;

    private TextView summaryText;
    private ScrollView textContainer;
    /**
     * Refreshed only when the retry view is tapped, so it reflects the network at that moment
     * rather than during loading.
     */
    private boolean networkAvailable;
    /**
     * Set by a main-frame load error and cleared on retry; onPageFinished reads it because a
     * failed load still reaches onPageFinished and would otherwise reveal the web view.
     */
    private boolean loadFailed = false;
    private View progressLayout;

    /**
     * Holds the status bar height as read in setupWebView and showSummary.
     */
    private int navBarHeight = 0;

    //图片高度
    private int imageHeight = 0;
    /**
     * Starts at 200 and is overwritten by every received error, including subresource errors, then
     * sent with the stay-time report in onStop.
     */
    private int errorCode = 200;
    /**
     * Stamped in onStart and used as the start of the stay time reported in onStop.
     */
    private long enterTime;
    /**
     * True between enterFullMode and exitFullMode on a folded screen; onConfigurationChanged uses
     * it to reapply the full-mode margins.
     */
    private boolean fullMode = false;

    /**
     * Finds the views, wires the action bar and retry listeners, shows the web view area and then
     * configures the web view; initData runs only after this, so every view field is set by then.
     */
    private void initViews(View view) {
        actionLayout = view.findViewById(R.id.action_bar_layout);
        webView = (ContentWebView) view.findViewById(R.id.content);
        blankView = (WebViewBlankView) view.findViewById(R.id.rl_fail_to_load_web);
        imageFailLayout = view.findViewById(R.id.rl_fail_to_load_image);
        summaryText = (TextView) view.findViewById(R.id.text_content);
        textContainer = (ScrollView) view.findViewById(R.id.text_container);
        progressLayout = view.findViewById(R.id.progress_layout);
        FontWeightUtil.setFontWeight((TextView) view.findViewById(R.id.progress_text), "VIVO_55");

        setBlankViewListener();

        actionLayout.setFavoriteCallback(this);
        actionLayout.updateMargins();
        actionLayout.setDetailTitleClick(new FavoriteActionLayout.TitleListener() {
            @Override
            public void onTitleClick() {
                // Tapping the title returns the web view to the top of the page.
                webView.scrollTo(0, 0);
            }
        });
        actionLayout.setBackBtnClick(this);
        showWebContent();
        setupWebView();
    }

    private void setupWebView() {
        // Web view height is the screen's long side minus the status bar height when gesture
        // navigation is on; for example, a long side of 2400 and a bar height of 80 give 2320, and
        // without gestures the full 2400 is used.
        navBarHeight = FeatureUtils.getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.height = FeatureUtils.isNavGestureEnabled() ? FeatureUtils.getLongSide() - navBarHeight : FeatureUtils.getLongSide();
        // Every page load uses this fixed mobile browser user agent.
        webView.getSettings().setUserAgent("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/83.0.4103.106 Mobile Safari/537.36");
        webView.setLayoutParams(params);

        // 设置chromeClient
        webView.setWebChromeClient(new ChromeClient() {
            @Override
            public void onProgressChanged(WebViewInterface webViewInterface, int newProgress) {
                // The loading overlay is driven by progress only for classification 0 items: at 65
                // it stays visible, and from 70 up it is hidden.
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
            public void onPageStarted(WebViewInterface webViewInterface, String s, Bitmap bitmap) {
                super.onPageStarted(webViewInterface, s, bitmap);
                FavoriteLog.debug(TAG, "onPageStarted: url:" + s);
                // For classification 0 favorites whose domain equals the literal checked here, the
                // page starts at 95 percent scale.
                if (favorite.getClassification() == 0 && "sina.cn".equals(FavoriteUtils.extractDomain(favorite.getUrl()))) {
                    webView.setInitialScale(95);
                }
            }

            @Override
            public void onPageFinished(WebViewInterface webViewInterface, String s) {
                FavoriteLog.debug(TAG, "onPageFinished: url:" + s);
                // A page finishing after an error shows the failure view; otherwise the web view
                // is revealed if an earlier failure had hidden it.
                if (loadFailed) {
                    showWebFailed();
                } else if (webView.getVisibility() != View.VISIBLE) {
                    showWebContent();
                }

                // Local file pages get their body background set by script: transparent in night
                // mode, opaque white otherwise.
                if (favorite.getUrl() != null && favorite.getUrl().startsWith("file:///")) {
                    boolean isNightModeUsed = CommonUtils.isNightModeUsed();
                    String script = "function myFunction(){ "
                            + "  x=document.getElementsByTagName('body')[0];"
                            + "   x.style.background='" + (isNightModeUsed ? "#00000000" : "#FFFFFFFF") + "';"
                            + "}myFunction()";
                    webView.evaluateJavascript(script, null);
                }

                // Summary-type favorites also run the zoom script from FavoriteUtils, passed to
                // the web view as a URL.
                if (favorite.getClassification() == 2) {
                        webView.loadUrl(FavoriteUtils.getZoomScript());
                }
            }

            @Override
            public void onReceivedError(WebViewInterface view, WebResourceRequest2 request, ErrorDescriptor error) {
                // Only a main-frame error for exactly the favorite's URL switches to the failure
                // view; errors for redirects or subresources only update errorCode.
                if (request.isForMainFrame() && request.getUrl().toString().equals(favorite.getUrl())) {
                    showWebFailed();
                    loadFailed = true;
                }
                errorCode = error.getErrorCode();
                FavoriteLog.debug(TAG, "onReceivedError: code = " + errorCode + ", des = " + error.getDescription());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebViewInterface view, WebResourceRequest2 request) {
                String url = request.getUrl().toString();
                FavoriteLog.debug(TAG, "shouldOverrideUrlLoading: url:" + url);
                // Returning true stops the web view from loading any URL that does not start with
                // http, so only http and https links open in place.
                return !url.startsWith("http");
            }

            @Override
            public boolean onRenderProcessGone(WebViewInterface view, RenderProcessGoneDetail2 detail) {
                FavoriteLog.error(TAG, "onRenderProcessGone, view=" + view + ", detail=" + detail);
                // Below API 26, fall back to the default handling
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return super.onRenderProcessGone(view, detail);
                }

                // Remove the crashed WebView from its parent and destroy it
                if (view != null && view.getWebView() != null) {
                    try {
                        ViewParent parent = view.getWebView().getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view.getWebView());
                        }
                        view.destroy();
                        return true;
                    } catch (Exception e) {
                        FavoriteLog.exception(TAG, "Fail to destroy view", e);
                    }
                }
                return super.onRenderProcessGone(view, detail);
            }

        });
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Stamps the current time as the read time and saves the entity through updateFavorite2.
     */
    private void updateReadTime() {
        if (favorite != null) {
            favorite.setReadTimeNew(System.currentTimeMillis());
            FavoriteUtils.updateFavorite2(favorite);
        }
    }

    /**
     * Chooses the presentation from the favorite's classification and URL. It posts the entity on
     * RxBus under the package tag and binds the action bar with the narrow icon when the split
     * view is showing, else with the enlarge icon. The cast assumes the host is
     * FavoriteMainActivity.
     */
    private void initData() {
        FavoriteLog.debug(TAG, "onNext:[initData] favorite:" + favorite.toString());
        RxBus.getInstance().post(favorite, "com.vivo.favorite");
        boolean fullMode = ((FavoriteMainActivity) getActivity()).isSplitShowing();

        if (fullMode) {
            FavoriteLog.debug(TAG, "handleInitFavorite: is full mode");
            actionLayout.bind(favorite, R.drawable.ic_narrow);
        } else {
            actionLayout.bind(favorite, R.drawable.ic_enlarge);
        }

        // Classification 2 never touches the web view: it is marked read and its summary is shown
        // as text.
        if (favorite.getClassification() == 2) {
            favorite.setReadFlag(1);
            showSummary();
        } else {
            String url = favorite.getUrl();
            FavoriteLog.debug(TAG, "onNext:[initData] url : " + url);
            // An empty URL shows the failure view and returns early, so the read time is not
            // updated.
            if (TextUtils.isEmpty(url)) {
                showWebFailed();
                return;
            } else {
                Uri uri = Uri.parse(url);
                String filePath = uri.getPath();
                // A file URL whose path is empty or missing on disk shows the image failure view;
                // the read flag is not set, but the read time is still saved below.
                if (url.startsWith("file:///") && (TextUtils.isEmpty(filePath) || !(new File(filePath)).exists())) {
                    showImageFailed();
                } else {
                    favorite.setReadFlag(1);
                    // Favorites from the single package name checked here change the web view's
                    // mixed-content mode before loading.
                    if ("com.vivo.magazine".equals(favorite.getPackageName())) {
                        webView.getSettings().setMixedContentMode(0);
                        FavoriteLog.verbose(TAG, "url is from magazine, webview settings is MIXED_CONTENT_ALWAYS_ALLOW");
                    }
                    loadContent();
                    // Type 2 favorites also get the image overlay timing from showImage.
                    if (favorite.getType() == 2) {
                        showImage(url);
                    }
                }
            }
        }
        updateReadTime();
    }

    /**
     * Reads only the image bounds, without allocating pixels, to learn its height, then keeps the
     * overlay up briefly. The empty click listener makes the overlay absorb taps so they don't
     * reach the views beneath it.
     */
    private void showImage(String url) {
        progressLayout.setVisibility(View.VISIBLE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Uri.parse(url).getPath(), options);
        imageHeight = options.outHeight;
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progressLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
            }
        }, imageHeight > FeatureUtils.getLongSide() ? 500 : 0);
    }

    /**
     * Replaces both web views with the summary text, using an empty string for a null summary, and
     * pads the bottom by the status bar height.
     */
    private void showSummary() {
        blankView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        textContainer.setVisibility(View.VISIBLE);
        String summary = favorite.getSummary() == null ? "" : favorite.getSummary();
        summaryText.setText(summary);
        FontWeightUtil.setFontWeight(summaryText, "FZS");

        navBarHeight = FeatureUtils.getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        params.bottomMargin = navBarHeight;
        textContainer.setLayoutParams(params);
    }

    /**
     * Decides between the cached copy, a generated image page and the live URL.
     */
    private void loadContent() {
        //没网情况下，如果是网页，加载本地数据
        if (favorite.getCacheState() == 1
                && !TextUtils.isEmpty(favorite.getCachedPath()) && !NetworkUtils.isNetworkAvailable()) {
            final String cachedPath = favorite.getCachedPath();
            File file = new File(cachedPath);
            if (file.exists()) {
                // A cached file without the .html suffix is renamed with it appended (for example
                // "/x/page" becomes "/x/page.html") and the new absolute path is saved, so later
                // loads use the new name.
                if (!cachedPath.endsWith(".html")) {
                    File newFile = new File(cachedPath + ".html");
                    file.renameTo(newFile);
                    favorite.setCachedPath(newFile.getAbsolutePath());
                    FavoriteUtils.updateFavorite2(favorite);
                }
                webView.loadUrl("file://" + favorite.getCachedPath());
            } else {
                webView.loadUrl(favorite.getUrl());
            }
        } else {
            final String url = favorite.getUrl();
            // Local image files are shown inside a generated page that fits the image to the
            // width; the title is HTML-encoded so it can't break the alt attribute.
            if (!TextUtils.isEmpty(url) && url.startsWith("file:///")) {
                String sourceStr = "<html><head></head><body style = \"margin:0\"> <div align=\"center\"><img "
                        + "alt=\"" + TextUtils.htmlEncode(String.valueOf(favorite.getTitle())) + "\" src=\"" + url
                        + "\" width=\"100%\"></div></body></html>";
                String color = CommonUtils.isNightModeUsed() ? "#FF000000" : "#FFFFFFFF";
                webView.setBackgroundColor(Color.parseColor(color));
                // The 24 dp side margins take effect only for classifications 1 and 2, as
                // setWebViewMargin ignores other classifications.
                setWebViewMargin(DisplayUtils.dpToPx(24.0F));
                webView.loadData("", sourceStr, "text/html", "utf-8", "");
                showImage(url);
            } else {
                webView.loadUrl(url);
            }
        }
    }


    /**
     * Sets equal start and end margins on the web view; it does nothing when the favorite is null
     * or its classification is neither 1 nor 2.
     */
    private void setWebViewMargin(int marin) {
        FavoriteLog.debug(TAG, "handleWebViewMargin: marin = " + marin);
        if (favorite == null || (favorite.getClassification() != 2 && favorite.getClassification() != 1)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        layoutParams.setMarginStart(marin);
        layoutParams.setMarginEnd(marin);
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Retry taps do nothing while offline. When online they clear loadFailed and reload.
     */
    private void setBlankViewListener() {
        blankView.setOnFirstClickListener(new WebViewBlankView.FirstClickListener() {
            @Override
            public void onFirstClick() {
                networkAvailable = NetworkUtils.isNetworkAvailable();

                if (networkAvailable) {
                    loadFailed = false;
                    if (favorite.getCacheState() == 1 && !TextUtils.isEmpty(favorite.getCachedPath())) {
                        // Loading the cached copy leaves the failure view showing until
                        // onPageFinished reveals the content, while the live URL hides it right
                        // away.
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
     * The favorite travels as a Parcelable argument, which onCreate reads back.
     */
    public static DetailFragment newInstance(FavoriteEntity favorite) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_FAVORITE, favorite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The web view is made invisible rather than gone, so it keeps its layout space while the
     * image failure view shows.
     */
    private void showImageFailed() {
        webView.setVisibility(View.INVISIBLE);
        blankView.setVisibility(View.GONE);
        imageFailLayout.setVisibility(View.VISIBLE);
    }

    private void showWebFailed() {
        webView.setVisibility(View.INVISIBLE);
        imageFailLayout.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        // The blank view is reset each time it appears, preparing it for a new retry tap.
        blankView.resetBlank();
    }

    /**
     * Hides both failure views and reveals the web view unless the favorite is type 2 and its
     * image is taller than the long side; for example, a 3000-pixel image on a 2400 long side
     * stays hidden. imageHeight starts at 0, so before showImage runs the web view is shown.
     */
    private void showWebContent() {
        blankView.setVisibility(View.GONE);
        imageFailLayout.setVisibility(View.GONE);
        if (favorite == null || (favorite.getType() != 2) || (imageHeight <= FeatureUtils.getLongSide())) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void resetBackIcon() {
        actionLayout.setBackIcon(3859);
    }

    /**
     * Safe to call before the view exists, since the action layout is checked for null.
     */
    public void refreshActionLayout() {
        if (actionLayout != null) {
            actionLayout.updateMargins();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so edit events reach the
        // fragment only while its view exists.
        RxBus.getInstance().register(this);
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister(this);
        if (webView != null) {
            webView.destroy();
        }
        if (actionLayout != null) {
            actionLayout.setFavoriteCallback(null);
            actionLayout.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        enterTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stay time is reported only when the app has a recorded entry source.
        if (!TextUtils.isEmpty(UIApplication.getApplicationEnterSource())) {
            String source = UIApplication.getApplicationEnterSource();
            try {
                // Launches from a notification, or with a source extra equal to "not_jup", are
                // reported under that source instead; if reading the intent throws, the error is
                // logged and the recorded source is kept.
                if (getActivity().getIntent() != null && (getActivity().getIntent().getBooleanExtra("action_notification", false) || "not_jup".equals(getActivity().getIntent().getStringExtra("source")))) {
                    source = "not_jup";
                }
            } catch (Exception e) {
                FavoriteLog.exception(TAG, "Exception", e);
            }
            CollectFavoriteData.reportDetailStayTime(favorite, enterTime, errorCode, source);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FavoriteLog.debug(TAG, "onViewCreated");
        // initViews must precede initData, which binds and loads into the views it sets.
        initViews(view);
        initData();
    }

    @Override
    public void onBack() {
        FragmentActivity fragmentActivity = getActivity();
        if (FeatureUtils.isFolded() && fragmentActivity instanceof FavoriteMainActivity) {
            final FavoriteMainActivity activity = (FavoriteMainActivity) fragmentActivity;
            if (activity.isSplitShowing()) {
                activity.closeSplitContent();
                actionLayout.announceForAccessibility(String.format(ResUtils.getString(R.string.talkback_enlarge_btn_auto),
                        ResUtils.getString(R.string.talkback_enlarge_btn)));
            } else {
                activity.collapseSplitView();
                actionLayout.announceForAccessibility(String.format(ResUtils.getString(R.string.talkback_enlarge_btn_auto),
                        ResUtils.getString(R.string.talkback_narrow_btn)));
            }
        } else if (FeatureUtils.isUnfolded() && fragmentActivity instanceof FavoriteMainActivity) {
            ((FavoriteMainActivity) fragmentActivity).backToMain();
        } else {
            FavoriteLog.error(TAG, "mFavoriteActionLayout: setBackIcon other case " + fragmentActivity);
        }
    }

    @Override
    public void refresh() {
        ((FavoriteMainActivity) getActivity()).updateDetailContent();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotations and resizes in full mode on a folded screen reapply the full-mode margins,
        // which a layout change could otherwise lose.
        if (FeatureUtils.isFolded() && fullMode) {
            FoldScreenLayoutUtils.applyDetailFullEnterMargins(TAG, favorite, webView, summaryText);
        }
    }

    @RxBus.Subscribe
    public void updateFavoriteDataEvent(EditFavoriteEvent event) {
        FavoriteLog.debug(TAG, "event = " + event.toString());
        if (event.needUpdate) {
            favorite = event.favoriteEntity;
            initData();
        }
    }

    /**
     * Takes effect only on a folded screen with the action bar present: it switches the back icon
     * to narrow, records fullMode and applies the full-mode margins.
     */
    public void enterFullMode() {
        FavoriteLog.debug(TAG, "onFullModeEnter");
        if (FeatureUtils.isFolded() && actionLayout != null) {
            actionLayout.setBackIcon(R.drawable.ic_narrow);
            fullMode = true;
            FoldScreenLayoutUtils.applyDetailFullEnterMargins(TAG, favorite, webView, summaryText);
        }
    }

    /**
     * Mirrors enterFullMode under the same conditions: it restores the enlarge icon, clears
     * fullMode and applies the exit margins.
     */
    public void exitFullMode() {
        FavoriteLog.debug(TAG, "onFullModeExit");
        if (FeatureUtils.isFolded() && actionLayout != null) {
            actionLayout.setBackIcon(R.drawable.ic_enlarge);
            fullMode = false;
            FoldScreenLayoutUtils.applyDetailFullExitMargins(TAG, favorite, webView, summaryText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FavoriteLog.debug(TAG, "onCreate");
        if (getArguments() != null) {
            this.favorite = (FavoriteEntity) getArguments().getParcelable(KEY_FAVORITE);
        }
    }
}
