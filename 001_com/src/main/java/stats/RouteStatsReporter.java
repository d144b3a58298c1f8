package stats;

import java.util.HashMap;
import java.util.Map;

import app.favorite.report.VCodeDataUtils;

/**
 * Usage report of the driving route a memory's map shows: the route's length in metres, sent
 * through the app's data tracker.
 */
public final class RouteStatsReporter {

    private RouteStatsReporter() {
    }

    public static void reportDistance(int distance) {
        Map<String, String> params = new HashMap<>();
        params.put("distance", String.valueOf(distance));
        VCodeDataUtils.onSingleEvent("memento_map|route", params);
    }
}
