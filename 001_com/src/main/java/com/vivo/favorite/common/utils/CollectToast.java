package com.vivo.favorite.common.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.R;

/**
 * The "saved" notice shown after an item is collected: the given layout (its text in
 * R.id.snack_message) floats near the bottom of the screen over whatever app is in front, and
 * goes away by itself after a few seconds or when tapped. Without the overlay permission the
 * text is shown as a plain toast, which cannot be tapped.
 */
public class CollectToast {

    public interface OnToastClickListener {
        void onClick();
    }

    private static final String TAG = "CollectToast";
    private static final long SHOW_MILLIS = 3500L;

    private final Context context;
    private final View view;
    private final TextView messageView;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;
    private CharSequence message;
    private OnToastClickListener clickListener;
    private boolean showing;

    public CollectToast(Context context, int layoutResId) {
        this.context = context.getApplicationContext();
        view = LayoutInflater.from(this.context).inflate(layoutResId, null);
        messageView = view.findViewById(R.id.snack_message);
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setOnClickListener(OnToastClickListener listener) {
        clickListener = listener;
    }

    /** Shows the notice (on the main thread); a notice already showing stays up for the full time again. */
    public void show() {
        handler.post(() -> {
            handler.removeCallbacks(dismissRunnable);
            if (!showing) {
                if (windowManager != null && Settings.canDrawOverlays(context)) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    params.gravity = Gravity.BOTTOM;
                    params.y = (int) (context.getResources().getDisplayMetrics().density * 48);
                    try {
                        windowManager.addView(view, params);
                        showing = true;
                    } catch (RuntimeException e) {
                        LogUtils.logError(TAG, "show: " + e.getMessage());
                    }
                }
                if (!showing) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            handler.postDelayed(dismissRunnable, SHOW_MILLIS);
        });
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        try {
            windowManager.removeView(view);
        } catch (RuntimeException e) {
            LogUtils.logError(TAG, "dismiss: " + e.getMessage());
        }
    }
}
