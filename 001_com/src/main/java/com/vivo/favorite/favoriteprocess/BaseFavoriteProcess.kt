/*
 * Base class for favorite-building pipelines: subclasses override process() and fill a Favorite in
 * place through these helpers. Typical order is buildWebParse to merge parsed page data,
 * buildTitleAndSummary to derive and cap text, then buildComponent and initDefaults for source-app
 * and flag fields, and finally postFavorite to publish on RxBus. catchContent suspends briefly for
 * text from the content catcher service. Context, favorite and webParse are fixed at construction,
 * and each instance builds its own web-parse processor.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.catcher.ContentCatcherManager
import app.util.FavoriteLog
import app.util.HttpUtils
import app.util.PackageUtils
import util.UrlUtils
import com.vivo.favorite.base.utils.UrlUtils as BaseUrlUtils
import com.vivo.contentcatcher.server.IContentCatcherListener
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.http.bean.WebParse
import com.vivo.favorite.sdk.rx.RxBus
import favorite.label.FavoriteProcessor
import label.FavoriteProcessorWrapper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

open class BaseFavoriteProcess(context: Context, favorite: Favorite?, webParse: WebParse?) {
    open var tag: String = "BaseFavoriteProcess"
    /**
     * Built once per instance and used only at the end of buildWebParse; if it is null that last
     * step is skipped.
     */
    private val webParseHandler: FavoriteProcessor? =
        FavoriteProcessorWrapper.Companion.wrap(FavoriteProcessor.Companion.create())
    val favorite: Favorite? = favorite
    val context: Context = context
    val webParse: WebParse? = webParse


    /**
     * Defaults to the mutable tag so subclasses can log under their own name by overriding either
     * one.
     */
    open val TAG: String
        get() = tag



    /**
     * Empty hook; each subclass puts its own pipeline here.
     */
    open fun process() {}




    fun buildComponent(favorite: Favorite?, packageName: String?, activityName: String?) {
        if (favorite == null) {
            FavoriteLog.warn(TAG, "buildComponent: favorite is null")
            return
        }
        // activityName only replaces the stored value when non-empty, while packageName is always
        // overwritten, even with null.
        if (!TextUtils.isEmpty(activityName)) {
            favorite.activityName = activityName
        }
        favorite.packageName = packageName
        favorite.packageLabel = PackageUtils.getAppLabel(context, packageName)
        val packageInfo = PackageUtils.getPackageInfo(context, packageName)
        // When package info cannot be found, the version fields keep whatever values they already
        // had.
        if (packageInfo != null) {
            favorite.packageVersionCode = packageInfo.versionCode.toLong()
            favorite.packageVersionName = packageInfo.versionName
        }
        if ("com.android.bbkmusic" == packageName && BaseUrlUtils.extractUrl(favorite.title) != null) {
            if (favorite.title!!.contains("Songshare") || favorite.title.contains("fm")) {
                favorite.classification = 7
            }
        }
    }

    fun initDefaults(favorite: Favorite?, type: Int?) {
        if (favorite != null) {
            favorite.type = type as Int
            // createTimeDes gets wall-clock milliseconds, and the read, dirty, deleted and preview
            // fields are reset to 0.
            favorite.createTimeDes = System.currentTimeMillis()
            favorite.deleted = 0
            favorite.dirty = 0
            favorite.readFlag = 0
            favorite.readTimeDesc = 0
            favorite.previewType = 0
        }
    }

    fun buildTitleAndSummary(favorite: Favorite?) {
        if (favorite == null) {
            FavoriteLog.warn(TAG, "buildTitleAndSummary: favorite is null")
            return
        }
        // Classification 2 only fixes the title: an empty title takes the first 80 chars of the
        // summary, and a longer title is cut to 80, e.g. 120 chars become 80. The summary stays
        // untouched.
        if (2 == favorite.classification) {
            if (TextUtils.isEmpty(favorite.title) && !TextUtils.isEmpty(favorite.summary)) {
                if (favorite.summary.length > 80) {
                    favorite.title = favorite.summary.substring(0, 80)
                } else {
                    favorite.title = favorite.summary
                }
            } else if (!TextUtils.isEmpty(
                    favorite.title
                ) && favorite.title.length > 80
            ) {
                favorite.title = favorite.title.substring(0, 80)
            }
        } else {
            // Other classifications fall back step by step: summary from content, title from the
            // first 80 chars of summary, then title from url.
            if (TextUtils.isEmpty(favorite.summary)) {
                favorite.summary = favorite.content
            }
            if (TextUtils.isEmpty(favorite.title) && !TextUtils.isEmpty(favorite.summary)) {
                if (favorite.summary.length > 80) {
                    favorite.title = favorite.summary.substring(0, 80)
                } else {
                    favorite.title = favorite.summary
                }
            }
            if (TextUtils.isEmpty(favorite.title)) {
                favorite.title = favorite.url
            }
            if (!TextUtils.isEmpty(favorite.title) && UrlUtils.isUrl(favorite.title)) {
                favorite.titleIsUrl = 1
            } else {
                favorite.titleIsUrl = 0
            }
            // The 200-char cap runs before the URL check, so the check sees the truncated summary;
            // a summary that is a URL is cleared.
            if (null != favorite.summary && favorite.summary.length > 200) {
                favorite.summary = favorite.summary.substring(0, 200)
            }
            if (!TextUtils.isEmpty(favorite.summary) && UrlUtils.isUrl(favorite.summary)) {
                favorite.summary = ""
            }
        }
    }

    fun buildWebParse(
        favorite: Favorite?,
        title: String?,
        url: String?,
        sourcePackage: String?,
        parse: WebParse?
    ) {
        // Without a parse result, the raw title and url are copied and analyzable is 0; with a
        // null favorite these assignments are skipped.
        if (parse == null) {
            favorite?.title = title
            favorite?.url = url
            favorite?.analyzable = 0
            return
        }
        if (favorite == null) {
            FavoriteLog.warn(TAG, "buildWebParse: favorite is null")
            return
        }
        // isWebParse is true only when the favorite came from neither EvteTra nor the clipboard.
        favorite.isWebParse = !favorite.isFromEvteTra && !favorite.isFromClipboard
        // Title choice: an empty given title takes parse.title; a given title containing a URL
        // takes parse.title only if that has no URL; otherwise the given title is kept.
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(parse.title)) {
                favorite.title = parse.title
            }
        } else if (BaseUrlUtils.extractUrl(title) != null) {
            if (!TextUtils.isEmpty(parse.title) && BaseUrlUtils.extractUrl(
                    parse.title
                ) == null
            ) {
                favorite.title = parse.title
            } else {
                favorite.title = title
            }
        } else {
            favorite.title = title
        }
        // The given url wins when the parse has none or the source is the browser package;
        // otherwise the parsed url is used.
        if (TextUtils.isEmpty(parse.url)) {
            favorite.url = url
        } else if ("com.vivo.browser" == sourcePackage) {
            favorite.url = url
        } else {
            favorite.url = parse.url
        }
        // saveText always takes parse.content, even when empty, but summary is only replaced by
        // non-empty content.
        favorite.saveText = parse.content
        if (!TextUtils.isEmpty(parse.recommondImage)) {
            favorite.imageUri = parse.recommondImage
        }
        if (!TextUtils.isEmpty(parse.content)) {
            favorite.summary = parse.content
        }
        favorite.analyzable = 1
        webParseHandler?.process(favorite, parse)
    }




    // Asks the content catcher service for the current content; gives up after 200 ms.
    protected suspend fun catchContent(): String? {
        // Returns null when no callback arrives in time, and "" when the reply bundle lacks
        // "content", so callers can tell no reply from an empty one.
        return withTimeoutOrNull(200) {
            suspendCancellableCoroutine { cont ->
                    ContentCatcherManager.getInstance().connectServer(
                        Bundle(),
                        object :
                            IContentCatcherListener.Stub() {
                        override fun onCallback(bundle: Bundle) {
                                val catcherContent =
                                    bundle.getString("content", "")
                                cont.resume(catcherContent)
                            }
                        }

                    )

            }
        }
    }




    fun postFavorite(favorite: Favorite?) {
        if (favorite == null) {
            FavoriteLog.warn(TAG, "postFavorite: favorite is null")
            return
        }
        // Classification 0 favorites get their URL decoded using the package name before the
        // object is posted to RxBus subscribers.
        if (favorite.classification == 0) {
            favorite.url = HttpUtils.decodeUrl(favorite.packageName, favorite.url)
        }
        RxBus.getInstance().post(favorite)
    }
}
