/*
 * Describes a config file by name, URL and version number, where the version defaults to 0 when it
 * is omitted.
 */
package com.vivo.favorite.collect.catcher.bean

import android.webkit.URLUtil
import androidx.annotation.Keep

@Keep
data class ConfigFileDto(
    val fileName: String?,
    val fileUrl: String?,
    val configVersion: Int = 0
) {
    override fun toString(): String {
        // Prints only whether fileUrl is a network URL, so the address itself never appears in the
        // output.
        return "fileName:$fileName, configVersion:$configVersion, valid fileUrl:${URLUtil.isNetworkUrl(fileUrl)}"
    }
}
