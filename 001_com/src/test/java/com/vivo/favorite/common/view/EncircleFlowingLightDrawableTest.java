package com.vivo.favorite.common.view;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The flowing light runs only between start and stop. */
@RunWith(RobolectricTestRunner.class)
public class EncircleFlowingLightDrawableTest {

    @Test
    public void showingAgainAfterStopSchedulesNoFrame() {
        int[] scheduled = {0};
        EncircleFlowingLightDrawable drawable =
                new EncircleFlowingLightDrawable(RuntimeEnvironment.getApplication(), new ColorDrawable());
        drawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(@NonNull Drawable who) {
            }

            @Override
            public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                scheduled[0]++;
            }

            @Override
            public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            }
        });
        drawable.start();
        drawable.stop();
        scheduled[0] = 0;
        drawable.setVisible(false, false);
        drawable.setVisible(true, false);
        assertEquals(0, scheduled[0]);
    }
}
