/*
 * Installs itself as the process-wide default uncaught-exception handler, keeping the previous
 * handler to forward to. On a crash it exits at once if the stack trace mentions
 * DeadSystemException; otherwise a new thread counts the failure with PeriodAccumulator, the
 * crashing thread waits 3000 ms, and the saved handler gets the crash. When the hourly count is no
 * longer allowed, data files outside shared_prefs and every preference file except core_data are
 * cleared. init must run before any crash, because the cleanup reads the context it stores.
 */
package com.vivo.contentcatcher.jargenerate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.IOUtils;
import com.vivo.contentcatcher.sdk.util.PeriodAccumulator;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;

import java.io.File;
import java.io.FileFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class VAUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Context mContext;
    private final String TAG = "ContentCatcher/VAUncaughtExceptionHandler";
    private static final String DEAD_SYSTEM_EXCEPTION = "android.os.DeadSystemException";
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    @SuppressLint("StaticFieldLeak")
    private static VAUncaughtExceptionHandler mInstance;

    public VAUncaughtExceptionHandler() {
    }

    /**
     * Lazily creates one shared instance; synchronized so two threads calling it first cannot each
     * build one.
     */
    public static synchronized VAUncaughtExceptionHandler getInstance() {
        if (mInstance == null) {
            mInstance = new VAUncaughtExceptionHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        // The handler in place before this call is kept so uncaughtException can pass the crash
        // on.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // Runs first, so a dead system server ends the process with exit status 0 before any
        // counting, cleanup or default handling.
        catchDeadSystemException(ex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                handleException(ex);
            }
        }).start();
        try {
            // Gives the counting thread up to three seconds before the saved handler, which
            // normally ends the process, runs.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            ContentLog.logInfoWithThrowable(TAG, "[uncaughtException] error", e);
        }

        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void catchDeadSystemException(Throwable ex) {
        String error = getStackTrace(ex);
        // printStackTrace also prints the Caused by sections, so a DeadSystemException wrapped as
        // a cause matches too.
        if (!TextUtils.isEmpty(error) && error.contains(DEAD_SYSTEM_EXCEPTION)) {
            ContentLog.logError(TAG, "[uncaughtException] error:" + error);
            System.exit(0);
        }
    }

    private String getStackTrace(Throwable th) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        try {
            th.printStackTrace(printWriter);
            return result.toString();
        } finally {
            printWriter.close();
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        PeriodAccumulator exceptionLimit = new PeriodAccumulator("exception_limit_for_inject", true, TimeUnit.HOURS.toMillis(24), 5);
        exceptionLimit.increment();

        // 异常多次处理
        PeriodAccumulator handleExceptionOver = new PeriodAccumulator("max_exception_handle", TimeUnit.HOURS.toMillis(1), 3);
        handleExceptionOver.increment();
        // Past 3 counts within one hour, the counter is reset and files and preferences are
        // cleared.
        if (!handleExceptionOver.isAllowed()) {
            handleExceptionOver.reset();
            clearNonCoreFiles();
            clearNonCoreSp();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void clearNonCoreFiles() {
        // getDataDir exists only from API 24, hence the TargetApi annotation; the filter below
        // rejects any path containing shared_prefs, whose files clearNonCoreSp handles.
        File[] files = mContext.getDataDir().listFiles();
        for (File file : files) {
            IOUtils.deleteFile(file, new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return !file.getAbsolutePath().contains("shared_prefs");
                }
            });
        }
    }

    private void clearNonCoreSp() {
        for (String name : PreferenceStore.getPreferenceNames()) {
            // core_data is the only preference file kept; every other name is cleared and logged.
            if (!name.equals("core_data")) {
                ContentLog.logDebug(TAG, "remove pref: " + name);
                PreferenceStore.clearPrefs(name);
            }
        }
    }
}
