// Stand-in for the torviria toolkit's night-mode helper (com.torviria.core.utils.VNightModeUtils).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public class VNightModeUtils {
    public static boolean isNightMode(Context context) {
        if (context == null) return false;
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Sets the view's night-mode rendering policy (0 = keep the view's own colours). */
    public static void setNightMode(View view, int mode) {
        VReflectionUtils.setNightMode(view, mode);
    }
}
