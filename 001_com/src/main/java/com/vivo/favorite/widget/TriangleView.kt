/*
 * Builds the triangle path once, during construction, from six dimension attributes, and replays
 * it on every draw with an anti-aliasing draw filter. Coordinates are in pixels relative to the
 * view's top-left corner. Any missing attribute defaults to 0, so with none set all three points
 * collapse to the origin.
 */
package com.vivo.favorite.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.vivo.favorite.sdk.R

/**
 * Draws a filled triangle whose three vertices and color come from XML attributes.
 */
class TriangleView (context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var paint = Paint()
    private var path = Path()
    /**
     * Adds anti-aliasing and bitmap filtering to any canvas it is set on and clears no flags.
     */
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)


    init { initFromAttributes(context, attrs) }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TriangleView)
        val mAngle1X = ta.getDimension(R.styleable.TriangleView_angle_1_x, 0f)
        val mAngle1Y = ta.getDimension(R.styleable.TriangleView_angle_1_y, 0f)
        val mAngle2X = ta.getDimension(R.styleable.TriangleView_angle_2_x, 0f)
        val mAngle2Y = ta.getDimension(R.styleable.TriangleView_angle_2_y, 0f)
        val mAngle3X = ta.getDimension(R.styleable.TriangleView_angle_3_x, 0f)
        val mAngle3Y = ta.getDimension(R.styleable.TriangleView_angle_3_y, 0f)
        paint.apply {
            // Falls back to a color resource when paint_color is absent.
            this.color = ta.getColor(R.styleable.TriangleView_paint_color, context.getColor(R.color.notification_nail_intro_bg_color))
            this.isAntiAlias = true
            this.style = Paint.Style.FILL_AND_STROKE
        }
        // The typed array is recycled once every value has been read; the path uses only the
        // floats already copied out.
        ta.recycle()
        path.apply {
            moveTo(mAngle1X, mAngle1Y)
            lineTo(mAngle2X, mAngle2Y)
            lineTo(mAngle3X, mAngle3Y)
            close()
        }
    }

    /**
     * The path is fixed, so resizing the view neither moves nor scales the triangle.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawFilter = drawFilter
        canvas?.drawPath(path, paint)
    }


    companion object
}
