/*
 * Tab button that, when its selected state really changes, reruns the inherited styling steps with
 * a font weight that depends on region. On every setSelected call it then fixes the label at 13sp
 * and weight 500, whether or not the state changed.
 */
package com.vivo.favorite.persondata.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.tabs.VTabItemButtonStyleImpl
import com.vivo.favorite.base.utils.FontUtils

import kotlin.jvm.JvmOverloads

class CredentialTabItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    VTabItemButtonStyleImpl(context,attributeSet,defStyleAttr) {

    override fun getTextView(): TextView? {
        return null
    }

    override fun setSelected(selected: Boolean) {
        // The old state is read before super.setSelected, so the check below can tell a real
        // change from a repeated call with the same value.
        val lastSelect = isSelected
        super.setSelected(selected)
        if (selected != lastSelect) {
            // refresh the tab text style for the new selection state
            u()
            // Both branches make the same calls and differ only in the weight passed to
            // setFontWeight.
            if (VRomVersionUtils.isOverSeas()) {
                if (selected) {
                    p()
                    setFontWeight(500)
                    s()
                } else {
                    setFontWeight(500)
                    t()
                }
            } else {
                if (selected) {
                    p()
                    setFontWeight(50)
                    s()
                } else {
                    setFontWeight(50)
                    t()
                }
            }
        }
        // This runs after the branch on every call, so size and weight are set again even when the
        // state did not change.
        buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        FontUtils.applyFontWeight(buttonTextView, 500)
    }
}
