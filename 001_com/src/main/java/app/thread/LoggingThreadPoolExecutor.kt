/*
 * A ThreadPoolExecutor that passes its constructor arguments straight to the base class and logs
 * each task just before and just after it runs. Both hooks call the base implementation first and
 * then log at info level.
 */
package app.thread

import app.util.FavoriteLog
import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 *
 * Execution pool management
 *
 */
class LoggingThreadPoolExecutor : ThreadPoolExecutor {

    companion object {
        const val TAG = "VThreadPoolExecutor"
    }

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit,
        workQueue: BlockingQueue<Runnable>,
        threadFactory: ThreadFactory,
        handler: RejectedExecutionHandler
    ) : super(
        corePoolSize,
        maximumPoolSize,
        keepAliveTime,
        unit,
        workQueue,
        threadFactory,
        handler
    )

    /**
     * throwable is non-null only when the task ended with an uncaught exception; tasks from submit
     * keep their errors inside the Future, so it stays null for them.
     */
    override fun afterExecute(runnable: Runnable?, throwable: Throwable?) {
        super.afterExecute(runnable, throwable)
        FavoriteLog.info(TAG, "afterExecute.runnable = $runnable, throwable = $throwable")
    }

    override fun beforeExecute(thread: Thread?, runnable: Runnable?) {
        super.beforeExecute(thread, runnable)
        FavoriteLog.info(TAG, "beforeExecute.thread = $thread, runnable = $runnable")
    }
}
