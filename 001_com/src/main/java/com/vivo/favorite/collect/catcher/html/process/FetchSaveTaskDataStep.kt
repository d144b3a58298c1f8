/*
 * Exposes HtmlCollectProcessor.fetchSaveTaskData as a singleton function object, so a Maybe chain
 * can take it directly as a step.
 */
package com.vivo.favorite.collect.catcher.html.process

import rx.MaybeSource

internal object FetchSaveTaskDataStep: (HtmlCollectTaskInfo) -> MaybeSource<out HtmlCollectTaskInfo> {
    override fun invoke(info: HtmlCollectTaskInfo): MaybeSource<out HtmlCollectTaskInfo> {
        return HtmlCollectProcessor.fetchSaveTaskData(info)
    }
}
