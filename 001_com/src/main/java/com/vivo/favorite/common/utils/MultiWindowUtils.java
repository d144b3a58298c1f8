package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * Which window mode an activity is shown in: full screen, split screen or a freeform (floating)
 * window.
 */
public class MultiWindowUtils {
    private static final int WINDOWING_MODE_FREEFORM = 5;

    public static boolean isInMultiWindow(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return isInMultiWindow(activity);
    }

    public static boolean isMultiWindow(Activity activity) {
        return isInMultiWindow(activity);
    }

    /**
     * Lists show one column in multi-window and in windows narrower than 600dp (a phone, a folded
     * screen); wider windows (an unfolded screen, a pad) show two.
     */
    public static boolean isSingleColumn(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (isInMultiWindow(activity)) {
            return true;
        }
        return activity.getResources().getConfiguration().screenWidthDp < 600;
    }

    /** Width of the activity's window in pixels (in multi-window, the width of its part of the screen); 0 without one. */
    public static int getMultiWindowWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        return Math.round(configuration.screenWidthDp * activity.getResources().getDisplayMetrics().density);
    }

    public static boolean shouldUseLinearLayout(Activity activity) {
        return isSingleColumn(activity);
    }

    /** No navigation bar on screen. */
    public static final int NAV_BAR_NONE = 0;
    /** The button navigation bar is on screen. */
    public static final int NAV_BAR_BUTTONS = 1;
    /** Gesture navigation: a thin gesture bar instead of buttons. */
    public static final int NAV_BAR_GESTURE = 2;

    /** Which navigation bar the activity's window has, one of the NAV_BAR_ values. */
    public static int getNavBarState(Activity activity) {
        if (activity == null) {
            return NAV_BAR_NONE;
        }
        if (NavBarUtils.isGestureNavEnabled(activity)) {
            return NAV_BAR_GESTURE;
        }
        return ViewUtils.isNavBarShown(activity) ? NAV_BAR_BUTTONS : NAV_BAR_NONE;
    }

    /** A floating window: multi-window with the freeform windowing mode. */
    public static boolean isFreeformMode(Activity activity) {
        if (!isInMultiWindow(activity)) {
            return false;
        }
        return getWindowingMode(activity) == WINDOWING_MODE_FREEFORM;
    }

    /** Split screen: multi-window but not a floating window. */
    public static boolean isSplitMode(Activity activity) {
        return isInMultiWindow(activity) && !isFreeformMode(activity);
    }

    public static boolean isInFreeform(Activity activity) {
        return isFreeformMode(activity);
    }

    /** Whether the activity the context belongs to is in a floating window. */
    public static boolean isInFreeForm(Context context) {
        return isFreeformMode(findActivity(context));
    }

    /** Whether the activity the context belongs to is in split screen. */
    public static boolean isSplitScreenMode(Context context) {
        return isSplitMode(findActivity(context));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int getWindowingMode(Activity activity) {
        try {
            Object windowConfiguration = Configuration.class.getField("windowConfiguration")
                    .get(activity.getResources().getConfiguration());
            return (int) windowConfiguration.getClass().getMethod("getWindowingMode").invoke(windowConfiguration);
        } catch (Exception e) {
            return 0;
        }
    }
}
