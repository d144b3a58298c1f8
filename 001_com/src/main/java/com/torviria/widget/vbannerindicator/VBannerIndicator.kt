/*
 * Draws a horizontal row of page-indicator dots that follows a ViewPager or ViewPager2. A pager is
 * bound either by calling bindPager or, on attach, by searching ancestors for the view ids read
 * from XML attributes. Binding registers listeners and copies the adapter's item count and current
 * item into count and selection. Selection events from both pager types go through one internal
 * callback into selection, which redraws. onMeasure sizes the view from radius, indicatorSpacing
 * and padding, and onDraw places dots with getXPos, drawing either prerendered bitmaps or filled
 * circles whose colors updateResources reloads when night mode changes.
 */
package com.torviria.widget.vbannerindicator

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.torviria.core.utils.VDisplayUtils
import com.torviria.core.utils.VLogUtils
import com.torviria.core.utils.VReflectionUtils

class VBannerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : android.view.View(context, attrs, defStyleAttr) {

    /**
     * Single-method bridge that both pager listener objects forward into, so ViewPager and
     * ViewPager2 selections reach onPageSelect by the same path.
     */
    interface PageChangeCallback {
        fun onPageSelected(position: Int)
    }

    @ColorInt
    private var selectedColor = 0

    @ColorInt
    private var unselectedColor = 0
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var radius = 0
    private var type = 0
    private var selectedBitmap: Bitmap? = null
    private var unselectedBitmap: Bitmap? = null
    /**
     * A value of -1 means the attribute was absent; when both ids are -1, findPagerInParent
     * returns at once.
     */
    private var viewPagerId = -1
    private var viewPager2Id = -1
    var selection = 0
        set(selection) {
            if (field == selection) {
                return
            }
            // Clamps into 0..count-1, or to 0 when there are no pages. For example, with count 5,
            // setting 7 stores 4 and setting -2 stores 0.
            field = if (selection < 0 || count == 0) {
                0
            } else {
                selection.coerceAtMost(count - 1)
            }
            invalidate()
        }
    var count = 0
        set(count) {
            // The early return needs the view to be visible as well. After a count of 1 hid the
            // view while the old value stayed stored (say 3), setting 3 again still passes, so the
            // view becomes VISIBLE and is laid out again.
            if (field == count && visibility == VISIBLE) {
                return
            }
            // A single page hides the indicator without storing the count; zero is ignored.
            if (count == 1) {
                visibility = GONE
            } else if (count == 0) {
                return
            } else {
                field = count
                visibility = VISIBLE
                requestLayout()
            }
        }

    @ColorRes
    private var customSelectedColorRes = -1

    @ColorRes
    private var customUnselectedColorRes = -1
    var customRadius = 0
        set(radius) {
            if (field == radius) {
                return
            }
            // Only positive values are accepted. They also overwrite radius, which drives
            // measuring and drawing, and a non-zero customRadius switches onDraw from bitmaps to
            // circles.
            var chooseRadius = radius
            if (radius > 0) {
                chooseRadius = radius
                this.radius = chooseRadius
                field = chooseRadius
                requestLayout()
            }
        }
    var indicatorSpacing = 0
        set(spacing) {
            // Zero and negative values are ignored, so the spacing keeps its previous value and
            // starts at 0.
            if (spacing <= 0) {
                return
            }
            field = spacing
            requestLayout()
        }
    /**
     * Holds only the UI_MODE_NIGHT_MASK bits, so onConfigurationChanged reacts to day/night
     * switches and to no other uiMode change.
     */
    private var uiMode = 0
    private var followRtl = false
    private var isRtl = false
    private var screenWidth = 0
    private var screenHeight = 0
    private val paint = Paint()
    /**
     * Reused for every bitmap dot, so onDraw allocates no Rect per dot.
     */
    private val bounds = Rect()
    /**
     * Lazy vals return the same listener instance each time, which the remove/unregister calls in
     * onDetachedFromWindow need in order to match what bindPager added.
     */
    private val onPageChangeCallback: PageChangeCallback by lazy {
        object : PageChangeCallback {
            override fun onPageSelected(position: Int) {
                this@VBannerIndicator.onPageSelect(position)
            }
        }
    }
    private val onPageChangeListener: ViewPager.OnPageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                onPageChangeCallback.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
    }
    /**
     * Re-reads the ViewPager adapter's count whenever its adapter is swapped. No adapter listener
     * is registered for ViewPager2, so its count is read only when bindPager runs.
     */
    private val onAdapterChangeListener: ViewPager.OnAdapterChangeListener by lazy { ViewPager.OnAdapterChangeListener { viewPager, oldAdapter, newAdapter -> syncAdapterCount(false) } }
    private val onPage2ChangeListener: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onPageChangeCallback.onPageSelected(position)
            }
        }
    }

    /**
     * isPager2 must agree with the real type of pager; on a mismatch nothing is bound or
     * registered.
     */
    fun bindPager(pager: ViewGroup, isPager2: Boolean) {
        if (isPager2) {
            if (pager is ViewPager2) {
                viewPager2 = pager
                pager.registerOnPageChangeCallback(onPage2ChangeListener)
                syncAdapterCount(true)
            }
        } else {
            if (pager is ViewPager) {
                viewPager = pager
                pager.addOnPageChangeListener(onPageChangeListener)
                pager.addOnAdapterChangeListener(onAdapterChangeListener)
                syncAdapterCount(false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The search begins at the direct parent, so sibling pagers and pagers anywhere under an
        // ancestor can be found.
        findPagerInParent(parent)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            // Night-qualified color and drawable resources can resolve differently, so colors and
            // bitmaps are rebuilt only when the night bits actually change.
            val mode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (uiMode != mode) {
                uiMode = mode
                updateResources()
                invalidate()
            }
            val mIsRtl = VDisplayUtils.isRtl()
            // Direction only changes which index each dot position shows, not the view's size, so
            // a redraw is enough without a new layout.
            if (isRtl != mIsRtl) {
                isRtl = mIsRtl
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Dropping the pager references here lets the next onAttachedToWindow bind again through
        // findPagerInParent.
        if (viewPager2 != null) {
            viewPager2!!.unregisterOnPageChangeCallback(onPage2ChangeListener)
            viewPager2 = null
        }
        if (viewPager != null) {
            viewPager!!.removeOnPageChangeListener(onPageChangeListener)
            viewPager!!.removeOnAdapterChangeListener(onAdapterChangeListener)
            viewPager = null
        }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        setCanvasNightMode(canvas)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        var i = 0
        while (i < count) {
            // Bitmap dots are used unless custom colors or a custom radius are set.
            if ((customSelectedColorRes == -1 || customUnselectedColorRes == -1) && customRadius == 0) {
                drawBitmapDot(canvas, i)
            } else {
                drawDot(canvas, i)
            }
            i++
        }
    }

    override fun onMeasure(origWidthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(origWidthMeasureSpec)
        var widthSize = MeasureSpec.getSize(origWidthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val dotDiameter = 2 * radius
        var desiredWidth = paddingLeft + paddingRight
        var desiredHeight = paddingTop + paddingBottom
        if (count > 0) {
            // Example: radius 4, spacing 6, count 5 and padding 10 left and right and 2 top and
            // bottom give width 20 + 8*5 + 6*4 = 84 and height 4 + 4 + 8 = 12.
            desiredWidth += dotDiameter * count + indicatorSpacing * (count - 1)
            desiredHeight += dotDiameter
        }
        widthSize = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            // AT_MOST caps the desired size at the space offered, and UNSPECIFIED takes the
            // desired size unchanged.
            MeasureSpec.AT_MOST -> desiredWidth.coerceAtMost(widthSize)
            else -> desiredWidth
        }
        heightSize = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> desiredHeight.coerceAtMost(heightSize)
            else -> desiredHeight
        }
        setMeasuredDimension(widthSize.coerceAtLeast(0), heightSize.coerceAtLeast(0))
    }

    // Walks up the view hierarchy looking for the pager referenced by the XML attributes.
    private fun findPagerInParent(parent: ViewParent?) {
        if (-1 == viewPager2Id && -1 == viewPagerId) {
            return
        }
        if (parent is ViewGroup) {
            val parentGroup = parent
            // The ViewPager2 id is tried first. findViewById returns null for View.NO_ID (-1), so
            // an absent id simply fails that lookup.
            val pager2 = parentGroup.findViewById<View>(viewPager2Id)
            if (pager2 is ViewPager2) {
                bindPager(pager2, true)
            } else {
                val pager = parentGroup.findViewById<View>(viewPagerId)
                if (pager is ViewPager) {
                    bindPager(pager, false)
                } else {
                    // Recursion ends when a parent that is not a ViewGroup is reached, such as the
                    // window root's parent, leaving the view unbound.
                    findPagerInParent(parentGroup.parent)
                }
            }
        }
    }

    private fun drawDot(canvas: Canvas, index: Int) {
        paint.color = if (index == selection) selectedColor else unselectedColor
        val cx = getXPos(index)
        val cy = yPos
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), paint)
    }

    private fun drawBitmapDot(canvas: Canvas, index: Int) {
        // Nothing is drawn for this dot if either bitmap failed to build, for example because its
        // drawable resolved to null.
        val selectedBitmap = selectedBitmap ?: return
        val unselectedBitmap = unselectedBitmap ?: return
        val centerX = getXPos(index)
        val centerY = yPos
        // Indexed assignment calls Rect.set(left, top, right, bottom), so the bitmap is scaled
        // into a square of side 2*radius. A center of (14, 6) with radius 4 gives (10, 2, 18, 10).
        bounds[centerX - radius, centerY - radius, centerX + radius] = centerY + radius
        if (index == selection) {
            canvas.drawBitmap(selectedBitmap, null, bounds, null)
        } else {
            canvas.drawBitmap(unselectedBitmap, null, bounds, null)
        }
    }

    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        var bitmap: Bitmap? = null
        if (drawable == null) {
            return null
        }
        // Opaque drawables get RGB_565 with no alpha channel, and all others get ARGB_8888 so
        // transparency survives. The bitmap takes the drawable's intrinsic size, and createBitmap
        // rejects non-positive dimensions.
        bitmap = if (drawable.opacity != PixelFormat.OPAQUE) {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.RGB_565)
        }
        val canvas = Canvas(bitmap!!)
        setCanvasNightMode(canvas)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun getVerticalPos(): Int {
        // The dot center sits one radius below the top padding, so the dot touches the padding
        // edge.
        return radius
    }

    private val yPos: Int
        get() = getVerticalPos() + paddingTop

    // Horizontal center of the dot at the given index, mirrored when following RTL.
    private fun getOffsetForPosition(orgIndex: Int): Int {
        // Mirroring maps index i to count-1-i. With count 5, index 0 is drawn in the last slot,
        // while the indices beyond the last page keep their own position.
        val index: Int = if (shouldFlipOrder()) {
            if (orgIndex <= count - 1) {
                count - 1 - orgIndex
            } else {
                orgIndex
            }
        } else {
            orgIndex
        }
        var offset = 0
        // Each earlier dot adds a full diameter plus spacing, and the target adds one radius,
        // giving radius + index*(2*radius + spacing). With radius 4, spacing 6 and index 2, the
        // result is 4 + 10 + 4 + 10 + 4 = 32.
        for (i in 0 until count) {
            offset += radius
            if (index == i) {
                break
            } else {
                offset += radius + indicatorSpacing
            }
        }
        return offset
    }

    private fun getXPos(i: Int): Int {
        // paddingLeft is added even in RTL because mirroring is done on the index, not on the
        // coordinates.
        return getOffsetForPosition(i) + paddingLeft
    }

    private fun shouldFlipOrder(): Boolean {
        return isRtl && followRtl
    }

    private fun hasMeasuredSize(): Boolean {
        return measuredHeight != 0 || measuredWidth != 0
    }

    private fun onPageSelect(position: Int) {
        // Page events that arrive before the first measure are dropped; the selection set by
        // syncAdapterCount during binding stays in place.
        if (hasMeasuredSize()) {
            VLogUtils.d(TAG, "onPageSelect, position = $position")
            selection = position
        }
    }

    private fun updateResources() {
        // Custom colors apply only as a pair; otherwise type 0 picks the outer color set and any
        // other value picks the inner one. Bitmaps are rebuilt from type in every case.
        if (customSelectedColorRes != -1 && customUnselectedColorRes != -1) {
            selectedColor = ResourcesCompat.getColor(resources, customSelectedColorRes, null)
            unselectedColor = ResourcesCompat.getColor(resources, customUnselectedColorRes, null)
        } else {
            if (type == 0) {
                selectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_outer_ind_select, null)
                unselectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_outer_ind_unselect, null)
            } else {
                selectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_inner_ind_select, null)
                unselectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_inner_ind_unselect, null)
            }
        }
        if (type == 0) {
            selectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_outer_ind_select, null))
            unselectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_outer_ind_unselect, null))
        } else {
            selectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_inner_ind_select, null))
            unselectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_inner_ind_unselect, null))
        }
    }

    private fun syncAdapterCount(isPage2: Boolean) {
        var currentSelected = 0
        if (isPage2) {
            val viewPager2 = viewPager2
            val adapter = viewPager2?.adapter
            if (viewPager2 != null && adapter != null) {
                currentSelected = viewPager2.currentItem
                // count is assigned before selection so that the selection setter clamps against
                // the new page count.
                count = adapter.itemCount
            }
        } else {
            val viewPager = viewPager
            val adapter = viewPager?.adapter
            if (viewPager != null && adapter != null) {
                currentSelected = viewPager.currentItem
                count = adapter.count
            }
        }
        // With no pager or no adapter, currentSelected stays 0 and selection is reset to the first
        // dot.
        selection = currentSelected
    }

    private fun setCanvasNightMode(canvas: Canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0)
    }

    companion object {
        private const val TAG = "vbannerindicator_5.0.0.3"
    }

    init {
        // radius is still 0 at this point, so the setter returns at its equality check and
        // customRadius stays 0.
        customRadius = radius
        // This value is replaced by the bannerIndType attribute read below, whose default is 0,
        // before updateResources reads type.
        type = 1
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val a = context.obtainStyledAttributes(attrs, R.styleable.VBannerIndicator)
        followRtl = a.getBoolean(R.styleable.VBannerIndicator_bannerIndFollowRtl, false)
        viewPagerId = a.getResourceId(R.styleable.VBannerIndicator_bannerIndViewPager, -1)
        viewPager2Id = a.getResourceId(R.styleable.VBannerIndicator_bannerIndViewPager2, -1)
        // Goes through the count setter, so an attribute value of 1 hides the view and 0 leaves
        // the count at 0.
        count = a.getInt(R.styleable.VBannerIndicator_bannerIndCount, 0)
        // getDimension yields pixels, and toInt truncates them. The fallback is the library's
        // radius dimension.
        radius = a.getDimension(R.styleable.VBannerIndicator_bannerIndRadius, context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_radius).toFloat()).toInt()
        indicatorSpacing = a.getDimension(R.styleable.VBannerIndicator_bannerIndSpacing, context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_spacing).toFloat()).toInt()
        val paddingTopBottom = a.getDimension(R.styleable.VBannerIndicator_bannerIndPaddingTopBottom, context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_padding_top_bottom).toFloat()).toInt()
        val paddingStartEnd = a.getDimension(R.styleable.VBannerIndicator_bannerIndPaddingStartEnd, context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_padding_start_end).toFloat()).toInt()
        // One start/end value is applied to both left and right padding, so the layout stays
        // symmetric without relative padding.
        setPadding(paddingStartEnd, paddingTopBottom, paddingStartEnd, paddingTopBottom)
        type = a.getInt(R.styleable.VBannerIndicator_bannerIndType, 0)
        customSelectedColorRes = a.getResourceId(R.styleable.VBannerIndicator_bannerIndCustomSelectedColor, -1)
        customUnselectedColorRes = a.getResourceId(R.styleable.VBannerIndicator_bannerIndCustomUnselectedColor, -1)
        a.recycle()
        isRtl = VDisplayUtils.isRtl()
        VReflectionUtils.setNightMode(this, 0)
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
        // Runs last because it depends on type and on both custom color ids read above.
        updateResources()
    }
}
