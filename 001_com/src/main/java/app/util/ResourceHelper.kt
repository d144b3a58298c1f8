/*
 * Reads colors, dimensions, drawables and strings through the application context held by
 * SdkApplication, so every call needs that instance to exist. It also provides TextView helpers.
 * setClickableText formats a string resource with the texts of its ClickablePair arguments. It
 * then colors each text and attaches that text's ClickableSpan. Finally it installs the shared
 * TouchSlopLinkMovementMethod, so a span's click fires only when the finger moved less than the
 * touch slop between down and up.
 */
package app.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.vivo.favorite.sdk.SdkApplication

import kotlin.jvm.JvmStatic

object ResourceHelper {
  @JvmStatic
  fun getColor(@ColorRes id: Int): Int {
    return androidx.core.content.ContextCompat.getColor(SdkApplication.getInstance().application, id)
  }

  @JvmStatic
  fun getColorStateList(@ColorRes id: Int): ColorStateList? {
    return androidx.core.content.ContextCompat.getColorStateList(SdkApplication.getInstance().application, id)
  }

  @JvmStatic
  fun getDimenPixelSize(@DimenRes id: Int): Int {
    return SdkApplication.getInstance().application.resources.getDimensionPixelSize(id)
  }

  @JvmStatic
  fun getDrawable(@DrawableRes id: Int): Drawable {
    // A null theme is passed, so theme attributes inside the drawable are not resolved.
    return SdkApplication.getInstance().application.resources.getDrawable(id, null)
  }

  @JvmStatic
  fun getString(@StringRes id: Int): String {
    return SdkApplication.getInstance().application.resources.getString(id)
  }

  @JvmStatic
  fun getText(textResId: Int): CharSequence {
    return SdkApplication.getInstance().application.resources.getText(textResId)
  }

  @JvmStatic
  fun setTextOrHide(view: TextView?, str: String?) {
    if (view != null) {
      // Both null and "" hide the view with GONE, which also frees its layout space.
      if (TextUtils.isEmpty(str)) {
        view.visibility = View.GONE
      } else {
        view.text = str
        view.visibility = View.VISIBLE
      }
    }
  }

  /**
   * setClickableText，文案里有可点击的文本，并且可点击的文本都是同一个颜色时调用<p>
   * @param completeTextString 整个文案格式化的地址
   * @param textViewClickablePair 一组（可点击的文本， 点击事件）
   */
  @JvmStatic
  fun setClickableText(
    textView: TextView?, completeTextString: Int, stressColor: Int,
    vararg textViewClickablePair: ClickablePair
  ) {
    if (textView == null) {
      return
    }
    textView.visibility = View.VISIBLE
    val completeStr = getString(completeTextString)
    val stressStr = textViewClickablePair.map { it.text }.toTypedArray()
    // Pair texts fill the placeholders in order, e.g. "Read %1$s and %2$s" with pairs "Terms" and
    // "Privacy" gives "Read Terms and Privacy".
    val completeT = String.format(completeStr, *stressStr)
    val spanT = SpannableString(completeT)
    // start and end carry over between iterations. If a pair's text is not found, its spans reuse
    // the previous pair's range, or the whole string for the first pair.
    var start = 0
    var end = completeT.length
    for (pair in textViewClickablePair) {
      val pairStr = pair.text
      if (completeT.contains(pairStr)) {
        // indexOf finds only the first occurrence. With "Terms" in "Terms of Terms", the span
        // covers 0..5.
        start = completeT.indexOf(pairStr)
        end = start + pairStr.length
      }
      spanT.setSpan(ForegroundColorSpan(stressColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      spanT.setSpan(pair.span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    textView.highlightColor = Color.TRANSPARENT
    // A ClickableSpan only receives clicks when the TextView uses a LinkMovementMethod.
    textView.movementMethod = TouchSlopLinkMovementMethod.getInstance()
    textView.text = spanT
  }

  class ClickablePair(val text: String, val span: ClickableSpan) {
    /**
     * The string resource is resolved once, when the pair is built.
     */
    constructor(resStringId: Int, clickableSpan: ClickableSpan) :
        this(getString(resStringId), clickableSpan)
  }

  /**
   * 只有在X轴和Y轴上移动距离都小于 touch slop 时，才触发 ClickableSpan 的 LinkMovementMethod
   */
  class TouchSlopLinkMovementMethod : LinkMovementMethod() {
    //记录当前的ACTION_DOWN事件时，ACTION_DOWN时在 X轴和Y轴上的坐标位置
    private val mDownPoint = IntArray(2)
    //记录现在的ACTION_UP事件时，ACTION_UP时在X轴和Y轴上的坐标位置
    private val mUpPoint = IntArray(2)

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
      val action = event.getAction()
      // 获取当前touch事件的坐标
      val x = event.x.toInt()
      val y = event.y.toInt()
      var touchable = true

      // The down event is consumed and never forwarded to super, so the span is found and clicked
      // only on the up event.
      if (action == MotionEvent.ACTION_DOWN) {
        mDownPoint[0] = x
        mDownPoint[1] = y
        return true
      } else if (action == MotionEvent.ACTION_UP) {
        mUpPoint[0] = x
        mUpPoint[1] = y
        val xDiff = Math.abs(mUpPoint[0] - mDownPoint[0])
        val yDiff = Math.abs(mUpPoint[1] - mDownPoint[1])
        // 当在X轴或Y轴上移动距离大于mTouchSlop时，则不触发ClickableSpan
        if (xDiff < mTouchSlop && yDiff < mTouchSlop) {
          touchable = super.onTouchEvent(widget, buffer, event)
        }
      }
      return touchable
    }

    companion object {
      private var instance: TouchSlopLinkMovementMethod? = null
      /**
       * Read once when the companion initializes, so SdkApplication must be ready by the first use
       * of this class.
       */
      private val mTouchSlop: Int = ViewConfiguration.get(
          SdkApplication.getInstance().application).scaledTouchSlop

      /**
       * A single instance is created on first call and shared by every TextView, so its stored
       * down and up points are shared too.
       */
      fun getInstance(): TouchSlopLinkMovementMethod? {
        if (instance == null) {
          instance = TouchSlopLinkMovementMethod()
        }
        return instance
      }
    }
  }

  class ClickListenerPair(resStringId: Int, val listener: View.OnClickListener) {
    val text: String = getString(resStringId)
  }
}
