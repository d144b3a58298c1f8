package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Opened from the system settings, the long-press page shows its rows; the supported-apps row opens the touch app's list. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class LongPressSettingActivityTest {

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
    public void opensTheSupportedApps() {
        UiProcess.start();
        runningProcesses();
        install("android");
        install("com.android.settings");
        install("com.vivo.vtouch");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongPressSettingActivity.class).putExtra("setting", "setting");
        ActivityController<LongPressSettingActivity> controller = Robolectric.buildActivity(LongPressSettingActivity.class, intent);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", "com.android.settings");
        Activity activity = controller.setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.long_press_setting), String.valueOf(toolbar.getTitle()));
        VListContent supportApps = activity.findViewById(R.id.ll_support_app);
        assertEquals(activity.getString(R.string.support_app_list), supportApps.getTitleView().getText().toString());
        supportApps.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.vivo.vtouch.common.ui.settings.SupportAppsActivity", next.getAction());
        assertTrue(!activity.isFinishing());
    }
}
