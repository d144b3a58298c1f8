package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.favorite.common.R;
import com.vivo.favorite.common.copilot.FavoriteSwitchEvent;
import com.vivo.favorite.common.ui.fragment.MainSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main settings list its sections, and turning the app's switch off takes them away. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static MainSettingsFragment open(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return (MainSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
    }

    @Test
    public void switchOffRemovesTheSections() {
        FragmentActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainSettingsFragment page = open(activity);
        assertNotNull(page.findPreference("favourite_setting_use_intro_card_main"));
        assertNotNull(page.findPreference("about_check_version"));

        page.onFavoriteSwitchEvent(new FavoriteSwitchEvent("test", 0));
        ShadowLooper.idleMainLooper();

        assertNull(((PreferenceFragmentCompat) page).findPreference("favourite_setting_use_intro_card_main"));
    }
}
