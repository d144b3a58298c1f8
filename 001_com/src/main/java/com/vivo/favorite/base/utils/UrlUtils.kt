/*
 * Pulls URLs out of free text and checks whether strings parse as URLs. extractUrl applies a regex
 * and then URLUtil's http/https test. getHost and isValidUrl use java.net parsing and treat any
 * exception as no result.
 */
package com.vivo.favorite.base.utils

import android.webkit.URLUtil
import java.net.URI
import java.net.URL
import java.util.regex.Pattern

object UrlUtils {
    private const val TAG = "UrlUtils"

    @JvmStatic
    fun extractUrl(content: String?): String? {
        if (content.isNullOrBlank()) return null
        val pattern =
            "(?:(?:https?):\\/\\/|www\\.)[A-Za-z0-9\\-._~!*';:@&=+\$/?#\\[\\]%]+"
        val res = Pattern.compile(pattern, Pattern.MULTILINE or Pattern.CASE_INSENSITIVE or Pattern.DOTALL)
        val matcher = res.matcher(content)
        // Only the first match is used. With no match, the whole text is tested instead.
        val url: String = if (matcher.find()) {
            content.substring(matcher.start(), matcher.end())
        } else {
            content
        }
        // Release builds log only whether a result was found, not the text itself.
        if (LogUtils.debug) {
            LogUtils.logInfo(TAG, "getUrl(): content = $content, result = $url")
        } else {
            LogUtils.logInfo(TAG, "getUrl(): result = ${url.isNotBlank()}")
        }
        return if (URLUtil.isNetworkUrl(url)) url else null
    }

    @JvmStatic
    fun getHost(url: String?): String? {
        var uri: URI? = null
        return try {
            // Spaces are encoded so that they do not make URI parsing fail. A null url throws, and
            // the catch then returns null.
            uri = URI(url?.replace(" ".toRegex(), "%20"))
            uri.host
        } catch (e: Exception) {
            uri?.host
        }
    }

    @JvmStatic
    fun areAllUrls(text: String?): Boolean {
        if (text == null || text.trim { it <= ' ' }.isEmpty()) {
            return false
        }
        val trimmedText = text.trim { it <= ' ' }
        val lines = trimmedText.split("\\s+".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return lines.all { isValidUrl(it) }
    }

    @JvmStatic
    fun isValidUrl(url: String?): Boolean {
        return try {
            // This is a syntax check only, needing a protocol that java.net.URL knows. No
            // connection is made.
            URL(url)
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
