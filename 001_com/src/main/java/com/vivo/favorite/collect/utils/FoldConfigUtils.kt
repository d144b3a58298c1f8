/*
 * Sets a view's start and end margins from the current display rotation. At 90 degrees the end
 * side gets the wider 40dp margin and the start side 10dp. At 270 the two are swapped. Any other
 * rotation gives 24dp on both sides. All margins are converted from dp to pixels once, when the
 * object is first loaded, and resetReadmeMargins restores the even 24dp pair.
 */
package com.vivo.favorite.collect.utils

import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.DensityUtils

object FoldConfigUtils {

    private val marginExtraSmall = DensityUtils.dpToPx(8f)
    private val marginSmall = DensityUtils.dpToPx(9f)
    private val marginMedium = DensityUtils.dpToPx(10f)
    private val marginLarge = DensityUtils.dpToPx(22f)
    private val marginXLarge = DensityUtils.dpToPx(24f)
    private val marginXXLarge = DensityUtils.dpToPx(25f)
    private val marginHuge = DensityUtils.dpToPx(38f)
    private val marginMax = DensityUtils.dpToPx(40f)

    private val marginOffset = -DensityUtils.dpToPx(14f)
    private val marginDefault = DensityUtils.dpToPx(16f)


    @JvmStatic
    fun applyFullEnterConfig(readmeRoot: View) {
        if (ScreenUtils2.rotation() == Surface.ROTATION_90) {
            LogUtils.logInfo("FoldConfigUtils", "aboutFullEnterConfig: rotation 90")
            setMargins(readmeRoot, marginMedium, marginMax)
        } else if (ScreenUtils2.rotation() == Surface.ROTATION_270) {
            LogUtils.logInfo("FoldConfigUtils", "aboutFullEnterConfig: rotation 270")
            setMargins(readmeRoot, marginMax, marginMedium)
        } else {
            LogUtils.logInfo("FoldConfigUtils", "aboutFullEnterConfig: rotation 0 or 180")
            setMargins(readmeRoot, marginXLarge, marginXLarge)
        }
    }

    @JvmStatic
    fun resetReadmeMargins(mReadmeRoot: View) {
        setMargins(mReadmeRoot, marginXLarge, marginXLarge)
    }

    private fun setMargins(view: View, marginStart: Int, marginEnd: Int) {
        // The cast requires the view's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException here.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = marginStart
        params.marginEnd = marginEnd
        // Assigning layoutParams back makes the view request a new layout, so the changed margins
        // take effect.
        view.layoutParams = params
    }

}
