package com.vivo.favorite.collect.utils

import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.StringUtil
import java.io.File

/**
 * Names derived from a page url: its SHA-256 in hex (the key a page screenshot is taken under),
 * and the file in the app's cache folder the screenshot of that page is kept in.
 */
object HashUtils {

    @JvmStatic
    fun getUrlHash(url: String?): String = StringUtil.hash(url, null, "SHA-256")

    @JvmStatic
    fun hash(url: String?): String = File(FileUtils.getCacheDirPath(null, null), getUrlHash(url)).absolutePath
}
