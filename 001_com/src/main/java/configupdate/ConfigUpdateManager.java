package configupdate;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.catcher.config.CollectConfigManager;

/**
 * Keeps the stored version of the fill-form config in line with the config kept on the device:
 * the online config check (OnlineConfigManager) downloads "parse_fillform_config" only when the
 * server's version is newer than the stored one.
 */
public final class ConfigUpdateManager {
    private static final String TAG = "ConfigUpdateManager";
    private static final String FILL_FORM_CONFIG_FILE = "fill_form_config.json";

    private static volatile ConfigUpdateManager instance;

    private ConfigUpdateManager() {
    }

    public static ConfigUpdateManager getInstance() {
        if (instance == null) {
            synchronized (ConfigUpdateManager.class) {
                if (instance == null) {
                    instance = new ConfigUpdateManager();
                }
            }
        }
        return instance;
    }

    /** With no saved config file the stored version goes back to 0, so the next check fetches it. */
    public void init() {
        ThreadUtils.executePool(() -> {
            if (TextUtils.isEmpty(FileUtils.readFile(FILL_FORM_CONFIG_FILE))) {
                LogUtils.logInfo(TAG, "init: no saved fill form config, version reset");
                CollectConfigManager.Companion.getInstance().saveFillFormConfigVersion(0L);
            }
        });
    }

    /** Called on a worker thread once a config of this version has been applied. */
    public void setConfigVersion(long version) {
        LogUtils.logInfo(TAG, "setConfigVersion: " + version);
        CollectConfigManager.Companion.getInstance().saveFillFormConfigVersion(version);
    }
}
