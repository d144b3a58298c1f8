/*
 * Collects static text helpers: null and blank checks, TextView fallbacks, padding, parsing with
 * defaults, bounded substrings, random ids, date splitting, percent formatting and hex digests.
 * Much of it hangs on isBlank, which treats null, whitespace-only text and the literal text "null"
 * alike, so the parse, join, equality and digest helpers inherit that rule. The digest path runs
 * from digestString to digestBytes to bytesToHex, turning UTF-8 text into lowercase hex, and each
 * step falls back to an empty result instead of throwing. Later sections add alias names that
 * delegate to these helpers.
 */
package com.vivo.favorite.base.utils

import android.view.View
import android.widget.TextView
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.NumberFormat
import java.util.Calendar
import java.util.UUID

object StringUtil {


    @JvmStatic
    fun dashIfEmpty(d: String?): String {
        return if (d == null || d.isEmpty()) "-" else d
    }

    /**
     * Yields "a | b" for ("a", "b"). If either side is blank, including the text "null", the other
     * side is returned as is, so ("null", "b") gives "b".
     */
    @JvmStatic
    fun joinWithSeparator(str1: String?, str2: String?): String? {
        if (isBlank(str2)) {
            return str1
        }
        return if (!isBlank(str1)) "$str1 | $str2" else str2
    }

    /**
     * Empty text hides the view entirely (GONE), so it takes no layout space; otherwise the view
     * is shown and its text is set.
     */
    @JvmStatic
    fun setTextOrHide(d: String?, tv: TextView) {
        if (d == null || d.isEmpty()) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = d
        }
    }

    /**
     * 补齐数字前面的0  三位数：01-001
     */
    @JvmStatic
    fun padNumber(number: Int, digit: Int): String {
        // Negative numbers, and numbers already at least digit long, are returned unpadded;
        // padNumber(7, 3) adds zeros in front until it reaches "007".
        if (number < 0) {
            return number.toString()
        }

        if (digit - number.toString().length < 1) {
            return number.toString()
        }
        var a = number.toString()
        while (a.length < digit) {
            a = "0$a"
        }
        return a
    }

    /**
     * Visibility depends only on suffix; prefix is concatenated in front when the view is shown.
     */
    @JvmStatic
    fun setTextWithSuffixOrHide(prefix: String?, suffix: String?, tv: TextView) {
        if (suffix == null || suffix.isEmpty()) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = prefix + suffix
        }
    }

    /**
     * Strips every carriage return and line feed, and null becomes "".
     */
    @JvmStatic
    @JvmOverloads
    fun removeLineBreaks(data: String?): String {
        return (data ?: "").replace("[\r\n]".toRegex(), "")
    }


    fun length(data: String?): Int = data?.length ?: 0

    /**
     * Writes two lowercase hex chars per byte, high nibble first, so byte 0x3F becomes "3f"; an
     * offset plus len past the array end throws.
     */
    @JvmOverloads
    fun bytesToHex(byteData: ByteArray, offset: Int, len: Int): String {
        val hexData = CharArray(len * 2)
        var index = 0
        var i = offset
        while (i < offset + len) {
            hexData[index++] = HEX_DIGITS_LOWER[(byteData[i].toInt() and 0xF0) ushr 4]
            hexData[index++] = HEX_DIGITS_LOWER[byteData[i].toInt() and 0xF]
            i++
        }
        return String(hexData)
    }

    private val HEX_DIGITS_LOWER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    private val HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray()


    /**
     * True for null, empty, whitespace-only and the exact text "null"; "NULL" counts as non-blank.
     */
    @JvmStatic
    fun isBlank(str: String?) = (str == null) or str.isNullOrBlank() or "null".equals(str)

    @JvmStatic
    fun isNotBlank(str: String?) = !isBlank(str)

    /**
     * Both null and "" come out as the text "null", the reverse of how isBlank reads it.
     */
    @JvmStatic
    fun orNullText(input: String?) = if (input == null || input.isEmpty()) "null" else input

    /**
     * Returns default for blank input, including "null", and for anything Integer.parseInt
     * rejects, such as "12a" or a value outside Int range.
     */
    @JvmStatic
    fun parseIntOrDefault(input: String, default: Int): Int {
        if (isBlank(input)) {
            return default
        }
        return try {
            Integer.parseInt(input)
        } catch (e: Exception) {
            default
        }
    }

    @JvmStatic
    fun parseLongOrDefault(input: String, default: Long): Long {
        if (isBlank(input)) {
            return default
        }
        return try {
            input.toLong()
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Only a non-blank match counts, so two nulls or two "null" texts are not equal here.
     */
    @JvmStatic
    fun equalsNonBlank(str1: String?, str2: String?): Boolean {
        if (isNotBlank(str1) && str1 == str2) {
            return true
        }
        return false
    }

    /**
     * Two nulls are equal; a single null is never equal to a string.
     */
    @JvmStatic
    fun equalsNullSafe(str1: String?, str2: String?): Boolean {
        if (str1 == null && str2 == null) {
            return true
        }
        if (str1 == null) {
            return false
        }
        return str1 == str2
    }


    /**
     * Unlike equalsNullSafe, a null src makes the result false even when dest is also null.
     */
    @JvmStatic
    fun equalsNonNull(src: String?, dest: String?): Boolean {
        if (src == null) {
            return false
        }
        return src == dest
    }


    /**
     * Indices out of range give "" instead of an exception.
     */
    @JvmStatic
    fun substringSafe(target: String, beginIndex: Int, endIndex: Int): String {
        var text = ""
        try {
            text = target.substring(beginIndex, endIndex)
        } catch (ignore: StringIndexOutOfBoundsException) {
        }
        return text
    }

    /**
     * A random UUID joined by an underscore to the current epoch milliseconds.
     */
    @JvmStatic
    fun generateUniqueId(): String {
        return UUID.randomUUID().toString() + "_" + System.currentTimeMillis()
    }

    /**
     * When both input and default are null, Kotlin's toString on null yields the text "null".
     */
    @JvmStatic
    @JvmOverloads
    fun valueOrDefault(input: String?, default: String? = ""): String {
        return (input ?: default).toString()
    }

    @JvmStatic
    @JvmOverloads
    fun valueOrEmpty(input: String?): String {
        return valueOrDefault(input)
    }

    /**
     * Texts longer than 15 chars keep their first 15 chars and gain "...", making 18 chars;
     * shorter texts pass through unchanged.
     */
    @JvmStatic
    fun ellipsize(str: String?): String {
        str ?: return ""
        return if (str.length > 15) {
            "${str.substring(0, 15)}..."
        } else str
    }

    /**
     * Calendar months are zero-based, hence the +1, so a January timestamp gives month 1. The
     * fields follow the default time zone, and a null date gives null.
     */
    @JvmStatic
    fun decomposeDate(date: Long?): Triple<Int, Int, Int>? {
        var calendar: Calendar
        try {
            if (date != null) {
                calendar = Calendar.getInstance()
                calendar.timeInMillis = date
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                return Triple(year, month, day)
            }
        } catch (t: Exception) {
            LogUtils.logFatalWithThrowable("StringUtil", "decomposeTime :", t)
        }
        return null
    }

    /**
     * Uses the default locale's percent format with no fractional digits, so 0.42 becomes 42% with
     * that locale's sign placement.
     */
    @JvmStatic
    fun formatPercent(progress: Float): String {
        val percent = NumberFormat.getPercentInstance()
        percent.maximumFractionDigits = 0
        return percent.format(progress)
    }

    // MD5 Start
    @JvmStatic
    fun md5(s: String): String {
        return md5WithKey(s, null)
    }

    fun md5WithKey(data: String, key: String?): String {
        return digestString(data, key, "MD5")
    }

    /**
     * Blank data, including the text "null", or any failure such as an unknown digestName gives
     * ""; a blank key means no key.
     */
    @JvmStatic
    fun digestString(data: String, key: String?, digestName: String?): String {
        if (isBlank(data)) {
            return ""
        }
        var byteKey: ByteArray? = null
        return try {
            if (!isBlank(key)) {
                byteKey = key!!.toByteArray(Charset.forName("utf-8"))
            }
            val byteData = data.toByteArray(Charset.forName("utf-8"))
            digestToHex(byteData, byteKey, digestName)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun digestToHex(data: ByteArray?, key: ByteArray?, digestName: String?): String {
        val hash = digestBytes(data, key, digestName)
        return if (hash == null) {
            ""
        } else bytesToHex(hash, 0, hash.size)
    }

    /**
     * With a key, digest(key) feeds the key after data before finishing, so the hash covers data
     * followed by key. Empty data or any exception returns null.
     */
    @JvmStatic
    fun digestBytes(data: ByteArray?, key: ByteArray?, digestName: String?): ByteArray? {
        if (data == null || data.size == 0) {
            return null
        }
        try {
            val digest = MessageDigest.getInstance(digestName)
            digest.update(data)
            val cryptData: ByteArray = if (key == null || key.size == 0) {
                digest.digest()
            } else {
                digest.digest(key)
            }
            digest.reset()
            return cryptData
        } catch (t: Exception) {
        }

        return null
    }
    // MD5 End

    // ---- the null-safe text helpers under the names the screens use ----

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str.isNullOrEmpty()

    @JvmStatic
    fun isEmptyString(str: CharSequence?): Boolean = str.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(str: CharSequence?): Boolean = !str.isNullOrEmpty()

    /** Null, blank or the text "null". */
    @JvmStatic
    fun isInvalid(str: String?): Boolean = isBlank(str)

    @JvmStatic
    fun isBlankText(str: String?): Boolean = isBlank(str)

    @JvmStatic
    fun nullToEmpty(str: String?): String = str ?: ""

    @JvmStatic
    fun emptyIfNull(str: String?): String = str ?: ""

    @JvmStatic
    fun nonNull(str: String?): String = str ?: ""

    @JvmStatic
    fun safeText(str: CharSequence?): String = str?.toString() ?: ""

    @JvmStatic
    fun toSafeString(obj: Any?): String = obj?.toString() ?: ""

    @JvmStatic
    fun toDisplayString(obj: Any?): String = obj?.toString()?.trim() ?: ""

    @JvmStatic
    fun trim(str: String?): String = str?.trim() ?: ""

    @JvmStatic
    fun trimToEmpty(str: String?): String = str?.trim() ?: ""

    /** Trimmed, never null: the form texts are compared in. */
    @JvmStatic
    fun normalize(str: String?): String = str?.trim() ?: ""

    @JvmStatic
    fun formatName(name: String?): String = name?.trim() ?: ""

    @JvmStatic
    fun isEqual(a: String?, b: String?): Boolean = a == b

    @JvmStatic
    fun isEquals(a: String?, b: String?): Boolean = a == b

    @JvmStatic
    fun equals(a: String?, b: String?): Boolean = a == b

    @JvmStatic
    fun isSame(a: String?, b: String?): Boolean = a == b

    @JvmStatic
    fun isSameGuid(a: String?, b: String?): Boolean = a == b

    /**
     * Null and "" compare equal here, unlike isEqual.
     */
    @JvmStatic
    fun isEqualText(a: String?, b: String?): Boolean = nullToEmpty(a) == nullToEmpty(b)

    /**
     * Uses Kotlin's nullable equals, so two nulls are equal and case is otherwise ignored.
     */
    @JvmStatic
    fun isEqualIgnoreCase(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)

    @JvmStatic
    fun lengthOf(str: CharSequence?): Int = str?.length ?: 0

    @JvmStatic
    fun textLength(str: CharSequence?): Int = str?.length ?: 0

    /**
     * Both bounds are clamped into the text, and end is never before begin: substring("abc", 2, 1)
     * gives "" and substring("abc", -1, 10) gives "abc".
     */
    @JvmStatic
    fun substring(str: String?, begin: Int, end: Int): String {
        if (str == null) return ""
        val b = begin.coerceIn(0, str.length)
        return str.substring(b, end.coerceIn(b, str.length))
    }

    /**
     * Accepts any object, trims its text form and returns def for null or non-numeric input, so "
     * 42 " parses to 42.
     */
    @JvmStatic
    fun parseLong(value: Any?, def: Long): Long = value?.toString()?.trim()?.toLongOrNull() ?: def

    /**
     * Takes a value already in percent, so 42 becomes "42%".
     */
    @JvmStatic
    fun formatProgress(progress: Int): String = "$progress%"

    /** A progress fraction, 0 to 1, as a whole percent ("42%"). */
    @JvmStatic
    fun formatProgress(progress: Float): String = "${Math.round(progress * 100)}%"

    /**
     * Zero and negative sizes count as invalid.
     */
    @JvmStatic
    fun isValidFileSize(size: Long): Boolean = size > 0

    // ---- ids ----

    @JvmStatic
    fun randomUuid(): String = java.util.UUID.randomUUID().toString()

    /**
     * The UUID text with its four dashes removed, leaving 32 hex characters.
     */
    @JvmStatic
    fun randomId(): String = randomUuid().replace("-", "")

    @JvmStatic
    fun randomString(): String = randomUuid()

    @JvmStatic
    fun generateId(): String = randomId()

    @JvmStatic
    fun generateTraceId(): String = randomId()

    @JvmStatic
    fun newRequestId(): String = randomId()

    /** The upload token of the signed-in account; "" as no account is signed in. */
    @JvmStatic
    fun getToken(): String = ""

    /** The hex digest (digestName, such as "SHA-256") of the text, keyed when key is given. */
    @JvmStatic
    fun hash(data: String?, key: String?, digestName: String?): String = digestString(data ?: "", key, digestName)
}
