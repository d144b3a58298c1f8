// Stand-in for the event-report SDK's Tracker. Events reported after TrackerConfig has been set
// up are written to the log and kept in a bounded list on this device; nothing is uploaded.
package com.vivo.vcode;

import android.util.Log;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    private static final String TAG = "VCodeTracker";
    private static final int MAX_EVENTS = 200;
    private static final ArrayDeque<Object> EVENTS = new ArrayDeque<>();

    private Tracker() {
    }

    public static boolean onSingleEvent(SingleEvent event) {
        return record(event);
    }

    public static boolean onTraceEvent(TraceEvent event) {
        return record(event);
    }

    /** The events kept so far, oldest first. */
    public static List<Object> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static boolean record(Object event) {
        if (event == null || !TrackerConfig.isInitialized()) {
            return false;
        }
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(event);
        }
        if (TrackerConfig.isDebug()) {
            Log.d(TAG, String.valueOf(event));
        }
        return true;
    }
}
