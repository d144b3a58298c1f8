package service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import app.AppContext;

/**
 * How long this app has been used: the time its screens were in the foreground over the last
 * 30 days, read from the system's usage events of the app itself.
 */
public class AppUseTimeProvider {

    private static final long WINDOW_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /** Foreground time in milliseconds; 0 when the system keeps no usage events. */
    public long getUseTime() {
        UsageStatsManager manager = (UsageStatsManager) AppContext.get().getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return 0L;
        }
        long end = System.currentTimeMillis();
        UsageEvents events;
        try {
            events = manager.queryEventsForSelf(end - WINDOW_MILLIS, end);
        } catch (RuntimeException e) {
            return 0L;
        }
        if (events == null) {
            return 0L;
        }
        long total = 0L;
        long resumedAt = -1L;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            int type = event.getEventType();
            if (type == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumedAt = event.getTimeStamp();
            } else if (type == UsageEvents.Event.ACTIVITY_PAUSED && resumedAt >= 0) {
                total += event.getTimeStamp() - resumedAt;
                resumedAt = -1L;
            }
        }
        if (resumedAt >= 0) {
            total += end - resumedAt;
        }
        return total;
    }
}
