package aisdk;

/**
 * Answer to a download query of the on-device model: the status (-1 unknown, 0 none, 1 waiting,
 * 2 downloading, 3 installing, 4 paused, 5 installed, 6 failed) and how much is downloaded.
 */
public interface DownloadStatusCallback {
    void onDownloadStatus(int downloadStatus, String downloadedLength);
}
