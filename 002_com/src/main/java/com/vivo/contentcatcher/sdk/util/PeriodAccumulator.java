package com.vivo.contentcatcher.sdk.util;

/**
 * Counts events under a key within a time window: once the window has passed the count starts
 * again. isAllowed() is true while the count is below the limit. The count and window start are
 * kept in preferences, in "core_data" when coreData is set (kept when other preferences are
 * cleared) and otherwise in "period_accumulator".
 */
public class PeriodAccumulator {
    private static final String CORE_PREFS = "core_data";
    private static final String PREFS = "period_accumulator";

    private final String key;
    private final String prefName;
    private final long periodMillis;
    private final int limit;

    public PeriodAccumulator(String key, long periodMillis, int limit) {
        this(key, false, periodMillis, limit);
    }

    public PeriodAccumulator(String key, boolean coreData, long periodMillis, int limit) {
        this.key = key;
        this.prefName = coreData ? CORE_PREFS : PREFS;
        this.periodMillis = periodMillis;
        this.limit = limit;
    }

    private long startKey() {
        return PreferenceStore.getLong(key + "_start", 0L, prefName);
    }

    /** The count within the current window; 0 once the window has passed. */
    public int getCount() {
        long start = startKey();
        if (start == 0L || System.currentTimeMillis() - start >= periodMillis) {
            return 0;
        }
        return PreferenceStore.getInt(key + "_count", 0, prefName);
    }

    public void increment() {
        long now = System.currentTimeMillis();
        long start = startKey();
        int count;
        if (start == 0L || now - start >= periodMillis) {
            PreferenceStore.putLong(key + "_start", now, prefName);
            count = 1;
        } else {
            count = PreferenceStore.getInt(key + "_count", 0, prefName) + 1;
        }
        PreferenceStore.putInt(key + "_count", count, prefName);
    }

    public boolean isAllowed() {
        return getCount() < limit;
    }

    public void reset() {
        PreferenceStore.putLong(key + "_start", 0L, prefName);
        PreferenceStore.putInt(key + "_count", 0, prefName);
    }
}
