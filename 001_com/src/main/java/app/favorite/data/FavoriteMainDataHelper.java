/*
 * Turns the current clipboard text or link into an unsaved favorite candidate, keeps one
 * process-wide in-memory list of favorites, and runs background maintenance over stored favorites
 * through the RxJava data access layer. getClipboardFavorites builds the candidate and then
 * queries storage. The candidate is offered only when no stored favorite matches it and its MD5
 * differs from the one saved under clip_board_md5. refreshFavoriteMd5s recomputes and saves MD5s,
 * then fetches uncached favorites and hands them to postFavoritesForCache. That method posts cache
 * requests on the RxBus one entry per timer tick. The static cache list is shared by every caller
 * of its accessors.
 */
package app.favorite.data;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.RawFavorite;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.sdk.utils.NetworkUtils;
import com.vivo.favorite.utils.FavoriteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.galteria.PrefsBridge;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.Md5Utils;
import app.util.PackageUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;

/**
 * 收藏箱页面的数据存取辅助类
 */

public class FavoriteMainDataHelper {
    /**
     * Static and shared for the process. getCachedFavorites hands out this same instance, so
     * setCachedFavorites refills it in place rather than replacing it, and references taken
     * earlier stay in step.
     */
    private static List<FavoriteEntity> cachedFavorites = new ArrayList<>();

    /**
     * Emits a list holding zero or one candidate favorite built from the clipboard. Link
     * candidates (classification 0) are checked against stored favorites by URL, and text
     * candidates (classification 2) by MD5. Any other case, including an empty clipboard, emits an
     * empty list without touching storage.
     */
    public static Observable<List<FavoriteEntity>> getClipboardFavorites() {
        final FavoriteEntity entity = buildFavoriteFromClipboard();
        // A new list is created on each call and captured by the map functions below. It stays
        // empty unless the candidate passes the checks.
        final List<FavoriteEntity> result = new ArrayList<FavoriteEntity>();
        if (entity == null) {
            return Observable.just(result);
        } else if (entity.getClassification() == 0) {
            return DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesByUrl(entity.getUrl())
                    .map(new Func1<List<FavoriteEntity>, List<FavoriteEntity>>() {
                        @Override
                        public List<FavoriteEntity> call(List<FavoriteEntity> favoriteEntityList) {
                            // The candidate is dropped when its MD5 equals this stored value, even
                            // if no favorite with its URL exists.
                            final String md5 = PrefsBridge.getInstance().getString4("clip_board_md5", null);
                            // Both MD5s are logged only while the clipboard favorite switch is on.
                            if (FavoriteSwitchPrefsUtil.getFavoriteClipboard()) {
                                FavoriteLog.debug("FavoriteMainDataHelper", "call: build url favorite = " + entity.getMd5());
                                FavoriteLog.debug("FavoriteMainDataHelper", "call: origin url favorite = " + md5);
                            }
                            // Clearing before adding keeps at most one entry, even if the query
                            // emits more than once.
                            if (favoriteEntityList.isEmpty() && !TextUtils.equals(entity.getMd5(), md5)) {
                                result.clear();
                                result.add(entity);
                            }
                            return result;
                        }
                    });
        } else if (entity.getClassification() == 2 && !TextUtils.isEmpty(entity.getMd5())) {
            return DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesByMD5(entity.getMd5())
                    .map(new Func1<List<FavoriteEntity>, List<FavoriteEntity>>() {
                        @Override
                        public List<FavoriteEntity> call(List<FavoriteEntity> favoriteEntityList) {

                            final String md5 = PrefsBridge.getInstance().getString4("clip_board_md5", null);
                            if (FavoriteSwitchPrefsUtil.getFavoriteClipboard()) {
                                FavoriteLog.debug("FavoriteMainDataHelper", "call: build text favorite = " + entity.getMd5());
                                FavoriteLog.debug("FavoriteMainDataHelper", "call: origin text favorite = " + md5);
                            }
                            // Same rule as the URL branch: no stored favorite may have this MD5,
                            // and it must differ from the MD5 saved under clip_board_md5.
                            if (favoriteEntityList.isEmpty() && !TextUtils.equals(entity.getMd5(), md5)) {
                                result.clear();
                                result.add(entity);
                            }
                            return result;
                        }
                    });
        } else {
            return Observable.just(result);
        }
    }

    /**
     * Returns null when there is no clipboard service or no clip, or when the first item has no
     * text. Otherwise it returns a favorite flagged as coming from the clipboard. Only item 0 of
     * the clip is read.
     */
    private static FavoriteEntity buildFavoriteFromClipboard() {
        ClipboardManager cm = (ClipboardManager) UIApplication.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = null;
        if (cm != null) {
            clipData = cm.getPrimaryClip();
        }
        if (clipData == null) {
            return null;
        }
        ClipData.Item item = clipData.getItemAt(0);
        FavoriteEntity entity = null;
        // An item that has a URI but no text is treated as empty, so a link candidate needs text
        // as well.
        if (item != null && !TextUtils.isEmpty(item.getText())) {
            entity = new FavoriteEntity();
            entity.setFromClipboard(true);

            Uri uri = item.getUri();
            // A web URI on the item takes precedence over its text. Its MD5 is taken over the URI
            // string alone, and the method returns early.
            if (FavoriteUtils.isHttpUri(uri)) {
                entity.setClassification(0);
                entity.setTitle(uri.toString());
                entity.setSummary(uri.toString());
                entity.setUrl(uri.toString());
                entity.setMd5(Md5Utils.getStringMd5(uri.toString()));
                entity.setClipboardData(true);
                return entity;
            }

            // When the text contains a link, the extracted URL fills the title, summary and URL.
            // Otherwise the whole text becomes a text candidate.
            String text = item.getText().toString();
            String url = FavoriteUtils.extractUrl(text);
            if (!TextUtils.isEmpty(url)) {
                entity.setClassification(0);
                entity.setTitle(url);
                entity.setSummary(url);
                entity.setUrl(url);
            } else {
                entity.setClassification(2);
                if (text.contains("\n")) {
                    // The title loses its line breaks while the summary keeps the raw text. For
                    // "a", a line break, then "b", the title is "ab" and the summary keeps the
                    // break.
                    entity.setTitle(text.replaceAll("\n", ""));
                } else {
                    entity.setTitle(text);
                }
                entity.setSummary(text);
            }
            entity.setClipboardData(true);
            // The MD5 covers the title followed by the summary, so the example above hashes "ab"
            // followed by the two-line text. An extracted URL is hashed as the URL written twice
            // in a row.
            entity.setMd5(Md5Utils.getStringMd5(entity.getTitle() + entity.getSummary()));
        }
        return entity;
    }

    /**
     * Removes only the first element that equals entity by its equals method. A null argument is
     * ignored.
     */
    public static void removeFavoriteFromCache(FavoriteEntity entity) {
        if (entity != null) {
            cachedFavorites.remove(entity);
        }
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes alters the cache.
     */
    public static List<FavoriteEntity> getCachedFavorites() {
        return cachedFavorites;
    }

    public static void setCachedFavorites(List<FavoriteEntity> favorites) {
        cachedFavorites.clear();
        cachedFavorites.addAll(favorites);
    }

    /**
     * Looks up every stored favorite of packageName, sets each one's package label to the app's
     * current label, and writes them all back in one updateFavorites call. It runs
     * fire-and-forget: success and errors are only logged.
     */
    public static void updateFavoritePackageLabel(final String packageName) {
        DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesByPackageName(packageName)
                .flatMap(new Func1<List<FavoriteEntity>, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(List<FavoriteEntity> favoriteEntities) {
                        List<FavoriteEntity> newFavoriteEntities = new ArrayList<>();
                        // A null or empty query result still leads to an updateFavorites call,
                        // with an empty list.
                        if (favoriteEntities != null && favoriteEntities.size() > 0) {
                            FavoriteLog.debug("FavoriteMainDataHelper", "favorite size = " + favoriteEntities.size());
                            for (FavoriteEntity favoriteEntity : favoriteEntities) {
                                // The label is fetched again for each favorite in the loop, even
                                // though packageName stays the same.
                                favoriteEntity.setPackageLabel(PackageUtils.getAppLabel(UIApplication.getInstance().getApplication(), packageName));
                                newFavoriteEntities.add(favoriteEntity);
                            }
                        }
                        return DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorites(newFavoriteEntities);
                    }
                }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FavoriteLog.debug("FavoriteMainDataHelper", "update favorite success");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.warn("FavoriteMainDataHelper", "Throwable", throwable);
            }
        });
    }

    /**
     * Walks the list on a timer. The first tick comes after 1 second and then one every 3 seconds,
     * and take limits the ticks to the list size, so tick k maps to entities.get(k). With three
     * entries the ticks fall at 1, 4 and 7 seconds for indexes 0, 1 and 2. An empty list completes
     * at once.
     */
    private static void postFavoritesForCache(final List<FavoriteEntity> entities) {
        Observable.interval(1, 3, TimeUnit.SECONDS).take(entities.size())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // A tick that fires while Wi-Fi is off is dropped, so the entry at that
                        // index is skipped for this run rather than retried.
                        return NetworkUtils.isWifiConnected(UIApplication.getInstance().getApplication());
                    }
                })
                .map(new Func1<Long, FavoriteEntity>() {
                    @Override
                    public FavoriteEntity call(Long k) {
                        return entities.get(k.intValue());
                    }
                })
                .filter(new Func1<FavoriteEntity, Boolean>() {
                    @Override
                    public Boolean call(FavoriteEntity entity) {
                        // Only link favorites (classification 0) whose type is not 4 are posted.
                        return entity != null
                                && entity.getClassification() == 0
                                && (entity.getType() != 4);
                    }
                })
                .map(new Func1<FavoriteEntity, FavoriteEntity>() {
                    @Override
                    public FavoriteEntity call(FavoriteEntity entity) {
                        FavoriteLog.debug("FavoriteMainDataHelper", "updateFavoriteCache, start cache url:" + entity.getUrl());
                        // Posting a RawFavorite with code 3 on the RxBus is the whole effect of
                        // this step; the subscriber only logs.
                        RxBus.getInstance().post(new RawFavorite(3,
                                entity, entity.getPackageName()));
                        return entity;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<FavoriteEntity>() {
                    @Override
                    public void call(FavoriteEntity entity) {
                        FavoriteLog.debug("FavoriteMainDataHelper", "updateFavoriteCache, successfully！");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.debug("FavoriteMainDataHelper", "updateFavoriteCache, failed ！throwable " + throwable);
                    }
                });
    }

    /**
     * Recomputes and saves the MD5 of every favorite in the lists returned by the MD5 query. After
     * all updates it loads the uncached favorites once and hands them to postFavoritesForCache on
     * the main thread.
     */
    public static void refreshFavoriteMd5s() {
        DataAccessManager.getInstance().getRxDataAccessMaker().getFavoritesByMD5("")
                .filter(new Func1<List<FavoriteEntity>, Boolean>() {
                    @Override
                    public Boolean call(List<FavoriteEntity> favoriteEntityList) {
                        // A null or empty result stops the chain here, so no uncached lookup or
                        // cache posting follows.
                        return favoriteEntityList != null && !favoriteEntityList.isEmpty();
                    }
                })
                .flatMapIterable(new Func1<List<FavoriteEntity>, Iterable<FavoriteEntity>>() {
                    @Override
                    public Iterable<FavoriteEntity> call(List<FavoriteEntity> list) {
                        return list;
                    }
                })
                .flatMap(new Func1<FavoriteEntity, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(FavoriteEntity entity) {
                        if (entity.getClassification() == 1) {
                            // For classification 1 the MD5 is taken over the file at the image
                            // URI's path. Every other favorite hashes its title followed by its
                            // summary, which matches the clipboard builder's rule for text.
                            entity.setMd5(Md5Utils.getFileMd5(Uri.parse(entity.getImageUri()).getPath()));
                        } else {
                            entity.setMd5(Md5Utils.getStringMd5(entity.getTitle() + entity.getSummary()));
                        }
                        // lastOrDefault(null) makes each update emit exactly one item even if it
                        // completes empty, so takeLast below has a value to pass on.
                        return DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(entity).lastOrDefault(null);
                    }
                })
                .takeLast(1)
                .flatMap(new Func1<Void, Observable<List<FavoriteEntity>>>() {
                    @Override
                    public Observable<List<FavoriteEntity>> call(Void aVoid) {
                        return DataAccessManager.getInstance().getRxDataAccessMaker().getAllUnCachedFavorites();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FavoriteEntity>>() {
                    @Override
                    public void call(List<FavoriteEntity> list) {
                        FavoriteLog.debug("FavoriteMainDataHelper", "updateFavoriteMd5Cache successfully! ");
                        postFavoritesForCache(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.debug("FavoriteMainDataHelper", "updateFavoriteMd5Cache failed! throwable = " + throwable);
                    }
                });
    }

    /**
     * 根据页面类型返回对应的收藏类型码，未知类型返回 null
     */
    public static int[] getFavoriteTypeCodes(int pageType) {
        int[] typeCodes = null;
        // Each known page type maps to a one-element array; for example, page type 4 gives {1}.
        // Any other value leaves typeCodes null.
        switch (pageType) {
            case 1:
                typeCodes = new int[]{0};
                break;
            case 2:
                typeCodes = new int[]{6};
                break;
            case 3:
                typeCodes = new int[]{7};
                break;
            case 4:
                typeCodes = new int[]{1};
                break;
            case 5:
                typeCodes = new int[]{2};
                break;
            case 6:
                typeCodes = new int[]{5};
                break;
        }
        return typeCodes;
    }
}
