/*
 * Shows a help guide as a horizontally paged ViewPager2 with a page indicator, a toolbar and
 * blurred status and navigation bars. Each page holds a scroll view and a Lottie animation. When
 * paging settles, the selected page's animation plays and the blur helper is rebound to that
 * page's scroll view; dragging cancels every animation. Page layout and the indicator's bottom
 * margin are recomputed on create, resume, configuration changes, inset changes and nav bar height
 * changes. Page view holders are looked up in the pager's inner RecyclerView, so only pages that
 * are currently bound are adjusted.
 */
package com.vivo.favorite.persondata.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.utils.VPixelUtils
import com.torviria.widget.pageindicator.VPageIndicator
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.blur.BlurNavigationBarLayout
import com.vivo.favorite.common.blur.BlurStatusBarLayout
import com.vivo.favorite.common.utils.BlurUtils
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.common.utils.MultiWindowUtils
import com.vivo.favorite.common.utils.NavBarUtils
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.common.widget.FontSizeLimitTextView
import com.vivo.favorite.common.widget.SpringScrollLayout
import com.vivo.favorite.persondata.R
import screen.ScreenStateManager
import guide.HelpGuideAdapter

class PersonDataHelpGuideActivity : BaseActivity() {
    private var guideSpacingPx: Int = 0
    /**
     * Last selected page, kept by the page-change callback. It is restored without animation after
     * the first layout and chooses which page's animation plays when scrolling goes idle.
     */
    private var currentPosition = 0
    private lateinit var container: View
    private lateinit var titleView: VToolbar
    private lateinit var bannerIndicatorView: VPageIndicator
    private lateinit var viewPager: ViewPager2
    private lateinit var blurStatusLayout: BlurStatusBarLayout
    /**
     * Kept as a field so that onDestroy can unregister this same instance.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    override fun isImmersive(): Boolean {
        return false
    }

    /**
     * Margins depend on window size, compact mode and nav bar state, so they are recomputed after
     * every configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateBannerPadding()
        setFullScreenDisplay()
        refreshStatusBarIconColor()
        refreshNavBarIconColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenDisplay()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_persondata_help_guide)
        guideSpacingPx = DensityUtils.dp2px(this, 40f)
        // Order matters: the insets listener calls updateBannerPadding, which reads lateinit views
        // that initViews and initViewPager must assign first.
        initViews()
        initViewPager()
        setupWindowInsets()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        blurScrollHelper.release()
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after layout, when the page view holders that adjustGuideLayout looks
        // up are bound.
        viewPager.post {
            updateBannerPadding()
        }
        setFullScreenDisplay()
        refreshStatusBarIconColor()
        refreshNavBarIconColor()
    }

    /**
     * Releases any earlier binding first, so the blur helper follows only one page's scroll view.
     * Nothing happens for a null holder, a missing fastScrollView, or an itemView that is not a
     * VFastNestedScrollView.
     */
    private fun initScrollView(viewHolder: HelpGuideAdapter.ViewHolder?) {
        viewHolder ?: return
        val fastScrollView = viewHolder.fastScrollView ?: return
        val scrollRootView = viewHolder.itemView as? VFastNestedScrollView ?: return
        LogUtils.logInfo(TAG, "initScrollView")
        blurScrollHelper.release()
        container.post {
            blurScrollHelper.bind(scrollRootView, fastScrollView, blurStatusLayout, mBlurNavigationBar, null, null, null)
        }
    }

    private fun initViews() {
        container = findViewById<View>(R.id.container)!!
        titleView = findViewById<VToolbar>(R.id.title_view)!!
        blurStatusLayout = findViewById<BlurStatusBarLayout>(R.id.blur_status_layout)!!
        blurStatusLayout.setBlurEnabled(true)
        // Night mode always uses the page background color. Day mode uses it only when blur is
        // supported and falls back to white otherwise.
        val backgroundColor = if (DeviceUtils3.isNightMode()) {
            R.color.page_background_color
        } else {
            if (BlurUtils.isSupported()) R.color.page_background_color else R.color.white
        }
        blurStatusLayout.post {
            blurStatusLayout.setBackgroundColorResId(backgroundColor)
        }
        titleView.setNavigationIcon(3859)
        titleView.setNavigationOnClickListener { finish() }
        // Tapping the toolbar smoothly scrolls the visible page back to the top.
        titleView.setOnClickListener {
            scrollToTop()
        }
    }

    private fun initViewPager() {
        mBlurNavigationBar = findViewById<BlurNavigationBarLayout>(R.id.blur_navigation_layout)
        val helpGuideAdapter = HelpGuideAdapter()
        viewPager = findViewById<ViewPager2>(R.id.help_view_pager)!!
        // Keeps one neighbor on each side bound, so the lookups by adapter position in the loops
        // below can also reach adjacent pages.
        viewPager.offscreenPageLimit = 1
        val springScrollLayout = findViewById<SpringScrollLayout>(R.id.view_page_container)!!
        bannerIndicatorView = findViewById<VPageIndicator>(R.id.banner_bottom)!!
        updateBannerPadding()
        springScrollLayout.setIsViewPager(true)
        springScrollLayout.isVerticalScrollBarEnabled = false
        springScrollLayout.setIsDisplacement(false)
        // The posted block runs after the adapter is set further down and the first layout has
        // passed, so the inner RecyclerView and the holder for page 0 exist by then.
        viewPager.post {
            viewPager.setCurrentItem(currentPosition, false)
            val viewPagerChildAt = viewPager.getChildAt(0)
            if (viewPagerChildAt is RecyclerView) {
                val snapper = PagerSnapHelper()
                // ViewPager2 attaches its own snap helper; it is let go so this one drives the paging.
                viewPagerChildAt.onFlingListener = null
                snapper.attachToRecyclerView(viewPagerChildAt)
                springScrollLayout.setVivoPagerSnapHelper(snapper)
                initScrollView(viewPagerChildAt.findViewHolderForAdapterPosition(0) as? HelpGuideAdapter.ViewHolder)
            }
        }
        viewPager.adapter = helpGuideAdapter
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Keeps the indicator and currentPosition in step with the pager. Idle plays the current
        // page's animation and rebinds blur to that page; dragging cancels all animations.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bannerIndicatorView.setSelection(position)
                this@PersonDataHelpGuideActivity.run {
                    currentPosition = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> startLottieAnimation(currentPosition)
                    ViewPager2.SCROLL_STATE_DRAGGING -> stopLottieAnimation()
                }
            }
        })

        // 设置给一级子view，防止向下交互
        viewPager.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // ViewPager2 creates its inner RecyclerView in its constructor, so child 0 already exists
        // here, before any layout.
        viewPager.getChildAt(0).importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        // A long press on the indicator jumps to that page with the default smooth scroll.
        bannerIndicatorView.setOnPageLongPressListener { position ->
            viewPager.setCurrentItem(position)
        }
    }

    private fun scrollToTop() {
        // The current page's holder is null when that page is not attached, and then nothing
        // scrolls.
        val rcv = viewPager.getChildAt(0) as RecyclerView
        val viewHolder = rcv.findViewHolderForAdapterPosition(
            viewPager.currentItem
        ) as? HelpGuideAdapter.ViewHolder
        val scrollRoot =
            viewHolder?.itemView?.findViewById<VFastNestedScrollView>(R.id.scroll_root_view)
        scrollRoot?.smoothScrollTo(0, 0)
    }

    /**
     * Only positions 0 to 4 are visited, and unbound pages are skipped by the null-safe lookups.
     * For example, on a non-mobile size with b() returning false, the content view gets 92dp side
     * margins; with a null vllItem it gets 68dp.
     */
    private fun adjustGuideLayout(isMobile: Boolean) {
        val listView = viewPager.getChildAt(0) as RecyclerView
        for (i in 0 until 5) {
            val viewHolder = listView.findViewHolderForAdapterPosition(i) as? HelpGuideAdapter.ViewHolder
            val vllItem = viewHolder?.itemView?.findViewById<VGridLinearLayout>(R.id.vll_item)
            val guideTitleView =
                viewHolder?.itemView?.findViewById<FontSizeLimitTextView>(R.id.guide_title_view)
            val guideContentView =
                viewHolder?.itemView?.findViewById<FontSizeLimitTextView>(R.id.guide_content_view)
            val functionGuideView =
                viewHolder?.itemView?.findViewById<LottieAnimationView>(R.id.function_guide_view)
            if (vllItem == null || vllItem.b()) {
                ViewUtils.setHorizontalMargin(
                    guideContentView,
                    if (isMobile) VPixelUtils.dp2Px(0f) else VPixelUtils.dp2Px(68f)
                )
            } else {
                ViewUtils.setHorizontalMargin(
                    guideContentView,
                    if (isMobile) VPixelUtils.dp2Px(24f) else VPixelUtils.dp2Px(92f)
                )
            }
            // Mobile sizes only set a 360dp animation width. Other sizes set a 423dp height, pull
            // the animation up by 9dp and put the title 15dp below it.
            if (isMobile) {
                ViewUtils.setWidth(functionGuideView, VPixelUtils.dp2Px(360f))
            } else {
                ViewUtils.setHeight(functionGuideView, VPixelUtils.dp2Px(423f))
                ViewUtils.setMarginTop(functionGuideView, -VPixelUtils.dp2Px(9f))
                ViewUtils.setMarginTop(guideTitleView, VPixelUtils.dp2Px(15f))
            }
        }
    }

    private fun updateBannerPadding() {
        // Two different size checks are used here: isMobileSize drives the page layout and
        // isCompactMode drives the indicator margin.
        adjustGuideLayout(MultiWindowUtils.isMobileSize(this))
        val isMobile = ActivityUtils.isCompactMode(this)
        // Compact or cutout mode gives a 10dp bottom margin. Otherwise a shown nav bar or taskbar
        // gives 50dp so the indicator clears it, and the remaining case gives 23dp.
        if (isMobile || ScreenStateManager.getInstance().isCutoutMode()) {
            ViewUtils.setMarginBottom(
                bannerIndicatorView,
                VPixelUtils.dp2Px(10f)
            )
        } else {
            val isNavigationShown = ViewUtils.isNavBarShown(this)
            if (isNavigationShown || NavBarUtils.isTaskbarShownForOthers(this)) {
                ViewUtils.setMarginBottom(
                    bannerIndicatorView,
                    VPixelUtils.dp2Px(50f)
                )
            } else {
                ViewUtils.setMarginBottom(
                    bannerIndicatorView,
                    VPixelUtils.dp2Px(23f)
                )
            }
        }
    }


    /**
     * Within positions 0 to 4, only the page at position plays its animation and gets the blur
     * binding; every other bound page is cancelled.
     */
    fun startLottieAnimation(position: Int) {
        LogUtils.logInfo(TAG, "startLottieAnimation position:$position")
        val listView = viewPager.getChildAt(0) as RecyclerView
        for (i in 0 until 5) {
            val viewHolder = listView.findViewHolderForAdapterPosition(i) as? HelpGuideAdapter.ViewHolder
            val functionGuideView =
                viewHolder?.itemView?.findViewById<LottieAnimationView>(R.id.function_guide_view)
            if (i == position) {
                functionGuideView?.playAnimation()
            } else {
                functionGuideView?.cancelAnimation()
            }
            if (i == position) initScrollView(viewHolder)
        }
    }

    fun stopLottieAnimation() {
        LogUtils.logInfo(TAG, "stopLottieAnimation")
        val listView = viewPager.getChildAt(0) as RecyclerView
        for (i in 0 until 5) {
            val viewHolder = listView.findViewHolderForAdapterPosition(i) as? HelpGuideAdapter.ViewHolder
            val functionGuideView =
                viewHolder?.itemView?.findViewById<LottieAnimationView>(R.id.function_guide_view)
            functionGuideView?.cancelAnimation()
        }
    }

    fun setupWindowInsets() {
        // Returns the insets unchanged and only recomputes margins whenever the window insets
        // change, for example when the nav bar appears.
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            updateBannerPadding()
            insets
        }
    }

    companion object {
        private const val TAG = "PersonDataHelpGuideActivity"
    }

    /**
     * A nav bar height change affects the indicator margin, so it goes through the same
     * recomputation.
     */
    override fun refreshNavBarHeight() {
        updateBannerPadding()
    }

}
