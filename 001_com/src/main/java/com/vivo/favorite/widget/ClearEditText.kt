/*
 * Edit text that takes over the paste action and handles it itself; every other context-menu
 * action goes to the parent widget.
 */
package com.vivo.favorite.widget

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import com.torviria.widget.edittext.VEditText

class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    VEditText(context, attrs, defStyleAttr) {


    /**
     * Pastes the clipboard content as plain text, replacing the current text.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE)
            val clipboardManager = systemService as? ClipboardManager
            // With no clipboard service or no primary clip, the paste is still reported as
            // handled, so nothing is pasted and the parent never sees it.
            val data = clipboardManager?.primaryClip ?: return true
            // A clip with no description empties the field.
            if (data.description == null) {
                setText("")
            } else if (data.itemCount > 0) {
                val item = data.getItemAt(0)
                // Only the first clip item is used. coerceToText turns non-text content into text,
                // and the cursor is then moved to the end.
                val string = item.coerceToText(context).toString()
                setText(string)
                setSelection(this.text?.length ?: 0)
            }
            return true
        }
        return super.onTextContextMenuItem(id)
    }


}
