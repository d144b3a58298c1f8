package com.vivo.favorite.ui.widget.scrollandhide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ScrollAndHideViewsTest {

    /** The corner background paints its top band white. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornerBackgroundPaintsItsTop() {
        CornerBgView view = new CornerBgView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));
    }

    /** A finger put down and lifted on a scroll view whose scrolling is off is no longer down. */
    @Test
    public void liftClearsTouchingWhileNotScrollable() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        HideLabelScrollView view = new HideLabelScrollView(parent.getContext(), null);
        parent.addView(view, 100, 100);
        view.layout(0, 0, 100, 100);
        view.setScrollable(false);
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(view.isTouching());
    }

    /** A gesture that a parent takes over (a cancel comes instead of the up) leaves no finger down. */
    @Test
    public void cancelClearsTouching() {
        HideLabelScrollView view = new HideLabelScrollView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 100, 100);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertFalse(view.isTouching());
    }
}
