/*
 * Wraps URL helpers: extracting a URL from text, reading its host, checking its form, and a
 * blocking HEAD request that reads the server's content type.
 */
package com.vivo.favorite.collect.utils

import android.annotation.SuppressLint
import android.webkit.URLUtil

import androidx.annotation.WorkerThread

import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.UrlUtils
import com.vivo.favorite.common.utils.AppIconUtils

import app.AppContext

import java.net.HttpURLConnection
import java.net.URL

object CollectUrlUtils {
    fun extractUrl(content: String?): String? {
        return UrlUtils.extractUrl(content)
    }

    fun normalizeUrl(url: String?): String? {
        return UrlUtils.getHost(url)
    }

    @SuppressLint("SecDev_Trans_08")
    @WorkerThread
    fun fetchMimeType(content: String?): String? {
        // Returns null without any network call when the text holds no URL or no network is
        // available.
        val url = extractUrl(content) ?: return null
        if (!AppIconUtils.isNetworkAvailable(AppContext.get())) {
            return null
        }
        var conn: HttpURLConnection? = null
        return try {
            val url = URL(url)
            conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            // A HEAD request fetches headers only, with each timeout at 3000 ms; contentType is
            // the raw header, e.g. "text/html; charset=utf-8", or null if it is absent.
            conn.requestMethod = "HEAD"
            conn.connect()
            conn.contentType
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable("CollectUrlUtils", "getUrlMimeType(): url", e)
            null
        } finally {
            // Disconnect runs on success and on failure alike, releasing the connection.
            conn?.disconnect()
        }
    }

    fun isNetworkUrl(urlStr: String?): Boolean {
        return URLUtil.isNetworkUrl(urlStr)
    }

    fun isUrlWithHostAndPath(urlStr: String?): Boolean {
        if (!URLUtil.isValidUrl(urlStr)) {
            return false
        }
        try {
            val urlObj = URL(urlStr)
            if (urlObj.host.isNullOrEmpty()) {
                LogUtils.logInfo("CollectUrlUtils", "host is null")
                return false
            }
            if (urlObj.path.isNullOrEmpty()) {
                LogUtils.logInfo("CollectUrlUtils", "path is null")
                return false
            }
            return true
        } catch (e: Exception) {
            LogUtils.logVerbose("CollectUrlUtils", "Exception" + e.message)
            return false
        }
    }

}
