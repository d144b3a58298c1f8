/*
 * Classifies the current screen from display and configuration state. getScreenState checks in
 * order whether the default display is the car screen, whether the device is foldable, whether the
 * inner screen is in use, and then the orientation, and maps the result to a SCREEN_STATE code.
 * The device type is read from the platform once and kept in a static field that later calls
 * share.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScreenUtils {
    /**
     * Empty means not yet looked up; a failed lookup stores "-1", which is non-empty, so it is not
     * retried.
     */
    private static String cachedDeviceType = "";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SCREEN_STATE {
        int NORMAL = 0;
        int FOLD_PORT = 1;
        int FOLD_LAND = 2;
        int CAR = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DEVICE_TYPE {
        int PHONE = 1;
        int FOLD = 2;
        int FLIP = 3;
    }

    /**
     * applyDimension scales by display density and the cast truncates, so 1.5dp at density 2.75
     * gives 4.125, then 4.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics());
    }

    /**
     * Returns null when no WindowManager is available, so callers must check before use.
     */
    public static Display getCurrentDisplay(Context context) {
        Display currentDisplay = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            EditControl.error("ScreenUtils", "getCurrentDisplay error: WindowManager is null");
            return currentDisplay;
        }
        currentDisplay = wm.getDefaultDisplay();
        return currentDisplay;
    }

    /**
     * On a null display an empty Point (0,0) is returned, distinguishable from a real size only by
     * the logged error.
     */
    public static Point getRealScreenPoint(Context context) {
        Point point = new Point();
        Display display = getCurrentDisplay(context);
        if (display == null) {
            EditControl.error("ScreenUtils", "getRealScreenPoint error: Display is null");
            return point;
        }
        // Real size covers the whole display without subtracting system decoration areas.
        display.getRealSize(point);
        return point;
    }

    /**
     * 获取当前屏幕态
     *
     * @param context 上下文
     * @return {@link SCREEN_STATE}
     */
    public static int getScreenState(Context context) {
        // Any exception from the checks below falls through to NORMAL at the end.
        try {
            // The car check runs first, so a car display yields CAR whatever the fold state.
            if (isCarVirtualScreen(context)) {
                EditControl.info("ScreenUtils", "getScreenState: isCarVirtualScreen,return CAR");
                return SCREEN_STATE.CAR;
            }
            if (!isFoldableDevice()) {
                EditControl.info("ScreenUtils", "getScreenState: not foldable device, return NORMAL");
                return SCREEN_STATE.NORMAL;
            } else {//Foldable device
                // Reads the configuration for the inner-screen test; orientation is read again
                // below.
                boolean isInnerScreen = isInnerScreenByFoldable(context.getResources().getConfiguration());
                EditControl.info("ScreenUtils", "getScreenState: isInnerScreen = " + isInnerScreen);
                if (!isInnerScreen) {
                    EditControl.info("ScreenUtils", "getScreenState: using outer screen, return NORMAL");
                    return SCREEN_STATE.NORMAL;
                }

                // Any orientation other than landscape, including undefined, is reported as
                // FOLD_PORT.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    EditControl.info("ScreenUtils", "getScreenState: foldable device in landscape, return FOLD_LAND");
                    return SCREEN_STATE.FOLD_LAND;
                } else {
                    EditControl.info("ScreenUtils", "getScreenState: foldable device in portrait, return FOLD_PORT");
                    return SCREEN_STATE.FOLD_PORT;
                }
            }
        } catch (Exception e) {
            EditControl.info("ScreenUtils", "getScreenState: exception occurred = " + e);
        }
        return SCREEN_STATE.NORMAL;
    }

    public static boolean isCarVirtualScreen(Context context) {
        Display currentDisplay = getCurrentDisplay(context);
        if (currentDisplay == null) {
            EditControl.error("ScreenUtils", "isCarVirtualScreen error: currentDisplay is null");
            return false;
        }
        // The display name must match exactly; a null name gives false rather than an exception.
        return "vivo_car_screen".equals(currentDisplay.getName());
    }

    public static boolean isFoldableDevice() {
        // Once cached, the answer comes from the field with no platform call.
        if(!TextUtils.isEmpty(cachedDeviceType)){
            return TextUtils.equals(cachedDeviceType, "foldable");
        }
        try {
            // If this returns null or empty, the cache stays empty and the lookup repeats on the
            // next call.
            cachedDeviceType = FtDeviceInfo.getDeviceType();
        }catch (Exception e){
            EditControl.info("ScreenUtils" , "isFoldableDevice: e = " + e);
            // "-1" marks failure and makes the device count as not foldable from now on.
            cachedDeviceType = "-1";
        }catch (Error error){
            EditControl.info("ScreenUtils" , "isFoldableDevice: error = " + error);
            cachedDeviceType = "-1";
        }
        return TextUtils.equals(cachedDeviceType, "foldable");
    }

    public static boolean isInnerScreenByFoldable(Configuration currentConfig) {
        try {
            if(isFoldableDevice()){
                // Keeps only the long-layout bits of screenLayout.
                int screenLayoutLongMask = currentConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                EditControl.info("ScreenUtils" , "isInnerScreenByFoldable: screenLayoutLongMask = " + screenLayoutLongMask);
                // Inner screen is assumed unless the layout is reported as long, so LONG_NO and
                // undefined both give true.
                return screenLayoutLongMask != Configuration.SCREENLAYOUT_LONG_YES;
            }
        }catch (Exception e){
            EditControl.info("ScreenUtils" , "isInnerScreenByFoldable: e = " + e);
        }
        // Non-foldable devices and exceptions both report false.
        return false;
    }
}
