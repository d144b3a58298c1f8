/*
 * Shows three grids of apps: installed packages whose stored status is 1 (upper list), installed
 * packages whose status is 0 (lower list), and every returned package (support grid). initData
 * loads all packages on the HeavyWorker looper, splits them on the main thread, assigns each
 * holder a column and row with setItemIndexOfList, and rebuilds the views through
 * refreshDoubleListLayout and initSupportAppRecyclerView. Tapping an upper or lower item reaches
 * moveItemBetweenLists, which lifts the view into the root layout, animates it and its section
 * heights in animateItemToPosition, and then onAnimEnd inserts it into the other grid and moves
 * its holder between the two lists; mIsAnimating blocks a second move until then. onPause writes
 * the statuses back when anything moved, and onDestroy reloads the upper list and reports it when
 * it differs from the first load.
 */
package com.vivo.favorite.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.configlist.ActivityMonitorWhiteList;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.model.PackageEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.widget.syncappamanger.SyncAppItemLayoutParams;
import com.vivo.favorite.ui.widget.syncappamanger.SyncAppItemView;
import com.vivo.favorite.ui.widget.syncappamanger.SyncAppListLayout;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;

import request.HeavyWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils;
import app.util.MetaDataUtils;
import app.util.BezierUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import app.util.FontWeightUtil;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.FavoriteLog;

import favorite.pkg.PackageInfoHolder;

import rx.functions.Action1;

import rx.android.schedulers.AndroidSchedulers;

import rx.Subscriber;

import app.favorite.report.CollectDataUtils;

import app.thread.TaskExecutor;

import app.galteria.PrefsBridge;

/**
 * description：同步应用设置页面
 */
public class SyncAppSettingActivity extends Activity implements SyncAppItemView.ItemMoveListener {
    /**
     * Root of the screen; a moving item is reparented here for the flight between grids. onDestroy
     * clears and nulls it, which is why the delayed removal in onAnimEnd checks for null.
     */
    private RelativeLayout mRootView;
    private TextView mTitleUp;
    private TextView mTitleDown;
    private TextView mTitleSupport;
    private RelativeLayout mRlUp;
    private RelativeLayout mRlDown;
    private View mDivUp;
    private View mDivDown;
    private SyncAppListLayout mSyncAppListLayoutUp;
    private SyncAppListLayout mSyncAppListLayoutDown;
    private SyncAppListLayout mSupportSyncAppRv;
    /**
     * Set on the main thread just before the move animation starts and cleared by the
     * doInAnimating runnable at the very end of onAnimEnd; moveItemBetweenLists returns early
     * while it is true.
     */
    private boolean mIsAnimating = false;   // 动画执行完成，才可以再次执行动画
    /**
     * Set in onAnimEnd after any completed move and never cleared here, so from then on every
     * onPause writes the statuses through updateData.
     */
    private boolean mNeedUpdateData = false;
    private static final String TAG = "SyncAppSettingActivity";
    /**
     * Holders for installed packages with status 1; onAnimEnd appends to it or removes from it,
     * and updateData saves each member with status 1.
     */
    private ArrayList<PackageInfoHolder> mUpAppLists;
    /**
     * Holders for installed packages with status 0, kept in step with mUpAppLists by onAnimEnd;
     * updateData saves each member with status 0.
     */
    private ArrayList<PackageInfoHolder> mDownAppLists;
    /**
     * One holder per returned package, whether installed or not, shown in the support grid.
     */
    private ArrayList<PackageInfoHolder> mSupportSyncAppLists;
    /**
     * Copy of the upper list taken only on the first load. uploadVisitParams compares against it,
     * so later reloads do not move the baseline.
     */
    private List<PackageInfoHolder> mUpAppOriginalLists;
    // 是否内容改变
    private boolean isContentChange = false;
    // 记录折叠屏当前屏幕状态
    private boolean mIsFirstFoldScreen;
    // 是否从设置页面进入
    private boolean mIsFromSetting = false;

    /**
     * The order matters: the content view must be set before any findViewById, initListLayout must
     * find the title views before adaptToFunTouchOs9 colors them, and the list fields must exist
     * before initData's callback fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FavoriteLog.debug(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_app_setting);
        setupWindow();
        mRootView = findViewById(R.id.root_view);
        mIsFirstFoldScreen = FeatureUtils.isFolded();
        // The "setting" extra is read before initListLayout because that method passes the
        // resulting flag to all three grids through setSubScreen.
        try {
            mIsFromSetting = TextUtils.equals(getIntent().getStringExtra("setting"), "setting");
        } catch (Exception e) {
            FavoriteLog.error(TAG, "onCreate: Exception", e);
        }
        // Without the root view no item can be animated, so the activity ends here before any list
        // or view is set up.
        if (mRootView == null) {
            FavoriteLog.error(TAG, "onCreate: rootView is null");
            finish();
            return;
        }
        initToolbar();
        mUpAppLists = new ArrayList<>();
        mDownAppLists = new ArrayList<>();
        mUpAppOriginalLists = new ArrayList<>();
        mSupportSyncAppLists = new ArrayList<>();
        // Also sets the support grid's bottom margin, so it must run after the root view check and
        // before the first grid build.
        initListLayout();
        adaptToFunTouchOs9();
        // Builds and measures the support grid while its list is still empty; initData rebuilds it
        // once the data arrives.
        initSupportAppRecyclerView();
        // true makes the first result also fill mUpAppOriginalLists.
        initData(true);
    }

    /**
     * On ROMs older than the version CommonUtils checks for, all three section titles get the same
     * fixed background color; on newer ROMs the layout's own backgrounds stay.
     */
    private void adaptToFunTouchOs9() {
        if (!CommonUtils.isRomVersion9OrLater()) {
            mTitleUp.setBackgroundColor(getColor(R.color.setting_sync_list_title_bg_color));
            mTitleDown.setBackgroundColor(getColor(R.color.setting_sync_list_title_bg_color));
            mTitleSupport.setBackgroundColor(getColor(R.color.setting_sync_list_title_bg_color));
        }
    }

    /**
     * 根据设备等级过滤掉不能访问内容的应用(如截屏不能识别的应用，不能在同步应用列表中处理)
     * @param packageEntityList 列表
     */
    private void fliterPackageName(List<PackageEntity> packageEntityList) {
        // Filters in place: the caller's list ends up holding only the kept entities, so no new
        // list has to be returned.
        if (packageEntityList == null) {
            return;
        }
        int screenshotSupportLevel = MetaDataUtils.getScreenshotSupportLevel();
        // Level 2 or higher keeps every package. Level 1 drops packages with a config of type "4".
        // Any lower level drops packages with type "3" or "4". Example at level 1: a package whose
        // configs are "3" and "4" is dropped, while one with only "3" stays.
        if (screenshotSupportLevel >= 2) {
            //设备支持截屏所有应用，不需要过滤
            return;
        }
        List<ActivityMonitorWhiteList.ActivityMonitorBean> list = ActivityMonitorWhiteList.instance.getList();
        if (list == null) {
            return;
        }
        // Matching package names are collected in a list. Any entity whose name equals one of them
        // is dropped.
        List<String> sb = new ArrayList<>();
        // A package can be added once per matching config, so sb may hold duplicates; contains
        // still gives the same answer.
        for (ActivityMonitorWhiteList.ActivityMonitorBean bean : list) {
            for (ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean configBean : bean.getConfig()) {
                if (screenshotSupportLevel == 1) {
                    if ("4".equals(configBean.getType())) {
                        sb.add(bean.getPackageName());
                    }
                } else {
                    if ("3".equals(configBean.getType()) || "4".equals(configBean.getType())) {
                        sb.add(bean.getPackageName());
                    }
                }
            }
        }
        List<PackageEntity> result = new ArrayList<>();
        for (PackageEntity entity : packageEntityList) {
            if (sb.contains(entity.getPackageName())) {
                continue;
            }
            result.add(entity);
        }
        // Clear and refill rather than reassign, so the list passed in by initData is the one that
        // changes.
        packageEntityList.clear();
        packageEntityList.addAll(result);
    }

    /**
     * Runs the package query on the HeavyWorker looper and delivers the result on the main thread.
     * isFirstLoad is true only from onCreate; reloads from notifyDataChange pass false so the
     * original upper list stays as it was.
     */
    private void initData(boolean isFirstLoad) {
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllPackages()
                .subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PackageEntity>>() {
            @Override
            public void call(final List<PackageEntity> entityList) {
                // An empty or null result, or a finishing activity, skips the split and leaves the
                // three lists as they were, but the index assignment and view rebuild below still
                // run.
                if (entityList != null && entityList.size() > 0 && !isFinishing()) {
                    // Declared outside the loop, but it is only read when isInstalled is true, and
                    // that happens only after it was set from the same package's label, so no
                    // label carries over to another package.
                    String appName = "";
                    FavoriteLog.debug(TAG, "" + entityList.toString());
                    int version = CommonUtils.getContentCatcherVersionCode(SyncAppSettingActivity.this);
                    // The filter applies only when the installed content catcher's version code is
                    // below this fixed value; at or above it every package is kept.
                    if (version < 6080700) {
                        fliterPackageName(entityList);
                    }
                    PackageManager pm = getPackageManager();
                    mSupportSyncAppLists.clear();
                    mUpAppLists.clear();
                    mDownAppLists.clear();
                    for (PackageEntity entity : entityList) {
                        // The support grid gets a holder for every entity, including packages that
                        // are not installed. The upper and lower lists get their own separate
                        // holder objects below.
                        mSupportSyncAppLists.add(new PackageInfoHolder(entity));
                        boolean isInstalled = false;
                        try {
                            // An uninstalled package throws NameNotFoundException here. The catch
                            // only logs it, so such a package stays out of both the upper and
                            // lower lists.
                            PackageInfo packageInfo = pm.getPackageInfo(entity.getPackageName(), 0);
                            if (packageInfo != null) {
                                isInstalled = true;
                                appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            FavoriteLog.error(TAG, "call:[initData] isAppInstalled: NameNotFoundException  " + entity.getPackageName() + e.getMessage());
                        }
                        if (isInstalled) {
                            if (!TextUtils.isEmpty(appName)) {
                                entity.setPackageLabel(appName);
                            }
                            // Any status other than 1 or 0 puts an installed package in neither
                            // list.
                            if (entity.getStatus() == 1) {
                                mUpAppLists.add(new PackageInfoHolder(entity));
                            } else if (entity.getStatus() == 0) {
                                mDownAppLists.add(new PackageInfoHolder(entity));
                            }
                        }
                    }
                }
                // Indices are reassigned after every load. Example with columnCount 4: the holder
                // at index 6 gets size 2 (column) and cacheSize 1 (row).
                setItemIndexOfList(mUpAppLists);
                setItemIndexOfList(mDownAppLists);
                setItemIndexOfList(mSupportSyncAppLists);
                if (isFirstLoad) {
                    mUpAppOriginalLists.clear();
                    mUpAppOriginalLists.addAll(mUpAppLists);
                }
                // The callback already runs on the main thread because of observeOn, so
                // Activity.runOnUiThread runs this at once rather than queuing it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDoubleListLayout();
                        initSupportAppRecyclerView();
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
     * Finds every section view and passes the sub-screen flag to each grid.
     * updateRecyclerViewLayoutParams needs mSupportSyncAppRv, so it must come after that view is
     * found.
     */
    private void initListLayout() {
        mRlUp = findViewById(R.id.rl_up);
        mRlDown = findViewById(R.id.rl_down);
        mDivUp = findViewById(R.id.rl_up_div);
        mDivDown = findViewById(R.id.rl_down_div);
        mSyncAppListLayoutUp = findViewById(R.id.rv_sync_app_up);
        mSyncAppListLayoutUp.setSubScreen(mIsFromSetting);
        mSyncAppListLayoutDown = findViewById(R.id.rv_sync_app_down);
        mSyncAppListLayoutDown.setSubScreen(mIsFromSetting);
        mTitleUp = findViewById(R.id.tv_up_title);
        mTitleDown = findViewById(R.id.tv_down_title);
        mTitleSupport = findViewById(R.id.tv_support_title);
        mSupportSyncAppRv = findViewById(R.id.rv_sync_app_list);
        mSupportSyncAppRv.setSubScreen(mIsFromSetting);
        updateRecyclerViewLayoutParams();
        FontWeightUtil.setFontFamily("VIVO_65", mTitleUp, mTitleDown, mTitleSupport);
    }

    /**
     * Rebuilds the support grid from scratch. updateColumnCount runs before setItemIndexOfList
     * because that method reads the static SyncAppListLayout.columnCount.
     */
    private void initSupportAppRecyclerView() {
        if (mSupportSyncAppRv != null) {
            mSupportSyncAppRv.removeAllViews();
            mSupportSyncAppRv.updateColumnCount();
            mSupportSyncAppRv.setChangeItemHeight(true);
            setItemIndexOfList(mSupportSyncAppLists);
            if (mSupportSyncAppLists != null && mSupportSyncAppLists.size() > 0) {
                for (PackageInfoHolder infoBean : mSupportSyncAppLists) {
                    SyncAppItemLayoutParams layoutParams = new SyncAppItemLayoutParams(infoBean.getSize(), infoBean.getCacheSize());
                    SyncAppItemView syncAppItemView = new SyncAppItemView(this);
                    // Each support item is announced to TalkBack with its label and an ImageView
                    // role.
                    syncAppItemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    TalkBackUtils.replaceAccessibilityActionWithRole(syncAppItemView, infoBean.getLabel(), ImageView.class.getName());
                    syncAppItemView.setItemInfoBean(infoBean);
                    // Location 2 marks the support grid. These items get no ItemChangeListener
                    // here, and moveItemBetweenLists rejects any start location other than 0 or 1.
                    syncAppItemView.setItemLocation(2);
                    mSupportSyncAppRv.addView(syncAppItemView, layoutParams);
                }
                mSupportSyncAppRv.requestLayout();
            }
            // Measured even when empty so its measured size matches the current contents.
            measure(mSupportSyncAppRv);
        }
    }

    /**
     * The title is centered only on ROMs older than the version 14 check. The back button finishes
     * the activity, and TalkBack focus goes to the toolbar first.
     */
    private void initToolbar() {
        VToolbar toolbar = findViewById(R.id.common_tool_bar);
        ResUtils.setToolBarMarginTop(toolbar);
        toolbar.setTitleDividerVisibility(false);
        toolbar.setTitle(ResUtils.getString(R.string.sync_app_list));
        //设置返回按钮图标
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
        if (!CommonUtils.isVRomVersion14OrLater()) {
            toolbar.showInCenter(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TalkBackUtils.requestFocusImmediately(toolbar);
    }

    /**
     * Measures with AT_MOST the screen width and height, so getMeasuredHeight gives the content
     * height, capped at the screen, before any layout pass has run. The height calculations for
     * the sections depend on this.
     */
    private void measure(View childView) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        childView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
                metrics.heightPixels, View.MeasureSpec.AT_MOST));
    }

    /**
     * Delivered on the main thread, as the annotation asks. Only events of type 6 reload the
     * lists, and the reload passes false so the first-load snapshot is kept.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void notifyDataChange(NotifyDataEvent event) {
        //同步标识符变更，更改数据
        if (isFinishing()) {
            return;
        }
        if (event.getType() == 6) {
            initData(false);
            FavoriteLog.debug(TAG, "notifyDataChange TYPE_CHANGE_PACKAGE ");
        }
    }

    /**
     * Measures first so the height is valid even if the title is hidden or has not been laid out
     * yet.
     */
    private int getUpTitleHeight() {
        measure(mTitleUp);
        return mTitleUp.getMeasuredHeight();
    }

    private int getDownTitleHeight() {
        measure(mTitleDown);
        return mTitleDown.getMeasuredHeight();
    }

    /**
     * A fixed 31dp value, used only as a vertical correction when computing move start and end
     * positions.
     */
    private int getVDividerHeight() {
        return DensityUtils.dpToPx(31.0F);
    }

    /**
     * Only on foldable devices, and only when the fold state actually changed, are the grids
     * rebuilt so the column count and item indices follow the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PlatformUtils.isFoldableProduct()) {
            boolean isFirstFold = FeatureUtils.isFolded();
            if (isFirstFold != mIsFirstFoldScreen) {
                mIsFirstFoldScreen = isFirstFold;
                refreshDoubleListLayout();
                initSupportAppRecyclerView();
            }
        }
    }

    /**
     * 拿上下两块的应用数据重新绘制View
     */
    private void refreshDoubleListLayout() {
        // Rebuilds the upper grid with location 0 and this activity as the move listener. The
        // section's height is set to the title height plus the measured grid height, or 0 when
        // empty so the section collapses. The lower grid below follows the same steps with
        // location 1.
        if (mSyncAppListLayoutUp != null) {
            mSyncAppListLayoutUp.removeAllViews();
            mSyncAppListLayoutUp.updateColumnCount();
            mSupportSyncAppRv.setChangeItemHeight(false);
            setItemIndexOfList(mUpAppLists);
            if (mUpAppLists != null && mUpAppLists.size() > 0) {
                for (PackageInfoHolder infoBean : mUpAppLists) {
                    SyncAppItemLayoutParams layoutParams = new SyncAppItemLayoutParams(infoBean.getSize(), infoBean.getCacheSize());
                    SyncAppItemView syncAppItemView = new SyncAppItemView(this);
                    syncAppItemView.setItemInfoBean(infoBean);
                    syncAppItemView.setItemLocation(0);
                    syncAppItemView.setItemChangeListener(this);
                    mSyncAppListLayoutUp.addView(syncAppItemView, layoutParams);
                }
                mSyncAppListLayoutUp.requestLayout();
                mDivUp.setVisibility(View.VISIBLE);
            } else {
                mDivUp.setVisibility(View.GONE);
            }
            measure(mSyncAppListLayoutUp);
            if (mUpAppLists != null && mUpAppLists.size() > 0) {
                // The title is measured on demand here, so this height does not rely on the title
                // having been laid out before.
                setRlHeight(mRlUp, getUpTitleHeight() + mSyncAppListLayoutUp.getMeasuredHeight());
            } else {
                setRlHeight(mRlUp, 0);
            }
        }
        if (mSyncAppListLayoutDown != null) {
            mSyncAppListLayoutDown.removeAllViews();
            mSyncAppListLayoutDown.updateColumnCount();
            mSupportSyncAppRv.setChangeItemHeight(false);
            setItemIndexOfList(mDownAppLists);
            // The same rebuild for the lower grid; its divider and section height follow the lower
            // list's size.
            if (mDownAppLists != null && mDownAppLists.size() > 0) {
                for (PackageInfoHolder infoBean : mDownAppLists) {
                    SyncAppItemLayoutParams layoutParams = new SyncAppItemLayoutParams(infoBean.getSize(), infoBean.getCacheSize());
                    SyncAppItemView syncAppItemView = new SyncAppItemView(this);
                    syncAppItemView.setItemInfoBean(infoBean);
                    syncAppItemView.setItemLocation(1);
                    syncAppItemView.setItemChangeListener(this);
                    mSyncAppListLayoutDown.addView(syncAppItemView, layoutParams);
                }
                mSyncAppListLayoutDown.requestLayout();
                mDivDown.setVisibility(View.VISIBLE);
            } else {
                mDivDown.setVisibility(View.GONE);
            }
            measure(mSyncAppListLayoutDown);
            if (mDownAppLists != null && mDownAppLists.size() > 0) {
                setRlHeight(mRlDown, getDownTitleHeight() + mSyncAppListLayoutDown.getMeasuredHeight());
            } else {
                setRlHeight(mRlDown, 0);
            }
        }
    }

    /**
     * Stores column (size) and row (cacheSize) from each holder's index; an empty or null list is
     * left as it is. Callers run updateColumnCount just before this so the division uses the
     * current column count.
     */
    private void setItemIndexOfList(ArrayList<PackageInfoHolder> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int length = list.size();
        for (int i = 0; i < length; i++) {
            PackageInfoHolder infoBean = list.get(i);
            infoBean.setSize(i % SyncAppListLayout.columnCount);
            infoBean.setCacheSize(i / SyncAppListLayout.columnCount);
        }
    }

    /**
     * Makes the status bar immersive and the navigation bar white; a null window from ResUtils
     * leaves the navigation bar color unchanged.
     */
    private void setupWindow() {
        Window window = ResUtils.applyImmersiveStatusBar(this);//状态栏变色
        if (window != null) {
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * The root's children are removed and the field is nulled first, so a delayed root removal
     * posted by onAnimEnd finds null and does nothing. The query after super.onDestroy has no
     * observeOn, so its callback is not moved to the main thread.
     */
    @Override
    protected void onDestroy() {
        FavoriteLog.debug(TAG, "onDestroy: ");
        if (mRootView != null) {
            mRootView.removeAllViews();
            mRootView = null;
        }
        super.onDestroy();
        // 获取销毁的时候，应用内容是否改变
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllPackages()
                .subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                .subscribe(new Action1<List<PackageEntity>>() {
                    @Override
                    public void call(List<PackageEntity> entityList) {
                        if (entityList != null && entityList.size() > 0) {
                            PackageManager pm = getPackageManager();
                            PackageInfo packageInfo;
                            // Only the upper list is rebuilt from the stored statuses (installed
                            // packages with status 1), since that is all uploadVisitParams
                            // compares.
                            mUpAppLists.clear();
                            for (PackageEntity entity : entityList) {
                                try {
                                    packageInfo = pm.getPackageInfo(entity.getPackageName(), 0);
                                    if (packageInfo != null) {
                                        if (entity.getStatus() == 1) {
                                            mUpAppLists.add(new PackageInfoHolder(entity));
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    FavoriteLog.error(TAG, "call:[initData] "  + "NameNotFoundException  " + e.getMessage());
                                }
                            }
                            uploadVisitParams();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG, "Throwable", throwable);
                    }
                });
    }

    /**
     * 获取item左上角相对根布局的位置
     */
    public void getChildLocInParent(View parent, View child, int[] location) {
        int[] parentLocation = new int[2];
        int[] childLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        child.getLocationOnScreen(childLocation);
        location[0] = childLocation[0] - parentLocation[0];
        location[1] = childLocation[1] - parentLocation[1];
    }

    /**
     * 从列表移除选中的Item，并在新的列表中分组展示在合适的位置
     * @param itemView 当前移动的view
     */
    @Override
    public void moveItemBetweenLists(final SyncAppItemView itemView, int itemViewStartLoc, final int itemViewEndLoc) {
        if (mIsAnimating || mSyncAppListLayoutDown.isAnimating() || mSyncAppListLayoutUp.isAnimating()) {
            FavoriteLog.warn(TAG, "moveItemBetweenLists but animating , can not remove, mIsAnimating: "
                    + mIsAnimating + ", mListLayoutDown.isItemAnimating(): " + mSyncAppListLayoutDown.isAnimating() + ", mListLayoutUp.isItemAnimating(): " + mSyncAppListLayoutUp.isAnimating());
            return;
        }

        final SyncAppListLayout sourceLayout, targetLayout;
        final RelativeLayout sourceRL, targetRL;
        final TextView sourceTitle, targetTitle;
        if (itemViewStartLoc == 0) {
            sourceLayout = mSyncAppListLayoutUp;
            targetLayout = mSyncAppListLayoutDown;
            sourceRL = mRlUp;
            targetRL = mRlDown;
            sourceTitle = mTitleUp;
            targetTitle = mTitleDown;
        } else if (itemViewStartLoc == 1) {
            sourceLayout = mSyncAppListLayoutDown;
            targetLayout = mSyncAppListLayoutUp;
            sourceRL = mRlDown;
            targetRL = mRlUp;
            sourceTitle = mTitleDown;
            targetTitle = mTitleUp;

        } else {
            FavoriteLog.error(TAG, "moveItemBetweenLists: itemViewStartLoc value error:" + itemViewStartLoc);
            return;
        }

        // An empty target grid is made visible first so its position can be read for the end
        // point.
        if (targetLayout.getChildCount() == 0) {
            targetTitle.setVisibility(View.VISIBLE);
            targetLayout.setVisibility(View.VISIBLE);
            targetLayout.requestLayout();
        }

        final int[] itemViewStartLocation = new int[]{0, 0};
        getChildLocInParent(mRootView, itemView, itemViewStartLocation);

        // 获取当前插入View序列
        int targetSize = targetLayout.getChildCount() % SyncAppListLayout.columnCount;
        int targetCacheSize = targetLayout.getChildCount() / SyncAppListLayout.columnCount;
        // 获取当前插入View 的左上角坐标值
        final int[] itemViewEndLocation = new int[]{0, 0};
        getChildLocInParent(mRootView, targetLayout, itemViewEndLocation);
        final int[] offset = new int[]{0, 0};
        targetLayout.getItemPosition(targetSize, targetCacheSize, offset);

        // End point = the target grid's offset in the root plus the slot's offset inside the grid.
        itemViewEndLocation[0] += offset[0];
        itemViewEndLocation[1] += offset[1];

        if (itemViewStartLoc == 0) {
            if (targetLayout.getChildCount() == 0) {
                int[] loc = new int[]{0, 0};
                getChildLocInParent(mRootView, mTitleSupport, loc);
                // When the lower grid is empty its section has height 0, so the end Y is taken
                // from the support title's position plus the grid's top margin and the lower
                // title's height.
                itemViewEndLocation[1] = loc[1] + targetLayout.getMarginTop() + getDownTitleHeight();
            }
            // 从上面移除的时候，需要考虑这一行是否还有其他数据
            if ((sourceLayout.getChildCount() % SyncAppListLayout.columnCount) == 1) {
                if (sourceLayout.getChildCount() > 1) {
                    itemViewEndLocation[1] = itemViewEndLocation[1] - sourceLayout.getLineHeight();
                } else {
                    itemViewEndLocation[1] = (itemViewEndLocation[1] - sourceLayout.getOneLineLayoutHeight() - sourceTitle.getMeasuredHeight() - getVDividerHeight());
                }
            }

        } else {
            if (targetLayout.getChildCount() == 0) {
                int[] loc = new int[]{0, 0};
                getChildLocInParent(mRootView, mTitleUp, loc);
                // Moving into an empty upper grid: the end Y comes from the upper title's
                // position, and the start Y is shifted by the divider height.
                itemViewEndLocation[1] = targetLayout.getMarginTop() + getUpTitleHeight() + loc[1];
                itemViewStartLocation[1] += getVDividerHeight();
            }
        }

        final PackageInfoHolder infoBean = (PackageInfoHolder)itemView.getTag();
        // Flat index in the source = column + row * columnCount. Example: column 1, row 2 with 4
        // columns gives 9. When that is the last index nothing follows it, so no reflow is needed.
        final int startPosition = infoBean.getSize() + infoBean.getCacheSize() * SyncAppListLayout.columnCount;
        final int size = sourceLayout.getItemCount();
        boolean hasNextData = (startPosition != size - 1);
        final boolean finalHasNextData = hasNextData;
        final int[] startPos = itemViewStartLocation;
        final int[] endPos = itemViewEndLocation;
        final int finalTargetSize = targetSize;
        final int finalTargetCacheSize = targetCacheSize;
        // The detach, reparent and animation run in a posted task on the main thread, while
        // handleDivView below runs right away with the list sizes from before the move.
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                sourceLayout.removeView(itemView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemView.getWidth(), itemView.getHeight());
                // 子View设置到最（左）上端
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Attached to the root only if removeView actually detached it, so the view is
                // never added to two parents at once.
                if (itemView.getParent() == null) {
                    mRootView.addView(itemView, layoutParams);
                }
                // 设置View起始偏移
                itemView.setTranslationX(startPos[0]);
                itemView.setTranslationY(startPos[1]);
                // 启动动画并重新排布目标列表
                // doInAnimating是在动画结束时执行的事件
                Runnable doInAnimating = new Runnable() {
                    @Override
                    public void run() {
                        mIsAnimating = false;
                    }
                };
                mIsAnimating = true;
                animateItemToPosition(startPos[0], startPos[1],
                        endPos[0], endPos[1],
                        finalTargetSize, finalTargetCacheSize, itemViewEndLoc, itemView, sourceLayout, targetLayout, sourceRL, targetRL, sourceTitle, targetTitle, doInAnimating);
                // 重新排布原始列表
                if (finalHasNextData) {
                    // Shifts the source items after the moved one back by one slot, starting from
                    // its flat index.
                    sourceLayout.adjustPositions(startPosition);
                }
            }
        });
        handleDivView(itemViewStartLoc);
    }

    /**
     * The item lists are only updated later in onAnimEnd, so the new sizes are predicted as plus
     * or minus one. Example: moving the last upper item, 1 - 1 = 0, so the upper divider is
     * hidden; the divider of the receiving section is always shown.
     */
    private void handleDivView(int itemViewStartLoc) {
        if (itemViewStartLoc == 0) {
            FavoriteLog.error(TAG, "moveItemBetweenLists location_up: up = " + (mUpAppLists.size() - 1) + ", down = " + (mDownAppLists.size() + 1));

            if ((mUpAppLists.size() - 1) == 0) {
                mDivUp.setVisibility(View.GONE);
            } else {
                mDivUp.setVisibility(View.VISIBLE);
            }
            mDivDown.setVisibility(View.VISIBLE);
        } else {
            FavoriteLog.error(TAG, "moveItemBetweenLists location_sown: up = " + (mUpAppLists.size() + 1) + ", down = " + (mDownAppLists.size() - 1));

            if ((mDownAppLists.size() - 1) == 0) {
                mDivDown.setVisibility(View.GONE);
            } else {
                mDivDown.setVisibility(View.VISIBLE);
            }
            mDivUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移除动画
     * @param startX 开始x
     * @param startY 开始y
     * @param endX   结束x
     * @param endY   结束y
     * @param size 目标列表中，被移动View在最后一排的序列值
     * @param cacheSize 目标列表中，被移动View所在行的序列值
     * @param location 被插入成员的目标位置
     * @param doInAnimating 动画结束时执行的事件
     */
    public void animateItemToPosition(final int startX, final int startY,
                                      final int endX, final int endY,
                                      final int size, final int cacheSize,
                                      final int location, final SyncAppItemView itemView,
                                      final SyncAppListLayout sourceLayout,
                                      final SyncAppListLayout targetLayout,
                                      final RelativeLayout sourceRL,
                                      final RelativeLayout targetRL,
                                      final TextView sourceTitle,
                                      final TextView targetTitle,
                                      final Runnable doInAnimating) {
        // A 350ms animator from 0 to 1 drives everything in the move. The curve comes from these
        // fixed Bezier control points through a PathInterpolator.
        Path animatePath = BezierUtils.createPath(
                new PointF(0.136F, 0.009F), new PointF(0.243F, 0.196F),
                new PointF(0.3F, 0.381F), new PointF(0.485F, 0.983F), new PointF(0.494F, 1.0F));
        PathInterpolator animatePathInterpolator = new PathInterpolator(animatePath);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(animatePathInterpolator);
        valueAnimator.setDuration(350);
        // Captured once before the animation starts, so each frame sets the height from a fixed
        // base instead of adding to the previous frame.
        final int sourceRLHeight = sourceRL.getMeasuredHeight();
        final int targetRLHeight = targetRL.getMeasuredHeight();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Straight-line interpolation of the translation. Example: startY 400, endY 1000
                // and fraction 0.5 give 700.
                final int currentX = (int) (startX + (endX - startX) * fraction);
                final int currentY = (int) (startY + (endY - startY) * fraction);
                itemView.setTranslationX(currentX);
                itemView.setTranslationY(currentY);

                // An item moving into the upper list runs its corner progress from 1 to 0, and one
                // moving into the lower list runs it from 0 to 1.
                if (location == 0) {
                    itemView.setCornerChangeProgress(1 - fraction);
                } else if (location == 1) {
                    itemView.setCornerChangeProgress(fraction);
                }


                // 表明是新插入元素在目标列表中位于新行的第一个位置
                if (targetLayout.getChildCount() % SyncAppListLayout.columnCount == 0) {
                    //新增加一行后的动画处理
                    int margin = (int) (targetLayout.getLineHeight() * fraction);
                    targetLayout.setAnimMarginBottom(margin);
                    targetLayout.requestLayout();

                    measure(targetTitle);
                    // 目标列表为空时，高度还需包含标题
                    if (targetLayout.getChildCount() == 0) {
                        // For an empty target the section grows by one line plus the title height
                        // instead, since it starts at height 0.
                        margin = (int) ((targetLayout.getOneLineLayoutHeight() + targetTitle.getMeasuredHeight()) * fraction);
                    }

                    setRlHeight(targetRL, targetRLHeight + margin);
                }


                // 表明源列表移除元素后减少一排
                if (sourceLayout.getChildCount() % SyncAppListLayout.columnCount == 0) {
                    //减少一行后的动画处理
                    int margin = (int) ((1 - fraction) * sourceLayout.getLineHeight());
                    sourceLayout.setAnimMarginBottom(margin);
                    sourceLayout.requestLayout();


                    int h;
                    // 源列表为空时，整体高度收起
                    if (sourceLayout.getChildCount() == 0) {
                        h = sourceRLHeight;
                    } else {
                        h = sourceLayout.getLineHeight();
                    }
                    int averageScroll = (int) (fraction * h);
                    setRlHeight(sourceRL, sourceRLHeight - averageScroll);
                }
            }
        });
        // 添加动画结束时的事件
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FavoriteLog.debug(TAG, "onAnimationEnd: ");
                super.onAnimationEnd(animation);
                // Finishes the move only after the flight ends, so the grid insertion and list
                // updates never overlap an ongoing animation.
                onAnimEnd(size, cacheSize, location, itemView, targetLayout, doInAnimating);
            }
        });

        ValueAnimator sourceListTitleFade = null;
        // When the move empties the source, its title fades out over 100ms; an empty target's
        // title fades in over 200ms. Each playTogether call adds animators with no ordering
        // between them, so all of them start together.
        if (sourceLayout.getChildCount() == 0) {
            sourceListTitleFade = ValueAnimator.ofFloat(1f, 0f);
            sourceListTitleFade.setDuration(100);
            sourceListTitleFade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (float) valueAnimator.getAnimatedValue();
                    sourceTitle.setAlpha(fraction);
                }
            });
        }

        ValueAnimator targetListTitleFade = null;
        if (targetLayout.getChildCount() == 0) {
            targetListTitleFade = ValueAnimator.ofFloat(0f, 1f);
            targetListTitleFade.setDuration(200);
            targetListTitleFade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (float) valueAnimator.getAnimatedValue();
                    targetTitle.setAlpha(fraction);
                }
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator);
        if (sourceListTitleFade != null) {
            animatorSet.playTogether(sourceListTitleFade);
        }
        if (targetListTitleFade != null) {
            animatorSet.playTogether(targetListTitleFade);
        }

        animatorSet.start();
    }

    /**
     * The item is placed into the target grid at the slot computed before the animation, and its
     * holder is moved between mUpAppLists and mDownAppLists. doInAnimating runs last, so a new
     * move is allowed only after this state is consistent.
     */
    private void onAnimEnd(int size, int cacheSize, int location, final SyncAppItemView itemView, SyncAppListLayout targetLayout, Runnable doInAnimating) {
        // 动画结束后重新排布在可触控的目标列表中
        FavoriteLog.debug(TAG, "onAnimEnd");
        // 列表根据当前状态重新布局
        targetLayout.setAnimMarginBottom(0);
        targetLayout.requestLayout();
        // 从根布局移除动画View
        TaskExecutor.INSTANCE.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (mRootView != null) {
                    mRootView.removeView(itemView);
                }
            }
        });
        // The translation is reset so the view sits at its grid position once it is laid out
        // there.
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
        // 向目标列表中插入数据
        itemView.setItemLocation(location);
        targetLayout.addView(itemView, new SyncAppItemLayoutParams(size, cacheSize));

        PackageInfoHolder infoBean = (PackageInfoHolder) itemView.getTag();
        // The holder's column and row are set to the new slot so later flat-index math in
        // moveItemBetweenLists uses the item's current position.
        infoBean.setSize(size);
        infoBean.setCacheSize(cacheSize);
        mNeedUpdateData = true;
        // Appending matches the slot, because the slot was derived from the target's child count.
        // Location 0 means the upper list.
        if (location == 0) {
            if (mUpAppLists != null) {
                mUpAppLists.add(infoBean);
            }
            if (mDownAppLists != null) {
                mDownAppLists.remove(infoBean);
            }
        } else {
            if (mDownAppLists != null) {
                mDownAppLists.add(infoBean);
            }
            if (mUpAppLists != null) {
                mUpAppLists.remove(infoBean);
            }
        }
        targetLayout.requestLayout();

        // 通知当前动画完成
        if (doInAnimating != null) {
            doInAnimating.run();
        }
        FavoriteLog.info(TAG, "up is \t" + mUpAppLists.size() + "----down is\t" + mDownAppLists.size());
    }

    /**
     * A null layout is ignored. The cast expects the section's layout params to be
     * RelativeLayout.LayoutParams, and setLayoutParams makes the new height take effect.
     */
    private void setRlHeight(RelativeLayout relativeLayout, int height) {
        if (relativeLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        p.height = height;
        relativeLayout.setLayoutParams(p);
    }

    /**
     * 将上下两个列表中应用的同步状态保存到数据库
     */
    private void updateData() {
        List<PackageEntity> packageList = new ArrayList<>();
        PackageEntity entity;
        for (PackageInfoHolder itemInfo : mUpAppLists) {
            entity = itemInfo.getEntity();
            entity.setStatus(1);
            packageList.add(entity);
        }

        for (PackageInfoHolder itemInfo : mDownAppLists) {
            entity = itemInfo.getEntity();
            entity.setStatus(0);
            packageList.add(entity);
        }

        DataAccessManager.getInstance().getRxDataAccessMaker().savePackages(packageList)
                .subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Void data) {
                FavoriteLog.debug(TAG, "onNext: [onPause] save label success!");
            }

            @Override
            public void onError(Throwable e) {
                FavoriteLog.error(TAG, "onError:[onPause] save label error! " + e.getMessage());
            }
        });

    }


    /**
     * The statuses are saved only after a move. The upper package names are then stored with no
     * separator, e.g. "a.b" and "c.d" become "a.bc.d".
     */
    @Override
    protected void onPause() {
        FavoriteLog.debug(TAG, "onPause: ");
        super.onPause();
        if (mNeedUpdateData) {
            updateData();
        }
        StringBuilder sb = new StringBuilder(50);
        for (PackageInfoHolder itemInfo : mUpAppLists) {
            sb.append(itemInfo.getPackageName());
        }
        PrefsBridge.getInstance().putString3("package_name_list_key", sb.toString());
    }

    @Override
    protected void onStop() {
        FavoriteLog.debug(TAG, "onStop: ");
        super.onStop();
    }

    /**
     * When gesture navigation is enabled, the support grid keeps a bottom margin equal to the
     * virtual key navigation height; otherwise the margin is 0.
     */
    private void updateRecyclerViewLayoutParams() {
        int bottomMargin = FeatureUtils.isNavGestureEnabled() ? FeatureUtils.getVirtualKeyNavHeight() : 0;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSupportSyncAppRv.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = bottomMargin;
            mSupportSyncAppRv.setLayoutParams(layoutParams);
        }
    }

    /**
     * 埋点上传参数
     */
    private void uploadVisitParams() {
        FavoriteLog.debug(TAG, "uploadVisitParams");
        List<String> originList = new ArrayList<>();
        List<String> changeList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < mUpAppLists.size(); i++) {
            PackageInfoHolder infoBean = mUpAppLists.get(i);
            changeList.add(infoBean.getPackageName());
            if (i == mUpAppLists.size() - 1) {
                sb.append(infoBean.getLabel());
            } else {
                sb.append(infoBean.getLabel());
                sb.append("#");
            }
        }
        for (PackageInfoHolder optionItemInfo : mUpAppOriginalLists) {
            originList.add(optionItemInfo.getPackageName());
        }
        // 比较内容是否改变
        if (mUpAppLists.size() == mUpAppOriginalLists.size()) {
            for (String s : changeList) {
                if (!originList.contains(s)) {
                    isContentChange = true;
                    break;
                }
            }
        } else {
            isContentChange = true;
        }
        if (isContentChange) {
            Map<String, String> maps = new HashMap<>();
            maps.put("app", sb.toString());
            CollectDataUtils.reportTraceDelayEvent("025|001|147|059", maps);
        }
    }
}
