/*
 * Runs compute on a new worker thread and lets the caller wait a bounded time for the result,
 * using a latch with count one that the worker releases after storing the result.
 */
package app.util;

import android.os.Looper;
import android.util.AndroidRuntimeException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class LightCountDownLatch<T> extends CountDownLatch{

    protected abstract T compute();

    private Looper looper;
    private T result;
    private ComputeThread worker = new ComputeThread();

    class ComputeThread extends Thread {
        @Override
        public void run() {
            // The result is stored before countDown, so a caller whose await succeeds sees it.
            result = compute();
            countDown();
        }
    }

    public LightCountDownLatch(String tag, Looper looper) {
        super(1);
        LogUtils.info("LightCountDownLatch", "LightCountDownLatch-" + tag);
        this.looper = looper;
        requireLooper();
    }

    private void requireLooper() {
        if (looper == null) {
            throw new AndroidRuntimeException("LightCountDownLatch looper is null!");
        }
    }

    public T waitForResult(int timeout) {
        try {
            // The worker can start only once, so a second call throws IllegalThreadStateException,
            // which is not caught here. On timeout or interruption null is returned, and compute
            // keeps running.
            worker.start();
            if (await(timeout, TimeUnit.MILLISECONDS)) {
                return result;
            }
            return null;
        } catch (InterruptedException e) {
            LogUtils.error("LightCountDownLatch","waitBeforeAnr e = " + e);
            return null;
        }
    }

}
