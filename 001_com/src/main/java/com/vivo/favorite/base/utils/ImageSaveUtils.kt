package com.vivo.favorite.base.utils

import android.graphics.Bitmap

/** Saves pictures to files, as [FileUtils.saveBitmap]. */
object ImageSaveUtils {
    @JvmStatic
    fun saveBitmap(path: String?, bitmap: Bitmap?): Boolean = FileUtils.saveBitmap(bitmap, path)
}
