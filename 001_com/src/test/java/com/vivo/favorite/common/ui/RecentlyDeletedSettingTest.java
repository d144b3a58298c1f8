package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.vivo.favorite.R;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.MemoryRecycleActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings row "Recently deleted" opens the memory recycle bin. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class RecentlyDeletedSettingTest {

    @Test
    public void opensTheRecycleBin() {
        UiProcess.start();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        UiProcess.settle();

        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
        page.findPreference("favorite_recently_deleted").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemoryRecycleActivity.class.getName(), next.getComponent().getClassName());
    }
}
