package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.fdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The label graph page opened by AtlasActivity.start: on a device with no graph yet it shows its guide. */
@RunWith(RobolectricTestRunner.class)
public class AtlasActivityTest {

    @Test
    public void showsTheGraphPageWithItsFirstGuide() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AtlasActivity.start(caller, "shortcut");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        AtlasActivity activity = Robolectric.buildActivity(AtlasActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
        assertTrue(page instanceof AtlasFragment);
        assertEquals("shortcut", page.requireArguments().getString("from"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.first_enter_layout).getVisibility());
    }
}
