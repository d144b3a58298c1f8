// Stand-in for the vendor's data-report SDK entry point com.vivo.vcode.transbaseproxy.EventTransferProxy
// (not served anywhere). A report service is outside this build: each event is written to the log
// and goes nowhere else.
package com.vivo.vcode.transbaseproxy;

import android.util.Log;

import java.util.Map;

public final class EventTransferProxy {
    private static final String TAG = "EventTransferProxy";

    private EventTransferProxy() {
    }

    /** A single event, sent at most once per {@code rate} ms by the real SDK. */
    public static void singleEvent(String moduleId, String eventId, long time, long rate, Map<String, String> params) {
        Log.i(TAG, "singleEvent " + moduleId + " " + eventId + " at " + time + " (rate " + rate + "): " + params);
    }

    /** A trace event with optional piece data and parameters. */
    public static void traceEvent(String moduleId, String eventId, Map<String, String> pierceParams, Map<String, String> params) {
        Log.i(TAG, "traceEvent " + moduleId + " " + eventId + ": " + params + (pierceParams == null ? "" : " " + pierceParams));
    }
}
