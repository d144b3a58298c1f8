package com.vivo.springkit.nestedScroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import rebound.ReboundOverScroller;

/** The spring layouts and their scroller. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFlingTowardTheEnabledRightEdgeRunsWithTheLeftOneOff() {
        for (NestedScrollLayout layout : new NestedScrollLayout[] {
                new NestedScrollLayout(context, null), new NestedScrollLayout3(context, null)}) {
            layout.addView(new View(context));
            layout.onFinishInflate();
            layout.setLeftOverScrollEnable(false);
            layout.onNestedPreFling(layout.getChildAt(0), 5000, 0);
            assertFalse(layout.getOverScroller().isFinished());
        }
    }

    @Test
    public void aStoppedBounceLeavesNoListenerOnTheNextReturn() {
        ReboundOverScroller used = new ReboundOverScroller(context);
        ReboundOverScroller fresh = new ReboundOverScroller(context);
        used.boundBackY(100, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        used.computeScrollOffset();
        used.finish();
        used.cubicBackY(-100, 0, 0);
        fresh.cubicBackY(-100, 0, 0);
        for (int frame = 0; frame < 3; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            used.computeScrollOffset();
            fresh.computeScrollOffset();
        }
        assertEquals(fresh.getCurrentY(), used.getCurrentY());
    }
}
