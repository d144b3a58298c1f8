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

/** The autofill settings show the input-method switch in their list. */
@RunWith(RobolectricTestRunner.class)
public class SettingAutoFillActivityTest {

    @Test
    public void showsTheAutofillSettings() {
        FragmentActivity activity = Robolectric.buildActivity(SettingAutoFillActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_settings_autofill);
        assertNotNull(page.findPreference("launch_show_input_method_switch"));
        assertTrue(((ViewGroup) page.getListView()).getChildCount() > 0);
    }
}
