package com.vivo.favorite.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.AppContext

/**
 * Short toasts from any thread (shown on the main thread). Empty texts are not shown.
 */
object ToastUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        val ctx = (context ?: AppContext.getContext()).applicationContext
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun show(context: Context?, resId: Int) {
        val ctx = context ?: AppContext.getContext()
        show(ctx, ctx.getString(resId))
    }

    @JvmStatic
    fun show(text: CharSequence?) = show(null, text)

    @JvmStatic
    fun showText(text: CharSequence?) = show(null, text)

    @JvmStatic
    fun showText(context: Context?, text: CharSequence?) = show(context, text)

    @JvmStatic
    fun showTextRes(context: Context?, resId: Int) = show(context, resId)

    @JvmStatic
    fun showTextToast(context: Context?, text: CharSequence?) = show(context, text)

    @JvmStatic
    fun showTip(context: Context?, resId: Int) = show(context, resId)

    @JvmStatic
    fun showToast(context: Context?, resId: Int) = show(context, resId)

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) = show(context, text)

    @JvmStatic
    fun showToast(text: CharSequence?) = show(null, text)

    @JvmStatic
    fun showToastMsg(text: CharSequence?) = show(null, text)

    @JvmStatic
    fun showToastRes(context: Context?, resId: Int) = show(context, resId)
}
