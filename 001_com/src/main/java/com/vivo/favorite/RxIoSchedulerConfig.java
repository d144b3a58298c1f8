/*
 * Holds an RxJava I/O scheduler backed by a bounded thread pool, a function mapping any scheduler
 * to that one, and a method setting the purge period property to one hour.
 */
package com.vivo.favorite;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

import rx.schedulers.Schedulers;

import rx.Scheduler;

import app.thread.LoggingThreadPoolExecutor;
import app.thread.PriorityThreadFactory;

/**
 * RxIO线程池配置
 */
public class RxIoSchedulerConfig {
    /**
     * With a SynchronousQueue no task waits in a queue: each starts on an idle or new thread up to
     * 16 threads, beyond that AbortPolicy throws RejectedExecutionException, and threads above the
     * 4 core ones exit after 10 idle seconds.
     */
    private static final LoggingThreadPoolExecutor sIoExecutor =
            new LoggingThreadPoolExecutor(4,
                16,
                10L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new PriorityThreadFactory("Favorite-RxIoExecutor", -2),
                    new ThreadPoolExecutor.AbortPolicy());
    private static final Scheduler sIoScheduler = Schedulers.from(sIoExecutor);
    private static final Func1<Scheduler, Scheduler> sIoSchedulerHook = new Func1<Scheduler, Scheduler>() {
        @Override
        public Scheduler call(Scheduler scheduler) {
            return sIoScheduler;
        }
    };
    public static void setRxPurgePeriod() {
        System.setProperty("rx2.purge-period-seconds", "3600");
    }
}
