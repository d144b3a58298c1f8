/*
 * Declares the favorite and label store, covering queries, counts, saves, updates, deletes and
 * clears, and leaves the result types to the implementer. T is the result of each favorite query
 * and of the keyword search, and G is the result of each label lookup. L is the result of the
 * counts and of saveLabel, and V of every other write and clear.
 */
package com.vivo.favorite.datapersistence;

import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;

import java.util.List;

public interface IFavorite<T, G, L, V> {

    T getAllFavorites();

    T getAllFavoritesWithFilter();

    T getNewFavorites();

    T getFavoriteByCreateTime(Long createTime);

    T getFavoriteByCreateTimeNoFilter(Long createTime);

    T getFavoritesByUrl(String url);

    /**
     * A call with one String binds to the single-argument overload above, since Java prefers a
     * non-varargs match; two or more strings, or an array, come here.
     */
    T getFavoritesByUrl(String... urls);

    T getFavoritesByMD5(String md5);

    T getFavoritesByPackageName(String packageName);

    T getFavoritesByTitle(String title);

    T getFavoritesByType(Integer... type);

    T getFavoritesPage(int pageNum, int pageSize, int[] types);

    T getFavoritesByClassification(Integer... types);

    T getFavoritesByLabel(String labelName);

    G getAllLabels();

    T getAllUnCachedFavorites();

    G getLabelsByFavorites(List<Favorite> favorite);

    G getLabelByName(String name);

    T getFavoriteIncludeDeletedByCreateTime(List<Long> createTimeList);

    T getRecentReadFavorites();

    T getHelpFavorites();

    L getAllFavoritesCount();

    V saveFavorite(Favorite favorite);

    V saveFavorites(List<Favorite> favorites);

    V deleteFavoriteByCreateTime(long createTime);

    V deleteFavoriteByUrl(String url);

    V deleteFavorite(Favorite favorite);

    V deleteFavorites(List<Favorite> favorites);

    V updateFavorite(Favorite favorite);

    V updateFavorites(List<Favorite> favorites);

    V saveLabels(List<Label> labels);

    L saveLabel(Label label);

    V deleteLabel(Label label);

    V updateLabel(Label label);

    V deleteLabels(List<Label> labels);

    V clearFavorites();

    V clearLabels();

    /**
     * 今天收藏数目
     */
    L getTodayFavoriteNumber();

    /**
     * 今天音乐数目
     */

    L getTodayMusicNumber();

    /**
     * 关键词搜索
     */
    T searchByKeyword(String keyword);
}
