package o5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GridContainerHelperTest {

    private static FrameLayout view(Context context) {
        FrameLayout v = new FrameLayout(context);
        v.setPaddingRelative(10, 0, 10, 0);
        return v;
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp-mdpi")
    public void wideWindowIndentsByOuterMarginPlusOneColumn() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout v = view(context);
        GridContainerHelper helper = new GridContainerHelper(v, context, null, 0, 0);
        assertTrue(helper.isSupportIndent());
        helper.setGridIndent(true);
        helper.applyGridIndent();
        // 12 columns at 900dp: (900 - 2*24 - 11*16) / 12 = 56.33dp per column; 24 + 56.33 + 16 = 96dp
        assertEquals(10 + 96, v.getPaddingStart());
        assertEquals(10 + 96, v.getPaddingEnd());
        // the short name a() takes the indent away again
        helper.a();
        assertEquals(10, v.getPaddingStart());
        assertEquals(10, v.getPaddingEnd());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void narrowWindowGetsNoIndent() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout v = view(context);
        GridContainerHelper helper = new GridContainerHelper(v, context, null, 0, 0);
        assertFalse(helper.b());
        helper.setGridIndent(true);
        helper.d();
        assertEquals(10, v.getPaddingStart());
    }
}
