package com.vivo.favorite.base.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Starts the system screens that pick or capture media; results come back to the activity under
 * the given request code. Captured files are written to the given path through the app's file
 * provider.
 */
object MediaPickerUtils {
    private const val TAG = "MediaPickerUtils"

    /**
     * Images and videos from the gallery, at most [maxCount]; the picked items come back as
     * Intent.EXTRA_STREAM.
     */
    @JvmStatic
    fun pickMedia(activity: Activity?, maxCount: Int, requestCode: Int) {
        if (activity == null || maxCount <= 0) return
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
            putExtra("max_count", maxCount)
        }
        start(activity, intent, requestCode)
    }

    /** A photo from the camera, saved to [path]. */
    @JvmStatic
    fun takePhoto(activity: Activity?, requestCode: Int, path: String) {
        capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, requestCode, path)
    }

    /** A video from the camera, saved to [path]. */
    @JvmStatic
    fun recordVideo(activity: Activity?, requestCode: Int, path: String) {
        capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, requestCode, path)
    }

    private fun capture(activity: Activity?, action: String, requestCode: Int, path: String) {
        if (activity == null) return
        val file = File(path)
        file.parentFile?.mkdirs()
        val uri: Uri = try {
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } catch (e: IllegalArgumentException) {
            LogUtils.logError(TAG, "capture: no provider path for $path")
            return
        }
        val intent = Intent(action).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        start(activity, intent, requestCode)
    }

    private fun start(activity: Activity, intent: Intent, requestCode: Int) {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            LogUtils.logError(TAG, "no app for ${intent.action}")
        }
    }
}
