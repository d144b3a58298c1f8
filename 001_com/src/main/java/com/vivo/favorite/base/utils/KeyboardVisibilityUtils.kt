package com.vivo.favorite.base.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard opens or closes over an activity, with the keyboard height. The
 * keyboard counts as shown when it covers more than a fifth of the window.
 */
object KeyboardVisibilityUtils {
    interface KeyboardListener {
        fun onKeyboardShown(height: Int)
        fun onKeyboardHidden(height: Int)
    }

    @JvmStatic
    fun addKeyboardListener(activity: Activity, listener: KeyboardListener) {
        val root = activity.window.decorView
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val height = root.rootView.height - visible.bottom
            val nowShown = height > root.rootView.height / 5
            if (nowShown != shown) {
                shown = nowShown
                if (nowShown) listener.onKeyboardShown(height) else listener.onKeyboardHidden(0)
            }
        })
    }
}
