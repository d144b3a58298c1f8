/*
 * A FrameLayout that stands in for an activity's content frame and spreads DeviceInfo updates
 * through the page. On attach and on each configuration change, it has DisplayManager2 rebuild and
 * publish the device info. It passes the info to the dispatcher, to the activity if that is a
 * DisplayChangeListener, and to each fragment that is one, including nested child fragments.
 * Finally it asks the dispatcher to respond on this layout. bindActivity must run before
 * attachment, because every display query uses the bound activity.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import rxui.ResponseDispatcher;
import util.system.LogUtils;

/**
 *
 * layout监控类，将状态变化接口触发粉给fragment
 */
class ResponsiveLayout extends FrameLayout {
    private static final String TAG = "ResponsiveLayout";
    /**
     * The activity used for display queries and as the root of fragment dispatch.
     */
    private Activity activity;
    /**
     * Receives onDeviceInfoChanged and responseView. Both calls are skipped while it is null.
     */
    private ResponseDispatcher listener;

    public ResponsiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResponsiveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updateDeviceInfo notifies global listeners of a change. The refresh that follows rebuilds
     * the info to get a value to pass on, and notifies again only if that value differs from the
     * one just stored.
     */
    private void updateDisplayState() {
        DisplayManager2.getInstance().updateDeviceInfo(activity);
        DeviceInfo deviceInfo = DisplayManager2.getInstance().refreshDeviceInfo(activity);
        if (listener != null) {
            listener.onDeviceInfoChanged(deviceInfo);
        }
        dispatchDisplayChanged(deviceInfo);
    }

    /**
     * The fragment itself is told first, even if it is not added. Its children are reached only
     * while it is added, because reading a child manager of an unattached fragment is not allowed.
     */
    private void dispatchToSupportFragment(Fragment fragment, DeviceInfo deviceInfo) {
        if (fragment instanceof DisplayChangeListener) {
            ((DisplayChangeListener) fragment).onDisplayChanged(deviceInfo);
        }
        if (!fragment.isAdded()) {
            return;
        }
        FragmentManager manager = fragment.getChildFragmentManager();
        if (manager != null) {
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment frag : fragments) {
                    dispatchToSupportFragment(frag, deviceInfo);
                }
            }
        }
    }

    /**
     * Same depth-first walk for framework fragments. FragmentManager.getFragments exists there
     * only from API level O, hence the guard.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void dispatchToFragment(android.app.Fragment fragment, DeviceInfo deviceInfo) {
        if (fragment instanceof DisplayChangeListener) {
            ((DisplayChangeListener) fragment).onDisplayChanged(deviceInfo);
        }
        if (!fragment.isAdded()) {
            return;
        }
        android.app.FragmentManager manager = fragment.getChildFragmentManager();
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<android.app.Fragment> fragments = manager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (android.app.Fragment frag : fragments) {
                    dispatchToFragment(frag, deviceInfo);
                }
            }
        }
    }

    /**
     * 设备状态改变后，通知页面上的view
     */
    public void dispatchDisplayChanged(DeviceInfo deviceInfo) {
        // Null info stops all dispatch, including the responseView call at the end.
        if (deviceInfo == null) {
            LogUtils.warn(TAG, "onDisplayChanged deviceInfo is null!");
            return;
        }
        if (activity != null) {
            if (activity instanceof DisplayChangeListener) {
                ((DisplayChangeListener) activity).onDisplayChanged(deviceInfo);
            }

            // Set before any support-library work, so a FragmentActivity never reaches the
            // framework path, even when the support walk throws.
            boolean supportHandleOver = false;
            try {
                if (activity instanceof FragmentActivity) {
                    supportHandleOver = true;
                    FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    if (fragmentManager != null) {
                        List<Fragment> fragments = fragmentManager.getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            for (Fragment fragment : fragments) {
                                if (fragment == null) {
                                    continue;
                                }
                                dispatchToSupportFragment(fragment, deviceInfo);
                            }
                        }
                    }
                }

            } catch (Throwable e) {
                LogUtils.debugIfForced(TAG, "onDisplayChanged e : " + e);
            } finally {
                // Only activities that are not a FragmentActivity have their framework fragments
                // walked. Exceptions here are not caught.
                if (!supportHandleOver) {
                    android.app.FragmentManager fragmentManager = activity.getFragmentManager();
                    if (fragmentManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        List<android.app.Fragment> fragments = fragmentManager.getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            for (android.app.Fragment fragment : fragments) {
                                if (fragment == null) {
                                    continue;
                                }
                                dispatchToFragment(fragment, deviceInfo);
                            }
                        }
                    }
                }
            }
        }

        // Runs even when no activity is bound, so the dispatcher still sees this layout.
        if (listener != null) {
            listener.responseView(this, deviceInfo);
        }
    }

    /**
     * ActivityResponsiveFactory calls this right after creating the layout, before it is attached.
     */
    public void bindActivity(Activity activity, ResponseDispatcher listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach is the first point at which the layout publishes display state.
        updateDisplayState();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation, resizing and multi-window changes arrive here and trigger a full rebuild and
        // dispatch.
        updateDisplayState();
    }

}
