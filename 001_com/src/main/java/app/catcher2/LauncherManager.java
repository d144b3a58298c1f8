package app.catcher2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.util.LogUtils;

/**
 * Restarts the home screen app after the content catcher was installed, so the launcher picks up
 * the new component: its process is killed and the system starts it again.
 */
public class LauncherManager {
    private static final String TAG = "LauncherManager";
    private static volatile LauncherManager instance;

    private final Context context;

    private LauncherManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LauncherManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LauncherManager.class) {
                if (instance == null) {
                    instance = new LauncherManager(context);
                }
            }
        }
        return instance;
    }

    /** The package of the default home screen app, or null when none is set. */
    public String getLauncherPackage() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        // "android" is the chooser shown when no default home app is set.
        String packageName = info.activityInfo.packageName;
        return "android".equals(packageName) ? null : packageName;
    }

    public void killLauncher() {
        String launcher = getLauncherPackage();
        if (launcher == null) {
            LogUtils.debug(TAG, "killLauncher: no default launcher");
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            am.killBackgroundProcesses(launcher);
            LogUtils.verbose(TAG, "killLauncher: " + launcher);
        } catch (SecurityException e) {
            LogUtils.error(TAG, "killLauncher: not allowed to kill " + launcher, e);
        }
    }
}
