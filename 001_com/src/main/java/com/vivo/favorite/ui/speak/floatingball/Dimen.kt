/*
 * Reads the floating ball idle view's width, height, corner, margin and margin to the navigation
 * bar from dimension resources once, at construction. The setters let callers override those
 * values, and only the margin can be read back.
 */
package com.vivo.favorite.ui.speak.floatingball

import android.content.Context

import com.vivo.favorite.ui.R

import app.util.IrregularScreenUtils
import app.util.runSafely

class Dimen(context: Context) {

    private var width = 0
    private var height = 0
    private var corner = 0
    private var margin = 0
    private var marginToNavBar = 0

    init {
        // The five lookups run in order inside runSafely, and any field not assigned there keeps
        // its default of 0.
        runSafely {
            setWidth(context.resources.getDimensionPixelOffset(R.dimen.floating_ball_idle_view_width))
            setHeight(context.resources.getDimensionPixelOffset(R.dimen.floating_ball_idle_view_height))
            setCorner(context.resources.getDimensionPixelOffset(R.dimen.floating_ball_idle_view_corner))
            setMargin(context.resources.getDimensionPixelOffset(R.dimen.floating_ball_idle_view_margin))
            setMarginToNavBar(context.resources.getDimensionPixelOffset(R.dimen.floating_ball_idle_view_margin_to_nav_bar))
        }
        // On devices where IrregularScreenUtils reports support, the corner from resources is
        // replaced by half the width using integer division: width 96 px gives corner 48, and
        // width 95 gives 47.
        if (IrregularScreenUtils.isSupported()) {
            corner = width / 2
        }
    }

    fun setCorner(corner: Int) {
        this.corner = corner
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun setMargin(margin: Int) {
        this.margin = margin
    }

    fun setMarginToNavBar(marginToNavBar: Int) {
        this.marginToNavBar = marginToNavBar
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun getMargin() = margin

}
