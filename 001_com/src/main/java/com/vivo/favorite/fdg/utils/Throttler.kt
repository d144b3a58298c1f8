/*
 * Drops calls that arrive within waitMillis of the last accepted call, and runs each accepted
 * action asynchronously on the Default dispatcher.
 */
package com.vivo.favorite.fdg.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *  @Decription 节流控制，持续触发时，间隔WaitMillis毫秒执行一次
 */
class Throttler(private val waitMillis: Long) {

    /**
     * Starting at -waitMillis lets the first call through, because a non-negative time minus it is
     * at least waitMillis.
     */
    private var lastThrottleTime: Long = -waitMillis
    private val dispatcherContext: CoroutineContext = Dispatchers.Default

    fun throttle(action: () -> Unit) {
        val curTime = System.currentTimeMillis()
        if (curTime - lastThrottleTime < waitMillis) return
        lastThrottleTime = curTime
        CoroutineScope(dispatcherContext).launch {
            action.invoke()
        }
    }
}
