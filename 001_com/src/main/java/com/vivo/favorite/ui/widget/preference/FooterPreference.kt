package com.vivo.favorite.ui.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.util.FavoriteLog
import app.util.FontWeightUtil
import com.vivo.favorite.ui.R

class FooterPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    private var copyrightView: TextView? = null

    /**
     * Top margin in pixels, written into the text view's layout params on each bind; it is 0 until
     * setMarginTop is called.
     */
    private var marginTop: Int = 0

    init {
        layoutResource = R.layout.layout_copy_right
    }

    fun setMarginTop(marginTop: Int) {
        this.marginTop = marginTop
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.background = null
        // Non-null cast: binding throws if the layout has no setting_copyright view.
        val textView = holder.findViewById(R.id.setting_copyright) as TextView
        copyrightView = textView
        FontWeightUtil.setFontWeight(textView, "FZS")

        FavoriteLog.debug("FooterPreference", "setCopyrightParams marginTop = $marginTop")
        // The cast needs the parent to supply margin layout params; assigning them back makes the
        // view pick up the new margin.
        val params = textView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = marginTop
        textView.layoutParams = params

        // A new delegate is attached on every bind and replaces the earlier one.
        ViewCompat.setAccessibilityDelegate(textView, FooterPreference.FooterAccessibilityDelegate())
    }

    /**
     * Runs the default setup, then clears the clickable and checkable flags and removes the click
     * action, so accessibility services do not offer the text as something to act on.
     */
    class FooterAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // 调用父类的方法初始化无障碍节点信息
            super.onInitializeAccessibilityNodeInfo(host, info)
            // 设置无障碍节点信息

            info.setClickable(false)
            info.setCheckable(false)
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)


        }
    }

    companion object {
    }
}
