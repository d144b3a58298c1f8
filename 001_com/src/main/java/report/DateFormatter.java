package report;

import android.content.Context;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The guide pages' statistics: each event goes to the data tracker under the module id of the app
 * that shows the guide. Type 1 is a single (click) event, any other type a trace (exposure) event.
 */
public final class DateFormatter {
    private static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String eventId, int type, Map<String, String> params) {
        if (context == null || eventId == null) {
            return;
        }
        Map<String, String> eventParams = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    eventParams.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        String moduleId = context.getPackageName();
        if (type == 1) {
            Tracker.onSingleEvent(new SingleEvent(moduleId, eventId, System.currentTimeMillis(), 0L, eventParams));
        } else {
            Tracker.onTraceEvent(new TraceEvent(moduleId, eventId, eventParams));
        }
    }
}
