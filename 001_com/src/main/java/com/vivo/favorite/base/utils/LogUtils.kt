/*
 * Gathers the app's logging helpers. Every wrapper prefixes the tag with "Favorite/" and hands the
 * message to the LogManger singleton, and the short-named functions at the end only route to those
 * wrappers. The debug flag is read once from system properties and the build type. It decides
 * whether logSensitive, logMasked and logSensitiveCombined print values in full or pass them
 * through desensitize or maskUrl first. Timing suffixes, chunked long text, JSON trace fields and
 * call-site stacks are all logged through logInfo.
 */
package com.vivo.favorite.base.utils

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import com.vivo.favorite.base.log.LogManger
import org.json.JSONObject
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Arrays
import vivo.util.VLog

object LogUtils {
    /**
     * True when the property debug.favorite is "1" or the build type is "eng". It is evaluated
     * once, but the sensitive-logging helpers read this mutable field on each call.
     */
    @JvmField
    var debug =
        "1" == SystemPropertiesUtils.getSystemProperty("debug.favorite", "0") ||
        Build.TYPE == "eng"
    private var logCtrlEnabled = SystemPropertiesUtils.getSystemProperty("persist.sys.log.ctrl", "no") == "yes"

    /**
     * Example: a startTime 1250 ms ago gives "  costs-> 1s:250ms", which logElapsed appends to its
     * message.
     */
    @JvmStatic
    fun formatCostSuffix(startTime: Long): String =
        "  costs-> ${formatElapsed(System.currentTimeMillis() - startTime)}"

    /**
     * 125432 splits into 125 s and 432 ms, giving "2m:5s:432ms". 60500 is exactly 60 s, which is
     * not above 60, so it gives "60s:500ms". 999 gives "999ms".
     */
    @JvmStatic
    fun formatElapsed(costs: Long): String {
        val seconds = costs / 1000
        val ms = costs % 1000
        return when {
            seconds > 60 -> "${seconds / 60}m:${seconds % 60}s:${ms}ms"
            seconds > 0 -> "${seconds}s:${ms}ms"
            else -> "${ms}ms"
        }
    }

    /**
     * Like every wrapper here, this fetches the LogManger singleton on each call, and the !!
     * throws a NullPointerException if getSingleton returns null.
     */
    @JvmStatic
    fun logInfo(tag: String, s: String?) {
        val logManger = LogManger.getSingleton()!!
        logManger.debug("Favorite/$tag", s)
    }

    @JvmStatic
    fun logDebug(tag: String, s: String?) {
        val logManger = LogManger.getSingleton()!!
        logManger.log("Favorite/$tag", s)
    }

    @JvmStatic
    fun logError(tag: String, s: String?) {
        val logManger = LogManger.getSingleton()!!
        logManger.warn("Favorite/$tag", s)
    }

    @JvmStatic
    fun isLoggable(tag: String?): Boolean {
        // With debug false, the VLog check is skipped by short-circuit and the answer is false.
        return debug && VLog.isLoggable(tag, Log.DEBUG)
    }

    @JvmStatic
    fun logWarnWithException(tag: String, msg: String?, e: Exception?) {
        val logManger = LogManger.getSingleton()!!
        logManger.debugWithThrowable("Favorite/$tag", msg, e)
    }

    @JvmStatic
    fun logWarn(tag: String, s: String?) {
        val logManger = LogManger.getSingleton()!!
        logManger.verbose("Favorite/$tag", s)
    }

    @JvmStatic
    fun logChunked(tag: String, msg: String?) {
        msg?.let {
            // Trims chars up to ' ' at both ends, then logs 3000-char windows, each trimmed again.
            // Example: 7000 trimmed chars log as pieces 0-2999, 3000-5999 and 6000-6999. Null, or
            // text that trims to empty, logs nothing.
            val trimmedSeq = msg.trim { it <= ' ' }
            // Long messages are logged in pieces of at most this many chars
            val limit = 3000
            var offset = 0
            while (offset < trimmedSeq.length) {
                val endOffset = if (trimmedSeq.length > offset + limit) offset + limit else trimmedSeq.length
                var cutSeq = trimmedSeq.substring(offset, endOffset)
                logInfo(tag, cutSeq.trim { it <= ' ' })
                offset += limit
            }
        }
    }

    @JvmStatic
    fun logSevereWithThrowable(tag: String, msg: String?, e: Throwable?) {
        val logManger = LogManger.getSingleton()!!
        logManger.infoWithThrowable("Favorite/$tag", msg, e)
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, msg: String?, e: Throwable?) {
        val logManger = LogManger.getSingleton()!!
        logManger.debugWithThrowable("Favorite/$tag", msg, e)
    }

    @JvmStatic
    fun logErrorWithException(tag: String, msg: String?, e: Exception?) {
        val logManger = LogManger.getSingleton()!!
        logManger.warnWithThrowable("Favorite/$tag", msg, e)
    }

    @JvmStatic
    fun logFatalWithThrowable(tag: String, msg: String?, e: Throwable?) {
        val logManger = LogManger.getSingleton()!!
        logManger.errorWithThrowable("Favorite/$tag", msg, e)
    }

    @JvmStatic
    fun logVerbose(tag: String, s: String?) {
        val logManger = LogManger.getSingleton()!!
        logManger.error("Favorite/$tag", s)
    }

    @JvmStatic
    fun logTraceIds(tag: String, msgTag: String?, msg: String?) {
        // Logs nothing when msg is not a JSON object. Missing keys print as empty strings
        // through optString.
        val json = try { JSONObject(msg) } catch (e: Exception) { return }
        logInfo(
            tag,
            "$msgTag:  trace_id:${json.optString("trace_id")}, sid:${json.optString("sid")}, tab_id:${
                json.optString(
                    "tab_id"
                )
            }, request_id:${
                json.optString(
                    "request_id"
                )
            }, code:${
                json.optString(
                    "code"
                )
            }, desc:${json.optString("desc")}"
        )
    }

    @JvmStatic
    fun logCallSite(tag: String, msgPrefix: String) {
        // The ", " separator is added only for a non-empty prefix. getCallStack(1, 4) skips the
        // top frame of its trace and prints up to four frames after it.
        var info = msgPrefix
        if (info.isNotEmpty()) {
            info += ", "
        }
        info += getCallStack(1, 4)
        logInfo(tag, info)
    }

    @JvmStatic
    fun getCallStack(startOffset: Int, count: Int): String {
        var stackTraceString = "<empty stack>"
        var writer: StringWriter? = null
        var printWriter: PrintWriter? = null
        try {
            // Frame 0 of this trace is getCallStack itself. Frames startOffset through startOffset
            // + count - 1 are printed, clipped to the trace length: startOffset 1, count 4 and a
            // 3-frame trace print frames 1 and 2. Count 1 gives a single "Call from:" line, and
            // count 0 gives only the header.
            val stackTraceElements = Throwable().stackTrace
            val lastIndex = startOffset + count

            if (stackTraceElements == null || stackTraceElements.size < startOffset + 1) {
                return "Call from:<empty stack>"
            }
            if (count == 1) {
                stackTraceString = "Call from:" + stackTraceElements[startOffset]
            } else {
                writer = StringWriter()
                printWriter = PrintWriter(writer)
                printWriter.println("Call from:")
                val min = Math.min(stackTraceElements.size, lastIndex)
                for (index in startOffset until min) {
                    printWriter.println("\tat ${stackTraceElements[index]}")
                }
                stackTraceString = writer.toString()
            }
        } catch (e: Throwable) {
        }
        // If anything threw above, the result stays "<empty stack>" without the "Call from:"
        // prefix.
        StreamUtils.closeQuietly(printWriter, writer)
        return stackTraceString
    }

    @JvmStatic
    @SuppressLint("SecDev_Quality_03_3")
    fun getStackTraceString(tr: Throwable?): String? {
        // A null throwable gives "", never null.
        if (tr == null) return ""
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.close()
        try {
            sw.close()
        } catch (e: IOException) {
        }
        return sw.toString()
    }

    @JvmStatic
    fun logSensitive(tag: String, format: String?, sensitive: String?) {
        // Outside debug, the value is masked by desensitize and wrapped in <dese> markers. A null
        // format is joined as the text "null".
        if (debug) {
            logInfo(tag, format + sensitive)
        } else {
            logInfo(tag, format + "<dese>" + desensitize(sensitive) + "<dese>")
        }
    }

    /**
     * Masks the middle of [sensitive], keeping 1, 2 or 4 chars at each end depending on its length.
     */
    @JvmStatic
    fun desensitize(sensitive: String?): String? {
        if (sensitive.isNullOrEmpty()) {
            return sensitive
        }

        // After the empty check this means exactly one char, so "a" becomes "*a". A two-char value
        // keeps only its first char, so "ab" becomes "a*".
        if (sensitive.length <= 1) {
            return "*$sensitive"
        }
        if (sensitive.length <= 2) {
            return sensitive.substring(0, 1) + "*"
        }

        // "abcd" keeps 1 char at each end as "a**d", "abcdef" keeps 2 as "ab**ef", and
        // "0123456789" keeps 4 as "0123**6789".
        var preserveSize = if (sensitive.length <= 4) {
            1
        } else if (sensitive.length > 8) {
            4
        } else {
            2
        }

        var maskedSize = sensitive.length - preserveSize * 2
        val maskedStr = String(CharArray(maskedSize).apply {
            Arrays.fill(this, '*')
        })

        val prefix = sensitive.substring(0, preserveSize)
        val suffix = sensitive.substring(sensitive.length - preserveSize, sensitive.length)
        return prefix + maskedStr + suffix
    }

    @JvmStatic
    fun logMasked(tag: String, rawUrl: String?) {
        // In debug the URL is logged untouched; otherwise maskUrl's result sits between <dese>
        // markers.
        if (debug) {
            logInfo(tag, rawUrl)
        } else {
            logInfo(tag, "<dese>" + maskUrl(rawUrl) + "<dese>")
        }
    }

    @JvmStatic
    fun logSensitiveCombined(tag: String, msg1: String, msg2: String) {
        // Outside debug, msg2 is dropped, not masked.
        if (debug) {
            val logManger = LogManger.getSingleton()!!
            logManger.debug("Favorite/$tag", msg1 + msg2)
        } else {
            val logManger = LogManger.getSingleton()!!
            logManger.debug("Favorite/$tag", msg1)
        }
    }

    @JvmStatic
    fun logElapsed(tag: String, msg: String, startTime: Long) {
        logInfo(tag, msg + formatCostSuffix(startTime))
    }

    /**
     * Hides the path after the host, or else the query string, of a URL.
     */
    @JvmStatic
    fun maskUrl(rawUrl: String?): String? {
        try {
            rawUrl?.let {
                if (rawUrl.isNotBlank()) {
                    return UrlUtils.extractUrl(rawUrl)?.takeIf { it.isNotBlank() }
                        ?.let { url ->
                            UrlUtils.getHost(url)
                                ?.takeIf { it.isNotBlank() }
                                ?.let { host ->
                                    rawUrl.replace("""(?<=://$host)/.*""".toRegex(), "/******")
                                }
                                ?: run {
                                    // Without a host, a "?" in the extracted URL cuts rawUrl just
                                    // after rawUrl's own first "?" and appends the stars. No
                                    // usable extracted URL leaves rawUrl whole.
                                    if (url.contains("?")) {
                                        rawUrl.substring(0, rawUrl.indexOf("?") + 1) + "******"
                                    } else {
                                        rawUrl
                                    }
                                }
                        } ?: rawUrl
                }
            }
        } catch (e: Throwable) {
        }
        return rawUrl
    }

    @JvmStatic
    fun logFine(tag: String, s: String?) {
        val logManger = LogManger.getSingleton()!!
        logManger.info("Favorite/$tag", s)
    }

    /** Same switch as [debug], under the name some callers read. */
    @JvmField
    var DEBUG = debug

    // Short-named entry points: each hands on to the matching log* member above.
    @JvmStatic
    fun d(tag: String, s: String?) = logDebug(tag, s)

    @JvmStatic
    fun debug(tag: String, s: String?) = logDebug(tag, s)

    @JvmStatic
    fun log(tag: String, s: String?) = logDebug(tag, s)

    @JvmStatic
    fun i(tag: String, s: String?) = logInfo(tag, s)

    @JvmStatic
    fun info(tag: String, s: String?) = logInfo(tag, s)

    @JvmStatic
    fun v(tag: String, s: String?) = logVerbose(tag, s)

    @JvmStatic
    fun verbose(tag: String, s: String?) = logVerbose(tag, s)

    @JvmStatic
    fun w(tag: String, s: String?) = logWarn(tag, s)

    @JvmStatic
    fun warn(tag: String, s: String?) = logWarn(tag, s)

    @JvmStatic
    fun e(tag: String, s: String?) = logError(tag, s)

    @JvmStatic
    fun e(tag: String, s: String?, e: Throwable?) = logErrorWithThrowable(tag, s, e)

    @JvmStatic
    fun error(tag: String, s: String?) = logError(tag, s)

    @JvmStatic
    fun error(tag: String, s: String?, e: Throwable?) = logErrorWithThrowable(tag, s, e)

    @JvmStatic
    fun mask(rawUrl: String?): String? = maskUrl(rawUrl)

    @JvmStatic
    fun getStackInfo(startOffset: Int, count: Int): String = getCallStack(startOffset, count)

    /**
     * A null title or content counts as empty, and the two are joined with no separator before
     * chunking.
     */
    @JvmStatic
    fun logLongInfo(tag: String, title: String?, content: String?) = logChunked(tag, (title ?: "") + (content ?: ""))
}
