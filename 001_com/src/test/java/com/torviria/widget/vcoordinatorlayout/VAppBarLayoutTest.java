package com.torviria.widget.vcoordinatorlayout;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A bar in a coordinator with no layout_behavior gets its own default Behavior. */
@RunWith(RobolectricTestRunner.class)
public class VAppBarLayoutTest {

    @Test
    public void aBarWithItsDefaultBehaviorTakesATouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCoordinatorLayout coordinator = new VCoordinatorLayout(activity);
        VAppBarLayout bar = new VAppBarLayout(activity);
        coordinator.addView(bar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(coordinator);
        ShadowLooper.idleMainLooper();

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        bar.dispatchTouchEvent(down);
        down.recycle();
        assertSame(((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior(), bar.getVAppbarBehavior());
    }
}
