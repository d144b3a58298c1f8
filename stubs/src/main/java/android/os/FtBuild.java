// Stand-in for the device framework addition android.os.FtBuild (build facts of the phone's ROM):
// reads them from the system properties, falling back to android.os.Build.
package android.os;

import java.lang.reflect.Method;

public class FtBuild {
    private FtBuild() {
    }

    static String prop(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object v = get.invoke(null, key, def);
            return v == null ? def : v.toString();
        } catch (Throwable t) {
            return def;
        }
    }

    /** The product's name, "ro.vivo.product.model" when the ROM sets it, else Build.PRODUCT. */
    public static String getProductName() {
        String name = prop("ro.vivo.product.model", "");
        return name.isEmpty() ? Build.PRODUCT : name;
    }

    /** The ROM version number parsed from "ro.vivo.rom.version" (such as "rom_14.0"); 0 when absent. */
    public static float getRomVersion() {
        String v = prop("ro.vivo.rom.version", "");
        StringBuilder num = new StringBuilder();
        for (char c : v.toCharArray()) {
            if (Character.isDigit(c) || (c == '.' && num.indexOf(".") < 0 && num.length() > 0)) {
                num.append(c);
            } else if (num.length() > 0) {
                break;
            }
        }
        try {
            return num.length() == 0 ? 0f : Float.parseFloat(num.toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
