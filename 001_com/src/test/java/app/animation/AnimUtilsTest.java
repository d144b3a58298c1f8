package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.TimeInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The default animation curve is the "ease" curve: fixed ends, fast middle, slow finish. */
@RunWith(RobolectricTestRunner.class)
public class AnimUtilsTest {

    @Test
    public void defaultInterpolatorFollowsEaseCurve() {
        TimeInterpolator curve = AnimUtils.defaultInterpolator;
        assertEquals(0f, curve.getInterpolation(0f), 0.0001f);
        assertEquals(1f, curve.getInterpolation(1f), 0.0001f);
        // cubic-bezier(0.25, 0.1, 0.25, 1) is at about 0.80 halfway through.
        assertEquals(0.802f, curve.getInterpolation(0.5f), 0.01f);
        float previous = 0f;
        for (int i = 1; i <= 20; i++) {
            float value = curve.getInterpolation(i / 20f);
            assertTrue(value >= previous);
            previous = value;
        }
    }
}
