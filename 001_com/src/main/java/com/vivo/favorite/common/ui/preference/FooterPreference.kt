/*
 * A Preference row that shows one text view with no tap feedback. On each bind it clears the row
 * background, applies a font family to the text, and sets the text's top margin from topMargin. It
 * also installs an accessibility delegate so that services do not report the text as clickable or
 * checkable.
 */
package com.vivo.favorite.common.ui.preference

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

import com.vivo.favorite.base.utils.FontWeightUtil
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.common.R

class FooterPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * In pixels, since it goes straight into MarginLayoutParams.topMargin; it is logged and
     * applied on every bind.
     */
    private var topMargin = 0
    private var copyrightView: TextView? = null

    companion object {
        private const val TAG = "FooterPreference"
    }

    init {
        // Set in init so the Preference inflates this layout for its row.
        this.layoutResource = R.layout.layout_copy_right
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // 去掉条目点击时效果
        holder.itemView.background = null
        // A non-null cast, so binding throws if the layout lacks a TextView with this id.
        copyrightView = holder.findViewById(R.id.setting_copyright) as TextView
        copyrightView?.let {
            FontWeightUtil.applyFontFamily(it, "FZS")
            LogUtils.logInfo(TAG, "setCopyrightParams marginTop = $topMargin")

            // 使用 MarginLayoutParams 动态设置 top margin
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = topMargin
            // Assigning the params back requests a layout pass, so the changed margin takes
            // effect.
            it.layoutParams = layoutParams

            // 调整版权文本的无障碍节点信息
            ViewCompat.setAccessibilityDelegate(
                it,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // The super call runs first, so these overrides replace the defaults.
                        // Screen readers then describe the text as plain, not actionable, even
                        // though the row itself is a Preference.
                        info.isClickable = false
                        info.isCheckable = false
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    }
                }
            )
        }
    }
}
