package com.vivo.favorite.ui.speak.control

import android.animation.ValueAnimator
import android.view.View

/** Scales the panel's height: each frame's value becomes the view's scaleY. */
internal class HeightUpdateListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        target.scaleY = animation.animatedValue as Float
    }
}

/** Scales the panel's width: each frame's value becomes the view's scaleX. */
internal class WidthUpdateListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        target.scaleX = animation.animatedValue as Float
    }
}

/** Fades the panel: each frame's value becomes the view's alpha. */
internal class AlphaUpdateListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        target.alpha = animation.animatedValue as Float
    }
}
