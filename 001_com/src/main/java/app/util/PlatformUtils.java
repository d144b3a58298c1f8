/*
 * Device information helpers: uptime since boot as a string, a storage chip id read from sysfs,
 * the IMEI of slot 0, the build product and two system-property flags. The IMEI is cached in a
 * static field and read again only while the cached value is "unknown" or empty. The overseas and
 * foldable flags are computed once, when the class initializes.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.FileUtils;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.favorite.sdk.SdkApplication;

import java.io.File;
import java.io.IOException;

/**
 * @Desc 部分工具类的方法整理至此
 */

public class PlatformUtils {
    public static String getElapsedRealtime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * Reads the eMMC cid file and turns to the UFS id file only when that first read comes back
     * blank after trimming; read errors are swallowed.
     */
    public static String getEmmcCid() {
        String cid = "unknown";
        File cidFile = new File("/sys/block/mmcblk0/device/cid");

        try {
            cid = FileUtils.readTextFile(cidFile, 0, null).trim();
        } catch (IOException e) {
            // falls back to the UFS id below
        }

        if (TextUtils.isEmpty(cid)) {
            cidFile = new File("/sys/ufs/ufsid");

            try {
                cid = FileUtils.readTextFile(cidFile, 0, null).trim();
            } catch (IOException e) {
                // keeps the previous value
            }
        }

        return cid;
    }

    /**
     * A SecurityException keeps the previous cached value, which is then returned. A null or empty
     * IMEI is stored as "", which the check above treats as missing, so the next call reads again.
     */
    public static String getImei() {
        if (!TextUtils.isEmpty(cachedImei) && !
                "unknown".equals(cachedImei)) {
            return cachedImei;
        } else {
            TelephonyManager tm = (TelephonyManager) SdkApplication.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);

            try {
                cachedImei = tm.getImei(0);
            } catch (SecurityException e) {
                FavoriteLog.error("PlatformUtils", "getImei: " + e.getMessage());
            }

            if (TextUtils.isEmpty(cachedImei)) {
                cachedImei = "";
            }

            return cachedImei;
        }
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getProductVersion() {
        return SystemPropertyHelper.getSystemProperty("ro.vivo.product.version", "unknown");
    }

    public static boolean isFoldableProduct() {
        FavoriteLog.debug("PlatformUtils", " isFoldableProduct= , " + isFoldable);
        return isFoldable;
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    /**
     * These initializers run once when the class loads; none of these members reassigns either
     * flag afterwards.
     */
    private static String cachedImei = "unknown";
    private static boolean isOverseas = "yes".equalsIgnoreCase(SystemPropertyHelper.getSystemProperty
            ("ro.vivo.product.overseas", "no"));
    private static boolean isFoldable = "foldable".equalsIgnoreCase(DeviceInfoHelper.getDeviceType());
}
