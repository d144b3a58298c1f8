/*
 * Decides whether a path names an image by matching its extension, case-insensitively, against a
 * fixed list.
 */
package com.vivo.ai.gpt.kit.utils

import com.vivo.ai.gptagent.taskmanager.util.LogUtils

import java.util.Locale

object ImageUtils {
    fun isImageFile(filePath: String?): Boolean {
        if (filePath == null || filePath.isEmpty()) {
            LogUtils.w("GPTKit", "isSupportImgFile---图片路径为空")
            return false
        }
        val suffixSet = listOf("png", "jpg", "jpeg", "bmp", "webp", "gif", "heic", "dng")
        // 从文件路径中解析文件后缀
        val suffix = filePath.substring(filePath.lastIndexOf('.') + 1)

        return suffixSet.contains(suffix.lowercase(Locale.ENGLISH))
    }
}
