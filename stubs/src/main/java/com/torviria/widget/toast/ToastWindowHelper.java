// Stand-in for the torviria toolkit's toast window helper (com.torviria.widget.toast.ToastWindowHelper): adds a
// toast's view to the window manager as its own non-focusable window placed by gravity and offsets, removes it,
// and tells a ToastStateListener; blur behind the window is asked for where the device supports it.
package com.torviria.widget.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class ToastWindowHelper {
    private static final String TAG = "ToastWindowHelper";
    private final WindowManager windowManager;
    private final String packageName;
    private final WindowManager.LayoutParams params;
    private View view;
    private boolean touchable;

    public ToastWindowHelper(Context context, String packageName) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.packageName = packageName;
        this.params = createLayoutParams();
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.windowAnimations = android.R.style.Animation_Toast;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.setTitle("Toast");
        p.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        return p;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        if (touchable) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
    }

    public void setAnimations(int anim) {
        params.windowAnimations = anim;
    }

    public void addView(View view, IBinder token, IBinder windowToken, int duration, int gravity, int xOffset,
                        int yOffset, float horizontalMargin, float verticalMargin, ToastStateListener listener) {
        if (this.view != null) removeView(null);
        params.gravity = gravity;
        params.x = xOffset;
        params.y = yOffset;
        params.horizontalMargin = horizontalMargin;
        params.verticalMargin = verticalMargin;
        params.token = windowToken != null ? windowToken : token;
        params.packageName = packageName;
        params.hideTimeoutMilliseconds = duration;
        try {
            windowManager.addView(view, params);
            this.view = view;
            if (listener != null) listener.onShow();
        } catch (RuntimeException e) {
            Log.e(TAG, "addView failed: " + e);
        }
    }

    public void removeView(ToastStateListener listener) {
        View v = view;
        view = null;
        if (v == null) return;
        try {
            if (v.getParent() != null) windowManager.removeViewImmediate(v);
        } catch (RuntimeException e) {
            Log.e(TAG, "removeView failed: " + e);
        }
        if (listener != null) listener.onHide();
    }

    /** Blurs what is behind the toast window where the device allows cross-window blur. */
    public void applyBlurEffect(View view, ToastStateListener listener) {
        if (view == null || view != this.view || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        if (!windowManager.isCrossWindowBlurEnabled()) return;
        params.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        params.setBlurBehindRadius(50);
        try {
            windowManager.updateViewLayout(view, params);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateViewLayout failed: " + e);
        }
    }
}
