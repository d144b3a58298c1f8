package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speak settings screen shows its title and the speak preference page in its container. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class SpeakerSettingsActivityTest {

    /** The system's part: the app's processes are running while its screen is open. */
    private static void runningProcesses() {
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> running = new java.util.ArrayList<>();
        for (String name : new String[]{UiProcess.MAIN, UiProcess.UI}) {
            android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{UiProcess.MAIN};
            running.add(info);
        }
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    @Test
    public void showsTheSpeakSettings() {
        UiProcess.start();
        runningProcesses();
        FragmentActivity activity = Robolectric.buildActivity(SpeakerSettingsActivity.class).setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.speak_favorite), String.valueOf(toolbar.getTitle()));
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.speak_settings);
        assertNotNull(page.findPreference("preference_speak"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.speak_settings)).getChildCount() > 0);
    }
}
