/*
 * Static hooks annotated to survive shrinking that receive thread lifecycle events: start, rename,
 * exit, finish, detach and join. Every hook logs its event. Only start, rename and exit are
 * forwarded to the ThreadLifecycleListener instances held in the shared static list. Forwarding
 * hooks and the finish hook catch any Throwable and log it, so a failing listener never propagates
 * back into the caller. Detach and join only log, and have no such guard.
 */
package com.vivo.aiarch.easyapm.trace.thread;

import androidx.annotation.Keep;

import com.vivo.aiarch.easyapm.util.ApmLogger;

import threadlistener.ThreadLifecycleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ThreadLifecycleHooker {
    private static final String TAG = "ThreadLifecycleHookerJava";
    private static final List<ThreadLifecycleListener> listeners = new ArrayList<>();

    /**
     * Holds the list's monitor for the whole loop, so dispatch and other code locking the list
     * cannot overlap. If one listener throws, the listeners after it are skipped for this event,
     * and the caller's catch logs the throwable.
     */
    private static void dispatchToListeners(Consumer<ThreadLifecycleListener> consumer) {
        synchronized (listeners) {
            for (ThreadLifecycleListener listener : listeners) {
                consumer.accept(listener);
            }
        }
    }

    @Keep
    public static void onThreadDetach(long tid) {
        ApmLogger.debug(TAG, "onThreadDetach: tid=%d, %s", tid, Thread.currentThread().getName());
    }

    @Keep
    public static void onThreadExit(int sysTid, long startTs) {
        try {
            ApmLogger.debug(TAG, "onThreadExit: %d, exitTs=%d", sysTid, startTs);
            dispatchToListeners(listener -> listener.onThreadExit(sysTid, startTs));
        } catch (Throwable e) {
            ApmLogger.error(TAG, "Callback onThreadExit error: %s", e);
        }
    }

    @Keep
    public static void onThreadFinish(int sysTid) {
        try {
            Thread thread = Thread.currentThread();
            ApmLogger.debug(TAG, "onThreadFinish:%s, sysTid=%d, id=%d", thread.getName(), sysTid, thread.getId());
        } catch (Throwable e) {
            ApmLogger.error(TAG, "Callback onThreadFinish error: ", e);
        }
    }

    @Keep
    public static void onThreadJoin(long tid) {
        ApmLogger.debug(TAG, "onThreadJoin: tid=%d, %s", tid, Thread.currentThread().getName());
    }

    @Keep
    public static void onThreadSetName(int sysTid, String name) {
        try {
            ApmLogger.debug(TAG, "onThreadSetName:%s, sysTid=%d", name, sysTid);
            dispatchToListeners(listener -> listener.onThreadNameChanged(sysTid, name));
        } catch (Throwable e) {
            ApmLogger.error(TAG, "Callback onThreadSetName error: %s", e);
        }
    }

    @Keep
    public static void onThreadStart(int sysTid, String name) {
        try {
            Thread thread = Thread.currentThread();
            ApmLogger.debug(TAG, "onThreadStart:%s, sysTid=%d, id=%d, name=%s", thread.getName(), sysTid, thread.getId(), name);
            dispatchToListeners(listener -> listener.onThreadStart(thread, sysTid));
        } catch (Throwable e) {
            ApmLogger.error(TAG, "Callback onThreadStart error: ", e);
        }
    }

}
