/*
 * Updates the fragment's banner tip or a guide layout as AI SDK download status reports arrive.
 * Statuses 1 to 4 show progress; any other status offers an install button. Once
 * fragment.pageLoaded is true, progress goes to the banner; before that it goes to the guide
 * layout, and only while that layout is visible. Layout changes are posted, and the install click
 * requires a login before opening the download.
 */
package com.vivo.favorite.fdg.ui

import android.view.View
import com.vivo.favorite.base.utils.AppLogger
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import d7.DownloadStatusListener
import u7.AccountUtils

class AiSdkDownloadListener(
    private val fragment: ForceDirectGraphFragment,
    private val layout: FdgGuideLayout?
) : DownloadStatusListener
{
    override fun onDownloadStatusChanged(status: Int, taskId: String) {
        AppLogger.log(
            "ForceDirectGraphFragment",
            "checkAiSdk getDownloadTaskInfo --> downloadStatus: $status"
        )
        // Only 1 through 4 inclusive count as downloading; for example 4 enters here, while 0, 5
        // or 6 take the install path below.
        if (status in 1..4) {
            if (fragment.pageLoaded) {
                fragment.bannerTipView?.let {
                    it.setTitle(fragment.bannerText(status, "${fragment.currentProgress}%"))
                }
                fragment.bannerTipView?.visibility = View.VISIBLE
                fragment.monitorDownloadFromJs(status, taskId, true)
            } else {
                // Returning here also skips monitorDownloadFromJs, so a missing or hidden layout
                // gets no monitoring for this report.
                if (layout == null || layout.visibility != View.VISIBLE) {
                    return
                }

                // Posted so the view changes run from the layout's message queue after this
                // callback returns.
                layout.post {
                    updateDownloadProgress(layout, status)
                }
                fragment.monitorDownloadFromJs(status, taskId, false)
            }
        } else {
            // Not downloading: offer the install button instead of the progress
            AppLogger.log("ForceDirectGraphFragment", "checkAiSdk --> not in downloading")
            if (layout != null && layout.visibility == View.VISIBLE) {
                layout.post {
                    showInstallButton(layout)
                }
            }
            // Independent of the layout check above, so a loaded page with a visible layout
            // updates both; the banner text always uses status 0 and an empty progress.
            if (fragment.pageLoaded) {
                fragment.bannerTipView?.let { it.setTitle(fragment.bannerText(0, "")) }
                fragment.bannerTipView?.visibility = View.VISIBLE
            }
        }
    }

    private fun updateDownloadProgress(guideLayout: FdgGuideLayout, downloadStatus: Int) {
        // Hides the button before showing progress, the reverse of showInstallButton.
        guideLayout.showButton(false)
        guideLayout.showDownloadProcess(true)
        fragment.showDownloadStatus(downloadStatus, "${fragment.currentProgress}%")
    }

    private fun showInstallButton(guideLayout: FdgGuideLayout) {
        guideLayout.showDownloadProcess(false)
        guideLayout.showButton(true)
        guideLayout.setButtonClick(
            R.string.go_to_install, View.OnClickListener { onInstallClick(it) }
        )
    }

    private fun onInstallClick(v: View) {
        // Without a login the host activity, which must be a BaseActivity for this cast, shows a
        // prompt instead of opening the download.
        if (!AccountUtils.isLoggedIn(fragment.hostActivity)) {
            ((fragment.hostActivity) as BaseActivity).showSavePropt(false, true)
        } else {
            fragment.openAiSdkDownloadFrom()
        }
    }
}
