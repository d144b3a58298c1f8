/*
 * Exposes HtmlCollectProcessor.fetchWholePageMultiContent as a singleton function object that a
 * Maybe chain can use directly as one step.
 */
package com.vivo.favorite.collect.catcher.html.process

import rx.MaybeSource

internal object FetchWholePageMultiContentStep : (HtmlCollectTaskInfo) -> MaybeSource<out HtmlCollectTaskInfo> {
    override fun invoke(it: HtmlCollectTaskInfo): MaybeSource<out HtmlCollectTaskInfo> {
        return HtmlCollectProcessor.fetchWholePageMultiContent(it)
    }
}
