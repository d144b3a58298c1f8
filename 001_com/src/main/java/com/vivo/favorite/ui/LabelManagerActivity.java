/*
 * Shows the saved labels in a grid with a header tip, a footer total and an empty view, and lets
 * the user add, rename, delete, merge and drag-reorder them. Each edit is written through an
 * RxJava data-access call. On success, the adapter is patched in place and notifyLabels reloads
 * the full list from the store, so mLabelLists and the footer match the database. mLabelLists is
 * the shared state read by the toolbar, item clicks, the dialogs and the merge callbacks. onCreate
 * must run initToolbar, initRecycleView and initData in that order, because the first initData
 * result decorates the adapter that initRecycleView builds.
 */
package com.vivo.favorite.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.UIApplication;
import com.vivo.favorite.controller.labelmanager.LabelManagerAdapter;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.FoldScreenLayoutUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;
import com.vivo.favorite.widget.FavoriteRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.favorite.report.CommonCollectData;
import app.thread.TaskExecutor;
import anim.FavoriteItemAnimator;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FontWeightUtil;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import com.vivo.favorite.base.utils.FastClickUtils;

import dialog.DialogManager;

import favorite.dialog.CreateLabelDialog;
import favorite.dialog.LabelDialog;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * @class: LabelManagerActivity
 * @desc: <pre>
 *            标签管理页面
 *        </pre>
 */
public class LabelManagerActivity extends Activity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Column count used when the device reports the folded state and the page was not opened from
     * settings.
     */
    private static final int SPAN_COUNT_FIRST_FOLD_SCREEN = 8;

    /**
     * Default column count. It is also what a settings entry gets, except that configLandScape may
     * still switch to 8 columns for one enter source.
     */
    private static final int SPAN_COUNT_NORMAL_SCREEN = 4;

    private static final String TAG = "LabelManagerActivity";

    /**
     * Assigned only in initFooterView, which runs on the first label load. updateLabelRecycleView
     * dereferences it, so that method must not run before that load.
     */
    private TextView mSumFootTv;

    private FavoriteRecyclerView mLabelManagerRv;

    private LabelManagerAdapter mLabelManagerAdapter;

    /**
     * Adapter position where the current drag began, recorded by the drag listener and read when
     * the drag ends.
     */
    private int mPreviousPosition;

    private int mAfterPosition;

    /**
     * Package-private so MergeConfirmCallback can scan it. Each getAllLabels result replaces it
     * wholesale. It stays null until the first load arrives, which the toolbar click and
     * onItemClick check for.
     */
    List<LabelEntity> mLabelLists;

    private CreateLabelDialog mInputDialogBuilder;

    private GridLayoutManager mGridLayoutManager;

    /**
     * 折叠屏或横屏时GridLayoutManager布局
     */
    private boolean mIsFirstFoldScreen;

    /**
     * 是否由设置页面跳转进入标签管理
     */
    private boolean mIsFromSetting = false;

    /**
     * Snapshot from a separate getAllLabels query in onCreate. onDestroy compares it position by
     * position with mLabelLists to decide the change flag it reports.
     */
    private List<LabelEntity> mOriginalLabelList;

    /**
     * Every favorite, filled page by page by getFavoriteList. onDestroy passes it to
     * getLabelsByFavorites to count favorites per label.
     */
    private List<FavoriteEntity> mFavoriteList;

    /**
     * Set by the RxBus data-change event. onResume then reruns initData and clears it, so a reload
     * waits until the page is visible.
     */
    private boolean mNeedUpdate;

    /**
     * Makes the header, footer, empty view and drag setup happen only on the first initData
     * result. Later results only swap the data, so decorations are not added twice.
     */
    private boolean mHasInitializations;

    /**
     * When folded, applies the fold margins and forces 8 columns, unless the page came from
     * settings and the enter source is not the one below. When not folded, it only resets margins
     * and leaves the column count as it was.
     */
    private void configLandScape() {
        // True only when the application's recorded enter source equals this literal. In that case
        // a settings entry still gets the wide layout.
        boolean isFav = "glb_srch".equals(UIApplication.getApplicationEnterSource());
        if (FeatureUtils.isFolded()) {
            if (!mIsFromSetting || isFav) {
                FoldScreenLayoutUtils.applyLabelManagerMargins(mLabelManagerRv);
                mGridLayoutManager.setSpanCount(8);
                mGridLayoutManager.requestLayout();
            }
        } else {
            FoldScreenLayoutUtils.resetMargins(mLabelManagerRv);
        }
    }

    /**
     * Deletes the label row and, independently, either deletes every favorite carrying it
     * (needDeleteAllFavs) or only strips the label from those favorites. The two subscriptions
     * start one after the other, and this code does not fix which finishes first.
     */
    private void deleteLabel2Db(LabelEntity label, boolean needDeleteAllFavs) {
        DataAccessManager.getInstance().getRxDataAccessMaker().deleteLabel(label).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void unused) {
                // Results can arrive after the user has left the page. The isFinishing check keeps
                // a closing activity's views untouched.
                if (!LabelManagerActivity.this.isFinishing()) {
                    FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[deleteLabel2Db] delete label success! label name:" + String.valueOf(label));
                    // Looked up with equals in the current list before removal. The adapter
                    // removes that entry, then notifyLabels reloads the stored list and refreshes
                    // the footer total.
                    int index = LabelManagerActivity.this.mLabelLists.indexOf(label);
                    LabelManagerActivity.this.mLabelManagerAdapter.remove(index);
                    LabelManagerActivity.this.notifyLabels();
                    CollectFavoriteData.reportSwitchStatus();
                }
            }

            @Override
            public void onError(Throwable th) {
                FavoriteLog.error(LabelManagerActivity.TAG, "onError:[deleteLabel2Db] delete label: label name:" + String.valueOf(label) + ", " + th.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
        if (needDeleteAllFavs) {
            // Fetches the favorites under this label name, then flatMap feeds that list straight
            // into deleteFavoritesAll as one follow-up call.
            DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesByLabel(label.getLabel())
                    .flatMap(new Func1<List<FavoriteEntity>, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(List<FavoriteEntity> list) {
                            return DataAccessManager.getInstance().getRxDataAccessMaker().deleteFavoritesAll(list);
                        }
                    }).subscribe(new Subscriber<Void>() {
                        @Override
                        public void onNext(Void unused) {
                            if (!LabelManagerActivity.this.isFinishing()) {
                                FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[deleteLabel2Db] get favorite by label and delete these favorites success: label name:" + String.valueOf(label));
                                LabelManagerActivity.this.notifyLabels();
                                // Change animations are switched off before every row is rebound,
                                // so cells are redrawn without a change animation. The cast
                                // assumes the current item animator, set in initDrag, is a
                                // SimpleItemAnimator.
                                SimpleItemAnimator itemAnimator = (SimpleItemAnimator) LabelManagerActivity.this.mLabelManagerRv.getItemAnimator();
                                itemAnimator.setSupportsChangeAnimations(false);
                                // The range runs from position 0 and covers the label count plus
                                // one. For example, 5 labels rebind six adapter positions.
                                LabelManagerActivity.this.mLabelManagerAdapter.notifyItemRangeChanged(0, LabelManagerActivity.this.mLabelLists.size() + 1);
                            }
                        }

                        @Override
                        public void onError(Throwable th) {
                            FavoriteLog.error(LabelManagerActivity.TAG, "onError:[deleteLabel2Db] get favorite by label and delete these favorites: label name:" + String.valueOf(label) + "," + th.getMessage());
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });

        } else {
            // This branch only logs on success. The label row's own removal in the first
            // subscription is what updates the grid.
            DataAccessManager.getInstance().getRxDataAccessMaker()
                    .removeLabelFromAllFavorites(label.getLabel()).subscribe(new Subscriber<Void>() {
                @Override
                public void onNext(Void unused) {
                    if (!LabelManagerActivity.this.isFinishing()) {
                        FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[deleteLabel2Db] removeLabelFromAllFavorites success: label name:" + String.valueOf(label));
                    }
                }

                @Override
                public void onError(Throwable th) {
                    FavoriteLog.error(LabelManagerActivity.TAG, "onError:[deleteLabel2Db] removeLabelFromAllFavorites: label name:" + String.valueOf(label) + ", " + th.getMessage());
                }

                @Override
                public void onCompleted() {
                }
            });
        }
    }

    /**
     * Rebuilds mFavoriteList in two steps: get the total count, then request pages of 500 and
     * append each non-empty page. Nothing waits for completion, so readers see the list grow as
     * pages arrive.
     */
    private void getFavoriteList() {
        // Cleared synchronously before the asynchronous reload. Anything reading the list in
        // between sees it empty or partly filled.
        this.mFavoriteList.clear();
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllFavoritesCount().subscribe(new Action1<Long>() {
            @Override
            public void call(Long count) {
                FavoriteLog.debug(LabelManagerActivity.TAG, "all favorite count = " + count);
                // Ceiling division by the page size. 1200 favorites gives 2 full pages plus 1, so
                // 3 pages; 1000 gives exactly 2; 0 gives 0, and range then emits nothing.
                int page = (int) (count % 500 == 0 ? count / 500 : (count / 500) + 1);
                // Page queries are merged with flatMap, which does not itself keep page order if
                // the queries finish asynchronously.
                Observable.range(0, page)
                        .flatMap(new Func1<Integer, Observable<List<FavoriteEntity>>>() {
                            @Override
                            public Observable<List<FavoriteEntity>> call(Integer num) {
                                // Requests page number num with 500 rows per page.
                                return DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesPage(num, 500, null);
                            }
                        })
                        .filter(new Func1<List<FavoriteEntity>, Boolean>() {
                            @Override
                            public Boolean call(List<FavoriteEntity> list) {
                                // Empty pages are dropped before reaching the list, so a short
                                // final page still counts but an empty one adds nothing.
                                return !list.isEmpty();
                            }
                        })
                        .subscribe(new Observer<List<FavoriteEntity>>() {
                            @Override
                            public void onNext(List<FavoriteEntity> list) {
                                LabelManagerActivity.this.mFavoriteList.addAll(list);
                            }

                            @Override
                            public void onError(Throwable th) {
                                FavoriteLog.error(LabelManagerActivity.TAG, th.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                FavoriteLog.warn(LabelManagerActivity.TAG, "Throwable", th);
            }
        });
    }

    /**
     * Loads all labels and hands them to the adapter. The fold state is re-read first because
     * onResume can call this again after a data-change event.
     */
    private void initData() {
        mIsFirstFoldScreen = FeatureUtils.isFolded();
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllLabels().subscribe(new Subscriber<List<LabelEntity>>() {
            @Override
            public void onNext(List<LabelEntity> list) {
                if (list != null && !LabelManagerActivity.this.isFinishing()) {
                    FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[initRecycleView] getAllLabels success!");

                    LabelManagerActivity.this.mLabelLists = list;
                    // On the first result, the adapter receives its data plus the empty, header
                    // and footer views and drag support. On later results, only the data is
                    // replaced.
                    if (!mHasInitializations) {
                        mHasInitializations = true;
                        LabelManagerActivity.this.mLabelManagerAdapter.setNewData(LabelManagerActivity.this.mLabelLists);
                        LabelManagerActivity.this.initEmptyView();
                        LabelManagerActivity.this.initHeadView();
                        LabelManagerActivity.this.initFooterView();
                        LabelManagerActivity.this.initDrag();
                        // This listener is overwritten a few lines below in the same callback, so
                        // the activity's own onItemClick is what ends up handling taps.
                        LabelManagerActivity.this.mLabelManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                view.showContextMenu();
                            }
                        });

                    } else {
                        LabelManagerActivity.this.mLabelLists = list;
                        LabelManagerActivity.this.mLabelManagerAdapter.setNewData(LabelManagerActivity.this.mLabelLists);
                    }
                    LabelManagerActivity.this.mLabelManagerAdapter.setOnItemClickListener(LabelManagerActivity.this);

                    // Updates the footer total. On the first pass, the footer view was created
                    // just above, so mSumFootTv is set.
                    LabelManagerActivity.this.updateLabelRecycleView();
                }
            }

            @Override
            public void onError(Throwable th) {
                FavoriteLog.error(LabelManagerActivity.TAG, "onError:[initRecycleView] getAllLabels error: " + th.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Drag start records the start position. Drag end hands both positions to resort2Db, which
     * persists the move. The adapter's touch helper does the visual reordering during the drag,
     * and only the final drop is written.
     */
    private void initDrag() {
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
                LabelManagerActivity.this.mPreviousPosition = position;
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
                LabelManagerActivity.this.mAfterPosition = position;
                LabelManagerActivity.this.resort2Db(LabelManagerActivity.this.mPreviousPosition, LabelManagerActivity.this.mAfterPosition);
            }
        };
        // Attaches the adapter's touch helper so long-press drags move cells. Without it, the drag
        // listener below never fires.
        this.mLabelManagerAdapter.getItemTouchHelper().attachToRecyclerView(this.mLabelManagerRv);
        // Replaces the recycler's default animator. deleteLabel2Db later casts whatever animator
        // is installed to SimpleItemAnimator.
        FavoriteItemAnimator dragItemAnimator = new FavoriteItemAnimator();
        this.mLabelManagerRv.setItemAnimator(dragItemAnimator);
        this.mLabelManagerAdapter.setOnItemDragListener(onItemDragListener);
    }

    private void initEmptyView() {
        VBlankView view = (VBlankView) getLayoutInflater().inflate(R.layout.view_favorite_empty, null);
        // Chooses the night or normal empty-state animation from the current night-mode setting.
        int emptyImageId = CommonUtils.isNightModeUsed() ? R.drawable.anim_empty_night : R.drawable.anim_empty_normal;
        new VBlankView.Builder(view)
                .reset()
                .iconResId(emptyImageId)
                .blankText(ResUtils.getString(R.string.no_label_available))
                .pageCenterVertical(true)
                .build()
                .showWithAnimation();
        // The adapter shows this view whenever it holds no labels.
        this.mLabelManagerAdapter.setEmptyView(view);
    }

    private void initFooterView() {
        View footView = getLayoutInflater().inflate(R.layout.view_label_manager_footer, null);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of 2 dp match the header. A 26 dp top margin separates the total from the
        // last grid row.
        mParams.setMargins(DisplayUtils.dpToPx(2.0f), DisplayUtils.dpToPx(26.0f), DisplayUtils.dpToPx(2.0f), 0);
        footView.setLayoutParams(mParams);
        // Kept in a field because every label reload rewrites this text with the new count.
        mSumFootTv = footView.findViewById(R.id.tv_label_manager_footer);
        FontWeightUtil.setFontWeight(mSumFootTv, "VIVO_65");
        footView.setFocusable(true);
        this.mLabelManagerAdapter.setFooterView(footView);
    }

    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.view_label_manager_head, null);
        // ConstraintLayout parameters are applied to the header, with 2 dp side margins and a 14
        // dp bottom gap set below.
        ViewGroup.MarginLayoutParams mParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        TextView tipsTv = headView.findViewById(R.id.tv_label_manager_tips);
        FontWeightUtil.setFontWeight(tipsTv, "VIVO_65");
        mParams.setMargins(DisplayUtils.dpToPx(2.0f), 0, DisplayUtils.dpToPx(2.0f), DisplayUtils.dpToPx(14.0f));
        headView.setLayoutParams(mParams);
        tipsTv.setFocusable(true);
        this.mLabelManagerAdapter.setHeaderView(headView);
    }

    /**
     * Creates the grid and the adapter. The adapter starts with mLabelLists, which is still null
     * here because initData runs afterwards and fills it through setNewData.
     */
    private void initRecycleView() {
        mLabelManagerRv = findViewById(R.id.rv_label_manager);
        TalkBackUtils.clearAccessibilityDelegate(mLabelManagerRv);
        // Eight columns only when folded and not opened from settings; otherwise 4.
        // configLandScape can still change this at the end of onCreate.
        int spanCount = SPAN_COUNT_NORMAL_SCREEN;
        if (!mIsFromSetting) {
            boolean isFoldScreen = FeatureUtils.isFolded();
            if (isFoldScreen) {
                spanCount = SPAN_COUNT_FIRST_FOLD_SCREEN;
            }
        }
        mGridLayoutManager = new GridLayoutManager(this, spanCount);
        mLabelManagerRv.setLayoutManager(mGridLayoutManager);
        //load label data to RecycleView
        this.mLabelManagerAdapter = new LabelManagerAdapter(R.layout.item_label_manager, mLabelLists);
        mLabelManagerRv.setAdapter(this.mLabelManagerAdapter);
        TalkBackUtils.clearAccessibilityDelegate(mLabelManagerRv);
    }

    /**
     * Sets the title, a back navigation icon that finishes the activity, and a single add-label
     * menu item.
     */
    private void initToolbar() {
        final VToolbar toolbar = findViewById(R.id.common_tool_bar);
        ResUtils.setToolBarMarginTop(toolbar);
        toolbar.setTitleDividerVisibility(false);
        toolbar.setTitle(ResUtils.getString(R.string.label_manager));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
        // The title is centred only when the ROM version check reports an older version.
        if (!CommonUtils.isVRomVersion14OrLater()) {
            toolbar.showInCenter(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LabelManagerActivity.this.finish();
            }
        });
        TalkBackUtils.requestFocusImmediately(toolbar);
        toolbar.startAddMenu();
        // addMenuItem returns the id that the click listener below compares against.
        final int menuItemId = toolbar.addMenuItem(3874);
        toolbar.setMenuItemContentDescription(menuItemId, ResUtils.getString(R.string.btn_add_label));
        toolbar.endAddMenu();

        toolbar.setMenuItemClickListener(new VToolbarInternal.c_2() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == menuItemId) {
                    // Rapid repeat taps are ignored so that only one create dialog opens.
                    if (FastClickUtils.isFastClickDefault()) {
                        FavoriteLog.debug(LabelManagerActivity.TAG, "click too fast !");
                        return false;
                    }
                    // Before the first label load, there are no existing names to give the dialog,
                    // so the tap is ignored.
                    if (LabelManagerActivity.this.mLabelLists == null) {
                        return false;
                    }

                    // The names of all current labels are passed to the create dialog together
                    // with its texts and callback.
                    ArrayList<String> inputLabels = new ArrayList<>();
                    for (LabelEntity label : LabelManagerActivity.this.mLabelLists) {
                        inputLabels.add(label.getLabel());
                    }
                    //show create label dialog
                    LabelManagerActivity.this.mInputDialogBuilder = new CreateLabelDialog(LabelManagerActivity.this, null,
                            LabelManagerActivity.this.getString(R.string.label_create), null, inputLabels,
                            LabelManagerActivity.this.getString(R.string.create_label_sure), LabelManagerActivity.this.getString(R.string.cancel), new CreateLabelDialog.InputCallback() {
                        @Override
                        public void onLabelSelected(String labelName) {
                            LabelManagerActivity.this.insertLabel2Db(labelName);
                        }
                    });
                    LabelManagerActivity.this.mInputDialogBuilder.showDialog();
                }
                // Returns false for every menu item, including after the dialog is shown.
                return false;
            }
        });
    }

    /**
     * Stores a new label, and once the store returns its id, appends it to the grid and refreshes
     * the total.
     */
    private void insertLabel2Db(final String labelName) {
        // Empty names and names containing a colon are rejected here before any database call.
        if (TextUtils.isEmpty(labelName) || labelName.contains(":")) {
            FavoriteLog.error(LabelManagerActivity.TAG, "insertLabel2Db: insert invalid labelName");
            return;
        }
        // The id is left null. The id emitted by saveLabel is written onto this same entity before
        // it is shown.
        final LabelEntity entity = new LabelEntity((Long) null, labelName, 1, 1);
        DataAccessManager.getInstance().getRxDataAccessMaker().saveLabel(entity).subscribe(new Subscriber<Long>() {
            @Override
            public void onNext(Long id) {
                if (id != null && !LabelManagerActivity.this.isFinishing()) {
                    entity.setId(id);
                    FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[insertLabel2Db] success: label name: " + labelName);
                    // Inserted at index size, which appends it after the last current label.
                    LabelManagerActivity.this.mLabelManagerAdapter.addData(LabelManagerActivity.this.mLabelLists.size(), entity);
                    LabelManagerActivity.this.notifyLabels();
                    CollectFavoriteData.reportSwitchStatus();
                }
            }

            @Override
            public void onError(Throwable th) {
                FavoriteLog.error(LabelManagerActivity.TAG, "onError:[insertLabel2Db] label name: " + labelName + ", " + th.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Package-private and final so MergeConfirmCallback can call it once the user confirms. It
     * merges fromLabel into toLabel in the store, then patches the grid.
     */
    final void mergeLabel2Db(final LabelEntity fromLabel, final LabelEntity toLabel) {
        DataAccessManager.getInstance()
                .getRxDataAccessMaker()
                .mergeLabel(fromLabel, toLabel).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void unused) {
                if (!LabelManagerActivity.this.isFinishing()) {
                    FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[mergeLabel2Db] merge label: from label:" + String.valueOf(fromLabel) + ", to label:" + String.valueOf(toLabel));
                    // Linear scan for the target by name. If no label matches, position1 ends at
                    // the list size.
                    int position1 = 0;
                    while (true) {
                        if (position1 >= LabelManagerActivity.this.mLabelLists.size()) {
                            break;
                        } else if (LabelManagerActivity.this.mLabelLists.get(position1).getLabel().equals(toLabel.getLabel())) {
                            break;
                        } else {
                            position1++;
                        }
                    }

                    // Reloads mFavoriteList so the per-label report in onDestroy reads favorites
                    // as they are after the merge.
                    LabelManagerActivity.this.getFavoriteList();
                    FavoriteLog.debug(LabelManagerActivity.TAG, "to position=" + position1);
                    LabelManagerActivity.this.mLabelManagerAdapter.setData(position1, toLabel);

                    // Found by equals after the target entry was updated. For example, merging A
                    // into C in [A, B, C] sets index 2 to C, then removes index 0, leaving [B, C].
                    int position2 = LabelManagerActivity.this.mLabelLists.indexOf(fromLabel);
                    FavoriteLog.debug(LabelManagerActivity.TAG, "from position=" + position2);
                    LabelManagerActivity.this.mLabelManagerAdapter.remove(position2);
                    LabelManagerActivity.this.notifyLabels();
                    CollectFavoriteData.reportSwitchStatus();
                }
            }

            @Override
            public void onError(Throwable th) {
                FavoriteLog.error(LabelManagerActivity.TAG, "onError:[mergeLabel2Db] merge label: from label:" + String.valueOf(fromLabel) + ", to label:" + String.valueOf(toLabel) + "," + th.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Runs on the main thread for each NotifyDataEvent. It only raises mNeedUpdate, leaving the
     * reload to onResume.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void notifyDataChange(NotifyDataEvent event) {
        if (!isFinishing()) {
            FavoriteLog.debug(TAG, "notifyDataChange");
            mNeedUpdate = true;
        }
    }

    /**
     * Re-reads all labels into mLabelLists and updates the footer total. The adapter is not handed
     * the new list, so it keeps the list it already holds, which each caller patched beforehand.
     */
    private void notifyLabels() {
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllLabels().subscribe(new Subscriber<List<LabelEntity>>() {
            @Override
            public void onNext(List<LabelEntity> list) {
                if (list != null && !LabelManagerActivity.this.isFinishing()) {
                    FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[notifyLabels] getAllLabels success!");
                    LabelManagerActivity.this.mLabelLists = list;
                    LabelManagerActivity.this.updateLabelRecycleView();
                }
            }

            @Override
            public void onError(Throwable th) {
                FavoriteLog.error(LabelManagerActivity.TAG, "onError:[notifyLabels] getAllLabels error: " + th.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Writes the new name to the store, then updates the same entity and its grid cell before
     * reloading the list.
     */
    private void renameLabel2Db(final LabelEntity label, final String newLabelTitle) {
        if (label == null) {
            return;
        }
        // Skips empty names, labels without a name, and unchanged names, so no database call is
        // made for a no-op.
        if (TextUtils.isEmpty(newLabelTitle) || TextUtils.isEmpty(label.getLabel())
                || newLabelTitle.equals(label.getLabel())) {
            FavoriteLog.debug(LabelManagerActivity.TAG, "renameLabel2Db: same label name:" + newLabelTitle);
            return;
        }
        DataAccessManager.getInstance()
                .getRxDataAccessMaker()
                .renameLabel(label, newLabelTitle).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void unused) {
                if (!LabelManagerActivity.this.isFinishing()) {
                    FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[renameLabel2Db] rename label success! old name:" + String.valueOf(label) + ", new name:" + newLabelTitle);
                    // The index is taken before setLabel mutates the entity, then that cell is
                    // rebound with the renamed entity.
                    int position = LabelManagerActivity.this.mLabelLists.indexOf(label);
                    label.setLabel(newLabelTitle);
                    LabelManagerActivity.this.mLabelManagerAdapter.setData(position, label);
                    LabelManagerActivity.this.notifyLabels();
                    CollectFavoriteData.reportSwitchStatus();
                }
            }

            @Override
            public void onError(Throwable th) {
                FavoriteLog.error(LabelManagerActivity.TAG, "onError:[renameLabel2Db] rename label: old name:" + String.valueOf(label) + ", new name:" + newLabelTitle + th.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Persists a drag move from start to end and reloads the list. The adapter's order from the
     * drag is left as it is.
     */
    private void resort2Db(final int start, final int end) {
        FavoriteLog.debug(TAG, "resort2Db: from:" + start + ", to:" + end);
        // Dropping a cell back where it started writes nothing.
        if (start == end) {
            FavoriteLog.debug(TAG, "resort2Db: same position, quit resort!");
            return;
        }
        DataAccessManager.getInstance()
                .getRxDataAccessMaker()
                .reSortLabels(start, end).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void unused) {
                if (!LabelManagerActivity.this.isFinishing()) {
                    FavoriteLog.debug(LabelManagerActivity.TAG, "onNext:[resort2Db] resort label success: from=" + start + ", to=" + end);
                    LabelManagerActivity.this.notifyLabels();
                    // With a screen reader on, the adapter is refilled after 500 ms. It reads
                    // mLabelLists when the task runs, so it gets the reloaded order only if
                    // notifyLabels has delivered by then.
                    if (TalkBackUtils.isScreenReaderEnabled()) {
                        FavoriteLog.debug(LabelManagerActivity.TAG, "onNext: accessibility is enable");
                        TaskExecutor.instance.postOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LabelManagerActivity.this.mLabelManagerAdapter != null) {
                                    LabelManagerActivity.this.mLabelManagerAdapter.setNewData(LabelManagerActivity.this.mLabelLists);
                                }
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onError(Throwable th) {
                FavoriteLog.error(LabelManagerActivity.TAG, "onNext:[resort2Db] resort label success: from=" + start + ", to=" + end + "," + th.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void setupWindow() {
        // The navigation bar colour is applied only when the immersive helper returns a window.
        Window window = ResUtils.applyImmersiveStatusBar(this);
        if (window != null) {
            window.setNavigationBarColor(-1);
        }
    }

    /**
     * 弹出删除标签对话框
     */
    private void showDeleteLabelDialog(final LabelEntity label) {
        CommonCollectData.reportFavoriteClick("3", getString(R.string.label_delete));

        // The confirm result's isChecked flag goes straight to deleteLabel2Db and decides whether
        // the label's favorites are deleted too. Both buttons report the chosen action.
        DialogManager.showFullDialog(this, getString(R.string.label_delete),
                getString(R.string.delete_the_label_confirm), getString(R.string.delete_the_label_and_favourite_confirm),
                getString(R.string.delete), getString(R.string.cancel), new DialogManager.ButtonCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean isPositive, boolean isChecked) {
                        if (isPositive) {
                            CommonCollectData.reportFavoriteAction("3", LabelManagerActivity.this.getString(R.string.label_delete), LabelManagerActivity.this.getString(R.string.delete));
                            LabelManagerActivity.this.deleteLabel2Db(label, isChecked);
                        } else {
                            CommonCollectData.reportFavoriteAction("3", LabelManagerActivity.this.getString(R.string.label_delete), LabelManagerActivity.this.getString(R.string.cancel));
                        }

                        return true;
                    }
                }, getColor(R.color.readme_text_color_ai), Gravity.CENTER, true, false);
    }

    /**
     * 弹出标签合并对话框
     */
    private void showMergeLabelDialog(LabelEntity label) {
        // A copy is made so that removing the source label does not alter mLabelLists. The dialog
        // then lists only the other labels as merge targets.
        ArrayList<LabelEntity> labelList = new ArrayList<>(mLabelLists);
        labelList.remove(label);

        CommonCollectData.reportFavoriteClick("3", this.getString(R.string.label_merge));
        // MergeTargetCallback keeps this activity and the source label for the confirmation step.
        DialogManager.showLabelSelect(this, getString(R.string.label_merge_dialog_title),
                labelList, new MergeTargetCallback(this, label));

    }


    /**
     * Opens the create dialog in rename mode, prefilled with the current name.
     */
    private void showRenameLabelDialog(final LabelEntity label) {
        //get all input labels entity name
        ArrayList<String> inputLabels = new ArrayList<>();
        for (LabelEntity entity : mLabelLists) {
            inputLabels.add(entity.getLabel());
        }
        //remove the label to be renamed
        inputLabels.remove(label.getLabel());
        // show input dialog
        this.mInputDialogBuilder = new CreateLabelDialog(this, null, this.getString(R.string.label_rename),
                label.getLabel(), inputLabels, this.getString(R.string.label_save), this.getString(R.string.cancel), new CreateLabelDialog.InputCallback() {
            @Override
            public void onLabelSelected(String newName) {
                LabelManagerActivity.this.renameLabel2Db(label, newName);
            }
        });
        this.mInputDialogBuilder.showDialog();
    }

    /**
     * Uses the cached mIsFirstFoldScreen rather than querying again. Same rule as initRecycleView:
     * 8 columns only when folded and not from settings.
     */
    private void updateGridLayout() {
        int spanCount = SPAN_COUNT_NORMAL_SCREEN;
        if (!mIsFromSetting) {
            boolean isFoldScreen = mIsFirstFoldScreen;
            if (isFoldScreen) {
                spanCount = SPAN_COUNT_FIRST_FOLD_SCREEN;
            }
        }
        mGridLayoutManager.setSpanCount(spanCount);
        mGridLayoutManager.requestLayout();
    }

    private void updateLabelRecycleView() {
        // A null list counts as zero labels, and the count is formatted with the default locale.
        int size = this.mLabelLists == null ? 0 : this.mLabelLists.size();
        mSumFootTv.setText(String.format(Locale.getDefault(), getResources().getString(R.string.sum_of_labels), size));
        FavoriteLog.debug(TAG, "updateLabelRecycleView: labelList size:" + size);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FavoriteLog.debug(TAG, "onConfigurationChanged");
        // Only foldable products re-check the fold state. The grid is respanned only when that
        // state actually changed.
        if (PlatformUtils.isFoldableProduct()) {
            boolean isFirstFoldScreen = FeatureUtils.isFolded();
            if (isFirstFoldScreen != mIsFirstFoldScreen) {
                mIsFirstFoldScreen = isFirstFoldScreen;
                updateGridLayout();
            }
        }

        // Runs after every configuration change and can override the span count just set. For
        // example, folded and from settings with the matching enter source still gives 8 columns.
        configLandScape();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_manager);

        setupWindow();

        // Both flags are reset so a fresh instance starts with no pending reload and runs full
        // setup on its first label result.
        mNeedUpdate = false;
        mHasInitializations = false;

        mFavoriteList = new ArrayList<>();
        mIsFirstFoldScreen = FeatureUtils.isFolded();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // The page counts as opened from settings only when the "setting" string extra
                // equals "setting". Any exception while reading it is only logged.
                mIsFromSetting = TextUtils.equals(intent.getStringExtra("setting"), "setting");
            } catch (Exception e) {
                FavoriteLog.warn(TAG, "onCreate: Exception", e);
            }
        }

        initToolbar();
        initRecycleView();
        initData();

        // Registered after the views exist, because the event handler only sets a flag read in
        // onResume.
        RxBus.getInstance().register(this);

        // A separate query that keeps the starting labels for the change comparison in onDestroy.
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllLabels().subscribe(new Action1<List<LabelEntity>>() {
            @Override
            public void call(List<LabelEntity> list) {
                LabelManagerActivity.this.mOriginalLabelList = list;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                FavoriteLog.warn(LabelManagerActivity.TAG, "Throwable", th);
            }
        });

        configLandScape();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and clears the recycler's child views. mLabelManagerRv is then
        // nulled.
        if (mLabelManagerRv != null) {
            mLabelManagerRv.setAdapter(null);
            mLabelManagerRv.removeAllViews();
            mLabelManagerRv = null;
        }
        RxBus.getInstance().unregister(this);
        //标签是否变化 变化了就是1 否则0
        SparseIntArray hasChange = new SparseIntArray(0);
        // Reports only when both the current and original lists are non-empty. Otherwise the
        // change flag and per-label counts are not sent.
        if (mLabelLists != null && mLabelLists.size() > 0 && mOriginalLabelList != null && mOriginalLabelList.size() > 0) {
            // The flag is 1 if the sizes differ or any position holds a label that is not equal. A
            // pure reorder therefore also counts as a change.
            if (mLabelLists.size() != mOriginalLabelList.size()) {
                hasChange.put(0, 1);
            } else {
                for (int i = 0; i < mOriginalLabelList.size(); i++) {
                    if (!mLabelLists.get(i).equals(mOriginalLabelList.get(i))) {
                        hasChange.put(0, 1);
                        break;
                    }
                }
            }

            if (mFavoriteList == null) {
                mFavoriteList = new ArrayList<>();
            }

            // Asks for the labels carried by the loaded favorites. The result arrives
            // asynchronously, after the activity has been destroyed.
            DataAccessManager.getInstance().getRxDataAccessMaker()
                    .getLabelsByFavorites(mFavoriteList)
                    .subscribe(new Action1<List<LabelEntity>>() {
                        @Override
                        public void call(List<LabelEntity> list) {
                            // For each current label, counts the returned entries with the same
                            // name and reports that count with the change flag. For example, a
                            // result of [Work, Home, Work] reports 2 for Work.
                            int size = mLabelLists.size();
                            for (int i = 0; i < size; i++) {
                                String labelName = mLabelLists.get(i).getLabel();
                                String curLabelName = mLabelLists.get(i).getLabel();
                                List<String> labels = new ArrayList<>();
                                if (list != null && list.size() > 0) {
                                    for (LabelEntity entity : list) {
                                        labels.add(entity.getLabel());
                                    }
                                }
                                int count = 0;
                                for (String curLabel : labels) {
                                    if (curLabelName.equals(curLabel)) {
                                        count++;
                                    }
                                }
                                CollectFavoriteData.reportTagCount(labelName, count, hasChange.get(0));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable th) {
                            FavoriteLog.warn(LabelManagerActivity.TAG, "Throwable", th);
                        }
                    });
        }
    }

    /**
     * 弹出标签操作对话框
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap before the first load, or with no labels, opens nothing.
        if (this.mLabelLists == null || this.mLabelLists.size() == 0) {
            FavoriteLog.info(TAG, "onItemClick: labelList is empty");
            return;
        }
        final LabelEntity label = this.mLabelLists.get(position);
        // Opens the label action dialog. Delete, merge and rename each open their own follow-up
        // dialog for the tapped label.
        DialogManager.showLabelManager(this, label.getLabel(), this.mLabelLists, new LabelDialog.LabelCallback() {
            @Override
            public void onDelete() {
                LabelManagerActivity.this.showDeleteLabelDialog(label);
            }

            @Override
            public void onMerge() {
                LabelManagerActivity.this.showMergeLabelDialog(label);
            }

            @Override
            public void onRename() {
                LabelManagerActivity.this.showRenameLabelDialog(label);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads labels only if a data-change event arrived while away, then clears the flag.
        if (mNeedUpdate) {
            initData();
            mNeedUpdate = false;
        }

        // The favorites list is refreshed on every resume, so the onDestroy report uses fresh
        // data.
        getFavoriteList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cast requires the recycler's parent to be a LinearLayout. The bottom margin is set
        // to the virtual navigation key height each time the page starts.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLabelManagerRv.getLayoutParams();
        layoutParams.bottomMargin = FeatureUtils.getVirtualKeyNavHeight();
        mLabelManagerRv.setLayoutParams(layoutParams);
    }
}
