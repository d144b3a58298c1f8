package stats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.favorite.report.VCodeDataUtils;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;

/**
 * Usage reports of the saved-item pages. Every report is a trace event whose id is the page and
 * action it comes from, with the details as parameters; delivery is left to the data tracker.
 */
public class StatsReporter {

    private StatsReporter() {
    }

    private static void trace(String page, String event, Map<String, String> params) {
        params.put("page", page == null ? "" : page);
        params.put("event", event == null ? "" : event);
        VCodeDataUtils.onTraceEvent(page + "|" + event, params);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static void reportClick(String page, String event) {
        trace(page, event, new HashMap<>());
    }

    public static void reportClickWithValue(String page, String event, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("value", orEmpty(value));
        trace(page, event, params);
    }

    public static void reportDialogShow(String type, String position, String dialogName, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("type", orEmpty(type));
        params.put("position", orEmpty(position));
        params.put("dialog", orEmpty(dialogName));
        params.put("source", orEmpty(source));
        trace("dialog", "show", params);
    }

    public static void reportDialogClick(String type, String position, String dialogName, String source, String button) {
        Map<String, String> params = new HashMap<>();
        params.put("type", orEmpty(type));
        params.put("position", orEmpty(position));
        params.put("dialog", orEmpty(dialogName));
        params.put("source", orEmpty(source));
        params.put("button", orEmpty(button));
        trace("dialog", "click", params);
    }

    public static void reportFavoriteMove(String source, String packageLabel, String classification) {
        Map<String, String> params = new HashMap<>();
        params.put("source", orEmpty(source));
        params.put("app", orEmpty(packageLabel));
        params.put("type", orEmpty(classification));
        trace("mp_category", "move", params);
    }

    public static void reportGroupMove(String groupName, String source, String packageLabel, String classification) {
        Map<String, String> params = new HashMap<>();
        params.put("category", orEmpty(groupName));
        params.put("source", orEmpty(source));
        params.put("app", orEmpty(packageLabel));
        params.put("type", orEmpty(classification));
        trace("mp_category", "move_group", params);
    }

    /** One delete event for each saved item removed, with its type and source app. */
    public static void reportDelete(List<CollectInfoBean> deleted) {
        if (deleted == null) {
            return;
        }
        for (CollectInfoBean bean : deleted) {
            if (bean == null) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            params.put("app", orEmpty(bean.getPackageLabel()));
            params.put("type", String.valueOf(bean.getClassification()));
            trace("mp_list", "delete", params);
        }
    }
}
