/*
 * Builds analytics payloads for favorite actions and hands them to CollectDataUtils or, for the
 * overseas variant, straight to VCodeDataUtils. Button and page events share one path: entity
 * fields are gathered into an info map, turned into a JSON string, then wrapped with page, btn and
 * user_type. Type and classification codes become short report strings through getWayByType and
 * getFavoriteType, and getUserType marks new users.
 */
package app.favorite.report;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.favorite.model.FavoriteEntity;

import java.util.HashMap;
import java.util.Map;

import app.util.LogUtils;
import app.util.LongPressGuideUtils;

public class CommonCollectData {

    public static void reportBtnClick(FavoriteEntity favorite, String btn, String page) {
        reportBtnClickInternal(favorite, btn, page, false);
    }

    /**
     * A null label becomes an empty string, while title and package name go in exactly as
     * returned, possibly null.
     */
    private static void reportBtnClickInternal(FavoriteEntity favorite, String btn, String page, boolean isOverseas) {
        if (favorite == null) {
            LogUtils.error("CommonCollectData", "btnClickEvent: favorite is null");
            // 即使是favorite为null，也上报事件
            reportPageEventInternal(btn, page, isOverseas);
            return;
        }

        Map<String, String> info = new HashMap<>();
        info.put("ttl", favorite.getTitle());
        String labels = favorite.getLabel() == null ? "" : favorite.getLabel();
        info.put("tags", labels);
        info.put("src", favorite.getPackageName());
        info.put("clt_type", getFavoriteType(favorite));
        // Classification 1 leaves out the url key entirely; getFavoriteType maps that
        // classification to 0.
        if (favorite.getClassification() != 1) {
            info.put("url", favorite.getUrl());
        }
        reportPageEventInternal(btn, page, isOverseas, info);
    }

    @SafeVarargs
    public static void reportPageEvent(String btn, String page, Map<String, String>... infoMaps) {
        reportPageEventInternal(btn, page, false, infoMaps);
    }

    /**
     * Only the first info map is used, and any further varargs are ignored; with none, info is an
     * empty string rather than an empty JSON object.
     */
    @SafeVarargs
    private static void reportPageEventInternal(String btn, String page, boolean isOverseas, Map<String, String>... infoMaps) {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
        Map<String, String> param = new HashMap<>();
        param.put("page", page);
        param.put("btn", btn);
        if (infoMaps != null && infoMaps.length > 0) {
            String info = gson.toJson(infoMaps[0]);
            param.put("info", info);
        } else {
            param.put("info", "");
        }
        param.put("user_type", getUserType());
        // The overseas flag switches to a different event id and calls VCodeDataUtils directly
        // instead of going through the CollectDataUtils wrapper.
        if (isOverseas) {
            VCodeDataUtils.onTraceEvent("059|27|1|7", param);
        } else {
            CollectDataUtils.reportTraceDelayEventChecked("027|001|01|059", param);
        }
    }

    @SafeVarargs
    public static void reportPageEventOverseas(String btn, String page, Map<String, String>... infoMaps) {
        reportPageEventInternal(btn, page, true, infoMaps);
    }

    public static void reportCreateFavourite(FavoriteEntity favorite) {
        if (favorite == null) {
            LogUtils.error("CommonCollectData", "createFavourite: favorite is null");
            return;
        }
        // Type 6 maps to grab and is dropped here; unknown types give the literal text
        // EMPTY_STRING, which is reported as it is.
        String way = getWayByType(favorite.getType());
        // Favorites of the grab way are not reported
        if (TextUtils.equals("grab", way)) {
            LogUtils.error("CommonCollectData", "createFavourite: way is grab");
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("way", way);
        info.put("src", favorite.getPackageName());
        info.put("ttl", favorite.getTitle());
        // Unlike reportBtnClick, a null label is put into the map as null, not as an empty string.
        info.put("tags", favorite.getLabel());
        info.put("clt_type", getFavoriteType(favorite));
        info.put("ttl_src", String.valueOf(favorite.getTitleFrom()));
        if (favorite.getClassification() != 1) {
            info.put("url", favorite.getUrl());
        }
        CollectDataUtils.reportTraceDelayEventChecked("003|001|01|059", info);
    }

    /**
     * Maps the entity type code to a report string: 9 gives cut, 7 and 11 both give rec_screen, 3
     * and 8 both give app, and any unlisted code such as 12 or -1 gives the text EMPTY_STRING.
     */
    public static String getWayByType(int type) {
        String way;
        switch (type) {
            case 0:
                way = "d_tab";
                break;
            case 6:
                way = "grab";
                break;
            case 5:
                way = "shr";
                break;
            case 4:
                way = "help";
                break;
            case 2:
                way = "screen";
                break;
            case 10:
                way = "mh";
                break;
            case 9:
                way = "cut";
                break;
            case 7:
                way = "rec_screen";
                break;
            case 3:
            case 8:
                way = "app";
                break;
            case 1:
                way = "ai";
                break;
            case 11:
                way = "rec_screen";
                break;
            default:
                way = "EMPTY_STRING";
                break;
        }
        return way;
    }

    public static void reportFavoriteAction(String type, String event, String btn) {
        Map<String, String> info = new HashMap<>();
        info.put("type", type);
        info.put("event", event);
        info.put("btn", btn);
        info.put("user_type", getUserType());
        CollectDataUtils.reportTraceDelayEvent("028|000|01|059", info);
    }

    /**
     * Only the first cltType is used; an empty array or a null first element reports the text
     * null.
     */
    public static void reportFavoriteClick(String eventType, String   eventTag, String... cltType) {
        Map<String, String> info = new HashMap<>();
        info.put("type", eventType);
        info.put("event", eventTag);
        if (cltType.length > 0 && cltType[0] != null) {
            info.put("clt_type", cltType[0]);
        } else {
            info.put("clt_type", "null");
        }
        info.put("user_type", getUserType());
        CollectDataUtils.reportTraceDelayEvent("005|001|89|059", info);
    }

    /**
     * Classification codes map as 0 to 1, 1 to 0, 2 to 2, 5 to 3, 6 to 4 and 7 to 5; any other
     * code, such as 3 or 4, yields an empty string.
     */
    public static String getFavoriteType(FavoriteEntity favorite) {
        if (favorite == null) {
            LogUtils.error("CommonCollectData", "getFavoriteType: favorite is null");
            return "";
        }
        String type = "";
        if (favorite.getClassification() == 2) {
            type = "2";
        } else if (favorite.getClassification() == 0) {
            type = "1";
        } else if (favorite.getClassification() == 1) {
            type = "0";
        } else if (favorite.getClassification() == 5) {
            type = "3";
        } else if (favorite.getClassification() == 6) {
            type = "4";
        } else if (favorite.getClassification() == 7) {
            type = "5";
        }
        return type;
    }

    /**
     * Users judged new by LongPressGuideUtils report 1; everyone else reports 0.
     */
    public static String getUserType() {
        if (LongPressGuideUtils.isFavoriteNewUser()) {
            return "1";
        }

        return "0";
    }

    /**
     * delay takes load as given, while dur is measured from ui, which must be a
     * SystemClock.uptimeMillis reading for the difference to hold: ui of 5000 read at uptime 5750
     * gives a dur of 750.
     */
    public static void reportDataLoad(long load, long ui, String result, String appPackage, String eventType) {
        Map<String, String> param = new HashMap<>();
        param.put("result", result);
        param.put("delay", String.valueOf(load));
        param.put("dur", String.valueOf(SystemClock.uptimeMillis() - ui));
        param.put("src", appPackage);
        param.put("clt_type", eventType);
        CollectDataUtils.reportTraceDelayEvent("002|003|144|059", param);
    }
}
