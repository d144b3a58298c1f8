package com.vivo.favorite.ui.widget.scrollandhide;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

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
}
