package com.vivo.favorite.common.utils

import android.net.Uri
import android.util.Base64
import app.AppContext
import com.vivo.favorite.base.utils.LogUtils

/**
 * Reads a road book (a travel guide page) from the travel guide provider: the provider is asked for the row whose
 * "id" is the page id, the same way a rename writes it back (uri?id=..., columns "id" and "name").
 */
object RoadBookUtils {
    private const val TAG = "RoadBookUtils"
    private const val COLUMN_NAME = "name"
    private const val COLUMN_THUMBNAIL = "thumbnail"

    /** The road book's name, or null when the provider has no such row or cannot be reached. */
    @JvmStatic
    fun getNameById(providerUri: String?, id: String?): String? {
        return query(providerUri, id, COLUMN_NAME) { cursor, index -> cursor.getString(index) }
    }

    /** The road book's thumbnail image bytes, or null when there is none. */
    @JvmStatic
    fun getThumbnailById(providerUri: String?, id: String?): ByteArray? {
        return query(providerUri, id, COLUMN_THUMBNAIL) { cursor, index -> cursor.getBlob(index) }
    }

    /** A data uri ("data:<mime>;base64,<data>") for the bytes, or null when there are none. */
    @JvmStatic
    fun buildBase64DataUri(data: ByteArray?, mimeType: String?): String? {
        if (data == null || data.isEmpty()) {
            return null
        }
        return "data:${mimeType ?: "application/octet-stream"};base64," + Base64.encodeToString(data, Base64.NO_WRAP)
    }

    private fun <T> query(providerUri: String?, id: String?, column: String,
                          read: (android.database.Cursor, Int) -> T?): T? {
        if (providerUri.isNullOrEmpty() || id.isNullOrEmpty()) {
            return null
        }
        return try {
            val uri = Uri.parse(providerUri).buildUpon().appendQueryParameter("id", id).build()
            AppContext.get().contentResolver.query(uri, arrayOf(column), "id = ?", arrayOf(id), null)?.use { cursor ->
                val index = cursor.getColumnIndex(column)
                if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) read(cursor, index) else null
            }
        } catch (e: Exception) {
            LogUtils.logInfo(TAG, "query $column err:" + e.message)
            null
        }
    }
}
