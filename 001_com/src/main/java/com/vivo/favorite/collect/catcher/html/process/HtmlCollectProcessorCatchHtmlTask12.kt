/*
 * Prepares a task's screenshot, but only for priorities 1, 3 and 100. A URL that needs
 * screenshot-style grabbing is cleared first, so the task passes through unchanged. If a
 * screenshot file already exists, it is copied under a name hashed from the URL, and for special
 * action types also to the task's own file path. Otherwise the full-screen shot is fetched 250 ms
 * later on the io scheduler.
 */
package com.vivo.favorite.collect.catcher.html.process

import android.text.TextUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.collect.catcher.html.common.utils.ConfigParseUtils
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.HashUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource as o_2
import java.io.File
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers

internal class HtmlCollectProcessorCatchHtmlTask12 constructor (
    private val taskInfo: HtmlCollectTaskInfo
) : (HtmlCollectTaskInfo) -> o_2<out HtmlCollectTaskInfo> {
    override fun invoke(taskInfo: HtmlCollectTaskInfo)
        : o_2<out HtmlCollectTaskInfo> {
        // Clearing the URL routes priority 1, 3 and 100 tasks into the empty-URL branch below, so
        // nothing is copied or captured.
        if (ConfigParseUtils.isNeedGrabScreenShotStyle(this.taskInfo.url)) {
            this.taskInfo.url = ""
        }

        return when (this.taskInfo.priority) {
            // Any other priority skips screenshot handling and emits the captured task unchanged.
            1, 100, 3 -> when {
                this.taskInfo.url.isNullOrEmpty() -> Observable.just(this.taskInfo)
                !TextUtils.isEmpty(this.taskInfo.screenShotPath) &&
                        File(this.taskInfo.screenShotPath).exists() -> {
                    CatcherLogUtils.logInfo("HtmlCatchProcessor",
                        "copy file result>>>${FileUtils.copyFile(
                            this.taskInfo.screenShotPath,
                            HashUtils.hash(this.taskInfo.url))}")

                    // The second copy needs a non-empty taskId, because the target path is derived
                    // from it.
                    if (!TextUtils.isEmpty(this.taskInfo.taskId) &&
                        HtmlCollectProcessor
                            .matchesSpecialActionType(this.taskInfo.catchInfo?.actionType)) {
                        val targetPath = FileUtils.getTaskFilePath(this.taskInfo.taskId)

                        // Skipped when the screenshot already lives at the task path, which avoids
                        // copying a file onto itself. The cache directory is created first so the
                        // copy has a place to land.
                        if (targetPath != this.taskInfo.screenShotPath) {
                            val file = File(FileUtils.cacheDir)
                            if (!file.exists()) {
                                file.mkdirs()
                            }

                            CatcherLogUtils.logInfo("HtmlCatchProcessor",
                                "copy file result1>>>${FileUtils.copyFile(
                                    this.taskInfo.screenShotPath, targetPath)}",
                            )
                        }
                    }

                    Observable.just(this.taskInfo)
                }

                // 延时250ms后再处理
                else -> Observable
                    .timer(250L, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .flatMap { HtmlCollectProcessorCatchHtmlTask12Lambda1(taskInfo).invoke(it) }
            }
            else -> Observable.just(this.taskInfo)
        }
    }
}
