/*
 * Shows the favorites that carry the label named by the label intent extra, using the list,
 * adapter and footer set up by the base class's initRecyclerView. onCreate reads the label, builds
 * the list and toolbar, and registers with RxBus. A NotifyDataEvent only sets needsRefresh, and
 * onResume reloads when that flag is set, so several events while away cause a single query on
 * return. A load waits for the label list, queries favorites by this label, stores them, then
 * updates the footer or empty view and the adapter.
 */
package com.vivo.favorite.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.utils.ResUtils;

import java.util.List;
import java.util.Locale;

import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.PlatformUtils;
import app.util.FeatureUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;

public class LabelSearchActivity extends FavoriteBaseActivity {
    private static final String TAG = "LabelSearchActivity";
    private LabelEntity labelEntity;
    private RelativeLayout emptyContainer;
    private ConstraintLayout toolbarLayout;
    /**
     * Set true in onCreate so the first resume loads; data events set it again.
     */
    private boolean needsRefresh;
    /**
     * The last fold state seen, so the status bar and toolbar are restyled only when it flips.
     */
    private boolean firstFoldScreen;
    private int orientation;
    /**
     * Kept so onDestroy can detach it from the list.
     */
    RecyclerView.OnScrollListener scrollListener;

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void notifyDataChange(NotifyDataEvent event) {
        // Ignores events once the activity is finishing; otherwise it only marks the list stale
        // for the next onResume.
        if (isFinishing()) {
            return;
        }

        FavoriteLog.debug(TAG, "notifyDataChange");
        needsRefresh = true;
    }

    private void setStatusBarTransparent(){
        // Sets only the navigation bar color, and only when the immersive call returns a window.
        Window window = ResUtils.applyImmersiveStatusBar(this);
        if (window != null) {
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    private void loadLabelFromIntent(){
        // The label starts empty and is replaced only by a non-null extra. A null intent calls
        // finish, but onCreate still carries on with setup.
        labelEntity = new LabelEntity();
        labelEntity.setLabel("");
        Intent intent = getIntent();
        if (intent != null) {
            try {
                String label = intent.getStringExtra("label");
                if (label != null) {
                    labelEntity.setLabel(label);
                }
            } catch (Exception e) {
                FavoriteLog.error(TAG, "Exception", e);
            }
        } else {
            FavoriteLog.debug(TAG, "getLabelName: intent is null ");
            finish();
        }
    }

    /**
     * The label list only gates the load: a null list or a finishing activity stops it, and
     * flatMap ignores the labels and queries favorites by this activity's label. A failure is only
     * logged and leaves the shown list as it was.
     */
    private void loadLabelFavorites(){
        ((Observable<List<LabelEntity>>) DataAccessManager.getInstance().getRxDataAccessMaker().getAllLabels())
                .filter(new Func1<List<LabelEntity>, Boolean>() {
                    @Override
                    public Boolean call(List<LabelEntity> labelEntities) {
                        return labelEntities != null && !isFinishing();
                    }
                }).flatMap(new Func1<List<LabelEntity>, Observable<List<FavoriteEntity>>>() {
            @Override
            public Observable<List<FavoriteEntity>> call(List<LabelEntity> labelEntities) {
                return (Observable<List<FavoriteEntity>>) DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesByLabel(labelEntity.getLabel());
            }
        }).subscribe(new Action1<List<FavoriteEntity>>() {
                    @Override
                    public void call(List<FavoriteEntity> favoriteEntities) {
                        FavoriteLog.debug(TAG, "initClassifyDate success");
                        // favorites is assigned before reloadData, which reads it for the empty
                        // view and the count.
                        favorites = favoriteEntities;
                        reloadData();
                        adapter.setNewData(favorites);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.debug(TAG, "initClassifyDate failed");
                    }
                });
    }

    private void updateListBottomMargin() {
        // With gesture navigation on an unfolded screen, the list reserves the virtual key nav
        // height below it; otherwise its bottom margin is 0.
        if (FeatureUtils.isNavGestureEnabled() && !FeatureUtils.isFolded()) {
            setListBottomMargin(FeatureUtils.getVirtualKeyNavHeight());
        } else {
            setListBottomMargin(0);
        }
    }

    private void initToolbar() {
        // Needs the label loaded and recyclerView built first; onCreate calls it after both.
        toolbarLayout = (ConstraintLayout) findViewById(R.id.toolbar_label_search);
        ResUtils.setToolBarMarginTop(toolbarLayout);
        VToolbar toolBar = (VToolbar) findViewById(R.id.common_tool_bar);
        toolBar.setTitleDividerVisibility(false);
        toolBar.setNavigationIcon(3859);
        toolBar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
        if (!CommonUtils.isVRomVersion14OrLater()) {
            toolBar.showInCenter(true);
        }
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String label = labelEntity.getLabel();
        // Labels longer than 8 chars are cut to their first 8, so a 12-char label shows only its
        // first 8.
        toolBar.setTitle(label.length() > 8 ? label.substring(0,8) : label);
        // Tapping the toolbar scrolls the list back to the top.
        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (firstVisibleItemView != null) {
                        int itemTop = firstVisibleItemView.getTop();
                        // The divider shows once the list is past its top. While dragging, a first
                        // row flush at top 0 already counts; in other states, the row must sit
                        // above the top (<0). For example, row 0 at top 0 shows the divider on
                        // drag and hides it once settled. The divider updates only on state
                        // changes, not on every scrolled pixel.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (firstVisibleItemPosition > 0 || (firstVisibleItemPosition == 0 && itemTop <= 0)) {
                                toolBar.setTitleDividerVisibility(true);
                            } else {
                                toolBar.setTitleDividerVisibility(false);
                            }
                        } else {
                            if (firstVisibleItemPosition > 0 || (firstVisibleItemPosition == 0 && itemTop < 0)) {
                                toolBar.setTitleDividerVisibility(true);
                            } else {
                                toolBar.setTitleDividerVisibility(false);
                            }
                        }
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setListBottomMargin(int margin) {
        // The cast requires the list's parent to be a LinearLayout.
        LinearLayout.LayoutParams recyclerViewParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerViewParams.bottomMargin = margin;
        recyclerView.setLayoutParams(recyclerViewParams);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only foldables react: the adapter is redrawn on every change there, but the styling is
        // redone only when the fold state flipped.
        if (PlatformUtils.isFoldableProduct()) {
            boolean folded = FeatureUtils.isFolded();
            if (folded != firstFoldScreen) {
                firstFoldScreen = folded;
                ResUtils.setStatusBarStyle(this);
                ResUtils.setToolBarMarginTop(toolbarLayout);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup comes before the layout. The label is loaded before initToolbar, which
        // titles with it. initRecyclerView runs before initToolbar and updateListBottomMargin,
        // which both use recyclerView.
        setStatusBarTransparent();
        setContentView(R.layout.activity_label_search);
        loadLabelFromIntent();
        initRecyclerView(R.id.rv_search_label_result);
        initToolbar();
        emptyContainer = (RelativeLayout) findViewById(R.id.empty_container);
        needsRefresh = true;
        // Registered after the views exist; onDestroy unregisters.
        RxBus.getInstance().register(this);
        updateListBottomMargin();
        firstFoldScreen = FeatureUtils.isFolded();
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before loading, so an event that arrives during the load sets it again for the
        // next resume.
        if (needsRefresh) {
            needsRefresh = false;
            loadLabelFavorites();
        }
    }

    @Override
    protected void reloadData() {
        // An empty list leaves the footer text as it was; otherwise the footer shows the count
        // through the sum_of_favourite format, so 3 entries pass 3.
        if (favorites.isEmpty()) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            String searchCount = String.format(Locale.getDefault(), getResources().getString(R.string.sum_of_favourite), favorites.size());
            searchFooterView.setText(searchCount);
        }
    }
}
