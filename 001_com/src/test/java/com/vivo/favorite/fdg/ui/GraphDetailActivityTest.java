package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The content detail of the label graph needs a label: without one the page closes. */
@RunWith(RobolectricTestRunner.class)
public class GraphDetailActivityTest {

    @Test
    public void closesWithoutALabel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraphDetailActivity.class);
        intent.putIntegerArrayListExtra("info_list", new ArrayList<>());
        intent.putExtra("position", 0);
        intent.putExtra("label_id", "");
        GraphDetailActivity activity = Robolectric.buildActivity(GraphDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }
}
