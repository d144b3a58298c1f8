/*
 * Runs a collect task through a chain of RxJava steps. Each step takes and returns the same
 * mutable HtmlCollectTaskInfo, fills in its url, title, artist, image, deeplink and page text, and
 * the last step stores it. For the action types that isSpecialActionType accepts, per-package
 * configs matched in getActivityConfigInfo decide how each field is found: either by parsing the
 * text fetched once by grabActivityIntent, or by a separate accessibility-enhance request. Without
 * a config, web view info or a plain page-url request is used instead. Each asynchronous step
 * wraps a VivoAccessibilityManager callback in Observable.create or Single.create and emits the
 * task on success and on failure alike, so the chain goes on with whatever it has. Last, the
 * collect type is set and the task is written to the database according to its priority, after an
 * optional delay and unless fromSpecial is set.
 */
package com.vivo.favorite.collect.catcher.html.process

import android.text.TextUtils
import android.webkit.URLUtil
import app.AppContext
import com.google.gson.reflect.TypeToken
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.PackageUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.collect.catcher.bean.html.ActivityInfoConfig
import com.vivo.favorite.collect.catcher.config.CollectConfigManager
import com.vivo.favorite.collect.catcher.html.common.utils.ConfigParseUtils
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectCatcherUtils
import com.vivo.favorite.collect.utils.HashUtils
import com.vivo.favorite.common.accessibility.VivoAccessibilityManager
import com.vivo.favorite.common.utils.FullScreenShotUtils
import database.CollectDbManager
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import stats.StatsReporter
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo

/**
 * Html抓取流程管理
 */
object HtmlCollectProcessor {

    /**
     * The version code must be read before the config match, because matching compares against
     * lastUpdate. Tasks whose action type fails the filter make the stream complete empty, so
     * nothing is saved. Every grab step emits the task even on failure, so one step failing does
     * not end the chain. The intent step comes before the other grab steps, because their type 0
     * and 1 configs parse the text it stores in taskInfo.title. Collect type is set after the url
     * steps because it reads taskInfo.url, and saving comes last.
     */
    fun catchHtmlTask(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        // Every step receives and returns the same task object, so a field written by one step is
        // what the next step reads. No subscribeOn is applied here, unlike saveHtmlTask, so the
        // chain starts on the thread that subscribes. getWholePageMultiContent and
        // grabTaskCollectType are passed the outer taskInfo rather than the emitted item, which
        // here is the same object.
        return Observable.just(taskInfo)
                .flatMap { getAppVersionCode(it) }
                .filter { isSpecialActionType(it.catchInfo?.actionType) }
                .flatMap { getActivityConfigInfo(it) }
                .flatMap { requestFullScreenShot(it) }
                .flatMap { grabActivityIntent(it) }
                .flatMap { grabActivityTitle(it) }
                .flatMap { grabActivityUrl(it) }
                .flatMap { grabActivityArtist(it) }
                .flatMap { grabActivityDeeplink(it) }
                .flatMap { grabActivityImage(it) }
                .flatMap { getWholePageMultiContent(taskInfo) }
                .flatMap { grabTaskCollectType(taskInfo) }
                .flatMap { saveTaskData2Db(it) }
    }

    /**
     * A page action (circle search or screenshot, sidebar, action button) grabs the page in front
     * first; a link handed over (share, drag, clipboard and the like) is saved as it is.
     */
    fun collect(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        // A task sent to catchHtmlTask passes its filter as well. Only getAppVersionCode runs
        // before that filter, and it does not touch catchInfo.
        return if (isSpecialActionType(taskInfo.catchInfo?.actionType)) {
            catchHtmlTask(taskInfo)
        } else {
            saveHtmlTask(taskInfo)
        }
    }

    /**
     * Skips config matching and all grab steps, so the url and configResult must already be on the
     * task. The collect type is set before the screenshot, and the screenshot is taken before
     * saving. subscribeOn(newThread) starts this chain on a fresh thread.
     */
    fun saveHtmlTask(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        return Observable.just(taskInfo)
                .flatMap { grabTaskCollectType(it) }
                .flatMap { requestFullScreenShot(it) }
                .flatMap { saveTaskData2Db(it) }
                .subscribeOn(Schedulers.newThread())
    }

    /**
     * Looks up the stored config bean for the task's package. It then matches each of the bean's
     * five indexes against the version code from getAppVersionCode and the current component. Each
     * field holds the config for one grab step: primary for url, special for title, extra for
     * artist, fallback for image and backup for deeplink.
     */
    private fun getActivityConfigInfo(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        CatcherLogUtils.logInfo(
                "HtmlCatchProcessor",
                "getActivityConfigInfo skipGrabActivity=${taskInfo.hasImage}, activity=${taskInfo.componentName}"
        )

        // When the task already has an image, no config is matched. Every later grab step also
        // checks hasImage and returns at once; grabActivityUrl instead takes the generic page-url
        // path.
        if (taskInfo.hasImage) {
            return Observable.just(taskInfo)
        }

        val packageName = taskInfo.componentName.packageName
        val appVersionCode = taskInfo.lastUpdate
        val manager = CollectConfigManager.getInstance()
        val configActivityBean = manager.getConfigActivityBeanFromDb(packageName)

        // configActivityBean may be null here. In that case null indexes are passed on, and the
        // result depends on matchActivityConfig.
        taskInfo.primaryConfig = manager.matchActivityConfig(configActivityBean?.urlIndex, appVersionCode, taskInfo.componentName)
        taskInfo.specialConfig = manager.matchActivityConfig(configActivityBean?.titleIndex, appVersionCode, taskInfo.componentName)
        taskInfo.extraConfig = manager.matchActivityConfig(configActivityBean?.artistIndex, appVersionCode, taskInfo.componentName)
        taskInfo.fallbackConfig = manager.matchActivityConfig(configActivityBean?.imageIndex, appVersionCode, taskInfo.componentName)
        taskInfo.backupConfig = manager.matchActivityConfig(configActivityBean?.dpIndex, appVersionCode, taskInfo.componentName)

        CatcherLogUtils.logInfo("HtmlCatchProcessor", "getActivityConfigInfo(): urlIndex = ${configActivityBean?.urlIndex}, " +
                "titleIndex = ${configActivityBean?.titleIndex}, " +
                "imageIndex = ${configActivityBean?.imageIndex}, " +
                "dpIndex = ${configActivityBean?.dpIndex}")
        return Observable.just(taskInfo)
    }

    /**
     * Stores the installed version code of the task's package in lastUpdate. getActivityConfigInfo
     * reads it as appVersionCode, so this step has to run first.
     */
    private fun getAppVersionCode(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        val packageName = taskInfo.componentName.packageName
        taskInfo.lastUpdate = PackageUtils.getAppVersionCode(packageName)
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "getAppVersionCode(): versionCode = ${taskInfo.lastUpdate}")
        return Observable.just(taskInfo)
    }

    // 虎扑优先使用type 7,其他应用优先使用type 1
    private fun getHupuOriginUrlType(taskInfo: HtmlCollectTaskInfo) = if (taskInfo.componentName.packageName == "com.hupu.games") {
        // Only the one hard-coded package asks first with type 7; all others ask with type 1.
        7
    } else {
        1
    }

    /**
     * Always returns the type getHupuOriginUrlType did not, so the single retry in
     * grabActivityIntent asks with the other of 1 and 7.
     */
    private fun getHupuRetryUrlType(taskInfo: HtmlCollectTaskInfo) = if (taskInfo.componentName.packageName == "com.hupu.games") {
        1
    } else {
        7
    }

    /**
     * For these two classes, getWholePageMultiContent lets a page url replace a task url that
     * already starts with http.
     */
    private fun isDetailPageActivity(className: String?): Boolean {
        return className == "com.baidu.yuedu.bookshop.detail.BookDetailH5Activity" || className == "com.jd.lib.productdetail.ProductDetailActivity"
    }

    /**
     * Makes one whole-page request and takes content from the first usable entry in the reply.
     * That content fills pageText, contentUriList, the title and possibly the url, and the text is
     * also written to a file. Every exit emits the task and completes, so the chain always
     * continues.
     */
    private fun getWholePageMultiContent(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        var appPackageName = taskInfo.componentName?.packageName ?: ""
        taskInfo.componentName?.className
        // The request bundle is built before the Observable exists, so it is built once when
        // catchHtmlTask reaches this step, not once per subscription.
        var reqBundle = VivoAccessibilityManager.getInstance().getWholePageMultiContent()
        return try {
            Observable.create<HtmlCollectTaskInfo> { emitter ->
                VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(reqBundle) { info: AccessibilityEnhanceInfo? ->
                    CatcherLogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent getWholePageMultiContent: $info")
                    // A missing reply or any result code other than 200 leaves the task untouched.
                    if (info == null || info.resultCode != 200) {
                        emitter.onNext(taskInfo)
                        emitter.onComplete()
                        return@requestAccessibilityEnhance
                    }
                    val enhanceInfoList = info.data.getParcelableArrayList<AccessibilityEnhanceInfo>("enhanceInfoList")
                    if (enhanceInfoList.isNullOrEmpty()) {
                        emitter.onNext(taskInfo)
                        emitter.onComplete()
                        return@requestAccessibilityEnhance
                    }

                    // A task with no dbId gets a new SnowFlake id, stored in localId. The same id
                    // then names the grab/<id> folder for the text file and is passed to the
                    // content and picture parsers.
                    var dbId = taskInfo.dbId
                    if (taskInfo.dbId == null) {
                        taskInfo.localId = SnowFlakeIdGenManager.getInstance().nextId()
                        dbId = taskInfo.localId!!
                    }
                    LogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent taskInfo.dbId:$dbId")
                    LogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent taskInfo.dbId:${taskInfo.dbId}")
                    val sb = StringBuffer()
                    val imageList = ArrayList<String>()
                    val contentList = ArrayList<String>()
                    var title = ""
                    var className = ""
                    var url = ""
                    var shareLink = ""
                    // An entry is skipped if it is null, belongs to another package (checked only
                    // when the task has a package name), or is not page content. The first entry
                    // that gets past these checks and has data ends the loop through break.
                    // className is set before the data check, so an entry without data still
                    // changes it.
                    for (accessInfo in enhanceInfoList) {
                        if (accessInfo == null) {
                            continue
                        }
                        if (appPackageName.isNotEmpty() && !TextUtils.equals(appPackageName, accessInfo.componentName.packageName)) {
                            continue
                        }
                        if (!CollectConfigManager.getInstance().isPageContent(accessInfo.componentName)) {
                            continue
                        }
                        className = accessInfo.componentName.className
                        val bundle = accessInfo.data ?: continue
                        // The title, url and share link are kept in locals and only copied to the
                        // task after the page check and the rules below.
                        title = bundle.getString("title", "")
                        CatcherLogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent title: $title")
                        url = bundle.getString("url", "")
                        CatcherLogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent url: $url")
                        shareLink = bundle.getString("shareLink", "")
                        CatcherLogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent shareLink: $shareLink")
                        val nativeContentJson = bundle.getString("nativeContent", "")
                        CatcherLogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent nativeContentJson: $nativeContentJson")
                        // 浏览器页面不使用原生内容
                        if (isNotBrowserActivity(className)) {
                            if (nativeContentJson.isNotEmpty()) {
                                // nativeContent and webContent are both JSON arrays of strings.
                                // Native items are added first, then web items, in one contentList
                                // that parseContent turns into text in sb and into image entries
                                // in imageList.
                                val nativeContentJsonList = JsonUtils2.fromJson(nativeContentJson,
                                        object : TypeToken<List<String>>() {}.type) as List<String>?
                                if (!CollectionUtils.isEmpty(nativeContentJsonList)) {
                                    contentList.addAll(nativeContentJsonList!!)
                                }
                            }
                        }
                        val webContentJson = bundle.getString("webContent", "")
                        CatcherLogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent webContentJson: $webContentJson")
                        if (webContentJson.isNotEmpty()) {
                            val webContentJsonList = JsonUtils2.fromJson(webContentJson,
                                    object : TypeToken<List<String>>() {}.type) as List<String>?
                            if (!CollectionUtils.isEmpty(webContentJsonList)) {
                                contentList.addAll(webContentJsonList!!)
                            }
                        }
                        ConfigParseUtils.parseContent(sb, imageList, contentList, dbId.toString())
                        ConfigParseUtils.copyUriToPicture(taskInfo, imageList, dbId)
                        break
                    }

                    CatcherLogUtils.logInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent className: $className")
                    // When the page in front is no longer the activity recorded in catchInfo,
                    // nothing from this reply is applied to the task.
                    if (taskInfo.catchInfo?.actionType == 13) {
                        if (taskInfo.catchInfo?.activityName != className) {
                            CatcherLogUtils.logInfo("HtmlCatchProcessor", "getWholePageMultiContent page change")
                            emitter.onNext(taskInfo)
                            emitter.onComplete()
                            return@requestAccessibilityEnhance
                        }
                    }

                    val content = sb.toString()
                    LogUtils.logLongInfo("HtmlCatchProcessor", "--->> getWholePageMultiContent sb:", content)
                    // An empty title keeps whatever title the grab steps already set.
                    if (!TextUtils.isEmpty(title)) {
                        taskInfo.configResult.title = title
                    }
                    // A share link that is a network URL wins over the page url.
                    if (URLUtil.isNetworkUrl(shareLink)) {
                        url = shareLink
                    }
                    if ((taskInfo.url.isNullOrEmpty() || taskInfo.url.isNotEmpty() && !taskInfo.url.startsWith("http")
                                    || isDetailPageActivity(className)) && URLUtil.isNetworkUrl(url)) {
                        taskInfo.url = url
                    }
                    // With no parsed text, pageText and contentUriList stay as they were and no
                    // file is written.
                    if (sb.toString().isNotEmpty()) {
                        taskInfo.pageText = sb.toString()
                        taskInfo.contentUriList = imageList
                        val file = FileUtils.createDocumentsHideFile(AppContext.get(), "grab/$dbId", "text.txt")
                        FileUtils.writeStringToFile(file, taskInfo.pageText)
                    }
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }
            }
        } catch (e: Exception) {
            // This catch only covers building the Observable. It falls back to passing the task
            // through unchanged.
            CatcherLogUtils.logDebug("HtmlCatchProcessor", "--->> getWholePageMultiContent error: $e")
            Observable.just(taskInfo)
        }
    }

    /**
     * Sets configResult.artist from extraConfig. Types 0 and 1 parse the text grabActivityIntent
     * stored in taskInfo.title. Higher types make their own request through
     * grabSpecialActivityConfigContent.
     */
    private fun grabActivityArtist(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (taskInfo.hasImage) {
            return Observable.just(taskInfo)
        }

        val activityConfig = taskInfo.extraConfig ?: return Observable.just(taskInfo)
        if (activityConfig.type <= 1) {
            val artist = ConfigParseUtils.parseValue(taskInfo.title, activityConfig)
            // A failed parse still writes "", which overwrites any artist already on the task.
            val result = artist ?: ""
            taskInfo.configResult.artist = result
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityArtist(): by intent: $result")
            return Observable.just(taskInfo)
        }

        return Observable.create { emitter ->
            grabSpecialActivityConfigContent(activityConfig, taskInfo).subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(artist: String) {
                    CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityArtist(): $artist")
                    taskInfo.configResult.artist = artist
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }

                // On error the artist is left as it was, and the task still goes on down the
                // chain.
                override fun onError(e: Throwable) {
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Same pattern as grabActivityArtist, using backupConfig, and the result goes to
     * configResult.deeplink. saveTaskData needs that deeplink for priorities 3 and 4.
     */
    private fun grabActivityDeeplink(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (taskInfo.hasImage) {
            return Observable.just(taskInfo)
        }

        val activityConfig = taskInfo.backupConfig ?: return Observable.just(taskInfo)
        if (activityConfig.type <= 1) {
            val deeplink = ConfigParseUtils.parseValue(taskInfo.title, activityConfig)
            val result = deeplink ?: ""
            taskInfo.configResult.deeplink = result
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityDeeplink(): by intent: $result")
            return Observable.just(taskInfo)
        }

        return Observable.create { emitter ->
            grabSpecialActivityConfigContent(activityConfig, taskInfo).subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(deeplink: String) {
                    CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityDeeplink(): $deeplink")
                    taskInfo.configResult.deeplink = deeplink
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }

                override fun onError(e: Throwable) {
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Same pattern as grabActivityArtist, using fallbackConfig, and the result goes to
     * configResult.image. Here the intent path passes true as the third argument of parseValue.
     */
    private fun grabActivityImage(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (taskInfo.hasImage) {
            return Observable.just(taskInfo)
        }

        val activityConfig = taskInfo.fallbackConfig ?: return Observable.just(taskInfo)
        if (activityConfig.type <= 1) {
            val image = ConfigParseUtils.parseValue(taskInfo.title, activityConfig, true)
            val imageUrl = image ?: ""
            taskInfo.configResult.image = imageUrl
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityImage(): by intent: $imageUrl")
            return Observable.just(taskInfo)
        }

        return Observable.create { emitter ->
            grabSpecialActivityConfigContent(activityConfig, taskInfo).subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(imageUrl: String) {
                    CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityImage(): $imageUrl")
                    taskInfo.configResult.image = imageUrl
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }

                override fun onError(e: Throwable) {
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Fetches raw page text once and stores it in taskInfo.title, which the type 0 and 1 configs
     * of the later grab steps parse.
     */
    private fun grabActivityIntent(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (taskInfo.hasImage) {
            return Observable.just(taskInfo)
        }

        // Without a shallow config, no step parses taskInfo.title, so it is left as it is.
        if (!taskInfo.hasShallowConfig()) {
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityIntent(): return")
            return Observable.just(taskInfo)
        }

        CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityIntent()")
        // Asks with the package's preferred type first. If updateComponentName rejects the reply,
        // it asks again once with the other type, reusing the same bundle; putInt overwrites
        // "type". If the retry is rejected too, the title stays unchanged.
        return Observable.create { resultEmitter ->
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityIntent grabOriginPageUrl(), start")
            val reqBundle = VivoAccessibilityManager.getInstance().getEnhanceBundle("grabOriginPageUrl")
            reqBundle.putInt("type", getHupuOriginUrlType(taskInfo))
            VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(reqBundle) { enhanceInfo ->
                if (!taskInfo.updateComponentName(enhanceInfo)) {
                    CatcherLogUtils.logWarning("HtmlCatchProcessor", "grabActivityIntent grabOriginPageUrl() invalid package: ${enhanceInfo.componentName}")
                    // 切换type重试一次
                    reqBundle.putInt("type", getHupuRetryUrlType(taskInfo))
                    VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(reqBundle) { newEnhanceInfo ->
                        if (!taskInfo.updateComponentName(newEnhanceInfo)) {
                            CatcherLogUtils.logWarning("HtmlCatchProcessor", "grabActivityIntent grabOriginPageUrl() invalid package after retry: ${newEnhanceInfo.componentName}")
                            resultEmitter.onNext(taskInfo)
                            resultEmitter.onComplete()
                        } else {
                            val value = newEnhanceInfo.data.getString("content")
                            CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityIntent grabOriginPageUrl(): value = $value")
                            taskInfo.title = value
                            resultEmitter.onNext(taskInfo)
                            resultEmitter.onComplete()
                        }
                    }
                } else {
                    val content = enhanceInfo.data.getString("content")
                    CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityIntent grabOriginPageUrl(): value2 = $content")
                    taskInfo.title = content
                    resultEmitter.onNext(taskInfo)
                    resultEmitter.onComplete()
                }
            }
        }
    }

    /**
     * Same pattern as grabActivityArtist, using specialConfig, and the result goes to
     * configResult.title. Because this runs before grabActivityUrl, grabWebViewInfo later only
     * fills the title when this step left it blank.
     */
    private fun grabActivityTitle(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (taskInfo.hasImage) {
            return Observable.just(taskInfo)
        }

        val activityConfig = taskInfo.specialConfig ?: return Observable.just(taskInfo)
        if (activityConfig.type <= 1) {
            val title = ConfigParseUtils.parseValue(taskInfo.title, activityConfig)
            val result = title ?: ""
            taskInfo.configResult.title = result
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityTitle(): by intent: $result")
            return Observable.just(taskInfo)
        }

        return Observable.create { emitter ->
            grabSpecialActivityConfigContent(activityConfig, taskInfo).subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(pageTitle: String) {
                    CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityTitle(): $pageTitle")
                    taskInfo.configResult.title = pageTitle
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }

                override fun onError(e: Throwable) {
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Picks one of four ways to find the url. A task with an image uses the generic page-url
     * request. A task without a primary config activity uses web view info. Types 0 and 1 parse
     * taskInfo.title. Higher types make their own request.
     */
    private fun grabActivityUrl(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (taskInfo.hasImage) {
            return grabOriginPageUrl(taskInfo)
        }

        if (!hasActivityConfig(taskInfo)) {
            // Whether grabWebViewInfo succeeds or fails, the task goes on. Any url or title it
            // found is already written onto taskInfo.
            return Observable.create { emitter ->
                grabWebViewInfo(taskInfo).subscribe(object : SingleObserver<HtmlCollectTaskInfo> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(value: HtmlCollectTaskInfo) {
                        emitter.onNext(taskInfo)
                        emitter.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        emitter.onNext(taskInfo)
                        emitter.onComplete()
                    }
                })
            }
        }

        val configActivity = taskInfo.primaryConfig ?: return Observable.just(taskInfo)
        if (configActivity.type <= 1) {
            // The third argument true is passed to parseValue for the url.
            val pageUrl = ConfigParseUtils.parseValue(taskInfo.title, configActivity, true)
            val result = pageUrl ?: ""
            // An empty parse result, or a component that isPageContent accepts, falls back to the
            // type 7 request; in the second case the parsed url is discarded even when it is not
            // empty.
            if (result.isEmpty() || CollectConfigManager.getInstance().isPageContent(taskInfo.componentName)) {
                // 如果设定的Intent解析成空白则使用其他方法寻找,避免为空
                return grabOriginPageUrl(taskInfo)
            }

            taskInfo.url = result
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityUrl(): by intent: $result")
            return Observable.just(taskInfo)
        }

        return Observable.create { emitter ->
            grabSpecialActivityConfigContent(configActivity, taskInfo).subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(pageUrl: String) {
                    CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityUrl(): $pageUrl")
                    // Only a network URL replaces the task url, so an empty or non-http result
                    // keeps the old one.
                    if (URLUtil.isNetworkUrl(pageUrl)) {
                        taskInfo.url = pageUrl
                    }
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }

                override fun onError(e: Throwable) {
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                }
            })
        }
    }

    private fun grabOriginPageUrl(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        return Observable.create { emitter ->
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityIntent grabOriginPageUrl(), start")
            val reqBundle = VivoAccessibilityManager.getInstance().getEnhanceBundle("grabOriginPageUrl")
            reqBundle.putInt("type", 7)
            VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(reqBundle) { enhanceInfo ->
                val content = enhanceInfo.data.getString("content")
                CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabActivityUrl grabOriginPageUrl(): value = $content")
                if (!TextUtils.isEmpty(content)) {
                    val array = JSONArray(content)
                    if (array.length() > 0) {
                        val url = array.get(0).toString()
                        if (URLUtil.isNetworkUrl(url)) {
                            taskInfo.url = url
                        }
                    }
                }
                emitter.onNext(taskInfo)
                emitter.onComplete()
            }
        }
    }

    /**
     * Builds a request from the config's type, plus keyPath and parameterRule when they are not
     * empty. It then parses the returned content with the same config. A null config gives ""
     * without any request. Every caller here leaves checkUrl at false.
     */
    private fun grabSpecialActivityConfigContent(infoConfig: ActivityInfoConfig?, taskInfo: HtmlCollectTaskInfo, checkUrl: Boolean = false): Single<String> {
        if (infoConfig == null) {
            return Single.just("")
        }
        return Single.create { emitter ->
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabSpecialActivityConfigContent: $infoConfig")
            val reqBundle = VivoAccessibilityManager.getInstance().getEnhanceBundle("grabOriginPageUrl")
            reqBundle.putInt("type", infoConfig.type)
            if (!infoConfig.keyPath.isNullOrEmpty()) {
                reqBundle.putStringArrayList("keyPath", infoConfig.keyPath)
            }
            if (!infoConfig.parameterRule.isNullOrEmpty()) {
                reqBundle.putStringArrayList("parameterRule", infoConfig.parameterRule)
            }
            VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(reqBundle) { enhanceInfo ->
                if (!taskInfo.updateComponentName(enhanceInfo)) {
                    val message = "grabSpecialActivityConfigContent(): invalid package: ${enhanceInfo.componentName}"
                    CatcherLogUtils.logWarning("HtmlCatchProcessor", message)
                    emitter.onError(RuntimeException(message))
                }
                // Null content becomes "" before parsing, and a null parse result also becomes "".
                val content = enhanceInfo.data.getString("content") ?: ""
                CatcherLogUtils.logMessage("HtmlCatchProcessor", "grabSpecialActivityConfigContent(): value = $content")
                emitter.onSuccess(ConfigParseUtils.parseValue(content, infoConfig, checkUrl) ?: "")
            }
        }
    }

    /**
     * 修改收集类型
     */
    private fun grabTaskCollectType(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        // A song-share url is handed to setMusicDeeplink. Otherwise, a task that isDeeplinkCollect
        // accepts gets priority 3, and any other task keeps its priority. The priority chosen here
        // is the case saveTaskData switches on.
        val oldCollectType = taskInfo.priority
        val url = taskInfo.url
        if (CollectCatcherUtils.isSongShareUrl(url)) {
            CollectCatcherUtils.setMusicDeeplink(taskInfo)
        } else if (CollectCatcherUtils.isDeeplinkCollect(taskInfo)) {
            taskInfo.priority = 3
        }

        // catchInfo.collectType is kept equal to the final priority.
        taskInfo.catchInfo?.collectType = taskInfo.priority
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabTaskCollectType(): originType=$oldCollectType, newCollectType=${taskInfo.priority}")
        return Observable.just(taskInfo)
    }

    /**
     * Requests web view info and always ends in onSuccess, so grabActivityUrl's error path is not
     * reached from here. A reply that updateComponentName rejects leaves the task unchanged.
     */
    private fun grabWebViewInfo(taskInfo: HtmlCollectTaskInfo): Single<HtmlCollectTaskInfo> {
        return Single.create { emitter ->
            val reqBundle = VivoAccessibilityManager.getInstance().getEnhanceBundle("grabWebviewInfo")
            VivoAccessibilityManager.getInstance().requestAccessibilityEnhance(reqBundle) { enhanceInfo ->
                if (!taskInfo.updateComponentName(enhanceInfo)) {
                    CatcherLogUtils.logDebug("HtmlCatchProcessor", "grabWebViewInfo() invalid package: ${enhanceInfo.componentName}")
                    emitter.onSuccess(taskInfo)
                    return@requestAccessibilityEnhance
                }

                // The url is taken only when it is a network URL. The title only fills a blank
                // configResult.title, so a title found by a config wins.
                val url = enhanceInfo.data.getString("url")
                val title = enhanceInfo.data.getString("title")
                CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabWebViewInfo() onRequestResult title:$title,  url:$url")
                if (URLUtil.isNetworkUrl(url)) {
                    taskInfo.url = url!!
                }

                if (taskInfo.configResult.title.isNullOrBlank()) {
                    taskInfo.configResult.title = title
                }

                emitter.onSuccess(taskInfo)
            }
        }
    }

    private fun isNotBrowserActivity(curActivity: String?): Boolean {
        // A null class name counts as not the browser, so native content is used.
        return curActivity != "com.vivo.browser.BrowserActivity"
    }

    internal fun isSpecialActionType(actionType: Int?): Boolean {
        // Only these six action types lead to page grabbing. Null and any other value return
        // false, and the task is saved as it is.
        return actionType == 4 || actionType == 9 || actionType == 14 || actionType == 15 || actionType == 16 || actionType == 17
    }

    private fun hasActivityConfig(taskInfo: HtmlCollectTaskInfo): Boolean {
        // The task counts as having a config only when the primary (url) config has an activity.
        // Configs for the other fields alone are not enough.
        val primaryActivityConfig = taskInfo.primaryConfig
        return primaryActivityConfig?.activity != null
    }

    /**
     * The chain waits for the screenshot and then goes on whether it was taken or not; a taken
     * one is kept as the task's screenShotPath.
     */
    private fun requestFullScreenShot(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        // The callback receives the emitter, so it decides when this step emits the task and when
        // it completes.
        return Observable.create { emitter ->
            FullScreenShotUtils.requestFullScreenShot(RequestFullScreenShotCallback(taskInfo, emitter))
        }
    }

    /**
     * Chooses by priority whether and how the task is inserted, setting readable and ready first.
     * A task whose required url or deeplink is blank is not inserted, and any priority not listed
     * throws.
     */
    private fun saveTaskData(taskInfo: HtmlCollectTaskInfo) {
        when (taskInfo.priority) {
            1, 100 -> {
                // With priority 1 or 100, a non-blank url marks the task readable and ready.
                // Without a url, it is inserted only when status is 13 and a deeplink exists, and
                // then ready is left as it was.
                if (taskInfo.url.isNotBlank()) {
                    taskInfo.readable = true
                    taskInfo.ready = true
                    CollectDbManager.getInstance().insertTask(taskInfo)
                } else if (taskInfo.status == 13) {
                    val deeplink = taskInfo.configResult.deeplink
                    if (deeplink != null && deeplink.isNotBlank()) {
                        taskInfo.readable = true
                        CollectDbManager.getInstance().insertTask(taskInfo)
                    }
                }
            }
            3 -> {
                val deeplink = taskInfo.configResult.deeplink
                if (deeplink != null && deeplink.isNotBlank()) {
                    taskInfo.readable = true
                    // ready is true only when the truncated title is blank. For example, "" gives
                    // true and "Song" gives false.
                    taskInfo.ready = taskInfo.getTruncatedTitle().isNullOrBlank()
                    CollectDbManager.getInstance().insertTask(taskInfo)
                }
            }
            4 -> {
                // Both the url and the deeplink must be non-blank before anything is inserted.
                if (taskInfo.url.isNotBlank()) {
                    val deeplink = taskInfo.configResult.deeplink
                    if (deeplink != null && deeplink.isNotBlank()) {
                        taskInfo.readable = true
                        taskInfo.ready = true
                        // 标题、歌手、图片都已获取时不再需要后续处理
                        if (!taskInfo.configResult.title.isNullOrBlank()
                                && !taskInfo.configResult.artist.isNullOrBlank()
                                && !taskInfo.configResult.image.isNullOrBlank()) {
                            taskInfo.ready = false
                        }
                        CollectDbManager.getInstance().insertTask(taskInfo)
                    }
                }
            }
            else -> throw RuntimeException("saveTaskData2Db() invalid collectType: ${taskInfo.priority}")
        }
    }

    /**
     * Saves or drops the task, and emits it in every branch except when saveTaskData throws. A
     * task with fromSpecial set is never inserted: ready is cleared and a stats event is reported
     * instead.
     */
    private fun saveTaskData2Db(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "saveTaskData2Db(): ${taskInfo.priority}, url=${taskInfo.url}")
        return Observable.create<HtmlCollectTaskInfo> { emitter ->
            if (taskInfo.fromSpecial) {
                taskInfo.ready = false
                val componentName = taskInfo.componentName
                val pkg = componentName.packageName
                StatsReporter.reportCollect(pkg, PackageUtils.getAppVersionName(AppContext.get(), componentName.packageName), "0", "1")
                emitter.onNext(taskInfo)
                emitter.onComplete()
            } else {
                // A missing catchInfo counts as 0, which saves at once.
                val elapsedTime = taskInfo.catchInfo?.elapsedTime() ?: 0L
                CatcherLogUtils.logInfo("HtmlCatchProcessor", "saveTaskData2Db(): elapsedTime=$elapsedTime")
                if (elapsedTime >= 0L) {
                    saveTaskData(taskInfo)
                    emitter.onNext(taskInfo)
                    emitter.onComplete()
                } else {
                    // A negative elapsed time is turned into a wait of its size; for example, -300
                    // gives delayTime 300. Zero or more saves straight away.
                    val delayTime = 0L - elapsedTime
                    CatcherLogUtils.logInfo("HtmlCatchProcessor", "delayTime==$delayTime")
                    ThreadUtils.executeDelay(Runnable {
                        CatcherLogUtils.logInfo("HtmlCatchProcessor", "taskInfo.cancelCollect==${taskInfo.fromSpecial}")
                        // fromSpecial is checked again after the wait, so a flag set during the
                        // delay still stops the insert.
                        if (taskInfo.fromSpecial) {
                            taskInfo.ready = false
                            val componentName = taskInfo.componentName
                            val pkg = componentName.packageName
                            StatsReporter.reportCollect(pkg, PackageUtils.getAppVersionName(AppContext.get(), componentName.packageName), "0", "1")
                        } else {
                            saveTaskData(taskInfo)
                        }
                        emitter.onNext(taskInfo)
                        emitter.onComplete()
                    }, delayTime)
                }
            }
        }
    }
}
