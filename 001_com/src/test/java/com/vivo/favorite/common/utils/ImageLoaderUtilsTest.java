package com.vivo.favorite.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderUtilsTest {

    @Test
    public void largeSystemFontIsCappedAtTheGivenLevel() {
        RuntimeEnvironment.setFontScale(1.7f);
        Context context = RuntimeEnvironment.getApplication();
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 170f);

        ImageLoaderUtils.limitFontSize(context, textView, 4);

        // 170 px at scale 1.7 is 100 px at scale 1.0; level 4 allows scale 1.1.
        assertEquals(110f, textView.getTextSize(), 0.5f);
    }

    @Test
    public void normalSystemFontIsLeftAlone() {
        RuntimeEnvironment.setFontScale(1.0f);
        Context context = RuntimeEnvironment.getApplication();
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100f);

        ImageLoaderUtils.applyTextSizeLevelLimit(context, textView, 4);

        assertEquals(100f, textView.getTextSize(), 0.01f);
        int level = ImageLoaderUtils.getScreenSizeLevel(context);
        assertTrue(level >= 0 && level <= 4);
    }
}
