/*
 * Ties registration of a SensorAngleManager callback to a view's window attachment and on-screen
 * visibility. enableSensor keeps the view weakly along with the callback, then registers at once
 * if the view is attached, or else sets mAttachRegister so the attach listener registers later.
 * While attached, the global-layout and window-visibility listeners register when sensing is
 * enabled and the view is shown and not scrolled above the screen, and unregister otherwise.
 * Detaching unregisters and removes every listener.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.utils.EditControl;

import java.lang.ref.WeakReference;

public final class SensorAngleHelper {

    private static final String TAG = "SensorAngleHelper";

    /**
     * Reused buffer for getLocationOnScreen.
     */
    private final int[] mLoc = new int[2];
    private boolean mEnableSensor = false;
    /**
     * Set while enabled but not yet attached; the attach listener consumes it.
     */
    private boolean mAttachRegister = false;
    /**
     * Weak reference, so the helper does not hold the view in memory; cleared on detach or
     * disable, after which layout callbacks get null and take the unregister branch.
     */
    private WeakReference<View> mViewRef;
    private SensorAngleManager.SensorCallback mCallback;

    private void addAttachListener(View view) {
        if (view == null) return;

        view.addOnAttachStateChangeListener(mAttachListener);
    }

    /**
     * 注意：只有view附属于窗口并且可见时，监听窗口才有意义
     *
     * @param view view
     */
    private void addViewListeners(View view) {
        if (view == null) return;

        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            view.getViewTreeObserver().addOnWindowVisibilityChangeListener(mOnWindowVisibilityChangeListener);
        }
    }

    private <T> T getRefValue(WeakReference<T> wr) {
        return wr != null ? wr.get() : null;
    }

    private boolean isViewVisible(View view) {
        if (view == null) return false;

        if (!view.isShown()) {
            return false;
        }
        // 窗口top小于0，部分view已移走
        view.getLocationOnScreen(mLoc);
        // Counts as visible while the top edge is no more than one view height above the screen.
        // Example: with height 100, top −80 passes and top −150 fails. The bottom edge is not
        // checked.
        return mLoc[1] >= -view.getHeight();
    }

    private void removeAttachListener(View view) {
        if (view == null) return;

        view.removeOnAttachStateChangeListener(mAttachListener);
    }

    private void removeViewListeners(View view) {
        if (view == null) return;

        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            view.getViewTreeObserver().removeOnWindowVisibilityChangeListener(mOnWindowVisibilityChangeListener);
        }
    }

    public void enableSensor(View view, SensorAngleManager.SensorCallback callback, boolean enable) {
        mEnableSensor = enable;
        if (enable) {
            // With a null view or context nothing is registered and no listener is added.
            if (view == null || view.getContext() == null) {
                EditControl.error(TAG, "enableSensor(): view or context is null, view=" + view);
                return;
            }
            mViewRef = new WeakReference<>(view);
            mCallback = callback;

            // 注册之前，先remove原来的监听注册
            removeAttachListener(view);
            // The same listener instances are reused, so removing them first keeps repeated enable
            // calls from adding them twice.
            addAttachListener(view);
            if (view.isAttachedToWindow()) {
                // 已经在窗口，添加监听，尝试注册
                mAttachRegister = false;
                removeViewListeners(view);
                addViewListeners(view);
                SensorAngleManager.getInstance().registerCallback(view.getContext(), callback);
            } else {
                // 不在窗口，记录待注册状态，等回调到再注册
                mAttachRegister = true;
            }
        } else {
            // The references are cleared first, so any listener that still fires finds no view and
            // only unregisters; a null view passes a null context to unregisterCallback.
            mViewRef = null;
            mCallback = null;
            removeAttachListener(view);
            removeViewListeners(view);
            Context context = null;
            if (view != null) {
                context = view.getContext();
            }
            SensorAngleManager.getInstance().unregisterCallback(context, callback);
        }
    }

    /**
     * view的layout监听
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        // Once the weak reference is cleared, isViewVisible returns false, so the register branch
        // is only reached with a non-null view.
        View view = getRefValue(mViewRef);
        boolean visible = isViewVisible(view);
        if (SensorAngleUtils.logDebug) {
            EditControl.debug(TAG, "OnGlobalLayoutChange: enableSensor=" + mEnableSensor + ", viewVisible="
                    + visible + ", " + view);
        }
        if (mEnableSensor && visible) {
            SensorAngleManager.getInstance().registerCallback(view.getContext(), mCallback);
        } else {
            SensorAngleManager.getInstance().unregisterCallback(view != null ? view.getContext() : null,
                    mCallback);
        }
    };

    /**
     * 窗口可见监听，注意：只有view已经attach窗口时，才会回调
     */
    private final ViewTreeObserver.OnWindowVisibilityChangeListener mOnWindowVisibilityChangeListener = visibility -> {
        View view = getRefValue(mViewRef);
        boolean windowVisible = visibility == View.VISIBLE;
        boolean viewVisible = isViewVisible(view);
        EditControl.debug(TAG, "OnWindowVisibilityChange: enableSensor=" + mEnableSensor + ", windowVisible="
                + windowVisible + ", viewVisible=" + viewVisible + ", " + view);
        // Registers only when sensing is enabled, the window is visible and the view passes
        // isViewVisible.
        if (mEnableSensor && windowVisible && viewVisible) {
            SensorAngleManager.getInstance().registerCallback(view.getContext(), mCallback);
        } else {
            SensorAngleManager.getInstance().unregisterCallback(view != null ? view.getContext() : null,
                    mCallback);
        }
    };

    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            EditControl.debug(TAG, "onViewAttachedToWindow(): enableSensor=" + mEnableSensor
                    + ", attachRegister=" + mAttachRegister + ", " + v);
            // Acts only on a registration deferred by enableSensor; after a detach this listener
            // is removed, so a later re-attach does nothing until enableSensor is called again.
            if (mEnableSensor && mAttachRegister) {
                mAttachRegister = false;
                // 窗口变化，添加view监听，执行窗口可见逻辑
                removeViewListeners(v);
                addViewListeners(v);
                SensorAngleManager.getInstance().registerCallback(v.getContext(), mCallback);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {
            // 如果自动解绑了，则执行解绑逻辑
            if (mEnableSensor) {
                EditControl.debug(TAG, "onViewDetachedFromWindow(): unregisterCallback, " + v);
                SensorAngleManager.getInstance().unregisterCallback(v.getContext(), mCallback);
            }
            mViewRef = null;
            removeAttachListener(v);
            removeViewListeners(v);
        }
    };
}
