package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertTrue;

import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/** The graph's search finds a tag by its name and lists it with its contents. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GraphTags.ShadowRoamServiceClient.class, instrumentedPackages = "roamservice")
public class LabelSearchResultsTest {

    @Test
    public void listsTheTagFound() throws Exception {
        // A phone the code targets names its OS version, as the app's start sets it.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        GraphTags.startAndSync();
        LabelSearchActivity activity = Robolectric.buildActivity(LabelSearchActivity.class).setup().get();
        UiProcess.settle();

        activity.onQuerySubmit("Ferry");
        List<String> texts = GraphTags.shownTexts(activity.getWindow().getDecorView(), "Crossing the bay by ferry");
        assertTrue(texts.toString(), texts.contains("Ferry"));
        assertTrue(texts.toString(), texts.contains("Crossing the bay by ferry"));
    }
}
