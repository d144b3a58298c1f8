package com.vivo.favorite.ui.search

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.util.ThemeUtils

/**
 * Marks the settings row a search result leads to: the row is tinted with the primary colour,
 * which fades out again (or is cleared at once when not animated), then the row's own background
 * comes back.
 */
class SearchHighlighter(private val context: Context) {

    fun highlight(view: View?, animate: Boolean) {
        if (view == null) return
        val original = view.background
        val color = ThemeUtils.getPrimaryColor()
        val tint = ColorDrawable(Color.argb(HIGHLIGHT_ALPHA, Color.red(color), Color.green(color), Color.blue(color)))
        view.background = tint
        if (!animate) {
            view.postDelayed({ view.background = original }, HIGHLIGHT_DURATION)
            return
        }
        ValueAnimator.ofInt(0xFF, 0).apply {
            startDelay = HIGHLIGHT_DURATION / 2
            duration = HIGHLIGHT_DURATION
            addUpdateListener { tint.alpha = it.animatedValue as Int }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    view.background = original
                }
            })
            start()
        }
    }

    private companion object {
        const val HIGHLIGHT_ALPHA = 0x33
        const val HIGHLIGHT_DURATION = 1000L
    }
}
