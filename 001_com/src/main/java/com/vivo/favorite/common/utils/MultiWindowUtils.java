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

    /** Whether the activity the context belongs to is in multi-window (split screen or floating). */
    public static boolean isMultiWindow(Context context) {
        return isInMultiWindow(findActivity(context));
    }

    public static boolean isSplitScreen(Context context) {
        return isSplitScreenMode(context);
    }

    /**
     * A phone-sized window: narrower than 600dp (a phone, a folded screen, a small part of a
     * split screen); wider windows (an unfolded screen, a pad) are not.
     */
    public static boolean isMobileSize(Context context) {
        if (context == null) {
            return true;
        }
        return context.getResources().getConfiguration().screenWidthDp < 600;
    }

    /** The height of the window the context shows in, in pixels. */
    public static int getWindowHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return Math.round(context.getResources().getConfiguration().screenHeightDp
                * context.getResources().getDisplayMetrics().density);
    }

    /** A small (freeform or phone-sized split) window. */
    public static boolean isSmallWindowMode(Context context) {
        return isInFreeForm(context) || (isInMultiWindowMode(context) && isMobileSize(context));
    }

    /**
     * A window narrower than a regular phone screen (360dp), where a fixed-width card with its side
     * margins would not fit.
     */
    public static boolean isNarrowWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.getResources().getConfiguration().screenWidthDp < 360;
    }

    /**
     * The window status bits of the responsive layout for the activity's window (1 full-screen
     * portrait, 2/4/8 the portrait split sizes, 16 full-screen landscape, 32/64/128 the landscape
     * split sizes); 0 when it cannot be read.
     */
    public static int getWindowMode(Activity activity) {
        if (activity == null) {
            return 0;
        }
        com.vivo.responsivecore.DeviceInfo info = com.vivo.responsivecore.DisplayManager2.getInstance().queryDeviceInfo(activity);
        return info == null ? 0 : info.getResponsiveState();
    }

    public static boolean isInMultiWindowMode(Context context) {
        return isMultiWindow(context);
    }

    /** Room kept above a row scrolled into view: the status bar's height, none in multi-window. */
    public static int getTopOffset(Activity activity) {
        return isInMultiWindow(activity) ? 0 : com.vivo.favorite.base.utils.ScreenUtils2.getStatusBarHeight();
    }

    public static boolean isLandscape(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The window status bits of the activity's window: the same as getWindowMode. */
    public static int getWindowState(Activity activity) {
        return getWindowMode(activity);
    }

    /** A phone-sized device (not a pad, not an unfolded screen) in multi-window. */
    public static boolean isMobileMultiWindow(Activity activity) {
        return isInMultiWindow(activity) && !com.vivo.favorite.base.utils.DeviceUtils3.isPad()
                && !isUnfolded(activity);
    }

    /** A foldable device that is open (its inner large screen in use). */
    public static boolean isUnfolded(Context context) {
        return com.vivo.favorite.base.utils.DeviceUtils3.isFoldable()
                && com.vivo.favorite.base.utils.DeviceUtils3.isUnfolded(context);
    }

    /** The context's window is in a responsive split state (not whole-screen portrait 1 or landscape 16). */
    public static boolean isResponsiveMode(Context context) {
        com.vivo.responsivecore.c_2 info = getDeviceInfo(context);
        return info != null && info.a() != 1 && info.a() != 16;
    }

    /** The responsive snapshot of the context's window; null without an activity behind the context. */
    public static com.vivo.responsivecore.c_2 getDeviceInfo(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        com.vivo.responsivecore.DeviceInfo info = com.vivo.responsivecore.DisplayManager2.getInstance().queryDeviceInfo(activity);
        if (info == null) {
            return null;
        }
        if (info instanceof com.vivo.responsivecore.c_2) {
            return (com.vivo.responsivecore.c_2) info;
        }
        return new com.vivo.responsivecore.c_2(info.display, info.getProportion(), info.getLayoutMode(),
                info.getScreenWidth(), info.getScreenHeight(), info.getResponsiveState(), info.getDeviceType());
    }

    /**
     * The window is wide enough for two panes: at least 600dp wide and not a small part of a
     * split screen or a floating window.
     */
    public static boolean isWideScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        return !isSingleColumn(activity);
    }

    /**
     * In split screen this window is the second one: below the other (top/bottom split) or to its
     * right (left/right split).
     */
    public static boolean isSplitSecondary(Activity activity) {
        if (!isSplitMode(activity)) {
            return false;
        }
        android.view.View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (decor == null) {
            return false;
        }
        int[] location = new int[2];
        decor.getLocationOnScreen(location);
        return location[0] > 0 || location[1] > 0;
    }

    /** Multi-window with the activity in landscape (side-by-side split or a landscape floating window). */
    public static boolean isLandscapeMultiWindow(Activity activity) {
        return isInMultiWindow(activity) && isLandscape(activity);
    }

    /** A foldable device that is folded (its outer screen in use). */
    public static boolean isFoldMode(Activity activity) {
        return com.vivo.favorite.base.utils.DeviceUtils3.isFoldable() && !isUnfolded(activity);
    }

    /** The activity is shown upside down (display rotated by 180 degrees). */
    public static boolean isFlipped(Activity activity) {
        return activity != null
                && activity.getWindowManager().getDefaultDisplay().getRotation() == android.view.Surface.ROTATION_180;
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
