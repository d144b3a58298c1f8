package statistics;

import java.util.HashMap;
import java.util.Map;

import app.favorite.report.VCodeDataUtils;

/**
 * Usage reports of the memory and detail pages. Each report is one event sent through the app's
 * data tracker (VCodeDataUtils) under the id "page|action"; the details travel as parameters.
 * A null or empty value is left out of the parameters.
 */
public final class StatisticsReporter {
    private static final String PAGE_MEMENTO = "memento";
    private static final String PAGE_CLASSIFICATION = "memento_classification";
    private static final String PAGE_DETAIL = "memento_detail";

    private StatisticsReporter() {
    }

    private static void send(String page, String action, Map<String, String> params) {
        VCodeDataUtils.onSingleEvent(page + "|" + action, params);
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            String value = keysAndValues[i + 1];
            if (value != null && !value.isEmpty()) {
                params.put(keysAndValues[i], value);
            }
        }
        return params;
    }

    private static Map<String, String> memory(String sessionId, String memoryId, String guid, String... more) {
        Map<String, String> params = params(more);
        params.putAll(params("session_id", sessionId, "memory_id", memoryId, "guid", guid));
        return params;
    }

    // ---- plain page events ----

    /** An event of a page with the tab it happened on. */
    public static void report(String page, String event, String tab) {
        send(page, event, params("tab", tab));
    }

    /** An event of a page with the tab it happened on and its details (a JSON text). */
    public static void report(String page, String event, String tab, String detail) {
        send(page, event, params("tab", tab, "detail", detail));
    }

    /** An event on one memory (map page: select, zoom). */
    public static void report(String page, String event, String sessionId, String memoryId, String guid) {
        send(page, event, memory(sessionId, memoryId, guid));
    }

    public static void reportEvent(String page, String event) {
        send(page, event, params());
    }

    public static void reportEvent(String page, String event, String detail) {
        send(page, event, params("detail", detail));
    }

    public static void reportEvent(String page, String event, String tab, String detail) {
        report(page, event, tab, detail);
    }

    public static void reportEvent(String page, String event, String sessionId, String memoryId, String guid) {
        report(page, event, sessionId, memoryId, guid);
    }

    /** An event on an attachment of the given type; the three values are the attachment's or memory's ids. */
    public static void reportEvent(String page, String event, int attachType, String first, String second, String third) {
        send(page, event, memory(first, second, third, "attach_type", String.valueOf(attachType)));
    }

    /** An action of a dialog or menu of a module: the element acted on and the button taken. */
    public static void reportEvent(int module, String element, String action, String sessionId, String memoryId, String guid) {
        send(element, action, memory(sessionId, memoryId, guid, "module", String.valueOf(module)));
    }

    public static void reportWithExtra(String page, String event, String tab, String extra) {
        send(page, event, params("tab", tab, "extra", extra));
    }

    public static void reportTabEvent(String page, String event, String tab, String detail) {
        report(page, event, tab, detail);
    }

    public static void reportClick(String page, String element) {
        send(page, "click", params("element", element));
    }

    /** The classification entry of the memory page was clicked. */
    public static void reportClick() {
        send(PAGE_MEMENTO, "classification", params());
    }

    // ---- classification list ----

    public static void reportClassificationEvent(String extra, String memoryId, String timestamp, String label,
                                                 String summary, String category, String source) {
        send(PAGE_CLASSIFICATION, "classify", params("extra", extra, "memory_id", memoryId,
                "timestamp", timestamp, "label", label, "summary", summary, "category", category, "source", source));
    }

    public static void reportEnterSelectMode() {
        send(PAGE_CLASSIFICATION, "select", params());
    }

    public static void reportMenuClick(String menu, String selectedIds) {
        send(PAGE_CLASSIFICATION, "menu", params("menu", menu, "ids", selectedIds));
    }

    public static void reportDialogExposure(String dialog) {
        send(PAGE_CLASSIFICATION, "dialog_exposure", params("dialog", dialog));
    }

    // ---- memory detail and edit ----

    public static void reportDetailExposure(String classification, String labels) {
        send(PAGE_DETAIL, "exposure", params("classification", classification, "label", labels));
    }

    public static void reportLabelEvent(String event, String label, String from, String classification,
                                        String countBefore, String countAfter) {
        send(PAGE_DETAIL, event, params("label", label, "from", from, "classification", classification,
                "count_before", countBefore, "count_after", countAfter));
    }

    /** An edit of a memory: whether it is new ("2") or old ("1"), and the old and new summaries. */
    public static void reportEdit(String memoryState, String summaryOld, String summaryNew) {
        send(PAGE_DETAIL, "edit", params("state", memoryState, "sum_old", summaryOld, "sum_new", summaryNew));
    }

    public static void reportSave(String memoryState, String type, String createTime, String titleWords,
                                  String hasNote, String attachments, String summaryNew, String summaryOld,
                                  String sessionId, String memoryId, String mood, String words, String images,
                                  String sortTime, String source, String location, String videos, String guid) {
        send(PAGE_DETAIL, "save", memory(sessionId, memoryId, guid, "state", memoryState, "type", type,
                "create_time", createTime, "title_words", titleWords, "note", hasNote, "attachments", attachments,
                "sum_new", summaryNew, "sum_old", summaryOld, "mood", mood, "words", words, "images", images,
                "sort_time", sortTime, "source", source, "location", location, "videos", videos));
    }

    public static void reportAieSession(String sessionId, String memoryId, String guid) {
        send(PAGE_DETAIL, "aie_session", memory(sessionId, memoryId, guid));
    }

    public static void reportDialogClick(int module, String dialog, String button, String sessionId,
                                         String memoryId, String guid) {
        send(dialog, button, memory(sessionId, memoryId, guid, "module", String.valueOf(module)));
    }

    public static void reportEditAction(int module, String element, String action, String sessionId,
                                        String memoryId, String guid) {
        send(element, action, memory(sessionId, memoryId, guid, "module", String.valueOf(module)));
    }

    // ---- attachments ----

    public static void reportAttachmentAction(String page, String event, int attachType, String sessionId,
                                              String memoryId, String guid) {
        reportEvent(page, event, attachType, sessionId, memoryId, guid);
    }

    public static void reportAttachmentShow(String source, String attachType, String type, String sessionId,
                                            String memoryId, String guid) {
        send("memento_attachments", "show", memory(sessionId, memoryId, guid, "source", source,
                "attach_type", attachType, "type", type));
    }

    // ---- labels of saved items ----

    public static void reportLabelAction(int module, String element, String action, String first, String second,
                                         String third) {
        send(element, action, params("module", String.valueOf(module), "value1", first, "value2", second,
                "value3", third));
    }

    public static void reportLabelClick(int module, String classification, String label, int from) {
        send("label", "click", params("module", String.valueOf(module), "classification", classification,
                "label", label, "from", String.valueOf(from)));
    }

    public static void reportTag(int module, int classification, String label, int from) {
        reportLabelClick(module, String.valueOf(classification), label, from);
    }
}
