package com.vivo.favorite.base.utils

import android.content.Context
import android.text.format.DateUtils
import app.AppContext
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date, time and duration formatting. Times are epoch milliseconds; durations are milliseconds.
 */
object TimeUtils {
    private const val DAY_MS = 24L * 60 * 60 * 1000

    private fun ctx(context: Context?): Context = context ?: AppContext.getContext()

    /** "yyyy-MM-dd HH:mm" for a point in time; a value under one day is a duration ("mm:ss"). */
    @JvmStatic
    fun formatTime(time: Long): String =
        if (time in 0 until DAY_MS) formatDuration(time)
        else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time)

    /** "mm:ss", or "H:mm:ss" from one hour on. */
    @JvmStatic
    fun formatDuration(duration: Long): String {
        val total = TimeUnit.MILLISECONDS.toSeconds(maxOf(0L, duration))
        val h = total / 3600
        val m = (total % 3600) / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.ROOT, "%02d:%02d", m, s)
    }

    @JvmStatic
    fun formatDuration(context: Context?, duration: Long): String = formatDuration(duration)

    /** A length of time as "1d 2h 3m 4s", leaving out leading zero parts. */
    @JvmStatic
    fun formatInterval(interval: Long): String {
        var s = TimeUnit.MILLISECONDS.toSeconds(maxOf(0L, interval))
        val d = s / 86400; s %= 86400
        val h = s / 3600; s %= 3600
        val m = s / 60; s %= 60
        val sb = StringBuilder()
        if (d > 0) sb.append(d).append("d ")
        if (d > 0 || h > 0) sb.append(h).append("h ")
        if (d > 0 || h > 0 || m > 0) sb.append(m).append("m ")
        sb.append(s).append('s')
        return sb.toString()
    }

    @JvmStatic
    fun formatDate(time: Long): String =
        DateUtils.formatDateTime(ctx(null), time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

    /** Date without the year when it is this year. */
    @JvmStatic
    fun formatShortDate(time: Long): String {
        var flags = DateUtils.FORMAT_SHOW_DATE
        if (!isCurrentYear(time)) flags = flags or DateUtils.FORMAT_SHOW_YEAR
        return DateUtils.formatDateTime(ctx(null), time, flags)
    }

    @JvmStatic
    fun formatDateOnly(context: Context?, time: Long): String {
        var flags = DateUtils.FORMAT_SHOW_DATE
        if (!isCurrentYear(time)) flags = flags or DateUtils.FORMAT_SHOW_YEAR
        return DateUtils.formatDateTime(ctx(context), time, flags)
    }

    @JvmStatic
    @JvmOverloads
    fun formatDateTime(context: Context?, time: Long, shortFormat: Boolean = false): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        if (!isCurrentYear(time)) flags = flags or DateUtils.FORMAT_SHOW_YEAR
        if (shortFormat) flags = flags or DateUtils.FORMAT_ABBREV_ALL
        return DateUtils.formatDateTime(ctx(context), time, flags)
    }

    @JvmStatic
    fun formatDateRange(start: Long, end: Long): String =
        DateUtils.formatDateRange(ctx(null), start, end, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

    @JvmStatic
    fun formatTimeRange(start: Long, end: Long): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        if (!isCurrentYear(start) || !isCurrentYear(end)) flags = flags or DateUtils.FORMAT_SHOW_YEAR
        return DateUtils.formatDateRange(ctx(null), start, end, flags)
    }

    @JvmStatic
    fun getYearMonthDay(context: Context?, time: Long): String =
        DateUtils.formatDateTime(ctx(context), time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

    @JvmStatic
    fun isCurrentYear(time: Long): Boolean {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        c.timeInMillis = time
        return c.get(Calendar.YEAR) == year
    }

    @JvmStatic
    fun isSameDay(a: Long, b: Long): Boolean {
        val ca = Calendar.getInstance().apply { timeInMillis = a }
        val cb = Calendar.getInstance().apply { timeInMillis = b }
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) &&
            ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
    }

    /** {year, month (1-12), day} of a date text in the pattern; null when it does not parse. */
    @JvmStatic
    fun parseDate(text: String?, pattern: String): IntArray? {
        if (text.isNullOrEmpty()) return null
        return try {
            val fmt = SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }
            val c = Calendar.getInstance().apply { time = fmt.parse(text)!! }
            intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        } catch (e: ParseException) {
            null
        }
    }
}
