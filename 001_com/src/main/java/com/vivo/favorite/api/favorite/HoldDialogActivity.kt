/*
 * An activity that reads a raw Favorite and a screenshot flag from its launch extras, then shows
 * the function guide dialog after a 300 ms delay. If the dialog reports success, it waits another
 * 300 ms, finishes, and continues the favorite. Continuing means either starting a scroll
 * screenshot on a worker thread or posting the favorite on RxBus. If the dialog reports failure,
 * the activity only finishes. Both continuation paths first check the favorite switch and do
 * nothing while it is inactive.
 */
package com.vivo.favorite.api.favorite

import android.app.Activity
import android.os.Bundle
import app.catcher.ContentCatcherManager
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.ThreadUtils
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.RawFavorite
import com.vivo.favorite.sdk.authorize.DialogType
import com.vivo.favorite.sdk.authorize.GuideDialog
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.support.scrollshot.ScrollShotFavoriteManager
import request.HeavyWorker

class HoldDialogActivity : Activity() {
    companion object {
        private const val TAG = "HoldDialogActivity"
    }

    /**
     * Posts the favorite as a RawFavorite tagged with the current process name. A null favorite
     * posts nothing.
     */
    private fun continueCatchUrl(favorite: Favorite?) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive()) {
            FavoriteLog.debug(TAG, "isFavoriteOpen is false")
            return
        }
        favorite?.run {
            RxBus.getInstance().post(RawFavorite(0, favorite, ThreadUtils.getProcessName()))
        }
    }

    private fun continueFavorite(isScreenShot: Boolean, favorite: Favorite?) {
        if (isScreenShot) {
            continueScreenShot()
        } else {
            continueCatchUrl(favorite)
        }
    }

    private fun continueScreenShot() {
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive()) {
            FavoriteLog.debug(TAG, "isFavoriteOpen is false")
            return
        }
        HeavyWorker.getInstance().postToWorker(Runnable {
            // The receiver is registered before the process-name and component checks, so it stays
            // registered even when either check ends the run early.
            ScrollShotFavoriteManager.getInstance().registerReceiver()
            val processName = ThreadUtils.getProcessName()
            FavoriteLog.info(TAG, "scrollShotFavorite start($processName)")
            if (processName.isEmpty()) {
                return@Runnable
            }
            // The resumed component becomes the scroll shot's source. Without one, no scroll shot
            // starts.
            val component = ContentCatcherManager.getInstance().currentResumeComponent
            if (component == null) {
                FavoriteLog.warn(TAG, "scrollShotFavorite: component is null ")
                return@Runnable
            }
            ScrollShotFavoriteManager.getInstance().sourceComponent = component
            ScrollShotFavoriteManager.getInstance().startScrollShot(applicationContext)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FavoriteLog.debug(TAG, "onCreate")
        var favorite: Favorite? = null
        var isScreenShot = false
        if (intent != null && intent?.extras != null) {
            // If reading the extras throws, the defaults stay in place (null favorite, not a
            // screenshot) and the guide dialog is still shown.
            try {
                favorite =
                    intent?.extras?.getParcelable("intent_raw_favorite")
                isScreenShot =
                    intent?.extras?.getBoolean("intent_start_favorite_is_screenshot") ?: false
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "onCreate: ${e.message}")
            }
        }

        HeavyWorker.getInstance().postToMainDelayed(Runnable {
            GuideDialog.showGuide(
                this@HoldDialogActivity,
                DialogType.FUNCTION_GUIDE,
                object : GuideDialog.DismissCallback {
                    override fun dismissDialog(isSuccess: Boolean) {
                        FavoriteLog.debug(TAG, "finish activity")
                        // Only a successful dismissal continues the favorite, and only when the
                        // activity is not already finishing.
                        if (isSuccess) {
                            HeavyWorker.getInstance().postToMainDelayed(Runnable {
                                if (!isFinishing) {
                                    finish()
                                    // This still runs after finish() because finish() only
                                    // requests the close. The scroll-shot path uses
                                    // applicationContext, not the activity.
                                    continueFavorite(isScreenShot, favorite)
                                }
                            }, 300)
                        } else {
                            if (!isFinishing) {
                                finish()
                            }
                        }
                    }
                })
        }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the GuideDialog key event manager with the activity, whether the dialog flow
        // completed or not.
        GuideDialog.releaseKeyEventManager()
        FavoriteLog.debug(TAG, "onDestroy")
    }
}
