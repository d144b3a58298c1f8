/*
 * Turns the result of a special-rule image grab for one task into one emission on that task's
 * observable, then completes it.
 */
package com.vivo.favorite.collect.catcher.html.process

import com.vivo.favorite.collect.utils.CatcherLogUtils
import rx.ObservableEmitter
import rx.ResultObserver
import io.reactivex.disposables.Disposable

internal class GrabActivityImageCallback(private val emitter: ObservableEmitter<HtmlCollectTaskInfo>, private val info: HtmlCollectTaskInfo): ResultObserver<String> {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * A grabbed image is written into configResult before the task is emitted.
     */
    override fun onSuccess(image: String) {
        info.configResult.setImage(image)
        CatcherLogUtils.logInfo("HtmlCatchProcessor", "grabActivityImage(): by special: $image")
        emitter.onNext(info)
        emitter.onComplete()
    }

    /**
     * A failed grab still emits the unchanged task and completes, so the chain continues without
     * an image instead of failing.
     */
    override fun onError(e: Throwable) {
        CatcherLogUtils.logDebug("HtmlCatchProcessor", "grabActivityImage(): by special, error: $e")
        emitter.onNext(info)
        emitter.onComplete()
    }
}
