/*
 * Applies one favorite operation to the favorite held by the base process, choosing it by the
 * operation code of the RawFavorite given at construction. Code 0 fills in and posts a new
 * favorite, 1 deletes stored favorites by URL, 3 caches the article, 4 marks stored copies as
 * cached and 5 fills fields from a web parse. Database and network work runs as RxJava chains
 * whose outcomes are only logged, while adding runs in a coroutine on a main-thread scope. A
 * successful cache posts a code-4 event, which is the code this class answers by marking copies
 * cached.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import android.text.TextUtils
import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.RawFavorite
import com.vivo.favorite.http.bean.WebParse
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import com.vivo.favorite.sdk.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Actions
import rx.functions.Func1
import rx.schedulers.Schedulers
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.Md5Utils

class ConstructRawFavorite(mContext: Context, private val rawFavorite: RawFavorite?, favorite: Favorite?) :
    BaseFavoriteProcess(mContext, favorite, null), CoroutineScope {

    /**
     * Each launch in this class runs on this main-thread scope, because coroutineContext below
     * delegates to it.
     */
    private val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override var tag: String = "ConstructOthersFavorite"

    fun getLogTag(): String {
        return TAG
    }

    /**
     * The base step runs before dispatch; a null RawFavorite or any unlisted code, such as 2, does
     * nothing.
     */
    override fun process() {
        super.process()
        when (rawFavorite?.opration) {
            0 -> {
                addFavoriteDirect(favorite)
            }
            1 -> {
                deleteFavorite(favorite)
            }
            5 -> {
                updateWithWebParse(favorite)
            }
            4 -> {
                updateFavoriteCached(favorite)
            }
            3 -> {
                cacheFavorite(favorite)
            }
        }
    }

    /**
     * Image favorites (classification 1) are handed whole to ImageFavoriteProcess; every other
     * classification is built and posted here.
     */
    private fun addFavoriteDirect(favorite: Favorite?) {
        if (favorite == null) {
            FavoriteLog.warn(getLogTag(), "addFavoriteDirect: favorite is null")
            return
        }
        FavoriteLog.debug(getLogTag(), "addFavoriteDirect: favorite = ${favorite}")
        if (favorite.classification == 1) {
            ImageFavoriteProcess(context, favorite).process()
        } else {
            if (favorite.createTime == null || favorite.createTime == 0L) {
                //收藏时间
                favorite.createTime = SnowFlakeIdGenManager.getInstance().nextId()
                FavoriteLog.info(getLogTag(), "addFavoriteDirect  createTime: " + favorite.createTime)
            }
            // The rest runs later in the coroutine, so when process() returns the favorite may not
            // be built or posted yet.
            launch {
            if (favorite.classification == 0) {
                // The page content is fetched asynchronously and stored as summary and save text
                run {
                    FavoriteLog.debug(getLogTag(), "start catchContent")
                    val catchContent: String? = catchContent()
                    FavoriteLog.debug(getLogTag(), "end catchContent, $catchContent")
                    if (!TextUtils.isEmpty(catchContent)) {
                        favorite.summary = catchContent
                        favorite.saveText = catchContent
                    } else {
                        // With no captured content, saveText falls back in order: summary "S" is
                        // used if present, else the title.
                        favorite.saveText = if (!TextUtils.isEmpty(favorite.summary)) {
                            favorite.summary
                        } else {
                            favorite.title
                        }
                    }
                }
            }
            // This runs after the content capture, so it sees any summary that the capture has
            // just replaced.
            buildTitleAndSummary(favorite)
            // An empty package name falls back to this app's own package name from the context.
            if (TextUtils.isEmpty(favorite.packageName)) {
                buildComponent(favorite, context.packageName, favorite.activityName)
            } else {
                buildComponent(favorite, favorite.packageName, favorite.activityName)
            }
            initDefaults(favorite, favorite.type)
            if (favorite.classification == 7) {
                //不以duration值来取md5值
                favorite.md5 = Md5Utils.md5(favorite.title + favorite.extras)
                // Extras are parsed only when non-empty and not the literal text "null"; a missing
                // artistName key throws JSONException, which is logged, and processing continues
                // with musicArtist unchanged.
                if (!TextUtils.isEmpty(favorite.extras) && "null" != favorite.extras) {
                    try {
                        val jsonObject = JSONObject(favorite.extras)
                        val artistName = jsonObject["artistName"] as String
                        if (!TextUtils.isEmpty(artistName)) {
                            favorite.musicArtist = artistName
                        } else {
                            FavoriteLog.debug(getLogTag(), "music favorite artistName is null")
                            // An empty artist name ends processing here, so this favorite is never
                            // posted.
                            return@launch
                        }
                    } catch (e: JSONException) {
                        FavoriteLog.error(getLogTag(), "JSONException", e)
                    }
                }
            } else {
                // Kotlin string concatenation turns null into "null", so title "A" with a null
                // summary hashes "Anull".
                favorite.md5 = Md5Utils.md5(favorite.title + favorite.summary)
            }
            //是否支持网页解析 0支持; 1不支持
            if (favorite.analyzable == 0) {
                //需要进行网页解析
                favorite.isNeedParse = true
            }
            FavoriteLog.info(getLogTag(), "favorite: $favorite")
            // Posting happens before the content check, so a favorite with content is posted and
            // then also run through TextFavoriteProcess.
            postFavorite(favorite)
            if ("null" != favorite.content && !TextUtils.isEmpty(favorite.content)) {
                favorite.isBothContentAndUrl = true
                TextFavoriteProcess(context, favorite).process()
                return@launch
            }
            }
        }
    }


    /**
     * Only favorites with analyzable 0 reach the fetch; the chain subscribes on the IO scheduler
     * and reports on the main thread.
     */
    private fun updateWithWebParse(favorite: Favorite?) {
        Observable.just(favorite)
            .filter(UnanalyzedFilter)
            .flatMap { favorite1 ->
                WebParseFetcher.call(favorite1)
            }
            .flatMap { webParse: WebParse? ->
                if (webParse == null) {
                    // An empty parse sets analyzable to 1, so UnanalyzedFilter stops any later
                    // parse of this favorite.
                    favorite?.analyzable = 1
                } else {
                    buildWebParse(
                        favorite, favorite?.title,
                        favorite?.url, favorite?.packageName, webParse
                    )
                }
                Observable.just(webParse)
            }
            .flatMap<Any>(object : Func1<WebParse?, Observable<Favorite?>?> { // 更新收藏
                override fun call(webParse: WebParse?): Observable<Favorite?>? {
                    favorite?.let {
                        // The md5 is recomputed after the parse, so it follows the title and
                        // summary as they stand now.
                        favorite.md5 = Md5Utils.md5(favorite.title + favorite.summary)
                    }
                    // This save is subscribed to on its own, and its errors are only logged; the
                    // outer chain emits the favorite whatever the save does, so the success log
                    // does not prove it was stored.
                    DataApplication.getInstance().rxFavorite.updateFavorite(favorite)
                        .subscribe(Actions.empty<Void, Any, Any, Any, Any, Any, Any, Any, Any>(),
                            Action1 { throwable ->
                                FavoriteLog.warn(getLogTag(),"updateFavorite error:" + throwable.localizedMessage)
                            })
                    return Observable.just(favorite)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1<Any> {
                    FavoriteLog.debug(getLogTag(),"update favorite with web parse success")
                },
                Action1<Throwable> {
                    FavoriteLog.debug(getLogTag(),"update favorite with web parse failure")
                })
    }

    /**
     * Caching needs authorization, a cacheState of 0 and a Wi-Fi connection; with no subscribeOn,
     * these checks run on the calling thread.
     */
    private fun cacheFavorite(favorite: Favorite?) {
        if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            Observable.just(favorite)
                .filter(CacheStateFilter) // 判断是否需要缓存
                .filter(object : Func1<Favorite?, Boolean> {
                    override fun call(favorite1: Favorite?): Boolean {
                        // The network is checked when the chain runs, and both general
                        // availability and Wi-Fi must hold.
                        return NetworkUtils.isNetworkAvailable() && NetworkUtils.isWifiConnected(context)
                    }
                }) // 是否连接上wifi
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(FavoriteSaveMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CacheResultCallback(favorite), object : Action1<Throwable?> {
                    override fun call(throwable: Throwable?) {
                        // A cacheState of -1 keeps CacheStateFilter, which passes only 0, from
                        // retrying. No event is posted, so no favorite is marked as cached.
                        favorite?.cacheState = -1
                        FavoriteLog.debug(getLogTag(),"cache favorite fail")
                    }
                })
        } else {
            FavoriteLog.warn(getLogTag(),"[cacheFavorite] favorite not authorize")
        }
    }

    /**
     * Deletes every stored favorite whose URL matches, not just this object.
     */
    private fun deleteFavorite(favorite: Favorite?) {
        DataApplication.getInstance().rxFavorite.getFavoritesByUrl(favorite?.url)
                .flatMap(DeleteFavoritesMapper)
                .subscribe(object : Action1<Void> {
                    override fun call(aVoid: Void?) {
                        FavoriteLog.info(getLogTag(),"deleteFavorite success")
                    }
                }, object : Action1<Throwable?> {
                    override fun call(throwable: Throwable?) {
                        FavoriteLog.info(getLogTag(),"deleteFavorite fail")
                    }
                })
    }

    /**
     * Looks up stored favorites by URL, drops an empty result, then sets each match to cacheState
     * 1 and saves it; inside the lambda, favorite means the list element, not the parameter.
     */
    private fun updateFavoriteCached(favorite: Favorite?) {
        DataApplication.getInstance().rxFavorite.getFavoritesByUrl(favorite?.url)
            .filter(NonEmptyListFilter)
            .flatMapIterable(ListPassThrough) // 将收藏集合设置为已缓存
            .flatMap{ favorite ->
                CacheStateUpdater.call(favorite)
            }
            .subscribe(Action1<Void> {
                FavoriteLog.debug(getLogTag(),"updateFavoriteCached success")
            }, Action1<Throwable> {
                FavoriteLog.debug(getLogTag(),"updateFavoriteCached failure")
            })
    }
}
