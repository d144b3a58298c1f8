package popuphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.vivo.favorite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupUtilsTest {

    @Test
    public void inflateItemContentPutsTheMergedViewsWhereThePlaceholderStood() {
        Context context = RuntimeEnvironment.getApplication();
        View row = LayoutInflater.from(context).inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, null);
        ViewGroup content = row.findViewById(R.id.item_content);

        PopupUtils.inflateItemContent(row, R.id.vlistpopupwindow_vs_item_merge_content,
                R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0);

        assertNull(row.findViewById(R.id.vlistpopupwindow_vs_item_merge_content));
        assertEquals(4, content.getChildCount());
        assertSame(row.findViewById(R.id.left_icon), content.getChildAt(0));
        assertSame(row.findViewById(R.id.item_title), content.getChildAt(1));
        assertNotNull(row.findViewById(R.id.right_selected_icon));
    }

    @Test
    public void listHeightIsCappedByTheWindow() {
        Context context = RuntimeEnvironment.getApplication();
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        assertEquals(100, PopupUtils.getListHeight(context, 7.5f, 100, null));
        int capped = PopupUtils.getListHeight(context, 7.5f, windowHeight * 2, null);
        assertTrue(capped < windowHeight);
    }
}
