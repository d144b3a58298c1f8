/*
 * Routes analytics events to VCodeDataUtils after a region check, logging and dropping them on
 * overseas builds, and turns a crash Throwable into a reportable parameter map. The single-event
 * path ends in onSingleEvent and every trace path ends in onTraceEvent. reportDelayEventIfDomestic
 * also requires the favorite switch preference to be set, which makes it the strictest gate.
 * VCodeDataUtils repeats the overseas check itself, so events are dropped there even when a caller
 * bypasses these wrappers.
 */
package app.favorite.report;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import app.util.FavoriteSwitchPrefsUtil;
import app.util.LogUtils;
import app.util.PlatformUtils;

public class CollectDataUtils {

    /**
     * Prints the full trace, including any causes, into an in-memory writer and returns it as one
     * string; closing the PrintWriter in finally also closes the StringWriter, which holds no
     * outside resources. A null ex throws NullPointerException.
     */
    public static String getStackTraceString(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            ex.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    public static void reportSingleDelayEvent(String eventId, Map<String, String> eventParam) {
        if (PlatformUtils.isOverseas()) {
            LogUtils.debug("CollectDataUtils", "onSingleDelayEventParam: is not ProductOverseas eventId=" + eventId);
            return;
        }
        VCodeDataUtils.onSingleEvent(eventId, eventParam);
    }

    public static void reportDelayEventIfDomestic(String eventId, Map<String, String> eventParam) {
        // Both conditions must hold, a domestic build and the favorite switch set; if either fails
        // the event is only logged.
        if (!PlatformUtils.isOverseas() && FavoriteSwitchPrefsUtil.isFavoriteSwitchSet()) {
            VCodeDataUtils.onTraceEvent(eventId, eventParam);
        } else {
            LogUtils.debug("CollectDataUtils", "onTraceDelayEventParam: is ProductOverseas eventId= " + eventId);
        }
    }

    public static void reportTraceDelayEvent(String eventId, Map<String, String> eventParam) {
        if (PlatformUtils.isOverseas()) {
            LogUtils.debug("CollectDataUtils", "onTraceDelayEventParam: is not ProductOverseas eventId=" + eventId);
            return;
        }

        VCodeDataUtils.onTraceEvent(eventId, eventParam);
    }

    /**
     * Gives the same outcome as reportTraceDelayEvent: overseas builds log and drop the event, all
     * others forward it to onTraceEvent.
     */
    public static void reportTraceDelayEventOverseas(String eventId, Map<String, String> eventParam) {
        if (PlatformUtils.isOverseas()) {
            LogUtils.debug("CollectDataUtils", "onTraceDelayEventParam: is ProductOverseas eventId= " + eventId);
        } else {
            VCodeDataUtils.onTraceEvent(eventId, eventParam);
        }
    }

    public static void reportTraceDelayEventChecked(String eventId, Map<String, String> eventParam) {
        if (PlatformUtils.isOverseas()) {
            LogUtils.debug("CollectDataUtils", "onTraceDelayEventParam: is ProductOverseas eventId= " + eventId);
        } else {
            VCodeDataUtils.onTraceEvent(eventId, eventParam);
        }
    }

    /**
     * Crash reports go through reportDelayEventIfDomestic, so they are sent only when the favorite
     * switch is also set. The stack_trace value holds every frame and cause, so it can be long.
     */
    public static void reportCrash(String page, String processName, Throwable ex) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("process_name", processName);
        params.put("stack_trace", getStackTraceString(ex));
        reportDelayEventIfDomestic("007|001|350|059", params);
    }
}
