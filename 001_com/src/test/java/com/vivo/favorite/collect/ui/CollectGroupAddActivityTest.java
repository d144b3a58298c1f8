package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A saved-items group opens as its own page, titled with the group's name. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectGroupAddActivityTest {

    @Test
    public void pageIsTitledWithTheGroup() {
        UiProcess.start();
        AIClassificationBean group = new AIClassificationBean();
        group.setName("Recipes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectGroupAddActivity.class)
                .putExtra("PARAM_COLLECT_GROUP_PAGE_TYPE", 1)
                .putExtra("PARAM_COLLECT_GROUP_BEAN", group)
                .putExtra("PARAM_COLLECT_PAGE_SOURCE", "test");
        FragmentActivity activity = Robolectric.buildActivity(CollectGroupAddActivity.class, intent).setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Recipes", String.valueOf(toolbar.getTitle()));
    }
}
