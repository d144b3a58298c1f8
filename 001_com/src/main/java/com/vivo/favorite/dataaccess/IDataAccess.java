/*
 * Declares the data operations on packages, favorites and labels, generic over result shapes so
 * one contract serves two implementations. DataAccessImpl returns plain lists, counts and Void,
 * and the proxy from RxDataAccessMaker returns Observables of those. The proxy maps each call to
 * the DataAccessImpl method with the same name and parameter types whose return type is List, Long
 * or Void. A method added here therefore needs such a counterpart, or its Rx call returns null.
 */
package com.vivo.favorite.dataaccess;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.PackageEntity;

import java.util.List;

/**
 * T is a package result, G a favorite result, Z a label result, L carries a Long, and V is a
 * result with no value.
 */
public interface IDataAccess <T, G, Z, L, V> {
    T getAllPackages();
    T getPackagesByName(String info);
    V savePackages(List<PackageEntity> list);
    V clearPackages();

    V mergeLabel(LabelEntity fromLabel, LabelEntity toLabel);
    G getFavoritesByClassification(int[] classification);
    G getFavoritesPage(int pageIndex, int pageSize, int[] classification);
    G getFavoritesByPackageName(String packageName);
    G getFavoritesByUrl(String url);
    G getFavoritesByMD5(String md5);
    G getFavoritesByTitle(String title);
    G getFavoritesByLabel(String labelName);
    G getAllFavoritesWithFilter();
    G getAllUnCachedFavorites();
    L getAllFavoritesCount();

    G getFavoriteByCreateTime(long order);

    G getFavoriteIncludeDeletedByCreateTime(long[] createTimes);

    G getFavoriteByCreateTimeNoFilter(long order);
    G getRecentReadFavorites();
    G getNewFavorites();
    G getHelpFavorites();
    V saveFavorite(FavoriteEntity entity);
    V updateFavorite(FavoriteEntity entity);

    V updateFavorites(List<FavoriteEntity> list);

    V deleteFavorite(FavoriteEntity entity);
    V deleteScrollShotFavorite(FavoriteEntity entity);
    V deleteScrollShotFavoritePic(FavoriteEntity entity);
    V saveFavorites(List<FavoriteEntity> list);

    V deleteFavorites(List<FavoriteEntity> list);
    V deleteFavoriteByCreateTime(long createTime);
    V deleteFavoriteByUrl(String url);
    V clearFavorites();

    V deleteFavoriteAll(FavoriteEntity entity);

    V deleteFavoritesAll(List<FavoriteEntity> list);

    V clearFavoritesAll();

    V deleteLabels(List<LabelEntity> list);

    V deleteLabel(LabelEntity labelEntity);

    V reSortLabels(int fromPosition, int toPosition);

    V removeLabelFromAllFavorites(String labelName);

    V clearLabels();
    V updateLabel(LabelEntity entity);
    V renameLabel(LabelEntity labelEntity, String newLabelName);

    L getTodayMusicNumber();
    L getTodayFavoriteNumber();
    /**
     * Unlike the other save methods, returns L rather than V, so the Rx view gives an Observable
     * of Long here.
     */
    L saveLabel(LabelEntity labelEntity);
    V saveLabels(List<LabelEntity> list);
    V addNewLabel(String newLabel);
    Z getAllLabels();
    Z getLabelByName(String labelName);
    Z getLabelsByFavorites(List<FavoriteEntity> list);
    G searchByKeyword(String keyword);
}
