package com.vivo.systemlighteffect.edgelight.segments;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.edgelight.light.StrokeOuterWhiteLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lit line stroke whose endpoints change after it is built. */
@RunWith(RobolectricTestRunner.class)
public class LineSegmentTest {

    @Test
    public void newEndpointsMoveTheDrawnLine() {
        LineSegment segment = new LineSegment(new StrokeOuterWhiteLight());
        segment.onViewSizeChanged(1000, 500);
        segment.setParam(new float[]{0, 0}, new float[]{100, 0});
        segment.init(RuntimeEnvironment.getApplication(), false);
        segment.setParam(new float[]{0, 200}, new float[]{100, 200});
        float[] line = new float[4];
        segment.mColorNode.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float endX, float endY, Paint paint) {
                line[0] = startX;
                line[1] = startY;
                line[2] = endX;
                line[3] = endY;
            }
        });
        assertArrayEquals(new float[]{0, 200, 100, 200}, line, 0f);
    }
}
