/*
 * Queues web links for article extraction and runs each through a fixed pipeline, at most two at a
 * time. A task enters through addParseHtmlTask2, which drops it when the app is not authorized or
 * its URL is already being parsed. parseHtmlTask then marks the database row, matches parse
 * configs, loads the page through WebCollectMainProvider.HtmlLoadListeners, extracts the article
 * with ArticleHtmlParser, logs the result and writes the task through CollectDbManager.
 * parsingUrls is the shared state: pipeline steps add and remove URLs, and isParsing and the
 * reparse entry point read it. A task that finishes, whether it failed or not, ends in
 * onParseResult, which reports stats and posts a CollectEvent on RxBus.
 */
package com.vivo.favorite.collect.catcher.html.process

import app.AppContext
import article.ArticleImage
import article.ArticleItem
import article.ArticleNode
import article.ArticleTextNode
import database.CollectDbManager
import com.vivo.favorite.base.rx.RxBus
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.collect.catcher.config.CollectConfigManager
import com.vivo.favorite.collect.catcher.html.readability.ArticleHtmlParser
import com.vivo.favorite.collect.data.CollectDataManager
import com.vivo.favorite.collect.data.event.CollectEvent
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.collect.provider.WebCollectMainProvider
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectCatcherUtils
import com.vivo.favorite.common.utils.AppIconUtils
import com.vivo.favorite.common.utils.NetworkStatusManager
import com.vivo.favorite.common.utils.SettingsUtils2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import io.reactivex.schedulers.Schedulers
import stats.StatsReporter

object HtmlParseProcessor {
    private const val TAG = "HtmlParseProcessor"

    /**
     * URLs whose pipeline is running. A URL goes in when flatMap calls parseHtmlTask, not when
     * addParseHtmlTask2 queues it. The copy-on-write list lets callers of isParsing and
     * isUrlParsing read it while pipeline threads add and remove entries.
     */
    private val parsingUrls = CopyOnWriteArrayList<String>()
    /**
     * Hot stream of queued tasks. Any call that pushes into it first triggers object
     * initialization, so the init block has already subscribed.
     */
    private val taskSubject = PublishSubject.create<HtmlCollectTaskInfo>()

    init {
        // At most two html tasks are parsed at the same time
        taskSubject.flatMap({ htmlTask ->
            val loadUrl = parseHtmlTask(htmlTask)
            // Per-task errors are turned into a normal emission of the same task. An error left to
            // reach flatMap would end the whole stream, and no later task would be processed. The
            // URL is removed so the link can be queued again.
            loadUrl.doOnError {
                CatcherLogUtils.logError(TAG, "ParseSubject parseHtmlTask(): error:${it.message}", it)
                parsingUrls.remove(htmlTask.url)
            }.onErrorResumeNext(Observable.just(htmlTask))
        }, 2).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<HtmlCollectTaskInfo> {
                override fun onSubscribe(d: Disposable) {
                }

                // Also reached by tasks resumed after an error. remove does nothing for a URL
                // already taken out by saveTaskData2Db2 or the error handler.
                override fun onNext(htmlTaskInfo: HtmlCollectTaskInfo) {
                    val escapedTime = htmlTaskInfo.getElapsedTime()
                    CatcherLogUtils.logWarning(TAG, "ParseSubject onNext(): escapedTime:$escapedTime, url=${htmlTaskInfo.url}")
                    parsingUrls.remove(htmlTaskInfo.url)
                    onParseResult(htmlTaskInfo)
                }

                // Reached only if the stream itself fails, because per-task errors are resumed
                // above. After that the subject delivers no further tasks.
                override fun onError(e: Throwable) {
                    CatcherLogUtils.logError(TAG, "ParseSubject onError()", e)
                }

                override fun onComplete() {
                    CatcherLogUtils.logWarning(TAG, "ParseSubject onComplete()")
                }

            })
    }

    /**
     * Turns the task's isParseSuccess flag into a result code and message, attaches the task's
     * catchInfo and its infoBeanList, and broadcasts the event with TAG as its source.
     */
    fun onParseResult(task: HtmlCollectTaskInfo) {
        val resultMsg: String
        val code: Int
        // 1101: parse success event, 1102: parse failed event
        if (task.isParseSuccess) {
            code = 1101
            resultMsg = "parse success"
        } else {
            code = 1102
            resultMsg = "parse failed"
            // Only failed tasks get a failure reason, taken from the task's recorded error.
            task.articleScore?.parseFailedReason = task.errorMsg.toString()
        }
        // Stats are reported only when the parse progress is at most 5, but the event below is posted
        // either way.
        if (task.parseProgress <= 5) {
            StatsReporter.reportParseResult(task.catchInfo, task.articleScore)
        }

        val collectEvent = CollectEvent(TAG, code)
        collectEvent.resultMsg = resultMsg
        collectEvent.catchInfo = task.catchInfo
        collectEvent.collections = task.catchInfo?.infoBeanList
        RxBus.get().post(collectEvent)
    }

    /**
     * Each step returns Observable.just of the same task, except the page load. The load emits
     * only when it succeeds, fails or times out, so the database write waits for it. An exception
     * thrown by any step goes to the doOnError handler in init.
     */
    fun parseHtmlTask(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        parsingUrls.add(taskInfo.url)
        return Observable.just(taskInfo)
            .flatMap { t -> updateParseStatus2(t) }
            .flatMap { matchConfigs(it) }
            .flatMap { parseUrlByWebCollectHelper(it) }
            .flatMap { dealJResult2(it) }
            .flatMap { saveTaskData2Db2(it) }
    }

    /**
     * Queues up to maxCount links from the stored reparse list, in list order.
     */
    private fun checkHtmlReparseTask2(maxCount: Int) {
        if (maxCount <= 0) {
            return
        }
        val reparseList = CollectDataManager.get().reparseHtmlLinkList
        if (reparseList.isNullOrEmpty()) {
            return
        }
        CatcherLogUtils.logInfo(TAG, "checkHtmlReparseTask(): reparseList size = " +
                "${reparseList.size}, maxCount = $maxCount}")
        // index counts only entries that converted to a task, so a failed conversion does not use
        // up the budget. Example: maxCount 2 and entries A, B, C, D where A fails to convert: B
        // and C are queued and D is not.
        var index = 0
        for (htmlBean in reparseList) {
            if (index >= maxCount) {
                break
            }
            val taskInfo = CollectCatcherUtils.toTaskInfo(htmlBean)
            if (taskInfo == null) {
                continue
            }
            index++
            addParseHtmlTask2(taskInfo)
        }
    }

    /**
     * Reparsing runs only on Wi-Fi and only while no URL is in parsingUrls, so it never adds to a
     * running batch.
     */
    fun startReparseTask2(maxCount: Int) {
        if (!(NetworkStatusManager.isWifi())) {
            CatcherLogUtils.logInfo(TAG, "startReparseTask(): invalid network type")
            return
        }
        if (isParsing()) {
            CatcherLogUtils.logInfo(TAG, "startReparseTask(): reparse task is running")
            return
        }
        checkHtmlReparseTask2(maxCount)
    }

    /**
     * Both checks run before the task enters the stream. Once taskSubject has it, only the
     * two-slot flatMap limit decides when it starts.
     */
    fun addParseHtmlTask2(taskInfo: HtmlCollectTaskInfo) {
        if (!SettingsUtils2.isAuthorized(AppContext.getContext())) {
            CatcherLogUtils.logDebug(TAG, "addParseHtmlTask(): Favorite is not authorized")
            return
        }
        if (HtmlParseProcessor.parsingUrls.contains(taskInfo.url)) {
            CatcherLogUtils.logInfo(TAG, "addParseHtmlTask(): has same parsing task, return")
            return
        }

        CatcherLogUtils.logInfo(TAG, "addParseHtmlTask(): " + taskInfo.url)
        taskSubject.onNext(taskInfo)
    }

    /**
     * Nothing is queued when the bean is null or cannot be converted to a task.
     */
    fun addParseTaskFromDb(dbBean: CollectInfoBean?) {
        val taskInfo = CollectCatcherUtils.toTaskInfo(dbBean) ?: return
        addParseHtmlTask2(taskInfo)
    }

    /**
     * Sets cacheState to 2 on the matching row before the page is loaded. When no row is found,
     * the pipeline still goes on.
     */
    private fun updateParseStatus2(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        // A positive dbId selects the row directly; otherwise the row is looked up by
        // requestId.
        val dbBean: CollectInfoBean? = if (taskInfo.dbId == null || taskInfo.dbId!! <= 0) {
            CollectDataManager.get().getCollectByRequestId(taskInfo.requestId)
        } else {
            CollectDataManager.get().getCollectById(taskInfo.dbId!!)
        }
        CatcherLogUtils.logInfo(TAG, "updateParseStatus(): $dbBean")
        if (dbBean != null) {
            dbBean.cacheState = 2
            CollectDataManager.get().updateDbOnly(dbBean)
        }
        return Observable.just(taskInfo)
    }

    /**
     * parseConfig is handed to the page loader in loadUrlByWebHelper.
     */
    private fun matchConfigs(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        taskInfo.parseConfig = CollectConfigManager.getInstance().matchHtmlConfig(taskInfo)
        taskInfo.articleBean = CollectConfigManager.getInstance().matchHtmlArticleConfig(taskInfo)
        return Observable.just(taskInfo)
    }

    /**
     * Offline tasks fail at once with a recorded error, and no load is attempted.
     * Observable.create delays the real load until flatMap subscribes.
     */
    private fun parseUrlByWebCollectHelper(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (!AppIconUtils.isNetworkConnected(AppContext.getContext())) {
            taskInfo.isParseSuccess = false
            taskInfo.recordError("Network unconnected")
            return Observable.just(taskInfo)
        }
        return Observable.create<HtmlCollectTaskInfo> { resultEmitter ->
            loadUrlByWebHelper(taskInfo, resultEmitter)
        }
    }

    /**
     * Bridges the listener callback into two streams. The inner one carries page results from the
     * loader. resultEmitter delivers the final task to the pipeline exactly once, on success or on
     * error.
     */
    private fun loadUrlByWebHelper(taskInfo: HtmlCollectTaskInfo, resultEmitter: ObservableEmitter<HtmlCollectTaskInfo>) {
        // Keeps the inner emitter beyond the create block, so the success path can complete it and
        // end the timeout.
        val parseEmitter = Ref.ObjectRef<ObservableEmitter<HtmlCollectTaskInfo>>()
        // A task that serves no collect request (a shared link) loads its page under its own id.
        val requestId = taskInfo.requestId ?: taskInfo.taskId
        // Seconds. RxJava's timeout restarts after each item, so the first page result and each
        // retried result each get their own 15-second window, retry delay included.
        val timeOutMill = 15L
        Observable.create<HtmlCollectTaskInfo> { emitter ->
            run {
                parseEmitter.element = emitter
                WebCollectMainProvider.HtmlLoadListeners.getInstance().loadUrl(taskInfo.url, taskInfo.parseConfig, requestId)
                WebCollectMainProvider.HtmlLoadListeners.getInstance().addListener2(requestId) { url, htmlContent, errorMsg ->
                    onWebLoadResult(emitter, taskInfo, url, htmlContent, errorMsg)
                }
            }
        }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .timeout(timeOutMill, TimeUnit.SECONDS)
                .subscribe(object : Observer<HtmlCollectTaskInfo> {
                    // Reached on blank page content from onWebLoadResult or on timeout. The task
                    // is still emitted, marked failed, so the outer chain logs and saves it
                    // instead of erroring.
                    override fun onError(e: Throwable) {
                        CatcherLogUtils.logError(TAG, "parseUrlByWebCollectHelper(): onError: ${taskInfo.url}", e)
                        // The load ends here too: its listener and page are let go, so a late page read finds neither.
                        WebCollectMainProvider.HtmlLoadListeners.getInstance().finishLoad2(requestId)
                        taskInfo.isParseSuccess = false
                        resultEmitter.onNext(taskInfo)
                        resultEmitter.onComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(catchInfo: HtmlCollectTaskInfo) {
                        // A retry extracts again from fresh HTML, so items from the earlier pass
                        // are cleared to avoid appending to them.
                        taskInfo.articleParser.items.clear()
                        val ArticleHtmlParse = ArticleHtmlParser(taskInfo)
                        ArticleHtmlParse.extractArticle(taskInfo.url, taskInfo.html)
                        // The delay grows with each retry: the first retry checks after 1000 ms
                        // and the second after 2000 ms. Returning here emits nothing. If no
                        // further page result arrives within the timeout, onError ends the task as
                        // failed.
                        val needRetry = taskInfo.shouldRetry()
                        if (needRetry) {
                            // Check the page content again after a delay growing with each retry
                            taskInfo.retryCount = taskInfo.retryCount + 1
                            CatcherLogUtils.logInfo(TAG, "checkEmptyJResult(): retryTimes = ${taskInfo.retryCount}")
                            WebCollectMainProvider.HtmlLoadListeners.getInstance().startHtmlContentCheck(requestId, taskInfo.retryCount * 1000L)
                            return
                        }
                        val emitter = parseEmitter.element
                        emitter?.onComplete()
                        CatcherLogUtils.logInfo(TAG, "loadUrlByWebCollectHelper(): extractContent success and finishLoad")
                        WebCollectMainProvider.HtmlLoadListeners.getInstance().finishLoad2(requestId)
                        taskInfo.isParseSuccess = true
                        resultEmitter.onNext(taskInfo)
                        resultEmitter.onComplete()
                    }

                    override fun onComplete() {
                    }
                })

    }

    /**
     * Blank content becomes an error on the inner stream. Otherwise the HTML and any error message
     * are stored on the task, and it moves on to extraction.
     */
    private fun onWebLoadResult(emitter: ObservableEmitter<HtmlCollectTaskInfo>, taskInfo: HtmlCollectTaskInfo, url: String?, htmlContent: String?, errorMsg: String?) {
        if (htmlContent.isNullOrBlank()) {
            emitter.onError(Exception("load url error"))
            return
        }
        LogUtils.logFine(TAG, "loadUriErrorMsg>>>>>>>$errorMsg")
        taskInfo.html = htmlContent
        taskInfo.recordError(errorMsg)
        emitter.onNext(taskInfo)
    }

    /**
     * Passes the task through unchanged. Only in debug builds does it dump the title and a
     * flattened text and image listing.
     */
    private fun dealJResult2(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        if (LogUtils.debug) {
            val articleItem = taskInfo.articleParser
            val title = articleItem.title
            val strBuilder = StringBuilder()
            appendItems(strBuilder, articleItem.items)
            CatcherLogUtils.logInfo(TAG, "dealJResult(), title:$title")
            LogUtils.logChunked(TAG, "dealJResult(), content >>>\n$strBuilder")
        }
        return Observable.just(taskInfo)
    }

    /**
     * Walks the tree depth first, recursing into ArticleNode children. Item types other than the
     * three matched add nothing.
     */
    private fun appendItems(content: StringBuilder, itemList: List<ArticleItem>?) {
        if (itemList.isNullOrEmpty()) {
            return
        }
        for (item in itemList) {
            when (item) {
                is ArticleNode -> appendItems(content, item.children)
                is ArticleTextNode -> appendText(content, item.text)
                is ArticleImage -> appendImage(content, item.src)
            }
        }
    }

    /**
     * Blank text is skipped. Each kept entry becomes one "text:" line.
     */
    private fun appendText(builder: StringBuilder, content: String?) {
        if (content.isNullOrBlank()) {
            return
        }
        builder.append("text: $content")
        builder.append("\n")
    }

    /**
     * Blank sources are skipped. Each kept image becomes one "image:" line.
     */
    private fun appendImage(builder: StringBuilder, content: String?) {
        if (content.isNullOrBlank()) {
            return
        }
        builder.append("image: $content")
        builder.append("\n")
    }

    /**
     * Priority 4 inserts the task, priority 3 updates it, and any other value goes through
     * saveTask. The URL leaves parsingUrls here, before the subscriber's onNext runs.
     */
    private fun saveTaskData2Db2(taskInfo: HtmlCollectTaskInfo): Observable<HtmlCollectTaskInfo> {
        CatcherLogUtils.logInfo(TAG, "saveTaskData2Db(): type = ${taskInfo.priority}")
        if (taskInfo.priority == 4) {
            CollectDbManager.getInstance().insertTask(taskInfo)
        } else if (taskInfo.priority == 3) {
            CollectDbManager.getInstance().updateTask(taskInfo)
        } else {
            CollectDbManager.getInstance().saveTask(taskInfo)
        }
        HtmlParseProcessor.parsingUrls.remove(taskInfo.url)
        return Observable.just(taskInfo)
    }

    /**
     * True while at least one pipeline has registered its URL and not yet removed it.
     */
    fun isParsing(): Boolean {
        return HtmlParseProcessor.parsingUrls.isNotEmpty()
    }

    fun isUrlParsing(url: String): Boolean {
        return HtmlParseProcessor.parsingUrls.contains(url)
    }
}
