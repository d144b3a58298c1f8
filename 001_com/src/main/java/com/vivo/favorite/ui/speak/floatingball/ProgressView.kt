/*
 * Draws a filled pie wedge that starts at 12 o'clock and runs clockwise, with a sweep of progress
 * times 360 degrees, in the color set by setColor.
 */
package com.vivo.favorite.ui.speak.floatingball

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, deStyleAttr: Int = 0): View(context, attrs, deStyleAttr){
    private lateinit var oval: RectF
    private val paint: Paint = Paint()
    private var progress = 0f
    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    /**
     * Posted, so the new value is stored and drawn on the UI thread. A value of 0.25 draws a
     * quarter circle, and 1 draws a full disc.
     */
    fun setProgress(value: Float) {
        this.post{
            progress = value
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rotating by -90 around the centre moves drawArc's 0 degrees from 3 o'clock to 12
        // o'clock.
        canvas?.rotate(-90f, width  / 2f, height / 2f)
        canvas?.drawArc(oval, 0F, 360 * progress, true, paint)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The oval is sized to the view's bounds only at the first layout, and later size changes
        // keep that first oval.
        if (!this::oval.isInitialized) {
            oval = RectF(0f, 0f, width.toFloat(), height.toFloat())
        }
    }

    fun setColor(color: Int) {
        paint.color = color
    }

}
