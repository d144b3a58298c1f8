package com.vivo.favorite.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

    // ---------------------------------------------------------------------------------------
    // Authorization as the assistant app records it (KEY_COPILOT_PRIVACY_STATUS).
    // ---------------------------------------------------------------------------------------

    /** Settings key that a CopilotEvent about the save authorization carries. */
    public static final String SETTINGS_KEY = KEY_COPILOT_PRIVACY_STATUS;
    /** Settings key of the event posted when the assistant's authorization page went away. */
    public static final String COPILOT_EVENT_TYPE = KEY_COPILOT_PRIVACY_STATUS;
    /** Privacy status of that event: the page closed without an answer. */
    public static final int COPILOT_EVENT_EXTRA = -1;
    /** Privacy status reported when the user agreed to saving. */
    public static final int ACCEPT_PRIVACY = PERMISSION_BASE;
    /** Privacy status reported when the user refused. */
    public static final int DENY_PRIVACY = PERMISSION_NONE;
    /** The lowest privacy status with which saving may go on. */
    public static int copilotThreshold = PERMISSION_BASE;

    /** Global settings carried over by a phone-to-phone transfer: the favorite switch and the person data switch. */
    public static final String BACKUP_GLOBAL_KEY = "vivo_favorite_switch";
    public static final String BACKUP_GLOBAL_KEY_EXTRA = "vivo_favorite_person_data_switch";

    private static final String KEY_PRIVACY_DECLINED = "privacy_declined";

    private static Context appContext(Context context) {
        return context != null ? context : AppContext.getContext();
    }

    private static boolean isPrivacyStatusSet(Context context) {
        try {
            Settings.System.getInt(appContext(context).getContentResolver(), KEY_COPILOT_PRIVACY_STATUS);
            return true;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "isPrivacyStatusSet", e);
            return false;
        }
    }

    /** Saving is allowed: the assistant's privacy status is at least PERMISSION_BASE. */
    public static boolean isPrivacyAgreed(Context context) {
        return getPermissionFlag(appContext(context)) >= PERMISSION_BASE;
    }

    public static boolean isUserAgreed(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isSaveAgreed(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean hasUserAgreed(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isAgreementAccepted(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isAgreementAccepted() {
        return isPrivacyAgreed(null);
    }

    public static boolean isPermissionGranted() {
        return isPrivacyAgreed(null);
    }

    public static boolean isPrivacyPolicyAccepted(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isFavoriteAuthorized(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isFavoriteAuth(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean hasFavoriteAuth(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isAuthorized(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isCopilotAuthorized(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean hasAuthorization(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean hasSavePermission(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isSaveAllowed(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isSaveEnabled(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isSavePermissionGranted(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isFavoriteUse(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean canSave(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean canLoadData(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean hasStoragePermission(Context context) {
        return isPrivacyAgreed(context);
    }

    public static boolean isShareEnabled(Context context) {
        return isPrivacyAgreed(context);
    }

    /** The full features (network, AI) are allowed too: privacy status PERMISSION_FULL. */
    public static boolean isFullFeatureEnabled() {
        return getPermissionFlag(AppContext.getContext()) >= PERMISSION_FULL;
    }

    public static boolean isNetworkAllowed(Context context) {
        return getPermissionFlag(appContext(context)) >= PERMISSION_FULL;
    }

    public static boolean isMemoryAiAvailable(Context context) {
        return getPermissionFlag(appContext(context)) >= PERMISSION_FULL;
    }

    /** The assistant has never written a privacy status. */
    public static boolean isPrivacyUnset(Context context) {
        return !isPrivacyStatusSet(context);
    }

    /** A status is written, saving is not allowed, and the user refused it here. */
    public static boolean isPrivacyDeclined(Context context) {
        return isPrivacyStatusSet(context) && !isPrivacyAgreed(context)
                && prefs().getBoolean(KEY_PRIVACY_DECLINED, false);
    }

    /** The user closed the assistant's authorization page without allowing saving. */
    public static boolean isCopilotAuthDeclined(Context context) {
        return !isPrivacyAgreed(context) && (isCopilotAuthDialogHidden() || prefs().getBoolean(KEY_PRIVACY_DECLINED, false));
    }

    /** Records the answer of the app's own base authorization dialog. */
    public static void setBaseAuthorized(boolean authorized) {
        prefs().edit().putBoolean(KEY_PRIVACY_DECLINED, !authorized).apply();
        if (authorized) {
            setCopilotAuthDialogHidden(false);
        }
    }

    public static boolean needPrivacyPrompt(Context context) {
        return !isPrivacyAgreed(context);
    }

    public static boolean shouldShowPrivacyPrompt(Context context) {
        return needPrivacyPrompt(context);
    }

    /** Saving is allowed but the full features the page needs are not. */
    public static boolean needPermissionPrompt(Context context) {
        return isPrivacyAgreed(context) && !isNetworkAllowed(context);
    }

    public static boolean shouldShowPermissionPrompt(Context context) {
        return needPermissionPrompt(context);
    }

    public static boolean needSavePrompt(Context context) {
        return !isPrivacyAgreed(context);
    }

    public static boolean needShowSavePrompt(Context context) {
        return needSavePrompt(context);
    }

    public static boolean shouldShowSavePrompt(Context context) {
        return needSavePrompt(context);
    }

    public static boolean shouldShowSavePrompt() {
        return needSavePrompt(null);
    }

    /** The settings screen waits for a confirmation: the app is on but saving was never allowed. */
    public static boolean needPrivacyConfirm() {
        return isFavoriteSwitchOn() && !isPrivacyAgreed(null) && isAuthPending();
    }

    /** A save is waiting for the authorization to come back. */
    public static boolean hasPendingSave(Context context) {
        return isAuthPending();
    }

    public static boolean isCopilotInstallNeeded(Context context) {
        return needInstallCopilot(appContext(context));
    }

    public static boolean isLegacyDevice(Context context) {
        return isOldCopilot(appContext(context));
    }

    public static boolean isLegacyOs(Context context) {
        return isLegacyCopilot(appContext(context));
    }

    public static boolean isAppJumpRequired(Context context) {
        Context ctx = appContext(context);
        return needJumpCopilotSetting(getPermissionFlag(ctx), ctx);
    }

    /** The main switch is on and saving is allowed, or the guide need not ask again. */
    public static boolean shouldShowGuide(Context context) {
        return isFavoriteSwitchOn() && !isPrivacyAgreed(context);
    }

    public static boolean needShowGuide() {
        return shouldShowGuide(null);
    }

    public static boolean shouldShowDialog(Context context) {
        return shouldShowGuide(context);
    }

    // ---------------------------------------------------------------------------------------
    // Privacy policy, agreement and licence pages: read marks for the settings entries.
    // ---------------------------------------------------------------------------------------

    private static final String KEY_PRIVACY_POLICY_SHOWN = "privacy_policy_shown";
    private static final String KEY_PRIVACY_POLICY_VERSION = "privacy_policy_version";
    private static final String KEY_PRIVACY_POLICY_READ_VERSION = "privacy_policy_read_version";
    private static final String KEY_USER_AGREEMENT_READ = "user_agreement_read";
    private static final String KEY_OPEN_SOURCE_LICENSE_READ = "open_source_license_read";

    public static boolean hasShownPrivacyPolicy() {
        return prefs().getBoolean(KEY_PRIVACY_POLICY_SHOWN, false);
    }

    /** The policy was updated after the user first saw it. */
    public static boolean isPrivacyPolicyChanged() {
        return hasShownPrivacyPolicy() && prefs().getInt(KEY_PRIVACY_POLICY_VERSION, 0) > 0;
    }

    /** The current policy version has been read. */
    public static boolean isPrivacyPolicyRead() {
        return prefs().getInt(KEY_PRIVACY_POLICY_READ_VERSION, -1) >= prefs().getInt(KEY_PRIVACY_POLICY_VERSION, 0);
    }

    /** 0 never shown, 1 read, 2 changed and unread. */
    public static int getPrivacyPolicyStatus() {
        if (!hasShownPrivacyPolicy()) {
            return 0;
        }
        return isPrivacyPolicyRead() ? 1 : 2;
    }

    public static boolean isUserAgreementRead() {
        return prefs().getBoolean(KEY_USER_AGREEMENT_READ, false);
    }

    public static boolean isOpenSourceLicenseRead() {
        return prefs().getBoolean(KEY_OPEN_SOURCE_LICENSE_READ, false);
    }

    public static void setOpenSourceLicenseRead(boolean read) {
        prefs().edit().putBoolean(KEY_OPEN_SOURCE_LICENSE_READ, read).apply();
    }

    // ---------------------------------------------------------------------------------------
    // Switches of the app.
    // ---------------------------------------------------------------------------------------

    private static final String KEY_COPY_LINK_SWITCH = "copy_link_switch";
    private static final String KEY_COPY_HINT = "copy_hint_switch";
    private static final String KEY_DOUBLE_PRESS_SWITCH = "double_press_switch";
    private static final String KEY_PERSONALIZED_SWITCH = "personalized_switch";
    private static final String KEY_DESCRIBE_CARD_SWITCH = "describe_card_switch";
    private static final String KEY_NO_FEEL_COLLECT = "no_feel_collect_switch";
    private static final String KEY_DATA_CLEAR_PENDING = "data_clear_pending";

    public static void setFavoriteSwitchOn(boolean on) {
        setFavoriteEnabled(on);
    }

    public static boolean isFavoriteSwitchOpen() {
        return isFavoriteSwitchOn();
    }

    public static boolean isSettingEnabled() {
        return isFavoriteSwitchOn();
    }

    public static boolean isCollectSupported() {
        return isFavoriteSwitchOn();
    }

    /** Collecting can start: the app is on and saving is allowed. */
    public static boolean isCollectReady(Context context) {
        return isFavoriteSwitchOn() && isPrivacyAgreed(context);
    }

    public static boolean isCollectAllowed(Context context) {
        return isCollectReady(context);
    }

    /** Web pages are collected in the background without a confirmation. */
    public static boolean isNoFeelCollectEnabled(Context context) {
        return isCollectReady(context) && prefs().getBoolean(KEY_NO_FEEL_COLLECT, true);
    }

    public static boolean isCopyLinkSwitchOn() {
        return prefs().getBoolean(KEY_COPY_LINK_SWITCH, true);
    }

    public static void setCopyLinkSwitchOn(boolean on) {
        prefs().edit().putBoolean(KEY_COPY_LINK_SWITCH, on).apply();
    }

    public static boolean isCopySwitchOn() {
        return isCopyLinkSwitchOn();
    }

    public static boolean isClipboardEnabled() {
        return isCopyLinkSwitchOn();
    }

    /** The hint shown for a copied link: only while the copy-link switch is on. */
    public static boolean isCopyHintEnabled() {
        return isCopyLinkSwitchOn() && prefs().getBoolean(KEY_COPY_HINT, true);
    }

    public static boolean isDoublePressSwitchOn() {
        return prefs().getBoolean(KEY_DOUBLE_PRESS_SWITCH, true);
    }

    public static boolean isPersonalizedSwitchOn() {
        return prefs().getBoolean(KEY_PERSONALIZED_SWITCH, true);
    }

    /** The autofill switch the input method reads through SpPrivateDataProvider. */
    public static boolean isAutofillEnabled() {
        return isLaunchShowAutofillSwitchOn();
    }

    public static void setAutofillEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_LAUNCH_SHOW_AUTOFILL, enabled).apply();
    }

    /** Form filling can be offered: the person data feature and the autofill switch are on. */
    public static boolean isAutoFillAvailable() {
        return isPersonDataMode() && isAutofillEnabled();
    }

    public static boolean isAutoFillAvailable(Context context) {
        return isAutoFillAvailable();
    }

    public static boolean isFastFillSupported() {
        return isPersonDataMode();
    }

    public static boolean isFillSupported() {
        return isFastFillSupported();
    }

    public static boolean isFillEnabled() {
        return isAutoFillAvailable();
    }

    public static boolean isDescribeCardSwitchOn() {
        return prefs().getBoolean(KEY_DESCRIBE_CARD_SWITCH, true);
    }

    public static boolean isPersonDataAllowed() {
        return isPersonDataMode();
    }

    public static boolean isPersonDataSwitchOn() {
        return isPersonDataMode();
    }

    public static boolean isShowPersonData() {
        return isPersonDataMode();
    }

    public static boolean isFeatureSwitchOn(Context context) {
        return isFavoriteSwitchOn() && isPersonDataMode();
    }

    public static boolean isSupportDataTransform() {
        return isPersonDataMode();
    }

    /** Data is kept when the assistant goes away unless a clear of all data is still pending. */
    public static boolean shouldKeepData(Context context) {
        return !prefs().getBoolean(KEY_DATA_CLEAR_PENDING, false);
    }

    public static void setDataCleared(boolean pending) {
        prefs().edit().putBoolean(KEY_DATA_CLEAR_PENDING, pending).apply();
    }

    /** A back press on the settings screen keeps the main switch as the user left it. */
    public static boolean shouldKeepSwitchOnBack() {
        return isFavoriteSwitchOn() || !isAuthPending();
    }

    // ---------------------------------------------------------------------------------------
    // Memory: automatic memories, their sources, and sync of app content to memory.
    // ---------------------------------------------------------------------------------------

    private static final String KEY_AUTO_MEMENTO = "auto_memento_switch";
    private static final String KEY_AUTO_MEMENTO_FLAG = "auto_memento_flag";
    private static final String KEY_AUTO_MEMENTO_FROM_ENTRY = "auto_memento_opened_from_entry";
    private static final String KEY_MEMORY_SWITCH = "memory_switch";
    private static final String KEY_MEMORY_OPEN_TIP_DISABLED = "memory_open_tip_disabled";
    private static final String KEY_CALL_SWITCH = "memento_call_switch";
    private static final String KEY_APP_USE_TIME_SWITCH = "memento_app_use_time_switch";
    private static final String KEY_EXERCISE_SWITCH = "memento_exercise_switch";
    private static final String KEY_GAME_SWITCH = "memento_game_switch";
    private static final String KEY_IMPORTANT_DAY_SWITCH = "memento_important_day_switch";
    private static final String KEY_ENTERTAINMENT_SWITCH = "memento_entertainment_switch";
    private static final String KEY_ALBUM_SWITCH = "memento_album_switch";
    private static final String KEY_LOCATION_SWITCH = "memento_location_switch";
    private static final String KEY_MEMORY_PICTURE_SWITCH = "memento_memory_picture_switch";
    private static final String SUFFIX_OPEN_TIME = "_open_time";
    /** System settings the accessibility service reads: sync to memory on/off, and the warning before it. */
    private static final String KEY_SYNC_MEMORY = "favorite_sync_memory_state";
    private static final String KEY_SYNC_WARNING = "favorite_sync_memory_warning_state";
    private static final String KEY_SYNC_APP_PREFIX = "sync_memory_app_";
    private static final String KEY_WHITE_APP_LIST = "sync_memory_white_app_list";
    private static final String KEY_SYNC_BUBBLE_SHOWN = "sync_memory_bubble_shown";
    private static final String KEY_SYNC_TURN_ON_DIALOG_SHOWN = "sync_memory_turn_on_dialog_shown";
    private static final String KEY_AIE_SYNC_IDS = "aie_sync_ids";
    private static final String KEY_NODE_CLICK_THRESHOLD = "node_click_threshold";
    private static final Uri SWITCH_STATE_URI = Uri.parse("content://com.vivo.favorite.switch/syncMemory_State");
    private static final Uri WHITE_APP_STATE_URI = Uri.parse("content://com.vivo.favorite.switch/syncMemory_white_app_States");

    private static boolean getSwitch(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putSwitch(String key, boolean on) {
        prefs().edit().putBoolean(key, on).apply();
    }

    /** Keeps the first time a source was turned on; memories are made from that time on. */
    private static void markOpenTime(String key) {
        if (prefs().getLong(key + SUFFIX_OPEN_TIME, 0L) == 0L) {
            prefs().edit().putLong(key + SUFFIX_OPEN_TIME, System.currentTimeMillis()).apply();
        }
    }

    public static boolean isAutoMementoOn() {
        return getSwitch(KEY_AUTO_MEMENTO, false);
    }

    public static void setAutoMementoOn(boolean on) {
        putSwitch(KEY_AUTO_MEMENTO, on);
    }

    public static void markAutoMementoOn() {
        markOpenTime(KEY_AUTO_MEMENTO);
    }

    public static void setAutoMementoFlag(boolean flag) {
        putSwitch(KEY_AUTO_MEMENTO_FLAG, flag);
    }

    public static boolean isAutoGenerateEnabled() {
        return isAutoMementoOn();
    }

    public static boolean isAutoGenerateMemoryEnabled() {
        return isAutoMementoOn();
    }

    public static boolean getAutoGenerateMemorySwitchStatus() {
        return isAutoMementoOn();
    }

    public static long getAutoGenerateMemoryOpenTime() {
        return prefs().getLong(KEY_AUTO_MEMENTO + SUFFIX_OPEN_TIME, 0L);
    }

    public static void setAutoGenerateMemory(boolean on) {
        setAutoMementoOn(on);
    }

    public static void setAutoMemoryEnabled(boolean on) {
        setAutoMementoOn(on);
    }

    public static void onAutoGenerateMemoryOpened() {
        markAutoMementoOn();
        setAutoMementoFlag(true);
    }

    /** Turned on from the banner or tip on the main screen rather than from the settings. */
    public static void setAutoGenerateOpenedFromBanner(boolean fromBanner) {
        putSwitch(KEY_AUTO_MEMENTO_FROM_ENTRY, fromBanner);
    }

    public static void setAutoMemoryOpenedFromTip(boolean fromTip) {
        putSwitch(KEY_AUTO_MEMENTO_FROM_ENTRY, fromTip);
    }

    /** Records the open time and flag for a switch turned on outside the settings page. */
    public static void syncAutoMemorySwitch() {
        if (isAutoMementoOn()) {
            onAutoGenerateMemoryOpened();
        }
    }

    public static boolean isCallSwitchOn() {
        return getSwitch(KEY_CALL_SWITCH, false);
    }

    public static void setCallSwitchOn(boolean on) {
        putSwitch(KEY_CALL_SWITCH, on);
    }

    public static boolean isAppUseTimeSwitchOn() {
        return getSwitch(KEY_APP_USE_TIME_SWITCH, false);
    }

    public static void setAppUseTimeSwitchOn(boolean on) {
        putSwitch(KEY_APP_USE_TIME_SWITCH, on);
    }

    public static boolean isExerciseSwitchOn() {
        return getSwitch(KEY_EXERCISE_SWITCH, false);
    }

    public static void setExerciseSwitchOn(boolean on) {
        putSwitch(KEY_EXERCISE_SWITCH, on);
    }

    public static void markExerciseSwitchOn() {
        markOpenTime(KEY_EXERCISE_SWITCH);
    }

    public static boolean isGameSwitchOn() {
        return getSwitch(KEY_GAME_SWITCH, false);
    }

    public static void setGameSwitchOn(boolean on) {
        putSwitch(KEY_GAME_SWITCH, on);
    }

    public static void markGameSwitchOn() {
        markOpenTime(KEY_GAME_SWITCH);
    }

    public static boolean isImportantDaySwitchOn() {
        return getSwitch(KEY_IMPORTANT_DAY_SWITCH, false);
    }

    public static void setImportantDaySwitchOn(boolean on) {
        putSwitch(KEY_IMPORTANT_DAY_SWITCH, on);
    }

    public static void markImportantDaySwitchOn() {
        markOpenTime(KEY_IMPORTANT_DAY_SWITCH);
    }

    public static boolean isEntertainmentSwitchOn() {
        return getSwitch(KEY_ENTERTAINMENT_SWITCH, false);
    }

    public static void setEntertainmentSwitchOn(boolean on) {
        putSwitch(KEY_ENTERTAINMENT_SWITCH, on);
    }

    public static void markEntertainmentSwitchOn() {
        markOpenTime(KEY_ENTERTAINMENT_SWITCH);
    }

    public static boolean isAlbumSwitchOn() {
        return getSwitch(KEY_ALBUM_SWITCH, false);
    }

    public static void setAlbumSwitchOn(boolean on) {
        putSwitch(KEY_ALBUM_SWITCH, on);
    }

    public static void markAlbumSwitchOn() {
        markOpenTime(KEY_ALBUM_SWITCH);
    }

    public static boolean isLocationSwitchOn() {
        return getSwitch(KEY_LOCATION_SWITCH, false);
    }

    public static void setLocationSwitchOn(boolean on) {
        putSwitch(KEY_LOCATION_SWITCH, on);
    }

    public static void markLocationSwitchOn() {
        markOpenTime(KEY_LOCATION_SWITCH);
    }

    /** The memory picture switch has been given a value, by the user or by its first derivation. */
    public static boolean isMemoryPictureSwitchSet() {
        return prefs().contains(KEY_MEMORY_PICTURE_SWITCH);
    }

    public static boolean isMemoryPictureSwitchOn() {
        return getSwitch(KEY_MEMORY_PICTURE_SWITCH, false);
    }

    public static void setMemoryPictureSwitchOn(boolean on) {
        putSwitch(KEY_MEMORY_PICTURE_SWITCH, on);
    }

    public static void markMemoryPictureSwitchOn() {
        markOpenTime(KEY_MEMORY_PICTURE_SWITCH);
    }

    /** The memory feature: on with the app's main switch unless turned off on its own. */
    public static boolean isMemorySwitchOn() {
        return isFavoriteSwitchOn() && getSwitch(KEY_MEMORY_SWITCH, true);
    }

    public static void setMemorySwitchOn(boolean on) {
        putSwitch(KEY_MEMORY_SWITCH, on);
    }

    public static void setOpenMemory(boolean open) {
        setMemorySwitchOn(open);
    }

    public static void notifyMemorySwitch() {
        notifyChange(SWITCH_STATE_URI);
    }

    public static boolean isMemoryFeatureEnabled() {
        return isMemorySwitchOn();
    }

    public static boolean isIntelligentMemoryEnabled() {
        return isMemorySwitchOn();
    }

    public static boolean isAssistantEnabled() {
        return isMemorySwitchOn();
    }

    public static boolean isMemoryOpen(Context context) {
        return isMemorySwitchOn();
    }

    /** The open tip of the memory page is not shown again once the feature was turned on. */
    public static boolean isOpenTipDisabled() {
        return isMemorySwitchOn() || getSwitch(KEY_MEMORY_OPEN_TIP_DISABLED, false);
    }

    /** 1 when memory is on, 0 when off. */
    public static int getMemoryOpenState(Context context, int def) {
        return isMemorySwitchOn() ? 1 : 0;
    }

    /** Memory can use the on-device engine (AIE): the memory feature and the full features are on. */
    public static boolean isAieEnabled() {
        return isMemorySwitchOn() && isFullFeatureEnabled();
    }

    public static boolean isAieSwitchOpen() {
        return isAieEnabled();
    }

    private static final String KEY_MEMORY_ALBUM_ABNORMAL = "memory_album_abnormal";
    private static final String KEY_NOTIFY_PRODUCE_MEMORY_ALBUM = "notify_produce_memory_album";

    /** The engine may have left album memories in the abnormal state (3); nothing clears this mark. */
    public static boolean isMemoryAlbumAbnormal() {
        return getSwitch(KEY_MEMORY_ALBUM_ABNORMAL, true);
    }

    /** The engine is still to be asked to produce the memory album: once, until the page has asked. */
    public static boolean shouldNotifyProduceMemoryAlbum() {
        return getSwitch(KEY_NOTIFY_PRODUCE_MEMORY_ALBUM, true);
    }

    public static void setNotifyProduceMemoryAlbum(boolean notify) {
        putSwitch(KEY_NOTIFY_PRODUCE_MEMORY_ALBUM, notify);
    }

    public static boolean isDatabaseSupported() {
        return isMemorySwitchOn();
    }

    /** Removes a person from the ids already handed to the on-device engine. */
    public static void removeAieSyncId(String id) {
        java.util.Set<String> ids = new java.util.HashSet<>(prefs().getStringSet(KEY_AIE_SYNC_IDS, new java.util.HashSet<>()));
        if (ids.remove(id)) {
            prefs().edit().putStringSet(KEY_AIE_SYNC_IDS, ids).apply();
        }
    }

    /** How many node clicks the memory graph waits before its hint bubble; 0 turns the bubble off. */
    public static int getNodeClickThreshold() {
        return prefs().getInt(KEY_NODE_CLICK_THRESHOLD, 3);
    }

    private static int getSystemInt(Context context, String key, int def) {
        try {
            return Settings.System.getInt(appContext(context).getContentResolver(), key, def);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getSystemInt " + key, e);
            return def;
        }
    }

    private static void putSystemInt(Context context, String key, int value) {
        try {
            Settings.System.putInt(appContext(context).getContentResolver(), key, value);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "putSystemInt " + key, e);
        }
    }

    private static void notifyChange(Uri uri) {
        try {
            AppContext.getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "notifyChange " + uri, e);
        }
    }

    /** Sync of app content to memory: 1 on, 0 off, def when never set. */
    public static int getSyncMemoryState(Context context, int def) {
        return getSystemInt(context, KEY_SYNC_MEMORY, def);
    }

    public static void setSyncMemoryOpen(Context context, int state) {
        putSystemInt(context, KEY_SYNC_MEMORY, state);
    }

    public static boolean isSyncMemoryOpen(Context context) {
        return getSyncMemoryState(context, 0) == 1;
    }

    public static boolean isSyncMemoryEnabled(Context context) {
        return isMemorySwitchOn() && isSyncMemoryOpen(context);
    }

    public static boolean isSyncMemorySwitchOn(Context context) {
        return isSyncMemoryEnabled(context);
    }

    public static boolean isSyncWarningOpen(Context context) {
        return getSystemInt(context, KEY_SYNC_WARNING, 1) == 1;
    }

    public static void setSyncWarningOpen(Context context, int state) {
        putSystemInt(context, KEY_SYNC_WARNING, state);
    }

    /** Per app: whether its content is synced to memory. Apps are on until turned off. */
    public static boolean isSyncMemoryAppEnabled(Context context, String packageName) {
        return prefs().getInt(KEY_SYNC_APP_PREFIX + packageName, 1) == 1;
    }

    public static boolean isWhiteAppEnabled(Context context, String packageName) {
        return isSyncMemoryAppEnabled(context, packageName);
    }

    public static void setAppSyncState(Context context, String packageName, int state) {
        prefs().edit().putInt(KEY_SYNC_APP_PREFIX + packageName, state).apply();
    }

    public static String getWhiteAppListJson() {
        return prefs().getString(KEY_WHITE_APP_LIST, "");
    }

    public static void putWhiteAppListJson(String json) {
        prefs().edit().putString(KEY_WHITE_APP_LIST, json).apply();
    }

    /** Tells the readers of the switch provider that the sync switch changed. */
    public static void notifySwitchChanged() {
        notifyChange(SWITCH_STATE_URI);
    }

    /** Tells the readers of the switch provider that an app's sync state changed. */
    public static void notifyWhiteListChanged() {
        notifyChange(WHITE_APP_STATE_URI);
    }

    public static boolean isBubbleShown() {
        return getSwitch(KEY_SYNC_BUBBLE_SHOWN, false);
    }

    public static void setBubbleShown(boolean shown) {
        putSwitch(KEY_SYNC_BUBBLE_SHOWN, shown);
    }

    public static void setTurnOnDialogShown(boolean shown) {
        putSwitch(KEY_SYNC_TURN_ON_DIALOG_SHOWN, shown);
    }

    /** A screen reader is on: accessibility with touch exploration. */
    public static boolean isAccessibilityEnabled() {
        android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager)
                AppContext.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    // ---------------------------------------------------------------------------------------
    // Cloud: uuids of deleted favorites still to be deleted on the server.
    // ---------------------------------------------------------------------------------------

    private static final String KEY_DELETE_SET = "cloud_pending_delete_set";

    public static synchronized java.util.Set<String> getDeleteSet() {
        return new java.util.HashSet<>(prefs().getStringSet(KEY_DELETE_SET, new java.util.HashSet<>()));
    }

    public static synchronized void addDeleteSet(java.util.Collection<String> uuids) {
        java.util.Set<String> set = getDeleteSet();
        set.addAll(uuids);
        prefs().edit().putStringSet(KEY_DELETE_SET, set).apply();
    }

    public static synchronized void removeDeleteSet(java.util.Collection<String> uuids) {
        java.util.Set<String> set = getDeleteSet();
        set.removeAll(uuids);
        prefs().edit().putStringSet(KEY_DELETE_SET, set).apply();
    }

    // ---------------------------------------------------------------------------------------
    // Tips and banners: shown / closed marks, counts and times.
    // ---------------------------------------------------------------------------------------

    private static final String KEY_ALBUM_IMPORT_TIP_SHOWN = "album_import_tip_shown";
    private static final String KEY_ALBUM_IMPORT_TIP_CLOSED = "album_import_tip_closed";
    private static final String KEY_ENCRYPT_TIP_SHOWN = "encrypt_tip_shown";
    private static final String KEY_ENCRYPT_TIP_CLOSED = "encrypt_tip_closed";
    private static final String KEY_NO_LOGIN_TIP_SHOWN = "no_login_tip_shown";
    private static final String KEY_NO_LOGIN_TIP_SHOW_TIME = "no_login_tip_show_time";
    private static final String KEY_NO_LOGIN_TIP_CLOSED = "no_login_tip_closed";
    private static final String KEY_NO_LOGIN_TIP_CLOSE_TIME = "no_login_tip_close_time";
    private static final String KEY_NO_LOGIN_VIEW_SHOWN = "no_login_view_shown";
    private static final String KEY_NO_LOGIN_VIEW_SHOW_TIME = "no_login_view_show_time";
    private static final String KEY_NO_LOGIN_VIEW_CLOSED = "no_login_view_closed";
    private static final String KEY_LOGIN_EXPIRED_TIP_SHOWN = "login_expired_tip_shown";
    private static final String KEY_LOGIN_EXPIRED_TIP_TIME = "login_expired_tip_time";
    private static final String KEY_SKIP_TIPS_SHOWN = "skip_tips_shown";
    private static final String KEY_SKIP_TIPS_COUNT = "skip_tips_show_count";
    private static final String KEY_SKIP_TIPS_TIME = "skip_tips_show_time";
    private static final String KEY_ALBUM_TIPS_SHOWN = "album_tips_shown";
    private static final String KEY_ALBUM_TIPS_COUNT = "album_tips_show_count";
    private static final String KEY_ALBUM_TIPS_TIME = "album_tips_show_time";
    private static final String KEY_ENCRYPT_BUBBLE_SHOWN = "encrypt_bubble_shown";
    private static final String KEY_ENCRYPT_GUIDE_COUNT = "encrypt_guide_show_count";
    private static final String KEY_ENCRYPT_GUIDE_TIME = "encrypt_guide_show_time";
    private static final String KEY_PERSON_DATA_GUIDE = "person_data_guide_needed";
    private static final String KEY_SMART_SERVICES = "vivo_smart_services_switch";

    public static void setAlbumImportTipShown(boolean shown) {
        putSwitch(KEY_ALBUM_IMPORT_TIP_SHOWN, shown);
    }

    public static void setAlbumImportTipClosed() {
        putSwitch(KEY_ALBUM_IMPORT_TIP_CLOSED, true);
    }

    public static void recordAlbumImportTipClosed() {
        setAlbumImportTipClosed();
    }

    /** A closed tip is no longer pending to be shown. */
    public static void updateAlbumImportTipState() {
        if (getSwitch(KEY_ALBUM_IMPORT_TIP_CLOSED, false)) {
            putSwitch(KEY_ALBUM_IMPORT_TIP_SHOWN, false);
        }
    }

    public static void clearAlbumImportTip() {
        putSwitch(KEY_ALBUM_IMPORT_TIP_SHOWN, false);
    }

    public static void setEncryptTipShown(boolean shown) {
        putSwitch(KEY_ENCRYPT_TIP_SHOWN, shown);
    }

    public static void setEncryptTipClosed() {
        putSwitch(KEY_ENCRYPT_TIP_CLOSED, true);
    }

    public static void recordEncryptTipClosed() {
        setEncryptTipClosed();
    }

    public static void updateEncryptTipState() {
        if (getSwitch(KEY_ENCRYPT_TIP_CLOSED, false)) {
            putSwitch(KEY_ENCRYPT_TIP_SHOWN, false);
        }
    }

    public static void clearEncryptTip() {
        putSwitch(KEY_ENCRYPT_TIP_SHOWN, false);
    }

    public static boolean isNoLoginTipShown() {
        return getSwitch(KEY_NO_LOGIN_TIP_SHOWN, false);
    }

    public static void setNoLoginTipShown(boolean shown) {
        putSwitch(KEY_NO_LOGIN_TIP_SHOWN, shown);
    }

    public static long getNoLoginTipShowTime() {
        return prefs().getLong(KEY_NO_LOGIN_TIP_SHOW_TIME, -1L);
    }

    public static void setNoLoginTipShowTime(long time) {
        prefs().edit().putLong(KEY_NO_LOGIN_TIP_SHOW_TIME, time).apply();
    }

    public static boolean isNoLoginTipClosed() {
        return getSwitch(KEY_NO_LOGIN_TIP_CLOSED, false);
    }

    public static void setNoLoginTipClosed(boolean closed) {
        putSwitch(KEY_NO_LOGIN_TIP_CLOSED, closed);
    }

    public static long getNoLoginTipCloseTime() {
        return prefs().getLong(KEY_NO_LOGIN_TIP_CLOSE_TIME, -1L);
    }

    public static void setNoLoginTipCloseTime(long time) {
        prefs().edit().putLong(KEY_NO_LOGIN_TIP_CLOSE_TIME, time).apply();
    }

    public static boolean isNoLoginViewShown() {
        return getSwitch(KEY_NO_LOGIN_VIEW_SHOWN, false);
    }

    public static void setNoLoginViewShown(boolean shown) {
        putSwitch(KEY_NO_LOGIN_VIEW_SHOWN, shown);
    }

    public static long getNoLoginViewShowTime() {
        return prefs().getLong(KEY_NO_LOGIN_VIEW_SHOW_TIME, -1L);
    }

    public static void setNoLoginViewShowTime(long time) {
        prefs().edit().putLong(KEY_NO_LOGIN_VIEW_SHOW_TIME, time).apply();
    }

    /** closed: the view was closed; withTime: the close time is kept so it can come back later. */
    public static void setNoLoginViewClosed(boolean closed, boolean withTime) {
        SharedPreferences.Editor editor = prefs().edit().putBoolean(KEY_NO_LOGIN_VIEW_CLOSED, closed);
        editor.putLong(KEY_NO_LOGIN_VIEW_SHOW_TIME, withTime ? System.currentTimeMillis() : -1L);
        editor.apply();
    }

    public static boolean isLoginExpiredTipShown() {
        return getSwitch(KEY_LOGIN_EXPIRED_TIP_SHOWN, false);
    }

    public static void setLoginExpiredTipShown(boolean shown) {
        putSwitch(KEY_LOGIN_EXPIRED_TIP_SHOWN, shown);
    }

    public static long getLoginExpiredTipTime() {
        return prefs().getLong(KEY_LOGIN_EXPIRED_TIP_TIME, -1L);
    }

    public static void setLoginExpiredTipTime(long time) {
        prefs().edit().putLong(KEY_LOGIN_EXPIRED_TIP_TIME, time).apply();
    }

    public static boolean hasShownSkipTips() {
        return getSwitch(KEY_SKIP_TIPS_SHOWN, false);
    }

    public static void setSkipTipsShown(boolean shown) {
        putSwitch(KEY_SKIP_TIPS_SHOWN, shown);
    }

    public static int getSkipTipsShowCount() {
        return prefs().getInt(KEY_SKIP_TIPS_COUNT, 0);
    }

    public static long getSkipTipsShowTime() {
        return prefs().getLong(KEY_SKIP_TIPS_TIME, 0L);
    }

    public static void resetSkipTipsShowCount() {
        prefs().edit().putInt(KEY_SKIP_TIPS_COUNT, 0).apply();
    }

    public static void resetSkipTipsShowTime() {
        prefs().edit().putLong(KEY_SKIP_TIPS_TIME, 0L).apply();
    }

    public static boolean hasShownAlbumTips() {
        return getSwitch(KEY_ALBUM_TIPS_SHOWN, false);
    }

    public static void setAlbumTipsShown(boolean shown) {
        putSwitch(KEY_ALBUM_TIPS_SHOWN, shown);
    }

    public static int getAlbumTipsShowCount() {
        return prefs().getInt(KEY_ALBUM_TIPS_COUNT, 0);
    }

    public static long getAlbumTipsShowTime() {
        return prefs().getLong(KEY_ALBUM_TIPS_TIME, 0L);
    }

    public static void resetAlbumTipsShowCount() {
        prefs().edit().putInt(KEY_ALBUM_TIPS_COUNT, 0).apply();
    }

    public static void resetAlbumTipsShowTime() {
        prefs().edit().putLong(KEY_ALBUM_TIPS_TIME, 0L).apply();
    }

    public static boolean hasShownEncryptBubble() {
        return getSwitch(KEY_ENCRYPT_BUBBLE_SHOWN, false);
    }

    public static void setEncryptBubbleShown(boolean shown) {
        putSwitch(KEY_ENCRYPT_BUBBLE_SHOWN, shown);
    }

    /** How often the encryption guidance notification was shown. */
    public static int getShowCount() {
        return prefs().getInt(KEY_ENCRYPT_GUIDE_COUNT, 0);
    }

    public static void incrementShowCount() {
        prefs().edit().putInt(KEY_ENCRYPT_GUIDE_COUNT, getShowCount() + 1).apply();
    }

    public static long getLastShowTime() {
        return prefs().getLong(KEY_ENCRYPT_GUIDE_TIME, 0L);
    }

    public static void saveShowTime() {
        prefs().edit().putLong(KEY_ENCRYPT_GUIDE_TIME, System.currentTimeMillis()).apply();
    }

    public static void setNeedShowPersonDataGuide(boolean need) {
        putSwitch(KEY_PERSON_DATA_GUIDE, need);
    }

    /** The system's smart services are on (system setting, 1 on). */
    public static boolean isSmartServicesEnabled() {
        return getSystemInt(null, KEY_SMART_SERVICES, 0) == 1;
    }

    public static void openSmartServicesSettings(Context context) {
        openSmartServices(context);
    }

    public static void startSmartServicesSettings(Context context) {
        openSmartServices(context);
    }

    /** Re-applies the stored switches after an update or restore: pending marks and provider readers. */
    public static void syncSettings() {
        syncAutoMemorySwitch();
        notifySwitchChanged();
        notifyWhiteListChanged();
    }
}
