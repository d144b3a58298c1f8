/*
 * Tab layout whose touch handling can be switched off through setCanScroll.
 */
package com.vivo.favorite.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.torviria.widget.tabs.VTabLayout

class FavoriteTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : VTabLayout(context, attrs, defStyleAttr) {

    /**
     * Starts enabled, so the layout behaves like its parent until it is told otherwise.
     */
    private var canScroll: Boolean = true

    override fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /**
     * When scrolling is disabled, both methods return true. The layout then claims every touch,
     * including touches aimed at child tabs, and the parent's scroll and tab-selection logic never
     * runs.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if(canScroll)
            super.onInterceptTouchEvent(ev)
        else
            true

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if(canScroll)
            super.onTouchEvent(ev)
        else
            true
    }

}
