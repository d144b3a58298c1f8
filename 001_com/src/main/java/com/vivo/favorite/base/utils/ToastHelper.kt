package com.vivo.favorite.base.utils

/**
 * Shows a short toast with the given text, from any thread.
 */
object ToastHelper {
    @JvmStatic
    fun show(text: CharSequence?) = ToastUtils.show(text)
}
