package com.vivo.favorite.base.utils

import android.text.TextUtils
import android.widget.TextView

/**
 * Text view layout helpers.
 */
object TextViewUtils {
    /** Caps the view at [maxWidth] px; longer text is cut with an ellipsis at the end. */
    @JvmStatic
    fun limitWidth(textView: TextView?, maxWidth: Int) {
        if (textView == null) return
        textView.maxWidth = maxWidth
        textView.ellipsize = TextUtils.TruncateAt.END
    }
}
