package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A tag's page shows the tag's name and its contents as cards; a tag tapped on an item's details opens it. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = GraphTags.ShadowRoamServiceClient.class, instrumentedPackages = "roamservice")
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

    /** A note with a title shows the title, and its text below it. */
    @Test
    public void aNotesTitleAndTextAreShown() throws Exception {
        GraphTags.startAndSync();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class)
                .putExtra("labelId", String.valueOf(GraphTags.RECIPES));
        LabelDetailActivity activity = Robolectric.buildActivity(LabelDetailActivity.class, intent).setup().get();

        List<String> texts = GraphTags.shownTexts(activity.getWindow().getDecorView(), "Soup recipe");
        assertTrue(texts.toString(), texts.contains("Soup recipe"));
        assertTrue(texts.toString(), texts.contains("Simmer the onions"));
    }

    @Test
    public void anItemsTagOpensTheTagsPage() throws Exception {
        CollectInfoBean saved = new CollectInfoBean();
        saved.setDbId(1L);
        saved.setClassification(6);
        saved.setTitle("Ferry timetable");
        GraphTags.startAndSync(saved);
        CollectInfoBean item = CollectDataManager.get().getCollectById(1L);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AiSummaryDetailActivity.start(list, item, "mp_card");
        Activity details = Robolectric.buildActivity(AiSummaryDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        UiProcess.settle();

        CustomDetailTagView tags = details.findViewById(com.vivo.favorite.collect.R.id.ll_item_collect_label);
        Finger.tap(tags.getTagRecyclerView().findViewHolderForAdapterPosition(0).itemView);
        Intent tagPage = shadowOf(details).getNextStartedActivity();
        LabelDetailActivity page = Robolectric.buildActivity(LabelDetailActivity.class, tagPage).setup().get();

        List<String> texts = GraphTags.shownTexts(page.getWindow().getDecorView(), "Crossing the bay by ferry");
        assertTrue(texts.toString(), texts.contains("Ferry timetable"));
        assertTrue(texts.toString(), texts.contains("Crossing the bay by ferry"));
    }
}
