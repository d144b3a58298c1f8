package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The entries other apps open (the old main screen and favorite:// deep links) forward only callers the platform key signed. */
@RunWith(RobolectricTestRunner.class)
public class SystemCallerEntriesTest {

    private static final String SYSTEM_APP = "com.example.launcher";
    private static final String OTHER_APP = "com.example.other";

    private static void install(String packageName, String signature, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature(signature)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the screen as the system does for a caller: the caller is the screen's referrer. */
    private static Intent open(Class<? extends Activity> screen, Intent intent, String caller) {
        install("android", "0a0b0c0d", ApplicationInfo.FLAG_SYSTEM);
        install(SYSTEM_APP, "0a0b0c0d", ApplicationInfo.FLAG_SYSTEM);
        install(OTHER_APP, "01020304", 0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", caller);
        controller.setup();
        assertTrue("never stays open", controller.get().isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void oldMainScreenForwardsTrustedCallers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavouriteMainActivity.class);
        assertNull(open(FavouriteMainActivity.class, intent, OTHER_APP));
        assertEquals(FavoriteMainActivity.class.getName(),
                open(FavouriteMainActivity.class, intent, SYSTEM_APP).getComponent().getClassName());
    }

    @Test
    public void deepLinksOpenTheirScreen() {
        Intent main = new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://favorite.example/favorites"))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkRouterActivity.class).putExtra("source", "search");
        assertNull(open(DeeplinkRouterActivity.class, main, OTHER_APP));
        Intent started = open(DeeplinkRouterActivity.class, main, SYSTEM_APP);
        assertEquals(FavoriteMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("search", started.getStringExtra("source"));

        Intent settings = new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://favorite.example/settings"))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkRouterActivity.class)
                .putExtra(":settings:fragment_args_key", "sync");
        started = open(DeeplinkRouterActivity.class, settings, SYSTEM_APP);
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sync", started.getStringExtra(":settings:fragment_args_key"));

        Intent otherHost = new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://elsewhere/favorites"))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkRouterActivity.class);
        assertNull(open(DeeplinkRouterActivity.class, otherHost, SYSTEM_APP));
    }
}
