package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.fragment.TempFillFormFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The temporary fill page, started as the card dialog starts it, shows the person picker with its
 * title and keeps the confirm button off until a person's card is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class TempFillFormActivityTest {

    @Test
    public void showsThePickerWithConfirmOff() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TempFillFormActivity.start(from, "person-1", new ArrayList<>(), 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("person-1", intent.getStringExtra("person_id"));

        TempFillFormActivity activity = Robolectric.buildActivity(TempFillFormActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(page);
        assertEquals(TempFillFormFragment.class, page.getClass());
        assertEquals("person-1", page.getArguments().getString("person_id"));
        View confirm = page.getView().findViewById(R.id.bottom_confirm_btn);
        assertFalse(confirm.isEnabled());
    }
}
