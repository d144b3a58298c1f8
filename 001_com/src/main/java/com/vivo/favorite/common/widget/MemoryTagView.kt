/*
 * Builds a pill-shaped tag entirely in code: a label TextView followed by a delete ImageView, laid
 * out in one row inside this ConstraintLayout over a rounded background. Callers set the label
 * with setText, show or hide the delete icon with setDeleteVisibility, and register onDeleteClick
 * to get the label text back when the icon is tapped.
 */
package com.vivo.favorite.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.favorite.base.utils.FontUtils
import com.vivo.favorite.common.R
import com.vivo.favorite.base.utils.DensityUtils

@SuppressLint("ResourceType")
class MemoryTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val deleteView: ImageView
    
    init {
        id = R.id.cl_rich_editor_console_date
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = DensityUtils.dp2px(12f)
        layoutParams.marginEnd = 0
        setLayoutParams(layoutParams)

        setPadding(DensityUtils.dp2px(12f), 0, 0, 0)

        // This uses the same colour resource and 1000dp corner radius as the date and mood button
        // backgrounds in RichEditorConsoleView; the radius is far larger than the tag's height.
        val bgDrawable = VRoundedCornerDrawable(DensityUtils.dp2px(1000f).toFloat(), context.getColor(R.color.rich_editor_console_btn_bg_color))
        bgDrawable.setDrawG2RoundRectRadii(true)
        background = bgDrawable

        textView = TextView(context).apply {
            // Fixed id so the delete icon can be constrained to the end of the text
            id = 0x7F000000
            textSize = 12f
            FontUtils.setFontWeight(this, 500)
            setTextColor(ContextCompat.getColor(context, R.color.memory_classification_color))
            isEnabled = false
            this.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                marginEnd = DensityUtils.dp2px(12f)
            }
            // Both children are hidden from accessibility services, so only the container itself
            // can be announced.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        
        addView(textView)

        deleteView = ImageView(context).apply {
            // The 28x24dp box minus 4+12dp horizontal and 6+6dp vertical padding leaves a 12x12dp
            // icon area, and the 12dp end padding gives the tag its end spacing because the
            // container's own end padding is 0.
            this.layoutParams = ConstraintLayout.LayoutParams(DensityUtils.dp2px(28f), DensityUtils.dp2px(24f)).apply {
                startToEnd = textView.id
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            }
            setPadding(DensityUtils.dp2px(4f), DensityUtils.dp2px(6f), DensityUtils.dp2px(12f), DensityUtils.dp2px(6f))
            setImageResource(R.drawable.ic_classification_delete)
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        
        addView(deleteView)
    }

    fun setText(text: String) {
        textView.text = text
    }
    
    /**
     * This takes a View visibility constant; with GONE the icon takes no width, so the tag wraps
     * only the start padding and the text.
     */
    fun setDeleteVisibility(visibility: Int) {
        deleteView.visibility = visibility
    }
    
    /**
     * Each call replaces the previous listener. The label is read when the icon is tapped, so a
     * later setText changes what the callback receives.
     */
    fun onDeleteClick(click: (String) -> Unit) {
        deleteView.setOnClickListener {
            click(this@MemoryTagView.textView.text.toString())
        }
    }
    
    fun getTextView(): TextView {
        return textView
    }
}
