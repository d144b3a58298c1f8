// Stand-in for the device identifier SDK's IdentifierManager. The identifiers come from a system
// ID service of the maker's phones; a device without that service reports them as not supported
// and gives no identifier.
package com.vivo.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

public final class IdentifierManager {
    /** Package of the system service that hands out the identifiers. */
    private static final String ID_SERVICE_PACKAGE = "com.vivo.vms";

    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(ID_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }
}
