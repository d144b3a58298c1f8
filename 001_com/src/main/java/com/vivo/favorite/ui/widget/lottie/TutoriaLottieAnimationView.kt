/*
 * Wraps a LottieAnimationView with a background that is picked once from night mode.
 * startAnimation pauses playback, and setLottieUrl loads an asset and plays it.
 */
package com.vivo.favorite.ui.widget.lottie

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.util.CommonUtils
import com.airbnb.lottie.LottieAnimationView
import com.vivo.favorite.ui.R

class TutoriaLottieAnimationView : RelativeLayout {
    var lavTutorial: LottieAnimationView? = null

    constructor(context: Context?) : super(context) {
        initView()
    }


    private fun initView() {
        // Inflated without a parent, so the root's layout attributes are ignored; addView below
        // attaches the result.
        val layout = LayoutInflater.from(context).inflate(R.layout.view_tutoria_lottie_animation, null)
        // The !! throws during construction if the layout has no background view.
        val bg: View = layout.findViewById<View>(R.id.lav_tutorial_guide_bg)!!
        val resBg: Int = when {
            CommonUtils.isNightModeUsed() -> {
                R.drawable.lottie_bg_night
            }
            else -> {
                R.drawable.lottie_bg
            }
        }
        bg.setBackgroundResource(resBg)
        lavTutorial = layout.findViewById<LottieAnimationView>(R.id.lav_tutorial)
        addView(layout)
    }

    /**
     * Pauses the Lottie view; it does nothing before a view is found.
     */
    fun startAnimation() {
        lavTutorial?.pauseAnimation()
    }

    fun setLottieUrl(url: String) {
        lavTutorial?.apply {
            setAnimation(url)
            playAnimation()
        }
    }
}
