package com.vivo.favorite.base.utils

import java.io.File

/** Removes working files and folders; failures are logged. */
object DpConvertUtils {
    private const val TAG = "DpConvertUtils"

    /** Empties the folder (the folder itself stays). */
    @JvmStatic
    fun clear(dirPath: String?) {
        if (dirPath.isNullOrEmpty()) return
        FileUtils.deleteDirContents(File(dirPath))
    }

    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null || !file.exists()) return false
        val ok = file.deleteRecursively()
        if (!ok) LogUtils.logError(TAG, "delete failed: ${file.name}")
        return ok
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && deleteFile(File(path))

    /** Deletes the file at the path once it has been used. */
    @JvmStatic
    fun handleFile(path: String?): Boolean = deleteFile(path)
}
