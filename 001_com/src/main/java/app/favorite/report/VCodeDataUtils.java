/*
 * Sends analytics events through the Tracker SDK and initializes it lazily, only when the favorite
 * authorization preference is granted. A static initialized flag is shared by every path: each
 * event runnable and initHttpDns call initTracker while the flag is false, and carry on only once
 * it is true. Events are dropped on overseas builds before anything is posted. Otherwise a
 * runnable on the HeavyWorker thread builds a SingleEvent or TraceEvent tagged with the module id
 * string resource. initHttpDns installs a collector that forwards HttpDns monitor data as single
 * events.
 */
package app.favorite.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.favorite.sdk.R;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.HttpDnsService;
import com.vivo.identifier.IdentifierManager;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.VaidCallback;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.util.HashMap;
import java.util.Map;

import app.util.FavoriteSwitchPrefsUtil;
import app.util.LogUtils;
import app.util.PlatformUtils;
import app.util.ResourceHelper;
import request.HeavyWorker;

public class VCodeDataUtils {

    /**
     * Set true only after TrackerConfig.init returns without throwing, reset to false when
     * authorization is missing, and forced either way through setInitialized.
     */
    private static boolean initialized = false;

    public static void initTracker() {
        // Without authorization the flag is cleared, so every later event retries initTracker and
        // is dropped until authorization is granted; an exception from init leaves the flag
        // unchanged and is only logged.
        if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            try {
                TrackerConfig.init(SdkApplication.getInstance().getApplication(), false,
                        new VaidCallback() {
                    @NonNull
                    @Override
                    public String getVaid() {
                        // The identifier is looked up each time the SDK asks for it and is not
                        // cached here.
                        return IdentifierManager.getVAID(SdkApplication.getInstance().getApplication());
                    }
                });
                VCodeDataUtils.initialized = true;
                LogUtils.verbose("VCodeDataUtils", "vcode is init");
            } catch (Exception e) {
                LogUtils.debug("VCodeDataUtils", "vcode init fail");
            }
        } else {
            LogUtils.debug("VCodeDataUtils", "favorite not authorize");
            VCodeDataUtils.initialized = false;
        }
    }

    public static void onSingleEvent(final String eventId, final Map<String, String> eventParams) {
        if (PlatformUtils.isOverseas()) {
            LogUtils.debug("VCodeDataUtils", "onSingleEventParam: is not ProductOverseas eventId=" + eventId);
            return;
        }
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                // Initialization runs on the worker thread, so the first event after authorization
                // bears its cost there; if it still fails, the event is dropped with no further
                // log.
                if (!VCodeDataUtils.initialized) {
                    VCodeDataUtils.initTracker();
                }
                if (VCodeDataUtils.initialized) {
                    String moduleId = ResourceHelper.getString(R.string.module_id);
                    // The timestamp is taken when the runnable runs, not when onSingleEvent was
                    // called, so time spent in the worker queue shifts it.
                    SingleEvent event = new SingleEvent(moduleId, eventId, System.currentTimeMillis(), 1000L, eventParams);
                    Tracker.onSingleEvent(event);
                    logEventParams(eventId, eventParams);
                }
            }
        });
    }

    public static void onTraceEvent(final String eventId, final Map<String, String> eventParams) {
        if (PlatformUtils.isOverseas()) {
            LogUtils.debug("VCodeDataUtils", "onTraceEventParam: is not ProductOverseas eventId=" + eventId);
            return;
        }

        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                if (!VCodeDataUtils.initialized) {
                    VCodeDataUtils.initTracker();
                }
                if (VCodeDataUtils.initialized) {
                    String moduleId = ResourceHelper.getString(R.string.module_id);
                    // Trace events carry no timestamp here, only the module id, event id and
                    // params.
                    TraceEvent event = new TraceEvent(moduleId, eventId, eventParams);
                    Tracker.onTraceEvent(event);
                    logEventParams(eventId, eventParams);
                }
            }
        });
    }

    /**
     * Produces text such as eventId#x-------way#cut, src#pkg, with a trailing comma; the keys come
     * in the map's iteration order, which HashMap leaves unspecified.
     */
    private static void logEventParams(String eventId, Map<String, String> eventParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("eventId").append("#").append(eventId).append("-------");
        for (String key : eventParams.keySet()) {
            sb.append(key).append("#").append(eventParams.get(key)).append(", ");
        }
        LogUtils.debug("VCodeDataUtils", sb.toString());
    }

    /**
     * Marks the tracker ready or not without running initTracker; setting true makes later events
     * skip both the authorization check and TrackerConfig.init.
     */
    public static void setInitialized(boolean initialized) {
        VCodeDataUtils.initialized = initialized;
    }

    /**
     * Runs initTracker on the caller's thread, unlike the event methods, and installs the
     * collector only if that succeeds.
     */
    public static void initHttpDns() {
        if (!initialized) {
            VCodeDataUtils.initTracker();
        }

        if (initialized) {
            HttpDnsService.setCollector(new BaseCollector() {

                @Override
                public void init(Context context) {
                    String appId = "YOUR_MODULE_ID";
                    String buildId = String.valueOf(1740);
                    String vvc = "1.7.4.0";
                    String technology = "null";
                    int netType = 1;
                    TrackerConfig.initByComponent(SdkApplication.getInstance().getApplication(), false, new ModuleInfo(appId, buildId, vvc, technology, netType));
                }

                @Override
                public void onEvent(String eventData) {
                    // Each monitor payload is wrapped under a single monitor key and sent right
                    // away on the calling thread, without the overseas or initialized checks that
                    // onSingleEvent applies.
                    LogUtils.info("VCodeDataUtils", "monitor event data:" + eventData);
                    HashMap<String, String> monitor = new HashMap<>();
                    monitor.put("monitor", eventData);
                    SingleEvent singleEvent = new SingleEvent("YOUR_MODULE_ID", "YOUR_MODULE_ID|10001", System.currentTimeMillis(), 0L, monitor);
                    Tracker.onSingleEvent(singleEvent);
                    VCodeDataUtils.logEventParams("YOUR_MODULE_ID|10001", monitor);
                }
            });
        }
    }
}
