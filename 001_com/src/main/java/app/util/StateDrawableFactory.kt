/*
 * Builds a StateListDrawable and a ColorStateList that map the same three states,
 * pressed-and-enabled, enabled and disabled, to the given drawables or colors.
 */
package app.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import androidx.annotation.ColorInt

import kotlin.jvm.JvmStatic

object StateDrawableFactory {
  @JvmStatic
  fun createStateDrawable(
    normalDrawable: Drawable?,
    pressDrawable: Drawable?,
    disableDrawable: Drawable?
  ): StateListDrawable {
    val sd = StateListDrawable()
    // The first matching state set wins, so pressed must come before enabled. Otherwise a pressed
    // enabled view would match the plain enabled entry.
    sd.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), pressDrawable)
    sd.addState(intArrayOf(android.R.attr.state_enabled), normalDrawable)
    sd.addState(intArrayOf(-android.R.attr.state_enabled), disableDrawable)
    return sd
  }

  @JvmStatic
  fun createColorStateList(
    @ColorInt normalColor: Int,
    @ColorInt pressColor: Int,
    @ColorInt disableColor: Int
  ): ColorStateList {
    // Colors are placed index by index to match the states array below, so both orders must change
    // together.
    val colorArr = intArrayOf(pressColor, normalColor, disableColor)
    val states = arrayOf(
        intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )
    return ColorStateList(states, colorArr)
  }
}
