package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.model.PackageEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.galteria.PrefsBridge;

/** The sync list splits the installed apps into those that sync and those that don't, and lists every supported app. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class SyncAppSettingActivityTest {

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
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
    public void splitsTheAppsBySyncState() throws Exception {
        UiProcess.start();
        runningProcesses();
        install("com.example.reader");
        install("com.example.notes");
        DataAccessManager.getInstance();
        UiProcess.settle();
        // The first start's seeding (the shipped white list's apps) is done before the test's own list replaces it.
        for (int i = 0; i < 20 && !PrefsBridge.getInstance().getBoolean2("sync_application", false); i++) {
            UiProcess.settle();
        }
        Executors.newSingleThreadExecutor().submit(() -> {
            DataAccessManager.getInstance().getDataAccessImpl().clearPackages();
            return DataAccessManager.getInstance().getDataAccessImpl().savePackages(Arrays.asList(
                    new PackageEntity(1L, "com.example.reader", "Reader", 1),
                    new PackageEntity(2L, "com.example.notes", "Notes", 0),
                    new PackageEntity(3L, "com.example.absent", "Absent", 1)));
        }).get(30, TimeUnit.SECONDS);

        Activity activity = Robolectric.buildActivity(SyncAppSettingActivity.class).setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.sync_app_list), String.valueOf(toolbar.getTitle()));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rv_sync_app_up)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rv_sync_app_down)).getChildCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.rv_sync_app_list)).getChildCount());
    }
}
