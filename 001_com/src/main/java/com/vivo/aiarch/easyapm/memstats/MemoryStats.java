/*
 * Takes a snapshot of Java heap figures from Runtime when built. It can also carry native memory
 * info and a list of SMapsReader$Entry values, both set afterwards. The copy constructor
 * duplicates the heap figures and shares the same info object and list references.
 */
package com.vivo.aiarch.easyapm.memstats;

import android.os.Debug;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

@Keep
public class MemoryStats {
    private final long mJavaMax;
    private final long mJavaFree;
    private final long mJavaUsed;
    private final long mJavaTotal;
    private Debug.MemoryInfo mMemoryInfo;
    private List<SMapsReader$Entry> mEntries;

    public MemoryStats() {
        Runtime runtime = Runtime.getRuntime();
        mJavaMax = runtime.maxMemory();
        mJavaTotal = runtime.totalMemory();
        // Used is the allocated heap minus its free part, and free is measured against the
        // maximum, not the current total. For example, with max 512, total 128 and runtime free
        // 28, used is 100 and free is 412.
        mJavaUsed = mJavaTotal - runtime.freeMemory();
        mJavaFree = mJavaMax - mJavaUsed;
    }

    /**
     * Memory info and entries are shared with the source rather than copied, so later changes to
     * the list show in both objects.
     */
    public MemoryStats(MemoryStats memoryStats) {
        this(memoryStats.mJavaMax, memoryStats.mJavaFree, memoryStats.mJavaUsed, memoryStats.mJavaTotal);
        mMemoryInfo = memoryStats.mMemoryInfo;
        mEntries = memoryStats.mEntries;
    }

    /**
     * Stores the four heap values exactly as given, without deriving any from the others. Memory
     * info and entries stay null until set.
     */
    public MemoryStats(long javaMax, long javaFree, long javaUsed, long javaTotal) {
        mJavaMax = javaMax;
        mJavaFree = javaFree;
        mJavaUsed = javaUsed;
        mJavaTotal = javaTotal;
    }

    public List<SMapsReader$Entry> getEntries() {
        return mEntries;
    }

    public long getJavaFree() {
        return mJavaFree;
    }

    public long getJavaMax() {
        return mJavaMax;
    }

    public long getJavaTotal() {
        return mJavaTotal;
    }

    public long getJavaUsed() {
        return mJavaUsed;
    }

    public Debug.MemoryInfo getMemoryInfo() {
        return mMemoryInfo;
    }

    public void setEntries(List<SMapsReader$Entry> entries) {
        mEntries = entries;
    }

    public void setMemoryInfo(Debug.MemoryInfo memoryInfo) {
        mMemoryInfo = memoryInfo;
    }

    @NonNull
    @Override
    public String toString() {
        return "MemoryStats{" +
                "mJavaMax=" + mJavaMax +
                ", mJavaFree=" + mJavaFree +
                ", mJavaUsed=" + mJavaUsed +
                ", mJavaTotal=" + mJavaTotal +
                ", mMemoryInfo=" + mMemoryInfo +
                ", mEntries=" + mEntries +
                '}';
    }
}
