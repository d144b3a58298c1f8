/*
 * Creates pool threads with a caller-chosen name prefix and daemon flag, normal priority and a
 * handler that only logs uncaught exceptions. Both counters are static, so numbering is shared by
 * every factory instance in the process rather than restarting per pool.
 */
package com.vivo.aisdk.mlupdate.local.utils.thread;

import com.vivo.aisdk.mlupdate.local.utils.LocalMLULogUtil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {

    private static final String TAG = "DefaultThreadFactory";

    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    /**
     * Shared by all factories, so a second factory's first thread may be named with a number like
     * 4 if three threads were already made elsewhere.
     */
    private static final AtomicInteger threadNumber = new AtomicInteger(1);

    private final ThreadGroup group;

    private final String namePrefix;

    private final boolean daemon;

    public DefaultThreadFactory(String namePrefix, boolean daemon) {
        SecurityManager s = System.getSecurityManager();
        // Takes the security manager's group when one is installed, otherwise the group of the
        // thread constructing the factory.
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    public DefaultThreadFactory() {
        // The first no-argument factory yields names such as "SDK Thread pool No.1, thread No.1".
        // The pool number increments once per factory, not per thread.
        this("SDK Thread pool No." + poolNumber.getAndIncrement() + ", thread No.", false);
    }

    public Thread newThread(Runnable r) {
        String threadName = namePrefix + threadNumber.getAndIncrement();
        // A stack size of 0 tells Thread to use the platform default.
        Thread t = new Thread(group, r, threadName, 0);
        // 是否后台线程
        t.setDaemon(daemon);
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            // Reset because a new thread inherits its creator's priority, which could otherwise
            // leak into the pool.
            t.setPriority(Thread.NORM_PRIORITY);
        }
        LocalMLULogUtil.d(TAG, "Thread Pool create a new thread, name is [" + threadName + "]");

        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Only the message is logged, not the stack trace. The throwable goes no further
                // than this log line.
                LocalMLULogUtil.w(TAG, "Running thread uncaughtException! Thread [" + t.getName() + "], "
                        + "because [" + e.getMessage() + "]");
            }
        });
        return t;
    }
}
