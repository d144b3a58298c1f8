/*
 * Sets the summary of the fragment's AI SDK row from a download status, reaching the fragment's
 * aiSdkEnabled flag and aiSdkPreference through the AiSdkDownloadCallback that created it. A
 * switched-off model shows the off text whatever the status. Otherwise statuses 4, 3, 6 and 2 each
 * pick their own string, and -1 hands over to refreshAiSdkStatus. Any other value, 1 included,
 * leaves the summary unchanged.
 */
package com.vivo.favorite.common.ui.fragment;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.R;

import aisdk.DownloadStatusCallback;

class AiSdkDownloadStatusCallback implements DownloadStatusCallback {
    final AiSdkDownloadCallback callback;

    AiSdkDownloadStatusCallback(AiSdkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDownloadStatus(int downloadStatus, String downloadedLength) {
        //显示状态
        if (!callback.fragment.aiSdkEnabled) {
            callback.fragment.aiSdkPreference.setSummary(ResourceUtils.getString(R.string.off_turn_on));
        } else if (downloadStatus == 4) {
            callback.fragment.aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_pause));
        } else if (downloadStatus == 3) {
            callback.fragment.aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_installing));
        } else if (downloadStatus == 6) {
            callback.fragment.aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_download_fail));
        } else if (downloadStatus == 2) {
            callback.fragment.aiSdkPreference.setSummary(ResourceUtils.getString(R.string.large_model_status_downloading));
        } else if (downloadStatus == -1) {
            callback.fragment.refreshAiSdkStatus();
        }
    }
}
