package com.vivo.favorite.ui.speak.floatingball

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import app.AppContext

/**
 * The floating ball shown over other apps while an article is read aloud. It owns the ball's
 * window: screens register the read-aloud session, the ball is added to the window and shown when
 * allowed, drags move it and a release snaps it to the nearer side of the screen.
 */
class FloatingBallManager private constructor() {

    private val context: Context
        get() = AppContext.getContext()

    private val windowManager: WindowManager
        get() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private var panel: FloatingBallPanel? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var attached = false
    private var speakRegistered = false
    private var animator: ValueAnimator? = null

    /** The ball's content, created with the panel; null before addFloatingBallPanelToWindow. */
    var contentView: FloatingBallContent? = null
        private set

    /** A read-aloud session has started; from now on the ball may be shown. */
    fun registerSpeakManager() {
        speakRegistered = true
    }

    /** The read-aloud engine has gone: the ball is removed. */
    fun onSpeakEngineDestroy() {
        speakRegistered = false
        removePanel()
    }

    fun isAnimating(): Boolean = animator?.isRunning == true

    private fun canDrawOverlays(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** Adds the ball's window, hidden, if it is not there yet. */
    fun addFloatingBallPanelToWindow() {
        if (attached || !canDrawOverlays()) {
            return
        }
        val dimen = Dimen(context)
        val newPanel = FloatingBallPanel(context)
        newPanel.floatingBallManager = this
        val content = FloatingBallContent(context)
        newPanel.addView(content, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        newPanel.visibility = View.GONE
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        params.x = context.resources.displayMetrics.widthPixels - dimen.getMargin()
        params.y = context.resources.displayMetrics.heightPixels / 2
        try {
            windowManager.addView(newPanel, params)
        } catch (e: RuntimeException) {
            return
        }
        panel = newPanel
        contentView = content
        layoutParams = params
        attached = true
        adjustPanelWindowToScreenEdge()
    }

    /** Shows the ball when a read-aloud session is registered and drawing over apps is allowed. */
    fun tryToShow() {
        if (!speakRegistered) {
            return
        }
        addFloatingBallPanelToWindow()
        val view = panel ?: return
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().cancel()
        view.animate().alpha(1f).setDuration(ANIM_DURATION).start()
    }

    /** Fades the ball out and hides it; its window stays. */
    fun hideWithAnim() {
        val view = panel ?: return
        if (view.visibility != View.VISIBLE) {
            return
        }
        view.animate().alpha(0f).setDuration(ANIM_DURATION).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }.start()
    }

    fun movePanelByDelta(dx: Int, dy: Int) {
        val view = panel ?: return
        val params = layoutParams ?: return
        params.x += dx
        params.y += dy
        updateLayout(view, params)
    }

    /** Slides the ball to the nearer left or right side, keeping it inside the screen height. */
    fun adjustPanelWindowToScreenEdge() {
        val view = panel ?: return
        val params = layoutParams ?: return
        val metrics = context.resources.displayMetrics
        val margin = Dimen(context).getMargin()
        val width = if (view.width > 0) view.width else view.measuredWidth
        val height = if (view.height > 0) view.height else view.measuredHeight
        val centerX = params.x + width / 2
        val targetX = if (centerX < metrics.widthPixels / 2) margin else metrics.widthPixels - width - margin
        params.y = params.y.coerceIn(0, (metrics.heightPixels - height).coerceAtLeast(0))
        animator?.cancel()
        val startX = params.x
        animator = ValueAnimator.ofInt(startX, targetX).apply {
            duration = ANIM_DURATION
            addUpdateListener {
                params.x = it.animatedValue as Int
                updateLayout(view, params)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                }
            })
            start()
        }
    }

    private fun updateLayout(view: View, params: WindowManager.LayoutParams) {
        if (!attached) {
            return
        }
        try {
            windowManager.updateViewLayout(view, params)
        } catch (e: IllegalArgumentException) {
            attached = false
        }
    }

    private fun removePanel() {
        animator?.cancel()
        val view = panel
        if (view != null && attached) {
            try {
                windowManager.removeView(view)
            } catch (e: IllegalArgumentException) {
                // Already removed by the system.
            }
        }
        attached = false
        panel = null
        contentView = null
        layoutParams = null
    }

    companion object {
        private const val ANIM_DURATION = 250L

        @Volatile
        private var instance: FloatingBallManager? = null

        fun getInstance(): FloatingBallManager {
            return instance ?: synchronized(this) {
                instance ?: FloatingBallManager().also { instance = it }
            }
        }
    }
}
