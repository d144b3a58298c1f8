/*
 * Check that either returns true or throws. Tasks with hasImage pass; all others need a positive
 * lastUpdate, which the error message reports as the app version code.
 */
package com.vivo.favorite.collect.catcher.html.process

internal object HtmlCollectProcessorCatchHtmlTask2
    : (HtmlCollectTaskInfo) -> Boolean {
    override fun invoke(taskInfo: HtmlCollectTaskInfo)
        : Boolean {
        when {
            taskInfo.hasImage -> {
                /* do nothing */
            }

            taskInfo.lastUpdate <= 0 -> {
                throw RuntimeException("Invalid app versionCode: ${taskInfo.lastUpdate}")
            }
        }

        return true
    }
}
