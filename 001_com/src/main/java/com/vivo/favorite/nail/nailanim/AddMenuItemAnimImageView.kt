/*
 * An ImageView that reveals its bitmap through a circle centered on a pivot point. The caller sets
 * the bitmap, pivot and scale, then calls setRadiusProcess with a progress fraction. Each call
 * rebuilds the circular clip path and requests a redraw. onDraw skips the base ImageView drawing
 * and paints only the held bitmap, scaled around the pivot, inside that clip.
 */
package com.vivo.favorite.nail.nailanim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.ImageView
import util.LogUtils

@SuppressLint("AppCompatCustomView")
class AddMenuItemAnimImageView : ImageView {
    companion object {
        private const val TAG = "AddMenuItemAnimImageView"
    }

    private var paint = Paint()

    private var pivotPoint = PointF()

    private var maxRadius = 1000.0f


    var mCurRadius = 0.0f

    private var width = 0

    private var height = 0

    private val matrix = Matrix()

    private var bitmap: Bitmap? = null

    private var scale = 1.0f

    private var clipPath = Path()

    var mOnAttachToWindowCallback: Runnable? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Measures the distance from the pivot to the farthest corner. For example, a 100x200 view
     * with pivot (80, 50) gives dx 80 and dy 150, so the radius is 170.
     */
    private fun computeMaxRadius() {
        val d: Double
        if (pivotPoint.x * 2.0f > width) {
            d = if (pivotPoint.y * 2.0f > height) {
                Math.hypot(pivotPoint.x.toDouble(), pivotPoint.y.toDouble())
            } else {
                Math.hypot(pivotPoint.x.toDouble(), (height - pivotPoint.y).toDouble())
            }
        } else {
            if (pivotPoint.y * 2.0f > height) {
                d = Math.hypot((width - pivotPoint.x).toDouble(), pivotPoint.y.toDouble())
            } else {
                d = Math.hypot((width - pivotPoint.x).toDouble(), (height - pivotPoint.y).toDouble())
            }
        }
        maxRadius = d.toFloat()
    }

     fun recycleBitmap() {
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        bitmap = null
        Runtime.getRuntime().gc()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mOnAttachToWindowCallback?.run()
    }

    override fun onDraw(canvas: Canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return
        }

        // The path stays empty until setRadiusProcess first runs, so nothing is drawn before then.
        canvas.clipPath(clipPath)
        bitmap?.let{
            matrix.reset()
            // At scale 1 the bitmap is drawn at double size with no shift. At scale 0.5 it is
            // drawn at natural size, shifted by half the pivot coordinates.
            matrix.setScale(scale * 2, scale * 2)
            matrix.postTranslate(pivotPoint.x * (1 - scale), pivotPoint.y * (1 - scale))
            canvas.drawBitmap(it, matrix, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        LogUtils.debug(TAG, "onSizeChanged: $width,$height")
        computeMaxRadius()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bitmap = bm
    }

    fun setPivotPoint(pivotPoint: PointF?) {
        if (pivotPoint == null) {
            LogUtils.error(TAG, "setPivotPoint: null")
            return
        }
        this.pivotPoint = pivotPoint
        computeMaxRadius()
    }

    fun setRadiusProcess(f: Float) {
        // For example, maxRadius 170 and f 0.5 give an 85-pixel circle, and f 1 reaches every
        // corner.
        mCurRadius = maxRadius * f
        clipPath.reset()
        clipPath.addCircle(pivotPoint.x, pivotPoint.y, mCurRadius, Path.Direction.CCW)
        clipPath.close()
        postInvalidate()
    }

    fun setScale(scale: Float) {
        // Clamped to 0..1, so 1.5 becomes 1. It does not invalidate, so the new value shows on the
        // next redraw.
        this.scale = Math.min(Math.max(0.0f, scale), 1.0f)
    }

}
