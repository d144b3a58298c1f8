/*
 * Caches in static fields whether the device reports a particular screen feature and, if so, its
 * corner radii and the ear width and height values. All of these are fetched by reflection from
 * the classes FtFeature and FtDeviceInfo. init must run before isSupported or getEarHeight give
 * real answers; until then they return false and 0.
 */
package app.util;

import android.content.Context;
import android.os.Build;

public class IrregularScreenUtils {
    private static boolean supported = false;

    private static int upRoundRadius;

    private static int dnRoundRadius;

    private static int earUpWidth;

    private static int earDnWidth;

    private static int earHeight;

    public static void init(Context context) {
        try {
            Class FtFeatureCls = ReflectUtils.loadClass("android.util.FtFeature");
            Class FtDeviceInfoCls = ReflectUtils.loadClass("android.util.FtDeviceInfo");
            // From API 28 (P) the feature is queried by a string name; on older releases it is
            // queried through the int overload with a numeric code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                supported = (boolean) ReflectUtils.invokeStaticMethod(FtFeatureCls, "isFeatureSupport",
                        new Class[]{String.class}, "vivo.hardware.earphone");
            } else {
                supported = (boolean) ReflectUtils.invokeStaticMethod(FtFeatureCls, "isFeatureSupport",
                        new Class[]{int.class}, 0x20);
            }
            // Dimensions are read only when supported is true; otherwise they keep their earlier
            // values, which are 0 unless a prior call set them.
            if (supported) {
                // 圆角
                upRoundRadius = (int) ReflectUtils.invokeStaticMethod(FtDeviceInfoCls, "getUpRoundRaidus",
                        new Class[]{Context.class}, context);
                dnRoundRadius = (int) ReflectUtils.invokeStaticMethod(FtDeviceInfoCls, "getDnRoundRaidus",
                        new Class[]{Context.class}, context);
                // 耳朵
                earUpWidth = (int) ReflectUtils.invokeStaticMethod(FtDeviceInfoCls, "getEarUpWidth",
                        new Class[]{Context.class}, context);
                earDnWidth = (int) ReflectUtils.invokeStaticMethod(FtDeviceInfoCls, "getEarDnWidth",
                        new Class[]{Context.class}, context);
                earHeight = (int) ReflectUtils.invokeStaticMethod(FtDeviceInfoCls, "getEarHeight",
                        new Class[]{Context.class}, context);
            }
        } catch (Exception e) {
            // A reflection failure is only logged. Fields assigned before the failure keep their
            // new values, so supported may be true while later dimensions are still 0.
            FavoriteLog.error("IrregularScreenUtils", "startEngine error! e: " + e);
        }
    }

    public static boolean isSupported() {
        return supported;
    }

    public static int getEarHeight() {
        return earHeight;
    }
}
