// Stand-in for the vivo IPC SDK's VipcDbConstants: the check whether a producer's content provider
// is installed, answered by the package manager.
package com.vivo.vipc.common.database.constants;

import android.content.Context;

public final class VipcDbConstants {
    private VipcDbConstants() {
    }

    public static boolean checkProviderExist(Context context, String authority) {
        if (context == null || authority == null || authority.isEmpty()) {
            return false;
        }
        return context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }
}
