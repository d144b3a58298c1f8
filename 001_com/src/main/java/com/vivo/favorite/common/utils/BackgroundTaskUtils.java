package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;

/**
 * Runs a piece of work on the shared worker pool and hands its result back on the main thread.
 */
public class BackgroundTaskUtils {
    private static final String TAG = "BackgroundTaskUtils";

    private BackgroundTaskUtils() {
    }

    /**
     * doInBackground runs on a worker thread; its result (null when it threw) goes to
     * onPostExecute on the main thread, which by default hands it to onResult.
     */
    public abstract static class BackgroundTask<T> {
        protected abstract T doInBackground();

        protected void onPostExecute(T result) {
            onResult(result);
        }

        protected void onResult(T result) {
        }
    }

    /**
     * A task that takes a picture of a view and shows what comes of it: captureView on the worker,
     * showResult on the main thread.
     */
    public abstract static class AsyncTask<T> extends BackgroundTask<T> {
        protected abstract T captureView();

        protected abstract void showResult(T result);

        @Override
        protected T doInBackground() {
            return captureView();
        }

        @Override
        protected void onResult(T result) {
            showResult(result);
        }
    }

    public static <T> void execute(final BackgroundTask<T> task) {
        if (task == null) {
            return;
        }
        ThreadUtils.executePool(() -> {
            T result = null;
            try {
                result = task.doInBackground();
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "doInBackground", e);
            }
            final T value = result;
            ThreadUtils.runOnUi(() -> task.onPostExecute(value));
        });
    }
}
