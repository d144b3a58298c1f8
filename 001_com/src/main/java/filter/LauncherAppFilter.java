/*
 * Refuses candidates that belong to the app currently resolving the home intent, so the launcher
 * itself never passes.
 */
package filter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * 桌面应用过滤
 */
class LauncherAppFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    LauncherAppFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    public boolean accept(String pkgName, String clazzName, String title, int taskId) {
        return !isLauncherApp(pkgName);
    }

    /**
     * Builds a MAIN intent with the HOME and DEFAULT categories, asks PackageManager which
     * activity resolves it, and compares that activity's package with pkgName; looking it up on
     * every call picks up any change of default home app.
     */
    private boolean isLauncherApp(String pkgName) {
        final Intent localIntent = new Intent(Intent.ACTION_MAIN);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = manager.context.getPackageManager();
        ResolveInfo localResolveInfo =  pm.resolveActivity(localIntent, 0);
        boolean isLauncher = false;
        // With no resolved activity, a null package or a null activityInfo the result stays false,
        // so the filter accepts.
        if ((pkgName != null) && (localResolveInfo != null)) {
            ActivityInfo activityInfo = localResolveInfo.activityInfo;
            if (activityInfo != null) {
                isLauncher = pkgName.equals(activityInfo.packageName);
            }
        }
        return isLauncher;
    }
}
