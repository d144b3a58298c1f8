/*
 * Extends a radio button to paint an optional rounded "suggest" badge after its own drawing, just
 * past the end of its text. When showSuggestLabel is true, construction measures the button text
 * once and stores the badge's start x and vertical center. onDraw then reloads size, padding, text
 * and colors from resources on every pass and draws a filled rounded rectangle, then centered
 * label text. The position is fixed from the text present at construction, so later text changes
 * do not move the badge.
 */
package com.vivo.favorite.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import app.util.ResourceHelper
import com.torviria.widget.selection.VRadioButton
import com.vivo.favorite.ui.R

class SuggestRadioButton : VRadioButton {
    /**
     * Read once from XML; when false, nothing is measured and onDraw adds nothing.
     */
    private var showSuggestLabel = false
    private var labelStartX = 0f
    private var labelTopMargin = 0f
    /**
     * Shared by the badge fill and its text, with the color switched between the two draws.
     */
    private var labelPaint = Paint()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initSuggestLabel(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initSuggestLabel(attrs)
    }

    private fun initSuggestLabel(attrs: AttributeSet?) {
        // No default style is passed, so only XML attributes and theme values apply.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SuggestRadioButton
        )
        showSuggestLabel = typedArray.getBoolean(R.styleable.SuggestRadioButton_showSuggestLabel, false)
        typedArray.recycle()
        if (showSuggestLabel) {
            labelPaint.setStrokeWidth(2f)
            labelPaint.setAntiAlias(true)
            labelPaint.setTextSize(
                ResourceHelper.getDimenPixelSize(R.dimen.radio_button_suggest_label_text_size)
                    .toFloat()
            )
            // A separate paint measures at the button's own text size rather than the badge size;
            // for example, text 80px wide plus a 12px margin puts the badge at x=92.
            val textPaint = Paint()
            textPaint.setTextSize(textSize)
            val textWidth = textPaint.measureText(text.toString())
            labelStartX =
                textWidth + ResourceHelper.getDimenPixelSize(R.dimen.radio_button_suggest_label_margin_start)
            labelTopMargin =
                ResourceHelper.getDimenPixelSize(R.dimen.radio_button_suggest_label_margin_top)
                    .toFloat()
        }
    }

    /**
     * Suppresses the allocation warning for the RectF created on every draw.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showSuggestLabel) {
            val strokeRadius = ResourceHelper.getDimenPixelSize(R.dimen.radio_button_suggest_label_radius)
            val paddingVertical = ResourceHelper.getDimenPixelSize(R.dimen.radio_button_suggest_label_padding_top)
            val paddingHorizontal = ResourceHelper.getDimenPixelSize(R.dimen.radio_button_suggest_label_padding_start)
            val suggestText = ResourceHelper.getString(R.string.suggest_selection)
            // Shifts by the horizontal scroll so the badge keeps its place in the view rather than
            // scrolling with the content.
            canvas.translate(scrollX.toFloat(), 0f)

            labelPaint.setColor(
                ResourceHelper.getColor(R.color.radio_button_suggest_bg_color)
            )
            val metrics = labelPaint.getFontMetrics()
            val contentWidth = labelPaint.measureText(suggestText)
            // Font top is negative and bottom positive, so for example top=-30 and bottom=8 give a
            // height of 22.
            val contentHeight = Math.abs(metrics.top + metrics.bottom)
            // The rectangle is centered on labelTopMargin; for example, center 40, height 22 and
            // padding 4 give top 25 and bottom 55.
            val roundRect = RectF(
                labelStartX - paddingHorizontal,
                labelTopMargin - contentHeight / 2 - paddingVertical,
                labelStartX + contentWidth + paddingHorizontal * 2,
                labelTopMargin + contentHeight / 2 + paddingVertical
            )
            canvas.drawRoundRect(roundRect, strokeRadius.toFloat(), strokeRadius.toFloat(), labelPaint)

            labelPaint.setColor(ResourceHelper.getColor(R.color.radio_button_suggest_text_color))
            // Baseline is the rectangle's midpoint minus the midpoint of the top and bottom
            // metrics, which centers the glyphs, then raised by the baseline adjustment dimension.
            val labelTextY = (roundRect.bottom + roundRect.top - metrics.bottom - metrics.top) / 2 -
                    ResourceHelper.getDimenPixelSize(R.dimen.radio_button_suggest_label_baseline)
            // Center alignment makes the x passed to drawText the middle of the label.
            labelPaint.setTextAlign(Paint.Align.CENTER)
            canvas.drawText(
                suggestText,
                labelStartX + contentWidth / 2 + paddingHorizontal - paddingHorizontal / 2,
                labelTextY,
                labelPaint
            )
        }
    }
}
