/*
 * Turns the result of a WebView-info url grab into one emission of the task on its observable,
 * then completes it.
 */
package com.vivo.favorite.collect.catcher.html.process

import com.vivo.favorite.collect.utils.CatcherLogUtils
import rx.ObservableEmitter
import rx.ResultObserver
import io.reactivex.disposables.Disposable

internal class GrabActivityUrlCallback(private val emitter: ObservableEmitter<HtmlCollectTaskInfo>, private val info: HtmlCollectTaskInfo): ResultObserver<HtmlCollectTaskInfo> {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The parsed result is only logged; the emitter receives the original info, and nothing from
     * parseRet is copied onto it.
     */
    override fun onSuccess(parseRet: HtmlCollectTaskInfo) {
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityUrl(): by grabWebViewInfo:" + parseRet.url + ", title:" + parseRet.configResult.getTitle())
        emitter.onNext(info)
        emitter.onComplete()
    }

    /**
     * An error also emits the task and completes, so later steps still run.
     */
    override fun onError(e: Throwable) {
        CatcherLogUtils.logDebug("HtmlCatchProcessor", "grabActivityUrl(): by grabWebViewInfo, error: $e")
        emitter.onNext(info)
        emitter.onComplete()
    }
}
