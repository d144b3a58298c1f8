package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.core.utils.VNightModeUtils;

/**
 * Window set-up shared by the screens: edge-to-edge bars whose icons follow night mode, and the
 * full-screen open and close animation.
 */
public class WindowUtils {

    public static void setupWindow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int visibility = window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (VNightModeUtils.isNightMode(activity)) {
            visibility &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    /** Uses the system's full-screen activity animation when the theme has one. */
    public static void addTransitionsAnim(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        int windowTransitionId = activity.getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        if (windowTransitionId != 0) {
            activity.getWindow().setWindowAnimations(windowTransitionId);
        }
    }

    /** Effects are off: the system's animator duration scale is 0 (animations turned off). */
    public static boolean isEffectDisabled() {
        return !android.animation.ValueAnimator.areAnimatorsEnabled();
    }
}
