// Stand-in for the device's refresh-rate request service (com.torviria.core.utils.RefreshRateRequester). No such
// service exists here: requests are counted and handed back as handles, and release forgets them.
package com.torviria.core.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class RefreshRateRequester {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Set<Long> ACTIVE = new HashSet<>();

    public static long acquire(String type, String reason, int rate, int a, int durationMs, int b, int c, int d, int e,
                               int f, int pid, int g, int h, int i) {
        long handle = NEXT.getAndIncrement();
        synchronized (ACTIVE) {
            ACTIVE.add(handle);
        }
        VLogUtils.d("RefreshRateRequester", "acquire " + reason + " -> " + handle);
        return handle;
    }

    public static boolean release(long handle) {
        synchronized (ACTIVE) {
            return ACTIVE.remove(handle);
        }
    }
}
