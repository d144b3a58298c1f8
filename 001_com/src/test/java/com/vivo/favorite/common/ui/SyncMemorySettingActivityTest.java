package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.SettingsUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.AppContext;

/** The sync-memory settings (opened from the main settings) show whether sync is on; without privacy consent it is forced off. */
@RunWith(RobolectricTestRunner.class)
public class SyncMemorySettingActivityTest {

    private static PreferenceFragmentCompat open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncMemorySettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("from", "setting");
        FragmentActivity activity = Robolectric.buildActivity(SyncMemorySettingActivity.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.sync_memory_title), String.valueOf(toolbar.getTitle()));
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
    }

    @Test
    public void showsSyncOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        Settings.System.putInt(context.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        SettingsUtils2.setSyncMemoryOpen(context, 1);

        CheckBoxPreference syncSwitch = open().findPreference("sync_memory_switch");
        assertTrue(syncSwitch.isChecked());
    }

    @Test
    public void withoutConsentSyncIsTurnedOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        SettingsUtils2.setSyncMemoryOpen(context, 1);

        CheckBoxPreference syncSwitch = open().findPreference("sync_memory_switch");
        assertFalse(syncSwitch.isChecked());
        assertFalse(SettingsUtils2.isSyncMemoryOpen(context));
    }
}
