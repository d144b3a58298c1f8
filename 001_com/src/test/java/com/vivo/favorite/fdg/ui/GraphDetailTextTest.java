package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.vivo.favorite.fdg.R;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A tag's content viewer pages through the tag's two contents and shows the tags of the one it opened at. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GraphTags.ShadowRoamServiceClient.class, instrumentedPackages = "roamservice")
public class GraphDetailTextTest {

    private static GraphDetailActivity openFerry() throws Exception {
        GraphTags.startAndSync();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GraphDetailActivity.start(caller, String.valueOf(GraphTags.FERRY), new ArrayList<>(), 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(GraphDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheContentsText() throws Exception {
        GraphDetailActivity activity = openFerry();
        List<String> texts = GraphTags.shownTexts(activity.getWindow().getDecorView(), "Bridge");
        assertTrue(texts.toString(), texts.containsAll(List.of("Ferry", "Harbour", "Bay", "Bridge")));
        ViewPager2 pager = activity.findViewById(R.id.viewpager2);
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    /** On a phone a content whose file is gone says so: the delete tip shows its text whole, in its own place. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saysTheOriginIsDeleted() throws Exception {
        GraphDetailActivity activity = openFerry();
        String said = activity.getString(R.string.fdg_delete_tip);
        GraphTags.shownTexts(activity.getWindow().getDecorView(), said);

        TextView tip = activity.findViewById(R.id.fdg_delete_tip_text);
        Rect shown = new Rect();
        assertEquals(said, String.valueOf(tip.getText()));
        assertTrue(tip.getGlobalVisibleRect(shown) && shown.height() == tip.getHeight() && shown.width() == tip.getWidth());
        assertEquals(List.of(), ScreenLook.faults(activity.getWindow().getDecorView()));
    }
}
