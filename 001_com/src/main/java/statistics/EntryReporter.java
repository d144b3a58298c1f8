package statistics;

import java.util.HashMap;
import java.util.Map;

import app.favorite.report.VCodeDataUtils;

/**
 * Reports how a page was entered: the entry source (for example "desk" for the home-screen
 * shortcut), the kind of page, up to four values that describe it and a count.
 */
public final class EntryReporter {

    private EntryReporter() {
    }

    public static void reportEntry(String source, String type, String value1, String value2, String value3,
                                   String value4, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source == null ? "" : source);
        params.put("type", type == null ? "" : type);
        params.put("value1", value1 == null ? "" : value1);
        params.put("value2", value2 == null ? "" : value2);
        params.put("value3", value3 == null ? "" : value3);
        params.put("value4", value4 == null ? "" : value4);
        params.put("count", String.valueOf(count));
        VCodeDataUtils.onTraceEvent("entry|" + (type == null ? "" : type), params);
    }
}
