/*
 * Records the user's consent state as rows in a content provider, with the record type code chosen
 * by whether SettingsUtils2 reports an EU region. reportAgreeState writes two rows, one from each
 * pair of type codes, while reportByRegion writes only the second pair's row. Both go through
 * insertRecord, which builds the row and inserts it through the application context's
 * ContentResolver. If that insert returns null it retries once with fewer columns, and it logs
 * failures rather than throwing them.
 */
package com.vivo.favorite.common.vcode

import android.content.ContentValues
import android.net.Uri
import app.AppContext
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.common.utils.SettingsUtils2
import java.util.TimeZone

object ABEReporter {
    private val CONTENT_URI = Uri.parse("content://com.vivo.abe.user.conset.record.provider")

    /**
     * Short, non-daylight display name of the default time zone, stored in the timezone column.
     */
    private fun getTimeZoneName(): String {
        val timeZone = TimeZone.getDefault()
        return timeZone.getDisplayName(false, TimeZone.SHORT)
    }

    /**
     * 上报用户同意状态
     * @param state 开关状态
     * @param vcodeName vcode中的className
     */
    fun reportAgreeState(state: Int, vcodeName: String) {
        // The region is read once here, so both rows always come from the same region branch.
        val isEuRegion = SettingsUtils2.isEuRegion()
        if (isEuRegion) {
            insertRecord(state, vcodeName, "42480", "20250822")
        } else {
            insertRecord(state, vcodeName, "42481", "20250822")
        }

        if (isEuRegion) {
            insertRecord(state, vcodeName, "42401", "20250822")
        } else {
            insertRecord(state, vcodeName, "42402", "20250822")
        }
    }

    fun insertRecord(state: Int, vcodeName: String, type: String, version: String) {
        val values = ContentValues().apply {
            put("package_name", "com.vivo.favorite")
            put("type", type)
            put("version", version)
            put("timestamp", System.currentTimeMillis())
            put("timezone", getTimeZoneName())
            put("agree", state)
            put("state", 1)
            put("path", vcodeName)
        }
        try {
            val context = AppContext.getContext()
            context?.let {
                // A null result triggers a second insert without the state and path columns, and
                // that insert's Uri is only logged. When AppContext yields no context, nothing is
                // inserted and nothing is logged.
                val ret = context.contentResolver.insert(CONTENT_URI, values)
                if (ret == null) {
                    values.remove("state")
                    values.remove("path")
                    LogUtils.logInfo("ABEReporter", "try insert again ,uri = ${context?.contentResolver?.insert(CONTENT_URI, values)}")
                }
            }
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable("ABEReporter", "insert error", e)
        }
    }

    fun reportByRegion(state: Int, vcodeName: String) {
        val isEuRegion = SettingsUtils2.isEuRegion()
        if (isEuRegion) {
            insertRecord(state, vcodeName, "42401", "20250822")
        } else {
            insertRecord(state, vcodeName, "42402", "20250822")
        }
    }
}
