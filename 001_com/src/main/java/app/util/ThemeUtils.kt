/*
 * Styles views from the system theme: rounded backgrounds, list item and card backgrounds, text
 * colors and cursor colors. Theme values come from ThemeIconManager. getSystemFilletLevel,
 * getSystemColorMode and getPrimaryColor read them by reflection, and each catches any failure and
 * falls back: fillet level 1, color mode -1, and a resource color for the primary color. The color
 * wheel getters call ThemeIconManager directly. The fillet level chooses a corner radius in dp,
 * which DisplayUtils.dpToPx converts before DrawableUtils builds the drawable.
 */
package app.util

import android.graphics.Color
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.TextView

import com.vivo.favorite.sdk.R
import com.vivo.framework.themeicon.ThemeIconManager

object ThemeUtils {

    @JvmStatic
    fun setPrimaryTextColor(textView: TextView) {
        textView.setTextColor(getPrimaryColor())
    }

    @JvmStatic
    fun setRoundBackgroundWithPrimaryStroke(view: View, contentColor: Int) {
        setDefaultRoundBackground(view, contentColor, getPrimaryColor())
    }

    @JvmStatic
    @JvmOverloads
    fun setDefaultRoundBackground(view: View, strokeWidth: Int, strokeColor: Int = getPrimaryColor()) {
        setRoundBackground(view, Color.WHITE, strokeWidth, strokeColor)
    }

    @JvmStatic
    fun setRoundBackground(view: View, contentColor: Int, strokeWidth: Int, strokeColor: Int) {
        // Fillet level 0 gets a 5 dp radius, and every other level, including the fallback 1, gets
        // 12 dp.
        val roundRadius = if (getSystemFilletLevel() == 0) {
            5f
        } else {
            12f
        }
        view.background = DrawableUtils.createRoundRectDrawable(contentColor, DisplayUtils.dpToPx(roundRadius), strokeWidth, strokeColor)
    }

    @JvmStatic
    fun setListItemBackground(view: View, isListItem: Boolean) {
        // Levels 0 to 3 map to 4, 12, 17 and 24 dp, and any other level uses 12 dp.
        val defRadius = when (getSystemFilletLevel()) {
            0 -> {
                4.0f
            }

            1 -> {
                12.0f
            }

            2 -> {
                17.0f
            }

            3 -> {
                24.0f
            }

            else -> {
                12.0f
            }
        }
        val listRadius = DisplayUtils.dpToPx(defRadius).toFloat()
        val radii = floatArrayOf(listRadius, listRadius, 0f.toFloat(), 0f.toFloat(), 0f.toFloat(), 0f.toFloat(), listRadius, listRadius)
        val normalColor: Int
        val pressColor: Int
        // Colors follow night mode, and pressColor only takes effect for list items.
        if (CommonUtils.isNightModeUsed()) {
            normalColor = ResourceHelper.getColor(R.color.nail_list_night_bg_color)
            pressColor = if (isListItem) {
                ResourceHelper.getColor(R.color.nail_list_night_press_color)
            } else {
                Color.TRANSPARENT
            }
        } else {
            normalColor = ResourceHelper.getColor(R.color.nail_list_normal_bg_color)
            pressColor = if (isListItem) {
                ResourceHelper.getColor(R.color.nail_list_normal_press_bg_color)
            } else {
                Color.TRANSPARENT
            }
        }
        val itemBackgroundDrawable = DrawableUtils.createGradientDrawable(normalColor, radii, 0, 0)
        if (isListItem) {
            val pressBackgroundDrawable = DrawableUtils.createGradientDrawable(pressColor, radii, 0, 0)
            // The press drawable is passed as both the second and the third state drawable.
            view.setBackground(
                StateDrawableFactory.createStateDrawable(
                    itemBackgroundDrawable,
                    pressBackgroundDrawable,
                    pressBackgroundDrawable
                )
            )
        } else {
            view.setBackground(itemBackgroundDrawable)
        }
    }

    @JvmStatic
    fun setElevatedCard(view: View) {
        // Uses the same level-to-radius table as setListItemBackground.
        val defRadius = when (getSystemFilletLevel()) {
            0 -> {
                4.0f
            }

            1 -> {
                12.0f
            }

            2 -> {
                17.0f
            }

            3 -> {
                24.0f
            }

            else -> {
                12.0f
            }
        }
        view.setBackgroundColor(ResourceHelper.getColor(R.color.white))
        val radius = DisplayUtils.dpToPx(defRadius)
        // A 20 dp translationZ lifts the view so the system draws a shadow along its outline.
        val elevation = DisplayUtils.dpToPx(20f)
        view.setTranslationZ(elevation.toFloat())
        // 设置阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Shadow colors can only be set from API 29, and alpha 0x80 makes them half-opaque
            // black.
            view.setOutlineAmbientShadowColor(Color.argb(0x80, 0, 0, 0))
            view.setOutlineSpotShadowColor(Color.argb(0x80, 0, 0, 0))
        }
        // The outline reads the view's current width and height whenever it is requested, so it
        // follows size changes.
        view.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                outline?.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        })
        // Clipping to the outline rounds the drawn content as well as the shadow.
        view.setClipToOutline(true)
    }


    /**
     * A missing class, a failed call, or a null or non-Int result throws inside the try, and the
     * method then returns -1.
     */
    @JvmStatic
    fun getSystemColorMode(): Int {
        return try {
            val classThemeIconManager = ReflectUtils.loadClass("com.vivo.framework.themeicon.ThemeIconManager")
            val oThemeIconManagerInstance = ReflectUtils.invokeStaticNoArg(classThemeIconManager, "getInstance")
            ReflectUtils.invokeNoArg(oThemeIconManagerInstance, "getSystemColorMode") as Int
        } catch (e: Exception) {
            FavoriteLog.debug("ThemeUtils", e.toString())
            -1
        }
    }

    /**
     * Both a framework result of -1 and any failure map to level 1, so callers never see -1.
     */
    @JvmStatic
    fun getSystemFilletLevel(): Int {
        return try {
            val classThemeIconManager = ReflectUtils.loadClass("com.vivo.framework.themeicon.ThemeIconManager")
            val oThemeIconManagerInstance = ReflectUtils.invokeStaticNoArg(classThemeIconManager, "getInstance")
            val filletLevel = ReflectUtils.invokeNoArg(oThemeIconManagerInstance, "getSystemFilletLevel") as Int
            if (-1 == filletLevel) {
                1
            } else {
                filletLevel
            }
        } catch (e: Exception) {
            FavoriteLog.debug("ThemeUtils", e.toString())
            1
        }
    }

    /**
     * Unlike the reflective getters, this calls ThemeIconManager directly, and only when
     * CommonUtils.isVRomVersion14OrLater() is true.
     */
    @JvmStatic
    fun isSystemColorModeEnabled(): Boolean {
        return if (CommonUtils.isVRomVersion14OrLater()) {
            ThemeIconManager.getInstance().isEnableSystemColorMode()
        } else {
            false
        }
    }

    /**
     * The system primary color is used only when it is not -1 and the color mode is neither 0 nor
     * -1. Otherwise, or on any failure, empty_anim_btn_text_color is returned.
     */
    @JvmStatic
    fun getPrimaryColor(): Int {
        return try {
            val classThemeIconManager = ReflectUtils.loadClass("com.vivo.framework.themeicon.ThemeIconManager")
            val oThemeIconManagerInstance = ReflectUtils.invokeStaticNoArg(classThemeIconManager, "getInstance")
            val primaryColor = ReflectUtils.invokeNoArg(oThemeIconManagerInstance, "getSystemPrimaryColor") as Int
            if (-1 == primaryColor) {
                ResourceHelper.getColor(R.color.empty_anim_btn_text_color)
            } else {
                val colorMode = getSystemColorMode()
                if (colorMode == 0
                    || colorMode == -1
                ) {
                    ResourceHelper.getColor(R.color.empty_anim_btn_text_color)
                } else {
                    primaryColor
                }
            }
        } catch (e: Exception) {
            FavoriteLog.debug("ThemeUtils", e.toString())
            ResourceHelper.getColor(R.color.empty_anim_btn_text_color)
        }
    }

    /**
     * Levels 1 to 5 read wheel entries 0 to 4, e.g. level 3 reads colors[2], and any other level
     * reads colors[1]. If the read throws, the error is logged and getPrimaryColor() is returned.
     */
    @JvmStatic
    fun getPrimaryColorByLevel(level: Int): Int {
        try {
            val colors = ThemeIconManager.getInstance().systemColorWheelIntArray
            return if (level in 1..5) {
                colors[level - 1]
            } else {
                colors[1]
            }
        } catch (e: Exception) {
            FavoriteLog.error("ThemeUtils", "getSystemPrimaryColor: ", e)
        }
        return getPrimaryColor()
    }

    /**
     * Levels 1 to 10 read entries 5 to 14, e.g. level 1 reads colors[5]. Out-of-range levels also
     * read colors[5], the same as level 1.
     */
    @JvmStatic
    fun getNeutralColor(level: Int): Int {
        return try {
            val colors = ThemeIconManager.getInstance().systemColorWheelIntArray
            if (level in 1..10) {
                colors[level + 4]
            } else {
                colors[5]
            }
        } catch (e: Exception) {
            FavoriteLog.error("ThemeUtils", "getSystemNeutralColor: ", e)
            getPrimaryColor()
        }
    }

    @JvmStatic
    fun setTintCursor(editText: EditText?) {
        editText ?: return

        // Getting and setting the cursor drawable needs API 29, so older versions keep their
        // cursor. The tinted drawable is set back on the view after tinting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.getTextCursorDrawable()?.apply {
                this.setTint(getPrimaryColor())
                editText.setTextCursorDrawable(this)
            }
        }
    }

    @JvmStatic
    fun setLargeRoundBackground(view: View, contentColor: Int, strokeWidth: Int, strokeColor: Int) {
        // Same as setRoundBackground except that nonzero fillet levels get 30 dp. Level 0 still
        // gets 5 dp.
        val roundRadius = if (getSystemFilletLevel() == 0) {
            5f
        } else {
            30f
        }
        view.background = DrawableUtils.createRoundRectDrawable(contentColor, DisplayUtils.dpToPx(roundRadius), strokeWidth, strokeColor)
    }
}
