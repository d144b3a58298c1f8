/*
 * Rebuilds stored labels from the label text saved on favorites, guarded by the
 * "is_retrieve_label" preference so a later call returns early once it is set. retrieveLostLabels
 * counts favorites, pages through them 500 at a time, and splits each favorite's label string on
 * ":" into one set per page. It passes each set to insertMissingLabels, which reads all stored
 * labels and calls insertLabel for each name not yet present. Every step is an RxJava
 * subscription, so the work and logging happen in callbacks rather than in a fixed order before
 * the public method returns.
 */
package com.vivo.favorite.utils;

import android.text.TextUtils;

import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.FavoriteLog;
import rx.functions.Action1;
import rx.functions.Func1;
import app.galteria.PrefsBridge;
import rx.Observable;

public class LostLabelRetriever {

    /**
     * Inserts each name from addLabel that no stored label has, so every name when none is
     * stored. If the stored list is null, nothing is inserted. Results arrive asynchronously.
     */
    private static void insertMissingLabels(Set<String> addLabel) {
        ((Observable) DataAccessManager.getInstance().getRxDataAccessMaker().getAllLabels()).subscribe(new Action1<List<LabelEntity>>() {
            public void call(List<LabelEntity> mlist) {
                if (mlist != null) {
                    FavoriteLog.debug("RetrieveLostLabelsByFavorites", "[analyzeLabel] call: label size " + mlist.size());
                    // Names are matched with List.contains, so the match is exact and
                    // case-sensitive: "Work" and "work" count as different labels.
                    List<String> haveLabelList = new ArrayList();
                    for (LabelEntity labelEntity : mlist) {
                        haveLabelList.add(labelEntity.getLabel());
                    }
                    // This runs once per non-empty page, so the stored labels are read again for
                    // every page rather than once for the whole run.
                    for (String label : addLabel) {
                        if (!haveLabelList.contains(label)) {
                            // Each insert is a separate asynchronous save that this loop does not
                            // wait for, and its outcome is only logged inside insertLabel.
                            LostLabelRetriever.insertLabel(label);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable) {
                FavoriteLog.error("RetrieveLostLabelsByFavorites", "[analyzeLabel] call: Exception", throwable);
            }
        });
    }

    /**
     * Returns early once the preference is true. Otherwise the flag is set only by the page
     * subscriber, so a count of 0 emits no page, the flag stays false and the next call scans
     * again.
     */
    public static void retrieveLostLabels() {
        if (PrefsBridge.getInstance().getBoolean("is_retrieve_label", false)) {
            FavoriteLog.warn("RetrieveLostLabelsByFavorites", "handleLabelData has been executed");
            return;
        }
        FavoriteLog.warn("RetrieveLostLabelsByFavorites", "handleLabelData");
        // The same page size drives both the page count and every getFavoritesPage call, so one
        // change keeps the two consistent.
        int pageSize = 500;
        ((Observable) DataAccessManager.getInstance().getRxDataAccessMaker().getAllFavoritesCount()).subscribe(new Action1<Long>() {
            public void call(Long aLong) {
                long totalCount = aLong;
                FavoriteLog.debug("RetrieveLostLabelsByFavorites", "all favorite count = " + totalCount);
                // One emission per page of favorites
                Observable.range(0, (int) (totalCount % pageSize != 0 ? (totalCount / pageSize) + 1 : totalCount / pageSize))
                        .flatMap(new Func1<Integer, Observable<List<FavoriteEntity>>>() {
                            // Page indexes come from the rounded-up page count. For example, 1001
                            // favorites give 1001 % 500 = 1, so 1001 / 500 + 1 = 3 pages (indexes
                            // 0 to 2, the last holding one favorite), while exactly 1000 give 2
                            // pages.
                            public Observable<List<FavoriteEntity>> call(Integer page) {
                                return (Observable) DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesPage(page, pageSize, null);
                            }
                        }).filter(new Func1<List<FavoriteEntity>, Boolean>() {
                            public Boolean call(List<FavoriteEntity> favoriteEntities) {
                                // Empty pages are dropped here, so they neither reach the label
                                // step nor set the preference.
                                return !favoriteEntities.isEmpty();
                            }
                        }).flatMap(new Func1<List<FavoriteEntity>, Observable<Set<String>>>() {
                    public Observable<Set<String>> call(List<FavoriteEntity> favoriteList) {
                        // There is one set per page, so duplicates within a page collapse, but the
                        // same name can still appear in the sets of several pages.
                        Set<String> labelSet = new HashSet();
                        if (favoriteList != null && favoriteList.size() > 0) {
                            FavoriteLog.debug("RetrieveLostLabelsByFavorites", "call: favorite size = " + favoriteList.size());
                            for (FavoriteEntity favoriteEntity : favoriteList) {
                                String labelStr = favoriteEntity.getLabel();
                                if (!TextUtils.isEmpty(labelStr)) {
                                    // A combined label such as "a:b" adds "a" and "b" separately,
                                    // and a label without a colon is added whole.
                                    if (labelStr.contains(":")) {
                                        Collections.addAll(labelSet, labelStr.split(":"));
                                    } else {
                                        labelSet.add(labelStr);
                                    }
                                }
                            }
                        }
                        return Observable.just(labelSet);
                    }
                }).subscribe(new Action1<Set<String>>() {
                    public void call(Set<String> stringSet) {
                        FavoriteLog.debug("RetrieveLostLabelsByFavorites", "[handleLabelData] get favorite labels");
                        LostLabelRetriever.insertMissingLabels(stringSet);
                        // The flag is written as soon as the first page's set is handed over,
                        // without waiting for the inserts, so it stays true even if a later page
                        // or insert fails.
                        PrefsBridge.getInstance().putBoolean("is_retrieve_label", true);
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        // An error while fetching or processing any page ends this chain here and
                        // is only logged, and pages not yet emitted are not processed.
                        FavoriteLog.error("RetrieveLostLabelsByFavorites", "[handleLabelData] call ", throwable);
                    }
                });
            }
        });
    }

    private static void insertLabel(String labelName) {
        // Only the name varies, and the other constructor arguments are the same for every label
        // this class creates.
        LabelEntity labelEntity = new LabelEntity(null, labelName, 1, 1);
        ((Observable) DataAccessManager.getInstance().getRxDataAccessMaker().saveLabel(labelEntity)).subscribe(new Action1<Long>() {
            public void call(Long aLong) {
                // The returned Long is not used, and success is only logged.
                FavoriteLog.warn("RetrieveLostLabelsByFavorites", "[insertLabel] call: insert label success");
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable) {
                FavoriteLog.error("RetrieveLostLabelsByFavorites", "[insertLabel] call: insert label failed", throwable);
            }
        });
    }
}
