/*
 * Turns the result of a special-rule url grab for one task into one emission on that task's
 * observable, then completes it.
 */
package com.vivo.favorite.collect.catcher.html.process

import com.vivo.favorite.collect.utils.CatcherLogUtils
import rx.ObservableEmitter
import rx.ResultObserver
import io.reactivex.disposables.Disposable

internal class GrabActivityUrlSpecialCallback(private val emitter: ObservableEmitter<HtmlCollectTaskInfo>, private val info: HtmlCollectTaskInfo): ResultObserver<String> {

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The grabbed url replaces info.url before the emission, so later steps read the new address.
     */
    override fun onSuccess(url: String) {
        info.url = url
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityUrl(): by special: $url")
        emitter.onNext(info)
        emitter.onComplete()
    }

    /**
     * On error info.url keeps its old value, and the task is still emitted so the chain goes on.
     */
    override fun onError(e: Throwable) {
        CatcherLogUtils.logDebug("HtmlCatchProcessor", "grabActivityUrl(): by special, error: $e")
        emitter.onNext(info)
        emitter.onComplete()
    }
}
