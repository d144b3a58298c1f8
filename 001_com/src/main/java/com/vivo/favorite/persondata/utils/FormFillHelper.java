package com.vivo.favorite.persondata.utils;

import com.vivo.favorite.base.utils.LogUtils;
import android.content.ComponentName;

import java.util.List;

/**
 * Form filling report helper: keeps where the current fill was entered from and writes the fill
 * events (stage, duration, result, filled items, person info) to the log.
 */
public final class FormFillHelper {

    private static final String TAG = "FormFillHelper";

    /**
     * 进入来源
     */
    private static volatile String sFrom = "";
    /**
     * 进入方式
     */
    private static volatile String sEnterType = "";

    private FormFillHelper() {
    }

    public static void setFrom(String from) {
        sFrom = from == null ? "" : from;
    }

    public static void setEnterType(String enterType) {
        sEnterType = enterType == null ? "" : enterType;
    }

    /**
     * Joins the property codes with commas, in list order; "" for an empty or null list.
     */
    public static String buildReportProperties(List<Integer> properties) {
        if (properties == null || properties.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Integer property : properties) {
            if (property == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(property);
        }
        return sb.toString();
    }

    public static void reportStage(boolean success, String stage) {
        report("stage", "success=" + success + ", stage=" + stage);
    }

    public static void reportFillDuration(String fillType, long duration) {
        report("fill_duration", "type=" + fillType + ", duration=" + duration);
    }

    public static void reportFillResult(String fillType, String result) {
        report("fill_result", "type=" + fillType + ", result=" + result);
    }

    public static void reportFillItems(String packageName, List<?> items, String source) {
        report("fill_items", "pkg=" + packageName + ", count=" + (items == null ? 0 : items.size())
                + ", source=" + source);
    }

    public static void reportFillData(ComponentName componentName, List<?> items, String source) {
        String pkg = componentName == null ? "" : componentName.getPackageName();
        report("fill_data", "pkg=" + pkg + ", count=" + (items == null ? 0 : items.size())
                + ", source=" + source);
    }

    public static void reportPersonInfo(String personInfo) {
        report("person_info", personInfo);
    }

    public static void reportPersonList(String personList) {
        report("person_list", personList);
    }

    private static void report(String event, String params) {
        LogUtils.logInfo(TAG, "report " + event + " from=" + sFrom + ", enterType=" + sEnterType + ", " + params);
    }
}
