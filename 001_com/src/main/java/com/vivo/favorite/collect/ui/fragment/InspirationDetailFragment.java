/*
 * Shows one saved inspiration as a generated HTML page in a web view, with a bottom menu that can
 * save it to the notes app or store it as a new collect item. After the arguments are read, a
 * background task builds the list of linked collect items and renders HTML to a temporary file.
 * The page is then loaded on the main thread, and once it finishes, card data and CSS margins are
 * injected and the loading view is hidden. Margins are recomputed from freeform, pad, split-screen
 * and host state whenever insets, screen mode or configuration change. Back presses may first show
 * a one-time dialog that offers to save before leaving.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import host.FragmentHost;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.dialog.e_2;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.utils.AppLogger;
import com.vivo.favorite.base.utils.DisplayUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ScreenUtils;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.NetworkUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenSizeUtils;
import com.vivo.favorite.base.utils.ScreenModeManager;
import com.vivo.favorite.base.utils.RequestIdUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.web.VCommonWebView;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.CollectConstant;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectionInspirationInfo;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.collect.utils.InspirationHtmlHelper;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.aisdk.InspirationBean;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppContext;

import blur.BlurController;

import app.galteria.PrefsBridge;


import repository.InspirationRepository;

import helper.InspirationHelper;

import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.ScreenUtils2;
import uikit.LayoutUtils;
import uikit.AppStoreUtils;
import com.vivo.favorite.base.utils.ToastUtils;

public class InspirationDetailFragment extends BaseFragment {
    private static final String TAG = "InspirationDetailFragment";
    /**
     * Preference key that stays true (its default) until the save dialog has been shown once;
     * after that, back presses leave without asking.
     */
    private static final String KEY_IS_FIRST_BACK = "is_first_back_inspiration_detail";

    private VCommonWebView webView;
    private VToolbar toolbar;
    private RelativeLayout rootContainer;
    private BlurStatusBarLayout statusBarLayout;
    private BlurNavigationBarLayout navigationBarLayout;
    private LinearLayout loadingContainer;
    private VLinearMenuView bottomMenuView;
    private VDivider titleBarDivider;

    private CollectInfoBean collectInfo;
    private CollectionInspirationInfo inspirationInfo;
    private InspirationBean inspirationBean;

    /**
     * Read from the "isSplit" argument in onCreate; it decides whether navigation toggles the host
     * panel or exits, and whether back moves the task to the background or finishes the activity.
     */
    private boolean isSplit;
    /**
     * Blocks a second note save while a save started by addNote is still waiting for its callback.
     */
    private boolean isAddingNote;
    private boolean isCompactMode;
    /**
     * Last mode seen from ScreenModeManager, so repeated notices of the same mode are ignored.
     */
    private int displayMode;

    /**
     * Despite its name, it holds the rendered HTML page text, which is also written to
     * htmlFilePath.
     */
    private String inspirationJson;
    /**
     * Set only when the background load finishes, so an empty value means the page and
     * collectInfoList are not ready yet.
     */
    private String htmlFilePath;

    /**
     * Built on a background thread and read from the main thread and from the page's card-click
     * bridge; each position matches the same position in linkedFlags.
     */
    private CopyOnWriteArrayList<CollectInfoBean> collectInfoList;
    /**
     * linkedFlags.get(i) is true when the i-th card was found in the collect database, so opening
     * it uses the stored row.
     */
    private List<Boolean> linkedFlags = new ArrayList<>();

    private Menu noteMenuItem;
    private InspirationHelper inspirationHelper;
    private InspirationHtmlHelper.Builder htmlBuilder;
    protected e_2 confirmDialog;
    private BlurController blurController;
    /**
     * False until updateLayoutInsets has run once; the first non-freeform call only sets it, and
     * later calls also re-inject the web margins.
     */
    private boolean isLayoutReady;

    /**
     * Supplied through setHost; when null the fragment acts as a standalone screen (exit, not
     * cancel, and no panel toggling).
     */
    private FragmentHost parentHost;

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) return;

        collectInfo = (CollectInfoBean) args.getSerializable("collect_info");
        // collectInfo carries the inspiration as JSON; the repository parses it here, and the
        // matching InspirationBean is read back from the same repository right after.
        inspirationInfo = InspirationRepository.getInstance().parseInspiration(collectInfo.getInspirationJson());
        inspirationBean = InspirationRepository.getInstance().getInspirationBean();
        AppLogger.debug(TAG, "initData mInspirationBean=" + inspirationBean);
        loadingContainer.setVisibility(View.VISIBLE);

        loadInspirationData(inspirationBean);
    }

    private void loadInspirationData(InspirationBean bean) {
        // Building the list reads the collect database and writes a file, so this runs on a
        // background thread; only loading the page is sent back to the main thread.
        ThreadUtils.runOnBackground(() -> {
            this.collectInfoList = buildCollectList();
            htmlBuilder = new InspirationHtmlHelper.Builder();
            // The page colours follow the current night mode, and the same builder is handed to
            // InspirationHelper so note saving works from the same content.
            this.inspirationJson = htmlBuilder.setInspiration(bean).setCollections(collectInfoList).setNightMode(VNightModeUtils.isNightMode(activity)).build().toHtml();
            inspirationHelper = new InspirationHelper(activity, inspirationInfo, htmlBuilder, inspirationBean);
            // The path is set before the page is loaded, and addCollection checks it to know that
            // collectInfoList and the helper exist.
            this.htmlFilePath = FileUtils.writeTempHtml("inspiration","inspiration.html",inspirationJson);
            ThreadUtils.runOnMain(this::loadHtmlPage);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inspiration_detail;
    }

    private void loadHtmlPage() {
        if (webView != null) {
            // Runs on the main thread after the background load; if the view was already released,
            // the load is skipped.
            webView.loadUrl(htmlFilePath);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar = rootView.findViewById(R.id.toolbar);
        titleBarDivider = rootView.findViewById(R.id.view_title_bar_divider);
        statusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        navigationBarLayout = rootView.findViewById(R.id.blur_navigation_layout);

        // The toolbar is set up before the rest of the views are looked up; its title and
        // navigation come from the host when one is attached.
        initToolbar();

        bottomMenuView = rootView.findViewById(R.id.bottom_layout);
        rootContainer = rootView.findViewById(R.id.root_container);

        initBottomMenu();

        loadingContainer = rootView.findViewById(R.id.loading_container);

        initWebView(rootView);
        // The blur controller takes the web view, so it is created only after initWebView has
        // found it.
        blurController = new BlurController(webView, statusBarLayout, navigationBarLayout);
        int bgColorRes;
        // On a pad the root and status bar share the page background; on other devices the root is
        // white and only the bars switch to the page background in night mode.
        if (DisplayUtils.isPad()){
            bgColorRes = R.color.page_background_color;
            rootContainer.setBackgroundColor(ResourceUtils.getColor(bgColorRes));
        } else {
            bgColorRes = DeviceUtils2.isNightMode() ? R.color.page_background_color : R.color.white;
            rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }

        statusBarLayout.setBackgroundColorResId(bgColorRes);
        int finalBgColorRes = bgColorRes;

        // Posted so the colour is applied after the navigation bar layout has been attached and
        // measured.
        navigationBarLayout.post(() -> setNavigationBarColor(finalBgColorRes));

        blurController.start();

        // Both registrations here are undone in onDestroyView.
        FreeformObserverRegistry.register(freeformListener);

        displayMode = ScreenModeManager.getInstance().getMode();
        ScreenModeManager.getInstance().addListener(screenModeListener);

        // Any change in window insets recomputes the margins; the insets are returned unchanged so
        // other views still receive them.
        rootView.setOnApplyWindowInsetsListener((v, insets) -> {
            updateLayoutInsets();
            return insets;
        });
    }

    private void setNavigationBarColor(int bgColorRes) {
        navigationBarLayout.setBackgroundColorResId(bgColorRes);
    }

    private void onTitleClick(View view) {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    private void onNavigationClick(View view) {
        // In split mode navigation toggles the host panel rather than leaving. The width and inset
        // updates are posted, so they run after toggleHost has changed the host state.
        if (isSplit) {
            if (parentHost != null) {
                int size;
                // The base size depends on orientation; a host that is not standalone gets its
                // width applied, while a standalone host only needs the insets redone.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    size = ScreenSizeUtils.getPortraitSize();
                } else {
                    size = ScreenSizeUtils.getLandscapeSize();
                }
                if (!parentHost.isStandalone()) {
                    final int finalSize = size;
                    rootView.post(() -> applyWebHeightAndUpdate(finalSize));
                } else {
                    rootView.post(this::updateLayoutNow);
                }
                parentHost.toggleHost();
            }
        } else {
            // Outside split mode, leaving may first show the save dialog.
            checkExitConfirm();
        }
    }

    private void checkExitConfirm() {
        // The preference is read off the main thread; checkFirstBackFlag then returns the result
        // to the main thread.
        ThreadUtils.runOnBackground(this::checkFirstBackFlag);
    }

    private void applyWebHeightAndUpdate(int finalSize) {
        LayoutUtils.INSTANCE.setContentWidth(rootView, finalSize);
        updateLayoutInsets();
    }

    private void updateLayoutNow() {
        updateLayoutInsets();
    }

    private void initBottomMenu() {
        // The note item is kept in a field so onResume can remove it when the notes app cannot
        // take notes.
        noteMenuItem = new Menu(VResUtils.getDrawable(activity, R.drawable.collect_note_icon),
                getString(R.string.save_note), 0);
        Menu collectionMenuItem = new Menu(VResUtils.getDrawable(activity, R.drawable.collect_add_icon),
                getString(R.string.add_collection), 1);
        bottomMenuView.setShowPopItemIcon(true);
        bottomMenuView.addMenu(noteMenuItem).addMenu(collectionMenuItem);
        bottomMenuView.setOnMenuListener(new VLinearMenuView.OnMenuListener() {
            @Override
            public void onMenuClick(int index) {
                // Indices match the order in which the two items were added: 0 for the note, 1 for
                // collection.
                if (index == 0) {
                    addNote();
                } else if (index == 1) {
                    addCollection();
                }
            }
        });

        bottomMenuView.setMode(3);
        bottomMenuView.setSeletedState(false);
        bottomMenuView.setClickable(true);
        bottomMenuView.refreshMenus();

        // A second layout pass after 200 ms, requested only if the menu view still exists.
        bottomMenuView.postDelayed(this::requestMenuLayout, 200L);
    }

    private void requestMenuLayout() {
        if (bottomMenuView != null) {
            bottomMenuView.requestLayout();
        }
    }

    private void initToolbar() {
        toolbar.setTitle(getString(R.string.collect_list_inspiration_detail));
        if (parentHost != null) {
            parentHost.setupToolbar(toolbar);
        }
        if (isSplit) {
            if (parentHost != null) {
                parentHost.setupNavigation();
            } else {
                // With no host, split mode falls back to the same navigation icon as the non-split
                // case.
                toolbar.setNavigationIcon(3859);
            }
        } else {
            toolbar.setNavigationIcon(3859);
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setOnTitleClickListener(this::onTitleClick);
    }

    private void initWebView(View rootView) {
        webView = rootView.findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        // Image blocking follows the current network check and is read once, when the web view is
        // set up.
        boolean blockImage = NetworkUtils.shouldBlockImages();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(2);
        // The page is a local HTML file, so file access stays on while universal access from file
        // URLs stays off.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setBlockNetworkImage(blockImage);

        // Page script reaches CardClickBridge under the name "Android"; releaseWebView removes it
        // under the same name.
        webView.addJavascriptInterface(new CardClickBridge(), "Android");
        webView.setBackgroundColor(0);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The cards are injected only after the page has finished, since the script needs
                // the page's DOM; it is skipped if the list is not built.
                if (collectInfoList != null) {
                    InspirationHtmlHelper.injectCollectCards(webView, collectInfoList);
                }
                updateLayoutInsets();
                // The margins are injected on every page finish, because each new load drops the
                // style element added earlier.
                scheduleWebPaddingUpdate();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                super.onRenderProcessGone(view, detail);
                // Whether the renderer was killed to reclaim memory or crashed, the view is taken
                // out of its parent and destroyed, and returning true reports the loss as handled.
                if (!detail.didCrash()) {
                    AppLogger.error(TAG,"System killed the WebView rendering process to reclaim memory. Recreating...");
                    if (view != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                } else {
                    AppLogger.error(TAG,"The WebView rendering process crashed!");
                    if (view != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                }
                return true;
            }
        });

        webView.addScrollListener(new VCommonWebView.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                // The divider under the title shows only while the page is scrolled below its top.
                titleBarDivider.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public float getMaxScrollHeight() {
                return 0;
            }

            @Override
            public void onScrollDirectionChanged(boolean isTop, float offset) {
            }
        });
    }

    private void updateLayoutInsets() {
        // A freeform window has no status-bar offset and a fixed 20 dp gap under the menu, and it
        // marks the layout ready at once.
        if (ScreenUtils.isFreeform(activity)) {
            LayoutUtils.INSTANCE.setTopMargin(navigationBarLayout, 0);
            LayoutUtils.INSTANCE.setBottomMargin(bottomMenuView, DensityUtils.dpToPx(20.0f));
            LayoutUtils.INSTANCE.setBottomMargin(webView, 0);
            isLayoutReady = true;
            scheduleWebPaddingUpdate();
            return;
        }

        if (LayoutUtils.isPadLayout(activity)) {
            if (DisplayUtils.isPad()) {
                LayoutUtils.INSTANCE.setTopMargin(navigationBarLayout, ScreenUtils2.getStatusBarHeight());
                if (DisplayUtils.isSplitScreen(activity)) {
                    // The extra bottom height is added only when a host is attached and not
                    // standalone. For example, the menu margin is the status bar height plus 20 dp
                    // plus main_bottom_height.
                    final boolean isBottomNavHidden = parentHost != null && !parentHost.isStandalone();
                    LayoutUtils.INSTANCE.setBottomMargin(bottomMenuView, ScreenUtils2.getStatusBarHeight() + DensityUtils.dpToPx(20.0f) +
                            (isBottomNavHidden ? ResourceUtils.getDimenPx(R.dimen.main_bottom_height) : 0));
                    // The web view gets a bottom margin only after the first layout pass; on the
                    // first call isLayoutReady is still false, so it stays 0.
                    LayoutUtils.INSTANCE.setBottomMargin(webView, isBottomNavHidden && isLayoutReady ? DensityUtils.dpToPx(20.0f) + ScreenUtils2.getStatusBarHeight() : 0);
                } else {
                    LayoutUtils.INSTANCE.setBottomMargin(bottomMenuView, ScreenUtils2.getStatusBarHeight() + DensityUtils.dpToPx(20.0f));
                    LayoutUtils.INSTANCE.setBottomMargin(webView, 0);
                }
            } else {
                LayoutUtils.INSTANCE.setTopMargin(navigationBarLayout, ScreenUtils2.getStatusBarHeight());
                LayoutUtils.INSTANCE.setBottomMargin(bottomMenuView, ScreenUtils2.getStatusBarHeight() + DensityUtils.dpToPx(20.0f));
                LayoutUtils.INSTANCE.setBottomMargin(webView, 0);
            }
        } else {
            // Outside the pad layout the navigation bar sits at the top, with no status-bar
            // margin.
            LayoutUtils.INSTANCE.setTopMargin(navigationBarLayout, 0);
            if (DisplayUtils.isSplitScreen(activity)) {
                final boolean isBottomNavHidden = parentHost != null && !parentHost.isStandalone();
                LayoutUtils.INSTANCE.setBottomMargin(bottomMenuView, DensityUtils.dpToPx(20.0f) +
                        (isBottomNavHidden ? ResourceUtils.getDimenPx(R.dimen.main_bottom_height) : 0));
                LayoutUtils.INSTANCE.setBottomMargin(webView, isBottomNavHidden ? ResourceUtils.getDimenPx(R.dimen.main_bottom_height) : 0);
            } else {
                LayoutUtils.INSTANCE.setBottomMargin(bottomMenuView, DensityUtils.dpToPx(20.0f));
                LayoutUtils.INSTANCE.setBottomMargin(webView, 0);
            }
        }
        // The first call only marks the layout ready; web margins are injected from the second
        // call on, and also from onPageFinished.
        if (isLayoutReady) {
            scheduleWebPaddingUpdate();
        } else {
            isLayoutReady = true;
        }
    }

    private void updateContentWidth() {
        if (activity == null) return;

        // In full screen or outside split screen the content takes the whole screen width.
        if (ScreenUtils.isFullScreen(activity) || !DisplayUtils.isSplitScreen(activity)) {
            LayoutUtils.INSTANCE.setContentWidth(rootView, ActivityUtils.getScreenWidth(activity));
            return;
        }

        if (DisplayUtils.isSplitScreen(activity)) {
            updateLayoutInsets();
            int size;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                size = ScreenSizeUtils.getPortraitSize();
            } else {
                size = ScreenSizeUtils.getLandscapeSize();
            }
            // A host that is not standalone shares the screen, so the content gets 60% of the base
            // size: a 1000 px base gives 600 px.
            if (parentHost != null && !parentHost.isStandalone()) {
                LayoutUtils.INSTANCE.setContentWidth(rootView, (int) (size * 0.6));
            } else {
                LayoutUtils.INSTANCE.setContentWidth(rootView, size);
            }
        }
    }

    private void scheduleWebPaddingUpdate() {
        // Posted so the status and navigation bar heights have been measured before they are
        // turned into CSS.
        navigationBarLayout.post(this::injectMarginStyle);
    }

    private void injectMarginStyle() {
        int WEB_TOP_OFFSET_DP = 12;

        navigationBarLayout.setBlurAlpha(1.0f);
        if (activity == null) {
            return;
        }

        if (statusBarLayout == null || navigationBarLayout == null) {
            return;
        }

        // A height of 0 means the bars are not laid out yet. The method then returns without
        // injecting and without hiding the loading view; a later call retries.
        int statusBarHeight = statusBarLayout.getHeight();
        if (statusBarHeight == 0) {
            return;
        }

        // Pixel heights are converted to dp and written as CSS px. For example, a 24 dp status bar
        // gives body margin-top 36px (24 plus the 12 dp offset), and the bottom margin equals the
        // navigation bar height in dp.
        int statusBarDp = DensityUtils.px2dp(activity, statusBarHeight);
        int webTopMarginDp = statusBarDp + WEB_TOP_OFFSET_DP;

        int navDp = DensityUtils.px2dp(activity, navigationBarLayout.getHeight());
        String js = "javascript:(function() { " + "var style = document.createElement('style');" + "style.innerHTML = 'body { margin-top: " + webTopMarginDp + "px;margin-bottom: " + navDp + "px;}';" + "document.head.appendChild(style);})();";

        if (webView != null) {
            webView.loadUrl(js);
            // The page is shown and the loading view hidden 300 ms later, giving the injected
            // style time to apply.
            webView.postDelayed(() -> showWebAfterLoad(), 300);
        }
    }

    private void showWebAfterLoad() {
        // The web view is made visible only if it is currently GONE; the loading view is hidden in
        // either case.
        if (webView != null && webView.getVisibility() == View.GONE) {
            webView.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    public void applyNavigationBlur(int pixel) {
        if (navigationBarLayout != null) {
            // Any positive scroll offset turns the bar blur on; 0 or less turns it off.
            navigationBarLayout.setBlurStatus(pixel > 0);
        }
    }

    public void resetNavigationBlur() {
        if (navigationBarLayout != null) {
            navigationBarLayout.setBlurStatus(false);
        }
    }

    protected boolean isNavigationBarBlurEnabled() {
        return true;
    }

    private class CardClickBridge {
        @JavascriptInterface
        public void onCardClick(String cardId) {
            AppLogger.debug(TAG, "cardId=" + cardId);
            int index = -1;
            try {
                cardId = cardId.replaceAll("card", "");
                index = Integer.parseInt(cardId);
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage());
            }
            if (index >= 0 && collectInfoList != null && index < collectInfoList.size()) {
                // A missing flag counts as not linked, so the detail opens from the bean in the
                // inspiration.
                boolean isLinked = index < linkedFlags.size() ? linkedFlags.get(index) : false;
                InspirationHtmlHelper.openCollectDetail(activity, collectInfoList.get(index), isLinked);
            }
        }
    }

    private CopyOnWriteArrayList<CollectInfoBean> buildCollectList() {
        // Clearing first keeps linkedFlags the same length as the list returned below.
        linkedFlags.clear();
        CopyOnWriteArrayList<CollectInfoBean> list = new CopyOnWriteArrayList<>();
        ArrayList<CollectInfoBean> collectInfoBeans = inspirationInfo.getCollections();
        if (collectInfoBeans == null || collectInfoBeans.size() == 0) {
            return list;
        }
        for (int i = 0; i < collectInfoBeans.size(); i++) {
            CollectInfoBean bean = collectInfoBeans.get(i);

            long dbId = bean.getDbId();
            // When the database still holds an item with this id, the stored row replaces the copy
            // from the inspiration, and its position is flagged as linked.
            CollectInfoBean collectInfoBean = CollectDataManager.get().getCollectById(dbId);
            boolean isLinked = collectInfoBean != null;
            if (isLinked) {
                bean = collectInfoBean;
            }
            // A missing image gets a generated URI, while the type icon path is recomputed for
            // every entry.
            if (TextUtils.isEmpty(bean.getImageUri())) {
                String imageUri = InspirationHtmlHelper.buildImageUri(bean, 1);
                bean.setImageUri(imageUri);
            }
            String dataTypeIconFilepath = InspirationHtmlHelper.buildIconPath(bean);
            bean.setDataTypeIconFilePath(dataTypeIconFilepath);
            list.add(bean);
            linkedFlags.add(isLinked);
        }
        return list;
    }

    private void addNote() {
        boolean isNoteInstalled = PackageUtils.isInstalled(activity, "com.android.notes");
        AppLogger.debug(TAG, "addNote isNoteInstalled:" + isNoteInstalled);
        // Without the notes app the user is sent to the app store page instead.
        if (!isNoteInstalled) {
            AppStoreUtils.openAppPage(activity);
            return;
        }
        if (inspirationInfo == null) {
            return;
        }
        AppLogger.debug(TAG, "addNote isAddNote:" + isAddingNote);
        if (isAddingNote) {
            return;
        }
        try {
            isAddingNote = true;
            // The flag is cleared when the callback arrives, whatever the result. On success the
            // inspiration JSON is saved and the toast is posted to the main thread.
            inspirationHelper.addToNote(isSuccess -> {
                isAddingNote = false;
                if (isSuccess) {
                    saveInspirationJson();
                    ThreadUtils.runOnMain(this::onNoteSaved);
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, "addNote e:" + e);
            // Any exception thrown while starting the save clears the flag, so the button works
            // again.
            isAddingNote = false;
        }
    }

    private void onNoteSaved() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppLogger.debug(TAG, "addNote Saved to Origin Notes!");
        ToastUtils.show(activity, activity.getResources().getString(R.string.inspiration_add_note_success_toast));
    }

    private void addCollection() {
        AppLogger.debug(TAG, "addCollection");
        // An empty path means the background load has not finished, so collectInfoList may not
        // exist yet.
        if (TextUtils.isEmpty(htmlFilePath)) {
            AppLogger.debug(TAG, "addCollection mInspirationHtmlFilePath is null");
            return;
        }
        ThreadUtils.runOnBackground(this::addCollectionTask);
    }

    private void addCollectionTask() {
        boolean isAddCollect = inspirationInfo.isAddCollect();
        AppLogger.debug(TAG, "addCollection isAddCollect:" + isAddCollect);
        CollectInfoBean collectInfoBean = CollectDataManager.get().getCollectById(inspirationInfo.getCollectDbId());
        // It counts as already collected only if the flag is set and the collect row still exists;
        // if the row was deleted, the item is inserted again.
        if (isAddCollect && collectInfoBean != null) {
            ThreadUtils.runOnMain(this::onAlreadyCollected);
            return;
        }
        // Set before inserting; insertCollect resets it to false when the file cannot be written.
        inspirationInfo.setAddCollect(true);
        boolean isSucc = insertCollect();
        if (!isSucc) {
            return;
        }
        ThreadUtils.runOnMain(this::onCollectSuccess);
    }

    private void onAlreadyCollected() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.show(activity, getResources().getString(R.string.inspiration_is_add_collect_toast));
    }

    private void onCollectSuccess() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppLogger.debug(TAG, "addCollection Inspiration favorited!");
        if (parentHost != null) {
            parentHost.closeHostPanel();
        }
        ToastUtils.show(activity, getResources().getString(R.string.inspiration_collected_tips));
    }

    @SuppressLint("WrongConstant")
    private boolean insertCollect() {
        AppLogger.debug(TAG, "insertCollectSqt");
        // The new collect item holds the whole inspiration: its items go in as JSON, and the
        // rendered page goes into a file.
        CollectInfoBean collectInfoBean = CollectInfoBean.create(1);
        collectInfoBean.setTitle(inspirationInfo.getTitle());
        collectInfoBean.setPackageName("origin_inspiration_from");
        ArrayList<CollectInfoBean> collectInfoBeans = inspirationInfo.getCollections();
        if (collectInfoBeans != null && collectInfoBeans.size() > 0) {
            AppLogger.debug(TAG, "insertCollectSqt collectInfoBeans");
            ArrayList<CollectInfoBean> inspirationCollectInfoBeans = new ArrayList<>();
            for (int i = 0; i < collectInfoBeans.size(); i++) {
                CollectInfoBean item = collectInfoBeans.get(i);
                CollectInfoBean newCollectInfoBean = null;
                // Each non-null item is copied into a fresh bean with only the listed fields, plus
                // an app label looked up from its package name; null items are dropped.
                if (item != null) {
                    newCollectInfoBean = new CollectInfoBean();
                    newCollectInfoBean.setClassification(item.getClassification());
                    newCollectInfoBean.setCreateTimeDes(item.getCreateTimeDes());
                    newCollectInfoBean.setDbId(item.getDbId());
                    newCollectInfoBean.setUuid(item.getUuid());
                    newCollectInfoBean.setUrl(item.getUrl());
                    newCollectInfoBean.setOriginUrl(item.getOriginUrl());
                    newCollectInfoBean.setTitle(item.getTitle());
                    newCollectInfoBean.setPackageName(item.getPackageName());
                    String label = PackageUtils.getAppLabel(AppContext.getContext(), item.getPackageName());
                    newCollectInfoBean.setPackageLabel(label);
                    newCollectInfoBean.setImageUri(item.getImageUri());
                    inspirationCollectInfoBeans.add(newCollectInfoBean);
                }
            }
            String collectJson = JsonUtils.toJson(inspirationCollectInfoBeans);
            collectInfoBean.setInspirationJson(collectJson);
            // The package label is set only when the inspiration has at least one item.
            collectInfoBean.setPackageLabel(ResourceUtils.getString(R.string.launch_inspiration_title));
        }
        InspirationHtmlHelper.Builder builder = new InspirationHtmlHelper.Builder();
        // Rendered with night mode off, so the stored file looks the same whatever the current
        // theme.
        String html = builder.setInspiration(inspirationBean).setCollections(collectInfoList).setNightMode(false).build().toHtml();
        String dirPath = FileUtils.getAppFileDir(AppContext.get(), CollectConstant.getTypeName(1));
        String fileName = RequestIdUtils.generateId();
        // The file name is a newly generated id inside the app folder for this collect type. The
        // stored URL keeps this path, while the write goes to the path that CallerVerifier
        // returns.
        String inspirationHtmlFilePath = dirPath + File.separator + fileName;
        collectInfoBean.setUrl(inspirationHtmlFilePath);
        String realPath = CallerVerifier.getValidFilePath(inspirationHtmlFilePath);
        boolean save = FileUtils.writeString(new File(realPath), html);
        AppLogger.debug(TAG, "insertCollectSqt save:" + save);
        if (save) {
            // The database row is saved only after the HTML file was written.
            CollectDataManager.get().saveCollect(collectInfoBean);
            inspirationInfo.setAddCollect(true);
            // The add time is set only when it is still 0, so the first collection time is kept.
            if (inspirationInfo.getAddTime() == 0) {
                inspirationInfo.setAddTime(System.currentTimeMillis());
            }
            // The id is read after saveCollect returns; addCollectionTask later uses it to check
            // whether the row still exists.
            inspirationInfo.setCollectDbId(collectInfoBean.getDbId());
            saveInspirationJson();
        } else {
            inspirationInfo.setAddCollect(false);
        }
        return save;
    }

    private void saveInspirationJson() {
        // Writes the updated inspiration state back into the collect row that this screen was
        // opened with.
        String inspirationJson = JsonUtils.toJson(inspirationInfo);
        collectInfo.setInspirationJson(inspirationJson);
        InspirationRepository.getInstance().updateCollect(collectInfo);
    }

    private void showSaveConfirmDialog(boolean isFirstBack) {
        AppLogger.debug(TAG, "saveConfirmDialog isFirstBack:" + isFirstBack);
        if (isFirstBack) {
            // An inspiration already saved to notes or collected needs no prompt, so the screen
            // closes without clearing the first-back flag.
            if (inspirationInfo == null || inspirationInfo.isAddNote() || inspirationInfo.isAddCollect()) {
                finishActivity();
                return;
            }
            // Clearing the flag means this dialog is shown at most once; later back presses finish
            // directly.
            ThreadUtils.runOnBackground(InspirationDetailFragment::saveFirstBackFlag);

            // The dialog is built once and reused; only its title is refreshed on each show.
            if (confirmDialog == null) {
                f_2 builder = new f_2(getContext(), -4);

                // The note button is offered only when isNoteAddAvailable allows it; the
                // collection and cancel buttons are always added.
                if (isNoteAddAvailable()) {
                    builder.v(R.string.save_note, this::onSaveNoteClick);
                }

                builder.q(R.string.add_collection, this::onAddCollectionClick);

                int cancelTextRes;
                // A standalone screen labels the cancel button as exit; inside a non-standalone
                // host it is a plain cancel.
                if (parentHost == null || parentHost.isStandalone()) {
                    cancelTextRes = R.string.network_tip_exit;
                } else {
                    cancelTextRes = R.string.cancel_text;
                }
                builder.p(getString(cancelTextRes), this::onExitClick);

                confirmDialog = builder.a();
            }

            long exposureTime = inspirationInfo.getExposureTime();
            AppLogger.debug(TAG, "saveConfirmDialog exposureTime:" + exposureTime);
            long currentTime = System.currentTimeMillis();
            AppLogger.debug(TAG, "saveConfirmDialog currentTime:" + currentTime);
            long delta = currentTime - exposureTime;
            // seven days, in seconds
            long validDuration = 604800L;
            // The remaining days are the seven-day window minus the time since exposure, in whole
            // days, plus one. For example, 2 days after exposure: delta/1000 = 172800, 604800 -
            // 172800 = 432000, / 86400 = 5, + 1 = 6.
            int daysLeft = (int) ((validDuration - (delta / 1000)) / (24 * 3600)) + 1;
            confirmDialog.setTitle(AppContext.getContext().getResources().
                    getQuantityString(R.plurals.inspiration_surplus_day_tips, daysLeft, daysLeft));
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
                // On a pad in split screen the host's bottom bar is hidden while the dialog is up.
                updateBottomBarVisibility();
            }
        } else {
            finishActivity();
        }
    }

    private void onSaveNoteClick(DialogInterface dialog, int which) {
        addNote();
        // Only a standalone screen closes after the action; inside a host the fragment stays.
        if (parentHost == null || parentHost.isStandalone()) {
            finishActivity();
        }
    }

    private void onAddCollectionClick(DialogInterface dialog, int which) {
        addCollection();
        if (parentHost == null || parentHost.isStandalone()) {
            finishActivity();
        }
    }

    private void onExitClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (parentHost == null || parentHost.isStandalone()) {
            finishActivity();
        }
    }

    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    private static void saveFirstBackFlag() {
        // Static so it can be run on a background thread through a method reference without
        // holding the fragment.
        PrefsBridge.getInstance().putBoolean2(KEY_IS_FIRST_BACK, false);
    }

    private void checkFirstBackFlag() {
        // Defaults to true, so the dialog is offered until saveFirstBackFlag has run once.
        boolean isFirstBack = PrefsBridge.getInstance().getBoolean2(KEY_IS_FIRST_BACK, true);
        ThreadUtils.runOnMain(() -> onFirstBackCheck(isFirstBack));
    }

    private void onFirstBackCheck(boolean isFirstBack) {
        showSaveConfirmDialog(isFirstBack);
    }

    private void updateBottomBarVisibility() {
        if (parentHost != null && DisplayUtils.isPad() && DisplayUtils.isSplitScreen(activity)) {
            parentHost.setBottomBarVisible(false);
        }
    }

    private void hideLoading() {
        if (loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    private boolean isNoteAddAvailable() {
        boolean isNoteInstalled = PackageUtils.isInstalled(activity, "com.android.notes");
        AppLogger.debug(TAG, "judgeAddNoteBtnVisibility isNoteInstalled:" + isNoteInstalled);
        // With the app installed, notes can be added only from version code 146100 up. Without it,
        // the method returns true so the button stays and addNote sends the user to the store.
        if (isNoteInstalled) {
            long noteVersion = PackageUtils.getVersionCode("com.android.notes");
            AppLogger.debug(TAG, "judgeAddNoteBtnVisibility note noteVersion:" + noteVersion);
            return noteVersion >= 146100L;
        }
        return true;
    }

    public static InspirationDetailFragment newInstance(CollectInfoBean collectInfoBean, boolean isSplit) {
        InspirationDetailFragment fragment = new InspirationDetailFragment();
        Bundle bundle = new Bundle();
        // These keys are read back in initData ("collect_info") and onCreate ("isSplit").
        bundle.putSerializable("collect_info", collectInfoBean);
        bundle.putBoolean("isSplit", isSplit);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setHost(FragmentHost host) {
        this.parentHost = host;
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }

    @Override
    protected boolean interceptBackPress() {
        // Back is intercepted for the dialog only while the first-back flag is set and the
        // inspiration is neither in notes nor collected.
        if (PrefsBridge.getInstance().getBoolean2(KEY_IS_FIRST_BACK, true)) {
            if (inspirationInfo != null && !inspirationInfo.isAddNote() && !inspirationInfo.isAddCollect()) {
                checkExitConfirm();
                return true;
            }
        }
        if (activity != null) {
            // With no dialog to show, split mode sends the task to the background instead of
            // finishing. The back press is consumed either way.
            if (isSplit) {
                activity.moveTaskToBack(true);
            } else {
                finishActivity();
            }
        }
        return true;
    }

    /**
     * Same check as interceptBackPress, for a caller that handles back itself: it returns false
     * when no dialog is shown, leaving the back action to the caller.
     */
    public boolean shouldInterceptBack() {
        if (PrefsBridge.getInstance().getBoolean2(KEY_IS_FIRST_BACK, true)) {
            if (inspirationInfo != null && !inspirationInfo.isAddNote() && !inspirationInfo.isAddCollect()) {
                checkExitConfirm();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSplit = getArguments().getBoolean("isSplit", false);
        }
    }

    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.Callback() {
        @Override
        public void onVivoFreeformAdded(boolean isFreeform, int taskId) {
            AppLogger.info(TAG, "onVivoFreeformAdded:" + isFreeform);
            // Freeform changes are reported for any task, so only the one matching this activity's
            // task id changes the layout.
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                updateLayoutInsets();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isFreeform, int taskId) {
            AppLogger.info(TAG, "onVivoFreeformRemoved:" + isFreeform);
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                updateLayoutInsets();
            }
        }
    });

    private ScreenModeManager.ScreenModeListener screenModeListener = new ScreenModeManager.ScreenModeListener() {
        @Override
        public void onScreenModeChanged(int mode) {
            // A repeated notice of the same mode is ignored. The new mode is stored only after the
            // layout has been updated.
            if (displayMode == mode) {
                return;
            }
            // A freeform window never counts as compact; otherwise mode 1 does.
            if (ScreenUtils.isFreeform(getActivity())) {
                isCompactMode = false;
            } else {
                isCompactMode = mode == 1;
            }
            updateLayoutInsets();
            displayMode = mode;
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DisplayUtils.isPad()) {
            // Posted so the width is recomputed after the new configuration has been applied to
            // the views.
            rootView.post(this::updateContentWidth);
        }
    }

    private void applyLandscapeWidth(int baseSize) {
        if (rootView != null) {
            // Uses 60% of the base size, the same share updateContentWidth gives in a
            // non-standalone host.
            LayoutUtils.INSTANCE.setContentWidth(rootView, (int) (baseSize * 0.6));
        }
    }

    public void scheduleLandscapeWidth() {
        if (rootView != null) {
            int basePx;
            int orientation = this.activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                basePx = ScreenSizeUtils.getPortraitSize();
            } else {
                basePx = ScreenSizeUtils.getLandscapeSize();
            }
            // The base size is read now, for the orientation at call time, and applied 350 ms
            // later if the root view still exists.
            rootView.postDelayed(() -> applyLandscapeWidth(basePx), 350L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, because the notes app may have been removed or changed while the
        // screen was paused.
        if (!isNoteAddAvailable()) {
            bottomMenuView.getListMenu().remove(noteMenuItem);
            bottomMenuView.refreshMenus();
        }
        // Margins are recomputed on each resume, since the window state may have changed while
        // paused.
        updateLayoutInsets();
    }

    @Override
    public void onDestroyView() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (inspirationHelper != null) {
            inspirationHelper.release();
            inspirationHelper = null;
        }

        // The web view is released before the blur controller stops and the listeners are removed;
        // the controller was created with this view.
        releaseWebView();

        if (blurController != null) {
            blurController.stop();
        }

        FreeformObserverRegistry.unregister(freeformListener);
        ScreenModeManager.getInstance().removeListener(screenModeListener);

        if (rootView != null) {
            rootView.setOnApplyWindowInsetsListener(null);
        }

        super.onDestroyView();
    }

    public void releaseWebView() {
        if (webView != null) {
            // Loading is stopped and the bridge and client are removed first, so page script and
            // page callbacks can no longer reach the fragment. Blank content is loaded before
            // destroy.
            webView.stopLoading();
            webView.removeJavascriptInterface("Android");
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.loadData("<a></a>","text/html","utf-8");
            webView.destroy();
            // Clearing the field makes later posted tasks, such as loadHtmlPage and
            // showWebAfterLoad, skip the released view.
            webView = null;
        }
    }
}
