package filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whether a page may be caught for saving: never on the home screen, the lock screen, a dark screen, in game or multi-window mode. */
@RunWith(RobolectricTestRunner.class)
public class CatcherFilterManagerTest {

    private static final String READER = "com.example.reader";

    private static boolean allowed(String packageName) {
        return new CatcherFilterManager(RuntimeEnvironment.getApplication()).check(packageName, packageName + ".Page", "", 0);
    }

    @Test
    public void ordinaryPageIsAllowed() {
        assertTrue(allowed(READER));
        assertFalse("no package", allowed(null));
    }

    @Test
    public void homeScreenIsRefused() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.home";
        info.activityInfo.name = "com.example.home.Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(home, info);
        assertFalse(allowed("com.example.home"));
        assertTrue(allowed(READER));
    }

    @Test
    public void lockedOrDarkScreenIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        assertFalse(allowed(READER));
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertFalse(allowed(READER));
    }

    @Test
    public void gameAndMultiWindowModesAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), "is_game_mode", "1");
        assertFalse(allowed(READER));
        Settings.System.putString(app.getContentResolver(), "is_game_mode", "0");
        Settings.System.putString(app.getContentResolver(), "in_multi_window", "1");
        assertFalse(allowed(READER));
        Settings.System.putString(app.getContentResolver(), "in_multi_window", "0");
        assertTrue(allowed(READER));
    }
}
