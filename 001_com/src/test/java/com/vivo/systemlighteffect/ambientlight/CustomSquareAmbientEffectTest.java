package com.vivo.systemlighteffect.ambientlight;

import static org.junit.Assert.assertFalse;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square ambient light, shown at a place and hidden again. */
@RunWith(RobolectricTestRunner.class)
public class CustomSquareAmbientEffectTest {

    @Test
    public void hiddenRectangleDrawsNothing() {
        CustomSquareAmbientEffect effect = new CustomSquareAmbientEffect(RuntimeEnvironment.getApplication());
        effect.showAtLocation(100, 50);
        effect.hideEffect();
        boolean[] drawn = new boolean[1];
        effect.rectNode.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = true;
            }

            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
                drawn[0] = true;
            }
        });
        assertFalse(drawn[0]);
    }
}
