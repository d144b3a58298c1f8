/*
 * Handles the outcome of a full-screen screenshot request for one task. Both outcomes emit the
 * task and complete, so the pipeline goes on whether or not a shot was taken.
 */
package com.vivo.favorite.collect.catcher.html.process

import android.text.TextUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.common.utils.FullScreenShotUtils
import io.reactivex.ObservableEmitter
import java.io.File

internal class RequestFullScreenShotCallback(private val info: HtmlCollectTaskInfo, private val emitter: ObservableEmitter<HtmlCollectTaskInfo>): FullScreenShotUtils.ScreenShotCallback {
    override fun onFail() {
        CatcherLogUtils.logDebug("HtmlCatchProcessor", "requestFullScreenShot onFail")
        emitter.onNext(info)
        emitter.onComplete()
    }

    override fun onSuccess(filepath: String) {
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "requestFullScreenShot filepath:$filepath")
        // The path is stored first because the copy below reads it back from info.
        info.screenShotPath = filepath
        // A copy is made only when the task has an id and its catch info's action type counts as
        // special.
        if (!TextUtils.isEmpty(info.taskId) && HtmlCollectProcessor.isSpecialActionType(info.catchInfo?.actionType)) {
            val fileName = FileUtils.fileNameFor(info.taskId)
            val screenShotFile = File(FileUtils.screenShotDir)
            // The screenshot folder is created if it is missing, before the copy runs.
            if (!screenShotFile.exists()) {
                screenShotFile.mkdirs()
            }
            // The copy's result is only logged, so a failed copy does not stop the emission.
            val ret = FileUtils.copyFile(info.screenShotPath, fileName)
            CatcherLogUtils.logInfo("HtmlCatchProcessor", "requestFullScreenShot copy file result1>>>$ret")
        }
        emitter.onNext(info)
        emitter.onComplete()
    }

}
