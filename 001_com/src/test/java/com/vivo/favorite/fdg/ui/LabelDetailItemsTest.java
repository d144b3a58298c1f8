package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.common.widget.CustomDetailTagView;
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

    @Test
    public void anItemsTagOpensTheTagsPage() throws Exception {
        GraphTags.startAndSync();
        CollectInfoBean item = new CollectInfoBean();
        item.setDbId(7301L);
        item.setClassification(6);
        item.setTitle("Ferry timetable");
        item.setTagsJson("[{\"id\":\"" + GraphTags.FERRY + "\",\"name\":\"Ferry\"}]");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AiSummaryDetailActivity.start(list, item, "mp_card");
        Activity details = Robolectric.buildActivity(AiSummaryDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        UiProcess.settle();

        CustomDetailTagView tags = details.findViewById(com.vivo.favorite.collect.R.id.ll_item_collect_label);
        RecyclerView row = tags.getTagRecyclerView();
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 200);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent tagPage = shadowOf(details).getNextStartedActivity();
        LabelDetailActivity page = Robolectric.buildActivity(LabelDetailActivity.class, tagPage).setup().get();

        List<String> texts = GraphTags.shownTexts(page.getWindow().getDecorView(), "Crossing the bay by ferry");
        assertTrue(texts.toString(), texts.contains("Harbour"));
        assertTrue(texts.toString(), texts.contains("Crossing the bay by ferry"));
    }
}
