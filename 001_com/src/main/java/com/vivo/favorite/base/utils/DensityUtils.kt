package com.vivo.favorite.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.content.Context
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import app.AppContext

/**
 * dp / px conversion with the display density of the given context (the application context when
 * none is given). Results are rounded to the nearest pixel.
 */
object DensityUtils {
    private fun density(context: Context?): Float =
        (context ?: AppContext.getContext()).resources.displayMetrics.density

    /** The display density of the context (the application context when none is given). */
    @JvmStatic
    fun getDensity(context: Context?): Float = density(context)

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = Math.round(dp * density(context))

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(null, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(null, dp.toFloat())

    @JvmStatic
    fun px2dp(context: Context?, px: Float): Int = Math.round(px / density(context))

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Int = px2dp(context, px.toFloat())

    @JvmStatic
    fun pxToDp(context: Context?, px: Int): Int = px2dp(context, px.toFloat())

    @JvmStatic
    fun pxToDp(context: Context?, px: Float): Int = px2dp(context, px)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = ScreenUtils2.getScreenHeight(context)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = ScreenUtils2.getScreenWidth(context)

    @JvmStatic
    fun getWindowWidth(context: Context?): Int = ScreenUtils2.getWindowWidth(context)

    /**
     * Translation animator for a slide transition: the view is moved to (startX, startY) and
     * animated to (endX, endY). Returns null when there is nothing to move. When the animator is
     * cancelled the view keeps its reached translation; when it ends the translation the view had
     * before is restored. viewPosX / viewPosY are the view's screen position in [values].
     */
    @JvmStatic
    fun createSlideAnimator(
        view: View, values: TransitionValues?, viewPosX: Int, viewPosY: Int,
        startX: Float, startY: Float, endX: Float, endY: Float,
        interpolator: TimeInterpolator?, transition: Transition?
    ): Animator? {
        val terminalX = view.translationX
        val terminalY = view.translationY
        view.translationX = startX
        view.translationY = startY
        if (startX == endX && startY == endY) return null
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, endY)
        )
        val listener = object : AnimatorListenerAdapter(), Transition.TransitionListener {
            override fun onAnimationEnd(animation: Animator) {
                view.translationX = terminalX
                view.translationY = terminalY
            }

            override fun onTransitionStart(t: Transition) {}
            override fun onTransitionEnd(t: Transition) {
                view.translationX = terminalX
                view.translationY = terminalY
                t.removeListener(this)
            }

            override fun onTransitionCancel(t: Transition) {}
            override fun onTransitionPause(t: Transition) {}
            override fun onTransitionResume(t: Transition) {}
        }
        transition?.addListener(listener)
        anim.addListener(listener)
        if (interpolator != null) anim.interpolator = interpolator
        return anim
    }
}
