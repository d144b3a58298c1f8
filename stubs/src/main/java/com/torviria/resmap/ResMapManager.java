// Stand-in for the torviria toolkit's resource map (com.torviria.resmap.ResMapManager): byRomVer gives the context
// whose resources match the running OS version. This build carries one set of toolkit resources, so that is the
// caller's own context.
package com.torviria.resmap;

import android.content.Context;

public final class ResMapManager {
    private ResMapManager() {
    }

    public static Context byRomVer(Context context) {
        return context;
    }
}
