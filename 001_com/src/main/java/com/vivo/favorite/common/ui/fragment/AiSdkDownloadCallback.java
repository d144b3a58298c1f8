/*
 * Handles the first answer to the fragment's download-task query. A status from 1 to 4 starts a
 * second query with downloadedLength, and AiSdkDownloadStatusCallback turns that answer into a
 * summary. Any other status makes the fragment rebuild the AI SDK summary through
 * refreshAiSdkStatus.
 */
package com.vivo.favorite.common.ui.fragment;

import com.vivo.favorite.base.utils.LogUtils;

import aisdk.AiSdkManager;
import aisdk.DownloadStatusCallback;

class AiSdkDownloadCallback implements DownloadStatusCallback {

    final MainSettingsFragment fragment;

    AiSdkDownloadCallback(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStatus(int downloadStatus, String downloadedLength) {
            LogUtils.logInfo("MainSettingsFragment", "checkAiSdk getDownloadTaskInfo --> downloadStatus: " + downloadStatus);
            if (downloadStatus >= 1 && downloadStatus <= 4) {
                AiSdkManager.getInstance().queryDownloadStatus(downloadedLength, new AiSdkDownloadStatusCallback(this));
            } else {
                fragment.refreshAiSdkStatus();
            }
    }
}
