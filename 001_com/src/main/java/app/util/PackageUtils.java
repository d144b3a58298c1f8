/*
 * Package-manager helpers that look up labels, version codes and names, installed state and the
 * default home app. Most turn a missing package into a fallback value instead of an exception. The
 * home lookups resolve a MAIN intent with the HOME category, and killUid feeds the resulting uid
 * to a hidden ActivityManager method; forceStopPackage uses another hidden method, and both only
 * log failures. compareVersion walks dotted version strings segment by segment, reading each
 * segment's leading number through parseSegment.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * @Desc PackageUtils
 */
public class PackageUtils {
    private static final String TAG = "PackageUtils";

    /**
     * Returns an empty string when the context, package manager or label is null, or when the
     * package isn't found.
     */
    public static String getAppLabel(Context context, String pkg) {
        String label = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);
                    CharSequence cs = pm.getApplicationLabel(applicationInfo);
                    if (cs != null) {
                        label = cs.toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    FavoriteLog.error(TAG, "[getLabel] NameNotFoundException");
                }
            }
        }
        return label;
    }

    /**
     * Resolves the activity that would handle the home intent. A resolved package named "android"
     * means the system package answered rather than a home app, so null is returned for it.
     */
    public static String getHomePackageName(Context context) {
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo homeInfo = context.getPackageManager()
                .resolveActivity(homeIntent, 0);
        if (homeInfo.activityInfo == null) return null;
        if (homeInfo.activityInfo.packageName.equals("android")) return null;
        return homeInfo.activityInfo.packageName;
    }

    /**
     * Same lookup as getHomePackageName, but it yields the home app's uid, with 0 standing for no
     * activity or the system package.
     */
    public static int getHomeAppUid(Context context) {
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo homeInfo = context.getPackageManager()
                .resolveActivity(homeIntent, 0);
        if (homeInfo.activityInfo == null) return 0;
        if (homeInfo.activityInfo.packageName.equals("android")) return 0;
        return homeInfo.activityInfo.applicationInfo.uid;
    }

    /**
     * Returns null when there is no package manager or the package isn't found.
     */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                pi = pm.getPackageInfo(pkgName, 0);
                return pi;
            } catch (PackageManager.NameNotFoundException e) {
                FavoriteLog.error(TAG, "[getVersionCode] NameNotFoundException");
            }
        }
        return pi;
    }

    /**
     * The fallback of -1 places a missing package below version thresholds such as the one
     * FavoriteAuthUtils checks.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int vc = -1;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                if (pi != null) {
                    vc = pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                FavoriteLog.error(TAG, "[getVersionCode] NameNotFoundException");
            }
        }
        return vc;
    }

    /**
     * Returns an empty string on lookup failure, but a found package can still give a null
     * versionName.
     */
    public static String getVersionName(Context context, String pkgName) {
        String vc = "";
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                if (pi != null) {
                    vc = pi.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                FavoriteLog.error(TAG, "[getVersionCode] NameNotFoundException");
            }
        }
        return vc;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // The GET_ACTIVITIES flag only widens the returned info; whether NameNotFoundException
            // is thrown alone decides the result.
            packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs the lookup through a LightCountDownLatch tied to the caller's looper and waits up to
     * 1000 ms for its result. A null result counts as false, as does a version code below
     * minAppVerCode or any exception inside compute.
     */
    public static boolean isAppInstalled(Context context, String packageName, int minAppVerCode) {
        FavoriteLog.debug(TAG, "isAppInstalled: packageName: " + packageName + "  minAppVerCode:" + minAppVerCode);
        Boolean result = new LightCountDownLatch<Boolean>("isAppInstalled", Looper.myLooper()) {
            @Override
            protected Boolean compute() {
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
                    if (pi != null && pi.versionCode >= minAppVerCode) {
                        return true;
                    }
                } catch (Exception ex) {
                    FavoriteLog.error("LightCountDownLatch", "isAppInstalled: NameNotFoundException  "
                            + packageName + ex.getMessage());
                }
                return false;
            }
        }.waitForResult(1000);

        return result != null ? result : false;
    }
    public static boolean isAccessibilityEnhanceInstalled(Context context) {
        return isPackageInstalled(context, "com.vivo.accessibilityenhance");
    }

    /**
     * Passes the home app's uid from getHomeAppUid, with processPkg as the string argument, to the
     * hidden ActivityManager.killUid. A missing method, a denied call or an absent home app is
     * only logged.
     */
    @SuppressLint("PrivateApi")
    public static void killUid(Context context, String processPkg)
    {
        try {
            int homeAppUid = getHomeAppUid(context);
            Method killUid = ActivityManager.class.getDeclaredMethod("killUid", int.class, String.class);
            killUid.setAccessible(true);
            killUid.invoke(context.getSystemService(Context.ACTIVITY_SERVICE), homeAppUid, processPkg);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "killProcess", e);
        }
    }

    /**
     * Stops the package through the hidden ActivityManager.forceStopPackage; reflection and
     * permission failures are only logged.
     */
    @SuppressLint("PrivateApi")
    public static void forceStopPackage(Context context, String processPkg)
    {
        try {
            Method forceStopPackage = ActivityManager.class.getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(context.getSystemService(Context.ACTIVITY_SERVICE), processPkg);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "killProcess", e);
        }
    }

    /**
     * 比较两个app版本
     * @param version1 第一个版本
     * @param version2 要与version1比较的版本
     * @return 0:版本相等  1:version1较大  -1:version1较小
     * */
    public static int compareVersion(String version1, String version2) {
        // Identical strings return 0 before any parsing.
        if(version1.equals(version2)) return 0;

        // The dot is escaped because split takes a regex, where a bare dot matches any character.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        try {
            // Advances while the parsed segments match, leaving diff as the first nonzero
            // difference, or 0 when the shorter array runs out. Example: "1.2.10" against "1.2.9"
            // stops at index 2 with diff 10 - 9 = 1, so the result is 1.
            while (index < minLen && (diff = parseSegment(version1Array[index])
                    - parseSegment(version2Array[index])) == 0) {
                index++;
            }
            if(diff == 0) {
                for (int i = index; i < version1Array.length; i++) {
                    if(parseSegment(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = index; i < version2Array.length; i++) {
                    if(parseSegment(version2Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            }else{
                return diff > 0 ? 1 : -1;
            }
        } catch (NumberFormatException e) {
            FavoriteLog.error(TAG, "NumberFormatException = ", e);
            return 0;
        }
    }

    /**
     * The number a version segment starts with, so a suffix such as the "-beta" of "9-beta" is
     * left out. An empty segment, or one that starts with no digit, counts as 0.
     */
    private static int parseSegment(String segment) {
        int end = 0;
        while (end < segment.length() && Character.isDigit(segment.charAt(end))) {
            end++;
        }
        // A digit run too large for an int makes parseInt throw NumberFormatException, which
        // compareVersion catches and turns into 0.
        return end == 0 ? 0 : Integer.parseInt(segment.substring(0, end));
    }

}
