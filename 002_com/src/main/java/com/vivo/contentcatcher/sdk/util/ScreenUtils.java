package com.vivo.contentcatcher.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.contentcatcher.catcher.CatcherContext;

import java.util.List;

/**
 * Screen size, density and screenshot helpers.
 */
public class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    /** Full width of the default display in pixels, system bars included. */
    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /** Full height of the default display in pixels, system bars included. */
    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /** Height of the status bar from the framework's dimension, 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * True when a task of the package runs on a display other than the default one.
     */
    public static boolean isMultiDisplay(String packageName) {
        Context context = CatcherContext.getInstance().getAppContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(Integer.MAX_VALUE);
            if (tasks == null) {
                return false;
            }
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity != null && packageName.equals(task.topActivity.getPackageName())) {
                    Object displayId = Reflect.getField(task, "displayId");
                    if (displayId instanceof Integer && (Integer) displayId != Display.DEFAULT_DISPLAY) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ContentLog.logWarn(TAG, "[isMultiDisplay] " + e);
        }
        return false;
    }

    /**
     * Screenshot of the rect through the framework's hidden SurfaceControl call (a system-app
     * privilege), which takes no display: it captures the default display, and displayId only goes
     * to the log; null where that call is not available.
     */
    public static Bitmap getScreenshot(Context context, Rect rect, int displayId) {
        try {
            Class<?> surfaceControl = Reflect.forName("android.view.SurfaceControl");
            int width = rect.width();
            int height = rect.height();
            Object bitmap = surfaceControl.getMethod("screenshot", Rect.class, int.class, int.class, int.class)
                    .invoke(null, new Rect(rect), width, height, 0);
            return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
        } catch (Throwable e) {
            ContentLog.logWarn(TAG, "[getScreenshot] display " + displayId + ": " + e);
            return null;
        }
    }
}
