/*
 * Builds string maps of analytics fields from favorites, settings switches and app state, and
 * sends each one through CollectDataUtils, VCodeDataUtils or CommonCollectData under a fixed event
 * id or a resource-string event name. Methods that take a favorite share one pattern. A null
 * entity is logged and dropped. Title, label, source package and favorite type are added. The url
 * is left out when the classification is 1. setSource decides the enter source stored in
 * UIApplication, which several reports here and ActivityLifecycleUtils read later.
 */
package com.vivo.favorite.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.utils.NetworkUtils;
import com.vivo.favorite.ui.R;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;
import java.util.Map;

import app.galteria.PrefsBridge;
import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;
import app.favorite.report.VCodeDataUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;

public class CollectFavoriteData {
    private static final String TAG = "CollectFavoriteData";

    /**
     * 详情页停留时长PV
     */
    public static void reportDetailStayTime(FavoriteEntity entity, long stayTime, int httpCode,
                                            String enterSource) {
        // A null entity sends no event at all; the same guard is used by every method below that
        // takes a FavoriteEntity.
        if (entity == null) {
            FavoriteLog.e(TAG, "detailActivityStayTime: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("e_s", enterSource);
        // The stayTime argument is used as a start timestamp, e.g. a value of 10000 with a current
        // time of 13500 reports e_dur "3500".
        map.put("e_dur", String.valueOf((System.currentTimeMillis() - stayTime)));
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("http_code", String.valueOf(httpCode));
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        // Entities with classification 1 never carry a url field; other classifications send the
        // url as it is.
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        CollectDataUtils.reportTraceDelayEvent("005|001|28|059", map);
    }

    /**
     * 主项点击，点击收藏项进入详情页
     */
    public static void reportMainItemClick(FavoriteEntity entity, boolean isDomestic) {
        if (entity == null) {
            FavoriteLog.e(TAG, "mainItemClick: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        // Only this report turns a null or empty label into an empty string; the other reports put
        // the label in unchanged.
        map.put("tags", TextUtils.isEmpty(entity.getLabel()) ? "" : entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        // The same map goes to a domestic-only delayed event when isDomestic is true, and
        // otherwise to a VCode trace event.
        if (isDomestic) {
            CollectDataUtils.reportDelayEventIfDomestic("018|001|01|059", map);
        } else {
            VCodeDataUtils.onTraceEvent("059|10|2|10", map);
        }
    }

    /**
     * 删除某一项收藏
     */
    public static void reportDeleteFavourite(FavoriteEntity entity, String location) {
        if (entity == null) {
            FavoriteLog.e(TAG, "deleteFavourite: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        // The localized delete string is the event name and location is passed as the second
        // argument, so the report depends on the current locale's resources.
        CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.delete_favourite), location, map);
    }

    /**
     * 收藏项取消收藏
     */
    public static void reportCancelFavourite(FavoriteEntity entity, String way, String location) {
        if (entity == null) {
            FavoriteLog.e(TAG, "deleteFavourite: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The creation time acts as the item id, and ccl_t records the cancel moment in epoch
        // milliseconds.
        map.put("atc_id", String.valueOf(entity.getCreateTime()));
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("ccl_t", String.valueOf(System.currentTimeMillis()));
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        map.put("ave", UIApplication.getApplicationEnterSource());
        map.put("location", location);
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        // Here way, not location, is the second argument; location travels inside the map.
        CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.btn_cancel), way, map);
    }

    /**
     * 分享按钮点击
     *
     * @param entity
     */
    public static void reportShareButtonClick(FavoriteEntity entity, String way, String location) {
        if (entity == null) {
            FavoriteLog.e(TAG, "shareBtnClick: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        map.put("location", location);
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.share_dialog_title), way, map);
    }

    /**
     * 分享收藏项
     */
    public static void reportShareFavourite(FavoriteEntity entity, String way, String location) {
        if (entity == null) {
            FavoriteLog.e(TAG, "shareFavourite: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("e_s", UIApplication.getApplicationEnterSource());
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        map.put("location", location);
        map.put("shr_to", way);
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        // The share target arrives in way and is sent as shr_to; the current app enter source goes
        // in e_s.
        CollectDataUtils.reportTraceDelayEvent("006|001|01|059", map);
    }

    /**
     * 语音播报收藏
     */
    public static void reportSpeakFavorite(FavoriteEntity entity, String way, long... dur) {
        if (entity == null) {
            FavoriteLog.e(TAG, "speakFavoriteEvent: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        // The url is also dropped when the entity type is 4, in addition to the usual
        // classification 1 rule.
        if (entity.getClassification() != 1 && entity.getType() != 4) {
            map.put("url", entity.getUrl());
        }
        map.put("network", getNetworkType());
        // Speaker id 0 is reported as "1" and any other id as "0".
        map.put("sex", SpeakUtilKt.getSpeakerId() == 0 ? "1" : "0");
        // An empty way selects the duration report, which reads dur[0], so callers must pass at
        // least one duration in that case; a non-empty way sends a page event with "dp" instead.
        if (TextUtils.isEmpty(way)) {
            map.put("dur", String.valueOf(dur[0]));
            CollectDataUtils.reportTraceDelayEvent("023|001|146|059", map);
        } else {
            map.put("support", way);
            CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.speak_favorite),
                    "dp", map);
        }
    }

    /**
     * 通知栏播报
     */
    public static void reportNotificationClick(FavoriteEntity entity, boolean play) {
        if (entity == null) {
            FavoriteLog.e(TAG, "notificationClick: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        // play forces way "play"; otherwise the way comes from the entity type, and a mapped value
        // of "grab" cancels the report entirely.
        if (play) {
            map.put("way", "play");
        } else {
            String way = CommonCollectData.getWayByType(entity.getType());
            if (TextUtils.equals("grab", way)) {
                FavoriteLog.e(TAG, "notificationClick: way is grab");
                return;
            }
            map.put("way", way);
        }
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        CollectDataUtils.reportTraceDelayEvent("002|004|145|059", map);
    }

    /**
     * 收藏项重命名
     */
    public static void reportRenameFavourite(FavoriteEntity entity, String way, String location) {
        if (entity == null) {
            FavoriteLog.e(TAG, "renameFavorite: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        map.put("org", way);                            //收藏项原标题
        // The location argument is sent under the key type, not location.
        map.put("type", location);
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        CollectDataUtils.reportTraceDelayEvent("021|001|01|059", map);
    }

    /**
     * 标签修改
     */
    public static void reportLabelModify(FavoriteEntity entity, String way) {
        if (entity == null) {
            FavoriteLog.e(TAG, "upLoadLabelModify: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        map.put("org", way);                                        //收藏项原标签
        if (entity.getClassification() != 1) {
            map.put("url", entity.getUrl());
        }
        CollectDataUtils.reportTraceDelayEvent("011|001|01|059", map);
    }

    /**
     * 浮球点击/长按
     */
    public static void reportFloatingBallEvent(FavoriteEntity entity) {
        if (entity == null) {
            FavoriteLog.e(TAG, "floatingBallEvent: favorite is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ttl", entity.getTitle());
        map.put("tags", entity.getLabel());
        map.put("src", entity.getPackageName());
        map.put("clt_type", CommonCollectData.getFavoriteType(entity));
        // Unlike the other reports, the url is always included here whatever the classification.
        map.put("url", entity.getUrl());
        CollectDataUtils.reportTraceDelayEvent("023|002|02|059", map);
    }

    /**
     * 页面停留时长
     */
    public static void reportPageStayTime(long enterTime, String way) {
        Map<String, String> map = new HashMap<>();
        map.put("e_s", UIApplication.getApplicationEnterSource());
        map.put("e_dur", String.valueOf((System.currentTimeMillis() - enterTime)));
        map.put("page", way);
        // This uses the checked variant of the delayed trace report, as reportTagClick below also
        // does.
        CollectDataUtils.reportTraceDelayEventChecked("004|001|28|059", map);
    }

    /**
     * 页面切换
     */
    public static void reportPageDuration(long enterTime, String location, int pageSize) {
        // An enterTime of 0 means no start was recorded, so nothing is sent rather than a duration
        // measured from the epoch.
        if (enterTime == 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_name", location);
        map.put("dur", String.valueOf(System.currentTimeMillis() - enterTime));
        map.put("cnt", String.valueOf(pageSize));
        CollectDataUtils.reportTraceDelayEvent("001|000|02|059", map);
    }

    /**
     * TAG点击
     */
    public static void reportTagClick(String tags, String way, int location) {
        Map<String, String> map = new HashMap<>();
        map.put("tags", tags);
        map.put("page", way);
        map.put("location", String.valueOf(location));
        map.put("info", "");
        map.put("user_type", CommonCollectData.getUserType());
        CollectDataUtils.reportTraceDelayEventChecked("027|001|01|059", map);
    }

    /**
     * 用户一次进入favorite的使用时长
     */
    public static void reportStayDuration(long enterTime, long leaveTime) {
        Map<String, String> map = new HashMap<>();
        // Duration is the plain difference of the two arguments, e.g. enter 5000 and leave 65000
        // give "60000".
        map.put("dur", String.valueOf(leaveTime - enterTime));
        VCodeDataUtils.onTraceEvent("059|10|2|7", map);
    }

    /**
     * 收藏有网/无网搜索结果的点击动作
     */
    public static void reportSearchKeyword(String way, String searchInput) {
        Map<String, String> map = new HashMap<>();
        map.put("srch_type", "kw");
        map.put("word", way);                               //way：搜索的关键词
        // len counts characters of the keyword, 0 for null or empty, e.g. "news" gives "4".
        map.put("len", String.valueOf(TextUtils.isEmpty(way) ? 0 : way.length()));
        map.put("srch_way", searchInput);
        VCodeDataUtils.onTraceEvent("059|10|1|10", map);
    }

    /**
     * 空态页面曝光/按钮点击
     */
    public static void reportEmptyPage(String location, String way) {
        Map<String, String> map = new HashMap<>();
        map.put("page_name", location);
        map.put("type", way);
        map.put("btn", ResUtils.getString(R.string.empty_btn_text));
        VCodeDataUtils.onTraceEvent("059|4|2|7", map);
    }

    /**
     * checkbox状态(开关型)
     */
    public static void reportSwitchStatus() {
        // Status flags are joined with "#" in a fixed order that must match builderName below,
        // position by position; a result looks like "1#0#1#1#0#1#1".
        StringBuilder builderStatus = new StringBuilder();
        //收藏总开关状态
        builderStatus.append(FavoriteSwitchPrefsUtil.getFavoriteSwitch() ? "1" : "0");
        //通知栏开关状态
        builderStatus.append("#").append(FavoriteSwitchPrefsUtil.getFavoriteNotificationStatus() ? "1" : "0");
        builderStatus.append("#").append(FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen() ? "1" : "0");
        builderStatus.append("#").append(FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen() ? "1" : "0");
        builderStatus.append("#").append(FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen() ? "1" : "0");
        //便捷贴开关状态
        builderStatus.append("#").append(FavoriteSwitchPrefsUtil.getFavoriteNailStatus() ? "1" : "0");
        //添加快捷方式开关状态（无开关状态，固定状态为1）
        builderStatus.append("#").append("1");

        // Names use the same seven positions as builderStatus; adding or reordering a switch means
        // changing both builders together.
        StringBuilder builderName = new StringBuilder();
        builderName.append(ResUtils.getString(R.string.jovi_favourite));
        builderName.append("#").append(ResUtils.getString(R.string.favorite_notification));
        builderName.append("#").append(ResUtils.getString(R.string.double_favorite_article));
        builderName.append("#").append(ResUtils.getString(R.string.double_favorite_text));
        builderName.append("#").append(ResUtils.getString(R.string.double_favorite_shot));
        builderName.append("#").append(ResUtils.getString(R.string.favorite_type_nail));
        builderName.append("#").append(ResUtils.getString(R.string.favorite_add_shortcut_title));

        Map<String, String> map = new HashMap<>();
        map.put("swt_name", builderName.toString());
        map.put("swt_sta", builderStatus.toString());
        map.put("sex", SpeakUtilKt.getSpeakerId() == 0 ? "1" : "0");
        CollectDataUtils.reportSingleDelayEvent("00001|059", map);
    }

    /**
     * 设置页面button点击(上传更新)
     *
     * @param state
     */
    public static void reportUpdateButtonClick(int state) {
        String way = "";
        // Only states 0, 2 and 5 map to a button label; any other state leaves way empty and the
        // check below skips the report.
        switch (state) {
            case 0:
                way = ResUtils.getString(R.string.btn_update);
                break;
            case 2:
                way = ResUtils.getString(R.string.btn_background_download);
                break;
            case 5:
                way = ResUtils.getString(R.string.btn_ignore);
                break;
        }
        if (!TextUtils.isEmpty(way)) {
            CommonCollectData.reportPageEventOverseas(way, "js");
        }
    }

    /**
     * 设置页面检测更新
     *
     * @param updateInfo
     */
    public static void reportUpdateStatus(AppUpdateInfo updateInfo) {
        String state = "2";
        // updateInfo must not be null; any stat other than the four listed keeps the default "2",
        // the same value as 200.
        switch (updateInfo.stat) {
            case 200:
                state = "2";
                break;
            case 210:
                state = "3";
                break;
            case 302:
                state = "0";
                break;
            case 303:
                state = "1";
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("status", state);
        CollectDataUtils.reportTraceDelayEvent("009|003|01|059", map);
    }

    /**
     * 关键词搜索
     *
     * @param keyword
     */
    public static void reportKeywordSearch(String keyword) {
        Map<String, String> map = new HashMap<>();
        // The keys carry a trailing "#"; reportTagSearch sends the same event id and keys and
        // differs only in srch_ty.
        map.put("srch_ty#", "kw");
        map.put("ky_w#", keyword);
        CollectDataUtils.reportTraceDelayEvent("010|001|01|059", map);
    }

    public static void reportTagSearch(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("srch_ty#", "tag");
        map.put("ky_w#", keyword);
        CollectDataUtils.reportTraceDelayEvent("010|001|01|059", map);
    }

    /**
     * asrCount goes into cnt and uiCount into adjust.
     */
    public static void reportTagCount(String tag, int asrCount, int uiCount) {
        Map<String, String> map = new HashMap<>();
        map.put("tags", tag);
        map.put("cnt", String.valueOf(asrCount));
        map.put("adjust", String.valueOf(uiCount));
        CollectDataUtils.reportTraceDelayEvent("008|001|89|059", map);
    }

    private static String getNetworkType() {
        // "mobile" is returned only when the network type is MOBILE; every other type, WIFI or
        // not, yields "wifi".
        return NetworkUtils.getNetWorkType(UIApplication.getInstance().getApplication()) != NetworkUtils.NetWorkType.WIFI &&
                NetworkUtils.getNetWorkType(UIApplication.getInstance().getApplication()) ==
                        NetworkUtils.NetWorkType.MOBILE ? "mobile" : "wifi";
    }

    /**
     * Decides the enter source from the launch intent in this order: a non-empty come_from extra,
     * then a non-empty source extra, then the value stored in prefs with "m_p" as fallback.
     */
    public static void setSource(Intent intent) {
        if (intent == null) {
            FavoriteLog.d(TAG, "setSource: intent is null ");
            return;
        }
        try {
            String source = intent.getStringExtra("source");
            String supportAI = intent.getStringExtra("come_from");
            //跳转要求，glb_srch优先级最高
            if (!TextUtils.isEmpty(supportAI)) {
                // The in-memory source becomes "globalsearch" while prefs store "glb_srch", so
                // later launches without extras read back the stored value, not this one.
                source = "globalsearch";
                PrefsBridge.getInstance().putString3("source", "glb_srch");
            } else {
                //sha传递的来源优先级高于PrefsUtils存储的来源
                if (TextUtils.isEmpty(source)) {
                    source = PrefsBridge.getInstance().getString4("source", "m_p");
                } else {
                    // An explicit source is saved so that a later launch without extras reuses it.
                    PrefsBridge.getInstance().putString3("source", source);
                }
            }
            // Clearing the wake-up flag keeps ActivityLifecycleUtils.onActivityResumed from
            // replacing this source with "bgr" on the next resume.
            UIApplication.setApplicationEnterSource(source);
            UIApplication.setWakeUpFromBackground(false);
        } catch (Exception e) {
            // Any exception is logged and both the enter source and the wake-up flag stay as they
            // were.
            FavoriteLog.e(TAG, "Exception", e);
        }
    }
}
