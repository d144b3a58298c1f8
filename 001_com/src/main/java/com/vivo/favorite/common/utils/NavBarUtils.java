/*
 * Computes how much bottom space the app must leave for the system navigation area, choosing
 * between a navigation bar height, a raised gesture-bar height and a taskbar height based on
 * secure and system settings plus window insets. The height getters share one pattern: start from
 * the navigation bar height, replace it with the gesture height when gesture navigation is on,
 * replace that with the taskbar height when the taskbar is shown for other apps, and fall back to
 * 0 when none of the three applies. getNavBarPadding and getNavBarHeightInternal layer device
 * type, multi-window and special-activity checks on top. getNavBarPosInActivity reads the live
 * navigation-bar insets to find which edge the bar sits on. The class has no fields, so every call
 * rereads the settings.
 */
package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Insets;
import android.provider.Settings;
import android.util.FtFeature;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppContext;

import com.torviria.core.utils.VNavigationBarUtils;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.manager.ConfigManager;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

import state.NavBarStateManager;
import system.SystemPropUtils;

public class NavBarUtils {

    /**
     * Checked exception thrown by getNavBarPosInActivity when the activity, its window, its decor
     * view or the root insets are unavailable, so callers must handle a position that can't be
     * read yet.
     */
    public static class InvalidParamException extends Exception {
    }

    /**
     * Edge on which getNavBarPosInActivity found a nonzero navigation-bar inset.
     */
    public enum NavBarPos {
        Left,
        Right,
        Bottom
    }

    /**
     * Application-wide height with no NavBarStateManager or special-activity check; later steps
     * override earlier ones, so the taskbar wins over the gesture height, which wins over the
     * navigation bar height. The taskbar is measured on ConfigManager's top activity, with the
     * launcher taskbar height as the fallback when that activity isn't valid.
     */
    public static int getNavBarHeight() {
        int navBarHeight = ViewUtils.getNavigationBarHeight(AppContext.getContext());
        if (isGestureNavEnabled(AppContext.getContext())) {
            navBarHeight = getGestureBarRaisedHeight(AppContext.getContext());
        }
        if (isTaskbarShownForOthers(AppContext.getContext())) {
            // 任务栏高度
            Activity taskBarActivity = ConfigManager.getInstance().getTopActivity();
            navBarHeight = AppIconUtils.isActivityValid(taskBarActivity) ?
                    getTaskbarHeight(taskBarActivity) : VNavigationBarUtils.getLauncherTaskbarHeight(AppContext.getContext());
        }
        // This reset runs last, so a height from ViewUtils is discarded when there is no
        // navigation bar and neither gestures nor the taskbar are on; for example, ViewUtils
        // reports 126 but hasNavigationBar is false with gestures off, giving 0.
        if (!ViewUtils.hasNavigationBar(AppContext.getContext())
                && !isGestureNavEnabled(AppContext.getContext())
                && !isTaskbarShownForOthers(AppContext.getContext())) {
            navBarHeight = 0;
        }
        return navBarHeight;
    }

    /**
     * Same ordering as getNavBarHeight, but returns 0 early when NavBarStateManager says to ignore
     * the bar or the activity is special, and measures the taskbar on the given activity; a null
     * activity skips the special check and uses the launcher taskbar height.
     */
    public static int getActivityNavBarHeight(Activity activity) {
        if (NavBarStateManager.getInstance().shouldIgnoreNavBar()) {
            return 0;
        }
        if (activity != null && ActivityUtils.isSpecialActivity(activity)) {
            return 0;
        }
        int navBarHeight = ViewUtils.getNavigationBarHeight(AppContext.getContext());
        if (isGestureNavEnabled(AppContext.getContext())) {
            navBarHeight = getGestureBarRaisedHeight(AppContext.getContext());
        }
        if (isTaskbarShownForOthers(AppContext.getContext())) {
            // 任务栏高度
            navBarHeight = activity != null && AppIconUtils.isActivityValid(activity) ?
                    getTaskbarHeight(activity) : VNavigationBarUtils.getLauncherTaskbarHeight(AppContext.getContext());
        }
        if (!ViewUtils.hasNavigationBar(AppContext.getContext())
                && !isGestureNavEnabled(AppContext.getContext())
                && !isTaskbarShownForOthers(AppContext.getContext())) {
            navBarHeight = 0;
        }
        return navBarHeight;
    }

    /**
     * Same steps as getNavBarHeight plus the NavBarStateManager early return; every lookup uses
     * the application context rather than the argument.
     */
    public static int getNavBarHeightCompat(Context context) {
        if (NavBarStateManager.getInstance().shouldIgnoreNavBar()) {
            return 0;
        }
        int navBarHeight = ViewUtils.getNavigationBarHeight(AppContext.getContext());
        if (isGestureNavEnabled(AppContext.getContext())) {
            navBarHeight = getGestureBarRaisedHeight(AppContext.getContext());
        }
        if (isTaskbarShownForOthers(AppContext.getContext())) {
            // 任务栏高度
            Activity taskBarActivity = ConfigManager.getInstance().getTopActivity();
            navBarHeight = AppIconUtils.isActivityValid(taskBarActivity) ?
                    getTaskbarHeight(taskBarActivity) : VNavigationBarUtils.getLauncherTaskbarHeight(AppContext.getContext());
        }
        if (!ViewUtils.hasNavigationBar(AppContext.getContext())
                && !isGestureNavEnabled(AppContext.getContext())
                && !isTaskbarShownForOthers(AppContext.getContext())) {
            navBarHeight = 0;
        }
        return navBarHeight;
    }

    /**
     * Padding is 0 when the activity ignores the bar. Pad-style screens use
     * getActivityNavBarHeight, but only when ScreenUtils2 says the bar is shown. Other screens
     * skip the padding in multi-window unless needNavBarPadding asks for it. They call
     * getNavBarHeightInternal with isTask true, which yields 0 for gestures when bottom gesture
     * insets are on.
     */
    public static int getNavBarPadding(@NotNull Activity activity) {
        int navBarPadding = 0;
        if (!ActivityUtils.isNavBarIgnored(activity)) {
            if (ScreenUtils2.isPadStyle()) {
                if(ScreenUtils2.shouldShowNavBar(activity)) {
                    navBarPadding = getActivityNavBarHeight(activity);
                }
            } else if (!MultiWindowUtils.isInMultiWindowMode(activity) || ScreenUtils2.needNavBarPadding(activity)) {
                // 底导航高度
                navBarPadding = getNavBarHeightInternal(activity, false, true);
            }
        }
        return navBarPadding;
    }

    /**
     * The property value, 18 when unset, is scaled by display density and rounded by adding 0.5
     * before truncating; for example, 18 at density 2.75 gives 49.5 + 0.5 = 50 pixels.
     */
    public static int getGestureBarRaisedHeight(Context context) {
        int barHeight = SystemPropUtils.getInt("persist.vivo.bottom.bar.portrait.size", 18);
        int height = (int) (barHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        LogUtils.logInfo("NavBarUtils", "getGestureBarRaisedHeight = " + height);
        return height;
    }

    /**
     * True only when the system setting equals 1; a missing setting counts as not shown instead of
     * propagating the exception.
     */
    public static boolean isTaskbarShownForOthers(Context context) {
        boolean isShown = false;
        try {
            if (Settings.System.getInt(context.getContentResolver(), "pref_task_bar_show_for_others") == 1) {
                isShown = true;
            }
        } catch (Settings.SettingNotFoundException ignore) {
        }
        return isShown;
    }

    /**
     * Prefers the activity's live bottom navigation-bar inset; when that is 0 (no insets yet, or
     * no bottom bar) it falls back to the launcher taskbar height.
     */
    public static int getTaskbarHeight(Activity activity) {
        int insetBottom = getBottomInsetHeight(activity);
        return insetBottom == 0 ? VNavigationBarUtils.getLauncherTaskbarHeight(activity) : insetBottom;
    }

    /**
     * Returns 0 for special activities, when ignoreLayout is set, when the activity is in
     * multi-window with the bar hidden, or when NavBarStateManager ignores the bar. isTask true
     * suppresses the gesture height when bottom gesture insets are enabled, so that case also
     * yields 0.
     */
    public static int getNavBarHeightInternal(@NonNull final Activity activity, boolean ignoreLayout, boolean isTask) {
        boolean enabledGestureNav = isGestureNavEnabled(activity);
        boolean enabledTaskBarInOthers = isTaskbarShownForOthers(activity);
        boolean shouldHideOrInMw = MultiWindowUtils.isInMultiWindowMode(activity);
        boolean isNavBarHidden = ScreenUtils2.isNavBarHidden(activity);
        boolean isInMultiWindowMode = MultiWindowUtils.isSplitMode(activity);
        // 是否有虚拟按键
        boolean hasNavigationBar = ViewUtils.hasNavigationBar(activity);
        boolean isSpecialActivity = ActivityUtils.isSpecialActivity(activity);
        int navHeight = 0;
        if (!isSpecialActivity && !ignoreLayout && !(shouldHideOrInMw && isNavBarHidden)
                && !NavBarStateManager.getInstance().shouldIgnoreNavBar()) {
            // Tablets consult the taskbar setting in both the gesture and non-gesture branches,
            // while phones never do here. A portrait tablet in split mode with a navigation bar
            // returns 0, and so does a phone in that state in either orientation.
            if (DeviceUtils3.isTabletDevice()) {
                if (!DeviceUtils3.isLandscape(activity) && shouldHideOrInMw && isInMultiWindowMode && hasNavigationBar) {
                    return 0;
                }
                if (enabledGestureNav) {
                    if (enabledTaskBarInOthers) {
                        navHeight = getTaskbarHeight(activity);
                    } else if (isBottomGestureInsetsEnabled(activity)) {
                        if (!isTask) {
                            navHeight = getGestureBarRaisedHeight(activity);
                        }
                    } else {
                        navHeight = getGestureBarRaisedHeight(activity);
                    }
                } else {
                    navHeight = enabledTaskBarInOthers ? getTaskbarHeight(activity) : getActivityNavBarHeight(activity);
                }
            } else {
                if (shouldHideOrInMw && isInMultiWindowMode && hasNavigationBar) {
                    return 0;
                }
                if (enabledGestureNav) {
                    if (isBottomGestureInsetsEnabled(activity)) {
                        if (!isTask) {
                            navHeight = getGestureBarRaisedHeight(activity);
                        }
                    } else {
                        navHeight = getGestureBarRaisedHeight(activity);
                    }
                } else {
                    navHeight = getActivityNavBarHeight(activity);
                }
            }
        }
        return navHeight;
    }

    /**
     * Logs and throws when any link from activity to decor view is null, or when the view has no
     * root insets yet, which is typical before it is attached. Returns null when ScreenUtils2
     * reports no navigation bar or all three edge insets are 0. Bottom is checked first, so insets
     * on both bottom and right give Bottom.
     */
    @Nullable
    public static NavBarPos getNavBarPosInActivity(Activity activity) throws InvalidParamException {
        NavBarPos pos = null;
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            LogUtils.logFatalWithThrowable("NavBarUtils", "getNavBarPosInActivity invalid params!", new Throwable());
            throw new InvalidParamException();
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            LogUtils.logVerbose("NavBarUtils", "getNavBarPosInActivity invalid insets!");
            throw new InvalidParamException();
        }
        if (ScreenUtils2.hasNavigationBar()) {
            Insets navInsets = insets.getInsets(WindowInsets.Type.navigationBars());
            LogUtils.logInfo("NavBarUtils", "getNavBarPosInActivity hasNavigationBar navigationBarsInsets: " + navInsets);
            if (navInsets.bottom > 0) {
                pos = NavBarPos.Bottom;
            } else if (navInsets.right > 0) {
                pos = NavBarPos.Right;
            } else if (navInsets.left > 0) {
                pos = NavBarPos.Left;
            }
        }
        return pos;
    }

    /**
     * Reads the virtual-key mask by reflection and asks FtFeature whether it is supported; any
     * reflection failure is logged and treated as unsupported. The height from
     * getActivityNavBarHeight is returned only with that feature present and navigation_gesture_on
     * reading 0 or absent; otherwise 0.
     */
    public static int getVirtualKeyNavBarHeight(Activity activity) {
        int navigationBarHeight = 0;

        // 获取虚拟按键feature
        boolean hasVirtualKey = false;
        try {
            Class<?> ftFeatureClazz = Class.forName("android.util.FtFeature");
            Field f = ftFeatureClazz.getDeclaredField("FEATURE_VIRTUAL_KEY_MASK");
            hasVirtualKey = FtFeature.isFeatureSupport((Integer)f.get(f));
        } catch (Exception e) {
            LogUtils.logInfo("NavBarUtils", "[initNavigationBar] e = " + e.toString());
        }

        boolean isGestureNavigationOpen = Settings.Secure.getInt(AppContext.getContext()
                .getContentResolver(), "navigation_gesture_on", 0) == 0;

        if (hasVirtualKey && isGestureNavigationOpen) {
            navigationBarHeight = getActivityNavBarHeight(activity);
        }
        return navigationBarHeight;
    }

    /**
     * Returns 0 for a null activity or before root insets exist; otherwise the bottom
     * navigation-bar inset in pixels.
     */
    private static int getBottomInsetHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int insetHeight = 0;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            insetHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        return insetHeight;
    }

    /**
     * Outside multi-window this always reports hidden. In multi-window the answer comes from
     * ScreenUtils2.getWindowMode: phones and freeform tablets count as hidden only for mode 4,
     * while other tablet multi-window modes count as hidden for anything but mode 2.
     */
    public static boolean isNavBarHidden(Activity activity) {
        boolean isHidden = true;
        boolean isInMultiWindowMode = MultiWindowUtils.isInMultiWindowMode(activity);
        if (isInMultiWindowMode) {
            if (DeviceUtils3.isTabletDevice()) {
                if (MultiWindowUtils.isFreeformMode(activity)) {
                    isHidden = ScreenUtils2.getWindowMode(activity) == 4;
                } else {
                    isHidden = ScreenUtils2.getWindowMode(activity) != 2;
                }
            } else {
                isHidden = ScreenUtils2.getWindowMode(activity) == 4;
            }
        }
        return isHidden;
    }

    /**
     * True for any nonzero value of the secure setting; a missing setting reads as 0.
     */
    public static boolean isBottomGestureInsetsEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "navigation_bottom_gesture_insets", 0) != 0;
    }

    /**
     * Always false when navigation_gesture_on is 0. Otherwise the device must support gestures and
     * the home indicator style must not be 12. On older system versions
     * navigation_bottom_gesture_insets must also be exactly 1, whereas
     * isBottomGestureInsetsEnabled accepts any nonzero value.
     */
    public static boolean isGestureNavEnabled(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int gestureEnable = Settings.Secure
                .getInt(contentResolver, "navigation_gesture_on", 0);
        int expandGestureEnable = Settings.Secure
                .getInt(context.getContentResolver(), "navigation_bottom_gesture_insets", 0);
        int homeStyle = Settings.Secure
                .getInt(context.getContentResolver(), "navigation_home_indicator_icon_style", 0);

        if (gestureEnable == 0) {
            return false;
        } else if (DeviceUtils3.isNewSystemVersion()) {
            return DeviceUtils3.isGestureSupported() && homeStyle != 12;
        } else {
            return DeviceUtils3.isGestureSupported() && homeStyle != 12 && expandGestureEnable == 1;
        }
    }


    /**
     * Visible for any style other than 12, including the default 0 when the setting is missing.
     */
    public static boolean isHomeIndicatorVisible(Context context) {
        int homeIndicatorStyle = Settings.Secure
                .getInt(context.getContentResolver(), "navigation_home_indicator_icon_style", 0);
        return !(homeIndicatorStyle == 12);
    }

    /** Height of the gesture bar area at the bottom of the screen. */
    public static int getGestureBarHeight(Context context) {
        // Delegates to getGestureBarRaisedHeight, so both return the same density-scaled pixel
        // value and log the same line.
        return getGestureBarRaisedHeight(context);
    }
}
