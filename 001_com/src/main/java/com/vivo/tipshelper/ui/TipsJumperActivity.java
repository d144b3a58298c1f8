/*
 * Shows a tips H5 page in a WebView and switches between a loading view, the page itself, and an
 * error view with a back button. onCreate reads jumpId and needFilter from the intent, finds the
 * views, builds the WebView with JavaScript on, the "request" bridge, font scaling and forced dark
 * mode, loads a URL chosen by environment and registers a connectivity receiver. Page callbacks
 * and network changes drive switchViewStatus through the shared mState, mShowLoading and
 * mLoadError flags, and each state change recolors the navigation bar. The WebViewClient lets
 * http(s) links load only when the host ends in a suffix from ALLOW_URLS.
 */
package com.vivo.tipshelper.ui;

import device.DeviceTypeUtils;
import tipscore.ExperienceJumpHelper;
import helper.FontScaleHelper;
import helper.NetworkUtils;
import helper.StatusBarUtils;
import tipscore.TipsRouter;
import helper.ViewUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.tipshelper.R;
import com.vivo.tipshelper.data.NetEnv;
import com.vivo.tipshelper.data.bean.IntentInfo;
import com.vivo.tipshelper.util.TipsJsInterface;
import com.vivo.tipshelper.util.common.ReflectUtil;
import com.vivo.tipshelper.util.common.SLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * 小技巧跳转的H5页面
 */
public class TipsJumperActivity extends Activity {
    private static final String TAG = "TipsJumperActivity";
    /**
     * Host suffixes matched with endsWith in JumperWebViewClient, so a leading dot admits
     * subdomains of the suffix but not hosts that merely end in the same letters.
     */
    private static final Set<String> ALLOW_URLS = new HashSet();

    static {
        ALLOW_URLS.add(".vendor.example");
    }

    private static final int LOAD_H5_DETAIL_INFO = 1001;
    private static final String LOAD_WEB_H5_DETAIL_TAG = "TipsJumperActivity_H5_DETAIL";
    /**
     * Last page state, one of the LOAD_TYPE_* values. netChanged reloads only while this is not
     * LOAD_TYPE_SUCCESS.
     */
    private int mState;
    /**
     * True after a load error. While it is true, adapterSystemUI paints the navigation bar white
     * even in night mode. Each success or loading path clears it.
     */
    private boolean mLoadError;
    private static final int LOAD_TYPE_LOADING = 1;
    private static final int LOAD_TYPE_SUCCESS = 2;
    private static final int LOAD_TYPE_FAILED = 3;

    // H5小技巧模版
    private static final int TYPE_H5_TEMPLATE = 8;
    private static final int NIGHT_MODE_TYPE = 1;

    private static final int LOAD_DETAIL_TYPE = 2;

    public static final int TYPE_RICH_TEXT = 6;
    private static final int TYPE_H5 = 5;

    /**
     * Read from the "jumpId" extra, and -1 when the extra is absent. It is handed to
     * TipsJsInterface, so it must be set before initWebView runs.
     */
    private int mJumpId = -1;

    private NetChangeReceiver mNetReciever;
    private IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    private boolean needFilter = false;

    // 内容容器
    private FrameLayout mContentContainer;
    private CommonLoadingView mLoadingView;
    private NetWorkExceptionView mExceptionView;
    private ImageView mCoverBack;

    private CommonWebView mWebView;
    private TipsJsInterface mJsInterface;
    private static final float HEAD_PIC_HEIGHT = 800f;
    private RelativeLayout mWrapContent;

    private boolean mUnderNightMode;
    /**
     * Guards the loading state, so repeated loading requests are ignored until a success or
     * failure clears it.
     */
    private boolean mShowLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        // The orientation is requested before super.onCreate, so the portrait lock applies from
        // the first layout. Pads are never locked.
        if (!DeviceTypeUtils.isPad() && DeviceTypeUtils.needsPortraitLock(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tips_jumper);
        // The order matters. initData must run before the WebView is built, because initWebView
        // passes mJumpId and needFilter to the bridge. initView must run first too, because
        // releaseAndBuildWebView returns early while mContentContainer is null.
        initData();
        initView();

        //创建WebView
        releaseAndBuildWebView();
        //加载网页
        loadContent(getUrl());

        register();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down first. The receiver is unregistered only if register managed to
        // create it, and nulling it avoids a second unregister.
        destroyWebView();
        if (mNetReciever != null) {
            unregisterReceiver(mNetReciever);
            mNetReciever = null;
        }

        super.onDestroy();
    }

    private void initData() {
        // Missing extras leave the defaults of -1 and false. Any exception from the intent is
        // swallowed, so those defaults also stand when reading fails.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mJumpId = intent.getIntExtra("jumpId", -1);
                needFilter = intent.getBooleanExtra("needFilter", false);
            }
        } catch (Exception ignored) {
        }
    }


    private void initView() {
        // Night mode is sampled once here. Both the WebView's forced-dark setting and the
        // navigation color use this value for the life of the activity.
        mUnderNightMode = ViewUtils.isNightMode(this);
        SLog.v(TAG, "initView: mUnderNightMode " + mUnderNightMode);
        mContentContainer = (FrameLayout) findViewById(R.id.fl_content_container);//网页装载的容器
        mWrapContent = (RelativeLayout) findViewById(R.id.wrap_content);
        mExceptionView = (NetWorkExceptionView) findViewById(R.id.exception_view);//网络异常显示页面
        mLoadingView = (CommonLoadingView) findViewById(R.id.loading_view);//网页加载loadingView
        mCoverBack = (ImageView) findViewById(R.id.cover_title_back);//覆盖在页面最上面的返回鍵
        ReflectUtil.setViewNightMode(mCoverBack, 0);
        mCoverBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mExceptionView.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the same URL. switchViewStatus shows the loading view first.
                loadContent(getUrl());
            }
        });

        StatusBarUtils.setLightMode(this, true);
        adapterSystemUI();
    }

    private void setupTitle() {
    }

    private void releaseAndBuildWebView() {
        // Without a container, the WebView cannot be attached, so nothing is built.
        if (mContentContainer == null) {
            return;
        }
        // An existing WebView is detached and destroyed before a new one is made, so it no longer
        // holds clients or cached content.
        if (mWebView != null) {
            mContentContainer.removeView(mWebView);
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
        Context context = getApplicationContext();

        if (mWebView == null) {
            try {
                SLog.w(TAG, "create credential protected context.");
                // Looked up by reflection. Where this Context method exists, the WebView is
                // created on credential-protected storage; if the lookup or the call fails, it
                // falls back to the application context.
                Method m = Context.class.getMethod("createCredentialProtectedStorageContext");
                context = (Context) m.invoke(getApplicationContext());
            } catch (Exception ignored) {
                SLog.w(TAG, "create credential protected context error.");
            }

            try {
                SLog.v(TAG, "INIT");
                mWebView = new CommonWebView(context);
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setVerticalScrollBarEnabled(false);

                mWebView.setNestedScrollingEnabled(false);
                mWebView.setBackgroundColor(Color.TRANSPARENT);

                initWebView(mWebView);
                addWebView();
            } catch (Throwable e) {
                SLog.e(TAG, e);
            }
        }

    }

    private void loadContent(String url) {
        // The loading view is shown even when mWebView is null, since the switch happens before
        // the null check.
        switchViewStatus(LOAD_TYPE_LOADING);
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    private void initWebView(final CommonWebView webView) {
        JumperWebViewClient webViewClient =
            new JumperWebViewClient(this, webView, webView);
        float fontScale = FontScaleHelper.ratioOf(FontScaleHelper.fontScaleOf(this));
        SLog.d(TAG, "appFontScaleRatio = " + fontScale);
        // Scales page text by the system font-scale ratio, capped at 1.88. That cap matches the
        // maxFontScaleRatio parameter that getUrl puts in the page URL.
        webViewClient.setFontMultiple(true, fontScale, 1.88F);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new JumperWebChromeClient(this));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可保存数据
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setScrollContainer(false);
        webView.setDrawingCacheEnabled(false);

        webSettings.setLoadWithOverviewMode(true);

        String interfaceName = "request";
        // Exposed to page script as window.request. This is why JumperWebViewClient limits which
        // web hosts may load.
        mJsInterface = new TipsJsInterface(this, mJumpId, needFilter);
        webView.addJavascriptInterface(mJsInterface, interfaceName);
        boolean isEng = TipsRouter.getEnv() != NetEnv.ENV_USER;
        // Remote debugging of web contents is switched on for every environment other than the
        // user environment.
        CommonWebView.setWebContentsDebuggingEnabled(isEng);


        // Forced dark follows the night mode captured in initView, so the page matches the native
        // views.
        if (mUnderNightMode) {
            ReflectUtil.setWebViewDarkMode(webSettings, WebSettings.FORCE_DARK_ON);
        } else {
            ReflectUtil.setWebViewDarkMode(webSettings, WebSettings.FORCE_DARK_OFF);
        }

    }

    /**
     * 切换页面状态
     *
     * @param status 状态值，1、2、3 三个状态
     */
    private void switchViewStatus(int status) {
        switch (status) {
            case LOAD_TYPE_LOADING:
                // A second loading request while already loading returns at once, without touching
                // the views or the navigation color. For example, netChanged switches to loading
                // and then loadContent asks again; the second call stops here.
                if (mShowLoading) {
                    return;
                }
                mLoadError = false;
                mShowLoading = true;
                mState = LOAD_TYPE_LOADING;
                ViewUtils.setVisibility(mWebView, View.GONE);
                ViewUtils.setVisibility(mLoadingView, View.VISIBLE);
                ViewUtils.setVisibility(mExceptionView, View.GONE);
                ViewUtils.setVisibility(mCoverBack, View.GONE);

                break;
            case LOAD_TYPE_SUCCESS:
                mState = LOAD_TYPE_SUCCESS;
                mShowLoading = false;
                ViewUtils.setVisibility(mLoadingView, View.GONE);
                ViewUtils.setVisibility(mExceptionView, View.GONE);
                ViewUtils.setVisibility(mCoverBack, View.GONE);

                ViewUtils.setVisibility(mWebView, View.VISIBLE);
                if (mWebView != null) {
                    mWebView.requestFocus();
                }

                break;
            case LOAD_TYPE_FAILED:
                mState = LOAD_TYPE_FAILED;
                mShowLoading = false;
                ViewUtils.setVisibility(mWebView, View.GONE);
                ViewUtils.setVisibility(mLoadingView, View.GONE);
                ViewUtils.setVisibility(mExceptionView, View.VISIBLE);
                // The cover back button is visible only on failure, so the user can leave the page
                // when the web content gives them no way out.
                ViewUtils.setVisibility(mCoverBack, View.VISIBLE);

                if (mExceptionView != null) {
                    // Type 2 is chosen when the device reports a connection and type 1 when it
                    // does not, so the error view can tell a page failure from being offline.
                    boolean isAvailable = NetworkUtils.isNetworkConnected(this);
                    if (isAvailable) {
                        mExceptionView.setExceptionType(2);
                    } else {
                        mExceptionView.setExceptionType(1);
                    }
                }
                break;
            default:
                return;
        }
        adapterSystemUI();

    }

    private void adapterSystemUI() {
        // Uses the night navigation color only when night mode is on, resources are available and
        // no load error is set; otherwise the bar is white. Callers set mLoadError before
        // switching state, so this sees the current value.
        StatusBarUtils.setNavigationColor(this, (mUnderNightMode && getResources() != null && !mLoadError) ? getResources().getColor(R.color.tips_sdk_night_mode_nav_color) : Color.WHITE);
    }


    /**
     * 加载webView到布局中
     */
    private boolean addWebView() {
        if (mContentContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWrapContent.getLayoutParams();

            // Adds the WebView only when it is not already the first child, so a repeated call
            // does not add it twice. It returns true only when it actually added the view.
            if (mContentContainer.getChildAt(0) != mWebView) {
                SLog.i(TAG, "addWebView: add view...");
                FrameLayout.LayoutParams cfl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mContentContainer.addView(mWebView, cfl);
                return true;
            }
        }
        return false;
    }

    private IntentInfo getIntentInfo(String intentAction, String intentCategory, String jumpPackage, String jumpPage,
        String intentExtra) {
        IntentInfo info = new IntentInfo();
        info.setAction(intentAction);
        info.setCategory(intentCategory);
        info.setPackageName(jumpPackage);
        info.setComponentName(jumpPage);
        info.setIntentUri(intentExtra);
        return info;
    }

    /**
     * 根据链接中的参数跳转到对应应用
     */
    private void openApp(Uri uri) {
        try {
            String intentAction = uri.getQueryParameter("intentAction");
            String intentCategory = uri.getQueryParameter("intentCategory");
            String jumpPackage = uri.getQueryParameter("jumpPackage");
            String jumpPage = uri.getQueryParameter("jumpPage");
            String jumpType = uri.getQueryParameter("jumpType");
            String intentExtra = uri.getQueryParameter("intentExtra");
            // intentExtra may itself contain '&' and '='. The standard query parse stops at the
            // first '&', so the value is rebuilt from the raw link text.
            String extraTail = "";
            // intentExtra 可能本身带有 & 等字符，需从完整链接中重新截取
            if (intentExtra == null || intentExtra.equals("") || intentExtra.endsWith("intentExtra=")
                || uri.getQuery() != null && !uri.getQuery().endsWith("end")) {
                String[] params = uri.toString().split("&");
                if (params.length > 0) {
                    for (String param : params) {
                        // "intentExtra=" is 12 characters long, so substring(12) keeps only the
                        // value, and a parameter with an empty value is skipped.
                        if (param != null && param.startsWith("intentExtra=") && param.length() > 12) {
                            intentExtra = param.substring(12, param.length());
                            break;
                        }
                    }
                }
            }
            // Everything after the first "intentExtra=" in the raw link is taken as the tail. For
            // example, the query "jumpPackage=a&intentExtra=k=v&n=2" parses to "k=v", while the
            // tail is "k=v&n=2". The tail is longer, so it wins.
            String[] parts = uri.toString().split("intentExtra=");
            if (parts.length > 1) {
                extraTail = parts[1];
            }
            // 取更完整的那一段作为 intentExtra
            if (extraTail.length() > 0 && (intentExtra == null || extraTail.length() > intentExtra.length())) {
                intentExtra = extraTail;
            }
            SLog.v(TAG, "action:" + intentAction + ";pkg:" + jumpPackage + ";cls:" + jumpPage + ";extra:"
                + intentExtra + ";type:" + jumpType);
            // If the helper reports that it could not jump, a long toast tells the user. Any
            // exception, such as from a URI that cannot be parsed, is only logged.
            if (!ExperienceJumpHelper.startJump(this,
                getIntentInfo(intentAction, intentCategory, jumpPackage, jumpPage, intentExtra), jumpType)) {
                Toast.makeText(this, R.string.tips_sdk_jump_error_toast, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            SLog.e(TAG, e);
        }
    }


    private void destroyWebView() {
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.stopLoading();
            // JavaScript is disabled before the WebView is destroyed, so the page cannot reach the
            // bridge while teardown runs.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
    }

    /**
     * 网络状态变化后，未加载成功时重新加载
     */
    private void netChanged(boolean isOnline) {
        // Reloads only when the connection is back and the last state is not success. A page that
        // has already loaded is left alone.
        if (isOnline && mState != LOAD_TYPE_SUCCESS) {
            switchViewStatus(LOAD_TYPE_LOADING);
            loadContent(getUrl());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.i(TAG, "onKeyDown: ...");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through web history only if the WebView has history and the bridge asks
            // for it. Otherwise the default handling applies, which usually finishes the activity.
            if (mWebView != null && mWebView.canGoBack()) {
                if (mJsInterface != null && mJsInterface.isNeedGoBack()) {
                    SLog.i(TAG, "onKeyDown: webView back...");
                    mLoadError = false;
                    mWebView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onDetailPageLoadError() {
        SLog.e(TAG, "onDetailPageLoadError...");
        mLoadError = true;
        switchViewStatus(LOAD_TYPE_FAILED);
    }

    /**
     * Handles failures that the page reports with a type code. "1", "2" and "3" map to the error
     * view types of the same number. Any other string keeps the error view's current type.
     */
    public void onDetailPageLoadFail(String type) {
        SLog.e(TAG, "onDetailPageLoadFail...  type = " + type);
        mLoadError = true;
        mState = LOAD_TYPE_FAILED;
        ViewUtils.setVisibility(mWebView, View.GONE);
        ViewUtils.setVisibility(mLoadingView, View.GONE);
        ViewUtils.setVisibility(mExceptionView, View.VISIBLE);
        ViewUtils.setVisibility(mCoverBack, View.VISIBLE);
        if (mExceptionView != null) {
            if ("2".equals(type)) {
                mExceptionView.setExceptionType(2);
            } else if ("1".equals(type)) {
                mExceptionView.setExceptionType(1);
            } else if ("3".equals(type)) {
                mExceptionView.setExceptionType(3);
            }
        }
        adapterSystemUI();
    }

    public void onLoadSuccess() {
        SLog.e(TAG, "onLoadSuccess...");
        // The error flag is cleared before the switch, so the navigation color computed at its end
        // is the night color again when night mode is on.
        mLoadError = false;
        switchViewStatus(LOAD_TYPE_SUCCESS);

    }

    public void onLoading() {
        SLog.e(TAG, "onLoading...");
        mLoadError = false;
        switchViewStatus(LOAD_TYPE_LOADING);
    }

    private String getUrl() {
        String url;

        // The environment picks the base address. Any environment not listed falls back to the
        // user base.
        switch (TipsRouter.getEnv()) {
            case ENV_USER:
                url = "https://static.vendor.example/tipsstatic/tipsv2/";
                break;
            case ENV_TEST:
                url = "https://static-test.vendor.example/tipsstatic/tipsv2";
                break;
            case ENV_PRE:
                url = "https://static-pre.vendor.example/tipsstatic/tipsv2/";
                break;
            default:
                url = "https://static.vendor.example/tipsstatic/tipsv2/";
                break;
        }
        // The device facts come first, so the query string starts with '?'. Every later parameter
        // is appended with '&'.
        url += "?deviceType=" + DeviceTypeUtils.getDeviceType() + "&isiqoo=" + DeviceTypeUtils.isIqoo()
            + "&romVersion=" + DeviceTypeUtils.getRomVersion();
        if (DeviceTypeUtils.isPad()) {
            // Added only on pads, so phones send no device parameter at all.
            url += "&device=2";
        }

        url += "&maxFontScaleRatio=1.88&fontMultiple=true";

        url += "&comefrom=1";

        url += "&isSdk=1";

        String isDarkMode = DeviceTypeUtils.isDarkMode(this);

        url += "&isDarkMode=" + isDarkMode;

        url += "&share=" + false;

        url += "&jumpApp=" + true;

        url += "&pageFrom=" + "sdk";
        return url;
    }

    private static class JumperWebViewClient extends HtmlWebViewClient {
        private final WeakReference<TipsJumperActivity> activityRef;

        JumperWebViewClient(Context context, IBridge bridge, CommonWebView view) {
            super(context, bridge, view);
            // The context must be a TipsJumperActivity, or this cast throws. A weak reference
            // keeps the client from holding the activity alive.
            activityRef = new WeakReference<>((TipsJumperActivity) context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every web page here reaches the "request" bridge, so only web hosts under ALLOW_URLS may load;
            // other links (the jumps to apps) go on as before.
            String scheme = request.getUrl().getScheme();
            String host = request.getUrl().getHost();
            // Links that are not http(s), such as the jumps to apps, go to the base client
            // unchanged.
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            for (String allowed : ALLOW_URLS) {
                if (host != null && host.endsWith(allowed)) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
            // Returning true cancels the navigation, so an http(s) host that matches no suffix
            // never loads in this WebView.
            return true;
        }

    }

    private static final class JumperWebChromeClient extends HtmlWebChromeClient {

        private final WeakReference<TipsJumperActivity> activityRef;

        JumperWebChromeClient(Context context) {
            super(context);
            // Same cast rule as the WebViewClient: the context passed in must be this activity.
            activityRef = new WeakReference<>((TipsJumperActivity) context);
        }

    }

    //注册网络变化广播，网络可用后刷新页面
    private void register() {
        try {
            mNetReciever = new NetChangeReceiver(this);
            // Listens for the connectivity broadcast. Registration errors are logged, mNetReciever
            // keeps the created instance, and onDestroy unregisters it.
            registerReceiver(mNetReciever, mFilter);
        } catch (Exception e) {
            SLog.e("BaseActivity", "e = " + e.getMessage());
        }
    }


    private static class NetChangeReceiver extends BroadcastReceiver {
        //使用弱引用防止广播激活生命周期远远长于Activity
        private WeakReference<TipsJumperActivity> activityRef;

        NetChangeReceiver(TipsJumperActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for the connectivity broadcast delivers the last sticky one at once.
            // Ignoring it stops an extra reload right after onCreate has started the first load.
            boolean isStickyCast = isInitialStickyBroadcast();
            if (isStickyCast) {
                SLog.v(TAG, "sticky broadcast,return...");
                return;
            }
            WeakReference<TipsJumperActivity> ref = activityRef;
            if (ref == null) {
                return;
            }

            // The activity may already be collected, and the broadcast is then dropped.
            TipsJumperActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            if (intent != null) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // The current connection is queried rather than read from the intent, and the
                    // result decides whether netChanged reloads.
                    boolean connected = NetworkUtils.isNetworkConnected(activity);
                    activity.netChanged(connected);
                }
            }
        }
    }

}
