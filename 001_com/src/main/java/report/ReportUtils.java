package report;

import java.util.HashMap;
import java.util.Map;

import app.favorite.report.VCodeDataUtils;

/**
 * Usage reports of the label graph, the memory recycle list and the sync settings. The event ids
 * of the form "059|47|1|7" are trace events and go to the app's data tracker (VCodeDataUtils)
 * with their parameters; a null map is sent as an empty one. The settings events go out under
 * "setting|action", as the app's other reporters send them.
 */
public final class ReportUtils {

    /** The page of the settings events, as the app's other reporters name it. */
    private static final String PAGE_SETTING = "setting";

    private ReportUtils() {
    }

    private static Map<String, String> orEmpty(Map<String, String> params) {
        return params == null ? new HashMap<>() : params;
    }

    /** An exposure of a page or a list. */
    public static void reportExposure(String eventId, Map<String, String> params) {
        VCodeDataUtils.onTraceEvent(eventId, orEmpty(params));
    }

    /** Any other event with its parameters. */
    public static void reportEvent(String eventId, Map<String, String> params) {
        VCodeDataUtils.onTraceEvent(eventId, orEmpty(params));
    }

    /**
     * A switch of a settings page was flipped: the switch key, its new state ("0" on, "1" off),
     * the page, where the page was opened from and the page type.
     */
    public static void reportSwitchClick(String key, String status, String pageName, String from, String stitchType) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("warn_status", status);
        params.put("pkg_name", pageName);
        params.put("from", from);
        params.put("stitch_type", stitchType);
        VCodeDataUtils.onSingleEvent(PAGE_SETTING + "|switch", params);
    }

    /** A settings page was shown: the page, where it was opened from and the page type. */
    public static void reportPageExposure(String pageName, String from, String stitchType) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg_name", pageName);
        params.put("from", from);
        params.put("stitch_type", stitchType);
        VCodeDataUtils.onSingleEvent(PAGE_SETTING + "|exposure", params);
    }

    /**
     * The contents per label of the graph changed since the last sync: "name^delta###" for each
     * changed label.
     */
    public static void reportNodeCountChange(String change) {
        Map<String, String> params = new HashMap<>();
        params.put("label_change", change);
        VCodeDataUtils.onSingleEvent("atlas|node_count_change", params);
    }
}
