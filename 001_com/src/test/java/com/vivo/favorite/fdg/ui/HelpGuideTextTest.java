package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The graph's help page shows how a graph is made, without the guide's action button. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class HelpGuideTextTest {

    @Test
    public void showsTheGuide() throws Exception {
        UiProcess.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpGuideActivity.class);
        HelpGuideActivity activity = Robolectric.buildActivity(HelpGuideActivity.class, intent).setup().get();

        String content = activity.getString(R.string.fdg_guide_manual_label_content, activity.getString(R.string.help_guide_map_create));
        List<String> texts = GraphTags.shownTexts(activity.getWindow().getDecorView(), content);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.fdg_guide_title)));
        assertTrue(texts.toString(), texts.contains(content));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_action).getVisibility());
    }

    /** From the app's start, a finger on the graph page's help item opens the help page, whose text has its words filled in. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void helpItemOpensTheGuideWithNoPlaceholder() throws Exception {
        UiProcess.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AtlasActivity.start(caller, "shortcut");
        AtlasActivity graph = Robolectric.buildActivity(AtlasActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        UiProcess.settle();
        Fragment atlas = graph.getSupportFragmentManager().findFragmentById(R.id.content_fl);
        VToolbar toolbar = graph.findViewById(R.id.toolbar);
        Finger.tap(toolbar.M(ReflectionHelpers.getField(atlas, "currentBgIndex")));
        Intent opened = shadowOf(graph).getNextStartedActivity();
        assertEquals(HelpGuideActivity.class.getName(), opened.getComponent().getClassName());

        HelpGuideActivity help = Robolectric.buildActivity(HelpGuideActivity.class, opened).setup().get();
        String content = help.getString(R.string.fdg_guide_manual_label_content, help.getString(R.string.help_guide_map_create));
        List<String> texts = GraphTags.shownTexts(help.getWindow().getDecorView(), content);
        assertTrue(texts.toString(), texts.contains(content));
        assertFalse(texts.toString(), texts.toString().contains("%1$s"));
    }
}
