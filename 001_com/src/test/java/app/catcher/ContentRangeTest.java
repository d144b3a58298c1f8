package app.catcher;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture points reach the catcher as percentages of the screen: top from the height, left
 * from the width, clamped to 0..100.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRangeTest {

    @Test
    public void pointsBecomeScreenPercentages() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        ContentRange range = new ContentRange(false, width / 4, height / 2, width, height * 2);
        assertEquals(50, range.getFirstTopPercent());
        assertEquals(25, range.getFirstLeftPercent());
        assertEquals(100, range.getSecondTopPercent());
        assertEquals(100, range.getSecondLeftPercent());
    }
}
