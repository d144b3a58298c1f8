/*
 * HTML catcher. It turns the shared text into a web URL, or falls back to the source component,
 * and runs the page through HtmlCollectProcessor and then HtmlParseProcessor on the IO scheduler.
 * submitTask builds the HtmlCollectTaskInfo that both stages share, and wires the catch info's
 * cancel listener to it. The collect stage reports through onCollectFinish, which calls onSuccess
 * or onFail. If the task is ready and the app is authorized, the parse stage follows and reports a
 * second result, code 1101 or 1102, through notifyResult. The collect type and notification title
 * depend on the task's priority.
 */
package com.vivo.favorite.collect.catcher.common

import android.text.TextUtils
import android.webkit.URLUtil
import stats.StatsReporter
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.catcher.html.process.CollectTaskCallback
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectProcessor
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectTaskInfo
import com.vivo.favorite.collect.catcher.html.process.HtmlParseProcessor
import com.vivo.favorite.collect.catcher.notification.CollectNotificationManager
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectUrlUtils
import com.vivo.favorite.common.utils.SettingsUtils2
import app.AppContext
import io.reactivex.Observer
import com.vivo.favorite.collect.data.event.CollectEvent
import com.vivo.favorite.collect.utils.CollectCatcherUtils
import io.reactivex.disposables.Disposable
import host.EditControlHost

/**
 * Html processor.
 */
class HtmlCatcher(info: CollectCatchInfo) : BaseCatcher(info), CollectTaskCallback {
    /**
     * Null until submitTask runs, and left null when submitTask fails before assigning it.
     */
    private var taskInfo: HtmlCollectTaskInfo? = null

    override fun getTag(): String {
        return TAG
    }

    override fun getCollectType(): Int {
        // Defaults to 1 while no task exists, and otherwise uses the task's priority.
        return taskInfo?.priority ?: 1
    }

    override fun prepareNotification() {
        // startCatch calls this before doCatch, so on the first pass taskInfo is still null and
        // the HTML title is shown.
        if (taskInfo?.priority == 4) {
            showNotifyTitle(R.string.favorite_type_audio)
        } else {
            showNotifyTitle(R.string.favorite_type_html)
        }
    }

    override fun doCatch() {
        submitTask(catchInfo)
    }

    /**
     * For this package the first content is used as the URL as-is, with no URL extraction.
     */
    private infix fun isUcBrowser(catchInfo: CollectCatchInfo) = catchInfo.componentName?.packageName == "com.UCMobile"

    /**
     * Returns false for the two packages listed and true for every other package, including when
     * componentName is null.
     */
    private fun isSpecialApp(info: CollectCatchInfo): Boolean {
        return !(info.componentName?.packageName?.equals("com.hupu.games") ?: false
                || info.componentName?.packageName?.equals("com.sohu.newsclient") ?: false)
    }


    private fun submitTask(collectCatchInfo: CollectCatchInfo) {
        val content: String? =  catchInfo.firstContent?.content
        // The URL comes from the first content item, so other items in contentList are not
        // considered.
        val url: String? = if (isUcBrowser(collectCatchInfo)) {
            content
        } else {
            CollectUrlUtils.extractUrl(content)
        }
        CatcherLogUtils.logInfo(TAG, "submitTask " +
                "url=$url, content=$content, pkg=${catchInfo.componentName}")
        // Accepts only http or https URLs. Anything else falls back to a task built from the
        // component, or fails with code 101 when there is no componentName either.
        taskInfo = if (URLUtil.isNetworkUrl(url)) {
            HtmlCollectTaskInfo(url!!).apply {
                this.configResult.title = this@HtmlCatcher.catchInfo.title
                this.isSpecialApp = this@HtmlCatcher.isSpecialApp(this@HtmlCatcher.catchInfo)
                if (this@HtmlCatcher.catchInfo.componentName != null) {
                    this.componentName = this@HtmlCatcher.catchInfo.componentName!!
                } else if (this@HtmlCatcher.catchInfo.actionType != 6) {
                    onFail(101, "url info " +
                            "componentName is null")
                    return
                }
            }
        } else if (catchInfo.componentName != null) {
            HtmlCollectTaskInfo(catchInfo.componentName!!)
        } else {
            onFail(101, "componentName is null")
            return
        }

        // requestId and deepLink are copied only when non-empty, but screenShotPath is copied
        // every time, even when it is null.
        if (!TextUtils.isEmpty(catchInfo.requestId)) {
            taskInfo?.apply {
                this.requestId = this@HtmlCatcher.catchInfo.requestId
            }
        }

        if (!TextUtils.isEmpty(catchInfo.deepLink)) {
            taskInfo?.apply {
                this.configResult.deeplink = this@HtmlCatcher.catchInfo.deepLink
            }
        }

        taskInfo?.apply {
            this.screenShotPath = this@HtmlCatcher.catchInfo.screenShotPath
        }

        taskInfo?.apply {
            this.catchInfo = collectCatchInfo
            // Cancelling a collect only sets fromSpecial on this task through cancelTask. The
            // running stream is not disposed here.
            this.catchInfo?.cancelCollectListener = CollectEvent.OnCancelCollectListener {
                cancelTask(this)
            }
        }
        
        catchHtmlTask(taskInfo!!)
    }

    private fun catchHtmlTask(collectTaskInfo: HtmlCollectTaskInfo) {
        // The collect stream runs on the IO scheduler. Its final outcome reaches onCollectFinish
        // from either onError or onComplete, and onNext only logs.
        HtmlCollectProcessor.collect(collectTaskInfo)
            .subscribeOn(EditControlHost.getIoScheduler())
            .subscribe(object : Observer<HtmlCollectTaskInfo> {
                override fun onSubscribe(disposable: Disposable) {
                    onCollectStart(collectTaskInfo)
                    CatcherLogUtils.logInfo(TAG, "catchHtmlTask(): onSubscribe")
                }

                override fun onNext(htmlTaskInfo: HtmlCollectTaskInfo) {
                    CatcherLogUtils.logInfo(TAG, "catchHtmlTask(): onNext")
                }

                override fun onError(throwable: Throwable) {
                    CatcherLogUtils.logError(TAG, "catchHtmlTask(): onError", throwable)
                    // The throwable is stored as the task's error, so onCollectFinish reports it
                    // through the same readable check as a normal completion.
                    collectTaskInfo.recordError("catchHtmlTask(): onError, $throwable")
                    onCollectFinish(collectTaskInfo)
                }

                override fun onComplete() {
                    CatcherLogUtils.logWarning(getTag(), "catchHtmlTask(): onComplete")
                    // A song share URL with actionType 13 only cancels the notification here.
                    // onCollectFinish is skipped, so no success or fail result is reported for it.
                    if (CollectCatcherUtils.isSongShareUrl(collectTaskInfo.url)
                            && catchInfo.actionType == 13) {
                        CollectNotificationManager.cancelNotification(catchInfo)
                    } else  {
                        onCollectFinish(collectTaskInfo)
                    }
                    // Parsing starts only for ready tasks, and only after the collect result has
                    // already been reported.
                    if (collectTaskInfo.ready) {
                        parseHtmlTask(collectTaskInfo)
                    }
                }
            })
    }

    private fun parseHtmlTask(collectTaskInfo: HtmlCollectTaskInfo) {
        // When the app is not authorized, parsing is skipped and no parse result event is sent.
        if (!SettingsUtils2.isAuthorized(AppContext.getContext())) {
            CatcherLogUtils.logDebug(TAG, "parseHtmlTask(): Favorite is not authorized")
            return
        }

        HtmlParseProcessor.parseHtmlTask(collectTaskInfo)
                .subscribeOn(EditControlHost.getIoScheduler())
                .subscribe(object : Observer<HtmlCollectTaskInfo> {
                    override fun onSubscribe(disposable: Disposable) {
                        CatcherLogUtils.logInfo(TAG, "parseHtmlTask(): onSubscribe")
                    }

                    override fun onNext(htmlTaskInfo: HtmlCollectTaskInfo) {
                        CatcherLogUtils.logInfo(TAG, "parseHtmlTask(): onNext")
                    }

                    override fun onError(throwable: Throwable) {
                        // A parse error is only logged, so onParseFinish and its result event do
                        // not run in that case.
                        CatcherLogUtils.logError(TAG, "parseHtmlTask(): onError", throwable)
                    }

                    override fun onComplete() {
                        CatcherLogUtils.logWarning(TAG, "parseHtmlTask(): onComplete")
                        onParseFinish(collectTaskInfo)
                    }
                })

    }

    override fun onCollectStart(task: HtmlCollectTaskInfo) {
        CatcherLogUtils.logInfo(TAG, "onCollectStart(): startTime = "
                + task.createTime)
    }

    /**
     * Collect Finish
     */
    override fun onCollectFinish(task: HtmlCollectTaskInfo) {
        // The title and result are written to the first content before onSuccess or onFail, so the
        // event they post carries these values.
        catchInfo.firstContent?.title = task.title
        catchInfo.firstContent?.result = task.readable
        if (task.readable) {
            catchInfo.firstContent?.resultCode = 200
            catchInfo.firstContent?.resultMsg = "saveHtml(): onSuccess"
            onSuccess()
        } else {
            catchInfo.firstContent?.resultCode = 1100
            catchInfo.firstContent?.resultMsg = "onCollectFinish(): " +
                    "collect failed, error msg: " + task.errorMsg
            // Failure code 1100 goes through BaseCatcher.onFail, so it may start the next catcher
            // instead of ending the collect.
            onFail(
                1100,
                "onCollectFinish(): collect failed, " +
                        "error msg: " + task.errorMsg
            )
            CatcherLogUtils.logDebug(TAG, "onCollectFinish(): collect " +
                            "failed, error msg: " + task.errorMsg)
        }
        CatcherLogUtils.logWarning(TAG, "onCollectFinish(): collect finish, " +
                        "elapsed total time = " + catchInfo.elapsedTime() + "ms")
    }

    override fun onParseFinish(task: HtmlCollectTaskInfo) {
        // The parse outcome is sent as a separate event after the collect result: 1101 when
        // parsing succeeded and 1102 when it failed. The error message is recorded on articleScore
        // when that is present.
        val finalCode: Int
        val finalMsg: String
        if (task.isParseSuccess) {
            finalCode = 1101
            finalMsg = "parse success"
        } else {
            task.articleScore?.parseFailedReason = task.errorMsg.toString()

            finalCode = 1102
            finalMsg = "parse failed"
        }
        // Parse stats are reported before the result event is posted.
        StatsReporter.reportParseResult(task.catchInfo, task.articleScore)
        notifyResult(finalCode, finalMsg)
        CatcherLogUtils.logWarning(getTag(), "onParseFinish(): elapsedTime = " +
                catchInfo.elapsedTime() + "ms, " + catchInfo)
    }

    companion object {
        private const val TAG = "HtmlCatcher"

        /**
         * Only sets the fromSpecial flag on the task. Everything else about the cancel is left to
         * whatever code reads that flag.
         */
        private fun cancelTask(taskInfo: HtmlCollectTaskInfo) {
            taskInfo.fromSpecial = true
        }

    }
}
