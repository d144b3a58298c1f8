package com.torviria.widget.searchhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The history as a list (no isShowTag): a title row over one row per search. */
@RunWith(RobolectricTestRunner.class)
public class VSearchHistoryViewTest {

    @Test
    public void oneSearchSetAsAListStaysShown() {
        // The device's part: an OS release with the toolkit's own history style.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VSearchHistoryView history = new VSearchHistoryView(activity);
        activity.setContentView(history);
        boolean[] allDeleted = new boolean[1];
        history.setListener(() -> allDeleted[0] = true);

        history.setTags(new ArrayList<>(Collections.singletonList("Kayak")));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertFalse(allDeleted[0]);
        assertEquals(View.VISIBLE, history.getVisibility());
    }
}
