/*
 * Turns a CatcherEvent, plus an optional WebParse, into a Favorite and publishes it. process
 * cleans the titles, creates the Favorite with a generated id as its create time, then runs the
 * rest in a coroutine on MainScope. An event without a url becomes a text favorite of
 * classification 2. An event with a url is merged with the parse result and enriched with text
 * from the content catcher. Both paths then share the title fallback, base-class formatting, md5
 * and posting steps; without a WebParse the favorite is also handed to TextFavoriteProcess.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import android.text.TextUtils
import app.util.FavoriteLog
import app.util.HttpUtils
import app.util.Md5Utils
import util.TextFormatter
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.CatcherEvent
import com.vivo.favorite.http.bean.WebParse
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ConstructDefaultFavorite : CoroutineScope,
    BaseFavoriteProcess {
    /**
     * Backs coroutineContext, so launch in process runs on the main dispatcher.
     */
    private val scope: CoroutineScope = MainScope()
    private val event: CatcherEvent
    private val logTag = "ConstructDefaultFavorite"

    override val TAG: String
        get() = logTag

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private fun buildContentFavorite(favorite: Favorite, text: String?) {
        // Classification 2 makes buildTitleAndSummary only trim the title to 80 chars, keeping the
        // full text as summary.
        favorite.setClassification(2)
        favorite.title = text
        favorite.summary = text
        buildTitleAndSummary(favorite)
        favorite.analyzable = 0
    }

    // Tens digit: 1 for a usable title, 2 for an empty or URL-like one; units digit: the parse way.
    private fun calTitleFrom(favorite: Favorite?, title: String?, parse: WebParse?) {
        val titleKind: Int
        var parseWay = 2
        titleKind = if (!TextUtils.isEmpty(title) && com.vivo.favorite.base.utils.UrlUtils.extractUrl(title) == null) 1 else 2
        if (parse != null) {
            parseWay = parse.way
        }
        if (favorite != null) {
            // Example: title "Hello" with parse.way 3 gives 13; a title containing a URL and no
            // parse gives 22.
            favorite.titleFrom = titleKind * 10 + parseWay
        }
        FavoriteLog.verbose(TAG, "calTitleFrom = " + favorite?.titleFrom)
    }

   /**
    * Mutates the event and parse titles in place, so every later step reads the formatted text.
    */
   private fun sanitizeText(event: CatcherEvent?, parse: WebParse?) {
        if (null != event && !TextUtils.isEmpty(event.title)) {
            event.title = TextFormatter.format(event.title)
        }
        if (null != parse && !TextUtils.isEmpty(parse.title)) {
            parse.title=(TextFormatter.format(parse.title))
        }
    }

    /**
     * The base favorite is null here; the Favorite built in process is passed to each helper
     * explicitly.
     */
    constructor(context: Context, webParse: WebParse?, event: CatcherEvent) : super(
        context,
        null,
        webParse
    ) {
        this.event = event
    }

    override fun process() {
        super.process()
        sanitizeText(event, webParse)
        val favorite = Favorite()
        val catcherType = event.catcherType
        if (catcherType == 3 || catcherType == 5) {
            favorite.setNeedParse(true)
        }

        // The create time comes from the id generator; initDefaults later sets createTimeDes
        // separately to wall-clock time.
        favorite.setCreateTime(SnowFlakeIdGenManager.getInstance().nextId())
        launch {
            if (TextUtils.isEmpty(event.url)) {
                // Blank content or the literal text "null" leaves the favorite without title or
                // summary before the shared steps below.
                if (!TextUtils.isEmpty(event.content) && event.content.trim()
                        .isNotEmpty()) {
                    if ("null" != event.content.trim()) {
                        buildContentFavorite(favorite, event.content)
                    }
                }
            } else {
                // Runs before buildWebParse so titleFrom reflects the event's own title, not the
                // merged one.
                calTitleFrom(favorite, event.title, webParse)
                buildWebParse(
                    favorite,
                    event.title,
                    event.url,
                    event.componentName.packageName,
                    webParse
                )
                // Classification is 6 only when the event says 6; otherwise 0, which makes
                // postFavorite decode the URL.
                favorite.setClassification(if (event.classificationType == 6) event.classificationType else 0)
                favorite.isBothContentAndUrl = event.isBoth
                favorite.setContent(event.content)
                FavoriteLog.debug(TAG, "start catchContent")
                // Suspends up to 200 ms. saveText falls back from caught text, which also becomes
                // the summary, to the existing summary, then to the title.
                var saveText: String? = catchContent()

                FavoriteLog.debug(TAG, "end catchContent, $saveText")
                if (!TextUtils.isEmpty(saveText)) {
                    favorite.summary = saveText
                } else if (!TextUtils.isEmpty(favorite.summary)) {
                    saveText = favorite.summary
                } else {
                    saveText = favorite.title
                }
                favorite.saveText = saveText
            }
            if (TextUtils.isEmpty(event.title) && !TextUtils.isEmpty(event.url)) {
                favorite.title = event.url
            }


            // Runs after every title and summary source is set; for text favorites this is its
            // second run.
            buildTitleAndSummary(favorite)
            buildComponent(
                favorite,
                event.componentName.packageName,
                event.componentName.className
            )
            initDefaults(favorite, event.catcherType)
            favorite.deeplink = event.deeplink
            favorite.md5 = Md5Utils.md5(favorite.title + favorite.summary)
            // With a parse result the favorite is only posted, marked as an update; otherwise
            // TextFavoriteProcess receives the same object after posting.
            if (webParse != null) {
                favorite.isForUpdate = true
                postFavorite(favorite)
            } else {
                postFavorite(favorite)


                TextFavoriteProcess(context, favorite).process()
            }
        }
    }

}
