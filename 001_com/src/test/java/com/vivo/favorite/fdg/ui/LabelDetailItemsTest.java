package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A tag's page shows the tag's name and its contents as cards. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GraphTags.ShadowRoamServiceClient.class, instrumentedPackages = "roamservice")
public class LabelDetailItemsTest {

    @Test
    public void showsTheTagAndItsContents() throws Exception {
        GraphTags.startAndSync();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class)
                .putExtra("labelId", String.valueOf(GraphTags.FERRY));
        LabelDetailActivity activity = Robolectric.buildActivity(LabelDetailActivity.class, intent).setup().get();

        List<String> texts = GraphTags.shownTexts(activity.getWindow().getDecorView(), "Crossing the bay by ferry");
        assertTrue(texts.toString(), texts.contains("Ferry"));
        assertTrue(texts.toString(), texts.contains("Ferry timetable"));
        assertTrue(texts.toString(), texts.contains("Crossing the bay by ferry"));
    }
}
