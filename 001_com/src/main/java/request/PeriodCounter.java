/*
 * Counts events within a time window and stores both the count and the window start in
 * PrefsBridge, under keys built from key, so the count survives restarts. Every increment or limit
 * check first resets the count if the window has elapsed, then writes both values back.
 */
package request;

import app.galteria.PrefsBridge;

/**
 * 周期计数器
 */
public class PeriodCounter {

    //计数字段
    private final String countKey;
    //时间戳字段
    private final String timeKey;
    private int count;
    private long lastTime;

    /**
     * 最大执行次数
     */
    private final int maxCount;
    /**
     * 周期时长
     */
    private final long periodMs;
    private String key;

    public PeriodCounter(String key, long periodMs, int maxCount) {
        this.key = key;
        this.countKey = "period_accumulator_" + key + "_count_sign";
        this.timeKey = "period_accumulator_" + key + "_time_sign";
        this.periodMs = periodMs;
        this.maxCount = maxCount;
        // A key never stored before starts at count 0, with the window beginning now.
        count = PrefsBridge.getInstance().getInt3(countKey, 0);
        lastTime = PrefsBridge.getInstance().getLong3(timeKey, System.currentTimeMillis());
    }

    private void persist(){
        // Math.abs also resets the window when the clock has moved back by periodMs or more.
        if (Math.abs(System.currentTimeMillis() - lastTime) >= periodMs) {
            count = 0;
            lastTime = System.currentTimeMillis();
        }
        PrefsBridge.getInstance().putInt3(countKey, count);
        PrefsBridge.getInstance().putLong3(timeKey, lastTime);
    }

    /**
     * 次数累加 1
     */
    public void increment() {
        count++;
        persist();
    }

    /**
     * 判断是否未达到最大次数
     */
    public boolean isUnderLimit() {
        persist();
        // With maxCount 3, counts 0 to 2 return true and 3 returns false until periodMs has passed
        // and persist resets the count.
        return count < maxCount;
    }

    public int getCount(){
        return count;
    }

}
