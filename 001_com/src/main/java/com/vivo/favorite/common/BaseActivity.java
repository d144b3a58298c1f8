/*
 * Base activity that puts saving features behind an authorization flow and keeps the status bar,
 * navigation bar padding and blurred navigation background in step with window mode and theme.
 * showSavePropt picks one route: installing the external app, jumping to its auth or settings
 * screen, or showing an in-app dialog or full-screen warning view. It registers with
 * AuthorizeManager and holds isShowAuth until an agree, refuse, dialog, back-key or install-return
 * path clears it. Configuration changes, inset changes and resumes all schedule
 * refreshNavBarHeight; the taskbar setting observer refreshes the blurred bar directly.
 */
package com.vivo.favorite.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.privacycompliance.c_2;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.copilot.CopilotAuthReceiver;
import com.vivo.favorite.common.copilot.CopilotEvent;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.manager.GuideDialog;
import com.vivo.favorite.common.utils.AppInitUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewPagerUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.view.SaveWarningView;

import app.AppContext;
import authorize.BaseAuthorizeDialog;
import authorize.AuthorizeCallback;
import authorize.AuthorizeManager;
import config.AppConfigHelper;
import event.EventCenter;
import event.EventObserver;
import scroll.BlurScrollHelper;

import java.lang.ref.WeakReference;

/**
 * AuthorizeManager reports through changeStatus, agreeRequest, refuseRequest and isValid;
 * EventCenter registration is made in onCreate and dropped in onDestroy.
 */
public class BaseActivity extends AppCompatActivity implements AuthorizeCallback, EventObserver {
    private static final String TAG = "BaseActivity";
    /**
     * True while an authorization route started by showSavePropt is pending. Repeated
     * showSavePropt calls then return true without a second prompt, checkGuideShowCondition skips
     * guides, and onKeyDown treats the next key specially.
     */
    protected boolean isShowAuth;
    protected BlurScrollHelper blurScrollHelper = new BlurScrollHelper();
    protected boolean mIsContinue;
    /**
     * Set when showSavePropt sends the user to the package installer; onResume pairs it with
     * isOnPause to know the user came back from that page.
     */
    private boolean isJumpInstallPage = false;
    /**
     * Set in onPause and cleared at the end of onResume, so the install result is resolved only
     * after the activity really went to the background; a resume with no pause leaves
     * isJumpInstallPage pending.
     */
    private boolean isOnPause = false;
    /**
     * Records the variant the last showSavePropt call asked for; it is set before any route is
     * chosen, even the install route.
     */
    protected boolean isShowFullScreen = false;
    /**
     * Guards against stacking guide dialogs: each guide callback returns early while it is true,
     * and each dialog's dismiss callback resets it.
     */
    protected boolean isShowGuideDialog = false;
    /**
     * Created and added to the content root only by showSaveProptView; null until the full-screen
     * in-app route has run.
     */
    protected SaveWarningView mSaveWarningView;
    /**
     * Returned as-is by getListPopWindowShowRangeView; this class never assigns it, so it stays
     * null unless a subclass sets it.
     */
    protected  View mListPopWindowShowRangeView;
    /**
     * 磨砂虚拟导航栏背景
     */
    public BlurNavigationBarLayout mBlurNavigationBar;

    /**
     * Stores isContinue in mIsContinue before delegating, so the flag is set even when the
     * delegate returns false early.
     */
    public boolean showSavePropt(boolean showFullScreen, boolean isContinue) {
        mIsContinue = isContinue;
        return showSavePropt(showFullScreen);
    }

    /**
     * Returns false only when alertDialogBefore vetoes or the activity is finishing; every other
     * path, including an already pending prompt, returns true. For the full-screen variant the
     * order is: install if needed, else the external full auth screen if supported, else the
     * in-app warning view.
     */
    public boolean showSavePropt(boolean targetFullScreen) {
        if (!alertDialogBefore()) {
            return false;
        }

        if (isFinishing()) {
            return false;
        }

        // Returning true keeps the caller treating authorization as in progress without stacking a
        // second prompt.
        if (isShowAuth) {
            //如果显示授权，不再执行下面流程
            return true;
        }
        LogUtils.logInfo(TAG, "showSavePropt：" + targetFullScreen);

        isShowFullScreen = targetFullScreen;

        // Registration happens before any route launches so that results from the external auth
        // screen can reach the AuthorizeCallback methods; onDestroy unregisters.
        SettingsUtils2.setAuthPending(true);
        AuthorizeManager.getInstance().register(this);
        // Both branches check the install need first, so a missing external app wins over every
        // dialog route.
        if (targetFullScreen) {
            if (SettingsUtils2.needInstallCopilot(this)) {
                PackageUtils.installApk(this, ResourceUtils.getString(getTipsId()),
                        "/system/custom/app/JoviCopilot/JoviCopilot.apk", true);
                // Remembered so onResume can resolve the outcome once the installer page returns.
                isJumpInstallPage = true;
            } else if (AppJumpUtils.isFeatureSupported(this, "com.vivo.ai.copilot", "PrivacyPolicyPermission")
                    && SettingsUtils2.supportCopilotFullAuth(this)) {
                AppJumpUtils.jumpCopilotAuth(this, targetFullScreen);
            } else {
                showSaveProptView();
            }
        } else {
            if (SettingsUtils2.needInstallCopilot(this)) {
                PackageUtils.installApk(this, ResourceUtils.getString(getTipsId()),
                        "/system/custom/app/JoviCopilot/JoviCopilot.apk", true);
                isJumpInstallPage = true;
            } else {
                // The flag is read once and passed to each check below, so all branches judge the
                // same value.
                int permissionFlag = SettingsUtils2.getPermissionFlag(this);

                // Order matters: external auth screen first, then external settings, then the full
                // in-app dialog when a first or repeated full showing is needed, and the basic
                // in-app dialog otherwise.
                if (AppJumpUtils.isFeatureSupported(this, "com.vivo.ai.copilot", "PrivacyPolicyPermission") && SettingsUtils2.supportCopilotAuth(permissionFlag, this)) {
                    AppJumpUtils.jumpCopilotAuth(this, targetFullScreen);

                } else if (SettingsUtils2.needJumpCopilotSetting(permissionFlag, this)) {
                    AppJumpUtils.jumpCopilotSetting(this);
                } else if (SettingsUtils2.needShowFullAuth(permissionFlag, this)
                        || SettingsUtils2.needReShowFullAuth(permissionFlag, this)) {
                    showFavoriteFullAuthDialog();
                } else {
                    showFavoriteAuthDialog();
                }
            }

        }

        // Set after every route, the install jump included, so onKeyDown, checkGuideShowCondition
        // and later showSavePropt calls all see a pending prompt.
        isShowAuth = true;
        return true;
    }

    /**
     * Checked once in onCreate; override to return true to apply the framework window animation
     * style.
     */
    protected boolean isAddWindowTransitionsAnim() {
        return false;
    }

    /**
     * getIdentifier returns 0 when the framework style is absent, and then the window animation is
     * left unchanged.
     */
    private void addWindowTransitionsAnim() {
        //  设置Activity全屏启动退出动画
        int windowTransitionId = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        if (windowTransitionId != 0 && getWindow() != null) {
            getWindow().setWindowAnimations(windowTransitionId);
        }
    }

    /**
     * Shared cleanup for agree, refuse and the back key: calls showWarning on the warning view if
     * it is shown, then restores the blurred navigation bar that showSaveProptView made opaque
     * (transparent background, blur on, alpha 1).
     */
    private void dismissSaveWarningView() {
        if (mSaveWarningView != null && mSaveWarningView.isShown()) {
            mSaveWarningView.showWarning();
        }
        if (mBlurNavigationBar != null&&BlurUtils.isBlurEnabled()) {
            mBlurNavigationBar.setBackgroundColor(Color.TRANSPARENT);
            mBlurNavigationBar.setBlurStatus(true);
            mBlurNavigationBar.setBlurAlpha(1);
        }
    }

    /**
     * Picks one of eight tip strings from three flags: old or legacy external app, high version,
     * and personal data enabled. Example: a non-old app, not high version, personal data off gives
     * save_install_copilot_tips_below12.
     */
    private int getTipsId() {
        int tipsId;
        if (SettingsUtils2.isOldCopilot(this) || SettingsUtils2.isLegacyCopilot(this)) {
            tipsId = AppConfigHelper.isHighVersion() ?
                    (SettingsUtils2.isPersonalDataEnabled() ? R.string.save_install_copilot_tips_old_person_data : R.string.save_install_copilot_tips_old)
                    : (SettingsUtils2.isPersonalDataEnabled() ? R.string.save_install_copilot_tips_old_below12_person_data : R.string.save_install_copilot_tips_old_below12);
        } else {
            tipsId = AppConfigHelper.isHighVersion() ?
                    (SettingsUtils2.isPersonalDataEnabled() ? R.string.save_install_copilot_tips_person_data : R.string.save_install_copilot_tips)
                    : (SettingsUtils2.isPersonalDataEnabled() ? R.string.save_install_copilot_tips_below12_person_data : R.string.save_install_copilot_tips_below12);
        }
        return tipsId;
    }

    /**
     * Every caller receives the intent wrapped by SafeIntent; getOriginalIntent reads past this
     * override.
     */
    @Override
    public Intent getIntent() {
        return SafeIntent.wrap(super.getIntent());
    }

    /**
     * Wraps before storing, so after setIntent even getOriginalIntent returns the wrapped form.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(SafeIntent.wrap(newIntent));
    }

    public Intent getOriginalIntent() {
        return super.getIntent();
    }

    /**
     * False when there is no intent or the extra is missing.
     */
    public boolean isFromSystemSetting(){
        return getOriginalIntent() != null && getOriginalIntent().getBooleanExtra("from_system_setting", false);
    }

    /**
     * Writes the extra that isFromSystemSetting reads; a null intent is ignored.
     */
    public void setFromSystemSetting(Intent intent, boolean isFromSystem){
        if(intent != null){
            intent.putExtra("from_system_setting", isFromSystem);
        }
    }

    /**
     * Whatever the outcome, only the nav layout is refreshed, run through ThreadUtils.runOnUi
     * because it touches views.
     */
    @Override
    public void changeStatus(boolean isSuccess) {
        ThreadUtils.runOnUi(this::refreshNavBarHeight);
    }

    /**
     * AuthorizeManager may use this callback until the activity starts finishing.
     */
    @Override
    public boolean isValid() {
        return !isFinishing();
    }

    /**
     * Clears the pending state and calls onPermissionChecked on each BaseFragment that is
     * currently added; fragments that are not added are skipped.
     */
    @Override
    public void agreeRequest() {
        dismissSaveWarningView();
        isShowAuth = false;
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                ((BaseFragment) fragment).onPermissionChecked();
            }
        }
    }

    /**
     * Also called by onResume when the external app is still not installed after the installer
     * page returns; added BaseFragments receive onPermissionCancelled.
     */
    @Override
    public void refuseRequest() {
        dismissSaveWarningView();
        isShowAuth = false;
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                ((BaseFragment) fragment).onPermissionCancelled();
            }
        }
    }

    /**
     * Hook called by onResume when the user returns from the installer and the package is now
     * installed; empty here.
     */
    public void installSuccess() {

    }

    /**
     * Hook called with true when the back key closes an auth dialog and with false when the user
     * agrees in the base or full dialog.
     */
    public void authDialogDismiss(boolean isSystemDismiss){

    }

    /**
     * Returning false makes showSavePropt return false before it changes any state.
     */
    public boolean alertDialogBefore() {
        return true;
    }

    /**
     * Passed straight to SettingsUtils2.checkGuideCondition.
     */
    public boolean ignoreCheckRemember() {
        return false;
    }

    /**
     * Does nothing while an authorization prompt is pending. Otherwise SettingsUtils2 decides
     * which guide applies and calls one listener method; the two booleans given to
     * debounceGuideDialog select the variant, and showFullScreen is passed through. The returned
     * GuideDialog is kept so onConfigurationChanged can restore its pager.
     */
    public void checkGuideShowCondition(boolean showFullScreen) {
        if (isShowAuth) {
            return;
        }
        SettingsUtils2.checkGuideCondition(this, ignoreCheckRemember(), new SettingsUtils2.GuideStateListener() {
            @Override
            public void onShowGuide() {
                if (isShowGuideDialog) {
                    return;
                }
                isShowGuideDialog = true;
                guideDialogBuilder = DialogManager.debounceGuideDialog(BaseActivity.this, false, false, showFullScreen, new GuideDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        isShowGuideDialog = false;
                    }
                });
            }

            @Override
            public void onMainSwitchClosed() {
                callShowMainSwitchDialog();
            }

            @Override
            public void onShowFirstGuide() {
                if (isShowGuideDialog) {
                    return;
                }
                isShowGuideDialog = true;
                guideDialogBuilder = DialogManager.debounceGuideDialog(BaseActivity.this, true, false, showFullScreen, new GuideDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        isShowGuideDialog = false;
                    }
                });
            }

            @Override
            public void onShowRenewGuide() {
                if (isShowGuideDialog) {
                    return;
                }
                isShowGuideDialog = true;
                guideDialogBuilder = DialogManager.debounceGuideDialog(BaseActivity.this, false, true, showFullScreen, new GuideDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        isShowGuideDialog = false;
                    }
                });
            }

            @Override
            public void onShowRenewGuideWithTime(long agreementTime) {
                if (isShowGuideDialog) {
                    return;
                }
                isShowGuideDialog = true;
                guideDialogBuilder = DialogManager.debounceGuideDialog(BaseActivity.this, false, true, showFullScreen, agreementTime, new GuideDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        isShowGuideDialog = false;
                    }
                });
            }
        });
    }


    /**
     * Always true, so onResume always installs the one-shot padding listener.
     */
    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * The status bar is set up first, then the navigation bar layout flags, both on the same
     * window.
     */
    protected void setFullScreenDisplay() {
        Window window = getWindow();
        refreshStatusBar(window);
        setNavigationBar(window);
    }

    /**
     * Opens the settings screen in this package with fragment argument extras pointing at the
     * switch key, using CLEAR_TOP and NEW_TASK. This activity finishes only if startActivity
     * succeeds; on an exception it is logged and the activity stays.
     */
    private void callShowMainSwitchDialog() {
        LogUtils.logVerbose(TAG, "callShowMainSwitchDialog");
        Intent intent = new Intent();
        intent.setPackage(this.getPackageName());
        intent.setAction("com.vivo.favorite.ui.SettingActivity");
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key", "vivo_remember_app_switch");
        intent.putExtra(":settings:show_fragment_args", bundle);
        intent.putExtra("packageName", this.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "startActivity Exception: ", e);
        }
    }

    /**
     * Explicit intent to the main activity, asking for the personal data tab through
     * pageIndexName.
     */
    protected void gotoFavoriteMainActivityPersonalTab() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.vivo.favorite.ui.FavoriteMainActivity");
        intent.putExtra("from", getPackageName());
        intent.putExtra("pageIndexName", "tabPersonalData");
        startActivity(intent);
    }

    /**
     * Translucent status must be cleared and system bar backgrounds enabled for setStatusBarColor
     * to take effect.
     */
    private void refreshStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getStatusBarColor());
        refreshStatusBarIconColor();
    }

    /**
     * OR-ing with the current flags keeps the existing visibility bits while letting content lay
     * out under the navigation bar.
     */
    private void setNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * Dark icons in day mode and light icons in night mode: the light status bar bit is cleared in
     * night mode and set otherwise, and all other bits are kept.
     */
    protected void refreshStatusBarIconColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int oldSysUiVisibility = window.getDecorView().getSystemUiVisibility();
        int newSysUiVisibility;
        if (VNightModeUtils.isNightMode(this)) {
            newSysUiVisibility = oldSysUiVisibility
                    & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            newSysUiVisibility = oldSysUiVisibility
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(newSysUiVisibility);
    }

    /**
     * Last guide dialog made by checkGuideShowCondition; onConfigurationChanged reads it.
     */
    private GuideDialog guideDialogBuilder;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private TaskbarVisibleObserver mTaskbarVisibleObserver;
    /**
     * Kept so onDestroy can remove the insets listener set in onCreate.
     */
    private View mDecorView;
    private View mMainView;

    /**
     * Lazily caches the first child of the content root. Before any content is set this returns
     * null and caches nothing, so later calls try again; setMainView replaces the cached view.
     */
    protected View getMainView() {
        if (mMainView != null) {
            return mMainView;
        }
        mMainView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        return mMainView;
    }

    /**
     * Lets subclasses point padding and inset handling at a view other than the first content
     * child.
     */
    protected void setMainView(View mainView) {
        this.mMainView = mainView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stable fullscreen layout lets content draw behind the status bar; the listener in
        // onResume then pads the content for it.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The observer notifies on the main looper whenever the taskbar visibility setting
        // changes.
        mTaskbarVisibleObserver = new TaskbarVisibleObserver(this);
        this.getContentResolver().registerContentObserver(Settings.System.getUriFor(KEY_TASK_BAR_VISIBLE_FOR_OTHERS),
                false, mTaskbarVisibleObserver);
        mDecorView = getWindow().getDecorView();
        // Setting any listener replaces the decor view's own inset handling; returning the insets
        // unchanged passes them on without consuming them.
        mDecorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
                return windowInsets;
            }
        });
        // Posted so it runs after the subclass has set its content following super.onCreate; from
        // then on every inset change on the main view schedules refreshConfiguration.
        ThreadUtils.postUi(() -> {
            if (mBlurNavigationBar == null) {
                LogUtils.logVerbose(TAG, "onCreate Invalid mBlurNavigationBar!");
            }
            View mainView = getMainView();
            if (mainView == null) {
                LogUtils.logVerbose(TAG, "onCreate Invalid mainView!");
                return;
            }
            mainView.setOnApplyWindowInsetsListener((v, insets) -> {
                LogUtils.logInfo(TAG, "OnApplyWindowInsetsListener");
                refreshConfiguration(null);
                return insets;
            });
        });

        if (isAddWindowTransitionsAnim()) {
            addWindowTransitionsAnim();
        }
        // Paired with the unregister call in onDestroy.
        EventCenter.getInstance().register(this);
        AppInitUtils.init();
    }

    @Override
    protected void onDestroy() {
        // Undoes every registration: AuthorizeManager from showSavePropt, EventCenter and the
        // observer from onCreate, and the decor insets listener.
        super.onDestroy();
        AuthorizeManager.getInstance().unregister(this);
        EventCenter.getInstance().unregister(this);
        this.getContentResolver().unregisterContentObserver(mTaskbarVisibleObserver);
        if (mDecorView != null) {
            mDecorView.setOnApplyWindowInsetsListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while a prompt is pending clears isShowAuth; if the warning view is showing, the
        // key also finishes the activity and exits the app. The key always goes on to super.
        if (isShowAuth) {
            if (mSaveWarningView != null && mSaveWarningView.isShown()) {
                dismissSaveWarningView();
                finish();
                PackageUtils.exitApp();
            }
            isShowAuth = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume" + isJumpInstallPage);
        // isImmersive returns true here, so this runs on every resume unless a subclass overrides
        // it.
        if (isImmersive()) {
            final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // Runs once after the next layout: gives the first content child top padding equal to
            // the status bar height while keeping its bottom padding, picks icon color from its
            // background bitmap, then removes itself.
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View v = content.getChildAt(0);
                    if (v != null) {
                        v.setPadding(0, ScreenUtils2.getStatusBarHeight(), 0, v.getPaddingBottom());
                        BitmapUtils.updateStatusBarIconColor(BaseActivity.this, BitmapUtils.drawableToBitmap(v.getBackground()));
                    }
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        }
        // Resolved only after a real pause: if the package is installed the installSuccess hook
        // runs, otherwise refuseRequest clears state and notifies fragments.
        if (isJumpInstallPage && isOnPause) {
            isShowAuth = false;
            if (PackageUtils.isPackageInstalled(AppContext.get(), "com.vivo.ai.copilot")) {
                installSuccess();
            } else {
                refuseRequest();
            }
            isJumpInstallPage = false;
        }
        isOnPause = false;
        // Schedules the nav layout refresh on every resume.
        refreshConfiguration(null);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Refreshes the nav layout first, then restores the guide pager if one exists.
        super.onConfigurationChanged(newConfig);
        refreshConfiguration(newConfig);
        if (guideDialogBuilder == null || guideDialogBuilder.getViewPager() == null) {
            return;
        }
        ViewPager2 vp2 = guideDialogBuilder.getViewPager();
        int currentPosition = guideDialogBuilder.getCurrentPosition();
        // ViewPager2 rejects an offscreen limit below 1 unless it is the default constant, so
        // positions of 0 or less return before the limit is set.
        if (currentPosition <= 0) {
            return;
        }
        // The limit becomes the current position so pages up to it stay built. Example: on page 2
        // the limit becomes 2, and the scroll is refreshed 50 ms later.
        vp2.setOffscreenPageLimit(guideDialogBuilder.getCurrentPosition());
        vp2.postDelayed(() -> {
            if (vp2 == null) {
                return;
            }
            ViewPagerUtils.refreshScroll(vp2);
        }, 50);
    }

    /**
     * Each refresh runs 200 ms later on the UI thread; the configuration argument is unused here
     * and is null from most callers.
     */
    protected void refreshConfiguration(@Nullable Configuration newConfig) {
        ThreadUtils.postUiDelayed(this::refreshNavBarHeight, 200);
    }

    protected void refreshNavBarHeight() {
        View mainView = getMainView();
        String clsName = getClass().getSimpleName();
        if (mainView == null) {
            LogUtils.logVerbose(TAG, "refreshNavBarHeight Invalid mainView! clsName: " + clsName);
            return;
        }
        boolean isSmallWindow = ActivityUtils.isSmallWindow(this);
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(this);
        LogUtils.logInfo(TAG, "refreshNavBarHeight isSmallWindow: " + isSmallWindow + " isMultiWindow:" + isMultiWindow + " clsName: " + clsName);
        // Side padding is reset to 0 first, so values from an earlier multi-window layout do not
        // remain when the mode changes.
        ViewUtils.INSTANCE.setLeftPadding(mainView, 0);
        ViewUtils.INSTANCE.setRightPadding(mainView, 0);
        if (isMultiWindow) {
            NavBarUtils.NavBarPos pos = null;
            try {
                // A failure to find the position is logged and pos stays null, so no side padding
                // is applied.
                pos = NavBarUtils.getNavBarPosInActivity(this);
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "refreshNavBarHeight getNavBarPosInActivity error!", e);
            }
            // The nav bar height becomes left or right padding depending on its side; any other
            // position leaves both at 0.
            int navBarHeight = NavBarUtils.getVirtualKeyNavBarHeight(this);
            if (NavBarUtils.NavBarPos.Left == pos) {
                ViewUtils.INSTANCE.setLeftPadding(mainView, navBarHeight);
            } else if (NavBarUtils.NavBarPos.Right == pos) {
                ViewUtils.INSTANCE.setRightPadding(mainView, navBarHeight);
            }
            if(mBlurNavigationBar!=null){
                boolean multiWindowTop = ScreenUtils2.isMultiWindowTop(this);
                LogUtils.logInfo(TAG, "refreshNavBarHeight multiWindowTop: " + multiWindowTop);
                // The blurred bar gets isMultiWindowTop in multi-window, true in a small window
                // and false otherwise.
                mBlurNavigationBar.refreshNavLayout(multiWindowTop);
            }
        } else if (isSmallWindow) {
            if(mBlurNavigationBar!=null){
                 mBlurNavigationBar.refreshNavLayout(true);
            }
        } else{
            if(mBlurNavigationBar!=null){
                mBlurNavigationBar.refreshNavLayout(false);
            }
        }
    }

    //颜色反转
    protected void refreshNavBarIconColor() {
        // Acts only when ViewUtils reports a change: the nav bar becomes transparent, and the
        // light nav bar bit is set in day mode and cleared in night mode.
        boolean isCaseUserChange = ViewUtils.needRefreshNavBarColor(this);
        if (isCaseUserChange) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            int oldSysUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            int newSysUiVisibility;
            if (VNightModeUtils.isNightMode(this)) {
                newSysUiVisibility = oldSysUiVisibility
                        & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                newSysUiVisibility = oldSysUiVisibility
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(newSysUiVisibility);
        }
    }

    private void showFavoriteAuthDialog() {
        // Basic in-app dialog built through DialogManager with three overrides, commented below.
        DialogManager.debounceShowAuthorizeDialog(this, false, true, new c_2() {
            @Override
            public void e(DialogInterface dialog, int i) {
                if (dialog != null && !BaseActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                isShowAuth = false;
                showBaseDialog();
            }

            @Override
            public void f(DialogInterface dialog, int i) {
                if (dialog != null && !BaseActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                isShowAuth = false;
                RxBus.get().post(new CopilotEvent("BaseActivity", SettingsUtils2.AUTH_EVENT_TYPE, CopilotAuthReceiver.HIDE_STATUS, SettingsUtils2.AUTH_RESULT_CANCEL));
            }

            @Override
            public boolean g(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    BaseActivity.this.finish();
                    isShowAuth = false;
                    authDialogDismiss(true);
                    return true;
                }
                return false;
            }
        });
    }

    private void showSaveProptView() {
        // Covers the whole content root with the warning view at MATCH_PARENT.
        ViewGroup rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams warningParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mSaveWarningView = new SaveWarningView(BaseActivity.this);
        View mainView = rootView.getChildAt(0);
        if (mainView != null) {
            // Hides the main content from accessibility so that only the overlay can be reached.
            mainView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        mSaveWarningView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        mSaveWarningView.setOnDialogListener(new SaveWarningView.SaveWarningListener() {
            @Override
            public void onAgree(SaveWarningView saveWarningView) {
                showBaseDialog();
            }

            @Override
            public void onCancel(SaveWarningView saveWarningView) {
                if (saveWarningView != null) {
                    saveWarningView.showWarning();
                }
                isShowAuth = false;
                RxBus.get().post(new CopilotEvent("BaseActivity", SettingsUtils2.AUTH_EVENT_TYPE, CopilotAuthReceiver.HIDE_STATUS, SettingsUtils2.AUTH_RESULT_CANCEL));
            }
        });
        rootView.addView(mSaveWarningView, warningParam);
        mSaveWarningView.showWarningDelayed();

        // Blur is turned off with a white background while the overlay is up;
        // dismissSaveWarningView turns it back on.
        if (mBlurNavigationBar != null&&BlurUtils.isBlurEnabled()) {
            mBlurNavigationBar.setBackgroundColorResId(R.color.white);
            mBlurNavigationBar.setBlurStatus(false);
        }
    }


    /**
     * Reached from the basic dialog and from the warning view.
     */
    private void showBaseDialog() {
        DialogManager.debounceShowBaseAuthorizeDialog(this, new BaseAuthorizeDialog.Callback() {
            @Override
            public void onAgree() {
                isShowAuth = false;
                authDialogDismiss(false);
                RxBus.get().post(new CopilotEvent("BaseActivity", SettingsUtils2.AUTH_EVENT_TYPE, CopilotAuthReceiver.HIDE_STATUS, SettingsUtils2.AUTH_RESULT_CONFIRM));
            }

            @Override
            public void onCancel() {
                isShowAuth = false;
                RxBus.get().post(new CopilotEvent("BaseActivity", SettingsUtils2.AUTH_EVENT_TYPE, CopilotAuthReceiver.HIDE_STATUS, SettingsUtils2.AUTH_RESULT_CANCEL));
            }

            @Override
            public void onExit() {
                finish();
                finishAffinity();
                PackageUtils.exitApp();
            }

            @Override
            public void onBack() {
                if (mSaveWarningView != null && mSaveWarningView.getVisibility() == View.VISIBLE) {
                    return;
                }
                showFavoriteAuthDialog();
            }
        });
    }

    /**
     * Hook called by TaskbarVisibleObserver after it refreshes the blurred bar.
     */
    protected void launchTaskBarVisibleChange() {
    }

    public void showFavoriteFullAuthDialog() {
        // Same shape as the basic dialog, but the first override reports authDialogDismiss(false)
        // instead of opening the base dialog, and back dismisses the dialog rather than finishing
        // the activity.
        DialogManager.debounceShowFullAuthorizeDialog(this, false, true,
            new c_2() {
                @Override
                public void e(DialogInterface dialog, int i) {
                    if (dialog != null && !BaseActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    isShowAuth = false;
                    authDialogDismiss(false);
                }

                @Override
                public void f(DialogInterface dialog, int i) {
                    if (dialog != null && !BaseActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    isShowAuth = false;
                    RxBus.get().post(new CopilotEvent("BaseActivity", SettingsUtils2.AUTH_EVENT_TYPE, CopilotAuthReceiver.HIDE_STATUS, SettingsUtils2.AUTH_RESULT_CANCEL));
                }

                @Override
                public boolean g(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (dialog != null && !BaseActivity.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        isShowAuth = false;
                        authDialogDismiss(true);
                        return true;
                    }
                    return false;
                }
            });
    }

    /**
     * Acts only when launched from system settings. Bottom padding becomes the nav bar height when
     * a bar exists and 0 otherwise, so a later call after the bar goes away clears the padding.
     */
    public void avoidNavigationBar(View view) {

        if (!isFromSystemSetting()) {
            return;
        }
        int statusHeight = 0;
        if (ScreenUtils2.hasNavigationBar()) {
            statusHeight = NavBarUtils.getActivityNavBarHeight(this);
        }
        ViewUtils.INSTANCE.setBottomPadding(view, statusHeight);
    }

    public View getListPopWindowShowRangeView() {
        return mListPopWindowShowRangeView;
    }

    /**
     * Transparent under global blur; otherwise the theme color if getGlobalIdentifier finds an
     * available resource; otherwise white.
     */
    public int getStatusBarColor() {
        int toolBarColorResId;
        if (VBlurUtils.getGlobalBlurEnabled()) {
            return Color.TRANSPARENT;
        } else if (VResUtils.isAvailableResId((toolBarColorResId = VGlobalThemeUtils.getGlobalIdentifier(this, "vivo_window_statusbar_bg_color", "color", "vivo")))) {
            return VResUtils.getColor(this, toolBarColorResId);
        } else {
            return Color.WHITE;
        }
    }

    /**
     * This and the three tab checks below return false by default; subclasses override them.
     */
    public boolean isMemoryRecordShow(String contentRecord) {
        return false;
    }

    public boolean isCollectListDataTab() {
        return false;
    }

    public boolean isPersonalDataTab() {
        return false;
    }

    public boolean isMemoryDataTab() {
        return false;
    }

    /**
     * Settings.System key watched by TaskbarVisibleObserver.
     */
    private static final String KEY_TASK_BAR_VISIBLE_FOR_OTHERS = "pref_task_bar_visible_for_others";

    /**
     * Static and holding the activity only weakly, so the registration does not keep the activity
     * reachable; callbacks run on the main looper through the Handler built on it.
     */
    private static class TaskbarVisibleObserver extends ContentObserver {
        private WeakReference<BaseActivity> activityRef;

        TaskbarVisibleObserver(BaseActivity activity) {
            super(new Handler(Looper.getMainLooper()));
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            BaseActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            if (activity.mBlurNavigationBar != null) {
                activity.mBlurNavigationBar.refreshNavLayout( false);
            }
            activity.launchTaskBarVisibleChange();
        }

    }
}
