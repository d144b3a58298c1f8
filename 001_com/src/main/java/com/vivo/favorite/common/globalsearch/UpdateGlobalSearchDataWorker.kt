/*
 * Runs as a WorkManager worker that applies the pending global search event from the
 * GlobalSearchHelper singleton to its in-memory data and then to its search index. doWork stops
 * with failure when there is no event. It asks for a retry when memory is judged critical and this
 * process is not in the foreground. If the helper is not yet initialized, doWork starts init and
 * blocks the worker thread on a one-count latch for up to 1000 ms, and refreshes only if the init
 * callback counts down in time. When the memory check finds an overload, it also sends a report
 * with the measured values.
 */
package com.vivo.favorite.common.globalsearch

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.common.globalsearch.event.GlobalSearchEvent
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import report.ReportUtil

/**
 * @Description : 更新全局搜索数据worker
 */
class UpdateGlobalSearchDataWorker(private val context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        LogUtils.logInfo(TAG,
                "UpdateGlobalSearchDataWork thread=${Thread.currentThread().name}")
        val event = GlobalSearchHelper.getInstance().getEvent()
        // A missing event returns failure rather than retry, so WorkManager does not run this
        // request again.
        if (event == null) {
            LogUtils.logError(TAG, "event = null")
            return Result.failure()
        }
        val isOverloaded = isSystemCriticalOverloaded()
        // The foreground check runs only when the system is overloaded, so a foreground process
        // still refreshes under memory pressure; otherwise retry hands rescheduling back to
        // WorkManager.
        if (isOverloaded && !isAppInForeground(Process.myPid())) {
            LogUtils.logError(TAG, "onStartJob isSystemOverloaded return, event=$event")
            return Result.retry()
        }
        LogUtils.logInfo(TAG, "doWork event=$event")
        if (!GlobalSearchHelper.getInstance().isInitialized) {
            val latch = CountDownLatch(1)
            // The callback counts the latch down whatever isSuccess is, so a reported init failure
            // still leads to a refresh.
            GlobalSearchHelper.getInstance().init(applicationContext) { isSuccess ->
                onInitSearchResult(latch, isSuccess)
            }
            try {
                LogUtils.logInfo(TAG, "doGlobalSearchDataRefreshWork await, event=$event")
                // await returns false if 1000 ms pass without a countdown, which bounds how long
                // the worker thread blocks.
                val await = latch.await(1000, TimeUnit.MILLISECONDS)
                if (await) {
                    LogUtils.logInfo(TAG,
                            "doGlobalSearchDataRefreshWork after initSearch, event=$event")
                    refreshGlobalSearchData(event)
                    return Result.success()
                } else {
                    LogUtils.logError(TAG, "initSearch timeout, event=$event")
                    return Result.failure()
                }
            } catch (e: Exception) {
                // An InterruptedException thrown by await ends up here and also ends the work as
                // failure.
                LogUtils.logError(TAG, "doGlobalSearchDataRefreshWork exception, event=$event")
                return Result.failure()
            }
        } else {
            refreshGlobalSearchData(event)
            return Result.success()
        }
    }

    /**
     * The event is added to memory before the index is refreshed.
     */
    private fun refreshGlobalSearchData(event: GlobalSearchEvent) {
        LogUtils.logInfo(TAG, "doGlobalSearchDataRefreshWork event=$event")
        // 更新内存
        GlobalSearchHelper.getInstance().addEvent(event)
        // 更新索引
        GlobalSearchHelper.getInstance().refreshIndex()
        LogUtils.logInfo(TAG, "workerFinished. event = $event")
    }

    /**
     * Looks for a running process with the given pid at IMPORTANCE_FOREGROUND. A null manager or a
     * null process list gives an empty loop and false, and any exception is logged and also gives
     * false.
     */
    private fun isAppInForeground(pid: Int): Boolean {
        var result = false
        try {
            val activityManager: ActivityManager? =
                ContextCompat.getSystemService(context, ActivityManager::class.java)
            for (proc in activityManager?.runningAppProcesses.orEmpty()) {
                if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && proc.pid == pid) {
                    result = true
                    break
                }
            }
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(TAG, "isAppInForeground", e)
        }
        LogUtils.logInfo(TAG, "isAppInForeground $result")
        return result
    }

    private fun reportOverload(msg: String) {
        val params = HashMap<String, String>()
        params["msgType"] = "1_3_1"
        params["msg"] = msg

        // The map carries the fixed msgType and the full load description built in
        // isSystemCriticalOverloaded.
        ReportUtil.report("059|10011", params)
    }

    /**
     * 判断系统是否达到 Job 调度的临界点阈值。
     */
    private fun isSystemCriticalOverloaded(): Boolean {
        val mi = ActivityManager.MemoryInfo()
        try {
            val activityManager: ActivityManager? =
                ContextCompat.getSystemService(context, ActivityManager::class.java)
            activityManager?.getMemoryInfo(mi)

            val lowRam = activityManager?.isLowRamDevice
            val lowMemory = mi.lowMemory
            // availMem is in bytes and becomes MB through two integer divisions. The threshold is
            // 50 MB on low-RAM devices and 100 MB otherwise, and a null lowRam counts as not
            // low-RAM. For example, 80 MB available is critical on a normal device but not on a
            // low-RAM one.
            val freeMemCritical = mi.availMem / 1024 / 1024 < (if (lowRam == true) 50 else 100)
            // Debug.getMemoryInfo fills this object for the current process, and totalSwappablePss
            // is in KB.
            val debugMI = Debug.MemoryInfo().apply { Debug.getMemoryInfo(this) }
            val totalSwapKB = debugMI.totalSwappablePss
            // The swap threshold is 200 MB when total RAM exceeds 8 GiB and 100 MB otherwise.
            val swapThreshold = if (mi.totalMem > 8L * 1024 * 1024 * 1024) {
                // 8GB
                200
            } else {
                100
            }
            // For example, 150000 KB / 1024 = 146 MB, which counts as high on a device with 8 GiB
            // or less but not on a larger one.
            val swapHigh = totalSwapKB / 1024 > swapThreshold

            val detailMsg = "SystemLoad: lowRamDevice=$lowRam, " +
                    "lowMemory=$lowMemory, " +
                    "freeMemCritical=$freeMemCritical, " +
                    "swapHigh=$swapHigh, " +
                    "availMem=${mi.availMem / 1024 / 1024}MB, " +
                    "thresholdFreeMem=${if (lowRam == true) 50 else 100}MB, " +
                    "totalSwappablePss=${totalSwapKB / 1024}, " +
                    "swapThreshold=${swapThreshold}MB"
            // Any one of the three signals is enough to count as overloaded.
            val isOverloaded = lowMemory || freeMemCritical || swapHigh
            LogUtils.logInfo(TAG, "isOverloaded $isOverloaded, $detailMsg")
            if (isOverloaded) {
                reportOverload(detailMsg)
            }
            return isOverloaded
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(TAG, "isSystemCriticalOverloaded", e)
        }
        // Reached only after an exception, which is treated as not overloaded so the work goes on.
        return false
    }

    companion object {
        private const val TAG = "UpdateGlobalSearchDataWork"

        /**
         * Kept in the companion so the init lambda captures only the latch; the single countDown
         * releases the await in doWork.
         */
        private fun onInitSearchResult(latch: CountDownLatch, isSuccess: Boolean) {
            LogUtils.logInfo(TAG, "initSearch success")
            latch.countDown()
        }

    }
}
