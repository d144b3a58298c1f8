package com.vivo.favorite.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;

import java.io.File;

import app.AppContext;

/**
 * The app's switches and the state of the save authorization. The app's own flags live in a
 * private preference file; the authorization the assistant app (copilot) granted is read from the
 * system setting it writes.
 */
public class SettingsUtils2 {
    private static final String TAG = "SettingsUtils2";
    private static final String PREFS_NAME = "favorite_settings";

    public static final String COPILOT_PACKAGE = "com.vivo.ai.copilot";
    public static final String COPILOT_APK_PATH = "/system/custom/app/JoviCopilot/JoviCopilot.apk";

    /** Settings key of CopilotEvents that carry the result of an authorization flow. */
    public static final String AUTH_EVENT_TYPE = "favorite_auth_result";
    public static final int AUTH_RESULT_CANCEL = 0;
    public static final int AUTH_RESULT_CONFIRM = 1;

    /** System setting in which the assistant app keeps what the user allowed. */
    public static final String KEY_COPILOT_PRIVACY_STATUS = "copilot_settings_privacy_status_version_two";
    /** Nothing allowed yet. */
    public static final int PERMISSION_NONE = 0;
    /** Saving allowed. */
    public static final int PERMISSION_BASE = 1;
    /** Saving and the full features allowed. */
    public static final int PERMISSION_FULL = 2;

    /** The assistant version from which it shows the authorization pages itself. */
    private static final long COPILOT_AUTH_VERSION = 1000000L;
    /** The assistant version from which it knows the privacy status setting at all. */
    private static final long COPILOT_LEGACY_VERSION = 100000L;

    private static final String KEY_AUTH_PENDING = "auth_pending";
    private static final String KEY_COPILOT_AUTH_DIALOG_HIDDEN = "copilot_auth_dialog_hidden";
    private static final String KEY_GUIDE_FLAG = "guide_flag";
    private static final String KEY_GUIDE_STATE = "guide_state";
    private static final String KEY_GUIDE_TIME = "guide_time";
    private static final String KEY_FAVORITE_SWITCH = "favorite_switch";
    private static final String KEY_PERSON_DATA_SWITCH = "person_data_switch";
    private static final String KEY_LAUNCH_SHOW_AUTOFILL = "launch_show_autofill_switch";
    private static final String KEY_LAUNCH_SHOW_INPUT_METHOD = "launch_show_input_method_switch";

    private static final int GUIDE_STATE_NONE = 0;
    private static final int GUIDE_STATE_SHOWN = 1;

    /**
     * Told which guide, if any, checkGuideCondition found due.
     */
    public interface GuideStateListener {
        void onShowGuide();

        void onMainSwitchClosed();

        void onShowFirstGuide();

        void onShowRenewGuide();

        void onShowRenewGuideWithTime(long agreementTime);
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setAuthPending(boolean pending) {
        prefs().edit().putBoolean(KEY_AUTH_PENDING, pending).apply();
    }

    public static boolean isAuthPending() {
        return prefs().getBoolean(KEY_AUTH_PENDING, false);
    }

    public static void setCopilotAuthDialogHidden(boolean hidden) {
        prefs().edit().putBoolean(KEY_COPILOT_AUTH_DIALOG_HIDDEN, hidden).apply();
    }

    public static boolean isCopilotAuthDialogHidden() {
        return prefs().getBoolean(KEY_COPILOT_AUTH_DIALOG_HIDDEN, false);
    }

    public static void setGuideFlag(boolean flag) {
        prefs().edit().putBoolean(KEY_GUIDE_FLAG, flag).apply();
    }

    public static boolean getGuideFlag() {
        return prefs().getBoolean(KEY_GUIDE_FLAG, false);
    }

    /** Records that the guide has been shown, with the time of the agreement it showed. */
    public static void updateGuideState(Context context) {
        prefs().edit().putInt(KEY_GUIDE_STATE, GUIDE_STATE_SHOWN)
                .putLong(KEY_GUIDE_TIME, System.currentTimeMillis()).apply();
    }

    /** Clears the pending authorization once a guide is on screen. */
    public static void refreshGuideState(Context context) {
        if (getGuideFlag()) {
            setAuthPending(false);
        }
    }

    public static boolean isFavoriteSwitchOn() {
        return prefs().getBoolean(KEY_FAVORITE_SWITCH, true);
    }

    public static void setFavoriteEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_FAVORITE_SWITCH, enabled).apply();
    }

    public static boolean isFavoriteEnabled() {
        return isFavoriteSwitchOn();
    }

    /** The "remember app" switch of the settings screen is the favorite switch. */
    public static boolean isRememberAppSwitchOn() {
        return isFavoriteSwitchOn();
    }

    public static boolean isLaunchShowAutofillSwitchOn() {
        return prefs().getBoolean(KEY_LAUNCH_SHOW_AUTOFILL, true);
    }

    public static boolean isLaunchShowInputMethodSwitchOn() {
        return prefs().getBoolean(KEY_LAUNCH_SHOW_INPUT_METHOD, false);
    }

    public static boolean isInputMethod() {
        return isLaunchShowInputMethodSwitchOn();
    }

    public static void setInputMethodOn(boolean on) {
        prefs().edit().putBoolean(KEY_LAUNCH_SHOW_INPUT_METHOD, on).apply();
    }

    public static boolean isPersonDataMode() {
        return prefs().getBoolean(KEY_PERSON_DATA_SWITCH, true);
    }

    public static boolean isPersonDataEnabled() {
        return isPersonDataMode();
    }

    public static boolean isPersonalDataEnabled() {
        return isPersonDataMode();
    }

    /** What the user allowed in the assistant app, one of the PERMISSION_ values. */
    public static int getPermissionFlag(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), KEY_COPILOT_PRIVACY_STATUS, PERMISSION_NONE);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getPermissionFlag", e);
            return PERMISSION_NONE;
        }
    }

    private static boolean isCopilotInstalled(Context context) {
        return PackageUtils.isPackageInstalled(context, COPILOT_PACKAGE);
    }

    private static long getCopilotVersion() {
        return PackageUtils.getAppVersionCode(COPILOT_PACKAGE);
    }

    /** The assistant is only shipped as an archive in the system image and still has to be installed. */
    public static boolean needInstallCopilot(Context context) {
        return !isCopilotInstalled(context) && new File(COPILOT_APK_PATH).exists();
    }

    /** An installed assistant too old to show the authorization pages itself. */
    public static boolean isOldCopilot(Context context) {
        return isCopilotInstalled(context) && getCopilotVersion() < COPILOT_AUTH_VERSION;
    }

    /** An installed assistant that does not know the privacy status setting at all. */
    public static boolean isLegacyCopilot(Context context) {
        return isCopilotInstalled(context) && getCopilotVersion() < COPILOT_LEGACY_VERSION;
    }

    /** The assistant can ask for the save authorization: it is new enough and saving is not allowed yet. */
    public static boolean supportCopilotAuth(int permissionFlag, Context context) {
        return isCopilotInstalled(context) && !isOldCopilot(context) && permissionFlag < PERMISSION_BASE;
    }

    /** The assistant can ask for the full authorization: it is new enough and the full one is missing. */
    public static boolean supportCopilotFullAuth(Context context) {
        return isCopilotInstalled(context) && !isOldCopilot(context)
                && getPermissionFlag(context) < PERMISSION_FULL;
    }

    /** An old assistant without any authorization: the user has to allow saving in its settings. */
    public static boolean needJumpCopilotSetting(int permissionFlag, Context context) {
        return isOldCopilot(context) && !isLegacyCopilot(context) && permissionFlag < PERMISSION_BASE;
    }

    /** Nothing has been allowed yet, so the full authorization dialog is shown. */
    public static boolean needShowFullAuth(int permissionFlag, Context context) {
        return permissionFlag < PERMISSION_BASE && !isCopilotAuthDialogHidden();
    }

    /** The assistant's own dialog was closed without an answer: show the full dialog again. */
    public static boolean needReShowFullAuth(int permissionFlag, Context context) {
        return permissionFlag < PERMISSION_FULL && isCopilotAuthDialogHidden();
    }

    /**
     * Decides which guide is due: none while the main switch is off (then onMainSwitchClosed),
     * the first guide when none was ever shown, a renewal when the shown agreement predates the
     * assistant's current authorization, otherwise the plain guide unless remembering says no.
     */
    public static void checkGuideCondition(Context context, boolean ignoreCheckRemember, GuideStateListener listener) {
        if (listener == null) {
            return;
        }
        if (!isFavoriteSwitchOn()) {
            listener.onMainSwitchClosed();
            return;
        }
        int state = prefs().getInt(KEY_GUIDE_STATE, GUIDE_STATE_NONE);
        if (state == GUIDE_STATE_NONE) {
            listener.onShowFirstGuide();
            return;
        }
        int permissionFlag = getPermissionFlag(context);
        long guideTime = prefs().getLong(KEY_GUIDE_TIME, 0L);
        if (permissionFlag < PERMISSION_BASE) {
            if (guideTime > 0) {
                listener.onShowRenewGuideWithTime(guideTime);
            } else {
                listener.onShowRenewGuide();
            }
            return;
        }
        if (ignoreCheckRemember || !getGuideFlag()) {
            listener.onShowGuide();
        }
    }

    /** Countries of the European Economic Area, where the EU agreement texts and records apply. */
    private static final java.util.Set<String> EU_REGIONS = new java.util.HashSet<>(java.util.Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    /** The device's sales region (system property ro.product.country.region) is in the EU. */
    public static boolean isEuRegion() {
        String region = system.SystemPropUtils.get("ro.product.country.region", "");
        return EU_REGIONS.contains(region.toUpperCase(java.util.Locale.ROOT));
    }

    /** Opens the system page of the smart services so the user can turn them on. */
    public static void openSmartServices(Context context) {
        Intent intent = new Intent("com.vivo.aiengine.action.SMART_SERVICES_SETTINGS");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logFatalWithThrowable(TAG, "openSmartServices", e);
        }
    }
}
