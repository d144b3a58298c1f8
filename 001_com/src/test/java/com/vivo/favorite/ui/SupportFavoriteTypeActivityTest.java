package com.vivo.favorite.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Opened by a system-signed app, the screen shows the kinds of content a two-finger press saves; any other caller is turned away. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class SupportFavoriteTypeActivityTest {

    private static final Signature PLATFORM = new Signature("0102030405");

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{PLATFORM};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static FragmentActivity open(String caller) {
        ActivityController<SupportFavoriteTypeActivity> controller = Robolectric.buildActivity(SupportFavoriteTypeActivity.class);
        ReflectionHelpers.setField(android.app.Activity.class, controller.get(), "mReferrer", caller);
        FragmentActivity activity = controller.setup().get();
        UiProcess.settle();
        return activity;
    }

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
    public void showsTheTypesToASystemCaller() {
        UiProcess.start();
        runningProcesses();
        install("android", ApplicationInfo.FLAG_SYSTEM);
        install("com.android.settings", ApplicationInfo.FLAG_SYSTEM);

        FragmentActivity activity = open("com.android.settings");
        assertFalse(activity.isFinishing());
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.support_settings);
        assertNotNull(page.findPreference("chk_double_finger_article"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.support_settings)).getChildCount() > 0);

        assertTrue(open("com.example.other").isFinishing());
    }
}
