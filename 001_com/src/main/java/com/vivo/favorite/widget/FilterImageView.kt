/*
 * Drives press feedback from a GestureDetector that onTouchEvent feeds. A down event dims the
 * image, and release, cancel or a single tap clears the dim. A tap triggers the standard click
 * callback and a long press the long-click callback. The dim filter goes on the drawable when
 * there is one, otherwise on the background, and clearing checks the same targets in the same
 * order.
 */
package com.vivo.favorite.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import app.util.CommonUtils

/**
 * @see AppCompatImageView
 *  Image view that dims its drawable while pressed and clears the filter on release.
 */
class FilterImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr), GestureDetector.OnGestureListener {


    /**
     * The view itself is the listener, so each callback below receives the events passed in from
     * onTouchEvent.
     */
    private val gestureDetector = GestureDetector(context, this)

    /**
     * Only when the layout is right-to-left and night mode is on: night handling is set on the
     * view with 0, and the drawable present at construction is tinted white.
     */
    init {
        if (CommonUtils.isRtlLayout() && CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(this, 0)
            drawable?.apply {
                DrawableCompat.setTint(DrawableCompat.wrap(this), Color.WHITE)
            }
        }
    }

    /**
     * clear Color Filter
     */
    private fun clearFilter() {
        val drawable = drawable ?: background
        drawable?.clearColorFilter()
    }

    /**
     * 应用滤镜
     */
    private fun applyDimFilter() {
        // The matrix leaves the color channels as they are and scales alpha by 0.3, so a fully
        // opaque pixel (alpha 255) draws at about 76.
        drawable?.let { drawable ->
            val matrix = ColorMatrix(
                floatArrayOf(
                    1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3f, 0.0f
                )
            )
            drawable.colorFilter = ColorMatrixColorFilter(matrix)
        } ?: background?.apply {
            val matrix = ColorMatrix(
                floatArrayOf(
                    1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3f, 0.0f
                )
            )
            colorFilter = ColorMatrixColorFilter(matrix)
        }
    }


    /**
     * For ACTION_DOWN, onTouchEvent returns what this method returns, so this true is what makes
     * the view receive the rest of the gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        applyDimFilter()
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        clearFilter()
        performClick()
        return false
    }


    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    /**
     * A long press clears no filter here; the later up event clears it in onTouchEvent.
     */
    override fun onLongPress(e: MotionEvent) {
        performLongClick()
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clearing on up and on cancel covers gestures that end without a tap, such as a long
        // press or a finger sliding away.
        if (event.actionMasked == MotionEvent.ACTION_CANCEL || event.actionMasked == MotionEvent.ACTION_UP) {
            clearFilter()
        }
        return gestureDetector.onTouchEvent(event)
    }

}
