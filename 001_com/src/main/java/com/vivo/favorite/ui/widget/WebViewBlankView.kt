/*
 * Shows a network-failure page inside a frame by inflating a layout and setting up its blank view
 * with a day or night icon, failure and hint texts, and two centered buttons. The first button
 * goes to a listener the host registers; the second opens the system network settings.
 */
package com.vivo.favorite.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.util.CommonUtils
import com.torviria.widget.blank.VBlankView
import com.vivo.favorite.sdk.utils.NetworkUtils
import com.vivo.favorite.ui.R
import com.vivo.favorite.utils.ResUtils

/**
 * 网页打开失败默认页面
 */
class WebViewBlankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built once in init; resetBlank shows it again with animation.
     */
    private var blankView: VBlankView? = null

    init {
        val inflate = inflate(context, R.layout.detail_load_fail, this)
        val webView = inflate.findViewById<VBlankView>(R.id.web_failed_blank)
        // The icon is picked once at construction and does not follow a night mode change made
        // afterwards.
        val failRes = if (CommonUtils.isNightModeUsed()) {
            R.drawable.img_open_fail_night
        } else {
            R.drawable.img_open_fail
        }
        // The first button's lambda reads firstClickListener at click time, so a listener
        // registered after construction still works; with none set, the tap does nothing.
        blankView = VBlankView.Builder(webView)
            .reset()
            .iconResId(failRes)
            .blankText(ResUtils.getString(R.string.fail_to_connect_network))
            .assistText(ResUtils.getString(R.string.check_network_and_retry))
            .pageCenterVertical(true)
            .centerButtons(ResUtils.getString(R.string.reload),
                ResUtils.getString(R.string.setting),
                { firstClickListener?.onFirstClick() },
                { NetworkUtils.gotoNetworkSetting(context) })
            .build()
    }

    /**
     * 恢复初始状态
     */
    fun resetBlank() {
        blankView?.showWithAnimation()
    }

    /**
     * Initialized after init runs, but it is read only from the click lambda, so it holds its
     * value before any click can occur.
     */
    private var firstClickListener: FirstClickListener? = null
    fun setOnFirstClickListener(listener: FirstClickListener) {
        firstClickListener = listener
    }

    interface FirstClickListener {
        fun onFirstClick()
    }

}
