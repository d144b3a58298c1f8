/*
 * Draws one round group bubble that fades between an unselected look and a SelectView, and plays
 * scale animations as it appears, disappears or changes stage. init inflates the layout and picks
 * the light or dark unselected view by night mode. It also builds the scale and text-colour
 * animators and keeps them in fields; bubbles with a non-empty parentID also get the second-level
 * animators. The public do…Anim methods start these cached animators, chaining one to the next
 * through end listeners. When a running one must be cut off, they freeze its current scale and
 * start a temporary animator from there.
 */
package com.vivo.favorite.fdg.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.torviria.core.utils.VFontSizeLimitUtils
import com.torviria.core.utils.VNightModeUtils
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.GroupInfo
import kotlin.math.floor

/**
 * Only the GroupInfo constructor sets mGroupInfo; the XML constructors leave it null, so such a
 * bubble becomes FIRST_GROUP and gets no select colour.
 */
class BallView : FrameLayout {

    /**
     * Starts as UNSELECTED, so a first setStatus(UNSELECTED) returns early and plays nothing.
     */
    private var mStatus = Status.UNSELECTED
    private lateinit var selectView: SelectView
    /**
     * After init this points at either unSelectIv or unSelectDarkView, chosen by night mode;
     * setStatus fades whichever one it holds.
     */
    private lateinit var unSelectView: View
    private lateinit var unSelectIv: ImageView
    private lateinit var unSelectDarkView: UnSelectDarkView
    /**
     * These are only stored by setOriginMargin and read back by getOriginMargin; this class never
     * applies them to its layout.
     */
    private var originLeftMargin = 0
    private var originTopMargin = 0
    /**
     * One 0→1 animator shared by both status changes; setStatus decides which view the value fades
     * in and which it fades out.
     */
    private var mAlphaAnimator: ValueAnimator? = null
    private var mColorAnimation: ValueAnimator? = null
    private var ballViewType = BallViewType.UNDEFINED
    /**
     * Comes from GroupInfo.radiusIndex and delays the second-level appear animation by 50 ms per
     * step, e.g. index 3 waits 150 ms.
     */
    private var mRadiusIndex = 0
    /**
     * Multiplies both the computed text size and the MAX_TEXT_SIZE cap, so the label follows the
     * system font level.
     */
    private var systemFontScaleFactor = 1f

    // 一级分组弹出放大动画
    private var mAppearZoomInAnimator: ValueAnimator? = null
    private var mAppearZoomOutAnimator: ValueAnimator? = null

    // 二级圆圈时间线动画
    private var mSecondAppearZoomOutAnimator: ValueAnimator? = null
    private var mSecondAppearZoomInAnimator: ValueAnimator? = null

    // 文字变色动画
    private var mSelectTextColorAnimator: ValueAnimator? = null
    private var mUnSelectTextColorAnimator: ValueAnimator? = null

    /**
     * The lower layer of layerDrawable and the only one tinted; the upper layer keeps its own
     * colours.
     */
    private lateinit var dynamicPart: Drawable
    private lateinit var layerDrawable: LayerDrawable
    
    private lateinit var tvName: TextView

    private var mGroupInfo: GroupInfo? = null
    /**
     * Holds the tint currently shown, so the next animated change starts from it, even from a
     * mid-way colour left by a cancelled animation.
     */
    private var mUnselectColor = Color.parseColor("#DEEDFF")

    /**
     * Indexed by colorIndex in changeUnSelectColor; with seven entries, only indexes 0 to 6 are
     * valid.
     */
    private val mUnSelectCircleColor = arrayOf(
        "#DEEDFF", "#D9EBE9", "#F1F0E9", "#F3EAE7", "#EDE3F1", "#EAE3F1", "#E5E9FF"
    )

    // 二级分组字体颜色
    private val mSecondLightTextColor = arrayOf(
        "#4190FF", "#16B898", "#F2B600", "#FA7B75", "#DF7ACF", "#A57AFA", "#6C6CEB"
    )

    private val mSecondDarkTextColor = arrayOf(
        "#4190FF", "#16B898", "#F2B600", "#FA7B75", "#DF7ACF", "#A57AFA", "#6C6CEB"
    )

    // 消失动画
    private var mDisappearZoomOutAnimator: ValueAnimator? = null

    // 二级圆圈时间线动画
    private var mSecondDisappearZoomInAnimator: ValueAnimator? = null

    // 快速1到3临时动画
    private var mSecondFast1to3TempAnimator: ValueAnimator? = null

    // 快速3到1临时动画
    private var mSecondFast3to1TempAnimator: ValueAnimator? = null

    /**
     * Read once in init, so the bubble keeps the light or dark look it was created with.
     */
    private var isDark = false

    enum class Status {
        SELECTED,
        UNSELECTED
    }

    private enum class BallViewType {
        UNDEFINED,
        FIRST_GROUP,
        SECOND_GROUP
    }

    companion object {
        const val TAG = "BallView"
        /**
         * Upper bound in dip for the radius-based size, applied before the system font factor.
         */
        const val MAX_TEXT_SIZE = 25f
    }

    // 一级圆圈弹出动画变化，初始放大1.20f，过渡0.99f，最后恢复1.00f
    private fun createAppearZoomInAnimation(): ValueAnimator {
        // The scale goes from 1.20 down to 0.99 over 250 ms; createAppearZoomOutAnimation then
        // moves 0.99 to 1.0, which gives an overshoot-and-settle pop. Despite the name, the array
        // holds scales, not alphas.
        val startAlphaEndAlpha = floatArrayOf(1.20f, 0.99f)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 250L

            interpolator = PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }
            // Each create method stores its animator in a field as well as returning it; init
            // ignores the return values, and the do…Anim methods work only through the fields.
            mAppearZoomInAnimator = this
        }
    }

    /**
     * Second half of the pop, chained from the zoom-in end listener; it has no listeners of its
     * own.
     */
    private fun createAppearZoomOutAnimation(): ValueAnimator {
        val startAlphaEndAlpha = floatArrayOf(0.99f, 1.0f)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 200L

            interpolator = PathInterpolator(0.59f, 0.0f, 0.46f, 0.99f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }
            mAppearZoomOutAnimator = this
        }
    }

    /**
     * Grows the bubble from 1.0 to 1.2 without changing alpha; both doFirstDisappearAnim and the
     * fallback branch of doSecondDisappear2to3Anim use it.
     */
    private fun createDisappearZoomOutAnimation(): ValueAnimator {
        val startAlphaEndAlpha = floatArrayOf(1.0f, 1.20f)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 200L

            interpolator = PathInterpolator(0.4f, 0.0f, 0.87f, 0.73f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }
            mDisappearZoomOutAnimator = this
        }
    }

    /**
     * Settles the scale from 1.08 back to 1.0; doSecondAppear1to2Anim starts it when the 0→1.08
     * animator ends.
     */
    private fun createSecondAppearZoomInAnimation(): ValueAnimator {
        val startAlphaEndAlpha = floatArrayOf(1.08f, 1.0f)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 250L

            interpolator = PathInterpolator(0.33f, 0.0f, 0.39f, 0.77f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }
            mSecondAppearZoomInAnimator = this
        }
    }

    // 第二层动画从0到1.08
    private fun createSecondAppearZoomOutAnimation(): ValueAnimator {
        // Grows a second-level bubble from nothing to 1.08, and the startDelay staggers bubbles by
        // radius index.
        val startAlphaEndAlpha = floatArrayOf(0.00f, 1.08f)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 217L
            // 添加延迟
            startDelay = (mRadiusIndex * 50).toLong()
            // The last control point has a y of 1.08, so the interpolated fraction can pass 1 and
            // the scale can briefly go beyond 1.08.
            interpolator = PathInterpolator(0.31f, 0.01f, 0.0f, 1.08f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }
            mSecondAppearZoomOutAnimator = this
        }
    }

    /**
     * Shrinks the bubble from 1.0 to 0 over 300 ms; it is the default path of
     * doSecondDisappear2to1Anim.
     */
    private fun createSecondDisappearZoomInAnimation(): ValueAnimator {
        val startAlphaEndAlpha = floatArrayOf(1.0f, 0.0f)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 300L

            interpolator = PathInterpolator(0.46f, 0.70f, 0.25f, 1.00f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }
            mSecondDisappearZoomInAnimator = this
        }
    }

    // 快速的1到3临时动画
    private fun createSecondFast1to3TempAnimation(startScale: Float, endScale: Float): ValueAnimator {
        val startAlphaEndAlpha = floatArrayOf(startScale, endScale)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 200L

            interpolator = PathInterpolator(0.4f, 0.0f, 0.87f, 0.73f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    mSecondFast1to3TempAnimator?.removeAllListeners()
                    mSecondFast1to3TempAnimator?.removeAllUpdateListeners()
                    mSecondFast1to3TempAnimator = null
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
            mSecondFast1to3TempAnimator = this
        }
    }

    /**
     * Called with an end scale of 0f, so the bubble shrinks away from wherever the cut-off pop
     * left it, on the same 300 ms curve as the normal disappear.
     */
    private fun createSecondFast3to1TempAnimation(startScale: Float, endScale: Float): ValueAnimator {
        val startAlphaEndAlpha = floatArrayOf(startScale, endScale)

        return ValueAnimator.ofFloat(*startAlphaEndAlpha).apply {
            duration = 300L

            interpolator = PathInterpolator(0.46f, 0.7f, 0.25f, 1.0f)

            addUpdateListener { animation: ValueAnimator ->
                val newZoomScale = animation.animatedValue as Float
                scaleX = newZoomScale
                scaleY = newZoomScale
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    mSecondFast3to1TempAnimator?.removeAllListeners()
                    mSecondFast3to1TempAnimator?.removeAllUpdateListeners()
                    mSecondFast3to1TempAnimator = null
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
            mSecondFast3to1TempAnimator = this
        }
    }

    // 选中文字变色
    private fun createSelectTextAnimation(): ValueAnimator {
        // Both colours are resolved once, at creation, so the colour resources are not read again
        // for later transitions.
        val colorFrom = ResourceUtils.getColor(R.color.first_group_text)
        val colorTo = ResourceUtils.getColor(R.color.first_group_selected_text)
        return ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 350L

            interpolator = PathInterpolator(0.25f, 0.10f, 0.25f, 1.00f)

            addUpdateListener { valueAnimator: ValueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Int
                tvName.setTextColor(animatedValue)
            }

            mSelectTextColorAnimator = this
        }
    }

    // 全不选文字变色
    private fun createUnSelectTextAnimation(): ValueAnimator {
        // The mirror of the select animation: it goes from the selected text colour back to the
        // normal one, with the same 350 ms curve.
        val colorTo = ResourceUtils.getColor(R.color.first_group_text)
        val colorFrom = ResourceUtils.getColor(R.color.first_group_selected_text)
        return ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 350L

            interpolator = PathInterpolator(0.25f, 0.10f, 0.25f, 1.00f)

            addUpdateListener { valueAnimator: ValueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Int
                tvName.setTextColor(animatedValue)
            }

            mUnSelectTextColorAnimator = this
        }
    }

    /**
     * The only constructor that supplies GroupInfo, which must be set before init reads it for the
     * colour, the type and the radius index.
     */
    constructor(context: Context, mGroupInfo: GroupInfo?) : super(context) {
        this.mGroupInfo = mGroupInfo
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    /**
     * 获取与系统字体级别相对应的缩放系数
     */
    private fun getSystemFontScaleFactor(): Float {
        // The level is capped at 5 and used as a 1-based index into getSysLevel, e.g. level 7
        // becomes 5 and reads fontArray[4].
        var fontLevel = VFontSizeLimitUtils.getCurFontLevel(context)
        if (fontLevel >= 5) {
            fontLevel = 5
        }
        val fontArray = VFontSizeLimitUtils.getSysLevel()
        val scaleFactor = fontArray[fontLevel - 1]

        LogUtils.logInfo(TAG, "getSystemFontLevel: $fontLevel, scale factor: $scaleFactor")

        return scaleFactor;
    }

    private fun init() {
        // The layout is attached to this view. Each requireViewById below throws if item_ball
        // lacks that id.
        inflate(context, R.layout.item_ball, this)
        tvName = requireViewById<TextView>(R.id.tvName)
        systemFontScaleFactor = getSystemFontScaleFactor()
        isDark = VNightModeUtils.isNightMode(context)

        unSelectIv = requireViewById(R.id.iv_unselect_ball)
        // mutate gives each bubble its own drawable state, so tinting one bubble does not recolour
        // the others that use the same vector.
        val draw = VectorDrawableCompat.create(resources, R.drawable.group_ball_shape, null)!!.mutate()
        dynamicPart =  VectorDrawableCompat.create(resources, R.drawable.group_ball_change_color_shape, null)!!.mutate()
        // The layer order puts the tinted dynamicPart under the fixed shape.
        layerDrawable = LayerDrawable(arrayOf(dynamicPart, draw))
        unSelectIv.setImageDrawable(layerDrawable)
        selectView = requireViewById(R.id.iv_select_ball)
        unSelectDarkView = requireViewById(R.id.unselect_dark_ball)
        // Runs only when groupID is non-null. A child uses its parent's id, so it shares the
        // parent's select colour; otherwise the bubble uses its own groupID.
        mGroupInfo?.groupID?.let {
            val groupID = if (!mGroupInfo?.parentID.isNullOrEmpty()) {
                mGroupInfo?.parentID
            } else {
                mGroupInfo?.groupID
            }
            val index = GraphContainerView.getSelectColorIndex(groupID!!)
            selectView.setColor(index)
        }
        // A null GroupInfo gives a null parentID, so such a bubble is treated as FIRST_GROUP.
        if (!mGroupInfo?.parentID.isNullOrEmpty()) {
            ballViewType = BallViewType.SECOND_GROUP
        } else {
            ballViewType = BallViewType.FIRST_GROUP
        }
        mGroupInfo?.radiusIndex?.let {
            mRadiusIndex = it
            LogUtils.logInfo(TAG, "init: mRadiusIndex = $mRadiusIndex")
        }
        // mAlphaAnimator must exist before setStatus is called, or no fade runs.
        createAnimation()

        createSelectTextAnimation()
        createUnSelectTextAnimation()
        createDisappearZoomOutAnimation()
        createAppearZoomInAnimation()
        createAppearZoomOutAnimation()
        // Only SECOND_GROUP bubbles get these animators. For first-group bubbles,
        // doSecondAppear1to2Anim, doSecondDisappear2to1Anim and doSecondDisappear2to3Anim fail
        // their null checks and do nothing.
        if (ballViewType == BallViewType.SECOND_GROUP) {
            createSecondDisappearZoomInAnimation()
            createSecondAppearZoomOutAnimation()
            createSecondAppearZoomInAnimation()
        }
        // Only one of the two unselected views is shown, and unSelectView is set to that one.
        if (isDark) {
            unSelectIv.visibility = View.GONE
            unSelectDarkView.visibility = View.VISIBLE
            unSelectView = unSelectDarkView
        } else {
            unSelectIv.visibility = View.VISIBLE
            unSelectDarkView.visibility = View.GONE
            unSelectView = unSelectIv
        }
    }

    /**
     * Forwards to SelectView, which moves its small inner ball.
     */
    fun changeSelectLocation(randomX: Double, randomY: Double) {
        selectView.changeSmallBall(randomX, randomY)
    }

    /**
     * In light mode this tints dynamicPart, from mUnselectColor to the chosen palette entry. In
     * dark mode the work goes to UnSelectDarkView. colorIndex must be 0 to 6.
     */
    fun changeUnSelectColor(colorIndex: Int, isNeedAnimation: Boolean = true) {
        if (!isDark) {
            val colorAnimation = mUnselectColor
            val endColor = Color.parseColor(mUnSelectCircleColor[colorIndex])

            if (isNeedAnimation) {
                // A running colour animation is cancelled so that two animators don't write the
                // tint at once. The new one starts from mUnselectColor, which the cancelled one
                // last set.
                if (mColorAnimation != null && mColorAnimation!!.isRunning) {
                    mColorAnimation?.cancel()
                }

                mColorAnimation =
                    ValueAnimator.ofObject(ArgbEvaluator(), colorAnimation, endColor).apply {
                        duration = 350L
                        interpolator = PathInterpolator(0.25f, 0.10f, 0.25f, 1.00f)

                        addUpdateListener { valueAnimator: ValueAnimator ->
                            val animatedValue = valueAnimator.animatedValue as Int
                            mUnselectColor = animatedValue
                            // After the tint, both the layer drawable and the ImageView are
                            // invalidated so that the new colour is drawn on the next frame.
                            DrawableCompat.setTint(dynamicPart, mUnselectColor)
                            layerDrawable.invalidateSelf()
                            unSelectIv.invalidate()
                        }
                        start()
                    }
            } else {
                mUnselectColor = endColor
                DrawableCompat.setTint(dynamicPart, mUnselectColor)
                layerDrawable.invalidateSelf()
                unSelectIv.invalidate()
            }
        } else {
            unSelectDarkView.changeColor(colorIndex, isNeedAnimation)
        }
    }

    /**
     * Each call makes a new animator and replaces the field, so listeners that setStatus added to
     * the old one no longer apply.
     */
    fun createAnimation(): ValueAnimator? {
        mAlphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        if (mAlphaAnimator != null) {
            mAlphaAnimator!!.duration = 350
            mAlphaAnimator!!.interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
        }
        return mAlphaAnimator
    }

    // 播放一级分组气泡震动放大动画
    fun doFirstAppearAnim() {
        // removeAllListeners runs before the listener is added, so repeated calls do not pile up
        // end listeners that would start the zoom-out more than once.
        if (mAppearZoomInAnimator != null && mAppearZoomOutAnimator != null) {
            // 放大动画结束后接着播放回弹动画
            mAppearZoomInAnimator?.removeAllListeners()
            mAppearZoomInAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    mAppearZoomOutAnimator?.start()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })

            // 开始播放放大动画
            mAppearZoomInAnimator?.start()
        }
    }

    // 播放一级分组气泡消失动画
    fun doFirstDisappearAnim() {
        if (mDisappearZoomOutAnimator != null && mDisappearZoomOutAnimator != null) {
            mDisappearZoomOutAnimator?.start()
        }
    }

    // 播放二级分组圆阶段动画从1到2
    fun doSecondAppear1to2Anim() {
        // This plays 0→1.08 (staggered) and then 1.08→1.0. Old listeners are removed first for the
        // same reason as in doFirstAppearAnim.
        if (mSecondAppearZoomOutAnimator != null && mSecondAppearZoomInAnimator != null) {
            mSecondAppearZoomOutAnimator?.removeAllListeners()
            mSecondAppearZoomOutAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }
                override fun onAnimationEnd(animator: Animator) {
                    mSecondAppearZoomInAnimator?.start()
                }
                override fun onAnimationCancel(animator: Animator) {
                }
                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            mSecondAppearZoomOutAnimator?.start()
        }
    }

    // 播放二级分组圆阶段动画从3到2
    fun doSecondAppear3to2Anim() {
        // This reuses the first-level pop, 1.2→0.99→1.0, which starts at the 1.2 scale that the
        // 2→3 step ends on.
        if (mAppearZoomInAnimator != null && mAppearZoomOutAnimator != null) {
            mAppearZoomInAnimator?.removeAllListeners()
            mAppearZoomInAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    mAppearZoomOutAnimator?.start()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            mAppearZoomInAnimator?.start()
        }
    }

    // 播放二级分组圆阶段动画从2到1第一步
    fun doSecondDisappear2to1Anim() {
        // There are three cases. If the pop's first half is running, or else its second half, that
        // animator is frozen and the bubble shrinks to 0 from there. If neither is running, the
        // normal disappear runs.
        if (mSecondDisappearZoomInAnimator != null) {
            // 首先检查弹出放大动画是否正在运行
            if (mAppearZoomInAnimator != null && mAppearZoomInAnimator!!.isRunning) {
                // 获取弹出动画的当前缩放比例
                val scaleRatio = mAppearZoomInAnimator!!.animatedValue as Float

                LogUtils.logInfo(
                    TAG, "doSecondDisappear2to1Anim step 1, scaleRatio: ${scaleRatio}"
                            + ", scaleX: ${this.scaleX}, scaleY: ${this.scaleY}"
                )

                // 取消弹出动画并保持当前缩放
                mAppearZoomInAnimator?.removeAllListeners()
                mAppearZoomInAnimator?.cancel()
                // The scale is set explicitly to the frozen value, so the temporary animator
                // starts with no jump.
                scaleX = scaleRatio
                scaleY = scaleRatio
                // For example, if the pop is cut at 1.1, the bubble shrinks from 1.1 to 0 over 300
                // ms.
                createSecondFast3to1TempAnimation(scaleRatio, 0f)
                mSecondFast3to1TempAnimator?.start()
            } else if (mAppearZoomOutAnimator != null && mAppearZoomOutAnimator!!.isRunning) {
                // 获取弹出动画的当前缩放比例
                val scaleRatio = mAppearZoomOutAnimator!!.animatedValue as Float

                LogUtils.logInfo(
                    TAG, "doSecondDisappear2to1Anim step 2, scaleRatio: ${scaleRatio}"
                            + ", scaleX: ${this.scaleX}, scaleY: ${this.scaleY}"
                )

                // 取消弹出动画并保持当前缩放
                mAppearZoomOutAnimator?.cancel()
                scaleX = scaleRatio
                scaleY = scaleRatio
                createSecondFast3to1TempAnimation(scaleRatio, 0f)
                mSecondFast3to1TempAnimator?.start()
            } else {
                // 播放圆消失动画
                mSecondDisappearZoomInAnimator?.start()
            }
        }
    }

    // 播放二级分组圆阶段动画从2到3第一步
    fun doSecondDisappear2to3Anim() {
        // This mirrors doSecondDisappear2to1Anim. A running second-level appear is frozen and
        // grown to 1.2; otherwise mDisappearZoomOutAnimator grows it from 1.0 to 1.2.
        if (mSecondAppearZoomOutAnimator != null) {
            // 首先检查二级弹出动画是否正在运行
            if (mSecondAppearZoomOutAnimator!!.isRunning) {
                // 获取二级弹出动画的当前缩放比例
                val scaleRatio = mSecondAppearZoomOutAnimator!!.animatedValue as Float
                LogUtils.logInfo(
                    TAG, "doSecondDisappear2to3Anim step 1, scaleRatio: ${scaleRatio}"
                            + ", scaleX: ${this.scaleX}, scaleY: ${this.scaleY}"
                )

                // 取消二级弹出动画并保持当前缩放
                mSecondAppearZoomOutAnimator?.removeAllListeners()
                mSecondAppearZoomOutAnimator?.cancel()
                scaleX = scaleRatio
                scaleY = scaleRatio
                // The target of 1.2 matches the end scale of mDisappearZoomOutAnimator, so every
                // path of this step ends at the same size.
                createSecondFast1to3TempAnimation(scaleRatio, 1.2f)
                mSecondFast1to3TempAnimator?.start()
            } else if (mSecondAppearZoomInAnimator != null && mSecondAppearZoomInAnimator!!.isRunning) {
                // 获取二级弹出动画的当前缩放比例
                val scaleRatio = mSecondAppearZoomInAnimator!!.animatedValue as Float

                LogUtils.logInfo(
                    TAG, "doSecondDisappear2to3Anim step 2, scaleRatio: ${scaleRatio}"
                            + ", scaleX: ${this.scaleX}, scaleY: ${this.scaleY}"
                )

                // 取消二级弹出动画并保持当前缩放
                mSecondAppearZoomInAnimator?.cancel()
                scaleX = scaleRatio
                scaleY = scaleRatio
                createSecondFast1to3TempAnimation(scaleRatio, 1.2f)
                mSecondFast1to3TempAnimator?.start()
            } else {
                // 播放弹框消失动画
                mDisappearZoomOutAnimator?.start()
            }
        }
    }

    /**
     * Returns the GroupInfo given to the constructor, or null for bubbles built from XML.
     */
    val groupInfo: GroupInfo?
        get() = mGroupInfo

    fun getOriginMargin(): Pair<Int, Int> {
        return Pair(originLeftMargin, originTopMargin)
    }

    val textName: String
        get() = tvName.text.toString()

    /**
     * Restores the normal size after animations that leave the scale at 0 or 1.2.
     */
    fun resetScale() {
        scaleX = 1f
        scaleY = 1f
    }

    /**
     * The text size comes from the radius. The maximum width is 70% of the diameter, rounded down,
     * e.g. radius 100 gives 140.
     */
    fun setName(name: String, radius: Float) {
        tvName.text = name
        val textSize: Float = getRelativeTextSize(radius)
        tvName.setMaxWidth(floor(radius * 2 * 0.7).toInt())
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        // A non-empty parentID picks the second-level colour by the parent's index, which must be
        // 0 to 6. An empty or null parentID falls through to the first-group colour set below.
        if (mGroupInfo != null && mGroupInfo!!.parentID != null) {
            val groupID = if (!mGroupInfo!!.parentID.isNullOrEmpty()) {
                mGroupInfo?.parentID
            } else {
                mGroupInfo?.groupID
            }
            val index = GraphContainerView.getSelectColorIndex(groupID!!)
            if (isDark) {
                tvName.setTextColor(Color.parseColor(mSecondDarkTextColor[index]))
            } else {
                tvName.setTextColor(Color.parseColor(mSecondLightTextColor[index]))
            }
        }
        if (mGroupInfo?.parentID.isNullOrEmpty()) {
            // This overrides any colour set above whenever parentID is null or empty, so
            // first-level text always uses first_group_text.
            tvName.setTextColor(resources.getColor(R.color.first_group_text))
        }
    }

    fun setOriginMargin(left: Int, top: Int) {
        originLeftMargin = left
        originTopMargin = top
    }

    /**
     * Setting the same status again does nothing, so no fade plays again.
     */
    fun setStatus(status: Status) {
        if (mStatus == status) {
            return
        }

        mStatus = status
        // A running fade is cancelled, so the new transition starts from its own preset alphas
        // rather than competing with the old one.
        if (mAlphaAnimator != null && mAlphaAnimator!!.isRunning) {
            mAlphaAnimator!!.cancel()
        }

        when (mStatus) {
            Status.SELECTED -> {
                // 创建组合动画
                selectView.alpha = 0f
                selectView.resetSmallBall()
                unSelectView.alpha = 1f
                unSelectView.visibility = VISIBLE
                selectView.visibility = VISIBLE
                // An animated value of 0→1 maps to an unselected alpha of 1→0 and a selected alpha
                // of 0→1.
                mAlphaAnimator?.addUpdateListener { animation: ValueAnimator ->
                    val alpha = animation.animatedValue as Float
                    unSelectView.alpha = 1 - alpha
                    selectView.alpha = alpha
                }

                mAlphaAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    // When the fade ends, only the select view stays visible.
                    override fun onAnimationEnd(animator: Animator) {
                        unSelectView.visibility = GONE
                        selectView.visibility = VISIBLE
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                })

                // The alpha fade and the text colour change run together; both take 350 ms on the
                // same curve.
                val animatorSet = AnimatorSet()
                if (mAlphaAnimator != null && mSelectTextColorAnimator != null) {
                    animatorSet.playTogether(mAlphaAnimator, mSelectTextColorAnimator)
                    animatorSet.start()
                }
            }

            Status.UNSELECTED -> {
                // This is the reverse of SELECTED. It starts from a fully selected look and, when
                // it ends, hides the select view.
                selectView.alpha = 1f
                unSelectView.alpha = 0f
                unSelectView.visibility = VISIBLE
                selectView.visibility = VISIBLE

                mAlphaAnimator?.addUpdateListener { animation: ValueAnimator ->
                    val alpha = animation.animatedValue as Float
                    unSelectView.alpha = alpha
                    selectView.alpha = 1 - alpha
                }

                mAlphaAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        unSelectView.visibility = VISIBLE
                        selectView.visibility = GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

                // 创建文字变色动画
                val animatorSet = AnimatorSet()
                // 将mAlphaAnimator, mUnSelectTextColorAnimator连在一起
                if (mAlphaAnimator != null && mUnSelectTextColorAnimator != null) {
                    animatorSet.playTogether(mAlphaAnimator, mUnSelectTextColorAnimator)
                    animatorSet.start()
                }
            }

            else -> {}
        }
    }

    /*
     * @brief 更新文本size
     */
    fun updateTextSize(scaleRatio: Float) {
        // This uses the measured width, so before layout the width is 0 and the radius passed on
        // is 0.
        val width = width
        val textSize: Float = getRelativeTextSize(width / 2.0f)
        // This caps the size after scaling. For example, a size of 20 with a scaleRatio of 2 and a
        // factor of 1 gives 40, which is more than 25, so 12.5 is set and the scaled text stays at
        // 25.
        if (textSize * scaleRatio > MAX_TEXT_SIZE * systemFontScaleFactor) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAX_TEXT_SIZE * systemFontScaleFactor / scaleRatio)
        } else {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        }
    }

    /**
     * 根据半径, 计算文本大小
     *
     * @param radius ball radius
     * @return 文本大小
     */
    private fun getRelativeTextSize(radius: Float): Float {
        LogUtils.logInfo(TAG, "getRelativeTextSize, radius: $radius")
        // The radius is converted by DensityUtils.px2dp and divided by 4, e.g. a converted 80
        // gives 20. The result is capped at 25 before the font factor is applied, so the final
        // size can reach 25 times that factor.
        val relativeSize = DensityUtils.px2dp(context, radius).toFloat() / 4
        val textSize: Float = if (relativeSize > MAX_TEXT_SIZE) MAX_TEXT_SIZE else relativeSize

        // 字号大小根据系统字体微调
        return textSize * systemFontScaleFactor
    }
}
