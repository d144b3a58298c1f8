/*
 * Turns a clipboard favorite into a finished record along one of two paths, chosen by its
 * classification. For classification 0, the URL is parsed online when a network is present.
 * buildClipboardFavorite then picks a package from known URL prefixes, merges the parse result,
 * applies defaults and an MD5 of title plus summary, and posts the favorite. For classification 2,
 * the favorite is first looked up by the MD5 it already carries on an IO thread. Only an empty
 * result leads to filling in clipboard defaults on the main thread and posting. Both paths end in
 * the base postFavorite.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.R
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.http.bean.WebParse
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import com.vivo.favorite.sdk.utils.NetworkUtils
import rx.functions.Action1
import rx.functions.Func1 as MapFunc
import app.dns.HttpService
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import app.util.HttpUtils
import util.LogUtils
import app.util.Md5Utils
import app.util.PackageUtils
import java.util.concurrent.TimeUnit

class ClipboardFavoriteProcess(mContext: Context, favorite: Favorite, webParse: WebParse?) : BaseFavoriteProcess(mContext, favorite, webParse) {
    override var tag: String = "ClipboardTypeProcess"
    override fun process() {
        super.process()
        try {
            val classification: Int? = this.favorite?.classification
            // Only classifications 2 and 0 are handled. A null or any other classification leaves
            // process doing nothing beyond super.process().
            if (null != classification && classification == 2) {
                queryAndSaveFavorite(this.favorite)
            } else if (null != classification && classification == 0) {
                fetchWebParseAndBuild(this.favorite)
            }
        } catch (e: Exception) {
            // This catch only covers exceptions thrown while the chains are set up. Callbacks that
            // run later on another scheduler are outside this try.
            LogUtils.error(tag, e.toString())
        }
    }

    private fun buildClipboardFavorite(clipboardFavorite: Favorite?, webParse: WebParse?) {
        LogUtils.debug(tag, "buildClipboardFavorite webParse:" + webParse?.toString())
        // A null favorite is dropped here, so the network callbacks may pass whatever they
        // received.
        if (clipboardFavorite ==  null) {
            return
        }

        // A missing or non-positive createTime is replaced with a new id from the snowflake
        // generator; a positive one is kept.
        if (clipboardFavorite.createTime == null || clipboardFavorite.createTime <= 0) {
            clipboardFavorite.createTime = SnowFlakeIdGenManager.getInstance().nextId()
        }

        // The package is chosen before buildWebParse, so the package name passed on the next line
        // is the one picked from the URL prefix.
        setPackageByUrl(clipboardFavorite)

        buildWebParse(clipboardFavorite, clipboardFavorite.title, clipboardFavorite.url, clipboardFavorite.packageName, webParse)
        buildTitleAndSummary(clipboardFavorite)
        initDefaults(clipboardFavorite, 9)
        // The hash is taken after buildTitleAndSummary and initDefaults, so it covers the title
        // and summary as they stand once those calls have run.
        clipboardFavorite.md5 = Md5Utils.getMd5(clipboardFavorite.title + clipboardFavorite.summary)
        postFavorite(clipboardFavorite)
    }

    private val clipboardPackage = "com.android.clipboard"

    /**
     * Sets classification and package together, and looks up the label of the installed app for
     * that package through PackageUtils.
     */
    private fun applyPackage(favorite: Favorite, classification: Int, packageName: String) {
        favorite.classification =  classification
        favorite.packageName  = packageName
        favorite.packageLabel = PackageUtils.getAppLabel(context, packageName)
    }

    /**
     * Fallback that marks the favorite as plain clipboard content with classification 0 and the
     * localized clipboard label.
     */
    private fun applyClipboardPackage(favorite: Favorite) {
        favorite.classification =  0
        favorite.packageName = clipboardPackage
        favorite.packageLabel = context.getString(R.string.str_clipboard)
    }

    private fun setPackageByUrl(favorite: Favorite) {
        if (HttpUtils.isHttpUrl(favorite.url)) {
            try {
                // The two music.vivo.com.cn branches differ only in the title check and give the
                // same result. A URL on that host whose title has neither word falls through to
                // the clipboard package.
                if (favorite.url.startsWith("https://music.vivo.com.cn/") && favorite.title.contains("Songshare")) {
                    applyPackage(favorite, 7, "com.android.bbkmusic")
                } else if (favorite.url.startsWith("https://music.vivo.com.cn/") && favorite.title.contains("fm")) {
                    applyPackage(favorite, 7, "com.android.bbkmusic")
                } else if (favorite.url.startsWith("http://m.v.qq.com")) {
                    applyPackage(favorite, 6, "com.tencent.qqlive")
                } else if (favorite.url.startsWith("https://v.youku.com/v_show/id_")) {
                    applyPackage(favorite, 6, "com.youku.phone")
                } else if (favorite.url.startsWith("http://m.iqiyi.com/v_")) {
                    applyPackage(favorite, 6, "com.qiyi.video")
                } else if (favorite.url.startsWith("https://b23.tv")) {
                    applyPackage(favorite, 6, "tv.danmaku.bili")
                } else if (favorite.url.startsWith("https://www.mgtv.com/b")) {
                    applyPackage(favorite, 6, "com.hunantv.imgo.activity")
                } else {
                    applyClipboardPackage(favorite)
                }
            } catch (e: Exception) {
                LogUtils.error(tag, "Exception = ", e)
                // Any exception while matching still leaves the favorite with a package, the
                // clipboard one.
                applyClipboardPackage(favorite)
            }
        }
    }


    private fun fetchWebParseAndBuild(clipboardFavorite : Favorite?) {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
        // Offline, the favorite is built at once without parse data rather than waiting for a
        // request.
        if (!isNetworkAvailable) {
            LogUtils.warn(tag, "isNetworkAvailable:false.")
            buildClipboardFavorite(clipboardFavorite, null)
            return
        }
        // Prefer the resolved URL when it is a valid HTTP URL
        val realUrl = HttpUtils.resolveRealUrl(clipboardFavorite?.url)
        // The parse must emit within 5 seconds. A timeout arrives as an error, and like any other
        // error it leads to a build with a null webParse.
        HttpService.parse(if (HttpUtils.isHttpUrl(realUrl)) realUrl else clipboardFavorite?.url).timeout (
                5L, TimeUnit.SECONDS
        ) .subscribe ( Action1 {
                    // On success the parsed WebParse is passed on. The error handler below builds
                    // the same favorite without it, so a failed parse does not lose the favorite.
                    buildClipboardFavorite(clipboardFavorite, it)
                }, Action1 {
                    buildClipboardFavorite(clipboardFavorite, null)
                })
    }

    private fun queryAndSaveFavorite(clipboardFavorite: Favorite?) {
        // Only continue when no favorite with the same MD5 exists
        DataApplication.getInstance().rxFavorite.getFavoritesByMD5( clipboardFavorite?.md5 )
                .filter ( EmptyListPredicate )
                .subscribeOn ( Schedulers.io() )
                .observeOn ( AndroidSchedulers.mainThread() )
                .subscribe ( Action1{
                    // Same rule as in buildClipboardFavorite: only a missing or non-positive
                    // createTime gets a new snowflake id.
                    if (clipboardFavorite?.createTime == null || clipboardFavorite.createTime <= 0) {
                        clipboardFavorite?.createTime = SnowFlakeIdGenManager.getInstance().nextId()
                    }
                    clipboardFavorite?.classification =  2
                    // This hash is computed before buildTitleAndSummary runs below, from the title
                    // and summary as they arrived.
                    clipboardFavorite?.md5 = Md5Utils.getMd5(clipboardFavorite?.title + clipboardFavorite?.summary)
                    clipboardFavorite?.title = clipboardFavorite?.title
                    clipboardFavorite?.summary = clipboardFavorite?.summary
                    clipboardFavorite?.packageName = clipboardPackage
                    clipboardFavorite?.packageLabel =  context.getString(R.string.str_clipboard)
                    buildTitleAndSummary(clipboardFavorite)
                    initDefaults(clipboardFavorite, 9)
                    postFavorite(clipboardFavorite)
                }, Action1{
                    // Only errors from the lookup chain reach this handler. They are logged, and
                    // the favorite is not posted.
                    LogUtils.debug(tag, "add favorite failure")
                })
    }

    /**
     * Filter predicate that passes only a null or empty result list, so a favorite goes on only
     * when no stored favorite has its MD5.
     */
    private object EmptyListPredicate: MapFunc<List<Favorite>?, Boolean> {
        fun isEmptyList(list: List<Favorite>?): Boolean {
            return list == null || list.isEmpty()
        }

        override fun call(o: List<Favorite>?): Boolean {
            return isEmptyList(o)
        }
    }
}
