package com.vivo.aiarch.easyapm.trace.core;

import android.os.DeadSystemException;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.vivo.aiarch.easyapm.util.ApmLogger;
import com.vivo.aiarch.easyapm.util.StackTraces;

import tracecollector.Collector;

import tracelistener.MethodListener;

import tracereport.EventReporter;

import tracestack.CollectorItem;
import tracestack.MethodStack;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * desc:The pulse of APP
 */
public class MethodPulse {

    private static final int INVALID_METHOD_ID = -1;
    /**
     * A packed stack entry keeps the method id in bits 33..62 and the in time in bits 0..32, so
     * bit 63 stays clear for ids below 2^30. For example, id 5 at time 1000 packs to (5 << 33) |
     * 1000 = 42949673960.
     */
    private static final long MASK_METHOD_ID = (1L << 30) - 1;
    /**
     * 33 bits of milliseconds cover about 99 days of thread CPU time. Anything above that is cut
     * off by the mask.
     */
    private static final long MASK_METHOD_TIME = (1L << 33) - 1;
    /**
     * o() ignores any call whose exitCount is above this.
     */
    private static final int MAX_EXIT_CNT = 1;
    private static final int METHOD_ID_MAX = (1 << 30) - 1;
    private static final MethodPulse sInstance;
    private static final String TAG = "EasyAPM.AppMethodBeat";
    /**
     * This lock guards writes to status. i() and o() read the volatile field without taking it.
     */
    private static final Object STATUS_LOCK = new Object();
    private static final int SHIFT_METHOD_ID = 33;
    private static final int STATUS_STARTED = 1;
    private static final int STATUS_STOPPED = -1;
    /**
     * Current status, STATUS_STARTED or STATUS_STOPPED.
     */
    private static volatile int status = STATUS_STOPPED;

    static {
        sInstance = new MethodPulse();
    }

    /**
     * The listener for method call.
     */
    private static final Set<MethodListener> METHOD_LISTENER_SET = new CopyOnWriteArraySet<>();
    /**
     * Collector items of the upper-level modules by key, held by soft references.
     */
    private static final Map<Integer, SoftReference<CollectorItem>> REPORT_MAP =
            new ConcurrentHashMap<>(4);
    /**
     * Used to indicate whether called inside MethodPulse.
     */
    private static ThreadLocal<Boolean> sIsOccupied = new ThreadLocal<>();
    /**
     * This per-thread stack holds packed entries. push() creates it on first use, so peek(), pop()
     * and dumpStack() find none on threads that never entered a method.
     */
    private static final ThreadLocal<MethodStack> sMethodLocal = new ThreadLocal<>();

    public static void addCollectorItem(Collector collector, int methodId) {
    }

    /**
     * Add a Collector to the reporting queue.
     *
     * @param collector the collector to add
     * @param methodId  method id stored with the collector
     * @param key       key of the collector item
     */
    public static void addCollectorItem(@NonNull Collector collector, int methodId, int key) {
        // The item is held softly and can be reclaimed under memory pressure, so getCollectorItem
        // may later return null. A second put with the same key replaces the first.
        SoftReference<CollectorItem> reference = new SoftReference<>(
                new CollectorItem(methodId, collector));

        REPORT_MAP.put(key, reference);
    }

    /**
     * Register a method listener.
     *
     * @param listener the listener to add
     */
    public static void addMethodListener(@NonNull MethodListener listener) {
        // Adding the same listener twice has no effect. A notification loop that is already
        // running keeps iterating over the set as it was when it began.
        METHOD_LISTENER_SET.add(listener);
    }

    private static long assembleMethodInfo(long methodId, long inTime) {
        // Only the low 33 bits of inTime survive. i() rejects ids at or above METHOD_ID_MAX before
        // pushing.
        return (methodId << SHIFT_METHOD_ID) | (MASK_METHOD_TIME & inTime);
    }

    /**
     * Calculate the duration of a method.
     *
     * @param inTime  packed method info holding the in time
     * @param outTime time the method returned
     * @return the duration, 0 for invalid method info
     */
    private static long calculateTime(long inTime, long outTime) {
        // peek() returns -1 when the calling thread has no stack.
        if (inTime == -1L) {
            return 0L;
        }
        return outTime - unpackInTime(inTime);
    }

    private static long currentTime() {
        // 线程绝对时钟时间 需要在制定线程上执行
        return SystemClock.currentThreadTimeMillis();
    }

    public static long[] dumpStack(int methodId) {
        MethodStack methodStack = sMethodLocal.get();
        // A thread with no stack gets an empty array, not null.
        return methodStack != null ? methodStack.dump(methodId) : new long[0];
    }

    /**
     * Obtain collectorItem associated to the key.
     *
     * @param key key of the collector item
     * @return collectorItem
     */
    public static CollectorItem getCollectorItem(int key) {
        SoftReference<CollectorItem> reference = REPORT_MAP.get(key);
        return reference == null ? null : reference.get();
    }

    /**
     * The unique instance.
     */
    public static MethodPulse getInstance() {
        return sInstance;
    }

    /**
     * Handle the exception occurred when invoking MethodListener.
     * All the exceptions will be swallowed except DeadSystemException, as a specific strategy.
     *
     * @param methodId
     * @param flag     where the exception happens
     * @param listener the listener that threw
     * @param e        Exception from listener
     */
    private static void handleListenerException(int methodId, String flag, MethodListener listener,
                                                Exception e) {
        String errorMsg = String.format("Error occurs when invoking %s#method-%s:%s",
                listener.getClass(), flag, e);
        ApmLogger.error(TAG, errorMsg);

        // A DeadSystemException is wrapped and rethrown. That leaves the notify loop, so later
        // listeners are not called for this beat. Any other exception is logged and reported, and
        // the loop goes on.
        if (e instanceof DeadSystemException) {
            throw new RuntimeException(e);
        } else {
            Map<String, Object> data = new HashMap<>();
            data.put("threadName", Thread.currentThread().getName());
            data.put("method_id", methodId);
            data.put("err_type", flag);
            data.put("err_msg", errorMsg);
            Object stackTrace = StackTraces.format(e.getStackTrace());
            data.put("err_stack_trace", stackTrace);
            ApmLogger.error(TAG, "stackTrace:%s", stackTrace);
            EventReporter.report("method_pulse_io_error", "Trace_Common", data);
        }
    }

    /**
     * method beat in. it will not be synchronized.
     *
     * @param methodId
     */
    public static void i(int methodId) {
        // A listener that calls an instrumented method re-enters here on the same thread. This
        // flag makes such nested calls return without pushing.
        if (isOccupied()) {
            ApmLogger.warn(TAG, "MethodPulse i is suspended.");
            return;
        }

        // status is read without the lock, so a call racing onStart or onStop may see either
        // value.
        if (status <= STATUS_STOPPED) {
            return;
        }

        /**
         * The method id is packed into 30 bits, so it must stay below (1 << 30)-1.
         */
        if (methodId >= METHOD_ID_MAX) {
            return;
        }

        // The flag is set before the time is read, so callbacks below cannot recurse into i() or
        // o().
        markOccupied();

        try {
            long in = currentTime();

            push(methodId, in);

            notifyMethodCallIn(methodId, in);
        } finally {
            releaseOccupied();
        }
    }

    public static boolean isOccupied() {
        // A thread that never set the flag counts as not occupied.
        return sIsOccupied.get() != null ? sIsOccupied.get() : false;
    }

    private static void markOccupied() {
        sIsOccupied.set(true);
    }

    public static int methodId(long info) {
        return unpackMethodId(info);
    }

    /**
     * Notify all the listeners of a method beat in.
     *
     * @param methodId
     * @param inTime
     */
    private static void notifyMethodCallIn(int methodId, long inTime) {
        for (MethodListener listener : METHOD_LISTENER_SET) {
            try {
                listener.onMethodIn(methodId, inTime);
            } catch (Exception e) {
                handleListenerException(methodId, "In", listener, e);
            }
        }
    }

    /**
     * Notify all the listeners of a method beat out.
     *
     * @param methodId
     * @param cost
     * @param outTime
     */
    private static void notifyMethodCallOut(int methodId, long cost, long outTime) {
        for (MethodListener listener : METHOD_LISTENER_SET) {
            try {
                listener.onMethodOut(methodId, cost, outTime);
            } catch (Exception e) {
                handleListenerException(methodId, "Out", listener, e);
            }
        }
    }

    /**
     * Notifies the Method Listener of the end of the method based on the input method information.
     * When the current operation stack contains multiple pieces of method information
     * that do not match the input method information
     * (that is, orphaned or illegal method information),
     * this method will popup all these invalid method information.
     * Nothing is done if the exit count is over MAX_EXIT_CNT.
     *
     * @param in
     * @param exitCount
     */
    public static void o(int in, int exitCount) {
        if (isOccupied()) {
            ApmLogger.warn(TAG, "MethodPulse o is suspended.");
            return;
        }

        if (status <= STATUS_STOPPED) {
            return;
        }
        if (exitCount > MAX_EXIT_CNT) {
            return;
        }
        /**
         * The method id is packed into 30 bits, so it must stay below (1 << 30)-1.
         */
        if (in >= METHOD_ID_MAX) {
            return;
        }

        markOccupied();

        try {
            // Entries pushed after the target and never closed sit above it. They are popped until
            // the matching id is on top or peek reports INVALID_METHOD_ID.
            long info = peek();

            while (info != INVALID_METHOD_ID && methodId(info) != in) {
                pop();
                info = peek();
            }

            // When no entry matches, no listener is notified; the loop has already popped
            // everything it passed.
            if (info != INVALID_METHOD_ID) {
                long outTime = currentTime();
                notifyMethodCallOut(in, calculateTime(info, outTime), outTime);
                pop();
            }
        } finally {
            releaseOccupied();
        }
    }

    private static long peek() {
        MethodStack methodStack = sMethodLocal.get();
        return methodStack != null ? methodStack.peek() : -1L;
    }

    private static long pop() {
        MethodStack methodStack = sMethodLocal.get();
        return methodStack != null ? methodStack.pop() : -1L;
    }

    private static void push(long methodId, long inTime) {
        MethodStack methodStack = sMethodLocal.get();
        if (methodStack == null) {
            methodStack = new MethodStack();
            sMethodLocal.set(methodStack);
        }

        methodStack.push(assembleMethodInfo(methodId, inTime));
    }

    private static void releaseOccupied() {
        sIsOccupied.set(false);
    }

    /**
     * Remove a method listener.
     *
     * @param listener the listener to remove
     */
    public static void removeMethodListener(@NonNull MethodListener listener) {
        METHOD_LISTENER_SET.remove(listener);
    }

    /**
     * This clears only the calling thread's stack. Other threads keep theirs.
     */
    public static void resetStack() {
        if (sMethodLocal.get() != null) {
            sMethodLocal.set(null);
        }
    }

    public static long unpackInTime(long info) {
        return info & MASK_METHOD_TIME;
    }

    public static int unpackMethodId(long info) {
        // For a non-negative id below 2^30, bit 63 is clear, so the shift brings in no sign bits.
        // The mask keeps exactly 30 bits.
        return (int) ((info >> SHIFT_METHOD_ID) & MASK_METHOD_ID);
    }

    public boolean isAlive() {
        return status >= STATUS_STARTED;
    }

    public void onStart() {
        synchronized (STATUS_LOCK) {
            // Only a stopped status changes, so calling this twice leaves status as it is.
            if (status < STATUS_STARTED) {
                status = STATUS_STARTED;
            }

            ApmLogger.info(TAG, "[onStart] current status:%s", status);
        }
    }

    public void onStop() {
        synchronized (STATUS_LOCK) {
            // The stack is reset only on the thread that calls onStop.
            if (status == STATUS_STARTED) {
                status = STATUS_STOPPED;
                resetStack();
            }

            ApmLogger.info(TAG, "[onStop] current status:%s", status);
        }
    }

}
