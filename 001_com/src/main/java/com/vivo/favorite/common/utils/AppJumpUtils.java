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
}
