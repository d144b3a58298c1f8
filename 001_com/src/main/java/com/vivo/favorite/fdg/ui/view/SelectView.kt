/*
 * Draws a selected colour swatch: a circle filled with a pale tint, a faint outline, and a smaller
 * radial-glow ball that can be shifted off-centre. onSizeChanged computes all geometry before
 * drawing, and setRecf rebuilds the glow gradient and its bounds from the current centre, radius
 * and colour index. changeSmallBall moves the glow and redraws, while setColor and resetSmallBall
 * only update state. Both colour tables are indexed together by mSelectColorIndex, from 0 to 6.
 */
package com.vivo.favorite.fdg.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class SelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var width: Int = 0
    private var height: Int = 0
    private var centerx: Float = 0f
    private var centery: Float = 0f
    private var radialGradient: RadialGradient? = null
    private var paint: Paint = Paint()
    private var smallPaint: Paint = Paint()
    private var smallRectF: RectF? = null
    private var bgRectF: RectF? = null
    private var storkeRectf: RectF? = null
    private var radius: Float = 0f
    /**
     * Indexes both colour arrays, so it must stay within 0 to 6; it defaults to the last entry.
     */
    private var mSelectColorIndex = 6
    private var clipPath: Path? = null
    private var mSelectBigCircleColor = arrayOf("#A8CAFF", "#ADE4D9", "#FAE082", "#F7B0AB", "#F1C4EA", "#D1BDF3", "#AABBFD")
    /**
     * Stored without '#' so that setRecf can prepend a two-digit hex alpha.
     */
    private var mSelectSmallCircleColor = arrayOf("6699FF", "55D3BA", "F1BB07", "E87474", "E57ED3", "A77FEB", "7885FF")

    private fun setRecf() {
        // Alpha prefixes 0x80, 0x59 and 0x00 fade the glow from about half opacity at the centre
        // to fully transparent at the radius.
        val innerCoor = intArrayOf(Color.parseColor("#80" + mSelectSmallCircleColor[mSelectColorIndex]),
            Color.parseColor("#59" + mSelectSmallCircleColor[mSelectColorIndex]),
            Color.parseColor("#00" + mSelectSmallCircleColor[mSelectColorIndex]))
        val stop = floatArrayOf(0f, 0.503f, 1.0f)
        radialGradient =
            RadialGradient(centerx, centery, radius, innerCoor, stop, Shader.TileMode.CLAMP)
        smallRectF = RectF(centerx - radius, centery - radius, centerx + radius, centery + radius)
    }

    /**
     * Offsets are added to the view centre in pixels. Calls made before layout are ignored because
     * width and height are still zero.
     */
    fun changeSmallBall(randomX: Double, randomY: Double) {
        if (width == 0 || height == 0) return
        centerx = (width / 2f + randomX).toFloat()
        centery = (height / 2f + randomY).toFloat()
        setRecf()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.run {
            // 裁剪成圆形区域绘制
            clipPath(clipPath!!)
            // 画大圆
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor(mSelectBigCircleColor[mSelectColorIndex])
            drawOval(bgRectF!!, paint)
            // 画描边
            paint.style = Paint.Style.STROKE
            paint.color = Color.parseColor("#" + mSelectSmallCircleColor[mSelectColorIndex])
            // Set after color, since assigning color also replaces the alpha; 255*15/100 gives 38
            // in integer math.
            paint.alpha = 255 * 15 / 100 // 透明度 0 - 255
            paint.strokeWidth = 0.8f * resources.displayMetrics.density
            drawOval(storkeRectf!!, paint)
            // 画小圆
            smallPaint.shader = radialGradient
            drawOval(smallRectF!!, smallPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        // The integer division happens first: for w = 95, 95/2 = 47 and 47*0.84 = 39.48.
        radius = w / 2 * 0.84f
        centerx = w / 2f
        centery = h / 2f
        clipPath = Path().apply {
            addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CCW)
        }
        // Insets the outline by 0.4/95 of each side, which is 0.4 px for a 95 px view, keeping the
        // stroke inside the clip circle.
        storkeRectf = RectF(width * 0.4f / 95, height * 0.4f / 95, width * 1f - width * 0.4f / 95, height * 1f - height * 0.4f / 95)
        bgRectF = RectF(0f, 0f, width * 1f, height * 1f)
        setRecf()
    }

    /**
     * Only resets the stored centre; the gradient and its bounds keep the old position until
     * setRecf runs again.
     */
    fun resetSmallBall() {
        centerx = width / 2f
        centery = height / 2f
    }

    /**
     * Takes effect for the fill and outline on the next draw, but the glow keeps its old colour
     * until setRecf runs again.
     */
    fun setColor(selectColorIndex: Int) {
        mSelectColorIndex = selectColorIndex
    }
}
