/*
 * Runs work either on a shared background pool or on the main thread's Handler. The pool keeps 4
 * core threads, grows to 128, and lets extra threads that sit idle for 10 seconds end. Because
 * tasks are handed over through a SynchronousQueue, a task runs only if a thread can take it at
 * once; otherwise RejectingHandler throws. Delayed background work waits on the main Handler first
 * and is passed to the pool only when its delay has passed.
 */
package app.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 *
 * Thread task execution management
 *
 */
object TaskExecutor {

    /**
     * instance and getInstance() both return this object, giving Java callers a singleton
     * accessor.
     */
    @JvmField
    val instance: TaskExecutor = this

    @JvmStatic
    fun getInstance(): TaskExecutor = this

    private var mainHandler: Handler
    private var executor: LoggingThreadPoolExecutor

    /**
     * Both fields are set once, when the object is first initialized.
     */
    init {
        executor = LoggingThreadPoolExecutor(
                4,
                128,
                10,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                PriorityThreadFactory(
                        "Favorite_BG",
                        -2
                ),
                RejectingHandler()
        )
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Cancel waiting task
     * @param runnable        waiting task
     */
    fun cancel(runnable: Runnable?) {
        // Removes only callbacks still waiting on the main Handler; tasks already handed to the
        // pool keep running.
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable)
        }
    }

    /**
     * 在子线程执行任务
     * @param command         执行任务线程
     */
    fun execute(command: Runnable) {
        // When all 128 threads are busy, nothing can take the task from the SynchronousQueue, so
        // this throws RejectedExecutionException to the caller.
        executor.execute(command)
    }

    /**
     * 在子线程执行任务
     * @param function        执行函数
     */
    fun executeFunction(function: () -> Unit) {
        executor.execute(object : Runnable {
            override fun run() {
                function.invoke()
            }
        })
    }

    /**
     * 在子线程执行延时任务
     * @param delay        延时时间 毫秒
     * @param function     执行函数
     */
    fun postFunctionDelayed(delay: Long, function: () -> Unit) {
        // The delay is timed on the main thread; when it fires, the main thread only hands the
        // function to the pool, so the function itself runs in the background.
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                executor.execute(FunctionRunnable(function))
            }
        }, delay)
    }

    /**
     * 在主线程执行任务
     * @param runnable         执行任务线程
     */
    fun postOnMain(runnable: Runnable?) {
        if (runnable != null) {
            mainHandler.post(runnable)
        }
    }

    /**
     * 在主线程执行任务
     * @param runnable         执行任务线程
     */
    fun postOnMainDelayed(runnable: Runnable?, delay: Long) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delay)
        }
    }

    /**
     * 在子线程执行任务
     * @param callable        有返回值的任务
     */
    fun submit(callable: Callable<*>): Future<*> {
        // The Future carries the callable's result or its exception; rejection throws here just as
        // it does in execute.
        return executor.submit(callable)
    }

    /**
     * 拒绝机制
     */
    class RejectingHandler : RejectedExecutionHandler {
        override fun rejectedExecution(runnable: Runnable, threadPoolExecutor: ThreadPoolExecutor) {
            // Throwing makes a rejected task visible to whoever submitted it, instead of silently
            // dropping it.
            throw RejectedExecutionException("Task " + runnable.toString() + " rejected from " + threadPoolExecutor.toString())
        }
    }
}
