/*
 * Creates threads named after the given prefix plus a counter that starts at 0 (so "io-0",
 * "io-1"), and each thread applies the given Android thread priority to itself when it starts.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 给线程Factory带上优先级
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger();
    private final String namePrefix;
    private final int priority;

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread newThread = new Thread(runnable, namePrefix + "-" + threadCounter.getAndIncrement()) {
            @Override
            public void run() {
                // Process.setThreadPriority acts on the calling thread, so it has to run here
                // inside the new thread rather than in newThread, which runs on the caller's
                // thread.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        };
        return newThread;
    }
}
