// Stand-in for the device framework addition android.util.FtFeature (the ROM's feature table):
// features are read from system properties "persist.vivo.feature.<name>" ("1"/"true" = present),
// mask features from the int property "persist.vivo.feature.mask".
package android.util;

import java.lang.reflect.Method;

public class FtFeature {
    public static final int FEATURE_CURVED_SCREEN_MASK = 0x1;
    public static final int FEATURE_VIRTUAL_KEY_MASK = 0x2;

    private FtFeature() {
    }

    private static String prop(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object v = get.invoke(null, key, def);
            return v == null ? def : v.toString();
        } catch (Throwable t) {
            return def;
        }
    }

    public static boolean isFeatureSupport(String feature) {
        String v = prop("persist.vivo.feature." + feature, "");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public static boolean isFeatureSupport(int featureMask) {
        int mask;
        try {
            mask = Integer.decode(prop("persist.vivo.feature.mask", "0"));
        } catch (NumberFormatException e) {
            mask = 0;
        }
        return (mask & featureMask) != 0;
    }

    /** The attribute of a feature, "persist.vivo.feature.<feature>.<attribute>", or def. */
    public static String getFeatureAttribute(String feature, String attribute, String def) {
        String v = prop("persist.vivo.feature." + feature + "." + attribute, "");
        return v.isEmpty() ? def : v;
    }
}
