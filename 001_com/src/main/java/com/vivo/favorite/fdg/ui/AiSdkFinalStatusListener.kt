/*
 * Shows a one-time toast when an AI SDK download or update fails. Two stored flags decide which
 * messages appear, and each flag is reset to false after its toast, so a repeated failure report
 * shows nothing until the flag is set again.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.favorite.base.utils.AppLogger
import com.vivo.favorite.base.utils.ResUtils
import com.vivo.favorite.base.utils.ToastUtils
import com.vivo.favorite.fdg.R
import d6.SpUtils
import d7.DownloadStatusListener

class AiSdkFinalStatusListener : DownloadStatusListener {
    override fun onDownloadStatusChanged(downloadStatus: Int, taskId: String) {
        AppLogger.log("ForceDirectGraphFragment", "remindAiSdkFinalStatus status:$downloadStatus")
        // 6: the download ended in failure
        if (downloadStatus == 6) {
            // The two flags are checked independently, so if both are set, one failure report
            // shows two toasts.
            if (SpUtils.getInstance()
                    .getBoolean("ai_sdk_download_result_remind_key", false)
            ) {
                ToastUtils.show(ResUtils.getString(R.string.ai_sdk_download_failed))
                SpUtils.getInstance()
                    .putBoolean("ai_sdk_download_result_remind_key", false)
            }
            if (SpUtils.getInstance()
                    .getBoolean("ai_sdk_update_result_remind_key", false)
            ) {
                ToastUtils.show(ResUtils.getString(R.string.ai_sdk_update_failed))
                SpUtils.getInstance()
                    .putBoolean("ai_sdk_update_result_remind_key", false)
            }
        }
    }
}
