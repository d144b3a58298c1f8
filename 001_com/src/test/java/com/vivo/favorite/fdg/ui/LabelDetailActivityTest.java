package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.fdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A label page without contents shows the label's name as its title and the empty view. */
@RunWith(RobolectricTestRunner.class)
public class LabelDetailActivityTest {

    @Test
    public void emptyLabelShowsNameAndBlankView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class);
        intent.putExtra("labelName", "Trips");
        LabelDetailActivity activity = Robolectric.buildActivity(LabelDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        VToolbar toolbar = activity.findViewById(R.id.title_view);
        assertEquals("Trips", String.valueOf(toolbar.getTitle()));
        assertTrue(activity.findViewById(R.id.empty_blank_view).getVisibility() == View.VISIBLE);
    }
}
