/*
 * Process-wide singleton that turns the current display and window state into DeviceInfo objects
 * and sends changed values to registered listeners. initWithCallback sets the device type from
 * system properties, installs an application-level factory, and creates a per-activity factory
 * from the lifecycle callbacks. buildDeviceInfo combines several inputs: the share of the real
 * screen size that the window uses, a state code derived from multi-window geometry, a layout mode
 * mapped from that code, and a device type. notifyListeners stores the latest info and tells
 * listeners only when the new info differs from the stored one. queryDeviceInfo skips
 * notification.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.ResponseConfig;
import util.system.LogUtils;
import util.system.SystemPropertyUtils;
import util.system.UiUtils;

public class DisplayManager2 {
    private static final String TAG = "DisplayManager";
    private static final Object lock = new Object();
    private static DisplayManager2 instance;
    /**
     * Defaults to phone. initFeatureType overwrites it, and getDeviceType works out a finer value
     * only when it equals foldable.
     */
    public String featureType = "phone";
    public AppResponsiveFactory appFactory;
    private DeviceInfo deviceInfo;
    /**
     * A copy-on-write list, so iteration in notifyListeners works on a snapshot and is not
     * disturbed by concurrent changes.
     */
    private CopyOnWriteArrayList<DisplayChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds each activity's factory from onActivityCreated until onActivityDestroyed.
     */
    private HashMap<Activity, ActivityResponsiveFactory> activityFactories = new HashMap<>();

    private DisplayManager2() {
    }

    /**
     * Returns a state code. Outside multi-window mode: 1 for portrait, 16 otherwise. In free-form
     * mode: 3. Otherwise the window's share of the real screen's long side is measured, along
     * height or width depending on the window's orientation.
     */
    private int calculateResponsiveState(Display d, Activity activity) {
        if (activity == null || d == null) {

            LogUtils.warn(TAG, "calculateResponsiveState activity is " + activity + " display is " + d);
            // Missing inputs fall back to 1, the same as portrait full screen.
            return 1;
        }

        if (!activity.isInMultiWindowMode()) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return 1;
            } else {
                return 16;
            }
        }

        if (UiUtils.isWindowModeFreeForm(activity)) {
            return 3;
        }
        Rect defaultRect = new Rect();
        Point realSize = new Point();
        // Real size includes system decorations, so the long and short sides are those of the
        // physical screen.
        d.getRealSize(realSize);
        defaultRect.set(0, 0, realSize.x, realSize.y);

        int longSide = Math.max(defaultRect.width(), defaultRect.height());
        int shortSide = Math.min(defaultRect.width(), defaultRect.height());
        int windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The window spans the short side, so its height is measured. Example: real 1080x2400,
        // window 1080x1200 gives 50% and returns 4; 700 tall gives 29.2% and returns 8.
        if (windowWidth == shortSide) {
            double windowHeightPercent = (float) windowHeight / longSide * 100;
            if (windowHeightPercent > 20 && windowHeightPercent <= 40) {
                return 8;
            } else if (windowHeightPercent > 40 && windowHeightPercent <= 55) {
                return 4;
            } else if (windowHeightPercent > 55 && windowHeightPercent < 80) {
                return 2;
            }
        } else {
            // The window width is measured against the long side. Example: real 1080x2400, window
            // 1200 wide gives 50% and returns 64; 1600 wide gives 66.7% and returns 32.
            double windowWidthPercent = (float) windowWidth / longSide * 100;
            if (windowWidthPercent > 20 && windowWidthPercent <= 40) {
                return 128;
            } else if (windowWidthPercent > 40 && windowWidthPercent <= 55) {
                return 64;
            } else if (windowWidthPercent > 55 && windowWidthPercent < 80) {
                return 32;
            }

        }
        // Shares of 20% or less, or 80% or more, fall through to 1.
        return 1;

    }

    /**
     * Any feature type other than foldable passes through unchanged. A foldable device is labelled
     * foldable or foldable_unfold.
     */
    private String getDeviceType(Activity activity, boolean isMult) {
        if (!TextUtils.equals(featureType, "foldable")) {
            return featureType;
        }
        if (activity == null) {
            return featureType;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration == null) {
            return featureType;
        }
        // Outside split states the decision comes from the screenLayout long flag: YES gives
        // foldable, NO gives foldable_unfold, and an undefined flag keeps featureType.
        int longMask = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        String type;
        if (!isMult) {
            if (longMask == Configuration.SCREENLAYOUT_LONG_YES) {
                type = "foldable";
            } else if (longMask == Configuration.SCREENLAYOUT_LONG_NO) {
                type = "foldable_unfold";
            } else {
                type = featureType;
                LogUtils.debugIfLogCtrlOpen(TAG, "getDeviceType other");
            }
        } else {
            // In split states the screen-layout flag is not used; the maximum window's aspect
            // ratio decides.
            if (!isFoldableByDisplay(activity)) {
                type = "foldable_unfold";
            } else {
                type = "foldable";
            }
        }

        LogUtils.debugIfLogCtrlOpen(TAG, "getDeviceType type : " + type + " , isMult : " + isMult + " , longMask : " + longMask);
        return type;
    }

    private Display getDefaultDisplay2(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Lazily creates the single instance. The inner null check stops two racing threads from each
     * creating one.
     */
    public static DisplayManager2 getInstance() {
        if (instance == null) {
            synchronized (DisplayManager2.class) {
                if (instance == null) {
                    instance = new DisplayManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Tries the system device-type property, then the second property, then falls back to phone
     * when both are empty.
     */
    private void initFeatureType() {
        featureType = SystemPropertyUtils.getSystemDeviceType();
        if (TextUtils.isEmpty(featureType)) {
            featureType = SystemPropertyUtils.getFtDeviceType();
        }

        if (TextUtils.isEmpty(featureType)) {
            featureType = "phone";
        }
        LogUtils.debugIfLogCtrlOpen(TAG, "init mFeatureType : " + featureType);
    }

    /**
     * Compares the long side of the maximum window bounds with the short side. Example: 1080x2400
     * gives 2.22 and returns true; 1916x2160 gives 1.13 and returns false.
     */
    private boolean isFoldableByDisplay(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
                Rect bounds = windowMetrics.getBounds();
                float height = bounds.height();
                float width = bounds.width();

                float ratio;
                if (height > width) {
                    ratio = height / width;
                } else {
                    ratio = width / height;
                }
                LogUtils.debugIfLogCtrlOpen(TAG, "isFolderByDisplay windowMetrics.bound=" + bounds + " ,ratio=" + ratio);

                return ratio > 1.67f;
            } catch (Throwable e) {
                LogUtils.error(TAG, "isFolderByDisplay error : " + e.getMessage());
            }
        }

        // Below API level R, or on any error, the result is false, which getDeviceType maps to
        // foldable_unfold.
        return false;
    }

    /**
     * Builds a new DeviceInfo on every call; nothing is cached here.
     */
    protected DeviceInfo buildDeviceInfo(Activity activity) {
        Display d = getDefaultDisplay2(activity);

        Point screenSize = new Point();
        d.getSize(screenSize);
        Point realSize = new Point();
        d.getRealSize(realSize);
        int percent = 0;

        // percent is the app area as a share of the real size along the long axis for the
        // rotation, rounded by adding 0.5. Example: rotation 0 with 2200 of 2400 pixels gives
        // 91.67 + 0.5, truncated to 92. Unlisted rotation values leave 0.
        switch (d.getRotation()) {
            case Surface.ROTATION_0:
                percent = (int) (screenSize.y * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_180:
                percent = (int) (screenSize.y * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_90:
                percent = (int) (screenSize.x * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
            case Surface.ROTATION_270:
                percent = (int) (screenSize.x * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
        }
        int responsiveState = calculateResponsiveState(d, activity);
        // The layout mode and the device type are both derived from the same state code.
        int layoutMode = getLayoutMode(responsiveState);
        return new DeviceInfo(d, percent, layoutMode,
                screenSize.x,
                screenSize.y,
                responsiveState, getDeviceType(activity, isSplitState(responsiveState)));
    }

    protected void updateDeviceInfo(Activity activity) {
        DeviceInfo deviceInfo = buildDeviceInfo(activity);
        notifyListeners(deviceInfo);

    }

    protected void notifyListeners(DeviceInfo newInfo) {
        // Equal info ends the call without notifying, so repeated refreshes with unchanged state
        // are silent.
        if (newInfo.equals(deviceInfo)) {
            return;
        }
        deviceInfo = newInfo;
        // The stored value is set before listeners run, so a listener that calls getDeviceInfo
        // without an activity sees the new info.
        synchronized (lock) {
            for (DisplayChangeListener listener : listeners) {
                listener.onDisplayChanged(deviceInfo);
            }
        }

    }

    protected DeviceInfo refreshDeviceInfo(Activity activity) {
        DeviceInfo newInfo = buildDeviceInfo(activity);
        notifyListeners(newInfo);
        return newInfo;
    }

    /**
     * An activity context forces a rebuild and may notify listeners. Any other context gets the
     * last stored info, which is null until a build has happened.
     */
    public DeviceInfo getDeviceInfo(Context context) {
        if (context instanceof Activity) {
            return refreshDeviceInfo((Activity) context);
        }
        return deviceInfo;
    }

    /**
     * 不主动触发监听的情况下，查询状态
     * @param activity 窗口
     * @return 设备信息
     */
    public DeviceInfo queryDeviceInfo(Activity activity) {
        return buildDeviceInfo(activity);
    }

    /**
     * Same as initWithCallback with a null ResponseConfig.
     */
    public void init(Application application, final List<LayoutInflater.Factory2> factories) {
        initWithCallback(application, factories, null);
    }

    public void initWithCallback(Application application, final List<LayoutInflater.Factory2> factories, final ResponseConfig cfg) {
        // The feature type is set even when application is null, before the early return.
        initFeatureType();
        if (application == null) {
            LogUtils.warn(TAG, "init application is null");
            return;
        }
        LogUtils.registerLogReceiver(application.getApplicationContext());
        appFactory = new AppResponsiveFactory(application, factories, cfg);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // Each activity gets its own factory, which installs itself on that activity's
                // window inflater, with the same custom factories and config.
                ActivityResponsiveFactory factory = new ActivityResponsiveFactory(activity, factories, cfg);
                activityFactories.put(activity, factory);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activityFactories.remove(activity);
            }
        });
    }

    /**
     * States 1, 2, 4, 8 and 15 give layout mode 1; all others, such as 3, 16, 32, 64 and 128, give
     * 2.
     */
    private int getLayoutMode(int responsiveState) {

        switch (responsiveState) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 15:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * True for every multi-window code from calculateResponsiveState. False for 1, 16 and any
     * other value.
     */
    private boolean isSplitState(int responsiveState) {
        switch (responsiveState) {
            case 2:
            case 3:
            case 4:
            case 8:
            case 32:
            case 64:
            case 128:
                return true;
            default:
                return false;

        }
    }
}
