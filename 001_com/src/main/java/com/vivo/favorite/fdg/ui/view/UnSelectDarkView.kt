/*
 * Draws a dark circular swatch filled with a radial gradient and a faint white outline, using one
 * of seven colour pairs chosen by index. onSizeChanged sets the centre and radius and calls
 * initRadialGradientAndRectF, which builds the gradient and oval bounds that onDraw needs.
 * changeColor switches the pair either instantly or through a 350 ms blend that rebuilds the
 * gradient on every frame. Before the view is sized, changeColor only stores the colours, which
 * the later gradient build picks up. mColorOne and mColorTwo hold the current colours that every
 * gradient build reads.
 */
package com.vivo.favorite.fdg.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator

import android.animation.ArgbEvaluator

class UnSelectDarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var width: Int = 0
    private var height: Int = 0
    private var cx: Float = 0f
    private var cy: Float = 0f
    private var radius: Float = 0f
    /**
     * Assigned only in initRadialGradientAndRectF, which must run before the first draw.
     */
    private lateinit var mRecfOne: RectF
    private lateinit var mRecfTwo: RectF
    private lateinit var radialGradient: RadialGradient
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mSelectColorIndex = 0
    
    private var mColorAnimation: ValueAnimator? = null
    /**
     * Each pair is an inner colour followed by an outer colour; changeColor expects an index from
     * 0 to 6.
     */
    private var mUnSelectBlackCiclrColor = listOf(
        listOf("#1C232F", "#1F252E"),
        listOf("#202927", "#242B2A"),
        listOf("#2F2D27", "#302F29"),
        listOf("#291F1F", "#2B2424"),
        listOf("#292127", "#2B242A"),
        listOf("#251F29", "#28242B"),
        listOf("#1C1E2F", "#1F212E")
    )
    private var mColorOne: Int = Color.parseColor(mUnSelectBlackCiclrColor[mSelectColorIndex][0])
    private var mColorTwo: Int = Color.parseColor(mUnSelectBlackCiclrColor[mSelectColorIndex][1])
    private val strokePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.STROKE
            it.color = Color.WHITE
            it.strokeWidth = 0.8f
            // 255 * 0.05 = 12.75, which is truncated to 12.
            it.alpha = (255 * .05).toInt()
        }

    fun changeColor(colorIndex: Int, isNeedAnimation: Boolean = false) {
        mSelectColorIndex = colorIndex
        // Captures the starting colours. After a cancelled animation these hold the blend reached
        // so far, so the new fade continues from there.
        val prevColor1 = mColorOne
        val nowColor1 = Color.parseColor(mUnSelectBlackCiclrColor[colorIndex][0])
        val prevColor2 = mColorTwo
        val nowColor2 = Color.parseColor(mUnSelectBlackCiclrColor[mSelectColorIndex][1])
        
        // The radius stays zero until onSizeChanged, so an unsized view only records the colours
        // for the later gradient build.
        if (radius <= 0f) {
            mColorOne = nowColor1
            mColorTwo = nowColor2
            return
        }
        
        if (isNeedAnimation) {
            // Cancelling first keeps two animators from writing mColorOne and mColorTwo at the
            // same time.
            if (mColorAnimation?.isRunning == true) mColorAnimation?.cancel()
            mColorAnimation = ValueAnimator.ofFloat(0f, 1f)
            mColorAnimation?.duration = 350L
            // Cubic Bezier easing with control points (0.25, 0.1) and (0.25, 1): it starts quickly
            // and settles slowly.
            mColorAnimation?.interpolator = PathInterpolator(.25f, .1f, .25f, 1f)
            mColorAnimation?.addUpdateListener {
                val fraction = it.animatedValue as Float
                // Blends each colour channel by fraction; at 0.5 the result sits halfway between
                // the old and new colour.
                mColorOne =
                    ArgbEvaluator.getInstance().evaluate(fraction, prevColor1, nowColor1) as Int
                mColorTwo =
                    ArgbEvaluator.getInstance().evaluate(fraction, prevColor2, nowColor2) as Int
                
                // A RadialGradient's colours are fixed at construction, so a new one is built on
                // each frame to show the blended colours.
                radialGradient =
                    RadialGradient(cx, cy, radius, intArrayOf(mColorOne, mColorOne, mColorTwo), floatArrayOf(0f, .4f, 1.0f), Shader.TileMode.CLAMP)
                invalidate()
            }
            mColorAnimation?.start()
            
        } else {
            mColorOne = nowColor1
            mColorTwo = nowColor2
            radialGradient =
                RadialGradient(cx, cy, radius, intArrayOf(mColorOne, mColorOne, mColorTwo), floatArrayOf(0f, .4f, 1.0f), Shader.TileMode.CLAMP)
            invalidate()
        }
        
    }

    fun initRadialGradientAndRectF() {
        val innerCoor = intArrayOf(mColorOne, mColorOne, mColorTwo)
        // These stops keep mColorOne solid out to 40% of the radius, then blend to mColorTwo at
        // the edge.
        val stop = floatArrayOf(0f, .4f, 1.0f)
        radialGradient =
            RadialGradient(cx, cy, radius, innerCoor, stop, Shader.TileMode.CLAMP)
        mRecfOne = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        mRecfTwo = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reassigned on every draw so that the latest gradient built by changeColor is used.
        gradientPaint.shader = radialGradient
        // 渐变填充
        canvas?.drawOval(mRecfOne, gradientPaint)
        // 外圈描边
        canvas?.drawOval(mRecfTwo, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        cx = w / 2f
        cy = width / 2f
        // The radius is half the width, so the circle spans the full width; for w = 100 it has
        // radius 50 and is centred at (50, 50).
        radius = w / 2f
        initRadialGradientAndRectF()
    }
}
