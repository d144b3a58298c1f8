/*
 * Base activity for keyword search screens, generic over the result type T held in searchResults.
 * onCreate builds the search bar and focuses a placeholder EditText so the keyboard opens early.
 * It then runs the onPreSearchInit and onSearchInit hooks. Finally it either slides the search
 * container down 74dp while fading the page in, or, when system animations are off, shows the
 * keyboard on the real field after 300 ms. Every text change is routed to onQuerySubmit, one of
 * several empty hooks for subclasses. resultRecyclerView and searchHistoryView are not assigned in
 * this class, and showStatus returns early while either of them or blankView is null. Cancel and
 * back share one exit animation that finishes the activity when it ends.
 */
package com.vivo.favorite.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import scroll.BlurScrollHelper;
import scrollcallback.ScrollListener;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.searchhistory.VSearchHistoryView;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.KeyboardVisibilityUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;

import java.util.ArrayList;

/**
 * 搜索界面Activity
 * 子类需要继承KeywordSearchActivity
 */
public class KeywordSearchActivity<T> extends BaseActivity {
    private static final String TAG = "KeywordSearchActivity";
    /**
     * 主要组件
     */
    //搜索框
    protected VSearchView searchView;
    //搜索输入框
    protected EditText searchEdit;
    //搜索关键字 
    protected String searchQuery;
    //搜索模式
    protected int searchMode;
    //搜索历史Tag
    protected ArrayList<String> historyTags; 
    /**
     * showStatus(-1) uses its emptiness to choose between the blank view and the history tags.
     */
    protected ArrayList<T> searchResults;

    protected VRecyclerView resultRecyclerView;
    protected VSearchHistoryView searchHistoryView;
    private SpringScrollLayout scrollLayout;

    /**
     * 辅助组件
     */
    //空白布局
    private VBlankView blankView;
    private String searchEmptyText;
    private String emptyText;
    /**
     * Set to true each time the keyboard is shown.
     */
    protected boolean resultsVisible = true;
    //搜索框容器 VBlurLinearLayout用于模糊效果
    protected VBlurLinearLayout searchParent;
    protected BlurNavigationBarLayout navBarLayout;

    /**
     * Created at most once, in refreshBlurAndPadding, and only when BlurUtils.isSupported(); every
     * user null-checks it, so without blur support setBlurVisible and refreshBlurHelper do
     * nothing.
     */
    private BlurScrollHelper blurHelper;
    protected boolean isLargeScreen = false;
    /**
     * Becomes non-null when the exit starts; animateExit checks it, so repeated cancel or back
     * presses never start a second exit animation.
     */
    private ValueAnimator exitAnimator;
    /**
     * Set at the end of onCreate and cleared after the first onResume, so onFirstResume runs once
     * per activity instance.
     */
    private boolean pendingFirstResume;

    /**
     * Maps a scroll percentage to the material alpha of the search container, unless a search is
     * active, and of the nav bar.
     */
    private final ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollTopCalculated(float percent) {
            LogUtils.d(TAG, "onScrollTopCalculated: " + percent);
            // Skipped when searchParent is null or while searchView.isInSearch() is true.
            if (searchParent != null && !searchView.isInSearch()) {
                VBlurUtils.setMaterialAlpha(searchParent, percent);
            }
        }

        @Override
        public void onScrollChanged(float percent) {
            VBlurUtils.setMaterialAlpha(navBarLayout, percent);
        }
    };

    /**
     * onFreeformChanged runs only when freeform is supported and active and the event's taskId
     * matches this activity's task; the nav bar is refreshed on every event regardless, with true
     * on add and false on remove.
     */
    private final FreeformStateObserver freeformObserver = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isFreeForm, int taskId) {
            LogUtils.i(TAG, "onVivoFreeformAdded:" + isFreeForm);
            if (DeviceUtils3.isFreeformSupported() && DeviceUtils3.isFreeformActive(getApplicationContext())
                    && (getTaskId() == taskId)) {
                onFreeformChanged();
            }
            if (navBarLayout != null) {
                navBarLayout.refreshNavLayoutWithFlag(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isFreeForm, int taskId) {
            LogUtils.i(TAG, "onVivoFreeformRemoved:" + isFreeForm);
            if (DeviceUtils3.isFreeformSupported() && DeviceUtils3.isFreeformActive(getApplicationContext())
                    && (getTaskId() == taskId)) {
                onFreeformChanged();
            }
            if (navBarLayout != null) {
                navBarLayout.refreshNavLayoutWithFlag(false);
            }
        }
    });

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreenDisplay();
        super.onCreate(savedInstanceState);
        // The layout returned by getLayoutId must contain every id looked up below, such as
        // fake_edit_text, sv_search, search_parent, blur_navigation_layout, spring_scroll_layout
        // and cl_keyword_search.
        setContentView(getLayoutId());
        isLargeScreen = BlurUtils.isSupported();
        searchMode = ConfigManager.getInstance().getSearchMode();
        // A placeholder field takes focus immediately so the soft keyboard is requested at once;
        // it hides itself as soon as it loses focus.
        EditText fakeEditText = findViewById(R.id.fake_edit_text);
        fakeEditText.setVisibility(View.VISIBLE);
        showKeyboard(fakeEditText);
        fakeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                fakeEditText.setVisibility(View.GONE);
            }
        });
        setSystemBarsColor();
        // initSearchView must come first: it assigns searchEdit and searchParent, which the hooks
        // and the animation branch below read.
        initSearchView();
        onPreSearchInit();
        onSearchInit();
        pendingFirstResume = true;
        // Falls back to 1 when the setting is absent; a value of 0 means animations are switched
        // off system-wide.
        float scale = Settings.Global.getFloat(getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        LogUtils.d(TAG, "onCreate: durationScale = " + scale);
        // With animations off, the slide and fade are skipped and the keyboard is shown on
        // searchEdit after a 300 ms delay.
        if (scale == 0f) {
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(searchEdit);
                }
            }, 300);
        } else {
            // The entry slides searchParent from 74dp above its laid-out top margin back down to
            // it. For example, topMargin 100 px with dp2px(74) = 222 px animates from -122 to 100,
            // while the page fades from 0 to 1.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchParent.getLayoutParams();
            animateTopMargin(false,
                    lp.topMargin - DensityUtils.dp2px(74),
                    lp.topMargin
            );
            animateAlpha(findViewById(R.id.cl_keyword_search), 0f, 1f);
        }
        FreeformObserverRegistry.register(freeformObserver);
        View keywordRoot = findViewById(R.id.cl_keyword_search);
        if (keywordRoot != null) {
            keywordRoot.setOnClickListener(v -> onContainerClick());
        }
        // Lets content lay out behind the status bar while keeping the layout insets stable.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        searchParent.u(true);
        refreshBlurAndPadding();
        ViewUtils.applyDistance(resultRecyclerView,
                com.vivo.favorite.base.utils.DensityUtils.dp2px(this, 150));
    }

    protected int getLayoutId() {
        return R.layout.activity_keyword_search;
    }

    /**
     * Can be called repeatedly: the helper is built only once, and every call then refreshes it
     * and re-measures the list padding; it is reached from onCreate, refreshLayoutParams and
     * refreshNavBarHeight.
     */
    private void refreshBlurAndPadding() {
        if (BlurUtils.isSupported() && blurHelper == null) {
            blurHelper = new BlurScrollHelper();
            // The 12dp and 20dp passed here match the top and bottom extras that updateListPadding
            // adds.
            blurHelper.init(scrollLayout, resultRecyclerView,
                    searchParent, navBarLayout, null,
                    DensityUtils.dp2px(12), DensityUtils.dp2px(20));
        }
        refreshBlurHelper();
        updateListPadding();
    }

    private void initSearchView() {
        scrollLayout = findViewById(R.id.spring_scroll_layout);
        searchView = findViewById(R.id.sv_search);
        // Only the top padding changes, to 50dp; the other three sides keep their current values.
        searchView.setPadding(
                searchView.getPaddingLeft(),
                DensityUtils.dp2px(50),
                searchView.getPaddingRight(),
                searchView.getPaddingBottom());
        searchParent = findViewById(R.id.search_parent);
        navBarLayout = findViewById(R.id.blur_navigation_layout);
        navBarLayout.post(() -> navBarLayout.setBackgroundColorResId(R.color.page_bg_color));
        searchParent.setBlurEnabled(true);
        searchParent.setMaterial(2);

        ScreenUtils2.applyBlurLayout(searchParent);

        searchView.setBlurEnable(false);
        // Without blur the bar gets the opaque page color; with blur it stays transparent over the
        // blurred searchParent.
        if (!BlurUtils.isSupported()) {
            searchView.setBackgroundColorResId(R.color.page_bg_color);
        } else {
            searchView.setBackgroundColorResId(R.color.transparent);
        }
        if (VNightModeUtils.isNightMode(this)) {
            searchView.setSearchContentLineColor(ResourceUtils.getColor(R.color.white_15));
        } else {
            searchView.setSearchContentLineColor(ResourceUtils.getColor(R.color.black_5));
        }
        searchView.setSearchList(new View(this));
        // enterSearch is posted to the next animation frame instead of being called during setup.
        searchView.postOnAnimation(searchView::enterSearch);
        searchView.setSearchHint(ResourceUtils.getString(R.string.favourite_collect_search_hint_tip));
        searchView.setRightButtonText(ResourceUtils.getString(R.string.cancel_text));
        searchEdit = searchView.getSearchEdit();
        searchEdit.setSoundEffectsEnabled(false);
        // A synthetic tap on the real field; sound effects are switched off just above, so this
        // tap makes no click sound.
        simulateClick(searchEdit);
        searchView.setSearchListener(new VSearchView.SearchListener() {
            @Override
            public void onSearchAnimating(boolean empty) {

            }

            @Override
            public boolean processSearchClick() {
                return true;
            }

            @Override
            public void onSearchSettled(boolean isChecked) {

            }

            @Override
            public void onSearchTextChanged(String query) {
                // Every text change, not only an explicit submit, reaches onQuerySubmit, so
                // subclasses search while the user types.
                KeywordSearchActivity.this.onQuerySubmit(query);
                LogUtils.d(TAG, "onQueryTextSubmit: " + query);
            }
        });
        searchView.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit animation starts before the onCancelClicked hook, so the hook runs
                // while the activity is still animating out.
                animateExit();
                onCancelClicked();
            }
        });

        KeyboardVisibilityUtils.addKeyboardListener(this, new KeyboardVisibilityUtils.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // Height 0 makes refreshBlankView center the blank view over the full screen
                // height.
                refreshBlankView(0);
                clearSearchFocus();
            }

            @Override
            public void onKeyboardShown(int height) {
                resultsVisible = true;
                // The blank view is resized to the space left above the keyboard.
                refreshBlankView(height);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FreeformObserverRegistry.unregister(freeformObserver);
        // Detaches the adapter and child views and nulls the field; the posted runnable in
        // updateListPadding checks for that null.
        releaseResultRecyclerView();
    }

    private void releaseResultRecyclerView() {
        if (resultRecyclerView != null) {
            resultRecyclerView.setAdapter(null);
            resultRecyclerView.removeAllViews();
            resultRecyclerView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingFirstResume) {
            onFirstResume();
            pendingFirstResume = false;
        }
        // The last query is re-run on every resume when it is non-empty; searchQuery is only read
        // in this class, never assigned.
        if (!TextUtils.isEmpty(searchQuery)) {
            onQuerySubmit(searchQuery);
        }
        if (navBarLayout != null) {
            navBarLayout.refreshNavLayoutWithFlag(false);
        }

        refreshStatusBarIconColor();
    }

    private void setSystemBarsColor() {
        Window window = ScreenUtils2.getActivityWindow(this);
        if (window != null) {
            window.setStatusBarColor(getColor(R.color.page_bg_color));
            window.setNavigationBarColor(getColor(R.color.page_bg_color));
            ScreenUtils2.setWindowStyle(window, 0);
        }
    }

    protected void setNavBarHighlight(boolean highlight) {
        Window window = getWindow();
        if (window != null) {
            // A false highlight uses plain white, not the page_bg_color that setSystemBarsColor
            // applies.
            window.setNavigationBarColor(highlight ? getColor(R.color.favorite_keyword_background) : Color.WHITE);
        }
    }

    @Override
    public void onBackPressed() {
        // In history delete mode, back only leaves delete mode and keeps the screen open.
        if (searchHistoryView != null && searchHistoryView.isDeleteMode()) {
            searchHistoryView.setDeleteAllModes(false);
            return;
        }
        super.onBackPressed();
        // animateExit still runs after the base back handling.
        animateExit();
    }

    /**
     * 动画退出
     */
    private void animateExit() {
        try {
            if (exitAnimator == null) {
                hideKeyboard(searchEdit);
                // The page fades from 1 to 0 over 200 ms while the search bar slides up 74dp over
                // 500 ms; finish hangs on the longer margin animation, so both have completed by
                // then.
                ValueAnimator alphaAnimator = animateAlpha(findViewById(R.id.cl_keyword_search), 1f, 0f);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchParent.getLayoutParams();
                exitAnimator = animateTopMargin(true, lp.topMargin, lp.topMargin - DensityUtils.dp2px(74));
                exitAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            finish();
                            // Zero transition resources suppress the window animation, since the
                            // custom exit has already played; the listeners are then removed from
                            // both animators.
                            overridePendingTransition(0, 0);
                            alphaAnimator.removeAllListeners();
                            exitAnimator.removeAllListeners();
                        } catch (Exception e) {
                            LogUtils.e(TAG, "onAnimationEnd: Exception", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception is logged rather than thrown.
            LogUtils.e(TAG, "Exception", e);
        }
    }

    /**
     * 搜索框容器上边距动画
     */
    private ValueAnimator animateTopMargin(boolean isExit, int ...ints) {
        // The same layout params object is mutated on every frame, and setLayoutParams applies
        // each new value; the int values go straight to ValueAnimator.ofInt.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchParent.getLayoutParams();
        ValueAnimator investAnimator = ValueAnimator.ofInt(ints);
        investAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                lp.topMargin = (int) animation.getAnimatedValue();
                searchParent.setLayoutParams(lp);
            }
        });
        investAnimator.setDuration(500);
        investAnimator.setInterpolator(new PathInterpolator(0.20f, 0.15f, 0.0f, 1.0f));
        investAnimator.start();
        investAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isExit) {
                    searchParent.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        return investAnimator;
    }

    private ValueAnimator animateAlpha(View view, float ...alpha) {
        // Starts immediately and is returned, so the caller can remove its listeners later.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha);
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        alphaAnimator.start();
        return alphaAnimator;
    }

    /**
     * 初始化空白布局VBlankView
     */
    private void initBlankView() {
        // The icon depends on three inputs. An empty query gives the empty-state drawables,
        // otherwise the search-empty ones; night theme picks the night set; high contrast picks
        // the variant without the _50 suffix. The text comes from emptyText or searchEdit's
        // matching searchEmptyText.
        int drawableId;
        String tip;
        if (TextUtils.isEmpty(searchQuery)) {
            drawableId = DeviceUtils2.isNightTheme()
                    ? (DeviceUtils2.isHighContrast() ? R.drawable.anim_empty_night : R.drawable.anim_empty_night_50)
                    : (DeviceUtils2.isHighContrast() ? R.drawable.anim_empty_normal : R.drawable.anim_empty_normal_50);
            tip = emptyText;
        } else {
            drawableId = DeviceUtils2.isNightTheme()
                    ? (DeviceUtils2.isHighContrast() ? R.drawable.search_empty_night : R.drawable.search_empty_night_50)
                    : (DeviceUtils2.isHighContrast() ? R.drawable.search_empty_normal : R.drawable.search_empty_normal_50);
            tip = searchEmptyText;
        }

        blankView = new VBlankView.Builder(blankView).reset()
                .iconResId(drawableId)
                .blankText(tip).build();
    }

    /**
     * 刷新空白布局VBlankView
     */
    private void refreshBlankView(int height) {
        // Uses the same icon and text choice as initBlankView, then sizes the view. Nothing
        // happens if blankView or its layout params are null.
        int drawableId;
        String tip;
        if (TextUtils.isEmpty(searchQuery)) {
            drawableId = DeviceUtils2.isNightTheme()
                    ? (DeviceUtils2.isHighContrast() ? R.drawable.anim_empty_night : R.drawable.anim_empty_night_50)
                    : (DeviceUtils2.isHighContrast() ? R.drawable.anim_empty_normal : R.drawable.anim_empty_normal_50);
            tip = emptyText;
        } else {
            drawableId = DeviceUtils2.isNightTheme()
                    ? (DeviceUtils2.isHighContrast() ? R.drawable.search_empty_night : R.drawable.search_empty_night_50)
                    : (DeviceUtils2.isHighContrast() ? R.drawable.search_empty_normal : R.drawable.search_empty_normal_50);
            tip = searchEmptyText;
        }

        if (blankView != null) {
            VBlankView.Builder b = new VBlankView.Builder(blankView).reset()
                    .iconResId(drawableId)
                    .blankText(tip);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) blankView.getLayoutParams();
            if (layoutParams != null) {
                // Height 0 means the keyboard is hidden: the view is centered vertically over the
                // full screen height.
                if (height == 0) {
                    blankView = b.pageCenterVertical(true).build();
                    layoutParams.height = ScreenUtils2.getScreenHeight(this);
                } else {
                    blankView = b.build();
                    layoutParams.height = computeContentHeight(height);
                }
                blankView.setLayoutParams(layoutParams);
            }
        }
    }

    private int computeContentHeight(int keyboardHeight) {
        // For example, a 2400 px screen minus a 900 px keyboard, a 100 px status bar and no
        // virtual navigation bar leaves 1400 px.
        return ScreenUtils2.getScreenHeight(this)
                - keyboardHeight
                - ScreenUtils2.getStatusBarHeight()
                - NavBarUtils.getVirtualKeyNavBarHeight(this);
    }

    private void clearSearchFocus() {
        searchView.clearFocus();
    }

    public void setSearchEmptyText(String text) {
        // Read the next time the blank view is built or refreshed.
        searchEmptyText = text;
    }

    public void setEmptyText(String text) {
        emptyText = text;
    }

    protected void onSearchInit() {

    }

    protected void onPreSearchInit() {

    }

    protected void onFirstResume() {

    }

    protected void onQuerySubmit(String query) {

    }

    protected void onFreeformChanged() {

    }

    protected void onContainerClick() {

    }

    protected void hideKeyboard(EditText searchEdit) {
        if (searchEdit == null) {
            return;
        }
        searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(EditText fakeEditText) {
        if (fakeEditText == null) {
            return;
        }
        fakeEditText.setFocusable(true);
        fakeEditText.setFocusableInTouchMode(true);
        fakeEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(fakeEditText, 0);
        }
    }

    /**
     * onStatusUpdate always runs first, even when the views are missing. Status -1 shows the blank
     * view if searchResults is null or empty, and otherwise shows the history tags and leaves
     * delete mode. Status 0 shows only the blank view. Status 1 hides the blank view and then
     * swaps history for results. Any other value only rebuilds the blank view.
     */
    protected void showStatus(int status) {
        LogUtils.v(TAG, "status = " + status);
        onStatusUpdate();
        if (resultRecyclerView == null || searchHistoryView == null || blankView == null) {
            return;
        }

        initBlankView();

         if (status == -1) {
            if (searchResults == null || searchResults.isEmpty()) {
                resultRecyclerView.setVisibility(View.GONE);
                blankView.showWithAnimation();
                searchHistoryView.setVisibility(View.GONE);
            } else {
                resultRecyclerView.setVisibility(View.GONE);
                blankView.setVisibility(View.GONE);
                searchHistoryView.setTags(historyTags);
                searchHistoryView.setVisibility(View.VISIBLE);
                searchHistoryView.invalidate();
                if(searchHistoryView.isDeleteMode()) {
                    searchHistoryView.setDeleteAllModes(false);
                }
            }
        } else if (status == 0) {
            resultRecyclerView.setVisibility(View.GONE);
            blankView.showWithAnimation();
            searchHistoryView.setVisibility(View.GONE);
        } else if (status == 1) {
            blankView.setVisibility(View.GONE);
            // Posted, so hiding history and showing results happen together in one later message
            // rather than immediately.
            searchHistoryView.post(() -> {
                searchHistoryView.setVisibility(View.GONE);
                resultRecyclerView.setVisibility(View.VISIBLE);
            });
        }
    }

    public void onStatusUpdate() {

    }

    protected void showNoResult() {
        // Assigns blankView from the layout, which makes it available to showStatus and
        // refreshBlankView.
        blankView = findViewById(R.id.no_result_blank);
        blankView.setVisibility(View.VISIBLE);
    }

    public void onCancelClicked() {

    }

    public void refreshLayoutParams() {
        refreshBlurAndPadding();
    }

    @Override
    protected void refreshNavBarHeight() {
        super.refreshNavBarHeight();
        refreshBlurAndPadding();
    }


    protected void setBlurVisible(boolean visible) {
        if (blurHelper != null) {
            blurHelper.setVisible(visible);
        }
    }

    protected void refreshBlurHelper() {
        if (blurHelper != null) {
            blurHelper.refresh();
        }
    }

    public VBlurLinearLayout getSearchParent() {
        return searchParent;
    }

    public void simulateClick(View view) {
        // Dispatches DOWN then UP with the same timestamp at view-local point (5, 5), since
        // locations stays zero.
        long downTime = SystemClock.uptimeMillis();
        int[] locations = new int[2];
        view.dispatchTouchEvent(
                MotionEvent.obtain(downTime, downTime,
                        MotionEvent.ACTION_DOWN,
                        locations[0] + 5,
                        locations[1] + 5, 0));
        view.dispatchTouchEvent(
                MotionEvent.obtain(downTime, downTime,
                        MotionEvent.ACTION_UP,
                        locations[0] + 5,
                        locations[1] + 5, 0));
    }

    protected void updateListPadding() {
        // Posted so searchParent.getHeight() is read later, not during setup. The top padding is
        // that height plus 12dp, e.g. 180 px + 36 px at 3x = 216 px. The bottom padding is the nav
        // bar height plus 20dp.
        searchParent.post(new Runnable() {
            @Override
            public void run() {
                if (resultRecyclerView == null || searchParent == null) {
                    return;
                }
                resultRecyclerView.setPadding(resultRecyclerView.getPaddingLeft(),
                        searchParent.getHeight() + DensityUtils.dp2px(12),
                        resultRecyclerView.getPaddingRight(),
                        NavBarUtils.getNavBarHeightInternal(KeywordSearchActivity.this,
                                false, true)
                                + DensityUtils.dp2px(20));
            }
        });
    }
}
