package com.vivo.favorite.base.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Screen captures as files or bytes, and the callback of the pages that show loaded pictures.
 */
object DrawableLoader {
    /** What a page showing a loaded picture reports back. */
    interface LoaderCallback {
        fun onDelete()

        fun onJump(type: Int, content: String?)

        fun onTagClick(tag: String?, position: Int)
    }

    /** The activity in front as JPEG bytes (PNG when [lossless]); null when there is none. */
    @JvmStatic
    fun captureScreenBytes(lossless: Boolean): ByteArray? {
        val bitmap = ScreenUtils2.captureScreen(null) ?: return null
        val out = ByteArrayOutputStream()
        bitmap.compress(if (lossless) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }

    @JvmStatic
    fun saveToFile(path: String?, bitmap: Bitmap?): Boolean = FileUtils.saveBitmap(bitmap, path)
}
