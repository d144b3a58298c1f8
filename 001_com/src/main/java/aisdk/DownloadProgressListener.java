package aisdk;

/**
 * Follows a download of the on-device model: progress in percent (above 100 once installed) and
 * status changes (see DownloadStatusCallback for the values).
 */
public interface DownloadProgressListener {
    void onProgress(double process, String taskId);

    default void onStatusChanged(int status, String taskId) {
    }
}
