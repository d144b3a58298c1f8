/*
 * Runs background work on one shared pool of three threads and forwards UI work to ThreadUtils;
 * executeDelayed combines both by waiting on the UI side and then handing the task to the pool.
 */
package com.vivo.favorite.collect.utils

import android.annotation.SuppressLint

import com.vivo.favorite.base.utils.ThreadUtils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("SecDev_Quality_DR_22")
object CollectThreadUtils {
    private val executor: ExecutorService = Executors.newFixedThreadPool(3, CollectThreadFactory())

    @JvmStatic
    fun executeOnPool(runnable: Runnable) {
        executor.execute(runnable)
    }

    @JvmStatic
    fun executeDelayed(runnable: Runnable, delayMillis: Long) {
        // Only the hand-off is delayed on the UI thread; the runnable itself still runs on a pool
        // thread.
        ThreadUtils.runUiDelayed({
            executor.execute(runnable)
        }, delayMillis)
    }

    @JvmStatic
    fun postToUiThread(runnable: Runnable) {
        ThreadUtils.runOnUi(runnable)
    }

    @JvmStatic
    fun execute(runnable: () -> Unit) {
        executor.execute(runnable)
    }

    @JvmStatic
    fun runUi(runnable: () -> Unit) {
        ThreadUtils.runUi(runnable)
    }

    class CollectThreadFactory : ThreadFactory {
        private val counter = AtomicInteger(1)
        private val namePrefix = "Collect-"

        override fun newThread(r: Runnable): Thread {
            // Threads are named Collect-1, Collect-2 and so on, then forced to be non-daemon and
            // to run at maximum priority.
            val thread = Thread(r, namePrefix + counter.getAndIncrement())
            if (thread.isDaemon) {
                thread.isDaemon = false
            }
            if (thread.priority != Thread.MAX_PRIORITY) {
                thread.priority = Thread.MAX_PRIORITY
            }
            return thread
        }
    }
}
