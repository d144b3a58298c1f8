package aisdk;

import android.os.Handler;
import android.os.Looper;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the assistant's on-device model service (the AI SDK): whether the model is on the
 * device, its download task and its updates. No such service runs here, so every answer is the
 * plain one of a device that has not downloaded the model: not present, no download task, a check
 * that says a download is needed, and no progress ever reported. Answers arrive on the main
 * thread, as the service's would.
 */
public class AiSdkManager {
    private static final String TAG = "AiSdkManager";
    /** Download status: no download task. */
    public static final int STATUS_NONE = 0;

    private static final AiSdkManager INSTANCE = new AiSdkManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadProgressListener> downloadListeners = new CopyOnWriteArrayList<>();

    /** Answer to querySdkExist. */
    public interface SdkExistCallback {
        void onResult(boolean isSdkExist, boolean isRequestSuccess);
    }

    private AiSdkManager() {
    }

    public static AiSdkManager getInstance() {
        return INSTANCE;
    }

    public void querySdkExist(SdkExistCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onResult(false, true));
        }
    }

    public void getLocalInfo(LocalInfoCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onLocalInfo(false, true));
        }
    }

    public void checkUpdate(UpdateCheckCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onCheckResult(true, false));
        }
    }

    /** The current download task: none. */
    public void getDownloadTaskInfo(DownloadStatusCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onDownloadStatus(STATUS_NONE, ""));
        }
    }

    /** The status of the download that had reached downloadedLength: none. */
    public void queryDownloadStatus(String downloadedLength, DownloadStatusCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onDownloadStatus(STATUS_NONE, downloadedLength));
        }
    }

    /** Keeps the listener for status changes of downloads; none start here. */
    public void registerDownloadListener(DownloadProgressListener listener) {
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    /** Drops a listener that registerDownloadListener kept. */
    public void unregisterDownloadListener(DownloadProgressListener listener) {
        downloadListeners.remove(listener);
    }

    /** Follows the given task; with no such task nothing is ever reported. */
    public void monitorDownloadProgress(String taskId, DownloadProgressListener listener) {
        LogUtils.logInfo(TAG, "monitorDownloadProgress taskId=" + taskId + ": no such task");
    }
}
