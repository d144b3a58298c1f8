/*
 * Accumulates pss, swap and swapPss totals for one named entry and orders entries by the sum of
 * pss and swapPss.
 */
package com.vivo.aiarch.easyapm.memstats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class SMapsReader$Entry implements Comparable<SMapsReader$Entry> {
    private String name;
    private int pss;
    private int swap;
    private int swapPss;

    /**
     * Sorts ascending by pss plus swapPss; swap alone does not affect the order. For example, pss
     * 10 with swapPss 5 against pss 20 with swapPss 0 gives -5, so the first entry sorts first.
     */
    @Override
    public int compareTo(SMapsReader$Entry other) {
        return (pss + swapPss) - (other.pss + other.swapPss);
    }

    /**
     * The counters start at zero and change only through these add methods, so callers sum several
     * values into one entry.
     */
    public void addPss(int pss) {
        this.pss += pss;
    }

    public void addSwap(int swap) {
        this.swap += swap;
    }

    public void addSwapPss(int swapPss) {
        this.swapPss += swapPss;
    }

    public String getName() {
        return name;
    }

    public int getPss() {
        return pss;
    }

    public int getSwap() {
        return swap;
    }

    public int getSwapPss() {
        return swapPss;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "Entry{" +
                "name='" + name + '\'' +
                ", pss=" + pss +
                ", swap=" + swap +
                ", swapPss=" + swapPss +
                '}';
    }
}
