/*
 * Hosts a credential-entry fragment inside a bottom sheet on a dialog-style page, configured by
 * intent extras for card info type, action type and fill form. onCreate reads those extras and
 * calls initGuideView, which either shows a guide overlay first or goes straight to showDialog;
 * showDialog builds the sheet, installs the fragment chosen by CardFragmentFactory, then calls
 * setupTitle and fitNavigationBar. The back key, close button, outside tap, downward swipe and the
 * sheet callback's d() all lead into onCancelPressBack, where the fragment confirms or cancels.
 * The shared flags isBackEnabled and skipHideCallback tell onCancelPressBack and d() which route
 * started a close. After certain activity results, notifyRecentBackgroundApp brings a supported
 * source app forward and then relaunches this page on top.
 */
package com.vivo.favorite.persondata.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.skill.bean.AddImageResultEvent;
import com.vivo.favorite.persondata.skill.bean.AddImageViewEvent;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.view.GuidePersonDataView;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import databinding.BottomSheetBinding;
import aifill.AiFillDataManager;
import helper.PersonDataHelper;
import listener.ClickListener;
import navigation.NavigationManager;

public class AddCertificateDialogActivity extends BaseActivity {
    private final static String TAG = "AddCertificateDialogActivity";

    /**
     * Read from CARD_INFO_TYPE (default 0). It selects the fragment and the type name in the
     * title. onNewIntent compares incoming types against it but never changes it.
     */
    private int cardInfoType;
    /**
     * From CARD_ACTION_TYPE. Only the values 2, 7 and 8 keep the guide overlay, and only when data
     * transform is supported.
     */
    private int cardActionType;
    /**
     * From CARD_INFO_FILLFORM. A value of 1 disables auto fill and uses the scan title. A value of
     * 2 uses the recognition title. With 0, the sheet's default title and description stay as they
     * are.
     */
    private int cardFillForm;
    /**
     * Null when CardFragmentFactory returns none. Every close handler and data update first checks
     * that it is a BaseAddCredentialFragment, so with another type or null they do nothing.
     */
    private Fragment fragment;
    private VBottomSheet bottomSheet;
    private ConstraintLayout rootLayout;

    /**
     * Starts true. The back key, close button, outside tap and swipe set it to false before
     * calling onCancelPressBack, so onCancel can tell those routes from d(). onCancel sets it back
     * to true.
     */
    private boolean isBackEnabled = true;
    /**
     * Raw screen coordinates saved on ACTION_DOWN and compared on ACTION_UP or ACTION_CANCEL to
     * detect a downward swipe.
     */
    private float touchDownX = 0, touchDownY = 0;
    /**
     * Set just before dismiss() in onAddImageViewEvent so the next d() skips the back flow. d() always
     * clears it again.
     */
    private boolean skipHideCallback = false;
    /**
     * Tells onStop whether to finish the page. onAddImageViewEvent clears it so the page survives
     * while images are viewed. onResume sets it to true again.
     */
    private boolean isNeedClosePage = true;

    private GuidePersonDataView guideView;

    /*设置个人资料引导层*/
    private void initGuideView() {
        LogUtils.logError(TAG, "cardActionType:" + cardActionType);
        guideView = findViewById(R.id.guide_person_data_view);
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views beneath.
        guideView.setOnClickListener(v -> {
        });

        boolean isSupportDataTransform = SettingsUtils2.isSupportDataTransform();
        // Example: with data transform supported and cardActionType 7, the guide stays visible and
        // showDialog waits for the guide's listener. With cardActionType 3, or with no support,
        // the guide is hidden and the sheet is built at once.
        if (!isSupportDataTransform || (
                cardActionType != 2
                        && cardActionType != 7
                        && cardActionType != 8)) {
            guideView.setVisibility(View.GONE);
            showDialog();
        } else {
            guideView.setGuidePersonDataViewLinstener(() -> {
                showDialog();
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showDialog() {
        // Read from the current intent, which onNewIntent replaces, so a later showDialog call
        // sees the newest extras.
        if (getIntent().getBooleanExtra("CARD_TYPE_CHANGED", false)) {
            ToastUtils.showToast(AppContext.getContext(), R.string.skill_switch_to_correct_info_type_message);
        }
        // The single format argument for add_id_card_title is the display name of cardInfoType.
        Object[] params = new Object[]{CredentialUtils.getCardTypeName(cardInfoType)};

        BottomSheetBinding binding = BottomSheetBinding.inflate(LayoutInflater.from(this));
        bottomSheet = findViewById(R.id.add_credential_bottom_sheet);
        bottomSheet.setContentView(binding.getRoot());
        bottomSheet.setImage(AppIconUtils.getApkIcon(AppContext.getContext(), "/system/custom/app/JoviCopilot/JoviCopilot.apk"));
        bottomSheet.setTitle(AppContext.getContext().getString(R.string.add_id_card_title, params));
        bottomSheet.setDescription(ResourceUtils.getString2(R.string.add_to_credential_for_fast_tip));

        //点击外面区域不关闭弹框
        bottomSheet.setCanceledOnTouchOutside(false);
        // Together with the cancel-on-outside setting above, the sheet can't be closed by drag or
        // outside touch. Closing goes through the listeners installed in setupTitle.
        bottomSheet.setDraggable(false);
        bottomSheet.showPadHover();

        // 添加监听器
        bottomSheet.getBehavior().S(sheetCallback);

        // If the factory returns null, the sheet is still shown, but no fragment is added and
        // every close handler that checks the fragment type does nothing.
        fragment = CardFragmentFactory.createFragment(cardInfoType);
        if (fragment != null) {
            // All incoming extras are forwarded as fragment arguments, plus CARD_ADD_IS_DIALOG set
            // to true.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("CARD_ADD_IS_DIALOG", true);
            fragment.setArguments(bundle);
            // replace rather than add, so a second showDialog call swaps the fragment in
            // dialog_content_ll instead of stacking another one.
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dialog_content_ll, fragment)
                    .commit();
        }
        // setupTitle calls show() first. fitNavigationBar must come after it because it returns
        // early unless the sheet reports isShowing().
        setupTitle();
        fitNavigationBar();
    }

    /**
     * Only d() has a body. The other overrides are empty.
     */
    private final VBottomSheetBehavior.h_2 sheetCallback = new VBottomSheetBehavior.h_2() {
        @Override
        public void a(boolean fitToContents) {

        }

        @Override
        public void b(@NonNull View bottomSheet, boolean show) {

        }

        @Override
        public void c(@NonNull View bottomSheet, float slideOffset, int previousState, int newState) {

        }

        @Override
        public void d() {
            // Example: after onAddImageViewEvent sets skipHideCallback, d() only clears the flag.
            // After the close button sets isBackEnabled to false, d() does nothing. Otherwise it
            // starts the fragment's back flow.
            if (isBackEnabled && !skipHideCallback) {
                LogUtils.logInfo(TAG, "onStartHide back");
                onCancelPressBack();
            }
            skipHideCallback = false;
        }

        @Override
        public void e(@NonNull View bottomSheet, int newState) {

        }
    };

    /**
     * 底部弹框的兼容导航栏样式处理
     */
    private void fitNavigationBar() {
        // Does nothing unless the sheet exists and isShowing() returns true.
        if (bottomSheet == null || !bottomSheet.isShowing()) {
            return;
        }
        // Both branches set a bottom margin on rootLayout and differ only in the height source:
        // getNavBarHeight when isFloatBottom, otherwise the activity-specific height. Either
        // becomes 0 when no navigation bar exists.
        boolean isFloatBottom = NavigationManager.getInstance().isFloatBottom();
        int floatBottomMargin;
        if (isFloatBottom) {
            floatBottomMargin = ScreenUtils2.hasNavigationBar() ? NavBarUtils.getNavBarHeight() : 0;
            LogUtils.logInfo(TAG, "fitNavigationBarForFilterPanel" +
                    " floatBottomMargin: " + floatBottomMargin);
            ViewUtils.INSTANCE.setMarginBottom(rootLayout, floatBottomMargin);
        } else {
            floatBottomMargin = ScreenUtils2.hasNavigationBar()
                    ? NavBarUtils.getActivityNavBarHeight(this)
                    : 0;
            LogUtils.logInfo(TAG, "fitNavigationBarForFilterPanel" +
                    " floatBottomMargin: " + floatBottomMargin);
            ViewUtils.INSTANCE.setMarginBottom(rootLayout, floatBottomMargin);
        }
    }

    @Override
    public boolean isImmersive() {
        // Reports a non-immersive page to BaseActivity.
        return false;
    }

    @Override
    protected void launchTaskBarVisibleChange() {
        super.launchTaskBarVisibleChange();
        if (ScreenUtils2.hasNavigationBar() && bottomSheet != null && bottomSheet.isShowing()) {
            fitNavigationBar();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFullScreenDisplay();
        refreshStatusBarIconColor();
        refreshNavBarIconColor();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls here and in initGuideView.
        setContentView(R.layout.activity_add_credential_dialog);

        rootLayout = findViewById(R.id.add_credential_root);
        // Missing extras fall back to 0, which keeps the guide hidden and the default title.
        cardInfoType = getIntent().getIntExtra("CARD_INFO_TYPE", 0);
        cardActionType = getIntent().getIntExtra("CARD_ACTION_TYPE", 0);
        cardFillForm = getIntent().getIntExtra("CARD_INFO_FILLFORM", 0);
        // Auto fill is turned off for fill form 1; nothing in this class turns it back on.
        if (cardFillForm == 1) {
            AiFillDataManager.getInstance().setAutoFillEnabled(false);
        }
        // initGuideView may call showDialog immediately, so the three extras must be read before
        // it.
        initGuideView();
        // Registration enables the two RxBus subscribers below. onDestroy unregisters it.
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed before hideImmediately() so no hide callback reaches this finished activity.
        if (bottomSheet != null) {
            bottomSheet.getBehavior().v0(sheetCallback);
            bottomSheet.hideImmediately();
            bottomSheet = null;
        }
        // commitAllowingStateLoss is used because the state may already be saved when onDestroy
        // runs, and a plain commit would throw then.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            fragment = null;
        }
        RxBus.get().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with a BaseAddCredentialFragment present is consumed. isBackEnabled is
        // set to false first, so a cancel from the fragment leaves the sheet alone. Any other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                isBackEnabled = false;
                LogUtils.logInfo(TAG, "onKeyDown back");
                onCancelPressBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fits the bottom margin, since the navigation bar height can differ after a
        // configuration change.
        fitNavigationBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logInfo(TAG, "onActivityResult requestCode: " + requestCode + "; resultCode: " + resultCode);
        // Picked image URIs come from EXTRA_STREAM (null if absent) and are handed to the fragment
        // only for a successful REQUEST_PICK_IMAGE.
        if (resultCode == Activity.RESULT_OK && requestCode == PersonDataHelper.REQUEST_PICK_IMAGE) {
            ArrayList<Uri> images = IntentExtrasUtils.getArrayListExtra(data,
                    Intent.EXTRA_STREAM, null);
            if (fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                ((BaseAddCredentialFragment) fragment).onImagesPicked(images);
            }
        }
        // For OK or CANCELED results, request 12318 or REQUEST_PICK_IMAGE brings the source app
        // forward at once, and request 12320 does so after 400 ms. Other codes do nothing here.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 12318 || requestCode == PersonDataHelper.REQUEST_PICK_IMAGE) {
                notifyRecentBackgroundApp();
            } else if (requestCode == 12320) {
                ThreadUtils.postUiDelayed(this::notifyRecentBackgroundApp, 400L);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent reads use the new extras.
        setIntent(intent);
        int cardInfoType = intent.getIntExtra("CARD_INFO_TYPE", 0);
        // A type of 0 or a missing type leaves the page unchanged.
        if (cardInfoType > 0) {
            ArrayList<String> images = intent.getStringArrayListExtra("CARD_INFO_IMAGES");
            // For the same type, the fragment gets CARD_INFO_LIST_DATA and the images. For a
            // different type, the user sees a toast and only the images go to updatePersonCardData
            // with false; the fragment itself is not replaced.
            if (cardInfoType == this.cardInfoType) {
                String resultObjectString = intent.getStringExtra("CARD_INFO_LIST_DATA");
                if (fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                    ((BaseAddCredentialFragment) fragment).updateCardInfo(resultObjectString, images);
                }
            } else {
                if (fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                    ToastUtils.showToast(AppContext.getContext(), R.string.card_type_not_same_tip);
                    ((BaseAddCredentialFragment) fragment).updatePersonCardData(images, false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-shows a sheet that was dismissed, for example by onAddImageViewEvent, and re-applies
        // the background on the next UI pass.
        if (bottomSheet != null) {
            // Shows the sheet again only when isShowing() returns false.
            if (!bottomSheet.isShowing()) {
                bottomSheet.show();
                bottomSheet.post(() -> bottomSheet.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color)));
            }
        }
        // Restores the default so a later onStop closes the page again.
        isNeedClosePage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logInfo(TAG, "[onStop] isNeedClosePage: " + isNeedClosePage);
        // Example: keep-alive off and isNeedClosePage true, so the page finishes once hidden.
        // After onAddImageViewEvent the flag is false and the page stays.
        if (!ConfigManager.getInstance().isKeepAlive() && isNeedClosePage) {
            finish();
        }
    }

    private void setupTitle() {
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.show();
        // Deferred with post so the color and listeners are applied on a later UI-thread pass
        // after show().
        bottomSheet.post(() -> {
            bottomSheet.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            // 设置监听器
            bottomSheet.getCloseBtn().setOnClickListener((ClickListener) v -> {
                if (fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                    isBackEnabled = false;
                    LogUtils.logInfo(TAG, "close back");
                    onCancelPressBack();
                }
            });

            bottomSheet.getTouchOutSide().setOnClickListener((ClickListener) v -> {
                if (fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                    isBackEnabled = false;
                    LogUtils.logInfo(TAG, "black back");
                    onCancelPressBack();
                }
            });
            // The listener goes on the sheet's first child and returns true, so it consumes every
            // touch event on that view.
            if (bottomSheet.getBottomSheet().getChildCount() > 0) {
                bottomSheet.getBottomSheet().getChildAt(0).setOnTouchListener((v, event) -> {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = event.getRawX();
                            touchDownY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // 检查是否满足下滑的条件
                            if (Math.abs(event.getRawX() - touchDownX) < Math.abs(event.getRawY() - touchDownY) && touchDownY < event.getRawY() && fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                                isBackEnabled = false;
                                LogUtils.logInfo(TAG, "up back");
                                onCancelPressBack();
                            }
                    }
                    return true;
                });
            }
        });

        ViewUtils viewUtils = ViewUtils.INSTANCE;
        // The title icon is forced to 38dp by 38dp with no start margin, whatever the fill form.
        viewUtils.setSize(bottomSheet.getTitleImageView(), DensityUtils.dp2px(38f), DensityUtils.dp2px(38f));
        viewUtils.setMarginStart(bottomSheet.getTitleImageView(), 0);

        // Any nonzero fill form hides the description and centers the title and icon vertically.
        // Only 1 and 2 change the title text.
        if (cardFillForm != 0) {
            if (cardFillForm == 1) {
                bottomSheet.getTitleTextView().setText(AppContext.getContext().getString(R.string.add_to_credential_scan_title));
            } else if (cardFillForm == 2) {
                bottomSheet.getTitleTextView().setText(AppContext.getContext().getString(R.string.add_to_credential_recognition_title));
            }
            // INVISIBLE rather than GONE, so the description keeps its space in the layout.
            bottomSheet.getDescriptionTextView().setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams layoutParams = bottomSheet.getTitleTextView().getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                bottomSheet.getTitleTextView().setLayoutParams(newLayoutParams);
            }
            ViewGroup.LayoutParams layoutParams1 = bottomSheet.getTitleImageView().getLayoutParams();
            if (layoutParams1 instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) layoutParams1;
                newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                // The icon's margins are cleared so vertical centering is not offset.
                newLayoutParams.setMargins(0, 0, 0, 0);
                bottomSheet.getTitleImageView().setLayoutParams(newLayoutParams);
            }
        }
    }

    /**
     * The fragment decides whether to close. On confirm the sheet gets dismiss() and the page finishes.
     */
    private void onCancelPressBack() {
        ((BaseAddCredentialFragment) fragment).doBackEvent(new BaseAddCredentialFragment.BackEventListener() {
            @Override
            public void onConfirm() {
                // The sheet is dismissed before finish(). bottomSheet can already be null if
                // onDestroy has run.
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
                finish();
            }

            @Override
            public void onCancel() {

                // isBackEnabled is still true only when the cancel came from d(). In that case show()
                // and the background are applied again. Closes started elsewhere leave the sheet
                // as it is.
                if (isBackEnabled) {
                    bottomSheet.show();
                    bottomSheet.post(() -> bottomSheet.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color)));
                }
                // Resetting here lets a later d() start the back flow again.
                isBackEnabled = true;
            }

        });
    }

    @RxBus.Subscribe
    public void onAddImageResultEvent(AddImageResultEvent event) {
        LogUtils.logInfo(TAG, "AddImageResultEvent event: " + JsonUtils2.toJson(event));
        // A null event or an empty image list is ignored. Otherwise the images go to the fragment
        // with true, whereas onNewIntent passes false.
        if (event != null && CollectionUtils.isCollectionNotEmpty(event.images)) {
            if (fragment != null && (fragment instanceof BaseAddCredentialFragment)) {
                ((BaseAddCredentialFragment) fragment).updatePersonCardData(event.images, true);
            }
        }
        LogUtils.logInfo(TAG, "onAddImageResultEvent intent");
    }

    @RxBus.Subscribe
    public void onAddImageViewEvent(AddImageViewEvent event) {
        LogUtils.logInfo(TAG, "AddImageViewEvent event: " + JsonUtils2.toJson(event));
        if (bottomSheet != null) {
            if (bottomSheet.isShowing()) {
                // Must be set before dismiss() so the hide callback does not start the back flow.
                skipHideCallback = true;
                bottomSheet.dismiss();
            }
        }
        // Keeps the page alive through the onStop that follows. onResume then re-shows the sheet
        // and restores the flag.
        isNeedClosePage = false;
    }

    /**
     * 根据最近任务，将来源app（相册或copilot）回退到前台
     */
    @SuppressLint("WrongConstant")
    private void notifyRecentBackgroundApp() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks at up to 3 recent tasks and skips unavailable ones.
        int flags = ActivityManager.RECENT_IGNORE_UNAVAILABLE;
        List<ActivityManager.RecentTaskInfo> recentTaskInfoList
                = manager.getRecentTasks(3, flags);
        if (recentTaskInfoList != null && !recentTaskInfoList.isEmpty()) {
            String recentPackageName = "";
            String favoriteActivityName = "";
            // The first task from a package accepted by isSupportedPackage is kept. The latest
            // matching class name of this dialog or its fill variant is also kept, and the loop
            // stops once both are known. Example: [this dialog, accepted app] sets the class, then
            // the package, then stops.
            for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskInfoList) {
                if (recentTaskInfo == null || recentTaskInfo.baseIntent.getComponent() == null) {
                    continue;
                }
                String packageName = recentTaskInfo.baseIntent.getComponent().getPackageName();
                String className = recentTaskInfo.baseIntent.getComponent().getClassName();
                LogUtils.logInfo(TAG, "background packageName: "
                        + packageName + "; className: " + className);
                if (StringUtil.isBlank(recentPackageName)
                        && StringUtil.isNotBlank(packageName)
                        && isSupportedPackage(packageName)) {
                    recentPackageName = packageName;
                }
                if ("com.vivo.favorite.persondata.ui.AddCertificateDialogActivity".equals(className)
                        || "com.vivo.favorite.persondata.ui.FillAddCertificateDialogActivity".equals(className)) {
                    favoriteActivityName = className;
                }
                if (StringUtil.isNotBlank(recentPackageName) && StringUtil.isNotBlank(favoriteActivityName)) {
                    break;
                }
            }
            LogUtils.logInfo(TAG, "recentPackageName: "
                    + recentPackageName + "; favoriteActivityName: " + favoriteActivityName);
            // The first accepted package is relaunched after a delay, the second immediately. Any
            // other result, including a blank package, does nothing.
            if ("com.vivo.ai.copilot".equals(recentPackageName)) {
                notifyBackgroundApp(recentPackageName, favoriteActivityName,
                        "toNotifyBackgroundAppCopilot", true);
            } else if ("com.vivo.gallery".equals(recentPackageName)) {
                notifyBackgroundApp(recentPackageName, favoriteActivityName,
                        "toNotifyBackgroundAppGallery", false);
            }
        }
    }

    /**
     * 回退到来源app
     *
     * @param recentPackageName 来源app相关package name
     */
    private void notifyBackgroundApp(String recentPackageName, String favoriteActivityName,
                                     String tag, boolean isNeedDelay) {
        // Both a source package and one of the two dialog class names are required; otherwise
        // nothing is launched.
        if (StringUtil.isBlank(recentPackageName) || StringUtil.isBlank(favoriteActivityName)) {
            return;
        }
        LogUtils.logInfo(TAG, "startActivity for " + tag);
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(3);
        List<ActivityManager.RunningTaskInfo> availableInfoList = new ArrayList<>();
        if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
            for (ActivityManager.RunningTaskInfo info : runningTaskInfoList) {
                if (info != null && info.baseIntent.getComponent() != null) {
                    availableInfoList.add(info);
                }
            }
        }
        // Needs at least two running tasks with a component. Fewer means nothing is launched.
        if (availableInfoList.size() >= 2) {
            String packageName0 = availableInfoList.get(0).baseIntent.getComponent().getPackageName();
            String packageName1 = availableInfoList.get(1).baseIntent.getComponent().getPackageName();
            LogUtils.logInfo(TAG, tag + " packageName0 ：" + packageName0 + " , " + tag + " packageName1 ：" + packageName1);
            // When this app's task is on top and the source app is directly behind it, the order
            // is already as wanted and nothing is launched.
            if (packageName0.startsWith("com.vivo.favorite") && packageName1.startsWith(recentPackageName)) {
                return;
            }
            LogUtils.logInfo(TAG, tag + " ：" + recentPackageName);
            Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(recentPackageName);
            // Zero enter and exit animations, so the source app is brought forward without a
            // visible transition.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this, 0, 0);
            startActivity(launchIntentForPackage, options.toBundle());

            // Then the dialog class is started again in the "com.vivo.favorite" package, so it
            // returns on top of the source app with the same animation-free options.
            Runnable runnable = () -> {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.vivo.favorite",
                        favoriteActivityName);
                intent.setComponent(componentName);
                startActivity(intent, options.toBundle());
            };
            // The delay is 150 ms when isNeedDelay is true. Otherwise the relaunch follows
            // immediately.
            if (isNeedDelay) {
                ThreadUtils.postUiDelayed(runnable, 150L);
            } else {
                runnable.run();
            }
        }
    }

    private boolean isSupportedPackage(String packageName) {
        // Exactly two package names are accepted as source apps.
        return "com.vivo.gallery".equals(packageName)
                || "com.vivo.ai.copilot".equals(packageName);
    }
}
