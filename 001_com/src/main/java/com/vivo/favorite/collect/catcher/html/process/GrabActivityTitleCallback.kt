/*
 * Turns the result of a special-rule title grab for one task into one emission on that task's
 * observable, then completes it.
 */
package com.vivo.favorite.collect.catcher.html.process

import com.vivo.favorite.collect.utils.CatcherLogUtils
import rx.ObservableEmitter
import rx.ResultObserver
import io.reactivex.disposables.Disposable

internal class GrabActivityTitleCallback(private val emitter: ObservableEmitter<HtmlCollectTaskInfo>, private val info: HtmlCollectTaskInfo): ResultObserver<String> {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The grabbed title goes into configResult before the task is emitted.
     */
    override fun onSuccess(title: String) {
        info.configResult.setTitle(title)
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityTitle(): by special: $title")
        emitter.onNext(info)
        emitter.onComplete()
    }

    /**
     * A failed grab still emits the unchanged task and completes, so the chain continues without a
     * title instead of failing.
     */
    override fun onError(e: Throwable) {
        CatcherLogUtils.logDebug("HtmlCatchProcessor", "grabActivityTitle(): by special, error: $e")
        emitter.onNext(info)
        emitter.onComplete()
    }
}
