/*
 * Process-wide helper for posting work to one background HandlerThread or to the main thread. The
 * thread starts in the static initializer and its handler is static, so every caller shares one
 * FIFO queue. getInstance returns the holder singleton.
 */
package request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 耗时操作线程
 */
@Deprecated
public class HeavyWorker {

    private static HandlerThread workerThread = new HandlerThread("Favorite-HeavyWorkerThread");
    private static Handler workerHandler;

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private HeavyWorker() {
    }

    public static HeavyWorker getInstance(){
        return HeavyWorker.Holder.INSTANCE;
    }

    public Looper getLooper(){
        return workerThread.getLooper();
    }

    public void postToMainDelayed(Runnable runnable, long delayMillis){
        // A new main-looper Handler is created per call; every one of them feeds the same main
        // queue.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void postToMain(Runnable runnable){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    public void postToWorker(Runnable runnable){
        // Runs on the single worker thread, so a long task delays everything posted after it.
        workerHandler.post(runnable);
    }

    public void postToWorkerDelayed(Runnable runnable, long delayMillis){
        workerHandler.postDelayed(runnable, delayMillis);
    }


    public static class Holder{
        private static HeavyWorker INSTANCE = new HeavyWorker();
    }
}
