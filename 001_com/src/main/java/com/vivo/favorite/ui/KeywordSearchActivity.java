/*
 * Runs a search screen over the user's favorites. Each change to the search text queries the data
 * access layer and fills a linear result list. With no keyword, a grid of labels is shown instead,
 * each with the number of favorites that carry it. Label counts come from loading every favorite
 * in pages of 500, then all labels, and counting on a worker thread before handing the list back
 * to the UI thread. The needReload flag is set in onCreate and by data-change bus events, and
 * onResume consumes it. Entry and exit slide the search bar and fade the content, and the exit
 * animation's end is what finishes the activity.
 */
package com.vivo.favorite.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.search.VSearchView;
import com.vivo.favorite.controller.keywordsearch.KeywordSearchAdapter;
import com.vivo.favorite.controller.keywordsearch.LabelSearchAdapter;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.utils.ClickUtils;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.FoldScreenLayoutUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.SoftKeyBoardListener;
import com.vivo.favorite.utils.TalkBackUtils;

import app.favorite.adapter.LabelItem;
import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;
import app.util.BezierUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.ErrorReporter;
import app.util.FavoriteLog;
import app.util.FontWeightUtil;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.ThemeUtils;
import request.HeavyWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;
import rx.Observer;

/**
 * The two recycler views take turns on screen: the keyword list while a non-empty keyword is set,
 * the label grid otherwise. Both read shared lists (favoriteList, labelList) that this class
 * clears and refills in place.
 */
public class KeywordSearchActivity extends Activity {
    private static final String TAG = "KeywordSearchActivity";
    private EditText searchEdit;
    private RecyclerView labelRecyclerView;
    private GridLayoutManager labelLayoutManager;
    private RecyclerView keywordRecyclerView;
    private KeywordSearchAdapter keywordAdapter;
    private LabelSearchAdapter labelAdapter;
    private RelativeLayout searchContainer;
    /**
     * Set in onCreate and by notifyDataChange, then cleared by onResume after it starts
     * loadAllFavorites, so label counts are rebuilt at most once per resume.
     */
    private boolean needReload = false;
    /**
     * Replaced with a fresh list at the start of each loadAllFavorites and only read by
     * buildLabelList to count label usage.
     */
    private List<FavoriteEntity> allFavorites;
    /**
     * The same instance is handed to KeywordSearchAdapter, so results are cleared and refilled in
     * place rather than swapped for a new list.
     */
    private List<FavoriteEntity> favoriteList;
    /**
     * Shared with LabelSearchAdapter and refilled only on the UI thread inside buildLabelList.
     */
    private List<LabelItem> labelList;
    private VSearchView searchView;
    /**
     * Last text passed to searchKeyword, including an empty string; onResume repeats the search
     * with it when it is not empty.
     */
    private String keyword;
    /**
     * While true, the next non-empty search records searchStartTime; the keyboard-shown callback
     * sets it back to true, so each keyboard session times from its first query.
     */
    private boolean firstSearch = true;
    /**
     * Stays 0 until the first non-empty search, and the keyboard-hidden callback skips the
     * duration report while it is 0.
     */
    private long searchStartTime;
    /**
     * Snapshot of keyword taken when the keyboard opens; the stay-duration report is sent only if
     * the trimmed text differs from it when the keyboard closes.
     */
    private String lastKeyword = "";
    private VBlankView searchEmptyView;
    /**
     * Built VBlankView shown by the label adapter when no label has any favorite; it is rebuilt by
     * updateLabelEmptyView when the keyboard height changes.
     */
    private VBlankView labelEmptyView;
    /**
     * Inflated layout that the VBlankView.Builder calls in initLabelEmptyView and
     * updateLabelEmptyView configure.
     */
    private VBlankView labelEmptyLayout;
    private View searchParent;
    /**
     * Holds the isFolded() value last acted on, so onConfigurationChanged redoes status bar,
     * toolbar margin and span count only when that value flips.
     */
    private boolean isWideScreen;
    /**
     * Non-null once an exit has started; exitActivity checks it so a second cancel tap or back
     * press does not start another exit animation.
     */
    private ValueAnimator exitAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword_search);
        initStatusBar();
        initSearchView();
        initLabelList();
        initKeywordList();
        needReload = true;
        isWideScreen = FeatureUtils.isFolded();
        RxBus.getInstance().register(this);
        // The system animator duration scale is read so that, with animations turned off (scale
        // 0), the slide-in is skipped and the keyboard is opened after a fixed 300 ms delay.
        float durationScale = Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        FavoriteLog.debug(TAG, "onCreate: durationScale = " + durationScale);
        if (durationScale == 0.0f) {
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(searchEdit);
                }
            }, 300);
        } else {
            // The search bar starts 74 dp above its layout position and animates its top margin
            // down to it; passing true makes the animation open the keyboard when it ends.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchParent.getLayoutParams();
            animateSearchBarTop(true, params.topMargin - DisplayUtils.dpToPx(74), params.topMargin);
            animateAlpha(findViewById(R.id.cl_keyword_search), 0, 1);
        }
        // Folded layouts get extra label list margins, and the keyword adapter is refreshed so its
        // rows bind against the new layout.
        if (FeatureUtils.isFolded()) {
            FoldScreenLayoutUtils.applyLabelListMargins(searchParent, labelRecyclerView);
            keywordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The bus registration from onCreate is undone here, and both recycler views are detached
        // and nulled; later asynchronous callbacks check those fields for null.
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        releaseRecyclerViews();
    }

    @Override
    protected void onResume() {
        // loadAllFavorites rebuilds only the label grid, so a stored non-empty keyword is searched
        // again as well to refresh the result list with current data.
        super.onResume();
        if (needReload) {
            loadAllFavorites();
            needReload = false;
        }
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword(keyword);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (FeatureUtils.isNavGestureEnabled() && !FeatureUtils.isFolded()) {
            // 开启 gesture 导航，支持手势显示，导航条高度变化
            setRecyclerBottomMargin(FeatureUtils.getVirtualKeyNavHeight());
        } else {
            // 其他不影响
            setRecyclerBottomMargin(0);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FavoriteLog.debug(TAG, "onConfigurationChanged");
        // Only foldable products compare the fold state with the remembered value. The margin
        // updates below run on every configuration change, followed by a keyword adapter refresh.
        if (PlatformUtils.isFoldableProduct()) {
            boolean isFolded = FeatureUtils.isFolded();
            if (isFolded != isWideScreen) {
                isWideScreen = isFolded;
                ResUtils.setStatusBarStyle(this);
                ResUtils.setToolBarMarginTop(searchParent);
                updateLabelSpan();
            }
        }
        if (FeatureUtils.isFolded()) {
            FoldScreenLayoutUtils.applyLabelListMargins(searchParent, labelRecyclerView);
        } else {
            FoldScreenLayoutUtils.resetMargins(searchParent);
            FoldScreenLayoutUtils.applyWideMargins(labelRecyclerView);
        }
        keywordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitActivity();
    }

    /**
     * Window setup: white status bar and a navigation bar tinted with the keyword background
     * color, which matches the label view shown on entry.
     */
    private void initStatusBar() {
        Window window = ResUtils.applyImmersiveStatusBar(this);
        if (window != null) {
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(getColor(R.color.favorite_keyword_background));
            FeatureUtils.applyWindowMode(window, 0);
        }
    }

    /**
     * Passing true gives the keyword background color, used while the label grid or the empty
     * result view is shown; false gives white, used when results are listed.
     */
    private void setNavBarColor(boolean bool) {
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(bool ? getColor(R.color.favorite_keyword_background) : Color.WHITE);
        }
    }

    /**
     * True shows the keyword result list and hides the label grid; false does the reverse. Nothing
     * happens once releaseRecyclerViews has nulled either view.
     */
    private void showKeywordResults(boolean bool) {
        if (keywordRecyclerView != null && labelRecyclerView != null) {
            if (bool) {
                keywordRecyclerView.setVisibility(View.VISIBLE);
                labelRecyclerView.setVisibility(View.GONE);
            } else {
                keywordRecyclerView.setVisibility(View.GONE);
                labelRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Assigns searchParent and favoriteList first: the entry animation in onCreate and
     * initKeywordList, which builds the adapter over favoriteList, both rely on them.
     */
    private void initSearchView() {
        searchParent = findViewById(R.id.search_parent);
        ResUtils.setToolBarMarginTop(searchParent);
        favoriteList = new ArrayList<>();
        searchContainer = findViewById(R.id.cl_search_recycleview);
        searchView = findViewById(R.id.sv_search);
        searchView.setFollowSystemColor(true);
        searchView.setSearchHint(ResUtils.getString(R.string.favourite_search_hint));
        searchView.setRightButtonText(ResUtils.getString(R.string.cancel));
        searchEdit = searchView.getSearchEdit();
        //获取焦点，打开键盘
        simulateClick(searchEdit);
        // Every text change, including clearing the field, goes straight to searchKeyword and then
        // reports a search analytics event carrying the raw text.
        searchView.setSearchListener(new VSearchView.SearchListener() {
            @Override
            public boolean processSearchClick() {
                return true;
            }

            @Override
            public void onSearchAnimating(boolean showStatus) {

            }

            @Override
            public void onSearchTextChanged(String text) {
                searchKeyword(text);
                FavoriteLog.debug(TAG, "onQueryTextSubmit: " + text);
                Map<String, String> data = new HashMap<>();
                data.put("word", text);
                data.put("info", "");
                data.put("user_type", CommonCollectData.getUserType());
                CollectDataUtils.reportTraceDelayEventChecked("027|001|01|059", data);
                CollectFavoriteData.reportSearchKeyword(text, "1");
            }

            @Override
            public void onSearchSettled(boolean showStatus) {

            }
        });
        searchView.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        // Keyboard visibility drives three things: the height and centering of both empty views,
        // focus handling, and the stay-duration report.
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.OnKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                firstSearch = true;
                lastKeyword = keyword;
                updateLabelEmptyView(keyboardHeight);
                updateSearchEmptyView(keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                updateLabelEmptyView(0);
                updateSearchEmptyView(0);
                clearSearchFocus();
                String current = searchEdit.getText().toString().trim();
                // No duration is reported when the text is unchanged since the keyboard opened, or
                // when no non-empty search has been run yet.
                if (TextUtils.equals(lastKeyword, current) || searchStartTime == 0) {
                    return;
                }
                long searchEndTime = System.currentTimeMillis();
                CollectFavoriteData.reportStayDuration(searchStartTime, searchEndTime);
            }
        });
    }

    /**
     * Eight label columns when isWideScreen is true, four otherwise, matching the initial choice
     * in initLabelList.
     */
    private void updateLabelSpan() {
        int spanCount = isWideScreen ? 8 : 4;
        labelLayoutManager.setSpanCount(spanCount);
        labelLayoutManager.requestLayout();
    }

    /**
     * Dispatches a synthetic down then up event, both stamped with the same time, so the view
     * reacts as if tapped. location holds zeros, so both events land at (5, 5) in the view's own
     * coordinates.
     */
    public void simulateClick(View view) {
        long downTime = SystemClock.uptimeMillis();
        int[] location = new int[2];
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, location[0] + 5, location[1] + 5, 0);
        view.dispatchTouchEvent(downEvent);
        MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, location[0] + 5, location[1] + 5, 0);
        view.dispatchTouchEvent(upEvent);
    }

    /**
     * The container is made focusable before requestFocus because Android ignores focus requests
     * on non-focusable views; taking focus there moves it off the search field.
     */
    private void clearSearchFocus() {
        searchView.clearFocus();
        searchContainer.setFocusable(true);
        searchContainer.setFocusableInTouchMode(true);
        searchContainer.requestFocus();
    }

    /**
     * Focus is requested before showSoftInput because the input method service only shows the
     * keyboard for the view that holds focus.
     */
    private void showKeyboard(EditText et) {
        if (et == null) {
            return;
        }
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    /**
     * Hides the keyboard, fades the content out, and slides the search bar 74 dp up, mirroring the
     * entry animation. Finishing waits for the slide's end callback.
     */
    private void exitActivity() {
        try {
            if (exitAnimator == null) {
                hideKeyboard(searchEdit);
                ValueAnimator alphaAnimator = animateAlpha(findViewById(R.id.cl_keyword_search), 1, 0);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchParent.getLayoutParams();
                int topMargin = params.topMargin;
                exitAnimator = animateSearchBarTop(false, topMargin, topMargin - DisplayUtils.dpToPx(74));
                exitAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // When the launching intent asks for it, the main screen is started
                            // with NEW_TASK and CLEAR_TOP before this activity finishes, and
                            // overridePendingTransition(0, 0) suppresses the default transition.
                            if (getIntent() != null && getIntent().getBooleanExtra("need_jump_to_main", false)) {
                                Intent intent = new Intent(KeywordSearchActivity.this, FavoriteMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(0, 0);
                                alphaAnimator.removeAllListeners();
                                exitAnimator.removeAllListeners();
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            FavoriteLog.error(TAG, "onAnimationEnd: Exception", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
        }
    }

    /**
     * Space left for an empty view above the keyboard. With a 2400 px screen, a 900 px keyboard, a
     * 285 px top offset, a 100 px status bar and no navigation bar, the result is 2400 − 900 − 285
     * − 100 − 0 = 1115 px.
     */
    private int calcLabelEmptyHeight(int keyboardHeight) {
        int topMargin = DisplayUtils.dpToPx(95);
        return FeatureUtils.getScreenHeight(this) - keyboardHeight - topMargin - FeatureUtils.getStatusBarHeight() - FeatureUtils.getVirtualKeyNavHeight();
    }

    private void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.clearFocus();
        // The keyboard is hidden through the field's window token, which works even after
        // clearFocus has moved focus elsewhere.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Inflated with a null parent, so the view has no layout params until the adapter attaches it;
     * updateSearchEmptyView does nothing before then.
     */
    private void initSearchEmptyView() {
        int emptyRes = CommonUtils.isNightModeUsed() ? R.drawable.search_empty_night : R.drawable.search_empty_normal;
        searchEmptyView = (VBlankView) getLayoutInflater().inflate(R.layout.view_favorite_empty, null);
        new VBlankView.Builder(searchEmptyView)
                .reset()
                .iconResId(emptyRes)
                .blankText(ResUtils.getString(R.string.no_search_results))
                .pageCenterVertical(true)
                .build()
                .showWithAnimation();
        keywordAdapter.setEmptyView(searchEmptyView);
    }

    /**
     * Rebuilds the no-results view for the keyboard state. With the keyboard hidden (0), it is
     * vertically centered and as tall as the screen. With the keyboard open, it is not centered
     * and its height comes from calcLabelEmptyHeight. The cast requires the empty view's parent to
     * be a FrameLayout.
     */
    private void updateSearchEmptyView(int keyboardHeight) {
        int emptyRes = CommonUtils.isNightModeUsed() ? R.drawable.search_empty_night : R.drawable.search_empty_normal;
        VBlankView.Builder builder = new VBlankView.Builder(searchEmptyView).reset().iconResId(emptyRes).blankText(ResUtils.getString(R.string.no_search_results));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) searchEmptyView.getLayoutParams();
        if (layoutParams != null) {
            if (keyboardHeight == 0) {
                searchEmptyView = builder.pageCenterVertical(true).build();
                layoutParams.height = FeatureUtils.getScreenHeight(this);
            } else {
                searchEmptyView = builder.build();
                layoutParams.height = calcLabelEmptyHeight(keyboardHeight);
            }
            searchEmptyView.setLayoutParams(layoutParams);
            searchEmptyView.showWithAnimation();
            keywordAdapter.setEmptyView(searchEmptyView);
        }
    }

    private void initKeywordList() {
        // The adapter receives the shared favoriteList, so searchKeyword and showKeywordEmpty
        // refill that same list before calling setNewData.
        keywordRecyclerView = findViewById(R.id.rv_search_keyword);
        keywordAdapter = new KeywordSearchAdapter(this, favoriteList);
        keywordRecyclerView.setAdapter(keywordAdapter);
        keywordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        keywordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position is checked against favoriteList because the list can be cleared by a
                // search that finishes between layout and click.
                if (favoriteList == null || position >= favoriteList.size() || favoriteList.get(position) == null) {
                    return;
                }
                FavoriteEntity entity = favoriteList.get(position);
                // 从搜索界面进入到详情的上报，type="2"
                CollectFavoriteData.reportSearchKeyword(keyword, "2");
                CollectFavoriteData.reportMainItemClick(entity, false);
                hideKeyboard(searchEdit);
                // Each ClickUtils opener is tried in turn and returns true once it has handled the
                // entity; only an entity that none of them handles opens the detail screen.
                if (ClickUtils.openDeeplinkEntity(KeywordSearchActivity.this, entity)) {
                    return;
                }
                if (ClickUtils.openFileEntity(KeywordSearchActivity.this, entity)) {
                    return;
                }
                if (ClickUtils.openMusicEntity(KeywordSearchActivity.this, entity)) {
                    return;
                }
                if (ClickUtils.openWeiboEntity(KeywordSearchActivity.this, entity)) {
                    return;
                }
                FavoriteUtils.openDetail(KeywordSearchActivity.this, entity, "fromKeywordSearch");
            }
        });
        initSearchEmptyView();
        // On every scroll state change, the keyboard is hidden if the list can still scroll up,
        // meaning it is away from the top, and shown again once the list is back at the top.
        keywordRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.canScrollVertically(-1)) {
                    hideKeyboard(searchEdit);
                } else {
                    showKeyboard(searchEdit);
                }
            }
        });
    }

    /**
     * Only builds the label empty view; it is attached and animated later by refreshLabelAdapter,
     * when the counted label list turns out empty.
     */
    private void initLabelEmptyView() {
        int emptyRes = CommonUtils.isNightModeUsed() ? R.drawable.anim_empty_night : R.drawable.anim_empty_normal;
        labelEmptyLayout = (VBlankView) getLayoutInflater().inflate(R.layout.view_favorite_empty, null);
        labelEmptyView = new VBlankView.Builder(labelEmptyLayout)
                .reset()
                .iconResId(emptyRes)
                .blankText(ResUtils.getString(R.string.no_label_available))
                .build();

    }

    /**
     * Adds a header row to the label grid with a title and a button that opens the label manager
     * screen.
     */
    private void initLabelHeader() {
        View root = getLayoutInflater().inflate(R.layout.view_label_search_head, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        labelAdapter.setHeaderView(root);

        TextView tvTips = root.findViewById(R.id.tv_label_search_tips);
        tvTips.setText(R.string.my_label);
        // setAccessibilityHeading exists only from API 28, so older devices skip marking the title
        // as a heading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tvTips.setAccessibilityHeading(true);
        }
        TextView tvBtn = root.findViewById(R.id.tv_label_search_btn);
        tvTips.setFocusable(true);
        tvBtn.setFocusable(true);

        ThemeUtils.setPrimaryTextColor(tvBtn);
        FontWeightUtil.setFontFamily("VIVO_65", tvTips, tvBtn);
        tvBtn.setVisibility(View.VISIBLE);
        CommonUtils.setButtonClassDelegate(tvBtn);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KeywordSearchActivity.this, LabelManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                    CommonCollectData.reportPageEventOverseas(getString(R.string.label_manager), "js");
                } catch (ActivityNotFoundException e) {
                    FavoriteLog.error(TAG, "onClick: LabelManagerActivity", e);
                }
            }
        });
    }

    /**
     * Two stages: the total count decides how many pages of 500 to fetch, and only after every
     * page arrives are the labels loaded and counted. labelList is cleared at once, and
     * allFavorites starts empty for this run.
     */
    private void loadAllFavorites() {
        labelList.clear();
        allFavorites = new ArrayList<>();
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllFavoritesCount().subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long count) {
                        FavoriteLog.debug(TAG, "all favorite count = " + count);
                        // Page count rounded up: 1201 favorites gives 1201 / 500 = 2 with a
                        // remainder, so 3 pages (0, 1, 2); 1000 gives exactly 2; 0 gives 0 pages,
                        // and the label query still runs from onCompleted.
                        int totalPage = (int) (count % 500 == 0 ? count / 500 : count / 500 + 1);
                        // flatMap merges the page results without keeping page order, which does
                        // not matter because allFavorites is only used for counting.
                        Observable.range(0, totalPage).flatMap(new Func1<Integer, Observable<List<FavoriteEntity>>>() {
                            @Override
                            public Observable<List<FavoriteEntity>> call(Integer integer) {
                                FavoriteLog.debug(TAG, "call:[getFavoriteByFavoriteType] begin");
                                return DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesPage(integer, 500, null);
                            }
                        }).filter(new Func1<List<FavoriteEntity>, Boolean>() {
                                    @Override
                                    public Boolean call(List<FavoriteEntity> favoriteEntities) {
                                        return !favoriteEntities.isEmpty();
                                    }
                                }
                        ).subscribe(new Observer<List<FavoriteEntity>>() {
                            @Override
                            public void onNext(List<FavoriteEntity> list) {       //添加全部数据
                                allFavorites.addAll(list);
                            }

                            @Override
                            public void onCompleted() {                    //获取全部标签
                                DataAccessManager.getInstance().getRxDataAccessMaker().getAllLabels()
                                        .subscribe(new Action1<List<LabelEntity>>() {
                                            @Override
                                            public void call(List<LabelEntity> list) {
                                                if (!isFinishing()) {
                                                    FavoriteLog.debug(TAG, "onNext:[initLabelSearchData] ");
                                                    buildLabelList(list);
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                FavoriteLog.error(TAG, "Throwable", throwable);
                                            }
                                        });
                            }
                            @Override
                            public void onError(Throwable throwable) {
                                FavoriteLog.error(TAG, "Throwable", throwable);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG, "Throwable", throwable);
                    }
                });
    }

    /**
     * Columns follow the fold state at creation time; onConfigurationChanged later adjusts them
     * through updateLabelSpan.
     */
    private void initLabelList() {
        labelRecyclerView = findViewById(R.id.rv_search_label);
        TalkBackUtils.clearAccessibilityDelegate(labelRecyclerView);
        int spanCount = FeatureUtils.isFolded() ? 8 : 4;
        labelLayoutManager = new GridLayoutManager(this, spanCount);
        labelRecyclerView.setLayoutManager(labelLayoutManager);
        TalkBackUtils.clearAccessibilityDelegate(labelRecyclerView);
        labelList = new ArrayList<>();
        labelAdapter = new LabelSearchAdapter(R.layout.item_label_manager, labelList);
        labelRecyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(KeywordSearchActivity.this, LabelSearchActivity.class);
                // The label name goes to the label search screen as the "label" extra, and the tag
                // click report uses position + 1 as a one-based rank.
                if (labelList != null && labelList.size() > position) {
                    String label = labelList.get(position).getLabelInfo().getLabel();
                    intent.putExtra("label", label);
                    try {
                        startActivity(intent);
                        CollectFavoriteData.reportTagSearch(label);
                        CollectFavoriteData.reportTagClick(label, "cs", position + 1);
                    } catch (ActivityNotFoundException e) {
                        FavoriteLog.warn(TAG, "onItemClick: LabelSearchActivity \t" + labelList.get(position).getLabelInfo().getLabel() + e);
                    }
                }
            }
        });
        initLabelEmptyView();
        initLabelHeader();
    }

    /**
     * The cast requires the keyword list to sit in a RelativeLayout; onStart passes the gesture
     * navigation bar height or 0.
     */
    private void setRecyclerBottomMargin(int px) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keywordRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = px;
        keywordRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * For each label, counts the favorites whose label string contains it, then keeps only labels
     * with a count above 0.
     */
    private void buildLabelList(List<LabelEntity> labels) {
        // Counting runs off the main thread; only the list update and adapter refresh are posted
        // back to the UI thread.
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                final List<LabelItem> items = new ArrayList<>();
                for (LabelEntity labelEntity : labels) {
                    int count = 0;
                    for (FavoriteEntity entity : allFavorites) {
                        String tagString = entity.getLabel();
                        if (TextUtils.isEmpty(tagString)) {
                            continue;
                        }
                        // A favorite's label string can hold several tags separated by ':'. For
                        // label "travel", "work:travel" adds 1 and "travel" adds 1. A repeated tag
                        // such as "travel:travel" adds 2, because every matching part counts.
                        if (tagString.contains(":")) {
                            String[] tagArray = tagString.split(":");
                            for (String tag : tagArray) {
                                if (tag.equals(labelEntity.getLabel())) {
                                    count++;
                                }
                            }
                        } else {
                            if (tagString.equals(labelEntity.getLabel())) {
                                count++;
                            }
                        }
                    }
                    if (count > 0) {
                        items.add(new LabelItem(labelEntity, count));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // labelList is replaced only here on the UI thread, so the adapter's list
                        // never changes while the worker is still counting.
                        labelList.clear();
                        labelList.addAll(items);
                        refreshLabelAdapter();
                    }
                });
            }
        });
    }

    /**
     * An empty label list shows the empty view with its animation; otherwise the adapter is given
     * the shared labelList again. It posts to the UI thread itself, so it is safe to call from any
     * thread.
     */
    private void refreshLabelAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (labelList.size() == 0) {
                    labelAdapter.setEmptyView(labelEmptyView);
                    labelEmptyView.showWithAnimation();
                } else {
                    labelAdapter.setNewData(labelList);
                }
                if (labelRecyclerView != null) {
                    labelRecyclerView.invalidate();
                }
            }
        });
    }

    /**
     * The keyword is stored even when empty, and an empty keyword only switches back to the label
     * grid without querying. The start time is recorded once per keyboard session, on the first
     * non-empty search.
     */
    private void searchKeyword(String keyword) {
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            FavoriteLog.debug(TAG, "keyword=" + keyword);
            DataAccessManager.getInstance().getRxDataAccessMaker().searchByKeyword(keyword).subscribe(new Action1<List<FavoriteEntity>>() {
                @Override
                public void call(List<FavoriteEntity> favoriteEntities) {
                    // Only a non-empty result replaces the list: it is copied into favoriteList,
                    // sorted with FavoriteEntity's natural order, and given to the adapter along
                    // with the keyword.
                    if (favoriteEntities != null && favoriteEntities.size() > 0) {
                        favoriteList.clear();
                        favoriteList.addAll(favoriteEntities);
                        FavoriteLog.debug(TAG, "onSuccess, mFavoriteList size=" + favoriteList.size());
                        showKeywordResults(true);
                        setNavBarColor(false);
                        keywordAdapter.setSearchKeyword(KeywordSearchActivity.this.keyword);
                        Collections.sort(favoriteList);
                        keywordAdapter.setNewData(favoriteList);
                    } else {
                        FavoriteLog.debug(TAG, "favoriteEntities is empty!");
                        showKeywordEmpty();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    FavoriteLog.error(TAG, "Exception = ", throwable);
                    showKeywordEmpty();
                    ErrorReporter.report("10031_6", "10031_6_2", 2, 1);
                }
            });
            CollectFavoriteData.reportKeywordSearch(keyword);
            if (firstSearch) {
                searchStartTime = System.currentTimeMillis();
                firstSearch = false;
            }
        } else {
            showKeywordResults(false);
            setNavBarColor(true);
        }
    }

    /**
     * Runs on the UI thread because the error path can call it from whichever thread delivers the
     * failure. The list is emptied so the adapter shows its empty view, with the
     * background-colored navigation bar.
     */
    private void showKeywordEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keywordRecyclerView != null) {
                    keywordRecyclerView.setBackgroundResource(R.color.transparent);
                }
                showKeywordResults(true);
                setNavBarColor(true);
                favoriteList.clear();
                keywordAdapter.setNewData(favoriteList);
            }
        });
    }

    /**
     * The bus delivers this on the main thread; it only marks data as stale, and onResume performs
     * the reload.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void notifyDataChange(NotifyDataEvent event) {
        if (!isFinishing()) {
            FavoriteLog.debug(TAG, "notifyDataChange");
            needReload = true;
        }
    }

    /**
     * The adapters are detached and the fields nulled, so later callbacks that check these fields
     * skip their view updates.
     */
    private void releaseRecyclerViews() {
        if (labelRecyclerView != null) {
            labelRecyclerView.setAdapter(null);
            labelRecyclerView.removeAllViews();
            labelRecyclerView = null;
        }
        if (keywordRecyclerView != null) {
            keywordRecyclerView.setAdapter(null);
            keywordRecyclerView.removeAllViews();
            keywordRecyclerView = null;
        }
    }

    /**
     * Animates searchParent's top margin through the given values over 500 ms on a cubic Bézier
     * ease. The layout params object is captured once and reassigned each frame so the view lays
     * out again. The animator is returned so callers can attach an end listener.
     */
    private ValueAnimator animateSearchBarTop(boolean showKeyboard, int... values) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchParent.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(values);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                params.topMargin = (int) animation.getAnimatedValue();
                searchParent.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(500);
        Path path = BezierUtils.createBezierPath(new PointF(0.2f, 0.15f), new PointF(0f, 1.0f));
        valueAnimator.setInterpolator(new PathInterpolator(path));
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (showKeyboard) {
                    showKeyboard(searchEdit);
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Fades the view's alpha property through the given values over 200 ms on its own Bézier
     * curve, and returns the started animator.
     */
    private ValueAnimator animateAlpha(View view, float... values) {
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", values);
        alphaAnimator.setDuration(200);
        Path path = BezierUtils.createBezierPath(new PointF(0.33f, 0.f), new PointF(0.67f, 1.0f));
        alphaAnimator.setInterpolator(new PathInterpolator(path));
        alphaAnimator.start();
        return alphaAnimator;
    }

    /**
     * Counterpart of updateSearchEmptyView for the label grid. It rebuilds the view for the
     * keyboard height, gives it full screen height and centers it when the keyboard is hidden, and
     * then calls refreshLabelAdapter, which attaches it only if labelList is empty.
     */
    private void updateLabelEmptyView(int keyboardHeight) {
        int emptyRes = CommonUtils.isNightModeUsed() ? R.drawable.anim_empty_night : R.drawable.anim_empty_normal;
        VBlankView.Builder builder = new VBlankView.Builder(labelEmptyLayout).reset().iconResId(emptyRes).blankText(ResUtils.getString(R.string.no_label_available));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelEmptyView.getLayoutParams();
        if (layoutParams != null) {
            if (keyboardHeight == 0) {
                labelEmptyView = builder.pageCenterVertical(true).build();
                layoutParams.height = FeatureUtils.getScreenHeight(this);
            } else {
                labelEmptyView = builder.build();
                layoutParams.height = calcLabelEmptyHeight(keyboardHeight);
            }
            labelEmptyView.setLayoutParams(layoutParams);
            refreshLabelAdapter();
        }
    }
}
