/*
 * Static helpers that start screens in other packages and in this app, check whether those screens
 * can be resolved, and build clickable legal text. No state is shared beyond the log tag, and each
 * method builds its own Intent and starts it from the given Context. Three methods read the same
 * boolean ConfigUtils flag, which defaults to false, to choose between two target packages.
 * isCircleToSearchAvailable resolves the same intent that jumpGestureWakeUpSetting starts, so
 * callers can check before jumping. The home-screen jumps all go through jumpHomeActivity, which
 * sets the component and logs start failures instead of throwing.
 */
package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.favorite.base.utils.AppLogger;
import com.vivo.favorite.base.utils.AppUtils;
import com.vivo.favorite.base.utils.ConfigUtils;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.ui.PrivacyPolicyActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.List;

import app.AppContext;

import com.vivo.favorite.base.utils.ActivityUtils;

import sysprop.SystemProperties2;

public class JumpPageUtil {
    private static final String TAG = "JumpPageUtil";

    /**
     * A null context is ignored. Otherwise an explicit settings component is started, with extras
     * naming the calling package and the screen to show.
     */
    public static void openSecretLockSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.vivo.settings.secret.ChooseSecretLockGeneric");
        intent.putExtra("from_app", "com.vivo.favorite");
        intent.putExtra("extra_show_activity", "encryption");
        context.startActivity(intent);
    }


    /**
     * context.getText keeps the Annotation spans of a styled string resource, so an annotation
     * element in the string with click set to start_privacy becomes a link here. Each annotation
     * with key click and one of three known values gets a theme-colored span and a ClickableSpan
     * over the same range; any other key or value stays plain text. Clicks only arrive if the
     * TextView showing the result uses a movement method such as LinkMovementMethod.
     */
    public static CharSequence getClickableHtml(Context context, int resId) {
        if (context == null) {
            return "";
        }
        CharSequence text = context.getText(resId);
        SpannableString buffer = new SpannableString(text);
        // Any failure is logged, and the buffer is returned with whatever spans were set before
        // it.
        try {
            Annotation[] annotations = buffer.getSpans(0, buffer.length(), Annotation.class);
            for (Annotation annotation : annotations) {
                if ("click".equals(annotation.getKey())) {
                    String value = annotation.getValue();
                    if ("start_privacy".equals(value)) {
                        int spanStart = buffer.getSpanStart(annotation);
                        int spanEnd = buffer.getSpanEnd(annotation);
                        int themeColor = ThemeUtils.getThemeColor();
                        buffer.setSpan(new ForegroundColorSpan(themeColor), spanStart, spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                                intent.putExtra("type", "privacy");
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        buffer.setSpan(clickableSpan, spanStart, spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if ("start_agreement".equals(value)) {
                        int spanStart = buffer.getSpanStart(annotation);
                        int spanEnd = buffer.getSpanEnd(annotation);
                        int themeColor = ThemeUtils.getThemeColor();
                        buffer.setSpan(new ForegroundColorSpan(themeColor), spanStart, spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                                intent.putExtra("type", "agreement");
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        buffer.setSpan(clickableSpan, spanStart, spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if ("start_permission".equals(value)) {
                        int spanStart = buffer.getSpanStart(annotation);
                        int spanEnd = buffer.getSpanEnd(annotation);
                        int themeColor = ThemeUtils.getThemeColor();
                        buffer.setSpan(new ForegroundColorSpan(themeColor), spanStart, spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                DialogManager.debounceShowDialogPermissionDes(context);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        buffer.setSpan(clickableSpan, spanStart, spanEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("JumpPageUtil", "getClickableHtml", e);
        }

        return buffer;
    }


    /**
     * Overwrites any component on the caller's intent and limits it to the caller's own package,
     * so only the extras and flags the caller supplies take effect. Start failures are logged, not
     * thrown.
     */
    public static void jumpHomeActivity(@NonNull Context context, @NonNull Intent intent) {
        try {
            intent.setComponent(new ComponentName("com.vivo.favorite", "com.vivo.favorite.ui.FavoriteMainActivity"));
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logError("JumpPageUtil", "jumpHomeActivity error:" + e.getMessage());
        }
    }

    public static void jumpVSearchSetting(Context context) {
        if (context == null) {
            return;
        }
        // The flag picks the target: true selects the settings action in the first package, false
        // selects the long-press settings action in the other package.
        Boolean isLensSkillEnable = ConfigUtils.getBoolean("com.vivo.ai.copilot", "vivo.copilot.cirlcetosearch.support", false);
        Intent intent = new SafeIntent();

        if (isLensSkillEnable) {
            intent.setAction("com.vivo.ai.copilot.settings.activity.VSearchSettingActivity");
            intent.setPackage("com.vivo.ai.copilot");
        } else {
            intent.setAction("com.vivo.vtouch.common.ui.settings.LongPressSettingsActivity");
            intent.setPackage("com.vivo.vtouch");
        }
        context.startActivity(intent);
    }

    public static boolean canResolveIntent(Intent intent) {
        // Returns false when either the app context or the intent is null, instead of throwing.
        // Otherwise it returns true when the package manager finds an activity for the intent.
        return AppContext.getContext() != null && intent != null && intent.resolveActivity(AppContext.getContext().getPackageManager()) != null;
    }

    public static boolean isCircleToSearchAvailable() {
        // Builds the same intent that jumpGestureWakeUpSetting starts, so a true result means that
        // jump has a target. Its false branch also matches the false branch of jumpVSearchSetting.
        Boolean isLensSkillEnable = ConfigUtils.getBoolean("com.vivo.ai.copilot", "vivo.copilot.cirlcetosearch.support", false);
        Intent intent = new SafeIntent();

        if (isLensSkillEnable) {
            intent.setAction("com.vivo.circletosearch.setting.GestureWakeUpActivity");
            intent.setPackage("com.vivo.ai.copilot");
        } else {
            intent.setAction("com.vivo.vtouch.common.ui.settings.LongPressSettingsActivity");
            intent.setPackage("com.vivo.vtouch");
        }
        return canResolveIntent(intent);
    }

    public static void jumpGestureWakeUpSetting(Context context) {
        if (context == null) {
            return;
        }
        Boolean isLensSkillEnable = ConfigUtils.getBoolean("com.vivo.ai.copilot", "vivo.copilot.cirlcetosearch.support", false);
        Intent intent = new SafeIntent();
        if (isLensSkillEnable) {
            intent.setAction("com.vivo.circletosearch.setting.GestureWakeUpActivity");
            intent.setPackage("com.vivo.ai.copilot");
        } else {
            intent.setAction("com.vivo.vtouch.common.ui.settings.LongPressSettingsActivity");
            intent.setPackage("com.vivo.vtouch");
        }
        context.startActivity(intent);
    }

    public static void gotoDeepLink(final Context context, final String deeplink) {
        // Null or empty links return early. Parsing and starting share one try block, so a null
        // context or a link that no app handles is logged instead of thrown.
        if (TextUtils.isEmpty(deeplink)) {
            AppLogger.d(TAG, "gotoDeepLink deeplink is null");
            return;
        }
        try {
            Uri uri = Uri.parse(deeplink);
            AppLogger.d(TAG, "gotoDeepLink uri: " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error(TAG, "gotoDeepLink error:", e);
        }
    }

    /**
     * Reads Activity's private mReferrer field by reflection. Any failure, such as the field being
     * absent or inaccessible, gives an empty string, and so does a null field, so callers never
     * get null.
     */
    public static String reflectGetReferrer(Activity activity) {
        String fromPkg;
        try {
            Class clz = Class.forName("android.app.Activity");
            Field field = clz.getDeclaredField("mReferrer");
            field.setAccessible(true);
            fromPkg = (String) field.get(activity);
            AppLogger.d(TAG, "reflectGetReferrer fromPkg:" + fromPkg);
        } catch (Exception e) {
            AppLogger.logError(TAG, "e = " + e.getMessage());
            return "";
        }
        if (fromPkg == null) {
            return "";
        }
        return fromPkg;
    }

    public static boolean isIntentAvailable(Context context, String packageName, String action) {
        boolean isValid = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            // MATCH_DEFAULT_ONLY keeps only activities whose filters include CATEGORY_DEFAULT,
            // which are the ones an implicit startActivity would reach. An exception, such as a
            // null context, or an empty result gives false.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            isValid = resolveInfos != null && !resolveInfos.isEmpty();
            AppLogger.info(TAG, "isIntentAvaliable: " + action + " :" + isValid);
        } catch (Exception e) {
            AppLogger.error(TAG, "isIntentAvaliable error:", e);
        }
        return isValid;
    }

    public static boolean isJoviActionSupported(Context context){
        // copilot 是否安装
        boolean isInstallCopilot = AppUtils.isAppInstalled(context, "com.vivo.ai.base.copilot");
        // copilot 是否支持打开jovi
        boolean isSupportJovi = ConfigUtils.getBoolean("com.vivo.ai.base.copilot", "copilot_support_jovi_action", false);
        // 系统jovi是否进入copilot中
        int jovi_in_copilot = SystemProperties2.getInt("persist.vivo.jovi_in_copilot", 0);
        // && binds tighter than ||, so this reads as (installed and flag) or property > 0. For
        // example, with the package absent, the flag false and the property 1, the result is true.
        // With the package installed, the flag true and the property 0, it is also true.
        boolean isJoviInCopilot = isInstallCopilot && isSupportJovi || jovi_in_copilot > 0;
        return isJoviInCopilot;
    }

    public static void jumpPrivacyPolicyPermission(Context context, boolean isMiddleLazyDialog) {
        if ( context == null) {
            return;
        }

        Intent intent;
        intent = new Intent();
        intent.setPackage("com.vivo.ai.copilot");
        intent.setAction("PrivacyPolicyPermission");
        // startup_type is 1 when isMiddleLazyDialog is true and 2 otherwise. The intent names an
        // action and a package but no component.
        intent.putExtra("startup_type", isMiddleLazyDialog ? 1 : 2);
        context.startActivity(intent);
    }

    public static void jumpCopilotFunctionMode(Context context) {
        if (context == null) return;
        String jumpUrl = "copilot://com.vivo.copilot.functionmode.dialog";
        // Goes through gotoDeepLink, so a fixed link that no app handles is logged rather than
        // thrown.
        gotoDeepLink(context, jumpUrl);
    }

    public static void jumpCollectHome(@NonNull Context context, int page) {
        Intent intent = new Intent();
        // pageCollect selects the home page to open, and jumpHomeActivity passes it through
        // unchanged.
        intent.putExtra("pageCollect", page);
        jumpHomeActivity(context, intent);
    }

    /**
     * Always asks for page 2 and tags the intent with the new row id and a collect_success source.
     * A valid top activity starts it within its own task. Otherwise the app context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity at all, and FLAG_ACTIVITY_CLEAR_TASK clears the
     * task the home screen opens into.
     */
    public static void jumpCollectHomeActivity2(long insertId) {
        Intent intent = new Intent();
        intent.putExtra("pageCollect", 2);
        intent.putExtra("new_insert_collect_id", insertId);
        intent.putExtra("jump_source", "collect_success");
        Activity activity = ConfigManager.getInstance().getTopActivity();
        if (ActivityUtils.isActivityValid(activity)) {
            AppLogger.d(TAG, "jumpCollectHomeActivity(): by activity, insertId = " + insertId);
            jumpHomeActivity(activity, intent);
        } else {
            AppLogger.d(TAG, "jumpCollectHomeActivity(): by GlobalContext, insertId = " + insertId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            jumpHomeActivity(AppContext.getContext(), intent);
        }
    }

    /**
     * Source retention only: the annotation has no members and is dropped at compile time, so it
     * labels page values for readers but checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageValue {
    }
}
