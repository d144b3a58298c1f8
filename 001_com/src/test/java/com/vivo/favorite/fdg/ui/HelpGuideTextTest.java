package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.vivo.favorite.fdg.R;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        String content = activity.getString(R.string.fdg_guide_manual_label_content);
        List<String> texts = GraphTags.shownTexts(activity.getWindow().getDecorView(), content);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.fdg_guide_title)));
        assertTrue(texts.toString(), texts.contains(content));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_action).getVisibility());
    }
}
