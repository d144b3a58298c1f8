/*
 * Draws an animated gradient band over a wrapped drawable, letting a repeating color ramp flow
 * clockwise around a rounded-rectangle border. onBoundsChange derives the straight-edge lengths,
 * the quarter-arc length and the perimeter. Each draw calls updateStops, which turns the current
 * progress into nine perimeter fractions and then, through addStops and interpolateColor, into a
 * local color and position list for each of the four strips and four corners. Strips are filled
 * rectangles with a LinearGradient on fillPaint, and corners are 90° stroked arcs with a
 * SweepGradient on strokePaint; each piece replaces the shared paint's shader before drawing.
 * start and setVisible begin a self-rescheduling frame loop that lowers progress every 46 ms, and
 * stop or hiding cancels it.
 */
package com.vivo.favorite.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.os.SystemClock
import com.vivo.favorite.base.utils.DensityUtils

/*
    @Description :  流光动画
 */
internal class EncircleFlowingLightDrawable(
    context: Context,
    dr: Drawable,
) : DrawableWrapper(dr), Animatable {

    private val TAG = "EncircleFlowingLightDrawable"

    // 颜色定义
    private val colorBlue = -0xff3c15
    private val colorPurple = -0x8fb201
    private val colorCyan = -0xcc8101

    /**
     * One period of the ramp spans positions 0 to 1 and is repeated for 1 to 2, so the color at p
     * equals the color at p + 1. Any window from progress to progress + 1 with progress in [0, 1)
     * stays inside the table.
     */
    private val colors = intArrayOf(
        colorBlue, colorBlue,
        colorCyan,
        colorPurple,
        colorPurple,
        colorCyan,
        colorBlue,
        colorBlue,
        colorCyan,
        colorPurple,
        colorPurple,
        colorCyan,
        colorBlue
    )

    // 对应颜色的位置
    private val positions = floatArrayOf(
        0f, 0.25f, 0.375f, 0.5f, 0.75f, 0.875f, 1f,
        1.25f, 1.375f, 1.5f, 1.75f, 1.875f, 2f
    )

    // 按照顺时针为颜色添加色值配置
    private val topEdgeColors = arrayListOf<Int>()
    private val topRightArcColors = arrayListOf<Int>()
    private val rightEdgeColors = arrayListOf<Int>()
    private val bottomRightArcColors = arrayListOf<Int>()
    private val bottomEdgeColors = arrayListOf<Int>()
    private val bottomLeftArcColors = arrayListOf<Int>()
    private val leftEdgeColors = arrayListOf<Int>()
    private val topLeftArcColors = arrayListOf<Int>()

    // 按照顺时针为位置添加配置
    private val topEdgePositions = arrayListOf<Float>()
    private val topRightArcPositions = arrayListOf<Float>()
    private val rightEdgePositions = arrayListOf<Float>()
    private val bottomRightArcPositions = arrayListOf<Float>()
    private val bottomEdgePositions = arrayListOf<Float>()
    private val bottomLeftArcPositions = arrayListOf<Float>()
    private val leftEdgePositions = arrayListOf<Float>()
    private val topLeftArcPositions = arrayListOf<Float>()

    // 画笔配置
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * A width of 1 dp, used both as the arc stroke width and as the thickness of the straight
     * strips, so arcs and strips form one band.
     */
    private val strokeWidth: Float
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    private var width = 0 // 宽度
    private var height = 0 // 高度
    /**
     * advanceProgress keeps this in [0, 1), and updateStops treats it as the ramp coordinate at
     * the top-left end of the top strip.
     */
    private var progress = 0f // 动画进度 0f - 1f (当进度为1时 lineColorList 列表的内容流过了密封区域所有区域)
    private var cornerRadius = 0f //矩形圆角半径
    /**
     * These geometry values are set only in onBoundsChange and stay zero until bounds arrive;
     * until then several stop fractions divide by a zero perimeter.
     */
    private var horizontalEdge = 0f // 宽度方向的直边长度
    private var verticalEdge = 0f // 高度方向的直边长度
    private var cornerArc = 0f // 四个角的弧长
    private var perimeter = 0f // 圆角矩形的周长
    private var running = false
    private var stops: MutableList<Float> = mutableListOf<Float>()

    init {
        strokeWidth = DensityUtils.dp2px(context, 1f).toFloat()
        cornerRadius = DensityUtils.dp2px(12f).toFloat()
        progress = 0.3f
        strokePaint.strokeWidth = strokeWidth
    }

    // 根据进度计算每个色值绘制需要的起始位置
    private fun updateStops() {
        // Stops are cumulative perimeter fractions walking clockwise from the top-left end of the
        // top strip. With bounds 200×100 and radius 12, horizontalEdge is 176, verticalEdge 76,
        // cornerArc ≈ 18.85 and perimeter ≈ 579.4. At progress 0.3 the stops are 0.3, 0.6038,
        // 0.6363, 0.7675, 0.8 and so on, up to 1.3.
        stops.clear()
        stops.add(progress) // 左上角开始点
        stops.add(progress + horizontalEdge / perimeter) // 顶部边框结束点
        stops.add(progress + (horizontalEdge + cornerArc) / perimeter) // 右上角弧上结束点
        stops.add(progress + (horizontalEdge + cornerArc + verticalEdge) / perimeter) // 右侧边框结束点
        // The top edge, one arc, the right edge and another arc make up exactly half the
        // perimeter, so 0.5 is added directly, and the second half mirrors the first.
        stops.add(progress + 0.5f)  // 右下角弧结束点
        stops.add(progress + 0.5f + horizontalEdge / perimeter) // 底部边框结束点
        stops.add(progress + 0.5f + (horizontalEdge + cornerArc) / perimeter) // 左下角弧上结束点
        stops.add(progress + 0.5f + (horizontalEdge + cornerArc + verticalEdge) / perimeter) // 左侧边框结束点
        stops.add(progress + 1f)  // 左上角弧结束点

        // 顶边
        topEdgeColors.clear()
        topEdgePositions.clear()
        // Each list pair is cleared first because addStops only appends.
        addStops(topEdgeColors, topEdgePositions, stops[0], stops[1])

        // 右上角
        topRightArcColors.clear()
        topRightArcPositions.clear()
        addStops(topRightArcColors, topRightArcPositions, stops[1], stops[2])

        // 右边框
        rightEdgeColors.clear()
        rightEdgePositions.clear()
        addStops(rightEdgeColors, rightEdgePositions, stops[2], stops[3])

        // 右下角
        bottomRightArcColors.clear()
        bottomRightArcPositions.clear()
        addStops(bottomRightArcColors, bottomRightArcPositions, stops[3], stops[4])

        // 底边
        bottomEdgeColors.clear()
        bottomEdgePositions.clear()
        addStops(bottomEdgeColors, bottomEdgePositions, stops[4], stops[5])

        // 左下角
        bottomLeftArcColors.clear()
        bottomLeftArcPositions.clear()
        addStops(bottomLeftArcColors, bottomLeftArcPositions, stops[5], stops[6])

        // 左边框
        leftEdgeColors.clear()
        leftEdgePositions.clear()
        addStops(leftEdgeColors, leftEdgePositions, stops[6], stops[7])

        // 左上角
        topLeftArcColors.clear()
        topLeftArcPositions.clear()
        addStops(topLeftArcColors, topLeftArcPositions, stops[7], stops[8])
    }

    // 顶边
    private fun drawTopEdge(
        canvas: Canvas,
        colors: IntArray,
        positions: FloatArray,
    ) {
        // Fills a strip strokeWidth high along the bottom of the bounds (top = height −
        // strokeWidth). The arcs' boxes are inset by strokeWidth/2, so with adjustOffset =
        // strokeWidth/2 − 1 each strip end starts one pixel inside the adjoining arc and the
        // pieces overlap.
        val adjustOffset = strokeWidth / 2 - 1
        // 左边第二个点的X坐标
        val left = cornerRadius + adjustOffset
        // 右边第二个点的X坐标
        val right = cornerRadius + horizontalEdge - adjustOffset
        // 画笔描边效果准确的描边线条为所见矩形的一半 x2
        val top = verticalEdge + cornerRadius + cornerRadius - strokeWidth
        val bottom = top + strokeWidth
        val shader = LinearGradient(
            left,
            top,
            right,
            bottom,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
        fillPaint.shader = shader
        // Rotating 180° about the strip's center keeps the strip in place but reverses the
        // gradient, so local 0→1 runs right to left, the clockwise direction along the bottom.
        canvas.save()
        canvas.rotate(
            180f,
            (left + right) / 2,
            (top + bottom) / 2
        )

        canvas.drawRect(
            left,
            top,
            right,
            bottom,
            fillPaint
        )
        canvas.restore()
    }

    // 右上角
    private fun drawTopRightArc(
        canvas: Canvas,
        colors: IntArray,
        positions: FloatArray,
    ) {
        // 画笔描边效果准确的描边线条为所见矩形的一半
        val adjustOffset = strokeWidth / 2
        // The 2·cornerRadius box is inset by strokeWidth/2 from the left and bottom, so the
        // stroke's outer edge meets the bounds at the bottom-left corner.
        val top = verticalEdge + cornerRadius - cornerRadius - adjustOffset
        val left = 0f + adjustOffset
        val bottom = top + cornerRadius * 2
        val right = left + cornerRadius * 2

        // A SweepGradient spans a full turn, so local positions are divided by 4 to fit the 90°
        // arc; local 0.5 becomes 0.125, which is 45° into the arc.
        val colorsCount = positions.size
        val positionsStop = FloatArray(colorsCount)
        for (i in 0 until colorsCount) {
            positionsStop[i] = positions[i] / 4f
        }

        val shader = SweepGradient(
            (left + right) / 2,
            (top + bottom) / 2,
            colors,
            positionsStop
        )
        // Rotating by 90° carries the 0°–90° arc and its gradient to 90°–180°, clockwise from six
        // to nine o'clock, the bottom-left quadrant.
        canvas.save()
        canvas.rotate(
            90f,
            (left + right) / 2,
            (top + bottom) / 2
        )
        strokePaint.shader = shader
        strokePaint.style = Paint.Style.STROKE

        canvas.drawArc(
            left,
            top,
            right,
            bottom,
            0f, 90f,
            false,
            strokePaint
        )
        canvas.restore()
    }

    // 右边框
    private fun drawRightEdge(
        canvas: Canvas,
        colors: IntArray,
        position: FloatArray,
    ) {
        // Fills a strip strokeWidth wide along the left edge of the bounds, between the corner
        // arcs. The gradient line runs mostly top to bottom, and the 180° rotation reverses it to
        // bottom to top, the clockwise direction on that side.
        val adjustOffset = strokeWidth / 2 - 1
        val left = 0f
        // 画笔描边效果准确的描边线条为所见矩形的一半 x2
        val top: Float = cornerRadius + adjustOffset
        val right: Float = left + strokeWidth
        val bottom: Float = verticalEdge + cornerRadius - adjustOffset
        val shader: LinearGradient = LinearGradient(
            left,
            top,
            right,
            bottom,
            colors,
            position,
            Shader.TileMode.CLAMP
        )
        fillPaint.shader = shader
        canvas.save()
        canvas.rotate(
            180f,
            (right + left) / 2,
            (bottom + top) / 2
        )
        canvas.drawRect(
            left,
            top,
            right,
            bottom,
            fillPaint
        )
        canvas.restore()
    }

    // 右下角
    private fun drawBottomRightArc(
        canvas: Canvas,
        colors: IntArray,
        positions: FloatArray,
    ) {
        // 画笔描边效果准确的描边线条为所见矩形的一半
        val adjustOffset = strokeWidth / 2
        // The box is inset strokeWidth/2 from the left and top, which puts it at the top-left
        // corner; the 180° rotation moves the arc to 180°–270°, nine to twelve o'clock.
        val left = adjustOffset
        val top = adjustOffset
        val right = left + cornerRadius * 2
        val bottom = top + cornerRadius * 2
        val colorsCount = positions.size
        val positionsStop = FloatArray(colorsCount)
        for (i in 0 until colorsCount) {
            positionsStop[i] = positions[i] / 4f
        }
        val shader = SweepGradient(
            (left + right) / 2,
            (top + bottom) / 2,
            colors,
            positionsStop
        )
        canvas.save()
        canvas.rotate(
            180f,
            (left + right) / 2,
            (top + bottom) / 2
        )
        strokePaint.shader = shader
        strokePaint.style = Paint.Style.STROKE
        canvas.drawArc(
            left,
            top,
            right,
            bottom, 0f, 90f,
            false,
            strokePaint
        )
        canvas.restore()
    }

    // 左下角
    private fun drawBottomLeftArc(
        canvas: Canvas,
        colors: IntArray,
        positions: FloatArray,
    ) {
        // 画笔描边效果准确的描边线条为所见矩形的一半
        val adjustOffset = strokeWidth / 2
        // The box's right side lands at width − strokeWidth/2 and its bottom at height −
        // strokeWidth/2, which is the bottom-right corner. A 0° rotation leaves the arc at three
        // to six o'clock.
        val left = horizontalEdge + cornerRadius - cornerRadius - adjustOffset
        val top = verticalEdge + cornerRadius - cornerRadius - adjustOffset
        val right = left + cornerRadius * 2
        val bottom = top + cornerRadius * 2
        val colorsCount = positions.size
        val positionsStop: FloatArray = FloatArray(colorsCount)
        for (i in 0 until colorsCount) {
            positionsStop[i] = positions[i] / 4f
        }
        val shader = SweepGradient(
            (left + right) / 2,
            (top + bottom) / 2,
            colors,
            positionsStop
        )

        canvas.save()
        canvas.rotate(
            0f,
            (left + right) / 2,
            (top + bottom) / 2
        )

        strokePaint.shader = shader
        strokePaint.style = Paint.Style.STROKE
        canvas.drawArc(
            left,
            top,
            right,
            bottom, 0f, 90f,
            false,
            strokePaint
        )
        canvas.restore()
    }

    // 底边
    private fun drawBottomEdge(
        canvas: Canvas,
        colors: IntArray,
        position: FloatArray,
    ) {
        // A strip strokeWidth wide hugs the right edge (left = width − strokeWidth). With no
        // rotation the gradient runs top to bottom, clockwise on that side, so no save or restore
        // is needed.
        val adjustOffset = strokeWidth / 2 - 1
        // 画笔描边效果准确的描边线条为所见矩形的一半 x2
        val left = horizontalEdge + cornerRadius + cornerRadius - strokeWidth
        val top = cornerRadius + adjustOffset
        val right = left + strokeWidth
        val bottom = verticalEdge + cornerRadius - adjustOffset
        val shader = LinearGradient(
            left,
            top,
            right,
            bottom,
            colors,
            position,
            Shader.TileMode.CLAMP
        )
        fillPaint.shader = shader
        canvas.drawRect(
            left,
            top,
            right,
            bottom,
            fillPaint
        )
    }

    // 左上角
    private fun drawTopLeftArc(
        canvas: Canvas,
        colors: IntArray,
        positions: FloatArray,
    ) {
        // 画笔描边效果准确的描边线条为所见矩形的一半
        val adjustOffset = strokeWidth / 2
        // The box touches the top and right insets, which is the top-right corner, and the −90°
        // rotation moves the arc to twelve to three o'clock.
        val left = horizontalEdge + cornerRadius - cornerRadius - adjustOffset
        val top = adjustOffset
        val right = left + cornerRadius * 2
        val bottom = top + cornerRadius * 2
        val colorsCount = positions.size
        val positionsStop = FloatArray(colorsCount)
        for (i in 0 until colorsCount) {
            positionsStop[i] = positions[i] / 4f
        }
        val shader = SweepGradient(
            (left + right) / 2,
            (top + bottom) / 2,
            colors,
            positionsStop
        )

        canvas.save()
        canvas.rotate(
            -90f,
            (left + right) / 2,
            (top + bottom) / 2
        )

        strokePaint.shader = shader
        strokePaint.style = Paint.Style.STROKE
        canvas.drawArc(
            left,
            top,
            right,
            bottom, 0f, 90f,
            false,
            strokePaint
        )

        canvas.restore()
    }

    // 左边框
    private fun drawLeftEdge(
        canvas: Canvas,
        colors: IntArray,
        position: FloatArray,
    ) {
        // A strip along the top edge, from y 0 to strokeWidth. Here right holds the smaller x and
        // left the larger, so passing right first makes the gradient run left to right, clockwise
        // along the top.
        val adjustOffset = strokeWidth / 2 - 1
        // 画笔描边效果准确的描边线条为所见矩形的一半 x2
        val left = cornerRadius + horizontalEdge - adjustOffset
        val top = 0f
        val right = cornerRadius + adjustOffset
        val bottom = top + strokeWidth
        val shader = LinearGradient(
            right,
            top,
            left,
            bottom,
            colors, position,
            Shader.TileMode.CLAMP
        )
        fillPaint.shader = shader
        canvas.drawRect(
            right,
            0f,
            left,
            0f + strokeWidth,
            fillPaint
        )
    }

    // 增加色值配置
    private fun addStops(
        lineColorList: MutableList<Int>,
        linePositionList: MutableList<Float>,
        positionStart: Float,
        positionEnd: Float,
    ) {
        // 起始点颜色
        val startColor = interpolateColor(colors, positions, positionStart)
        // Each piece starts with its start-stop color at local 0 and ends with its end-stop color
        // at local 1, with any ramp positions that fall strictly between them mapped in between.
        lineColorList.add(startColor)
        linePositionList.add(0f)
        // 中间色值
        for (pos in positions) {
            // A ramp position equal to the start is skipped, and the first one reaching the end
            // stops the loop, so local 0 and 1 are never duplicated. The break is valid because
            // positions are ascending.
            if (!(pos > positionStart)) continue
            if (pos >= positionEnd) break

            val color = interpolateColor(colors, positions, pos)
            lineColorList.add(color)
            // The perimeter cancels, leaving (pos − start) / (end − start). For start 0.3, end
            // 0.6038 and ramp position 0.375, this gives 0.075 / 0.3038 ≈ 0.247.
            val linePosition = (pos * perimeter - positionStart * perimeter) /
                    ((positionEnd - positionStart) * perimeter)

            linePositionList.add(linePosition)
        }

        // 结束点颜色
        val endColor = interpolateColor(colors, positions, positionEnd)
        lineColorList.add(endColor)
        linePositionList.add(1f)
    }

    // 获取颜色值
    private fun interpolateColor(
        colors: IntArray,
        positions: FloatArray,
        position: Float,
    ): Int {
        // 边界处理
        if (position <= positions[0]) return colors[0]
        if (position >= positions[positions.size - 1]) return colors[positions.size - 1]

        // 找到当前 position 所在的区间
        for (i in 1 until positions.size) {
            if (position < positions[i]) {
                val t =
                    (position - positions[i - 1]) / (positions[i] - positions[i - 1])    // 归一化百分比 t
                val color1 = colors[i - 1]  // 前一颜色值
                val color2 = colors[i]  // 后一颜色值
                val a1 = Color.alpha(color1)  // 前一色值透明度
                val a2 = Color.alpha(color2)  // 后一色值透明度
                // 两个颜色值透明度都不为0 正常取色
                return if (a1 != 0 && a2 != 0) {
                    val a =
                        (Color.alpha(color1) + t * (Color.alpha(color2) - Color.alpha(color1))).toInt()
                    val r =
                        (Color.red(color1) + t * (Color.red(color2) - Color.red(color1))).toInt()
                    val g =
                        (Color.green(color1) + t * (Color.green(color2) - Color.green(color1))).toInt()
                    val b =
                        (Color.blue(color1) + t * (Color.blue(color2) - Color.blue(color1))).toInt()
                    Color.argb(a, r, g, b)
                } else if (a1 == 0) {
                    val a =
                        (Color.alpha(color1) + t * (Color.alpha(color2) - Color.alpha(color1))).toInt()
                    Color.argb(a, Color.red(color2), Color.green(color2), Color.blue(color2))
                } else {
                    val a =
                        (Color.alpha(color1) + t * (Color.alpha(color2) - Color.alpha(color1))).toInt()
                    Color.argb(a, Color.red(color1), Color.green(color1), Color.blue(color1))
                }
            }
        }

        // This is reached only when the input compares false against every position, such as NaN
        // from a zero perimeter before bounds are set.
        return colors[0]  // fallback
    }

    /**
     * Unscheduling first keeps at most one frame pending. At 46 ms per frame and a step of 0.0116,
     * a full loop takes about 86 frames, roughly 4 s. scheduleSelf goes through the drawable's
     * Callback, so no frame runs without one.
     */
    private fun scheduleNextFrame() {
        unscheduleSelf(frameRunnable)
        scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 46)
    }

    private val frameRunnable = Runnable { advanceProgress() }

    private fun advanceProgress() {
        // Lowering progress moves every stop earlier on the ramp, so the pattern travels clockwise
        // along the border.
        progress -= 0.0116f // 控制进度并缓慢减小
        if (progress < 0) {
            // Wrapping is seamless because the ramp repeats with period 1; for example, 0.005 −
            // 0.0116 = −0.0066 becomes 0.9934.
            progress += 1f // 确保值在0-1范围内
        }
        invalidateSelf()
        // Rescheduling does not check running, so only stop() or hiding removes the pending frame.
        scheduleNextFrame()
    }

    /**
     * The wrapped drawable is drawn first and the border on top of it. The lists are rebuilt on
     * every draw, and each call hands one border piece's lists to the draw method whose
     * coordinates put it at that spot.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        updateStops()
        // 左边框
        drawLeftEdge(canvas, topEdgeColors.toIntArray(), topEdgePositions.toFloatArray())
        // 左上角
        drawTopLeftArc(canvas, topRightArcColors.toIntArray(), topRightArcPositions.toFloatArray())
        // 底边
        drawBottomEdge(canvas, rightEdgeColors.toIntArray(), rightEdgePositions.toFloatArray())
        // 左下角
        drawBottomLeftArc(canvas, bottomRightArcColors.toIntArray(), bottomRightArcPositions.toFloatArray())
        // 顶边
        drawTopEdge(canvas, bottomEdgeColors.toIntArray(), bottomEdgePositions.toFloatArray())
        // 右上角
        drawTopRightArc(canvas, bottomLeftArcColors.toIntArray(), bottomLeftArcPositions.toFloatArray())
        // 右边框
        drawRightEdge(canvas, leftEdgeColors.toIntArray(), leftEdgePositions.toFloatArray())
        // 右下角
        drawBottomRightArc(canvas, topLeftArcColors.toIntArray(), topLeftArcPositions.toFloatArray())
    }

    override fun isRunning(): Boolean {
        return running
    }

    /**
     * This only stores the radius; edge lengths, arc length and perimeter are recomputed in
     * onBoundsChange. Set it before bounds are applied, or apply bounds again afterward, and note
     * that nothing is invalidated here.
     */
    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        width = bounds.width()
        height = bounds.height()
        // Edge lengths exclude both corners; for width 200 and radius 12, horizontalEdge is 176
        // and cornerArc is 12·π/2 ≈ 18.85.
        horizontalEdge = width - cornerRadius * 2f // 宽度
        verticalEdge = height - cornerRadius * 2f  // 高度
        cornerArc = (cornerRadius * Math.PI / 2).toFloat()
        perimeter = horizontalEdge * 2 + verticalEdge * 2 + cornerArc * 4
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        if (visible) {
            // Only an actual visibility change or an explicit restart resets the phase and starts
            // frames, and only while started. Hiding cancels the pending frame but leaves running
            // unchanged.
            if (running && (changed || restart)) {
                progress = 0.3f
                scheduleNextFrame()
            }
        } else {
            unscheduleSelf(frameRunnable)
        }
        return changed
    }

    /**
     * Unlike setVisible, start keeps the current progress, and a repeated start while running does
     * nothing.
     */
    override fun start() {
        if (!running) {
            running = true
            scheduleNextFrame()
        }
    }

    /**
     * progress is kept, so a later start resumes the pattern from where it stopped.
     */
    override fun stop() {
        running = false
        unscheduleSelf(frameRunnable)
    }
}
