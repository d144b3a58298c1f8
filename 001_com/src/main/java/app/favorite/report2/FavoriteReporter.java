/*
 * Builds parameter maps from a Favorite and reports them through
 * CollectDataUtils.reportTraceDelayEventChecked under two fixed event ids, one for notifications
 * and one for received favorites. Both methods log and stop on a null favorite, and both leave out
 * the url parameter when classification is 1. clt_type is computed by first converting the
 * Favorite to a FavoriteEntity.
 */
package app.favorite.report2;

import android.text.TextUtils;

import com.vivo.favorite.datapersistence.model.Favorite;

import java.util.HashMap;
import java.util.Map;

import app.favorite.data.FavoriteEntityMapper;
import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;
import app.util.FavoriteLog;

public class FavoriteReporter {

    /**
     * 通知生成
     *
     * @param favorite 收藏
     * @param play     为 true 时 way 上报为 play
     */
    public static void reportNotification(Favorite favorite, boolean play) {
        if (favorite == null) {
            FavoriteLog.error("CollectFavoriteData", "notificationGeneration: favorite is null");
            return;
        }

        // Title, label and package name are put exactly as returned. HashMap accepts null values,
        // so missing fields are passed on as null.
        Map<String, String> params = new HashMap<>();
        params.put("ttl", favorite.getTitle());
        params.put("tags", favorite.getLabel());
        params.put("src", favorite.getPackageName());
        params.put("clt_type", CommonCollectData.getFavoriteType(FavoriteEntityMapper.toFavoriteEntity(favorite)));


        // With play set, the grab check below is skipped, so a grab-type favorite is still
        // reported, with way set to play.
        if (play) {
            params.put("way", "play");
        } else {
            String way = CommonCollectData.getWayByType(favorite.getType());
            if (TextUtils.equals("grab", way)) {
                // 抓取方式不上报
                FavoriteLog.error("CollectFavoriteData", "notificationGeneration: way is grab");
                return;
            }

            params.put("way", way);
        }

        if (favorite.getClassification() != 1) {
            params.put("url", favorite.getUrl());
        }


        CollectDataUtils.reportTraceDelayEventChecked("002|004|89|059", params);
    }


    /**
     * 收藏接受
     *
     * @param favorite 收藏
     */
    public static void reportReceive(Favorite favorite) {
        if (favorite == null) {
            FavoriteLog.error("CollectFavoriteData", "receiveFavourite: favorite is null");
            return;
        }

        // The way is resolved before the map is built, so a grab favorite returns without any work
        // on parameters.
        String way = CommonCollectData.getWayByType(favorite.getType());

        if (TextUtils.equals("grab", way)) {
            // 抓取收藏不能打点
            FavoriteLog.error("CollectFavoriteData", "receiveFavourite: way is grab");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("way", way);
        params.put("src", favorite.getPackageName());
        params.put("clt_type", CommonCollectData.getFavoriteType(FavoriteEntityMapper.toFavoriteEntity(favorite)));

        // (0:否，1：是)，类型为 0 且同时含有内容与 URL 时为“是”，默认为“否”
        String together = "0";
        if (favorite.getType() == 0 && favorite.isBothContentAndUrl()) {
            together = "1";
        }
        params.put("together", together);

        params.put("ttl", favorite.getTitle());

        if (favorite.getClassification() != 1) {
            params.put("url", favorite.getUrl());
        }

        CollectDataUtils.reportTraceDelayEventChecked("002|001|01|059", params);
    }
}
