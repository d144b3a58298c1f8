/*
 * Gives app-wide ways to schedule work on shared thread pools, on a dedicated
 * "CollectHandlerThread" looper, and on the main looper. It also finds and caches the current
 * process name. Delayed background work is timed on the collect looper and then handed to a pool,
 * so that looper only waits and dispatches. Both pools share one bounded queue and one thread
 * factory. The lower block only adds alias names that forward to the core methods.
 */
package com.vivo.favorite.base.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.AppContext
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ThreadUtils {
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * Leaves one CPU free but never goes below 4 threads: 8 CPUs give 7 and 2 CPUs give 4.
     */
    private val corePoolSize = (cpuCount - 1).coerceAtLeast(4)

    /**
     * This queue is shared by both executors and holds at most 128 tasks. A pool starts threads
     * beyond its core size only when this queue is full. If the queue is full and the pool is at
     * 128 threads, execute throws RejectedExecutionException.
     */
    private val taskQueue: BlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>(128)
    private val threadFactory: ThreadFactory = DefaultThreadFactory(null)

    private val workExecutor = ThreadPoolExecutor(
        corePoolSize,
        128, 1, TimeUnit.SECONDS, taskQueue, threadFactory
    )

    /**
     * The core size is larger for blocking IO: 8 CPUs give 17 core threads. Threads above the core
     * size exit after 1 second idle.
     */
    private val ioExecutor = ThreadPoolExecutor(
        cpuCount * 2 + 1,
        128, 1, TimeUnit.SECONDS, taskQueue, threadFactory
    )

    /**
     * Started right away so its looper exists before collectHandler is built on it in the next
     * line.
     */
    private val collectThread = HandlerThread("CollectHandlerThread").apply { start() }
    private val collectHandler = Handler(collectThread.looper)
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Filled only by isMainProcess and isMainProcessRefresh, so it stays null until one of them
     * has run.
     */
    private var processName: String? = null

    class DefaultThreadFactory(namePrefix: String?) : ThreadFactory {
        private val threadCounter = AtomicInteger(1)
        private val threadGroup: ThreadGroup
        private val namePrefix: String

        init {
            val securityManager = System.getSecurityManager()
            threadGroup = if (securityManager != null) {
                securityManager.threadGroup
            } else {
                Thread.currentThread().threadGroup
            }
            // A null prefix gives "fav-po-", "io" becomes "io-", and "io-" is kept as it is.
            this.namePrefix = when {
                namePrefix == null -> "fav-po-"
                namePrefix.endsWith("-") -> namePrefix
                else -> "$namePrefix-"
            }
        }

        /**
         * Names threads prefix plus a counter that starts at 1, such as "fav-po-1". A stack size
         * of 0 lets the VM choose the size. Daemon status and priority are then reset so pool
         * threads do not inherit them from the creating thread.
         */
        override fun newThread(r: Runnable) = Thread(
            threadGroup,
            r,
            namePrefix + threadCounter.getAndIncrement(),
            0
        ).also {
            if (it.isDaemon) {
                it.isDaemon = false
            }

            if (it.priority != Thread.NORM_PRIORITY) {
                it.priority = Thread.NORM_PRIORITY
            }
        }
    }

    @JvmStatic
    fun execute(runnable: () -> Unit) {
        workExecutor.execute { runnable() }
    }

    @JvmStatic
    fun executePool(runnable: Runnable) {
        workExecutor.execute(runnable)
    }

    @JvmStatic
    fun runUi(runnable: () -> Unit) {
        // On the main thread the task runs at once and in order. From any other thread it is
        // queued behind messages already on the main looper.
        if (isUiThread()) {
            runnable()
        } else {
            uiHandler.post { runnable() }
        }
    }

    @JvmStatic
    fun executeDelay(runnable: Runnable, delay: Long) {
        // The delay is counted on the collect looper, and only then is the task queued on
        // workExecutor.
        collectHandler.postDelayed({ executePool(runnable) }, delay)
    }

    @JvmStatic
    fun executeDelayIO(runnable: Runnable, delay: Long) {
        collectHandler.postDelayed({ executeIO2(runnable) }, delay)
    }

    @JvmStatic
    fun executeIO(runnable: () -> Unit) {
        ioExecutor.execute { runnable() }
    }

    @JvmStatic
    fun executeIO2(runnable: Runnable) {
        ioExecutor.execute(runnable)
    }

    @JvmStatic
    fun postUi(runnable: Runnable) {
        uiHandler.post(runnable)
    }

    @JvmStatic
    fun postCollect(runnable: Runnable) {
        collectHandler.post(runnable)
    }

    @JvmStatic
    fun runOnUi(runnable: Runnable) {
        if (isUiThread()) {
            runnable.run()
        } else {
            postUi(runnable)
        }
    }

    @JvmStatic
    fun postUiDelayed(runnable: Runnable, delayMillis: Long) {
        uiHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun runUiDelayed(runnable: () -> Unit, delayMillis: Long) {
        uiHandler.postDelayed({ runnable() }, delayMillis)
    }

    @JvmStatic
    fun runUiDelayedOrNow(runnable: Runnable, delayMillis: Long) {
        // When delayMillis is 0 or less the task runs on the calling thread, which need not be the
        // UI thread.
        if (delayMillis > 0) {
            uiHandler.postDelayed(runnable, delayMillis)
        } else {
            runnable.run()
        }
    }

    @JvmStatic
    fun getProcessName(): String? {
        return processName
    }

    private fun fetchProcessName(): String? {
        var name: String? = null
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            // Calls the static ActivityThread.currentProcessName through reflection. Any failure,
            // such as a missing method or a null result that fails the String cast, is logged and
            // gives null.
            val currentProcessName =
                activityThreadClass.getDeclaredMethod("currentProcessName").invoke(null) as String
            name = currentProcessName
        } catch (e: Exception) {
            LogUtils.logVerbose("ThreadUtils", e.toString())
        }
        return name
    }

    fun loadProcessName(): String? {
        return this.fetchProcessName()
    }

    @JvmStatic
    fun isMainProcessRefresh(): Boolean {
        processName = loadProcessName()
        // A null process name never equals the package name, so a failed lookup counts as not the
        // main process.
        return AppContext.getContext().packageName == processName
    }

    @JvmStatic
    fun isMainProcess(): Boolean {
        // Reloads the name on every call, just like isMainProcessRefresh.
        processName = loadProcessName()
        return AppContext.getContext().packageName == processName
    }

    @JvmStatic
    fun isUiThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * 检查app 是否在运行中
     */
    @JvmStatic
    @SuppressLint("SecDev_Quality_DR_39")
    fun isProcessRunning(context: Context, processName: String): Boolean {
        var runningProcesses: List<ActivityManager.RunningAppProcessInfo>? = null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        runningProcesses = manager?.runningAppProcesses
        // A missing ActivityManager or an empty process list gives false. Otherwise the first
        // exact name match returns true.
        if (runningProcesses != null && runningProcesses.size > 0) {
            for (process in runningProcesses) {
                if (process.processName == processName) {
                    return true
                }
            }
        }
        return false
    }

    // ---- the same scheduling under the names the screens use ----

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = runOnUi(runnable)

    @JvmStatic
    fun runOnMain(runnable: Runnable) = runOnUi(runnable)

    @JvmStatic
    fun runOnUiThreadDelayed(runnable: Runnable, delayMillis: Long) = postUiDelayed(runnable, delayMillis)

    /**
     * Both postDelayed overloads run on the UI thread, not on a worker.
     */
    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) = postUiDelayed(runnable, delayMillis)

    @JvmStatic
    fun postDelayed(function: Function0<Unit>, delayMillis: Long) = runUiDelayed(function, delayMillis)

    @JvmStatic
    fun runOnBackground(runnable: Runnable) = executePool(runnable)

    @JvmStatic
    fun runOnWorker(runnable: Runnable) = executePool(runnable)

    @JvmStatic
    fun runOnWorkThread(runnable: Runnable) = executePool(runnable)

    @JvmStatic
    fun runOnWorkerThread(runnable: Runnable) = executePool(runnable)

    @JvmStatic
    fun runOnWorkerThreadDelayed(runnable: Runnable, delayMillis: Long) = executeDelay(runnable, delayMillis)

    @JvmStatic
    fun executeDelayed(runnable: Runnable, delayMillis: Long) = executeDelay(runnable, delayMillis)
}
