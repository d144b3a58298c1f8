/*
 * Makes the floating ball panel draggable and tappable. Raw touch positions become drag deltas
 * passed to FloatingBallManager, which also snaps the window to a screen edge after a drag, and a
 * GestureDetector reports single taps to a listener. While the manager reports an animation, every
 * touch is consumed and ignored. It also keeps an idle state with delayed handler messages: one is
 * queued after each gesture and cancelled by the next touch, and leaving idle fades alpha back to
 * 1. floatingBallManager must be set before the first touch arrives.
 */
package com.vivo.favorite.ui.speak.floatingball

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import util.LogUtils

class FloatingBallPanel(context: Context) : FrameLayout(context) {

    private val logTag: String = "FloatingBallPanel"

    /**
     * Message codes for the main-thread handler. idleWhat is queued 3 s after a gesture ends, and
     * exitIdleWhat is only removed here.
     */
    private val idleWhat = 1

    private val exitIdleWhat = 2

    /**
     * A move counts as a drag once it goes farther than this system slop, in pixels, from the down
     * point.
     */
    private val touchSlop: Int

    /**
     * Raw screen coordinates: downX and downY mark the gesture start for the slop test, and lastX
     * and lastY hold the previous event for per-move deltas.
     */
    private var downX: Int = 0
    private var downY: Int = 0
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var idle = false
    private var idleAlpha = 0F
    private var singleTapListener: View.OnClickListener? = null
    /**
     * Set once a move passes the slop, and it decides whether release snaps the window to an edge.
     */
    private var moved = false

    lateinit var floatingBallManager: FloatingBallManager

    private val gestureDetector: GestureDetector

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        gestureDetector = GestureDetector(context, GestureListener())
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                idleWhat -> {
                }
                exitIdleWhat -> {
                }
            }
        }
    }

    /**
     * Drops any pending exit message first. Then, only when idle, it clears the flag and fades to
     * full opacity over 80 ms.
     */
    private fun exitIdleState() {
        if (handler.hasMessages(exitIdleWhat)) {
            handler.removeMessages(exitIdleWhat)
        }
        if (!idle) {
            return
        }
        LogUtils.info(logTag, "exitIdleState")
        idle = false
        animate().alpha(1F).setDuration(80).setInterpolator(LinearInterpolator()).withLayer().start()
    }

    /**
     * Each call queues another message, and cancelIdle removes all queued ones at once.
     */
    fun postIdle() {
        handler.sendEmptyMessageDelayed(idleWhat, 3000L)
    }

    fun cancelIdle() {
        if (handler.hasMessages(idleWhat)) {
            handler.removeMessages(idleWhat)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!floatingBallManager.isAnimating()) {
            // Raw coordinates are used because the window itself moves during a drag, which would
            // shift view-relative positions.
            val x = event.getRawX().toInt()
            val y = event.getRawY().toInt()
            cancelIdle()
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                    moved = false
                    exitIdleState()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Deltas come from the previous event, not the down point. With down at
                    // (100,100) and slop 8, a move to (105,103) does nothing, then a move to
                    // (112,104) passes the slop and moves the panel by (7,1).
                    val dx = x - lastX
                    val dy = y - lastY;

                    if(Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop){
                        floatingBallManager.movePanelByDelta(dx, dy)
                        moved = true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Only a drag snaps to the edge, while a tap just schedules idle again.
                    if (moved) {
                        floatingBallManager.adjustPanelWindowToScreenEdge()
                    }
                    postIdle()
                }
            }
            lastX = x
            lastY = y
            // Every event, moves included, also goes to the gesture detector, which recognizes
            // taps from the down and up sequence.
            gestureDetector.onTouchEvent(event)
            return true
        }
        return true
    }

    /**
     * Stored for the idle state, and applied at once only while the panel is idle.
     */
    fun setIdleAlpha(alpha: Float) {
        idleAlpha = alpha;
        LogUtils.info(logTag, "setIdleAlpha >> alpha = $alpha mInIdle = $idle");
        if (idle) {
            setAlpha(alpha)
        }
    }

    fun setOnSingleTapUpListener(listener: View.OnClickListener?) {
        singleTapListener = listener
    }

    inner class GestureListener: GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            LogUtils.info(logTag, "onDoubleTap");
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            LogUtils.info(logTag, "onLongPress");
            super.onLongPress(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            LogUtils.info(logTag, "onSingleTapConfirmed");
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            LogUtils.info(logTag, "onSingleTapUp");
            // Fires on the tap's release without waiting to rule out a double tap, and passes the
            // panel as the clicked view.
            singleTapListener?.onClick(this@FloatingBallPanel)
            return super.onSingleTapUp(e)
        }
    }
}
