/*
 * Wraps HtmlCollectProcessor.fetchActivityImage as a function value that maps a task info to an
 * ObservableSource of task info.
 */
package com.vivo.favorite.collect.catcher.html.process

import io.reactivex.ObservableSource as o_2

internal object HtmlCollectProcessorCatchHtmlTask9
    : (HtmlCollectTaskInfo) -> o_2<out HtmlCollectTaskInfo> {
    override fun invoke(taskInfo: HtmlCollectTaskInfo)
        : o_2<out HtmlCollectTaskInfo> {
        return HtmlCollectProcessor
            .fetchActivityImage(taskInfo)
    }
}
