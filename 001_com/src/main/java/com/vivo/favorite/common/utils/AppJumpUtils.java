package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.ui.PrivacyPolicyActivity;

/**
 * Jumps out of the current screen: to the assistant app's authorization pages, to the privacy
 * texts, and to the screen that asks for the save authorization.
 */
public class AppJumpUtils {
    private static final String TAG = "AppJumpUtils";
    private static final String AUTHORIZE_ACTIVITY = "com.vivo.favorite.common.ui.TransparentDialogActivity";
    private static final String COPILOT_SETTING_ACTION = "com.vivo.ai.copilot.action.SETTINGS";

    /**
     * Finds the activity of packageName whose class is named after the feature, for example
     * "PrivacyPolicyPermission" matches ".PrivacyPolicyPermissionActivity". Null when the package
     * is missing or has no such activity.
     */
    private static ComponentName findFeatureActivity(Context context, String packageName, String feature) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info == null || info.activities == null) {
                return null;
            }
            for (ActivityInfo activity : info.activities) {
                String name = activity.name;
                if (name == null) {
                    continue;
                }
                String simpleName = name.substring(name.lastIndexOf('.') + 1);
                if (simpleName.equals(feature) || simpleName.equals(feature + "Activity")) {
                    return new ComponentName(packageName, name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logInfo(TAG, "findFeatureActivity: " + packageName + " not installed");
        }
        return null;
    }

    public static boolean isFeatureSupported(Context context, String packageName, String feature) {
        return findFeatureActivity(context, packageName, feature) != null;
    }

    /**
     * Opens the assistant's authorization page; full asks for the full authorization instead of
     * saving only.
     */
    public static void jumpCopilotAuth(Context context, boolean full) {
        ComponentName component = findFeatureActivity(context, SettingsUtils2.COPILOT_PACKAGE, "PrivacyPolicyPermission");
        if (component == null) {
            LogUtils.logInfo(TAG, "jumpCopilotAuth: no authorization page");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(component);
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("full_auth", full);
        startSafely(context, intent);
    }

    /** Opens the assistant's settings, where older versions let the user allow saving. */
    public static void jumpCopilotSetting(Context context) {
        Intent intent = new Intent(COPILOT_SETTING_ACTION);
        intent.setPackage(SettingsUtils2.COPILOT_PACKAGE);
        intent.putExtra("from", context.getPackageName());
        startSafely(context, intent);
    }

    /** Hands the authorization over to the screen that runs the whole flow on its own. */
    public static void handleUnauthorized(Context context, boolean isCancelable) {
        Intent intent = new Intent();
        intent.setClassName(context, AUTHORIZE_ACTIVITY);
        intent.putExtra("cancelable", isCancelable);
        startSafely(context, intent);
    }

    private static void startSafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.logFatalWithThrowable(TAG, "startActivity failed: " + intent, e);
        }
    }

    /**
     * The text of resId with each <annotation click="..."> region made a link: start_privacy and
     * start_agreement open PrivacyPolicyActivity with the matching "type", start_permission shows
     * the permission description.
     */
    public static CharSequence getText(Context context, int resId) {
        SpannableString spBuilder = new SpannableString(context.getText(resId));
        try {
            Annotation[] annotations = spBuilder.getSpans(0, spBuilder.length(), Annotation.class);
            for (Annotation annotation : annotations) {
                if (!"click".equals(annotation.getKey())) {
                    continue;
                }
                String url = annotation.getValue();
                ClickableSpan clickableSpan;
                if ("start_privacy".equals(url) || "start_agreement".equals(url)) {
                    final String type = "start_privacy".equals(url) ? "privacy" : "agreement";
                    clickableSpan = new NoUnderlineSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                            intent.putExtra("type", type);
                            startSafely(context, intent);
                        }
                    };
                } else if ("start_permission".equals(url)) {
                    clickableSpan = new NoUnderlineSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            DialogManager.debounceShowDialogPermissionDes(context);
                        }
                    };
                } else {
                    continue;
                }
                int start = spBuilder.getSpanStart(annotation);
                int end = spBuilder.getSpanEnd(annotation);
                spBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getText", e);
        }
        return spBuilder;
    }

    private abstract static class NoUnderlineSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /** The collect receiver that acts on the buttons and taps of the app's notices. */
    private static final String EVENT_RECEIVER = "com.vivo.favorite.collect.ui.EventReceiver";
    private static final String SETTING_ACTIVITY = "com.vivo.favorite.common.ui.SettingActivity";
    private static final String SEARCH_ACTIVITY = "com.vivo.favorite.common.ui.KeywordSearchActivity";
    /** The extra MainTabMapper.getPageIndexByOldIntent reads: the tab index counted from 1. */
    private static final String EXTRA_PAGE = "pageCollect";

    /**
     * The broadcast a notice sends when tapped: the receiver learns the notice id, the favorite's
     * database id and what to do (type_go_favoriteTab, type_go_AiSummaryDetail,
     * type_delete_favorite, ...).
     */
    public static Intent createJumpIntent(long id, long dbId, String type) {
        Intent intent = new Intent();
        intent.setClassName(app.AppContext.getContext(), EVENT_RECEIVER);
        intent.putExtra("id", id);
        intent.putExtra("dbId", dbId);
        intent.putExtra("type", type);
        return intent;
    }

    /** The app's main screen opened on the given tab ("tabMemory", "tabCollect", "tabPersonalData"). */
    private static Intent buildMainIntent(Context context, String tabName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
        }
        intent.putExtra(EXTRA_PAGE, MainTabMapper.getPageIndexByName(tabName) + 1);
        intent.putExtra("tab", tabName);
        return intent;
    }

    /** The main screen on the collect tab; a database id of 0 or more names the favorite to show. */
    public static Intent buildFavoriteTabIntent(long dbId) {
        Intent intent = buildMainIntent(app.AppContext.getContext(), "tabCollect");
        intent.putExtra("dbId", dbId);
        return intent;
    }

    public static void jumpToMainTab(Context context, String tabName) {
        if (context == null) {
            return;
        }
        startSafely(context, buildMainIntent(context, tabName));
    }

    public static void jumpToMain(Context context, String tabName) {
        jumpToMainTab(context, tabName);
    }

    /** The main screen on the personal data tab, asking it to show the encryption of the data. */
    public static void openEncryptPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = buildMainIntent(context, "tabPersonalData");
        intent.putExtra("encrypt", true);
        startSafely(context, intent);
    }

    /** The encryption notice was tapped. */
    public static void jump(Context context) {
        openEncryptPage(context);
    }

    public static void jumpToSearch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, SEARCH_ACTIVITY);
        startSafely(context, intent);
    }

    /** The fast-fill page of the settings. */
    public static void jumpToSettings() {
        Context context = app.AppContext.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, SETTING_ACTIVITY);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString(":settings:fragment_args_key", "favourite_fast_fill_setting");
        intent.putExtra(":settings:show_fragment_args", bundle);
        intent.putExtra("from", context.getPackageName());
        startSafely(context, intent);
    }

    public static void jumpToActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        startSafely(context, intent);
    }

    public static void jumpByDeeplink(Context context, String deeplink) {
        if (context == null || android.text.TextUtils.isEmpty(deeplink)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(deeplink));
        startSafely(context, intent);
    }

    public static boolean hasPermissionActivity(Context context, String packageName, String feature) {
        return isFeatureSupported(context, packageName, feature);
    }

    public static void jumpToPermissionPage(Context context, boolean full) {
        jumpCopilotAuth(context, full);
    }

    public static void jumpToSwitchPage(Context context) {
        jumpCopilotSetting(context);
    }

    /** The assistant app opened on its start page; ActivityNotFoundException when it is missing. */
    public static void openJoviHelp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SettingsUtils2.COPILOT_PACKAGE);
        if (intent == null) {
            throw new ActivityNotFoundException("no launcher activity in " + SettingsUtils2.COPILOT_PACKAGE);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** An integer meta-data of the assistant app, 0 when it or the key is missing. */
    public static int getMetaDataInt(Context context, String key) {
        Integer value = com.vivo.favorite.base.utils.PackageUtils.getAppMetaDataInt(context, SettingsUtils2.COPILOT_PACKAGE, key);
        return value == null || value < 0 ? 0 : value;
    }

    /** An integer system setting written by the assistant app, 0 when missing. */
    public static int getSettingInt(Context context, String key) {
        try {
            return android.provider.Settings.System.getInt(context.getContentResolver(), key, 0);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getSettingInt " + key, e);
            return 0;
        }
    }

    /** Some app can add a calendar event. */
    public static boolean isCalendarInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(android.provider.CalendarContract.Events.CONTENT_URI);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The settings recommend the assistant's features only while the assistant is installed. */
    public static boolean isRecommendSupported() {
        return com.vivo.favorite.base.utils.PackageUtils.isPackageInstalled(app.AppContext.getContext(), SettingsUtils2.COPILOT_PACKAGE);
    }

    /** Tells the user that this device or system cannot run the feature. */
    public static void showUnsupported() {
        com.vivo.favorite.base.utils.ToastUtils.show(app.AppContext.getContext(), com.vivo.favorite.common.R.string.feature_not_supported);
    }
}
