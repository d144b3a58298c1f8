/*
 * Builds the floating ball's visuals from the floatingball layout: a background image that can
 * spin, a waiting ring, and a pie-shaped progress view drawn over a full-circle track. Callers use
 * startPreparing and stopPreparing for the ring, startRoundAnim and stopRoundAnim to rotate the
 * background, setProgress for the pie and loadUrl for the background bitmap. The animation calls
 * are posted to the view's message queue, so they run on the UI thread in the order they were
 * posted. loadUrl decodes on an IO thread and records the last requested url, so a late result for
 * an older request is dropped. thumbnail exposes the bitmap currently in use.
 */
package com.vivo.favorite.ui.speak.floatingball

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.torviria.core.utils.VNightModeUtils
import com.vivo.favorite.UIApplication
import com.vivo.favorite.manager.GlideManager
import com.vivo.favorite.ui.R

import app.util.CommonUtils
import app.util.ImageUtils
import util.LogUtils
import app.util.ResourceHelper

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.Observable

class FloatingBallContent(context: Context): FrameLayout(context) {
    private val logTag = "FloatingBallContent"
    /**
     * Set by loadUrl to the last requested address, or to an empty string for null. Pending loads
     * compare against it, and reading it before the first loadUrl throws.
     */
    lateinit var url: String

    private var rootView: FrameLayout
    /**
     * One animator is reused by every startRoundAnim call, so stopRoundAnim can cancel it and
     * repeated starts do not stack.
     */
    private val roundAnimator: ValueAnimator
    private var backgroundImage: ImageView
    private var waitingRing: ImageView
    private var progressView: ProgressView
    private var progressBackground: ProgressView
    private var defaultThumbnail: Bitmap
    /**
     * This is either defaultThumbnail, which is decoded from the same default drawable, or the
     * bitmap from the latest completed load. It can be read from outside but is written only here.
     */
    var thumbnail: Bitmap
        private set
    /**
     * The last seen configuration uiMode, so onConfigurationChanged restyles only on a real mode
     * change.
     */
    private var uiMode = 0

    init{
        rootView = LayoutInflater.from(context).inflate(R.layout.floatingball, this) as FrameLayout
        roundAnimator = ValueAnimator.ofFloat(0f, 360f)
        // init background image view
        backgroundImage = rootView.findViewById<ImageView>(R.id.background_image)!!
        waitingRing = rootView.findViewById<ImageView>(R.id.waiting_ring)!!
        backgroundImage.setImageResource(R.drawable.floatingball_default_background)
        VNightModeUtils.setNightMode(backgroundImage, ImageView.SCROLL_AXIS_NONE)

        // init progress view
        progressView = rootView.findViewById<ProgressView>(R.id.progress)!!
        progressView.setColor(resources.getColor(R.color.floating_ball_progress_color, context.theme))
        progressBackground = rootView.findViewById<ProgressView>(R.id.progress_background)!!
        // Full progress makes this view draw a complete circle, which forms the track behind
        // progressView's partial wedge.
        progressBackground.setProgress(1f)
        // The track color depends on night mode. onConfigurationChanged repeats the same choice
        // when uiMode changes.
        if (CommonUtils.isNightModeUsed()) {
            VNightModeUtils.setNightMode(progressBackground, View.SYSTEM_UI_FLAG_VISIBLE)
            progressBackground.setColor(ResourceHelper.getColor(R.color.floating_ball_progress_background_night_color))
        } else {
            progressBackground.setColor(ResourceHelper.getColor(R.color.floating_ball_progress_background_color))
        }
        // init default thumbnail
        defaultThumbnail = ImageUtils.getResourceBitmap(context, R.drawable.floatingball_default_background)
        thumbnail = this.defaultThumbnail
        // Taken from the application's configuration, so the first configuration callback that
        // reports a different uiMode triggers restyling.
        uiMode = UIApplication.getInstance().application.applicationContext.resources.configuration.uiMode
    }

    /**
     * The background's current angle in degrees, driven from 0 to 360 by the round animation.
     */
    val rotate: Float
        get() = backgroundImage.rotation

    fun startPreparing() {
        this.post {
            LogUtils.info(logTag, "enterPreParingState")
            // The ring's running animator is kept in its tag. A visible ring with a running
            // animator returns early, so repeated calls do not start a second spin.
            if (waitingRing.visibility == View.VISIBLE && waitingRing.tag != null) {
                val animator = waitingRing.tag as ValueAnimator
                if (animator.isRunning) {
                    return@post
                }
            }
            // The ring makes one full linear turn per second and repeats forever until
            // stopPreparing cancels it.
            val animator = ValueAnimator.ofFloat(0f, 360F)
            waitingRing.visibility = View.VISIBLE
            animator.addUpdateListener { waitingRing.rotation = it.animatedValue as Float }
            animator.duration = 1000
            animator.interpolator = LinearInterpolator()
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
            waitingRing.tag = animator
        }
    }

    fun stopPreparing() {
        this.post {
            LogUtils.info(logTag, "exitPreParingState")
            if (waitingRing.visibility == View.VISIBLE) {
                // The cast assumes a visible ring got its tag from startPreparing. Cancelling and
                // hiding it leaves the ring at its last angle.
                val animator = waitingRing.tag as ValueAnimator
                animator.cancel()
                waitingRing.visibility = View.GONE
            }
        }
    }

    fun startRoundAnim(start: Boolean) {
        this.post{
            LogUtils.debug(logTag, "startRoundAnim")
            // The check runs inside the posted block, so it sees the state at execution time. The
            // shared animator starts only when the image is attached and the animator is not
            // already running.
            if (backgroundImage.isAttachedToWindow && !roundAnimator.isRunning) {
                // Clearing listeners first keeps exactly one rotation listener, so repeated starts
                // do not pile up. Each turn takes 5 s, is linear and repeats forever.
                roundAnimator.removeAllUpdateListeners()
                roundAnimator.addUpdateListener { backgroundImage.rotation = it.animatedValue as Float }
                roundAnimator.duration = 5_000
                roundAnimator.interpolator = LinearInterpolator()
                roundAnimator.repeatCount = ValueAnimator.INFINITE
                roundAnimator.start()
            }
        }
    }

    fun stopRoundAnim(reset: Boolean) {
        this.post {
            LogUtils.info(logTag, "stopRoundAnim")
            if (backgroundImage.isAttachedToWindow) {
                // Cancelling leaves the image at its current angle unless reset snaps it back to
                // 0. Nothing happens while the image is detached.
                roundAnimator.cancel()
                if (reset) {
                    backgroundImage.rotation = 0F
                }
            }
        }
    }

    fun setProgress(value: Float) {
        progressView.setProgress(value)
    }

    fun loadUrl(url: String?) {
        LogUtils.info(logTag, "url: $url")
        // Setting the url and resetting the thumbnail before loading starts makes any older
        // request that finishes later look stale.
        this.url = url ?: ""
        this.thumbnail = this.defaultThumbnail
        if (TextUtils.isEmpty(url)) {
            backgroundImage.setImageResource(R.drawable.floatingball_default_background)
        } else {
            // The bitmap is loaded synchronously on an IO thread at the image view's current size,
            // and the result is delivered on the main thread.
            Observable.just(url)
                    .map(Func1<String?, Bitmap?> {
                        GlideManager.loadBitmapSync(url, backgroundImage.width, backgroundImage.height)
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1 {
                        this.post {
                            // Stale results are dropped. For example, after loadUrl(a) then
                            // loadUrl(b), a's bitmap arrives while url is b, so it is ignored and
                            // thumbnail is left alone.
                            if (url != this.url) return@post
                            // A null result shows the default artwork, and the thumbnail stays as
                            // the default. A bitmap is shown and becomes the thumbnail.
                            if (it == null) {
                                backgroundImage.setImageResource(R.drawable.floatingball_default_background)
                            }
                            it?.apply {
                                GlideManager.loadBitmapIntoView(backgroundImage, this, R.drawable.floatingball_default_background)
                                thumbnail = this
                            }
                        }
                    }, Action1 {
                        // Load failures are only logged with their cause, so the default
                        // background set earlier stays in place.
                        LogUtils.warn(logTag, "", it.cause)
                    })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let { configuration ->
            if (uiMode != configuration.uiMode) {
                uiMode = configuration.uiMode
                LogUtils.debug(logTag, "[onConfigurationChanged] : change uiMode")
                if (CommonUtils.isNightModeUsed()) {
                    VNightModeUtils.setNightMode(progressBackground, View.SYSTEM_UI_FLAG_VISIBLE)
                    progressBackground.setColor(ResourceHelper.getColor(R.color.floating_ball_progress_background_night_color))
                } else {
                    progressBackground.setColor(ResourceHelper.getColor(R.color.floating_ball_progress_background_color))
                }
            }
        }
    }
}
