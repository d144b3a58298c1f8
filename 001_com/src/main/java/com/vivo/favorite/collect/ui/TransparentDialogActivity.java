/*
 * A transparent activity that walks the user through what the "com.vivo.ai.copilot" app needs. If
 * the favorite switch is off, it shows a dialog pointing to settings. Otherwise it installs the
 * bundled APK, opens the permission page, or shows the privacy authorization dialogs. Install
 * progress uses two flags: onCreate sets installing, the installer screen pausing this activity
 * sets paused, and the next onResume checks whether the package exists. Authorization results are
 * posted on RxBus as CopilotEvent accept or deny events before finishing. A system-dialogs
 * receiver closes the activity on home or recents.
 */
package com.vivo.favorite.collect.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.AppContext;
import authorize.AuthorizeCallback;
import authorize.AuthorizeManager;
import authorize.BaseAuthorizeDialog;
import com.torviria.widget.privacycompliance.PrivacyDialogListener;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.AppLogger;
import com.vivo.favorite.base.utils.AppUtils;
import com.vivo.favorite.base.utils.IntentUtils;
import com.vivo.favorite.base.utils.ResUtils;
import com.vivo.favorite.base.utils.SdkUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.copilot.CopilotAuthReceiver;
import com.vivo.favorite.common.copilot.CopilotEvent;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import config.AppConfigHelper;

import widget.DialogBuilder;

/**
 * 授权弹窗透明Activity
 */
public class TransparentDialogActivity extends AppCompatActivity implements AuthorizeCallback {

    static final String TAG = "TransparentDialogActivity";

    /**
     * Package-private so the listener classes can dismiss it; holds the main-switch dialog
     * currently shown.
     */
    Dialog dialog;

    /**
     * When true, the next key press finishes the activity and exits the app; onResume clears it
     * after the install check.
     */
    private boolean finishOnKeyDown;

    private boolean installing = false;

    /**
     * Set in onPause and cleared at the end of every onResume, so the install check only runs on a
     * resume that follows a pause.
     */
    private boolean paused = false;

    private HomeKeyReceiver homeKeyReceiver = null;

    /**
     * Picks one of four tip strings from two tests. Example: a non-legacy device and OS with an
     * app version that is not new gives save_install_copilot_tips_below12.
     */
    private int getTipsId() {
        return !SettingsUtils2.isLegacyDevice(this) && !SettingsUtils2.isLegacyOs(this)
                ? (AppConfigHelper.isNewAppVersion() ? R.string.save_install_copilot_tips : R.string.save_install_copilot_tips_below12)
                : (AppConfigHelper.isNewAppVersion() ? R.string.save_install_copilot_tips_old : R.string.save_install_copilot_tips_old_below12);
    }

    private void showMainSwitchDialog() {
        DialogBuilder builder = new DialogBuilder(this, -2);
        builder.setIcon(R.mipmap.favorite_app_icon);
        builder.setTitle(R.string.to_open_favorite_new);
        builder.setMessage(R.string.open_favorite_app_switch_tips_new);
        builder.setPositiveButton(R.string.to_open, new OpenSettingsClickListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        builder.setOnDismissListener(new DialogDismissListener(this));

        Dialog tempDialog = builder.create();
        // Touches outside do not cancel it, so closing comes from its buttons, back, or the home
        // receiver.
        tempDialog.setCanceledOnTouchOutside(false);
        // Checked after building but before showing, so no dialog is shown over an activity that
        // is already finishing.
        if (isFinishing()) {
            return;
        }
        AppLogger.debug(TAG, "showMainSwitchDialog");
        if (ScreenUtils2.isTransitionDisabled()) {
            overridePendingTransition(0, 0);

        }
        // The old dialog is dismissed before the field is replaced, so two main-switch dialogs are
        // never left showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        tempDialog.show();
        dialog = tempDialog;
    }

    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new HomeKeyReceiver();
        // Newer platforms require an explicit export flag when a receiver is registered at
        // runtime; exported so the system broadcast reaches it.
        if (SdkUtils.supportsReceiverFlags()) {
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra becomes "", which matches neither reason, so other causes of the
            // broadcast are ignored.
            String reason = IntentUtils.getStringExtra(intent, "reason", "");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                AppLogger.debug(TAG, "onReceive reason " + reason);
                // The dialog is dismissed only while it is actually visible, but the activity
                // finishes in either case.
                if (dialog != null && dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().getDecorView().isShown()) {
                    dialog.dismiss();
                }
                TransparentDialogActivity.this.finish();
            }
        }
    }

    private void showMainSwitchDialogOnUi() {
        // Posted to the UI thread because the dialog must be built and shown there.
        ThreadUtils.runOnUiThread(() -> TransparentDialogActivity.this.showMainSwitchDialog());
    }

    private void showBaseDialog() {
        DialogManager.debounceShowBaseAuthorizeDialog(this, new BaseAuthorizeDialog.Callback() {
            @Override
            public void onAgree() {
                RxBus.get().post(
                        new CopilotEvent(TAG, SettingsUtils2.SETTINGS_KEY, CopilotAuthReceiver.AUTH_CHANGE, SettingsUtils2.ACCEPT_PRIVACY));
                finish();
            }

            @Override
            public void onCancel() {
                RxBus.get().post(
                        new CopilotEvent(TAG, SettingsUtils2.SETTINGS_KEY, CopilotAuthReceiver.AUTH_CHANGE, SettingsUtils2.DENY_PRIVACY));
                finish();
            }

            @Override
            public void onBack() {
                // Back from the base dialog returns to the favorite authorization dialog instead
                // of finishing.
                showFavoriteAuthDialog();
            }

            @Override
            public void onExit() {
                // Marks base authorization as done, finishes, and exits the app 100 ms later,
                // after the finish request.
                SettingsUtils2.setBaseAuthorized(true);
                finish();
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.exitApp();
                    }
                }, 100);
            }
        });
    }


    private void showFavoriteAuthDialog() {
        DialogManager.debounceShowAuthorizeDialog(this, false, true, new PrivacyDialogListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the activity and consumes the key; every other key is left to the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onDisagree(DialogInterface dialog, int which) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
                // Disagreeing leads to the base authorization dialog rather than finishing.
                showBaseDialog();
            }

            @Override
            public void onClose(DialogInterface dialog, int which) {
                // The deny event is posted even when the activity is already finishing; dismissing
                // and finishing happen only when a dialog exists and the activity is still active.
                RxBus.get().post(
                        new CopilotEvent(TAG, SettingsUtils2.SETTINGS_KEY, CopilotAuthReceiver.AUTH_CHANGE, SettingsUtils2.DENY_PRIVACY));
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    @Override
    public void agreeRequest() {
        finish();
    }

    @Override
    public void refuseRequest() {
        // Also reached from onResume when the install did not produce the package.
        finish();
        AppUtils.exitApp();
    }

    @Override
    public boolean isValid() {
        // Stays valid only until the activity starts finishing.
        return !isFinishing();
    }

    /**
     * Runs the same decision chain as onCreate once the package is present: permission page if
     * allowed, else the authorization dialog.
     */
    public void installSuccess() {
        if (AppJumpUtils.hasPermissionActivity(
                this,"com.vivo.ai.copilot",
                "PrivacyPolicyPermission") && SettingsUtils2.isPrivacyPolicyAccepted(this)) {
            AppJumpUtils.jumpToPermissionPage(this, false);
        } else if (SettingsUtils2.isCopilotAuthorized(this)) {
            AppJumpUtils.jumpToPermissionPage(this, false);
        } else {
            showFavoriteAuthDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
        // With the switch off, only the main-switch dialog is shown and no AuthorizeManager
        // registration happens.
        if (SettingsUtils2.isFavoriteSwitchOn()) {
            AuthorizeManager.getInstance().register(this);
            if (SettingsUtils2.needInstallCopilot(this)) {
                // Transitions are suppressed so the transparent activity does not animate before
                // the installer appears.
                overridePendingTransition(0, 0);
                AppUtils.installApk(this, ResUtils.getString(getTipsId()),
                        "/system/custom/app/JoviCopilot/JoviCopilot.apk", true);
                // Lets the next resume after a pause check the result of the install.
                installing = true;
            } else if (AppJumpUtils.hasPermissionActivity(this, "com.vivo.ai.copilot",
                    "PrivacyPolicyPermission") && SettingsUtils2.isPrivacyPolicyAccepted(this)) {
                // The permission page opens when the assistant exposes its PrivacyPolicyPermission
                // activity and the privacy policy is accepted, or when the assistant is already
                // authorized.
                AppJumpUtils.jumpToPermissionPage(this, false);
            } else if (SettingsUtils2.isCopilotAuthorized(this)) {
                AppJumpUtils.jumpToPermissionPage(this, false);
            } else {
                showFavoriteAuthDialog();
            }
        } else {
            showMainSwitchDialogOnUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeKeyReceiver != null) {
            try {
                // Unregistering can throw if registration did not take effect, so the error is
                // logged and destruction continues.
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception exception) {
                AppLogger.error(TAG, "unregisterReceiver exception ");
            }
        }
        // Runs even when onCreate skipped registration because the switch was off.
        AuthorizeManager.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (finishOnKeyDown) {
            finish();
            AppUtils.exitApp();
            finishOnKeyDown = false;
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
        AppLogger.debug(TAG, "onResume" + installing);
        // Example: onCreate sets installing, the installer covers this activity so paused becomes
        // true, and on return both are true, so the install result is checked once.
        if (installing && paused) {
            finishOnKeyDown = false;
            if (AppUtils.isAppInstalled(AppContext.get(), "com.vivo.ai.copilot")) {
                installSuccess();
            } else {
                refuseRequest();
            }
            // Cleared so later resumes do not repeat the install check.
            installing = false;
        }
        paused = false;
    }

    public boolean onTransparentWindowException(Bundle arguments) {
        // Logs the call and returns false for any arguments.
        AppLogger.debug(TAG, "onTransparentWindowException");
        return false;
    }
}
