/*
 * Maps time-period type codes from DateTimeUtils to string resource ids; the map is filled by
 * chained addTimePeriod calls and read by getDisplayString.
 */
package com.vivo.favorite.memory.db.bean;

import androidx.annotation.StringRes;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.utils.DateTimeUtils;

import java.util.HashMap;

public class TimePeriodTypeInfo {

    private static final String TAG = "TimePeriodTypeInfo";

    private HashMap<Integer, Integer> displayStringsMap = new HashMap<>();

    public TimePeriodTypeInfo() {
    }

    /**
     * Returns this so calls can be chained; adding the same type twice keeps only the later string
     * id.
     */
    public TimePeriodTypeInfo addTimePeriod(@DateTimeUtils.TimePeriodType int timePeriodType, @StringRes int stringResId) {
        displayStringsMap.put(timePeriodType, stringResId);
        return this;
    }

    public int getDisplayString(@DateTimeUtils.TimePeriodType int type) {
        // An unmapped type returns 0, which Android never assigns as a resource id, and is logged.
        int id = 0;
        if (displayStringsMap.containsKey(type)) {
            id = displayStringsMap.get(type);
        } else {
            LogUtils.logInfo(TAG, "getDisplayString error type=" + type);
        }
        return id;
    }

}
