/*
 * Builds analytics payloads and sends them through EventTransferProxy under app id "146", always
 * from HeavyWorkerExecutor's thread. The three start and success counters share reportDailyCounts,
 * which increments today's per-type counter in the "collect_data" PreferenceStore and reports the
 * final counts of earlier days listed in a stored "|"-separated date string. Duration, error and
 * config reports send one event per call; config goes through singleEvent with a rate argument,
 * the rest through traceEvent. Each payload gets a fresh random "uuid" just before sending.
 */
package com.vivo.contentcatcher.sdk.util;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/************************上报数据的工具类*********************************/
public class DataReportUtils {
    public static void reportFavouriteServiceStart() {
        HeavyWorkerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                reportDailyCounts("favourite", "favorite_service_start_date", PreferenceStore.getString("favorite_service_start_date", "", "collect_data"));
            }
        });
    }

    public static void reportSmartScreenServiceStart() {
        HeavyWorkerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                reportDailyCounts("smartscreen", "smartscreen_service_start_date", PreferenceStore.getString("smartscreen_service_start_date", "", "collect_data"));
            }
        });
    }

    public static void reportCatcherSuccess() {
        HeavyWorkerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                reportDailyCounts("catcher_success", "catcher_success_date", PreferenceStore.getString("catcher_success_date", "", "collect_data"));
            }
        });
    }

    /**
     * 上报每日的触发次数
     */
    private static void reportDailyCounts(String type, String srcDate, String dateStr) {
        // Trace: stored list "A|" from an earlier day A, today T: A is reported with its count,
        // the list becomes "T|", and T's counter goes up by one; later calls on T skip reporting
        // and only increment.
        int currentTimes;
        String currentDate = CommonUtils.getDateString();
        // Counter key is type plus date string, e.g. "favourite" followed by the date, so each
        // type and day has its own counter.
        int count = PreferenceStore.getInt(type + currentDate, 0, "collect_data");
        ContentLog.logInfo("DataReportUtils", type + "-currentDate = " + currentDate + " : " + count);
        if (!TextUtils.isEmpty(dateStr)) {
            // split drops the trailing empty element, so "A|" yields just ["A"].
            String[] dates = dateStr.split("\\|");
            for (int i = 0; i < dates.length; i++) {
                String date = dates[i];
                // Today's date is skipped because its count is still growing; it is reported on a
                // later day.
                if (!TextUtils.isEmpty(date) && (date == null || !date.equals(currentDate))) {
                    currentTimes = PreferenceStore.getInt(type + date, 0, "collect_data");
                    //截屏成功单独上报一个事件
                    if ("catcher_success".equals(type)) {
                        // catcher_success goes to its own event; every other type uses the shared
                        // start-times event with service_type.
                        reportCatcherTimes(date, currentTimes);
                    } else {
                        reportStartTimes(date, currentTimes, type);
                    }
                }
            }
        }
        //记录日期
        if (dateStr != null && !dateStr.contains(currentDate)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(currentDate);
            buffer.append("|");
            PreferenceStore.putString(srcDate, buffer.toString(), "collect_data");
        }
        // Incremented after reporting, so the count for a day is only sent once that day has
        // passed.
        PreferenceStore.putInt(type + currentDate, ++count, "collect_data");
    }

    private static void reportStartTimes(String currentDate, int currentTimes, String type) {
        Map<String, String> sdkMap = new HashMap();
        sdkMap.put("start_times", currentTimes + "");
        sdkMap.put("event_date", currentDate);
        sdkMap.put("service_type", type);
        reportTraceEvent("000|001|13|146", sdkMap);
    }

    private static void reportCatcherTimes(String currentDate, int currentTimes) {
        Map<String, String> sdkMap = new HashMap();
        sdkMap.put("event_date", currentDate);
        sdkMap.put("catcher_times", currentTimes + "");
        reportTraceEvent("000|002|139|146", sdkMap);
    }

    /**
     * 上报截屏耗时
     */
    public static void reportCatchDuration(PackageInfo packageInfo, ComponentName topActivity, long duration, String eventId) {
        // Package and page fields are added only when their sources are non-null; catch_result is
        // always "1".
        Map<String, String> sdkMap = new HashMap<>();
        if (packageInfo != null) {
            sdkMap.put("package_name", packageInfo.packageName);
            sdkMap.put("version_code", packageInfo.versionName);
        }
        if (topActivity != null) {
            sdkMap.put("page_name", topActivity.getClassName());
        }
        sdkMap.put("catch_result", "1");
        sdkMap.put("category", eventId);
        sdkMap.put("catch_dur", duration + "");
        reportTraceEvent("00002|146", sdkMap);
    }

    /**
     * 上报截屏失败信息
     */
    public static void reportCatchError(PackageInfo packageInfo, ComponentName topActivity, String eventId, String errorMsg) {
        // An empty or null error message sends nothing.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        Map<String, String> sdkMap = new HashMap();
        if (packageInfo != null) {
            sdkMap.put("package_name", packageInfo.packageName);
            sdkMap.put("version_code", packageInfo.versionName);
        }
        if (topActivity != null) {
            sdkMap.put("page_name", topActivity.getClassName());
        }
        sdkMap.put("category", eventId);
        sdkMap.put("error_message", errorMsg);
        reportTraceEvent("000|002|26|146", sdkMap);
    }

    /**
     * 上报配置信息
     */
    public static void reportConfig(String configName, String configType, String configMemo, String configVersion, String appName, String appActivity, String appVer, String... params) {
        Map<String, String> sdkMap = new HashMap<>();
        sdkMap.put("config_name", configName);
        sdkMap.put("config_type", configType);
        sdkMap.put("config_memo", configMemo);
        sdkMap.put("config_version", configVersion);
        // Non-empty varargs are joined with a trailing "|" each, e.g. ("a", "", "b") gives "a|b|";
        // a null array omits config_content, while all-empty values give "".
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.length; i++) {
                if (!TextUtils.isEmpty(params[i])) {
                    builder.append(params[i]);
                    builder.append("|");
                }
            }
            sdkMap.put("config_content", builder.toString());
        }
        sdkMap.put("app_name", appName);
        sdkMap.put("app_activity", appActivity);
        sdkMap.put("app_ver", appVer);

        reportSingleEvent("00001|146", sdkMap, 60000L);
    }

    /**
     * The map is modified on the worker thread after this returns (a "uuid" is added), so callers
     * pass a map they no longer use.
     */
    private static void reportSingleEvent(String eventId, Map<String, String> sdkMap, long rate) {
        final Map<String, String> paramMap = sdkMap;
        final String eventIdTmp = eventId;
        final long rateTmp = rate;
        HeavyWorkerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                paramMap.put("uuid", UUID.randomUUID().toString());
                EventTransferProxy.singleEvent("146",
                        eventIdTmp, System.currentTimeMillis(),
                        rateTmp, paramMap);
                logEventMap(eventIdTmp,paramMap);
            }
        });
    }

    private static void reportTraceEvent(String eventId, Map<String, String> sdkMap) {
        final Map<String, String> paramMap = sdkMap;
        final String eventIdTmp = eventId;
        HeavyWorkerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                paramMap.put("uuid", UUID.randomUUID().toString());
                EventTransferProxy.traceEvent("146",
                        eventIdTmp, null, paramMap);
                logEventMap(eventIdTmp,paramMap);
            }
        });
    }

    /**
     * Logs "eventId#<id>-------" followed by "key#value, " pairs in the map's iteration order.
     */
    private static void logEventMap(String eventId,Map<String,String> sdkMap) {
        StringBuilder builder = new StringBuilder();
        builder.append("eventId").append("#").append(eventId);
        builder.append("-------");
        for (String key : sdkMap.keySet()) {
            builder.append(key).append("#").append(sdkMap.get(key)).append(", ");
        }
        ContentLog.logInfo("DataReportUtils",builder.toString());
    }
}
