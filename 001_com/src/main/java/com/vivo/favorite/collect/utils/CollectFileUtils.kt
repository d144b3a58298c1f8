/*
 * Maps a stored path onto the app's file directory from FileUtils.getAppFileDir: a path that
 * already contains that directory is used as is, and any other path is taken as relative to it.
 * The resulting file is then handed back as a content Uri through the FileProvider, as an absolute
 * path string, as the file's text (empty when nothing loads), or as a File.
 */
package com.vivo.favorite.collect.utils

import android.net.Uri
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.LogUtils

import app.AppContext

import java.io.File

object CollectFileUtils {

    @JvmStatic
    fun getFileUri(dir: String): Uri {
        return try {
            var filePath = dir
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.startsWith("file:")) {
                    // Removes every "file:" occurrence, so "file:images/a.jpg" becomes
                    // "images/a.jpg" and is then resolved under the app file directory.
                    filePath = filePath.replace("file:", "")
                }
            }
            val appFileDir =
                FileUtils.getAppFileDir(AppContext.get(), null)
            val file = if (filePath.contains(appFileDir)) File(filePath) else File(appFileDir, filePath)
            FileProvider.getUriForFile(
                AppContext.get(),
                "com.vivo.favorite.data",
                file
            )
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(
                "CollectFileUtils",
                "getImagePath",
                e
            )
            // Any failure, such as a file outside the provider's configured paths, yields
            // Uri.EMPTY instead of throwing.
            Uri.EMPTY
        }
    }

    @JvmStatic
    fun resolveAbsolutePath(dir: String): String {
        val appFileDir = FileUtils.getAppFileDir(AppContext.get(), null)
        val file = if (dir.contains(appFileDir)) File(dir) else File(appFileDir, dir)
        return file.absolutePath
    }

    @JvmStatic
    fun readFileContent(dir: String): String {
        val appFileDir = FileUtils.getAppFileDir(AppContext.get(), null)
        val file = if (dir.contains(appFileDir)) File(dir) else File(appFileDir, dir)
        return FileUtils.loadFileContent(file) ?: ""
    }

    @JvmStatic
    fun resolveFile(dir: String): File {
        val appFileDir = FileUtils.getAppFileDir(AppContext.get(), null)
        return if (dir.contains(appFileDir)) File(dir) else File(appFileDir, dir)
    }

}
