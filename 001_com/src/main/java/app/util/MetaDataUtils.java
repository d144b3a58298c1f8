/*
 * Reads feature flags that other installed packages publish as manifest meta-data, through
 * PackageManager.getApplicationInfo with GET_META_DATA. Several checks first ask PackageUtils
 * whether the accessibility enhance package is installed. If it is, they report support without
 * reading any meta-data. A package that is not installed, or that has no meta-data bundle, raises
 * an exception inside the try, so the result falls back to false or 0.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.favorite.provider.VivoConstants;

import com.vivo.favorite.sdk.SdkApplication;

public class MetaDataUtils {
    /**
     * When the enhance package is installed the result is true. Otherwise the queried package's
     * boolean flag decides, and it defaults to false when the key is absent.
     */
    public static boolean isContentCatcherSupportDoubleFinger() {
        boolean isSupport = false;
        try {
            boolean isEnhanceServer = PackageUtils.isAccessibilityEnhanceInstalled(SdkApplication.getInstance().getApplication());
            if (isEnhanceServer) {
                isSupport = true;
                FavoriteLog.d("MetaDataUtils", "isContentCatcherSupportDoubleFinger support isEnhanceServer = " + isEnhanceServer);
            } else {
                Bundle metaData = SdkApplication.getInstance().getApplication().getPackageManager().getApplicationInfo("com.vivo.contentcatcher", PackageManager.GET_META_DATA).metaData;
                isSupport = metaData.getBoolean("vivo.contentcatcher.support.doublefinger", false);
                FavoriteLog.d("MetaDataUtils", "isContentCatcherSupportDoubleFinger support = " + isSupport);
            }
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isContentCatcherSupportDoubleFinger:", e);
        }
        return isSupport;
    }
    public static boolean isContentCatcherSupportScreenshot() {
        boolean isSupport = false;
        try {
            boolean isEnhanceServer = PackageUtils.isAccessibilityEnhanceInstalled(SdkApplication.getInstance().getApplication());
            if (isEnhanceServer) {
                FavoriteLog.d("MetaDataUtils", "isContentCatcherSupportScreenshot support isEnhanceServer = " + isEnhanceServer);
                return true;
            } else {
                Bundle metaData = SdkApplication.getInstance().getApplication().getPackageManager().getApplicationInfo("com.vivo.contentcatcher", PackageManager.GET_META_DATA).metaData;
                int level = metaData.getInt("com.vivo.contentcatcher.support_screenshot", 0);
                // A level of 1 or more means supported, so levels 1 and 2 pass, while 0 or a
                // missing key fails.
                isSupport = level >= 1;
            }
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isContentCatcherSupportScreenshot:", e);
        }
        FavoriteLog.d("MetaDataUtils", "isContentCatcherSupportScreenshot: " + "isSupport: " + isSupport);
        return isSupport;
    }
    /**
     * Returns 2 when the enhance package is installed, otherwise the meta-data level, and 0 on any
     * failure. A caller comparing against 1 therefore sees the enhance case as supported.
     */
    public static int getScreenshotSupportLevel() {
        int level = 0;
        try {
            boolean isEnhanceServer = PackageUtils.isAccessibilityEnhanceInstalled(SdkApplication.getInstance().getApplication());
            if (isEnhanceServer) {
                // The enhance server is reported as level 2
                level = 2;
            } else {
                Bundle metaData = SdkApplication.getInstance().getApplication().getPackageManager().getApplicationInfo("com.vivo.contentcatcher", PackageManager.GET_META_DATA).metaData;
                level = metaData.getInt("com.vivo.contentcatcher.support_screenshot", 0);
            }
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isContentCatcherSupportScreenshot:", e);
        }
        return level;
    }
    public static boolean isSupportJoviAuthorize() {
        try {
            // A missing package or meta-data bundle throws inside the try and is reported as
            // unsupported.
            Bundle metaData = SdkApplication.getInstance().getApplication().getPackageManager().getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA).metaData;
            return metaData.getBoolean("vivo.assistant.support.favorite_permission", false);
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isSupportJoviAuthorize:", e);
            return false;
        }
    }
    public static boolean isSupportSyncConfig() {
        boolean isSupport = false;
        try {
            boolean isEnhanceServer = PackageUtils.isAccessibilityEnhanceInstalled(SdkApplication.getInstance().getApplication());
            if (isEnhanceServer) {
                isSupport = true;
                FavoriteLog.d("MetaDataUtils", "isSupportSyncConfig support isEnhanceServer = " + isEnhanceServer);
            } else {
                Bundle metaData = SdkApplication.getInstance().getApplication().getPackageManager().getApplicationInfo("com.vivo.contentcatcher", PackageManager.GET_META_DATA).metaData;
                int sync = metaData.getInt("com.vivo.contentcatcher.support_sync_favorite", 0);
                // Unlike the screenshot level, only the exact value 1 counts; a value of 2 would
                // read as unsupported.
                isSupport = sync == 1;
                FavoriteLog.d("MetaDataUtils", "isSupportSyncConfig support = " + isSupport);
            }
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isSupportSyncConfig:", e);
        }
        return isSupport;
    }
    public static boolean isVTouchSupportDoubleFinger() {
        Context context = SdkApplication.getInstance().getApplication();
        // Checking installation first means a missing package logs a short warning instead of an
        // exception trace.
        if (!PackageUtils.isPackageInstalled(context, VivoConstants.AppPackages.vivoVtouchPackage)) {
            FavoriteLog.w("MetaDataUtils", "isVTouchSupportDoubleFinger: vtouch is not installed");
            return false;
        }
        boolean isSupport = false;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(VivoConstants.AppPackages.vivoVtouchPackage, PackageManager.GET_META_DATA).metaData;
            isSupport = metaData.getBoolean("vivo.vision.support.doublefinger", false);
            FavoriteLog.d("MetaDataUtils", "isVTouchSupportDoubleFinger support = " + isSupport);
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isVTouchSupportDoubleFinger:", e);
        }
        return isSupport;
    }
    public static boolean isVTouchSupportSwitch() {
        try {
            // Unlike isVTouchSupportDoubleFinger, a missing package is detected only through the
            // caught exception.
            Bundle metaData = SdkApplication.getInstance().getApplication().getPackageManager().getApplicationInfo(VivoConstants.AppPackages.vivoVtouchPackage, PackageManager.GET_META_DATA).metaData;
            boolean isSupport = metaData.getBoolean("vivo.vtouch.support.main.switch", false);
            FavoriteLog.d("MetaDataUtils", "isVTouchSupportSwitch support = " + isSupport);
            return isSupport;
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isVTouchSupportSwitch:", e);
            return false;
        }
    }
    /**
     * Uses the caller's context rather than the application; a null context throws inside the try
     * and yields false. A level of 1 or higher means supported.
     */
    public static boolean isSupportFavoriteCard(Context context) {
        boolean isSupport = false;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo("com.vivo.hiboard", PackageManager.GET_META_DATA).metaData;
            int level = metaData.getInt("vivo.hiboard.support.favoritecard", 0);
            isSupport = level >= 1;
        } catch (Exception e) {
            FavoriteLog.e("MetaDataUtils", "isSupportFavoriteCard:", e);
        }
        return isSupport;
    }
}
