/*
 * Hosts a progress control panel over a dimmed, edge-to-edge background and closes itself when the
 * panel is dismissed. onCreate reads the start rectangle, thumbnail path and rotation from the
 * intent, then builds the window, the root layout and the panel, in that order. Tapping the
 * background, the panel's destroy callback, or a CloseControlPanelEvent from RxBus each lead to
 * finish(). The first two fade the dim out and run the panel's exit animation first. The floating
 * ball is asked to show again on these exits, and always in onDestroy.
 */
package com.vivo.favorite.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import com.vivo.favorite.event.CloseControlPanelEvent
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.ui.speak.control.ProgressControlPanel
import com.vivo.favorite.ui.speak.floatingball.FloatingBallManager
import util.LogUtils

class ProgressControlPanelCan : Activity() {

    private val tag = "ProgressControlFloatingPanelCan"
    private var startRect: RectF? = null
    private var thumbnailPath: String? = null
    private var rotateAngle: Float = 0F
    private var rootLayout: RelativeLayout? = null
    private var controlPanel: ProgressControlPanel? = null
    private var animator: ValueAnimator? = null

    /**
     * Registered in onCreate and unregistered in onDestroy, so events arrive only while the
     * activity is alive.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private fun closeControlPanel(event: CloseControlPanelEvent) {
        LogUtils.debug(tag, "closeControlPanel")
        finish()
    }

    /**
     * Fades the black background between alpha 0 and 77 of 255. Showing takes 150 ms and hiding
     * takes 50 ms. With the linear interpolator, halfway through showing gives alpha about 38, so
     * argb(38,0,0,0). Each call replaces the animator field, so onDestroy can cancel only the most
     * recent fade.
     */
    private fun runBackgroundAnimation(isShow: Boolean) {
        val enterLevel = if (isShow) 150 else 50
        animator = ValueAnimator.ofInt(if (isShow) 0 else 77, if (isShow) 77 else 0)
        animator?.interpolator = LinearInterpolator()
        animator?.duration = enterLevel.toLong()
        animator?.addUpdateListener { valueAnimator: ValueAnimator ->
            val alpha = valueAnimator.animatedValue as Int
            val color = Color.argb(alpha, 0, 0, 0)
            rootLayout?.setBackgroundColor(color)
        }
        animator?.start()
    }

    private fun initContentView() {
        setContentView(R.layout.activity_progress_control)
        rootLayout = findViewById(R.id.progress_control_root)
        // A tap on the area outside the panel dismisses it. Either a cancel or an end of the exit
        // animation finishes the activity, so an interrupted exit still closes the screen.
        rootLayout?.setOnClickListener {
            LogUtils.info(tag, "root view click!")
            FloatingBallManager.getInstance().tryToShow()
            runBackgroundAnimation(false)
            controlPanel?.exitWithAnim(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    finish()
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    finish()
                }
            })
        }
    }

    private fun addControlPanel() {
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The non-null assertions hold because onCreate calls this only after both extras were
        // found.
        controlPanel = ProgressControlPanel(this, startRect!!, thumbnailPath!!, rotateAngle)
        rootLayout?.addView(controlPanel, layoutParams)
        controlPanel?.setOnDestroyCallback(object : ProgressControlPanel.DestroyCallback {
            override fun onDestroy() {
                controlPanel?.exitWithAnim(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // The background fade starts together with the panel's exit animation
                        // rather than before it.
                        runBackgroundAnimation(false)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        FloatingBallManager.getInstance().tryToShow()
                        finish()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        FloatingBallManager.getInstance().tryToShow()
                        finish()
                    }
                })

            }
        })
    }

    /**
     * Lets content draw behind the status and navigation bars, requests dark status bar icons, and
     * makes the status bar transparent over a white navigation bar.
     */
    private fun setImmersiveWindow() {
        window?.apply {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.WHITE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the extras check, so an early finish() still has a matching
        // unregister in onDestroy.
        RxBus.getInstance().register(this)
        intent?.apply {
            try {
                startRect = intent.getParcelableExtra("start_rect")
                thumbnailPath = intent.getStringExtra("thumbnail")
                rotateAngle = intent.getFloatExtra("rotate", 0F)
            } catch (e: Exception) {
                LogUtils.error(tag, "Exception", e)
            }
        }

        // Without a start rectangle or a thumbnail the panel cannot be built, so the activity
        // closes without any content.
        if (startRect == null || thumbnailPath == null) {
            LogUtils.error(tag, "startPoint is null,destroy!")
            finish()
        } else {
            setImmersiveWindow()
            initContentView()
            addControlPanel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        LogUtils.info(tag, "onDestroy")
        // Covers every exit path, including the early finish for missing extras.
        FloatingBallManager.getInstance().tryToShow()
        RxBus.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        controlPanel?.stopHeadAnimation()
    }

    override fun onResume() {
        super.onResume()
        controlPanel?.resumeHeadAnimation()
    }


    /**
     * Runs the fade-in on each start, including a return after the activity was stopped.
     */
    override fun onStart() {
        super.onStart()
        runBackgroundAnimation(true)
    }

    override fun onStop() {
        super.onStop()
        LogUtils.info(tag, "onStop")
    }

}
