/*
 * Ignores the timer value it receives and starts the full-screen screenshot fetch for the task
 * info given at construction.
 */
package com.vivo.favorite.collect.catcher.html.process

import io.reactivex.ObservableSource as o_2

internal class HtmlCollectProcessorCatchHtmlTask12Lambda1(
    private val info: HtmlCollectTaskInfo
) : (Long) -> o_2<out HtmlCollectTaskInfo> {
    override fun invoke(time: Long)
        : o_2<out HtmlCollectTaskInfo> {
        return HtmlCollectProcessor.fetchFullScreenShot(info)
    }
}
