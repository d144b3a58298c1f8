package com.vivo.favorite.common.manager;

import android.content.Context;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;

/**
 * Version checks through the upgrade SDK: a silent query whose answer the settings show as a
 * badge, and a check the user asked for, which goes on to the SDK's download flow when a newer
 * version exists.
 */
public class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    /** Configure flags of a check the user started (the SDK shows its own dialogs). */
    private static final int FLAGS_MANUAL = 67108864;

    private UpgradeManager() {
    }

    private static UpgrageModleHelper helper(Context context) {
        UpgrageModleHelper helper = UpgrageModleHelper.getInstance();
        if (helper.getIdentifier() == null) {
            helper.initialize(context, null);
        }
        return helper;
    }

    /** Asks whether a newer version exists; the listener hears the answer on the main thread. */
    public static void queryUpgrade(Context context, OnUpgradeQueryListener listener) {
        LogUtils.logInfo(TAG, "queryUpgrade");
        helper(context).doQueryProgress(null, listener, null);
    }

    /**
     * A check the user started; mode is where it came from (2 = the settings page), and the SDK
     * takes over the download when the answer says an update is needed.
     */
    public static void checkUpgrade(Context context, int mode) {
        LogUtils.logInfo(TAG, "checkUpgrade mode=" + mode);
        final UpgrageModleHelper helper = helper(context);
        helper.doQueryProgress(UpgradeConfigure.getConfigure(FLAGS_MANUAL),
                appUpdateInfo -> helper.doDownloadProgress(appUpdateInfo), null);
    }
}
