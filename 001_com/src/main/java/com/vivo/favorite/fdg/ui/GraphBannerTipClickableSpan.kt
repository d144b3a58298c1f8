/*
 * Clickable span for the graph banner tip whose click action depends on the status given at
 * construction. On NOT_START it prompts for save permission if missing, or else sets the re-create
 * flag and starts the download. On START it shows a continue dialog whose confirm calls the
 * banner-click handler, and on PAUSE it calls that handler directly. The drawn link keeps the
 * paint's other styling but has no underline.
 */
package com.vivo.favorite.fdg.ui

import android.content.DialogInterface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.favorite.fdg.utils.FdgConstants
import manager.FdgDownloadManager

internal class GraphBannerTipClickableSpan(
    private val status: FdgConstants.CreateGraphAgainStatus,
    private val fragment: AtlasFragment
) : ClickableSpan() {

    /**
     * The dialog and index are ignored; any confirm only forwards to the download manager.
     */
    private fun onConfirmDialog(di: DialogInterface?, i: Int) {
        FdgDownloadManager.getInstance().handleBannerClick()
    }

    override fun onClick(widget: View) {
        if (status == FdgConstants.CreateGraphAgainStatus.NOT_START) {
            if (!SettingsUtils2.hasSavePermission(AtlasFragment.getHostActivity(fragment))) {
                (AtlasFragment.getHostActivity(fragment) as BaseActivity).showSavePropt(
                    false,
                    true
                )
            } else {
                // The flag is set before the download is started.
                FdgDownloadManager.getInstance().isCreateGraphAgain = true
                FdgDownloadManager.getInstance().startDownload()
            }
        }
        if (status == FdgConstants.CreateGraphAgainStatus.START) {
            FdgDownloadManager.getInstance().showContinueDialog(
                AtlasFragment.getHostActivity(fragment)
            ) { di, i -> onConfirmDialog(di, i) }
        }
        if (status == FdgConstants.CreateGraphAgainStatus.PAUSE) {
            FdgDownloadManager.getInstance().handleBannerClick()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
