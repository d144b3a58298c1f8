/*
 * Carries the memory statistics settings as a mutable bean. It holds an on/off flag, an initial
 * delay and an interval in milliseconds, a memory threshold in KB, and a minimum reporting unit in
 * KB. It can be filled either through the no-arg constructor plus setters or through the all-args
 * constructor. @Keep stops code shrinking from removing or renaming the class.
 */
package com.vivo.aiarch.easyapm.memstats.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * desc:Memory statistics configuration class.
 */
@Keep
public class MemoryStatsConfig {
    /**
     * Is memory statistics enabled.
     */
    private boolean enable;

    /**
     * The initial delay time of memory statistics (milliseconds).
     */
    private int initialDelayMillis;

    /**
     * The time interval for memory statistics (in milliseconds).
     */
    private int intervalMillis;

    /**
     * Memory threshold (Unit KB).
     */
    private long memoryThresholdKB;

    /**
     * The minimum unit for memory reporting (Unit KB).
     */
    private int minReportKB;

    /**
     * Leaves enable false and every numeric field at 0 until the setters assign them.
     */
    public MemoryStatsConfig() {
    }

    /**
     * Sets all five fields at once, in the same order as the getters read them back. The two time
     * values are int milliseconds, and only the threshold is a long.
     */
    public MemoryStatsConfig(boolean enable, int initialDelayMillis, int intervalMillis, long memoryThresholdKB,
                             int minReportKB) {
        this.enable = enable;
        this.initialDelayMillis = initialDelayMillis;
        this.intervalMillis = intervalMillis;
        this.memoryThresholdKB = memoryThresholdKB;
        this.minReportKB = minReportKB;
    }

    public int getInitialDelayMillis() {
        return initialDelayMillis;
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public long getMemoryThresholdKB() {
        return memoryThresholdKB;
    }

    public int getMinReportKB() {
        return minReportKB;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setInitialDelayMillis(int initialDelayMillis) {
        this.initialDelayMillis = initialDelayMillis;
    }

    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setMemoryThresholdKB(long memoryThresholdKB) {
        this.memoryThresholdKB = memoryThresholdKB;
    }

    public void setMinReportKB(int minReportKB) {
        this.minReportKB = minReportKB;
    }

    @Override
    @NonNull
    public String toString() {
        // Lists all five fields by name in a single string, suited to log output.
        return "MemoryStatsConfig{" +
                "enable=" + enable +
                ", initialDelayMillis=" + initialDelayMillis +
                ", intervalMillis=" + intervalMillis +
                ", memoryThresholdKB=" + memoryThresholdKB +
                ", minReportKB=" + minReportKB +
                '}';
    }
}
