package aisdk;

/**
 * Answer to an update check of the on-device model.
 */
public interface UpdateCheckCallback {
    void onCheckFailed();

    void onCheckResult(boolean isNeedDownload, boolean isNeedUpdate);
}
