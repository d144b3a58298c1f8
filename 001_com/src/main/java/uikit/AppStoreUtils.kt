package uikit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.vivo.favorite.base.utils.LogUtils

/**
 * Opens the app store on the notes app's page, so a user without the notes app can install it
 * before saving an inspiration as a note.
 */
object AppStoreUtils {
    private const val NOTES_PACKAGE = "com.android.notes"

    @JvmStatic
    fun openAppPage(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$NOTES_PACKAGE"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.logInfo("AppStoreUtils", "openAppPage: no app store, ${e.message}")
        }
    }
}
