package report;

import android.os.SystemClock;

import app.favorite.report.VCodeDataUtils;

import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage reports of a group's page of collects: clicks on the page and on its cards, moves, and how
 * long opening a card takes. Every report is a trace event whose id is the page and the event, with
 * the details as parameters.
 */
public class StatsReporter {

    /** When the last card click started; 0 when no click is being timed. */
    private static long itemClickStart;
    private static String itemClickClassification = "";

    private StatsReporter() {
    }

    private static void trace(String page, String event, Map<String, String> params) {
        Map<String, String> data = params == null ? new HashMap<>() : new HashMap<>(params);
        data.put("page", orEmpty(page));
        data.put("event", orEmpty(event));
        VCodeDataUtils.onTraceEvent(page + "|" + event, data);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The group a page shows, as "id|name" (empty parts for a missing group). */
    public static String getGroupParams(AIClassificationBean group) {
        if (group == null) {
            return "|";
        }
        return orEmpty(group.getDbId()) + "|" + orEmpty(group.getName());
    }

    public static void reportMoveCollects(String source, String groupParams, String count) {
        Map<String, String> params = new HashMap<>();
        params.put("source", orEmpty(source));
        params.put("group", orEmpty(groupParams));
        params.put("num", orEmpty(count));
        trace("mp", "move_collects", params);
    }

    public static void reportCategoryDetailClick(String page, String event, String groupParams) {
        Map<String, String> params = new HashMap<>();
        params.put("group", orEmpty(groupParams));
        trace(page, event, params);
    }

    public static void reportAddCollectClick(String page, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source", orEmpty(source));
        trace(page, "add_collect", params);
    }

    public static void reportCardEvent(String page, String event, CollectInfoBean bean) {
        trace(page, event, cardParams(bean));
    }

    public static void reportEvent(String page, String event, Map<String, String> params) {
        trace(page, event, params);
    }

    /** Starts timing the opening of a card; reportItemClickEnd reports the time taken. */
    public static void reportItemClick(CollectInfoBean bean, boolean fromGroup) {
        Map<String, String> params = cardParams(bean);
        params.put("from_group", fromGroup ? "1" : "0");
        trace("mp", "item_click", params);
        itemClickStart = SystemClock.elapsedRealtime();
        itemClickClassification = bean == null ? "" : String.valueOf(bean.getClassification());
    }

    public static void reportItemClickEnd() {
        if (itemClickStart == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("classification", itemClickClassification);
        params.put("duration", String.valueOf(SystemClock.elapsedRealtime() - itemClickStart));
        itemClickStart = 0;
        trace("mp", "item_click_end", params);
    }

    /** An event on a saved item's page, with the item's type and source app (like reportCardEvent). */
    public static void report(String page, String event, CollectInfoBean bean) {
        trace(page, event, cardParams(bean));
    }

    /** A click on a saved item's page. */
    public static void reportClick(String page, String event, CollectInfoBean bean) {
        trace(page, event, cardParams(bean));
    }

    /** A click in the menu of a saved item's page. */
    public static void reportMenuClick(String page, String event, CollectInfoBean bean) {
        trace(page, event, cardParams(bean));
    }

    /** A click on the AI analysis of a saved item. */
    public static void reportAnalysisClick(String page, String event, CollectInfoBean bean) {
        trace(page, event, cardParams(bean));
    }

    /** A click on the group (category) of a saved item, with the group's name. */
    public static void reportCategoryClick(String page, String event, CollectInfoBean bean, String groupName) {
        Map<String, String> params = cardParams(bean);
        params.put("group", orEmpty(groupName));
        trace(page, event, params);
    }

    /** A saved item's detail page was shown, and from where it was opened. */
    public static void reportPageExposure(CollectInfoBean bean, String pageSource) {
        Map<String, String> params = cardParams(bean);
        params.put("source", orEmpty(pageSource));
        trace("mp_detail", "exposure", params);
    }

    /** The "start analysis" entry of a saved item's page was shown. */
    public static void reportStartParseExposure(CollectInfoBean bean, String pageSource) {
        Map<String, String> params = cardParams(bean);
        params.put("source", orEmpty(pageSource));
        trace("mp_detail", "start_parse_exposure", params);
    }

    /** The "analyse again" entry of a saved item's page was shown (or hidden). */
    public static void reportReparseExposure(String page, CollectInfoBean bean, boolean shown) {
        Map<String, String> params = cardParams(bean);
        params.put("shown", shown ? "1" : "0");
        trace(page, "reparse_exposure", params);
    }

    /** The items associated with a saved item were shown: how many. */
    public static void reportAssociateExposure(CollectInfoBean bean, List<CollectInfoBean> associated) {
        Map<String, String> params = cardParams(bean);
        params.put("count", String.valueOf(associated == null ? 0 : associated.size()));
        trace("mp_detail", "associate_exposure", params);
    }

    /** Tags of a saved item were deleted: how many went and how many are left. */
    public static void reportTagDelete(String page, String event, int deletedCount, int remainingCount, CollectInfoBean bean) {
        Map<String, String> params = cardParams(bean);
        params.put("deleted", String.valueOf(deletedCount));
        params.put("remaining", String.valueOf(remainingCount));
        trace(page, event, params);
    }

    private static Map<String, String> cardParams(CollectInfoBean bean) {
        Map<String, String> params = new HashMap<>();
        if (bean != null) {
            params.put("classification", String.valueOf(bean.getClassification()));
            params.put("package", orEmpty(bean.getPackageName()));
        }
        return params;
    }
}
