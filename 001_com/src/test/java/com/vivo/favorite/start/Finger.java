package com.vivo.favorite.start;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A finger on the screen: a tap is a touch down and, without time passing, up at a view's centre, sent through its window's root view. */
public final class Finger {

    private Finger() {
    }

    public static void tap(View view) {
        press(view);
        UiProcess.settle();
    }

    /** Two taps at the view's centre, the second the given milliseconds after the first. */
    public static void doubleTap(View view, long gapMillis) {
        press(view);
        ShadowLooper.idleMainLooper(gapMillis, TimeUnit.MILLISECONDS);
        press(view);
        UiProcess.settle();
    }

    private static void press(View view) {
        float[] centre = centre(view);
        press(view.getRootView(), centre[0], centre[1]);
    }

    /** The view's centre as a window point. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A tap at the window point (x, y), sent through the window's root view. */
    public static void tap(View root, float x, float y) {
        press(root, x, y);
        UiProcess.settle();
    }

    /** A finger held at the view's centre past the long-press time, then lifted. */
    public static void longPress(View view) {
        float[] centre = centre(view);
        longPress(view.getRootView(), centre[0], centre[1]);
    }

    /** A finger held at the window point (x, y) past the long-press time, then lifted, sent through the window's root view. */
    public static void longPress(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        UiProcess.settle();
    }

    /** A finger put down at the window point (x, fromY), moved to (x, toY), held there and lifted, sent through the window's root view. */
    public static void drag(View root, float x, float fromY, float toY) {
        drag(root, x, fromY, x, toY);
    }

    /** A finger put down at the window point (fromX, fromY), moved to (toX, toY), held there and lifted, sent through the window's root view. */
    public static void drag(View root, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            MotionEvent move = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0);
            root.dispatchTouchEvent(move);
            move.recycle();
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        UiProcess.settle();
    }

    private static void press(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
    }
}
