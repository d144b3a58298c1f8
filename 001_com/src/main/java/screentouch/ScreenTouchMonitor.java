package screentouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.fillform.during.BaseFillForm;

import app.AppContext;

/**
 * Watches for the user touching the screen while a form is being filled automatically. A touch
 * that is not the filler's own tap pauses the filling and opens the warning screen
 * (FillFormWarnActivity), which asks whether to stop. The touches are seen through a one-pixel
 * overlay that is told of every touch outside it.
 */
public final class ScreenTouchMonitor {
    private static final String TAG = "ScreenTouchMonitor";
    /** Interrupt type of a pause for a user touch (2 resumes, 3 stops). */
    private static final int INTERRUPT_PAUSE = 1;
    private static final String WARN_ACTIVITY = "com.vivo.favorite.persondata.ui.FillFormWarnActivity";

    private static volatile ScreenTouchMonitor instance;

    private volatile boolean filling;
    private volatile boolean monitorEnabled = true;
    private volatile boolean monitoring;
    private int touchX;
    private int touchY;
    private View overlay;

    private ScreenTouchMonitor() {
    }

    public static ScreenTouchMonitor getInstance() {
        if (instance == null) {
            synchronized (ScreenTouchMonitor.class) {
                if (instance == null) {
                    instance = new ScreenTouchMonitor();
                }
            }
        }
        return instance;
    }

    /** Whether a form is being filled now; touches count only then. */
    public void setFilling(boolean filling) {
        this.filling = filling;
    }

    /** The point the filler itself taps next ((0, 0): none pending); that tap is not the user's. */
    public synchronized void setTouchPoint(int x, int y) {
        touchX = x;
        touchY = y;
    }

    /** Off while the warning is shown, so its own taps do not count. */
    public void setMonitorEnabled(boolean enabled) {
        monitorEnabled = enabled;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    /**
     * Puts up the watching overlay. Without the overlay permission nothing is watched and
     * isMonitoring stays false.
     */
    @SuppressLint("ClickableViewAccessibility")
    public synchronized void startMonitorScreenTouch() {
        if (monitoring) {
            return;
        }
        Context context = AppContext.getContext();
        if (!Settings.canDrawOverlays(context)) {
            LogUtils.logInfo(TAG, "startMonitorScreenTouch: no overlay permission");
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        View view = new View(context);
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                onScreenTouched();
            }
            return false;
        });
        try {
            windowManager.addView(view, params);
            overlay = view;
            monitoring = true;
        } catch (RuntimeException e) {
            LogUtils.logInfo(TAG, "startMonitorScreenTouch failed: " + e.getMessage());
        }
    }

    /** Takes the overlay down again. */
    public synchronized void stopMonitorScreenTouch() {
        if (!monitoring) {
            return;
        }
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.removeView(overlay);
        } catch (RuntimeException e) {
            LogUtils.logInfo(TAG, "stopMonitorScreenTouch failed: " + e.getMessage());
        }
        overlay = null;
        monitoring = false;
    }

    private void onScreenTouched() {
        if (!filling || !monitorEnabled) {
            return;
        }
        synchronized (this) {
            // Touches on other apps' windows come without coordinates, so a touch that arrives
            // while a tap of the filler is pending is taken as that tap.
            if (touchX != 0 || touchY != 0) {
                touchX = 0;
                touchY = 0;
                return;
            }
        }
        LogUtils.logInfo(TAG, "user touch while filling, pause");
        monitorEnabled = false;
        RxBus.get().post(new BaseFillForm.FillFormInterruptEvent(INTERRUPT_PAUSE, "touch"));
        Context context = AppContext.getContext();
        Intent intent = new Intent().setClassName(context, WARN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
