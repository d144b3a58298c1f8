package com.vivo.springkit.nestedScroll;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The spring layouts. */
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
}
