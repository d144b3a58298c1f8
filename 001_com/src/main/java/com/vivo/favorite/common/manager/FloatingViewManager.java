package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.function.Consumer;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.service.FloatingViewService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * The small floating view shown over other apps while content is being saved. showFloatingView
 * starts FloatingViewService, whose onCreate hands over here and the view is added to the window;
 * work queued with runWhenReady runs once it is on screen. When a screenshot is allowed and a
 * callback waits for one, the screen of this app's top activity is drawn into a PNG in the cache
 * and its path goes to the callback.
 */
public class FloatingViewManager {
    private static final String TAG = "FloatingViewManager";
    /** Length of the floating view's appearance; failures shown before it ends wait for the rest. */
    private static final long SHOW_DURATION = 600L;

    private static volatile FloatingViewManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mPending = new ArrayList<>();
    private Service mService;
    private View mFloatingView;
    private boolean mReady;
    private long mShowTime;
    private boolean mAllowScreenShot;
    private Consumer<String> mScreenShotCallback;

    private FloatingViewManager() {
    }

    public static FloatingViewManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatingViewManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatingViewManager();
                }
            }
        }
        return sInstance;
    }

    public void showFloatingView(Context context) {
        Context appContext = context.getApplicationContext();
        try {
            appContext.startService(new Intent(appContext, FloatingViewService.class));
        } catch (IllegalStateException | SecurityException e) {
            LogUtils.logFatalWithThrowable(TAG, "showFloatingView", e);
        }
    }

    public void onServiceCreate(Service service) {
        mService = service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(service)) {
            LogUtils.logInfo(TAG, "onServiceCreate: overlay not allowed");
            setReady();
            return;
        }
        ImageView view = new ImageView(service);
        view.setImageResource(R.mipmap.favorite_app_icon);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            windowManager(service).addView(view, params);
            mFloatingView = view;
            mShowTime = SystemClock.uptimeMillis();
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(SHOW_DURATION).start();
        } catch (RuntimeException e) {
            LogUtils.logFatalWithThrowable(TAG, "onServiceCreate addView", e);
        }
        setReady();
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void setReady() {
        List<Runnable> pending;
        synchronized (mPending) {
            mReady = true;
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Runnable runnable : pending) {
            mHandler.post(runnable);
        }
        takeScreenShotIfWanted();
    }

    public void onConfigurationChanged() {
        if (mFloatingView != null && mFloatingView.isAttachedToWindow()) {
            mFloatingView.requestLayout();
        }
    }

    /** Runs the work once the floating view is shown; at once when it already is. */
    public void runWhenReady(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (mPending) {
            if (!mReady) {
                mPending.add(runnable);
                return;
            }
        }
        mHandler.post(runnable);
    }

    /** Time left of the floating view's appearance, 0 when it is not showing. */
    public long getDelayMillis() {
        if (mFloatingView == null) {
            return 0L;
        }
        long left = SHOW_DURATION - (SystemClock.uptimeMillis() - mShowTime);
        return Math.max(0L, left);
    }

    public void setAllowScreenShot(boolean allow) {
        mAllowScreenShot = allow;
        takeScreenShotIfWanted();
    }

    public void setScreenShotCallback(Consumer<String> callback) {
        mScreenShotCallback = callback;
        takeScreenShotIfWanted();
    }

    private void takeScreenShotIfWanted() {
        if (!mAllowScreenShot || mScreenShotCallback == null || !mReady) {
            return;
        }
        Consumer<String> callback = mScreenShotCallback;
        mScreenShotCallback = null;
        mAllowScreenShot = false;
        mHandler.post(() -> callback.accept(captureTopActivity()));
    }

    private String captureTopActivity() {
        Activity activity = ConfigManager.getInstance().getTopActivity();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(AppContext.getContext().getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.logFatalWithThrowable(TAG, "captureTopActivity", e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    public void hide() {
        View view = mFloatingView;
        mFloatingView = null;
        mReady = false;
        if (view != null && view.isAttachedToWindow()) {
            try {
                windowManager(view.getContext()).removeView(view);
            } catch (IllegalArgumentException e) {
                LogUtils.logInfo(TAG, "hide: view already removed");
            }
        }
        if (mService != null) {
            mService.stopSelf();
            mService = null;
        }
    }
}
