// Stand-in for the torviria toolkit's debug tagging (com.torviria.core.utils.TorviRiaDebugUtils): records the
// widget version on the view, for debugging tools to read.
package com.torviria.core.utils;

import android.view.View;

import com.torviria.core.R;

public class TorviRiaDebugUtils {
    public static void setTorviRiaDebugUtils(View view, String version) {
        if (view == null) return;
        view.setTag(R.id.torviria_debug_version, view.getClass().getSimpleName() + "_" + version);
        if (VLogUtils.sIsDebugOn) VLogUtils.d("TorviRiaDebug", view.getClass().getSimpleName() + " " + version);
    }
}
