/*
 * Posts tasks to the main looper, alone or after a delay. A null runnable is ignored, and no
 * background thread is used.
 */
package com.vivo.favorite.base.utils

import android.os.Handler
import android.os.Looper

object VWorkerManager {
    private var mainHandler = Handler(Looper.getMainLooper())
    fun post(workerRunnable: Runnable?) {
        workerRunnable?.apply {
            mainHandler.post(workerRunnable)
        }
    }

    fun postDelayed(workerRunnable: Runnable?, time: Long) {
        workerRunnable?.apply {
            mainHandler.postDelayed(workerRunnable, time)
        }
    }
}
