/*
 * Scales text against the system font scale using a table of scale levels. loadFontLevels reads a
 * semicolon-separated list of floats from a system property on first use. If the property is
 * absent or a value fails to parse, it uses a seven-entry default table, and caches the result
 * either way. getCurFontLevel maps the current fontScale to a 1-based index in that table.
 * limitFontSize uses that index to rescale the given TextViews to their size at the limit level.
 * clampFontScale returns a scale bounded below by 0.8 and above by the limit level's table value.
 */
package com.vivo.favorite.sdk.utils

import android.content.res.Resources
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.IntDef
import app.util.FavoriteLog
import app.util.SystemPropertiesUtils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

object FontLevelUtils {
    /**
     * Filled on first load and never cleared, so a later change to the property is not seen for
     * the life of the process.
     */
    private var cachedLevels: FloatArray? = null

    @IntDef(
        LimitLevel.SCALE_ONE,
        LimitLevel.SCALE_TWO,
        LimitLevel.SCALE_THREE,
        LimitLevel.SCALE_FOUR,
        LimitLevel.SCALE_FIVE,
        LimitLevel.SCALE_SIX,
        LimitLevel.SCALE_SEVEN
    )
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class LimitLevel {
        companion object {
            const val SCALE_ONE = 1
            const val SCALE_TWO = 2
            const val SCALE_THREE = 3
            const val SCALE_FOUR = 4
            const val SCALE_FIVE = 5
            const val SCALE_SIX = 6
            const val SCALE_SEVEN = 7
        }
    }

    /**
     * 获取当前系统字体等级
     *
     * @return 系统字体等级
     */
    private fun getCurFontLevel(): Int {
        val scale =
            Resources.getSystem().configuration.fontScale
        FavoriteLog.debug("FontLevelUtils", "getCurFontLevel fontScale = $scale ")
        val scaleArray = loadFontLevels()
        // Returns the first 1-based level whose value is at least the scale, with 0.001 of float
        // tolerance. With the default table, a scale of 1.1 matches 1.12 at index 3, giving level
        // 4. A scale above every entry falls back to the highest level.
        return scaleArray?.mapIndexed { index, fl -> if (scale < fl + 0.001f) index + 1 else null }
            ?.firstOrNull { it != null } ?: (scaleArray?.size ?: 3)
    }

    @JvmStatic
    fun clampFontScale(@LimitLevel fontLimit: Int): Float {
        val fontScale = Resources.getSystem().configuration.fontScale

        // fontLimit is used as a 1-based index and must lie within the table, or get throws. With
        // the default table and SCALE_FOUR the cap is 1.12: a fontScale of 1.3 returns 1.12, 0.85
        // returns 0.85, and 0.7 returns 0.8.
        val fontSizeValue = loadFontLevels()?.get(fontLimit - 1) ?: 1f

        return when {
            fontScale <= 0.8f -> 0.8f
            fontScale >= fontSizeValue -> fontSizeValue
            else -> fontScale
        }
    }

    private fun loadFontLevels(): FloatArray? {
        if (cachedLevels != null) {
            return cachedLevels
        }
        try {
            val levelProperty = SystemPropertiesUtils.getSystemProperty("persist.vivo.font_size_level")
            FavoriteLog.debug("FontLevelUtils", "getSysLevel: $levelProperty")
            if(levelProperty !=null){
                // A value that is not a float makes toFloat throw; the catch logs it and execution
                // falls through to the default table.
                cachedLevels = levelProperty.split(";").map { it.toFloat() }.toFloatArray()
                return cachedLevels
            }
        } catch (e: Exception) {
            FavoriteLog.error("FontLevelUtils", "getSysLevel Exception = ${e.message}")
        }
        // Also used when the property is null.
        cachedLevels =  floatArrayOf(0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f)
        return cachedLevels
    }

    /**
     * 限制字体
     * 限制字体的前提：系统当前字体等级 > 限制字形的等级
     * 限制字体的依据：根据传入的限制等级，如果系统当前字形等级大于传入的等级，限制当前字形等级为传入的字体 否则不做任何操作
     *
     * @param fontLimit      限制等级
     * @param listTextView   需要限制的TextView
     */
    @JvmStatic
    fun limitFontSize(@LimitLevel fontLimit: Int, vararg listTextView: TextView) {
        // Any exception is logged, and views not yet processed are left unchanged.
        try {
            val curFontLevel = getCurFontLevel()
            FavoriteLog.debug(
                "FontLevelUtils",
                "resetFontSizeIfNeeded: curFontLevel = $curFontLevel"
            )
            // A limit below SCALE_ONE disables limiting. Otherwise views change only when the
            // current level is above the limit, the current level indexes inside the table, and at
            // least one view was passed.
            loadFontLevels()?.let { defaultFontScaleArray ->
                //是否需要限制字体
                val limit =
                    if (LimitLevel.SCALE_ONE > fontLimit) false else curFontLevel > fontLimit
                //当前字体等级是否在等级数组范围内
                val bSize = curFontLevel <= defaultFontScaleArray.size
                val isNotEmpty = listTextView.isNotEmpty()
                FavoriteLog.debug(
                    "FontLevelUtils",
                    "limit = " + limit + ", bSize = " + bSize + ", isNotEmpty = " + isNotEmpty
                )
                if (limit && bSize && isNotEmpty) {
                    val stackTraceElement =
                        Thread.currentThread().stackTrace
                    for (textView in listTextView) {
                        if (textView != null) {
                            val curFontSize = textView.textSize
                            // Divides out the current level's scale and applies the limit level's
                            // scale. With the default table, a 25px view at level 5 (1.25) limited
                            // to level 4 (1.12) becomes 25 / 1.25 * 1.12 = 22.4px.
                            val limitFontSize =
                                curFontSize / defaultFontScaleArray[curFontLevel - 1] * defaultFontScaleArray[fontLimit - 1]
                            // Takes the frame at depth 3 of the current thread's stack, captured
                            // once above, for the log line.
                            val element = stackTraceElement[3]
                            FavoriteLog.debug(
                                "FontLevelUtils", "[" + element.fileName + "-" + element.methodName + "-" + element.lineNumber + "]"
                            )
                            FavoriteLog.debug(
                                "FontLevelUtils", "need limit font size, current sys level=" + curFontLevel
                                        + ", limit level=" + fontLimit
                                        + ", current size=" + curFontSize
                                        + ", limit size=" + limitFontSize
                            )
                            // textSize is in pixels, so the result is set in COMPLEX_UNIT_PX to
                            // avoid a second density or font-scale conversion.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitFontSize)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            FavoriteLog.error("FontLevelUtils", "resetFontSizeIfNeeded error=" + e.message)
        }
    }
}
