package com.vivo.favorite.base.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.FtBuild
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.CallLog
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import app.AppContext
import java.util.Calendar
import java.util.Locale

/**
 * Device, system-version, theme and small view helpers.
 */
object DeviceUtils2 {
    private const val TAG = "DeviceUtils2"

    private val context: Context
        get() = AppContext.getContext()

    // ---- system version ----

    /** The ROM is OS 6 (version 14) or later. */
    @JvmStatic
    val isNewOs: Boolean
        get() = FtBuild.getRomVersion() >= 14f

    @JvmStatic
    fun isOs6(): Boolean = isNewOs

    @JvmStatic
    fun isNewOsVersion(): Boolean = isNewOs

    @JvmStatic
    fun isNewRom(): Boolean = isNewOs

    /** Older ROMs take the lighter ("_50") animations. */
    @JvmStatic
    fun isLegacyStyle(): Boolean = isNewOs

    @JvmStatic
    fun isAtLeastP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @JvmStatic
    fun isAtLeastT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun isAboveAndroid13(): Boolean = isAtLeastT()

    @JvmStatic
    fun supportsReceiverFlags(): Boolean = isAtLeastT()

    @JvmStatic
    fun isAllDisplaysQuerySupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun isActionButtonSupported(): Boolean = isNewOs

    /** On ROMs before OS 6 the list is rebound fully after the edit animation. */
    @JvmStatic
    fun shouldRefreshAll(): Boolean = !isNewOs

    // ---- performance ----

    @JvmStatic
    fun isHighPerformanceDevice(): Boolean = !DeviceUtils3.isLowPerformance() && Runtime.getRuntime().availableProcessors() >= 8

    @JvmStatic
    fun isHighEndDevice(): Boolean = isHighPerformanceDevice()

    /** Full animations are shown unless the user turned animations off or the device is weak. */
    @JvmStatic
    fun isFullAnimation(): Boolean =
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f &&
            isHighPerformanceDevice()

    @JvmStatic
    fun supportsFullAnimation(): Boolean = isFullAnimation()

    /** The high-contrast (full-colour) animation set is used on capable devices. */
    @JvmStatic
    fun isHighContrast(): Boolean = isHighPerformanceDevice()

    // ---- theme ----

    @JvmStatic
    fun isNightMode(): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isNightTheme(): Boolean = isNightMode()

    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    /** The system colour (theme colour) follows the wallpaper from Android 12 on. */
    @JvmStatic
    val isSupportColorMode: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    @JvmStatic
    fun isSupportTheme(): Boolean = isSupportColorMode

    @JvmStatic
    fun isSystemColorSupported(): Boolean = isSupportColorMode

    /** Sets the ROM's per-view night mode (View.setNightMode(int)) where the ROM has it. */
    @JvmStatic
    fun setNightMode(view: View?, mode: Int) {
        if (view == null) return
        try {
            view.javaClass.getMethod("setNightMode", Int::class.javaPrimitiveType).invoke(view, mode)
        } catch (e: Exception) {
            LogUtils.logDebug(TAG, "setNightMode: $e")
        }
    }

    // ---- views ----

    @JvmStatic
    fun setViewVisibility(view: View?, visibility: Int) {
        if (view != null && view.visibility != visibility) view.visibility = visibility
    }

    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) = setViewVisibility(view, visibility)

    @JvmStatic
    fun setScrollEnabled(webView: WebView?, vertical: Boolean, horizontal: Boolean) {
        if (webView == null) return
        webView.isVerticalScrollBarEnabled = vertical
        webView.isHorizontalScrollBarEnabled = horizontal
    }

    /** Hides the soft keyboard of the activity in front. */
    @JvmStatic
    fun hideSoftInput() {
        val activity = com.vivo.favorite.utils.CurrentActivityHolder.getCurrentActivity() ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
        }
    }

    /** Ends the feedback of a drag that has started. */
    @JvmStatic
    fun resetDragState() {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.cancel()
    }

    // ---- fold ----

    @JvmStatic
    fun isFoldDevice(): Boolean = DeviceUtils3.isFoldable()

    @JvmStatic
    fun isFoldScreen(): Boolean = DeviceUtils3.isFoldable()

    // ---- package meta-data ----

    @JvmStatic
    fun getMetaDataBoolean(packageName: String, key: String, def: Boolean): Boolean = try {
        val info = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        info.metaData?.getBoolean(key, def) ?: def
    } catch (e: Exception) {
        def
    }

    @JvmStatic
    fun getMetaData(packageName: String, key: String, def: Boolean?): Boolean? =
        getMetaDataBoolean(packageName, key, def ?: false)

    // ---- media ----

    @JvmStatic
    fun isGif(pathOrUrl: String?): Boolean {
        if (pathOrUrl.isNullOrEmpty()) return false
        return pathOrUrl.substringBefore('?').lowercase(Locale.ROOT).endsWith(".gif")
    }

    @JvmStatic
    fun isAnimatedImagePath(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val lower = path.lowercase(Locale.ROOT)
        return lower.endsWith(".gif") || lower.endsWith(".webp")
    }

    @JvmStatic
    fun isAnimatedImageUri(uri: Uri?): Boolean {
        if (uri == null) return false
        val type = try {
            context.contentResolver.getType(uri)
        } catch (e: Exception) {
            null
        }
        return type == "image/gif" || type == "image/webp" || isAnimatedImagePath(uri.path)
    }

    // ---- origin records ----

    @JvmStatic
    fun isCallLogExist(activity: Activity?, number: String?): Boolean {
        val ctx = activity ?: context
        if (number.isNullOrEmpty()) return false
        return try {
            ctx.contentResolver.query(
                CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls._ID),
                CallLog.Calls.NUMBER + "=?", arrayOf(number), null
            )?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            LogUtils.logError(TAG, "isCallLogExist: $e")
            false
        }
    }

    @JvmStatic
    fun isEventExist(activity: Activity?, eventUri: Uri?): Boolean {
        val ctx = activity ?: context
        if (eventUri == null) return false
        return try {
            ctx.contentResolver.query(eventUri, null, null, null, null)?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            LogUtils.logError(TAG, "isEventExist: $e")
            false
        }
    }

    // ---- age ----

    /** Age in whole years for a birth date such as "1990-01-31", "1990/01/31", "19900131" or "1990年01月31日"; -1 when unreadable. */
    @JvmStatic
    fun getAge(birthDate: String?): Int {
        if (birthDate.isNullOrBlank()) return -1
        val digits = birthDate.split(Regex("\\D+")).filter { it.isNotEmpty() }
        val parts: List<Int> = try {
            if (digits.size >= 3) {
                listOf(digits[0].toInt(), digits[1].toInt(), digits[2].toInt())
            } else if (digits.size == 1 && digits[0].length == 8) {
                val d = digits[0]
                listOf(d.substring(0, 4).toInt(), d.substring(4, 6).toInt(), d.substring(6, 8).toInt())
            } else {
                return -1
            }
        } catch (e: NumberFormatException) {
            return -1
        }
        val (year, month, day) = parts
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - year
        val m = now.get(Calendar.MONTH) + 1
        if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day)) age--
        return if (age < 0) -1 else age
    }

    @JvmStatic
    fun calculateAge(birthDate: String?): Int = getAge(birthDate)

    @JvmStatic
    fun ageFromBirthDate(birthDate: String?): Int = getAge(birthDate)

    /** Age from an 18-digit identity number, whose digits 7 to 14 are the birth date. */
    @JvmStatic
    fun ageFromIdNumber(idNumber: String?): Int {
        if (idNumber == null || idNumber.length != 18) return -1
        return getAge(idNumber.substring(6, 14))
    }
}
