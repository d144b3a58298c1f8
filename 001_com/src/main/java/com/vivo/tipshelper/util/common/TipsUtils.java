/*
 * Decides whether the Tips app (package com.vivo.Tips) can serve the help-guide and tips-gathering
 * features, and whether that app is present at all. Each of the two combining entry points,
 * helpGuideSupport and helpGuideSupportTipsGather, tries up to three checks in order and stops at
 * the first that passes: an optional class-presence check in this process, a boolean meta-data
 * flag on the installed Tips package, and a version threshold read from the Tips APK file at a
 * fixed system path. Pad devices, as reported by DeviceTypeUtils, use a separate meta-data key and
 * threshold for help-guide, and never pass the archive check for gathering. No state is kept
 * between calls; each query asks PackageManager afresh.
 */
package com.vivo.tipshelper.util.common;

import device.DeviceTypeUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.tipshelper.annotation.NonNull;

public final class TipsUtils {

    private static final String META_TIPS_SUPPORT = "tips_help_guide_sdk_support";
    private static final String META_TIPS_SUPPORT_PAD = "tips_help_guide_sdk_support_pad";
    private static final String TAG = "TipsUtils";
    private static final String META_TIPS_GATHERING_SUPPORT = "tips_help_guide_tips_gathering_sdk_support";

    /**
     * Returns the installed Tips versionCode, or -1 when the lookup throws for any reason, such as
     * the package not being installed.
     */
    public static int getTipsVersionCode(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo("com.vivo.Tips", PackageManager.GET_GIDS);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 是否安装了可用的sdk播报Tips版本
     */
    public static boolean tipsHelpGuideSupport(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA);
            // A package with no meta-data bundle has no flag to read, so it counts as unsupported
            // instead of dereferencing null.
            if (ai.metaData == null) {
                return false;
            }
            final boolean help_guide_support;
            // Pads read their own key; with either key, an absent entry reads as false.
            if (DeviceTypeUtils.isPad()) {
                help_guide_support = ai.metaData.getBoolean(META_TIPS_SUPPORT_PAD, false);
            } else {
                help_guide_support = ai.metaData.getBoolean(META_TIPS_SUPPORT, false);
            }
            return help_guide_support;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static boolean tipsHelpGuideSupportInstall(Context context) {
        boolean canInstall;
        try {
            // 包名是 com.vivo.Tips 的应用，如果安装包版本 >= 某个值就表示 sdk 播报是 OK 的
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo("/system/custom/app/VivoTips/VivoTips.apk", PackageManager.GET_ACTIVITIES);
            // If the archive cannot be parsed, getPackageArchiveInfo returns null and reading
            // versionCode throws, which the catch below turns into false. Example: an archive with
            // versionCode 11750 passes on a phone but fails on a pad, which needs at least
            // 2100000.
            if (DeviceTypeUtils.isPad()) {
                if (info.versionCode >= 2100000) {
                    canInstall = true;
                } else {
                    canInstall = false;
                }
            } else {
                if (info.versionCode >= 11700) {
                    canInstall = true;
                } else {
                    canInstall = false;
                }
            }

        } catch (Exception e) {
            canInstall = false;
        }
        return canInstall;
    }

    public static boolean helpGuideSupport(Context context, boolean doJarCheck, int versionCode) {
        boolean su = false;
        // The class check runs only when doJarCheck is true; if it passes, neither package lookup
        // is made.
        if (doJarCheck && jarCheck()) {
            su = true;
        } else if (tipsHelpGuideSupport(context)) {
            su = true;
        } else if (tipsHelpGuideSupportInstall(context)) {
            su = true;
        }
        return su;
    }

    private static boolean jarCheck() {
        try {
            Class.forName("com.vivo.ic.webview.CommonWebView");
            // Referring to Gson makes the result depend on Gson being resolvable too, not only
            // CommonWebView.
            Class<?> d = Gson.class;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            SLog.i(TAG, "CommonWebView or Gson not found.");
            return false;
        }
    }


    public static boolean isOverseas() {
        String overseas = ReflectUtil.getSystemProperties("ro.vivo.product.overseas");
        // Only the exact value "yes" counts; any other value, including null, gives false.
        if (TextUtils.equals("yes", overseas)) {
            return true;
        }
        return false;
    }

    public static boolean tipsExist(@NonNull Context context) {
        // 海外版，屏蔽功能
        if (isOverseas()) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo("com.vivo.Tips", 0);
            return true;
        } catch (Exception e) {
            SLog.e(TAG, e);
        }
        return false;
    }

    //==========================================================Tips自动化采集部分=============================================================================================================

    public static boolean helpGuideSupportTipsGather(Context context, boolean doJarCheck, int versionCode) {
        // Same three-step order as helpGuideSupport, but steps two and three check the gathering
        // flag and the gathering threshold instead.
        boolean su = false;
        if (doJarCheck && jarCheck()) {
            su = true;
        } else if (tipsGatheringsSupport(context)) {
            su = true;
        } else if (tipsGatheringsSupportInstall(context)) {
            su = true;
        }
        return su;
    }

    /**
     * 是否安装了可用的Tips自动化采集
     */
    public static boolean tipsGatheringsSupport(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.vivo.Tips", PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                return false;
            }
            final boolean help_guide_support = ai.metaData.getBoolean(META_TIPS_GATHERING_SUPPORT, false);
            return help_guide_support;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static boolean tipsGatheringsSupportInstall(Context context) {
        boolean canInstall;
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo("/system/custom/app/VivoTips/VivoTips.apk", PackageManager.GET_ACTIVITIES);
            // On a pad, gathering support can only come from the class check or the installed
            // meta-data flag. Example on a phone: versionCode 11750 passes help-guide (at least
            // 11700) but not gathering (at least 11810).
            if (DeviceTypeUtils.isPad()) {
                canInstall = false;
            } else {
                if (info.versionCode >= 11810) {
                    canInstall = true;
                } else {
                    canInstall = false;
                }
            }
        } catch (Exception e) {
            canInstall = false;
        }
        return canInstall;
    }


}
