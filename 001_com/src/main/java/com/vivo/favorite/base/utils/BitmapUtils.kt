package com.vivo.favorite.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import app.AppContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID

/**
 * Bitmap conversion, blurring and saving.
 */
object BitmapUtils {
    private const val TAG = "BitmapUtils"

    // ---- drawable <-> bitmap ----

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun fromDrawable(drawable: Drawable?): Bitmap? = drawableToBitmap(drawable)

    /** The drawable resource drawn at the given size. */
    @JvmStatic
    fun getBitmapFromDrawable(resId: Int, width: Int, height: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(AppContext.getContext(), resId) ?: return null
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun bitmapToDrawable(bitmap: Bitmap?): Drawable? =
        bitmap?.let { BitmapDrawable(AppContext.getContext().resources, it) }

    @JvmStatic
    fun toDrawable(bitmap: Bitmap?): Drawable? = bitmapToDrawable(bitmap)

    // ---- transform ----

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null || degrees % 360 == 0) return bitmap
        val m = Matrix()
        m.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
    }

    /** JPEG bytes of the bitmap at the given quality (0-100). */
    @JvmStatic
    fun compressBitmap(bitmap: Bitmap?, quality: Int): ByteArray? {
        if (bitmap == null) return null
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality.coerceIn(0, 100), out)
        return out.toByteArray()
    }

    /**
     * A blurred copy: the bitmap is scaled by [scale] (0..1, smaller is faster and softer), box
     * blurred three times with [radius] scaled alike, and, when [darken] holds, dimmed for night
     * backgrounds.
     */
    @JvmStatic
    fun blur(bitmap: Bitmap?, radius: Float, darken: Boolean, scale: Float): Bitmap? {
        if (bitmap == null) return null
        val s = if (scale <= 0f || scale > 1f) 1f else scale
        val w = maxOf(1, (bitmap.width * s).toInt())
        val h = maxOf(1, (bitmap.height * s).toInt())
        val small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val r = maxOf(1, (radius * s).toInt())
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        repeat(3) {
            boxBlur(pixels, w, h, r, true)
            boxBlur(pixels, w, h, r, false)
        }
        if (darken) {
            for (i in pixels.indices) {
                val c = pixels[i]
                pixels[i] = Color.argb(Color.alpha(c), Color.red(c) * 6 / 10, Color.green(c) * 6 / 10, Color.blue(c) * 6 / 10)
            }
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h)
        return small
    }

    private fun boxBlur(px: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val line = IntArray(len)
        for (l in 0 until lines) {
            for (i in 0 until len) line[i] = px[if (horizontal) l * w + i else i * w + l]
            var a = 0; var rr = 0; var g = 0; var b = 0
            val win = 2 * r + 1
            for (i in -r..r) {
                val c = line[i.coerceIn(0, len - 1)]
                a += c ushr 24; rr += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
            }
            for (i in 0 until len) {
                px[if (horizontal) l * w + i else i * w + l] =
                    ((a / win) shl 24) or ((rr / win) shl 16) or ((g / win) shl 8) or (b / win)
                val out = line[(i - r).coerceIn(0, len - 1)]
                val inn = line[(i + r + 1).coerceIn(0, len - 1)]
                a += (inn ushr 24) - (out ushr 24)
                rr += ((inn shr 16) and 0xff) - ((out shr 16) and 0xff)
                g += ((inn shr 8) and 0xff) - ((out shr 8) and 0xff)
                b += (inn and 0xff) - (out and 0xff)
            }
        }
    }

    @JvmStatic
    fun blurBitmap(bitmap: Bitmap?, radius: Float, darken: Boolean, scale: Float): Bitmap? =
        blur(bitmap, radius, darken, scale)

    /** A blurred drawable of the drawable resource. */
    @JvmStatic
    fun createBlurDrawable(resId: Int, radius: Float, scale: Float): Drawable? {
        val src = ContextCompat.getDrawable(AppContext.getContext(), resId) ?: return null
        return bitmapToDrawable(blur(drawableToBitmap(src), radius, false, scale))
    }

    @JvmStatic
    fun createBlurredDrawable(resId: Int, radius: Float, scale: Float): Drawable? = createBlurDrawable(resId, radius, scale)

    @JvmStatic
    fun getBlurDrawable(resId: Int, radius: Float, scale: Float): Drawable? = createBlurDrawable(resId, radius, scale)

    // ---- status bar ----

    /** True when the top strip of the bitmap is light (dark icons are then needed). */
    private fun isTopLight(bitmap: Bitmap): Boolean {
        val rows = maxOf(1, bitmap.height / 20)
        var sum = 0L
        var n = 0
        val stepX = maxOf(1, bitmap.width / 32)
        for (y in 0 until rows) {
            var x = 0
            while (x < bitmap.width) {
                val c = bitmap.getPixel(x, y)
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
                n++
                x += stepX
            }
        }
        return n > 0 && sum / n > 160
    }

    @JvmStatic
    fun updateStatusBarIconColor(activity: Activity?, bitmap: Bitmap?) {
        val decor = activity?.window?.decorView ?: return
        if (bitmap == null) return
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (isTopLight(bitmap)) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun updateStatusBar(activity: Activity?, bitmap: Bitmap?) = updateStatusBarIconColor(activity, bitmap)

    /** Uses the bitmap as the window background and matches the status-bar icons to it. */
    @JvmStatic
    fun setActivityBackground(activity: Activity?, bitmap: Bitmap?) {
        if (activity == null || bitmap == null) return
        activity.window?.setBackgroundDrawable(BitmapDrawable(activity.resources, bitmap))
        updateStatusBarIconColor(activity, bitmap)
    }

    // ---- files ----

    /** Decodes "data:image/...;base64,XXXX" or bare base64 text; null when it is no image. */
    @JvmStatic
    fun base64ToBitmap(data: String?): Bitmap? {
        if (data.isNullOrEmpty()) return null
        return try {
            val b64 = if (data.startsWith("data:")) data.substringAfter(",") else data
            val bytes = Base64.decode(b64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            LogUtils.logError(TAG, "base64ToBitmap: $e")
            null
        }
    }

    /** Saves as PNG in the app's pictures folder; the file's uri, or null on failure. */
    @JvmStatic
    fun saveBitmap(context: Context?, bitmap: Bitmap?): Uri? {
        if (bitmap == null) return null
        val ctx = context ?: AppContext.getContext()
        val dir = ctx.getExternalFilesDir("Pictures") ?: File(ctx.filesDir, "Pictures")
        if (!dir.exists() && !dir.mkdirs()) return null
        val file = File(dir, UUID.randomUUID().toString() + ".png")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Uri.fromFile(file)
        } catch (e: Exception) {
            LogUtils.logError(TAG, "saveBitmap: $e")
            null
        }
    }

    /** The image's extension, from the mime type ("image/png" gives "png") or else the path. */
    @JvmStatic
    fun getImageExtension(filePath: String?, mimeType: String?): String? {
        if (!mimeType.isNullOrEmpty()) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let { return it }
            if (mimeType.startsWith("image/")) return mimeType.substringAfter("image/").lowercase(Locale.ROOT)
        }
        val name = filePath?.substringAfterLast('/') ?: return null
        val dot = name.lastIndexOf('.')
        return if (dot in 1 until name.length - 1) name.substring(dot + 1).lowercase(Locale.ROOT) else null
    }
}
