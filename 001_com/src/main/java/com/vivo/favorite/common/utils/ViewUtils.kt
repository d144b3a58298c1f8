package com.vivo.favorite.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.favorite.common.R

/**
 * View padding helpers and what the system navigation bar looks like on this device.
 */
object ViewUtils {

    @JvmStatic
    fun setLeftPadding(view: View?, left: Int) {
        view?.setPadding(left, view.paddingTop, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setRightPadding(view: View?, right: Int) {
        view?.setPadding(view.paddingLeft, view.paddingTop, right, view.paddingBottom)
    }

    @JvmStatic
    fun setBottomPadding(view: View?, bottom: Int) {
        view?.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }

    @JvmStatic
    fun setPadding(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        view?.setPadding(left, top, right, bottom)
    }

    @JvmStatic
    fun setPaddingTop(view: View?, top: Int) {
        view?.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setTopPadding(view: View?, top: Int) = setPaddingTop(view, top)

    @JvmStatic
    fun setPaddingBottom(view: View?, bottom: Int) = setBottomPadding(view, bottom)

    /** Sets one margin of a view whose layout params carry margins; other params are left alone. */
    private inline fun updateMargins(view: View?, block: (ViewGroup.MarginLayoutParams) -> Unit) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        block(params)
        view.layoutParams = params
    }

    @JvmStatic
    fun setMarginTop(view: View?, top: Int) = updateMargins(view) { it.topMargin = top }

    @JvmStatic
    fun setTopMargin(view: View?, top: Int) = setMarginTop(view, top)

    @JvmStatic
    fun setMarginBottom(view: View?, bottom: Int) = updateMargins(view) { it.bottomMargin = bottom }

    @JvmStatic
    fun setBottomMargin(view: View?, bottom: Int) = setMarginBottom(view, bottom)

    /** The space below the view: its bottom margin. */
    @JvmStatic
    fun setViewBottom(view: View?, bottom: Int) = setMarginBottom(view, bottom)

    /** Top and bottom margins in one go. */
    @JvmStatic
    fun setMarginTopAndBottom(view: View?, top: Int, bottom: Int) = updateMargins(view) {
        it.topMargin = top
        it.bottomMargin = bottom
    }

    /** All four margins in one go. */
    @JvmStatic
    fun setMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) =
        updateMargins(view) { it.setMargins(left, top, right, bottom) }

    @JvmStatic
    fun setMarginStart(view: View?, start: Int) = updateMargins(view) { it.marginStart = start }

    @JvmStatic
    fun setHeight(view: View?, height: Int) {
        val params = view?.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }

    @JvmStatic
    fun setViewHeight(view: View?, height: Int) = setHeight(view, height)

    /** The height the view's layout params ask for; 0 without a view or params. */
    @JvmStatic
    fun getViewHeight(view: View?): Int = view?.layoutParams?.height ?: 0

    /** Left margin and height in one go. */
    @JvmStatic
    fun setLeftAndHeight(view: View?, left: Int, height: Int) {
        val params = view?.layoutParams ?: return
        if (params is ViewGroup.MarginLayoutParams) {
            params.leftMargin = left
        }
        params.height = height
        view.layoutParams = params
    }

    /** Clips the view to a rounded rectangle with the radius in pixels. */
    @JvmStatic
    fun setCornerRadius(view: View?, radius: Int) {
        view ?: return
        view.outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(v: View, outline: android.graphics.Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        view.clipToOutline = true
    }

    /** Rounded corners of [radius] pixels: the same clip as [setCornerRadius]. */
    @JvmStatic
    fun setRoundedCorners(view: View?, radius: Int) = setCornerRadius(view, radius)

    /** The same left and right margin. */
    @JvmStatic
    fun setHorizontalMargin(view: View?, margin: Int) = updateMargins(view) {
        it.leftMargin = margin
        it.rightMargin = margin
    }

    @JvmStatic
    fun setMarginHorizontal(view: View?, margin: Int) = setHorizontalMargin(view, margin)

    /** The same left and right padding; top and bottom stay. */
    @JvmStatic
    fun setHorizontalPadding(view: View?, padding: Int) {
        view?.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun setPaddingHorizontal(view: View?, padding: Int) = setHorizontalPadding(view, padding)

    /** Moves a list item's title to [start] pixels from the item's start (its start margin). */
    @JvmStatic
    fun adjustTitleView(titleView: TextView?, start: Int) = setMarginStart(titleView, start)

    /**
     * Draws the view into a new [width] x [height] bitmap filled with [backgroundColor] first, so
     * transparent parts of the view come out in that colour. Null when the size is empty or the
     * bitmap cannot be made.
     */
    @JvmStatic
    fun viewToBitmap(view: View?, width: Int, height: Int, backgroundColor: Int, config: Bitmap.Config): Bitmap? {
        if (view == null || width <= 0 || height <= 0) {
            return null
        }
        return try {
            val bitmap = Bitmap.createBitmap(width, height, config)
            val canvas = Canvas(bitmap)
            canvas.drawColor(backgroundColor)
            view.draw(canvas)
            bitmap
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    @JvmStatic
    fun createBitmapFromView(view: View?, width: Int, height: Int, backgroundColor: Int, config: Bitmap.Config): Bitmap? =
        viewToBitmap(view, width, height, backgroundColor, config)

    @JvmStatic
    fun createBitmap(view: View?, width: Int, height: Int, backgroundColor: Int, config: Bitmap.Config): Bitmap? =
        viewToBitmap(view, width, height, backgroundColor, config)

    /**
     * While an item's pop-up menu is showing the list stands still: scrolling stops and the list
     * takes no new layout, so the menu stays by its item; it moves again once the menu is gone.
     */
    @JvmStatic
    fun handlePopShow(list: View?, isShow: Boolean) {
        if (list is RecyclerView) {
            if (isShow) {
                list.stopScroll()
            }
            list.suppressLayout(isShow)
        }
    }

    @JvmStatic
    fun setShowState(list: View?, isShow: Boolean) = handlePopShow(list, isShow)

    /** The same start and end margin. */
    @JvmStatic
    fun applyMargin(view: View?, margin: Int) = updateMargins(view) {
        it.marginStart = margin
        it.marginEnd = margin
    }

    /** The top padding; the other sides stay. */
    @JvmStatic
    fun applyPadding(view: View?, top: Int) = setPaddingTop(view, top)

    @JvmStatic
    fun setTopSpace(view: View?, top: Int) = setPaddingTop(view, top)

    @JvmStatic
    fun setBottomSpace(view: View?, bottom: Int) = setBottomPadding(view, bottom)

    @JvmStatic
    fun setLayoutHeight(view: View?, height: Int) = setHeight(view, height)

    /**
     * The view grows by [offset] pixels over its own height (the height it had before the first
     * call), so a bar padded down under the status bar keeps its content height; offset 0 gives
     * it back its own height. Calls do not add up.
     */
    @JvmStatic
    fun setTopOffset(view: View?, offset: Int) {
        val params = view?.layoutParams ?: return
        val base = view.getTag(R.id.tag_top_offset_base) as? Int
            ?: (if (params.height > 0) params.height else view.height).also { view.setTag(R.id.tag_top_offset_base, it) }
        if (base <= 0) {
            return
        }
        params.height = base + offset
        view.layoutParams = params
    }

    /** The button navigation bar sits at the bottom of the screen (it is shown). */
    @JvmStatic
    fun isArFreeform(context: Context?): Boolean = isNavBarShown(context)

    @JvmStatic
    fun isNavigationBarShown(context: Context?): Boolean = isNavBarShown(context)

    /**
     * While an item's menu is open (true) the list holds still; when it closes (false) no item
     * stays drawn pressed and the list moves again.
     */
    @JvmStatic
    fun setItemPressed(list: RecyclerView?, pressed: Boolean) {
        list ?: return
        if (pressed) {
            list.stopScroll()
            list.suppressLayout(true)
        } else {
            for (i in 0 until list.childCount) {
                list.getChildAt(i).isPressed = false
            }
            list.suppressLayout(false)
        }
    }

    /** View.VISIBLE, INVISIBLE or GONE; nothing without a view. */
    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    @JvmStatic
    fun isNavBarVisible(context: Context?): Boolean = isNavBarShown(context)

    /**
     * The bar's colours: [unBlurColorRes] while blur is drawn (the blur shows through), and
     * [blurColorRes] as a plain background when the device does not blur.
     */
    @JvmStatic
    fun setBackgroundColors(bar: com.torviria.core.blur.VBlurLinearLayout?, unBlurColorRes: Int, blurColorRes: Int) {
        bar ?: return
        val colorRes = if (BlurUtils.isBlurEnabled() && bar.isBlurEnabled) unBlurColorRes else blurColorRes
        bar.setBackgroundColor(bar.context.getColor(colorRes))
    }

    /** A list of one item does not over-scroll; with more it over-scrolls when its items overflow it. */
    @JvmStatic
    fun adjustForItemCount(list: RecyclerView?, count: Int) {
        list ?: return
        list.overScrollMode = if (count > 1) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
    }

    /**
     * The room a list keeps for the bars laid over its top (status bar, toolbar and the rows under
     * it): its top padding, so the first rows start below them and scroll up under them.
     */
    @JvmStatic
    fun setRecyclerBottomMargin(list: RecyclerView?, space: Int) {
        list ?: return
        list.clipToPadding = false
        setPaddingTop(list, space)
    }

    /** Gesture navigation: the screen has no button bar, only the gesture area. */
    @JvmStatic
    fun isFullScreenGesture(context: Context?): Boolean = context != null && NavBarUtils.isGestureNavEnabled(context)

    /** Keeps the status bar's height free at the top of the view: its top padding. */
    @JvmStatic
    fun adjustStatusBarOffset(view: View?, statusBarHeight: Int) = setPaddingTop(view, statusBarHeight)

    @JvmStatic
    fun setWidth(view: View?, width: Int) {
        val params = view?.layoutParams ?: return
        params.width = width
        view.layoutParams = params
    }

    @JvmStatic
    fun setSize(view: View?, width: Int, height: Int) {
        val params = view?.layoutParams ?: return
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    /** Square size: width and height both set to size. */
    @JvmStatic
    fun setSize(view: View?, size: Int) = setSize(view, size, size)

    /** Whether the device shows a navigation bar at all (the framework's config_showNavigationBar). */
    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun hasNavigationBar(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id != 0 && context.resources.getBoolean(id)
    }

    /** Height of the system navigation bar from the framework's dimension, 0 when there is none. */
    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getNavigationBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id != 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The button bar is on screen: the device has one and gesture navigation is off. */
    @JvmStatic
    fun isNavBarShown(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val gestureOn = Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0
        return hasNavigationBar(context) && !gestureOn
    }

    /** No button bar on screen: none on the device, or gesture navigation instead. */
    @JvmStatic
    fun isNavBarHidden(context: Context?): Boolean = !isNavBarShown(context)

    /** The window is at least as wide as a large screen (an unfolded screen, a pad). */
    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean = com.vivo.favorite.base.utils.ScreenUtils2.isLargeScreen(context)

    /** The button bar's colour follows the page only when that bar is on screen. */
    @JvmStatic
    fun needRefreshNavBarColor(activity: Activity?): Boolean {
        return activity != null && isNavBarShown(activity)
    }

    /**
     * Keeps [distance] pixels of room after the last item of the list, so its last rows can still be
     * scrolled up clear of the keyboard and the bars over the page. Applying it again replaces the
     * room given before.
     */
    @JvmStatic
    fun applyDistance(list: RecyclerView?, distance: Int) {
        list ?: return
        (list.getTag(R.id.tag_list_end_distance) as? RecyclerView.ItemDecoration)?.let { list.removeItemDecoration(it) }
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
                    outRect.bottom = distance
                }
            }
        }
        list.addItemDecoration(decoration)
        list.setTag(R.id.tag_list_end_distance, decoration)
    }
}
