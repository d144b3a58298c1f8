/*
 * Captures the region from (0,0) to width×height on the given display into saveFile through
 * ContentCatcherManager. On a successful callback it posts a ScrollShotEvent carrying the resumed
 * component, createTime and the file path; on failure it only logs. Invoking the task as a
 * function simply calls takeScreenshot.
 */
package com.vivo.favorite.api.favorite

import android.graphics.Rect
import android.os.Bundle
import app.catcher.ContentCatcherManager
import app.util.FavoriteLog
import com.vivo.contentcatcher.server.IContentCatcherListener
import com.vivo.favorite.event.ScrollShotEvent
import com.vivo.favorite.sdk.rx.RxBus

class ScreenshotTask(
    private val api: FavoriteApiKot,
    private val width: Int,
    private val height: Int,
    private val displayId: Int,
    private val saveFile: String,
    private val createTime: Long
) :
    () -> Unit {
    override fun invoke() {
        takeScreenshot()
    }

    fun takeScreenshot() {
        ContentCatcherManager.getInstance().addRectCatcher(
            Rect(0, 0, width, height),
            displayId,
            saveFile,
            object : IContentCatcherListener.Stub() {
                override fun onCallback(bundle: Bundle) {
                    // A bundle without the "isSuccess" key counts as a failure.
                    val result = bundle.getBoolean("isSuccess", false)
                    if (result) {
                        // The component is read when the callback arrives, not when the capture
                        // was requested.
                        val component =
                            ContentCatcherManager.getInstance().currentResumeComponent
                        RxBus.getInstance().post(ScrollShotEvent(component, createTime, saveFile))
                    } else {
                        FavoriteLog.error(api.tag, "screenshot: failed")
                    }
                }
            })
    }
}
