package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.evtetra.EvteTraActivity;

import app.util.FavoriteSwitchPrefsUtil;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The app's settings, opened from the system settings: its rows open the screens they name. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static final Signature PLATFORM = new Signature("0102030405");

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{PLATFORM};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The system's part: the app's processes are running while its screen is open. */
    private static void runningProcesses() {
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String name : new String[]{UiProcess.MAIN, UiProcess.UI}) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{UiProcess.MAIN};
            running.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    @Test
    public void opensTheSyncListFromItsRow() {
        UiProcess.start();
        runningProcesses();
        install("android");
        install("com.android.settings");
        // The installed app carries its version name, which the settings page shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(UiProcess.MAIN).versionName = "1.0";

        // The user has agreed and turned favourites on.
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        FavoriteSwitchPrefsUtil.enableFavorite();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", "com.android.settings");
        FragmentActivity activity = controller.setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.jovi_favourite), String.valueOf(toolbar.getTitle()));
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
        Preference sync = page.findPreference("sync_app_manager");
        assertNotNull(sync);
        sync.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncAppSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The assistant installed declares no meta-data: the settings open without the in-page switch, and their rows work. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void opensBesideAnAssistantWithoutMetaData() {
        UiProcess.start();
        runningProcesses();
        install("android");
        install("com.android.settings");
        install("com.vivo.assistant");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(UiProcess.MAIN).versionName = "1.0";
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        FavoriteSwitchPrefsUtil.enableFavorite();

        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", "com.android.settings");
        FragmentActivity activity = controller.setup().get();
        UiProcess.settle();

        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
        assertNull(page.findPreference("chk_favorite_switch"));
        Finger.tap(FavoriteMainActivityTest.textView(page.getListView(), activity.getString(R.string.setting_nail_history)));
        assertEquals(EvteTraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
