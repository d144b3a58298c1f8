package tipscore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vivo.tipshelper.data.NetEnv;
import com.vivo.tipshelper.util.common.SLog;

/**
 * Opens the help guide (TipsJumperActivity) for a guide id, installs the tips app through the app
 * store, remembers which guide version the user completed, and keeps the server environment the
 * guide pages load from.
 */
public final class TipsRouter {
    private static final String TAG = "TipsRouter";
    private static final String PREFS = "tips_helper";
    private static volatile NetEnv env = NetEnv.ENV_USER;

    private TipsRouter() {
    }

    public static NetEnv getEnv() {
        return env;
    }

    public static void setRunEnv(NetEnv netEnv) {
        if (netEnv != null) env = netEnv;
    }

    /** The guide version the user completed for this guide id, -1 when none. */
    public static int getAppJumpCompletedVer(Context context, int jumpId) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getInt("completed_" + jumpId, -1);
    }

    static void setAppJumpCompletedVer(Context context, int jumpId, int version) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("completed_" + jumpId, version).apply();
    }

    /** Opens the tips app's page in the app store. */
    public static void installTips(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vivo.Tips"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SLog.e(TAG, e);
        }
    }

    public static void jumpToTips(Context context, int jumpId, boolean needFilter) {
        jumpToTips(context, jumpId, needFilter, false);
    }

    /** newTask starts the guide in a task of its own. */
    public static void jumpToTips(Context context, int jumpId, boolean needFilter, boolean newTask) {
        jumpToTips(context, jumpId, needFilter, newTask, false);
    }

    /** clearTop brings an open guide to the front instead of stacking another one. */
    public static void jumpToTips(Context context, int jumpId, boolean needFilter, boolean newTask, boolean clearTop) {
        start(context, jumpId, needFilter, newTask, clearTop, false);
    }

    public static void jumpToTipsSupportGather(Context context, int jumpId, boolean needFilter) {
        jumpToTipsSupportGather(context, jumpId, needFilter, false);
    }

    public static void jumpToTipsSupportGather(Context context, int jumpId, boolean needFilter, boolean newTask) {
        jumpToTipsSupportGather(context, jumpId, needFilter, newTask, false);
    }

    /** As jumpToTips, for guides that also offer the tips collection. */
    public static void jumpToTipsSupportGather(Context context, int jumpId, boolean needFilter, boolean newTask, boolean clearTop) {
        start(context, jumpId, needFilter, newTask, clearTop, true);
    }

    private static void start(Context context, int jumpId, boolean needFilter, boolean newTask, boolean clearTop, boolean gather) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.vivo.tipshelper.ui.TipsJumperActivity");
        intent.putExtra("jumpId", jumpId);
        intent.putExtra("needFilter", needFilter);
        intent.putExtra("supportGather", gather);
        if (newTask || !(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SLog.e(TAG, e);
        }
    }

    public static void reportContainerClickData(Context context, int containerId, int position) {
        SLog.i(TAG, "container click: " + containerId + " at " + position);
    }

    public static void reportContainerExposureData(Context context, int containerId) {
        SLog.i(TAG, "container exposure: " + containerId);
    }

    /** The label of an installed app, or the package name when it cannot be read. */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(ai));
        } catch (Exception e) {
            return packageName;
        }
    }
}
