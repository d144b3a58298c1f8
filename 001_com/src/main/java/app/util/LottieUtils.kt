/*
 * Starts and stops Lottie animations loaded from named assets, together with a background view
 * whose drawable follows the night-mode setting. playAnimation needs all three arguments.
 * pauseAnimation and stopAnimation accept nulls and act only on the views that are present.
 */
package app.util

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.vivo.favorite.sdk.R

object LottieUtils {
    fun playAnimation(
        lottieAnimationView: LottieAnimationView?, lottieBg: View?,
        resString: String?
    ) {
        // Any null argument stops the method with an error log before any view is touched, so a
        // partial setup never starts an animation.
        if (resString == null ||
            lottieAnimationView == null || lottieBg == null
        ) {
            FavoriteLog.error(
                "LottieUtils", "lottieAnimationView is "
                        + lottieAnimationView + ", resString is " + resString + ", lottieBg is " + lottieBg
            )
            return
        }
        // Image assets referenced by the animation are looked up in the "images" assets folder.
        lottieAnimationView.setImageAssetsFolder("images")
        lottieAnimationView.setAnimation(resString)
        lottieBg.setBackgroundResource(
            if (CommonUtils.isNightModeUsed())
                R.drawable.lottie_bg_night
            else
                R.drawable.lottie_bg
        )
        lottieAnimationView.playAnimation()
        FavoriteLog.debug(
            "LottieUtils", "lottieAnimationView playAnimation"
                    + ",  lottieAnimationView = " + lottieAnimationView + ", resString is =  "
                    + resString
        )
    }

    fun pauseAnimation(lottieAnimationView: LottieAnimationView?) {
        lottieAnimationView?.pauseAnimation()
    }

    /**
     * Cancels rather than pauses the animation. It then resets the background to the current day
     * or night drawable, which picks up any mode change made since playAnimation.
     */
    fun stopAnimation(lottieAnimationView: LottieAnimationView?, lottieBg: View?) {
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation()
        }
        if (lottieBg != null) {
            lottieBg.setBackgroundResource(
                if (CommonUtils.isNightModeUsed())
                    R.drawable.lottie_bg_night
                else
                    R.drawable.lottie_bg
            )
        }
    }
}
