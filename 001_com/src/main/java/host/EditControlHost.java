package host;

import com.google.gson.JsonObject;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.SystemPropertiesUtils;

import app.AppContext;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Where the collect module talks to its servers and on which thread its pipelines run. The server
 * addresses are settings (system properties), read on each call; unset they point at this machine.
 */
public final class EditControlHost {
    private static final String PROP_COLLECT_BASE_URL = "debug.favorite.collect.base_url";
    private static final String PROP_CONFIG_BASE_URL = "debug.favorite.collect.config_url";
    private static final String LOCAL_BASE_URL = "http://localhost/";

    private EditControlHost() {
    }

    /** The scheduler the collect and parse pipelines subscribe on. */
    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    /** Base of the collection service ("collection/add", "collection/cancel"); ends with "/". */
    public static String getCollectBaseUrl() {
        return withSlash(SystemPropertiesUtils.get(PROP_COLLECT_BASE_URL, LOCAL_BASE_URL));
    }

    /** Base of the online config service ("api/favorite/configFile"); ends with "/". */
    public static String getConfigBaseUrl() {
        return withSlash(SystemPropertiesUtils.get(PROP_CONFIG_BASE_URL, LOCAL_BASE_URL));
    }

    /** Whether the config server address was set by the setting, not left at the default. */
    public static boolean isPreNet() {
        String url = SystemPropertiesUtils.get(PROP_CONFIG_BASE_URL, "");
        return url != null && !url.isEmpty();
    }

    /** Body of the config file request: which app, at which version, asks for its configs. */
    public static JsonObject getConfigRequestBody() {
        JsonObject body = new JsonObject();
        String packageName = AppContext.getContext().getPackageName();
        body.addProperty("packageName", packageName);
        body.addProperty("versionCode", PackageUtils.getAppVersionCode(packageName));
        return body;
    }

    private static String withSlash(String url) {
        if (url == null || url.isEmpty()) {
            return LOCAL_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
