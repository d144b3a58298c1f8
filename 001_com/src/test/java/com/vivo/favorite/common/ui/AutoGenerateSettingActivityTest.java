package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.favorite.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The auto-generated content settings show the switch that lets the app save content by itself. */
@RunWith(RobolectricTestRunner.class)
public class AutoGenerateSettingActivityTest {

    @Test
    public void showsTheMemorySwitch() {
        FragmentActivity activity = Robolectric.buildActivity(AutoGenerateSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
        assertNotNull(page.findPreference("auto_generate_memory_switch"));
        assertTrue(((ViewGroup) page.getListView()).getChildCount() > 0);
    }
}
