// Stand-in for the torviria toolkit's navigation-bar helper (com.torviria.core.utils.VNavigationBarUtils).
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowInsets;

public class VNavigationBarUtils {
    private static int frameworkDimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    /** Height of the large-screen launcher task bar, 0 where the device has none. */
    public static int getLauncherTaskbarHeight(Context context) {
        return VDeviceUtils.isPad() ? frameworkDimen(context, "taskbar_frame_height") : 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            if (insets != null) return insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        return frameworkDimen(activity, "navigation_bar_height");
    }

    /** Height in dp of the gesture bar shown in immersive mode. */
    public static int getNavigationBarImmersiveHeightBydp() {
        return Math.round(frameworkDimen(null, "navigation_bar_gesture_height")
                / Resources.getSystem().getDisplayMetrics().density);
    }
}
