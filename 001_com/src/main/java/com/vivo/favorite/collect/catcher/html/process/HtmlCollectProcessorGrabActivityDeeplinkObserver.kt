/*
 * Bridges a Single that yields a deeplink string into an Observable emitter for one task info. On
 * success the string is stored as configResult.deeplink; on error the failure is only logged. In
 * both cases the task info is emitted once and the emitter completes, so a failed lookup does not
 * break the downstream chain.
 */
package com.vivo.favorite.collect.catcher.html.process

import com.vivo.favorite.collect.utils.CatcherLogUtils
import io.reactivex.ObservableEmitter as m_2
import io.reactivex.SingleObserver as t_2
import io.reactivex.disposables.Disposable

internal class HtmlCollectProcessorGrabActivityDeeplinkObserver constructor (
    private val emitter: m_2<HtmlCollectTaskInfo>,
    private val info: HtmlCollectTaskInfo
) : t_2<String> {
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(s: String) {
        info.configResult.deeplink = s
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityDeeplink(): by special: $s")
        emitter.onNext(info)
        emitter.onComplete()
    }

    override fun onError(throwable: Throwable) {
        CatcherLogUtils.logDebug(
            "HtmlCatchProcessor", "grabActivityDeeplink(): by special, error: $throwable")
        emitter.onNext(info)
        emitter.onComplete()
    }

}
