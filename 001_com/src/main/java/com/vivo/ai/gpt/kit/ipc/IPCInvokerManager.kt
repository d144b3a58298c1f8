/*
 * Wraps a ContentResolver over one hard-coded content URI as a string key/value store shared
 * across processes. Every typed put goes through put, which stores the value as text, inserts or
 * updates the row by key, and then notifies observers of the URI; addString inserts without that
 * check. The typed getters read the first row matching the key and parse its text back, falling
 * back to the default only when there is no cursor or no row. getAll instead scans every row and
 * infers each value's type from its text.
 */
package com.vivo.ai.gpt.kit.ipc

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import java.util.ArrayList

/**
 * IPC调用类 使用contentResolver进行跨进程访问
 */
class IPCInvokerManager private constructor(context: Context) {

    /**
     * Used for every resolver call; getInstance passes in whatever Context the caller gives, and
     * this object holds it for its lifetime.
     */
    private val mContext: Context = context

    /**
     * Matches IPCInvokerConstant.AUTHORITY and TABLE_NAME; every query, write, delete,
     * notification and observer registration targets this one URI.
     */
    private val selectUri = Uri.parse("content://com.vivo.ai.doctor/tb_ipc")

    companion object {
        @SuppressLint("StaticFieldLeak")
        fun getInstance(context: Context): IPCInvokerManager {
            // Each call builds a new manager and nothing is cached, so two calls return distinct
            // objects over the same URI.
            return IPCInvokerManager(context)
        }
    }

    /**
     * put方法中调用
     * @param key String
     * @param value String
     * @return Boolean
     */
    private fun put(key: String, value: String): Boolean {
        // An empty key is rejected before any resolver call, so nothing is written or notified.
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val resolver: ContentResolver = mContext.contentResolver
        val values = ContentValues()
        values.put("key", key)
        values.put("value", value)
        // Upserts by key: contains runs a separate query, then insert adds a row or update
        // rewrites every row whose key column matches.
        if (!contains(key)) {
            resolver.insert(selectUri, values)
        } else {
            resolver.update(selectUri, values, "key=?", arrayOf(key))
        }
        // Observers registered through registerContentObserver hear about each put, which returns
        // true for any non-empty key without checking the insert or update outcome.
        resolver.notifyChange(selectUri, null)
        return true
    }

    /**
     * 插入数据
     * @param key String
     * @param value String
     * @return Boolean
     */
    fun addString(key: String, value: String): Boolean {
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val resolver: ContentResolver = mContext.contentResolver
        val values = ContentValues()
        values.put("key", key)
        values.put("value", value)
        // Always inserts, even when the key exists, so repeated calls may leave several rows for
        // one key, which getStringList reads back in cursor order.
        resolver.insert(selectUri, values)
        resolver.notifyChange(selectUri, null)
        return true
    }

    /**
     * 是否包含key的数据
     * @param key String
     * @return Boolean
     */
    operator fun contains(key: String): Boolean {
        // Counts rows with the exact key; a null cursor counts as absent, and use closes the
        // cursor on return.
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        if (cursor != null) {
            cursor.use {
                return if (cursor.count > 0) true else false
            }
        }
        return false
    }

    /**
     * 删除全部数据
     */
    fun deleteAll() {
        // A null selection removes every row, and unlike put, no notifyChange follows.
        mContext.contentResolver.delete(selectUri, null, null)
    }

    /**
     * 获取全部数据
     * @return Map<String, Any>
     */
    fun getAll(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, null, null, null)
        if (cursor == null) {
            return result
        } else {
            while (cursor.moveToNext()) {
                val index1 = cursor.getColumnIndex(IPCInvokerConstant.KEY)
                val index2 = cursor.getColumnIndex(IPCInvokerConstant.VALUE)
                val key = cursor.getString(index1)
                val value = cursor.getString(index2)
                // Rows with an empty key or an empty value are skipped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // Only these exact lowercase texts become Booleans, so "TRUE" stays a String.
                    if (value == "true" || value == "false") {
                        result[key] = value.toBoolean()
                    } else {
                        // Numeric-looking text is tried as an Int: "42" becomes 42, but "1.5" (as
                        // putFloat writes) and "12345678901" (beyond Int) throw in toInt and are
                        // kept as Strings.
                        val regex = Regex("-?\\d+(\\.\\d+)?")
                        if (regex.matches(value)) {
                            try {
                                val intValue = value.toInt()
                                result[key] = intValue
                            } catch (e: NumberFormatException) {
                                result[key] = value
                            }
                        } else {
                            result[key] = value
                        }
                    }
                }
            }
            cursor.close()
            return result
        }
    }

    /**
     *
     * @param key String?
     * @param def Boolean
     * @return Boolean
     */
    fun getBoolean(key: String?, def: Boolean): Boolean {
        // Unlike the other getters, an empty key returns def without querying.
        if (TextUtils.isEmpty(key)) {
            return def
        }
        var result = def
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        if (cursor == null) {
            return result
        } else if (!cursor.moveToFirst()) {
            cursor.close()
            return result
        } else {
            val index = cursor.getColumnIndex(IPCInvokerConstant.VALUE)
            val value = cursor.getString(index)
            cursor.close()
            // toBoolean is true only for "true" in any letter case, so any other stored text gives
            // false rather than def.
            result = value.toBoolean()
            return result
        }
    }

    /**
     *
     * @param key String
     * @param def Float
     * @return Float
     */
    fun getFloat(key: String, def: Float): Float {
        var result = def
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        if (cursor == null) {
            return result
        } else if (!cursor.moveToFirst()) {
            cursor.close()
            return result
        } else {
            val index = cursor.getColumnIndex(IPCInvokerConstant.VALUE)
            val value = cursor.getString(index)
            cursor.close()
            // Text that isn't a float, such as "abc", throws NumberFormatException here instead of
            // yielding def; the cursor is already closed by then.
            result = value.toFloat()
            return result
        }
    }

    /**
     *
     * @param key String
     * @param def Int
     * @return Int
     */
    fun getInt(key: String, def: Int): Int {
        var result = def
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        if (cursor == null) {
            return result
        } else if (!cursor.moveToFirst()) {
            cursor.close()
            return result
        } else {
            val index = cursor.getColumnIndex(IPCInvokerConstant.VALUE)
            val value = cursor.getString(index)
            cursor.close()
            // Parses strictly as an Int: text written by putLong(5_000_000_000) or by
            // putFloat(1.0f), stored as "1.0", throws NumberFormatException instead of returning
            // def.
            result = value.toInt()
            return result
        }
    }

    /**
     *
     * @param key String
     * @param def Long
     * @return Long
     */
    fun getLong(key: String, def: Long): Long {
        var result = def
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        if (cursor == null) {
            return result
        } else if (!cursor.moveToFirst()) {
            cursor.close()
            return result
        } else {
            val index = cursor.getColumnIndex(IPCInvokerConstant.VALUE)
            val value = cursor.getString(index)
            cursor.close()
            result = value.toLong()
            return result
        }
    }

    /**
     *
     * @param key String
     * @param def String
     * @return String
     */
    fun getString(key: String, def: String): String {
        var result = def
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        if (cursor == null) {
            return result
        } else if (!cursor.moveToFirst()) {
            cursor.close()
            return result
        } else {
            val index = cursor.getColumnIndex(IPCInvokerConstant.VALUE)
            val value = cursor.getString(index)
            cursor.close()
            // The stored text is returned as is, even when it is empty.
            result = value
            return result
        }
    }

    /**
     *
     * @param key String
     * @return ArrayList<String>
     */
    fun getStringList(key: String): ArrayList<String> {
        val result = ArrayList<String>()
        val cursor: Cursor? = mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        if (cursor == null) {
            return  result
        } else if (!cursor.moveToFirst()) {
            cursor.close()
            return result
        } else {
            // Walks every row with the key from the first onward, collecting each value column, so
            // rows added by addString all appear.
            while (!cursor.isAfterLast) {
                val value = cursor.getString(cursor.getColumnIndex(IPCInvokerConstant.VALUE))
                result.add(value)
                cursor.moveToNext()
            }
            cursor.close()
            return result
        }
    }

    /**
     * 插入bool数据
     * @param key String
     * @param value Boolean
     * @return Boolean
     */
    fun putBoolean(key: String, value: Boolean): Boolean {
        // Stored as "true" or "false", the forms that getAll turns back into Booleans.
        return put(key, value.toString())
    }

    /**
     * 插入Float数据
     * @param key String
     * @param value Float
     * @return Boolean
     */
    fun putFloat(key: String, value: Float): Boolean {
        // Float text keeps a decimal point, so 2f becomes "2.0", which getAll leaves as a String
        // and getInt cannot parse.
        return put(key, value.toString())
    }

    /**
     * 插入int数据
     * @param key String
     * @param value Int
     * @return Boolean
     */
    fun putInt(key: String, value: Int): Boolean {
        return put(key, value.toString())
    }

    /**
     * 插入long数据
     * @param key String
     * @param value Long
     * @return Boolean
     */
    fun putLong(key: String, value: Long): Boolean {
        return put(key, value.toString())
    }

    /**
     * 插入String数据
     * @param key String
     * @param value String
     * @return Boolean
     */
    fun putString(key: String, value: String): Boolean {
        return put(key, value)
    }

    fun registerContentObserver(observer: ContentObserver?) {
        if (observer != null) {
            // notifyForDescendants is true, so changes notified on the URI or its children reach
            // the observer; a null observer is ignored.
            mContext.contentResolver.registerContentObserver(selectUri, true, observer)
        }
    }

    /**
     *
     * @param key String
     * @return Boolean
     */
    fun remove(key: String): Boolean {
        // delete returns the count of removed rows, so when no row matches, the count of 0 still
        // gives true.
        val result = mContext.contentResolver.delete(selectUri, "key=?", arrayOf(key))
        return result != -1
    }

    fun unregisterContentObserver(observer: ContentObserver?) {
        if (observer != null) {
            mContext.contentResolver.unregisterContentObserver(observer)
        }
    }
}
