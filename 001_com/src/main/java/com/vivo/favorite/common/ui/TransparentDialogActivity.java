/*
 * Transparent activity that walks the user through the consent and switch dialogs for the favorite
 * feature and returns the outcome to its caller. onCreate registers a close-system-dialogs
 * receiver and registers with AuthorizeManager. It then either requests an account token, whose
 * callback runs init, or starts a login flow. init picks exactly one step from current settings:
 * install the bundled APK, jump to an external page, show the authorize dialog, or show one of the
 * switch, sync or guide dialogs. The dialog field, installingCopilot, paused and authorized are
 * shared between these dialogs, the receiver and the lifecycle methods.
 */
package com.vivo.favorite.common.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.AppContext;

import com.torviria.widget.privacycompliance.c_2;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.contentprovider.SwitchEvent;
import com.vivo.favorite.common.copilot.CopilotAuthReceiver;
import com.vivo.favorite.common.copilot.CopilotEvent;
import com.vivo.favorite.common.event.CollectAccountLoginEvent;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.manager.SyncDialogHelper;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.AppJumpUtils;

import account.AccountManager;
import config.AppConfigHelper;
import dialog.AlertDialogBuilder;
import authorize.AuthorizeManager;
import authorize.AuthorizeCallback;
import authorize.BaseAuthorizeDialog;

/**
 * As an AuthorizeCallback it receives agreeRequest and refuseRequest from AuthorizeManager while
 * registered (onCreate to onDestroy); isValid lets the manager skip it once finishing.
 */
@SuppressWarnings("deprecation")
public class TransparentDialogActivity extends AppCompatActivity implements AuthorizeCallback {
    private static final String TAG = "TransparentDialogActivity";

    /**
     * Set only when init starts the APK install; onResume reads it together with paused to detect
     * the return from the installer, then clears it so the check runs once.
     */
    private boolean installingCopilot = false;
    /**
     * True between onPause and the end of the next onResume, so the first onResume after onCreate
     * never triggers the installer check.
     */
    private boolean paused = false;
    private boolean pendingFinish;
    /**
     * Snapshot of isAuthorized taken in agreeRequest or refuseRequest; base dialog callbacks and
     * onKeyDown report this cached value, which stays false until one of those runs.
     */
    private boolean authorized = false;
    private Handler handler;
    /**
     * Package-private so the static listener classes can dismiss it through their activity
     * reference; holds the last switch dialog shown.
     */
    Dialog dialog;
    /**
     * Created lazily once and reused by both init and agreeRequest; the close receiver only runs
     * the pending cancel action when this is non-null.
     */
    private SwitchGuideDialog authDialog;
    /**
     * Read from the launching intent in onCreate; selects the sync dialog branch in init, but only
     * after authorization and the favorite switch are both satisfied.
     */
    private boolean fromSyncCollect = false;

    /**
     * Chooses one of eight tip strings from three independent flags. Example: legacy device, old
     * app version, person data allowed gives save_install_copilot_tips_old_below12_person_data; a
     * non-legacy device with a new version and no person-data permission gives
     * save_install_copilot_tips.
     */
    private int getTipsId() {
        boolean isLow = SettingsUtils2.isLegacyDevice(this) || SettingsUtils2.isLegacyOs(this);
        boolean isNewVersionApp = AppConfigHelper.isNewAppVersion();
        if (isLow) {
            if (isNewVersionApp) {
                return SettingsUtils2.isPersonDataAllowed() ? R.string.save_install_copilot_tips_old_person_data : R.string.save_install_copilot_tips_old;
            } else {
                return SettingsUtils2.isPersonDataAllowed() ? R.string.save_install_copilot_tips_old_below12_person_data : R.string.save_install_copilot_tips_old_below12;
            }
        } else {
            if (isNewVersionApp) {
                return SettingsUtils2.isPersonDataAllowed() ? R.string.save_install_copilot_tips_person_data : R.string.save_install_copilot_tips;
            } else {
                return SettingsUtils2.isPersonDataAllowed() ? R.string.save_install_copilot_tips_below12_person_data : R.string.save_install_copilot_tips_below12;
            }
        }
    }

    /**
     * Runs from the token callback; the order of checks is a priority: authorization first, then
     * the favorite switch, then the sync request, then the person-data switch, and only when all
     * pass the guide dialog.
     */
    private void init() {
        if (!SettingsUtils2.isFavoriteAuthorized(this)) {
            if (SettingsUtils2.isCopilotInstallNeeded(this)) {
                // Suppresses the transition so this transparent activity does not animate before
                // the installer screen appears.
                overridePendingTransition(0, 0);
                PackageUtils.installApk(this, ResourceUtils.getString(getTipsId()), "/system/custom/app/JoviCopilot/JoviCopilot.apk", true);
                // Consumed in onResume once the installer screen has paused and resumed this
                // activity.
                installingCopilot = true;
            } else if (AppJumpUtils.hasPermissionActivity(this, "com.vivo.ai.copilot", "PrivacyPolicyPermission") && SettingsUtils2.isPrivacyPolicyAccepted(this)) {
                // Used only when the package exposes the permission activity and the privacy
                // policy is already accepted; installSuccess repeats this same chain after an
                // install.
                AppJumpUtils.jumpToPermissionPage(this, false);
            } else if (SettingsUtils2.isAppJumpRequired(this)) {
                AppJumpUtils.jumpToSwitchPage(this);
            } else {
                showFavoriteAuthDialog();
            }
        } else if (!SettingsUtils2.isFavoriteSwitchOn()) {
            showSwitchPopupWindow();
        } else if (fromSyncCollect) {
            syncDialog = new SyncDialogHelper();
            syncDialog.show(this);
        } else if (!SettingsUtils2.isPersonDataSwitchOn()) {
            showPersonDataSwitchPopupWindow();
        } else {
            if (authDialog == null) {
                authDialog = new SwitchGuideDialog(this);
                authDialog.setCallback(new SwitchGuideDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // The actions are static and shared across instances, so each is run once
                        // and nulled to keep it from running again from another path such as the
                        // close receiver.
                        if (SwitchGuideDialog.onConfirmAction != null) {
                            SwitchGuideDialog.onConfirmAction.run();
                            SwitchGuideDialog.onConfirmAction = null;
                        }
                        finish();
                    }

                    @Override
                    public void cancel() {
                        if (SwitchGuideDialog.onCancelAction != null) {
                            SwitchGuideDialog.onCancelAction.run();
                            SwitchGuideDialog.onCancelAction = null;
                        }
                        finish();
                    }
                });
            }
            authDialog.show();
        }
    }

    /**
     * Posts to the UI thread and builds the person-data dialog: the positive button opens the
     * fast-fill settings, the negative button refuses and posts a SwitchEvent, and any dismissal
     * finishes the activity.
     */
    private void showPersonDataSwitchPopupWindow() {
        ThreadUtils.runOnUi(()-> {
                AlertDialogBuilder d = new AlertDialogBuilder(this, -2);
                d.setIcon(R.mipmap.favorite_app_icon);
                d.setTitle(R.string.to_open_person_data_switch);

                d.setMessage(R.string.to_open_person_data_switch_tips);

                d.setPositiveButton(R.string.to_open, new OpenFastFillSettingListener(this));

                d.setNegativeButton(R.string.cancel, new RefuseSwitchListener(this));
                d.setOnDismissListener(new PersonDataDismissListener(this));
                Dialog temp = d.create();
                temp.setCanceledOnTouchOutside(false);
                // Checked after building but before showing, so a finishing activity never gets a
                // new window; the built dialog is simply dropped.
                if (isFinishing()) {
                    return;
                }
                LogUtils.logInfo(TAG,"showMainSwitchDialog");
                if (ScreenUtils2.isTransitionDisabled()) {
                    overridePendingTransition(0, 0);
                }
                // Keeps only one switch dialog referenced and visible at a time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                temp.show();
                // Stored so the close receiver and the negative-button listeners can dismiss it
                // later.
                dialog = temp;
        });
    }

    /**
     * Same construction as the person-data dialog, for the favorite app switch: the positive
     * button opens its settings entry, cancel only dismisses, and dismissal finishes the activity.
     */
    private void showSwitchPopupWindow() {
        ThreadUtils.runOnUi(()-> {

                AlertDialogBuilder d;
                d = new AlertDialogBuilder(this, -2);
                d.setIcon(R.mipmap.favorite_app_icon);
                d.setTitle(R.string.to_open_favorite_new);

                d.setMessage(R.string.open_favorite_app_switch_tips_new);

                d.setPositiveButton(R.string.to_open, new OpenSwitchSettingListener(this));

                d.setNegativeButton(R.string.cancel, new SwitchCancelListener(this));
                d.setOnDismissListener(new SwitchDismissListener(this));
                Dialog temp = d.create();
                temp.setCanceledOnTouchOutside(false);
                if (isFinishing()) {
                    return;
                }
                LogUtils.logInfo(TAG,"showMainSwitchDialog");
                if (ScreenUtils2.isTransitionDisabled()) {
                    overridePendingTransition(0, 0);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                temp.show();
                dialog = temp;
        });
    }

    /**
     * Static nested listener holding the activity explicitly; it finishes the activity only when
     * startActivity succeeds, otherwise it just logs.
     */
    private static class OpenFastFillSettingListener implements DialogInterface.OnClickListener {
        final TransparentDialogActivity activity;
        OpenFastFillSettingListener(TransparentDialogActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setPackage("com.vivo.favorite");
            intent.setAction("com.vivo.favorite.ui.SettingActivity");

            Bundle showBundle = new Bundle();
            // The entry key is nested in a bundle under the show-fragment-args extra for the
            // settings screen to locate the fast-fill entry.
            showBundle.putString(":settings:fragment_args_key", "favourite_fast_fill_setting");
            intent.putExtra(":settings:show_fragment_args", showBundle);
            intent.putExtra("from", "com.vivo.ai.gptagent");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                activity.startActivity(intent);
                activity.finish();
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("MainActivity", "startActivity Exception: ", e);
            }
        }
    }
    /**
     * Finishes on every dismissal, whether from a button, the close receiver, or replacement by
     * another dialog.
     */
    private static class PersonDataDismissListener implements DialogInterface.OnDismissListener {
        final TransparentDialogActivity activity;
        PersonDataDismissListener(TransparentDialogActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            activity.finish();
        }
    }

    /**
     * Does nothing when the dialog field is null; otherwise it dismisses, finishes and posts
     * SwitchEvent with false so subscribers learn the switch stayed off. Any exception is logged,
     * not rethrown.
     */
    private static class RefuseSwitchListener implements DialogInterface.OnClickListener {
        final TransparentDialogActivity activity;
        RefuseSwitchListener(TransparentDialogActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            try {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.finish();
                    RxBus.get().post(new SwitchEvent(TAG, false));
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "dialog dismiss ex : ", e);
            }
        }
    }

    /**
     * Ties the lifetime of this transparent activity to the switch dialog: once it goes, the
     * activity finishes.
     */
    private static class SwitchDismissListener implements DialogInterface.OnDismissListener {
        final TransparentDialogActivity activity;
        SwitchDismissListener(TransparentDialogActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            activity.finish();
        }
    }

    /**
     * Unlike RefuseSwitchListener, posts no event, so declining the favorite switch is silent to
     * subscribers.
     */
    private static class SwitchCancelListener implements DialogInterface.OnClickListener {
        final TransparentDialogActivity activity;
        SwitchCancelListener(TransparentDialogActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            try {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.finish();
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "dialog dismiss ex : ", e);
            }
        }
    }

    private static class OpenSwitchSettingListener implements DialogInterface.OnClickListener {
        final TransparentDialogActivity activity;
        OpenSwitchSettingListener(TransparentDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            Intent intent = new Intent();
            // Targets this app's own package, and also passes that package name as the packageName
            // extra below.
            intent.setPackage(activity.getApplication().getApplicationContext().getPackageName());
            intent.setAction("com.vivo.favorite.ui.SettingActivity");
            intent.putExtra("packageName", AppContext.getContext().getPackageName());
            Bundle showBundle = new Bundle();
            // Tells the settings screen to open at the app-switch entry.
            showBundle.putString(":settings:fragment_args_key", "vivo_remember_app_switch");
            intent.putExtra(":settings:show_fragment_args", showBundle);
            // NEW_TASK is added only when the application context is an Application instance.
            if (activity.getApplication().getApplicationContext() instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivity(intent);
                activity.finish();
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "startActivity Exception: ", e);
            }
        }
    }

    /**
     * Fresh read of the settings flag, used to refresh the cached authorized field.
     */
    private boolean isAuthorized() {
        return SettingsUtils2.isFavoriteAuthorized(this);
    }

    /**
     * onExit stores base authorization and reports the current authorized field, not a
     * fresh check.
     */
    private void showBaseDialog() {
        DialogManager.debounceShowBaseAuthorizeDialog(this, new BaseAuthorizeDialog.Callback() {
            @Override
            public void onExit() {
                SettingsUtils2.setBaseAuthorized(true);
                setAuthResult(authorized);
                finish();
                // The app exit is posted 100 ms after finish is requested, on the UI thread.
                ThreadUtils.postUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PackageUtils.exitApp();
                    }
                }, 100L);
            }

            @Override
            public void onCancel() {
                setAuthResult(authorized);
                finish();
            }

            // Returning goes back to the authorize dialog, so the user can move between the two
            // dialogs repeatedly.
            @Override
            public void onBack() {
                showFavoriteAuthDialog();
            }

            @Override
            public void onAgree() {
                // Only broadcasts acceptance; the activity stays open and finishing is left to
                // other paths.
                RxBus.get().post(new CopilotEvent(TAG, SettingsUtils2.SETTINGS_KEY, CopilotAuthReceiver.AUTH_CHANGE, SettingsUtils2.ACCEPT_PRIVACY));
            }
        });
    }

    /**
     * The three overrides react to the authorize dialog: e dismisses it and opens the base dialog,
     * f posts a deny event and dismisses, and g handles key presses.
     */
    private void showFavoriteAuthDialog() {
        DialogManager.debounceShowAuthorizeDialog(this, false, true, new c_2() {
            @Override
            public void e(DialogInterface dialog, int which) {
                // Skips the dismiss while finishing, since the window may already be going away.
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                showBaseDialog();
            }

            @Override
            public void f(DialogInterface dialog, int which) {
                // 用户选择拒绝
                RxBus.get().post(new CopilotEvent(TAG, SettingsUtils2.SETTINGS_KEY, CopilotAuthReceiver.AUTH_CHANGE, SettingsUtils2.DENY_PRIVACY));
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public boolean g(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back reports false explicitly, not the cached field, and finishes; returning
                // true consumes the key, while other keys keep the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 拦截返回键，并处理逻辑
                    setAuthResult(false);
                    TransparentDialogActivity.this.finish();
                    return true;  // 拦截按键事件
                }
                return false;  // 不拦截，使用默认行为
            }

        });

    }

    /**
     * Registered on the application context so onDestroy must unregister it; on Android 13 and
     * later the overload with an export flag is used, with RECEIVER_EXPORTED so the system
     * broadcast is delivered.
     */
    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeReceiver = new CloseDialogReceiver();
        if (DeviceUtils2.isAboveAndroid13()) {
            getApplicationContext().registerReceiver(closeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(closeReceiver, filter);
        }
    }

    /**
     * Always RESULT_OK; the outcome travels only in the boolean extra, and each call overwrites
     * the previous result.
     */
    private void setAuthResult(boolean authorized) {
        Intent intent = new Intent();
        intent.putExtra("favorite_authorization_new", authorized);
        setResult(Activity.RESULT_OK, intent);
    }

    private CloseDialogReceiver closeReceiver = null;
    private SyncDialogHelper syncDialog;

    /**
     * Inner, not static, so it can reach dialog, authDialog and syncDialog; only the homekey and
     * recentapps reasons act, and every other reason is ignored.
     */
    private class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = IntentExtrasUtils.getString(intent, "reason", "");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                LogUtils.logInfo(TAG, "onReceive reason " + reason);
                // Dismisses only when the window is really on screen, so a dialog that is showing
                // but not yet displayed is left alone.
                if (dialog != null && dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().getDecorView().isShown()) {
                    dialog.dismiss();
                }
                // Runs the pending cancel action only when the guide dialog exists and would not
                // be skipped, clearing it so it runs once.
                if (!SwitchGuideDialog.shouldSkipShow(AppContext.getContext()) && authDialog != null) {
                    if (SwitchGuideDialog.onCancelAction != null) {
                        SwitchGuideDialog.onCancelAction.run();
                        SwitchGuideDialog.onCancelAction = null;
                    }
                }
                if (syncDialog != null) {
                    syncDialog.release();
                }
                finish();
            }
        }
    }

    /**
     * Called by AuthorizeManager after consent; it records the result first so it is set even if
     * the guide dialog is then shown and the user leaves by another path.
     */
    @Override
    public void agreeRequest() {
        authorized = isAuthorized();
        setAuthResult(authorized);
        if (SwitchGuideDialog.shouldSkipShow(AppContext.getContext())) {
            finish();
        } else {
            if (authDialog == null) {
                authDialog = new SwitchGuideDialog(this);
                authDialog.setCallback(new SwitchGuideDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        if (SwitchGuideDialog.onConfirmAction != null) {
                            SwitchGuideDialog.onConfirmAction.run();
                            SwitchGuideDialog.onConfirmAction = null;
                        }
                        finish();
                    }

                    @Override
                    public void cancel() {
                        if (SwitchGuideDialog.onCancelAction != null) {
                            SwitchGuideDialog.onCancelAction.run();
                            SwitchGuideDialog.onCancelAction = null;
                        }
                        finish();
                    }
                });
            }
            authDialog.show();
        }
    }

    /**
     * Same decision chain as init's unauthorized branch, minus the install step, run after
     * onResume finds the package installed.
     */
    public void installSuccess() {
        if (AppJumpUtils.hasPermissionActivity(this, "com.vivo.ai.copilot", "PrivacyPolicyPermission") && SettingsUtils2.isPrivacyPolicyAccepted(this)) {
            AppJumpUtils.jumpToPermissionPage(this, false);
        } else {
            if (SettingsUtils2.isAppJumpRequired(this)) {
                AppJumpUtils.jumpToSwitchPage(this);
            } else {
                showFavoriteAuthDialog();
            }
        }
    }

    @Override
    public boolean isValid() {
        return !isFinishing();
    }

    /**
     * The receiver and the AuthorizeManager registration happen before any dialog can appear, so
     * home-key closes and agree or refuse callbacks reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCloseReceiver();
        if (handler == null) {
            handler = new Handler();
        }
        AuthorizeManager.getInstance().register(this);
        String function = IntentExtrasUtils.getString(getIntent(), "function", null);
        // Takes the login path only when function equals "login" and no account is logged in.
        // Example: function "login" while logged out starts login; a null function, or "login"
        // while logged in, requests a token.
        if (!StringUtil.isNotEmpty(function) || !TextUtils.equals(function, "login") || AccountManager.getInstance().isLoggedIn()) {
            fromSyncCollect = IntentExtrasUtils.getBoolean(getIntent(), "extra_sync_collect_permission", false);
            LogUtils.logInfo(TAG, "isFromSyncCollect = " + fromSyncCollect);
            // init runs in the callback whatever the result, so the dialogs appear only after the
            // token request answers.
            AccountManager.getInstance().requestToken("com.vivo.favorite.icollect.10009", this, (result, extras) -> init());
        } else {
            // Request code 9 matches cancelRequest(9) in onDestroy; the login callback only posts
            // an event and does not run init or finish.
            AccountManager.getInstance().login(this, ResourceUtils.getString(R.string.collect_account_login_title), ResourceUtils.getString(R.string.collect_account_login_title),
                    ResourceUtils.getString(R.string.collect_account_login_title), this.getPackageName(), "collect_login", 9,
                    new AccountManager.LoginCallback() {
                        @Override
                        public void onLoginResult(String token) {
                            RxBus.get().post(new CollectAccountLoginEvent(TAG, token));
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            try {
                // Wrapped because unregistering a receiver that is not registered throws.
                getApplicationContext().unregisterReceiver(closeReceiver);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG,"unregisterReceiver exception ");
            }
        }
        if (handler != null) {
            // Drops the pending delayed exit posted by onKeyDown.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AuthorizeManager.getInstance().unregister(this);
        AccountManager.getInstance().cancelRequest(9);
        if (syncDialog != null) {
            syncDialog.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts once: finishes, reports the cached result, schedules the app exit 300 ms later,
        // then clears the flag; the key still goes to the default handling.
        if (pendingFinish) {
            finish();
            setAuthResult(authorized);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PackageUtils.exitApp();
                }
            }, 300L);
            pendingFinish = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume" + installingCopilot);
        // Example: init starts the install and sets installingCopilot, the installer pauses this
        // activity, and on return the package check picks installSuccess, or refuseRequest when
        // the package is still missing.
        if (installingCopilot && paused) {
            pendingFinish = false;
            if (PackageUtils.isPackageInstalled(AppContext.getContext(), "com.vivo.ai.copilot")) {
                installSuccess();
            } else {
                refuseRequest();
            }
            installingCopilot = false;
        }
        paused = false;
    }

    /**
     * Unlike the base dialog's exit path, exitApp runs immediately after finish, with no delay.
     */
    @Override
    public void refuseRequest() {
        authorized = isAuthorized();
        setAuthResult(authorized);
        finish();
        PackageUtils.exitApp();
    }

    /**
     * Only logs and reports false.
     */
    public boolean onTransparentWindowException(Bundle bundle) {
        LogUtils.logInfo(TAG, "onTransparentWindowException");
        return false;
    }
}
