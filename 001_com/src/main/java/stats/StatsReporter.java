package stats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.favorite.report.VCodeDataUtils;

import com.vivo.favorite.collect.catcher.html.readability.ArticleScoreBean;
import com.vivo.favorite.collect.data.bean.CollectBean;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.data.bean.CollectContentInfo;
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

    /** How the article of a saved page was read: success, failure reason and its quality scores. */
    public static void reportParseResult(CollectCatchInfo catchInfo, ArticleScoreBean score) {
        Map<String, String> params = new HashMap<>();
        if (catchInfo != null) {
            params.put("app", catchInfo.getComponentName() == null ? "" : catchInfo.getComponentName().getPackageName());
            params.put("action", String.valueOf(catchInfo.getActionType()));
            params.put("type", String.valueOf(catchInfo.getCollectType()));
        }
        if (score != null) {
            params.put("result", String.valueOf(score.getParseResult()));
            params.put("reason", orEmpty(score.getParseFailedReason()));
            params.put("text_count", String.valueOf(score.getTextCount()));
            params.put("para_count", String.valueOf(score.getVldParaCount()));
            params.put("image_count", String.valueOf(score.getImageCount()));
            params.put("score", String.valueOf(score.getFinalScore()));
        }
        trace("mp_parse", "result", params);
    }

    /** A collect request started: where it came from (app and action) and what it carries. */
    public static void report(CollectCatchInfo catchInfo) {
        Map<String, String> params = new HashMap<>();
        if (catchInfo != null) {
            params.put("app", catchInfo.getComponentName() == null ? "" : catchInfo.getComponentName().getPackageName());
            params.put("action", String.valueOf(catchInfo.getActionType()));
            params.put("count", String.valueOf(catchInfo.getContentList() == null ? 0 : catchInfo.getContentList().size()));
        }
        trace("collect", "start", params);
    }

    /** One item of a multi-item collect request: where the request came from and the item's type. */
    public static void report(CollectCatchInfo catchInfo, CollectContentInfo contentInfo) {
        Map<String, String> params = new HashMap<>();
        if (catchInfo != null) {
            params.put("app", catchInfo.getComponentName() == null ? "" : catchInfo.getComponentName().getPackageName());
            params.put("action", String.valueOf(catchInfo.getActionType()));
        }
        if (contentInfo != null) {
            params.put("type", String.valueOf(contentInfo.getCollectType()));
        }
        trace("collect", "item", params);
    }

    /** The result of a collect request: its source, the saved type and how many items were saved. */
    public static void reportCollectResult(CollectCatchInfo catchInfo) {
        Map<String, String> params = new HashMap<>();
        if (catchInfo != null) {
            params.put("app", catchInfo.getComponentName() == null ? "" : catchInfo.getComponentName().getPackageName());
            params.put("action", String.valueOf(catchInfo.getActionType()));
            params.put("type", String.valueOf(catchInfo.getCollectType()));
            params.put("count", String.valueOf(catchInfo.getInfoBeanList().size()));
            params.put("duration", String.valueOf(catchInfo.elapsedTime()));
        }
        trace("collect", "result", params);
    }

    /** An event on a saved item's page, with the item's type and id. */
    public static void report(String page, String event, CollectInfoBean bean) {
        Map<String, String> params = new HashMap<>();
        if (bean != null) {
            params.put("type", String.valueOf(bean.getClassification()));
            params.put("db_id", String.valueOf(bean.getDbId()));
            params.put("app", orEmpty(bean.getPackageLabel()));
        }
        trace(page, event, params);
    }

    /** A search result was tapped: the keyword searched and the tapped item's type and id. */
    public static void reportSearchItemClick(String keyword, CollectInfoBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", orEmpty(keyword));
        if (bean != null) {
            params.put("type", String.valueOf(bean.getClassification()));
            params.put("db_id", String.valueOf(bean.getDbId()));
        }
        trace("search_mp", "item_click", params);
    }

    /** How many history keywords the search page loaded. */
    public static void reportHistoryCount(int count) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        trace("search_mp", "history", params);
    }

    /** The "saved" toast of a collect request was tapped. */
    public static void reportToastClick(CollectCatchInfo catchInfo) {
        Map<String, String> params = new HashMap<>();
        if (catchInfo != null) {
            params.put("action", String.valueOf(catchInfo.getActionType()));
            params.put("type", String.valueOf(catchInfo.getCollectType()));
        }
        trace("collect_toast", "click", params);
    }

    private static Map<String, String> notificationParams(CollectBean bean, CollectInfoBean info, int notifyId,
                                                          int operationStage) {
        Map<String, String> params = new HashMap<>();
        params.put("notify_id", String.valueOf(notifyId));
        params.put("stage", String.valueOf(operationStage));
        if (bean != null) {
            params.put("collect_stage", String.valueOf(bean.getStage()));
            params.put("app", orEmpty(bean.getApkName()));
        }
        if (info != null) {
            params.put("db_id", String.valueOf(info.getDbId()));
            params.put("classification", String.valueOf(info.getClassification()));
            if (!params.containsKey("app") || params.get("app").isEmpty()) {
                params.put("app", orEmpty(info.getPackageName()));
            }
        }
        return params;
    }

    /** What a collect notification reports when it is shown; showType tells which notification it is. */
    public static Map<String, String> buildShowReport(CollectBean bean, CollectInfoBean info, int notifyId,
                                                      int operationStage, String showType) {
        Map<String, String> params = notificationParams(bean, info, notifyId, operationStage);
        params.put("event", "show");
        params.put("show_type", orEmpty(showType));
        return params;
    }

    /** What a collect notification reports when it is dismissed, with how long it was shown (ms). */
    public static Map<String, String> buildDismissReport(CollectBean bean, CollectInfoBean info, int notifyId,
                                                         int operationStage, long showTime) {
        Map<String, String> params = notificationParams(bean, info, notifyId, operationStage);
        params.put("event", "dismiss");
        params.put("show_time", String.valueOf(showTime));
        return params;
    }

    /** A page collect from an app ended: the app, its version, whether it was saved and whether it was cancelled. */
    public static void reportCollect(String packageName, String versionName, String result, String cancelled) {
        Map<String, String> params = new HashMap<>();
        params.put("app", orEmpty(packageName));
        params.put("version", orEmpty(versionName));
        params.put("result", orEmpty(result));
        params.put("cancel", orEmpty(cancelled));
        trace("collect", "page", params);
    }

    /** An event on a page, with the details given (none when null). */
    public static void onEvent(String page, String event, Map<String, String> params) {
        trace(page, event, params == null ? new HashMap<>() : new HashMap<>(params));
    }

    /** A source-app tab of the saved-item list was chosen. */
    public static void onTabSelected(String packageName) {
        reportClickWithValue("mp", "tab", packageName);
    }

    /** How long a page stayed in front, in milliseconds. */
    public static void onPageStay(String page, long duration) {
        reportClickWithValue(page, "stay", String.valueOf(duration));
    }

    /** The group entry of the saved-item list was tapped. */
    public static void onGroupClick() {
        reportClick("mp", "group");
    }

    /** The box offering to save a link from the clipboard was shown. */
    public static void onClipboardShow() {
        reportClick("shear_plate", "show");
    }

    /** A saved item of the list was tapped; fromList tells a tap on the list from one elsewhere. */
    public static void onItemClick(CollectInfoBean bean, boolean fromList) {
        report(fromList ? "mp" : "mp_card", "item_click", bean);
    }

    /** A saved item's detail page was opened. */
    public static void onOpenDetail() {
        reportClick("mp", "open_detail");
    }
}
