/*
 * Updates either the fragment's banner tip or its guide layout from a download status report.
 * Statuses 1 through 4 show a progress label built from the fragment's current progress and start
 * monitoring. Monitoring gets true when the fragment's data is loaded and false when the guide
 * layout is updated instead. Any other status turns the guide into an install button and resets
 * the banner title with status 0 and an empty progress text. Guide changes are posted to the
 * layout's own queue, and a null or hidden layout is skipped.
 */
package com.vivo.favorite.fdg.ui

import android.view.View
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.ui.view.FdgGuideLayout
import aisdk.DownloadStatusCallback

internal class AtlasLocalExitControl(
    private val fragment: AtlasFragment,
    private val layout: FdgGuideLayout?
) : DownloadStatusCallback {

    override fun onDownloadStatus(downloadStatus: Int, taskId: String) {
        LogUtils.i(
            "AtlasFragment",
            "checkAiSdk getDownloadTaskInfo --> downloadStatus: $downloadStatus"
        )
        // Example: status 2 with a progress of 37 sets the title to
        // getDownloadStatusText(fragment, 2, "37%").
        if (downloadStatus in 1..4) {
            if (fragment.isDataLoaded()) {
                AtlasFragment.getBannerTip(fragment)?.setTitle(
                    AtlasFragment.getDownloadStatusText(
                        fragment, downloadStatus,
                        AtlasFragment.getDownloadProgress(fragment).toString() + "%"
                    )
                )
                AtlasFragment.getBannerTip(fragment)?.visibility = View.VISIBLE
                AtlasFragment.startMonitorDownload(fragment, downloadStatus, taskId, true)
            } else {
                // With no visible guide the method returns here, so on this branch monitoring is
                // not started at all.
                if (layout == null || layout.visibility != View.VISIBLE) {
                    return
                }
                // Progress is read when the posted block runs, not when the status arrives.
                layout.post {
                    layout.showButton(false)
                    layout.showDownloadProcess(true)
                    AtlasFragment.updateDownloadProgress(
                        fragment,
                        downloadStatus,
                        AtlasFragment.getDownloadProgress(fragment).toString() + "%"
                    )
                }
                AtlasFragment.startMonitorDownload(fragment, downloadStatus, taskId, false)
            }
        } else {
            LogUtils.i("AtlasFragment", "checkAiSdk --> not in downloading")
            if (layout != null && layout.visibility == View.VISIBLE) {
                layout.post {
                    layout.showDownloadProcess(false)
                    layout.showButton(true)
                    layout.setButtonClick(
                        R.string.go_to_install
                    ) { v ->
                        if (!SettingsUtils2.hasSavePermission(AtlasFragment.getHostActivity(fragment))) {
                            (AtlasFragment.getHostActivity(fragment) as BaseActivity).showSavePropt(
                                false,
                                true
                            )
                            // Without save permission only the prompt is shown, and the guide
                            // state is left as it is.
                            return@setButtonClick
                        }
                        AtlasFragment.resetGuideState(fragment)
                    }
                }
            }
            // The banner is reset whether or not the guide layout was changed above.
            if (fragment.isDataLoaded()) {
                AtlasFragment.getBannerTip(fragment)
                    ?.setTitle(AtlasFragment.getDownloadStatusText(fragment, 0, ""))
                AtlasFragment.getBannerTip(fragment)?.visibility = View.VISIBLE
            }
        }
    }
}
