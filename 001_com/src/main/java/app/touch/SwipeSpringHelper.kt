/*
 * Adds spring motion to a RecyclerView row dragged through an ItemTouchHelper: the row grows, its
 * Z rises, and it tilts about the X axis by an amount that follows the vertical drag speed.
 * onSelectedChanged, onChildDraw and clearView take the arguments of the ItemTouchHelper.Callback
 * methods with the same names, and they share the flags, the saved elevation and the three spring
 * fields. onSelectedChanged(DRAG) saves the elevation and clears the flags, the first active
 * onChildDraw builds the springs, and later frames retarget the tilt. onSelectedChanged(IDLE) then
 * sends each spring back toward rest.
 */
package app.touch

import android.graphics.Canvas
import android.view.VelocityTracker
import android.view.View
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.R
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.LogUtils
import kotlin.math.abs
import kotlin.math.pow
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * 为 ItemTouchHelper 拖动的 RecyclerView 条目提供弹簧动画。
 * 通过反射读取 ItemTouchHelper 内部的速度追踪器，按纵向速度驱动动画。
 *
 * @param mItemTouchHelper 绑定的 ItemTouchHelper 实例
 */
class SwipeSpringHelper(mItemTouchHelper: ItemTouchHelper) {
    /**
     * 本类的全限定名
     */
    private val tag = SwipeSpringHelper::class.qualifiedName

    /**
     * 绑定的 ItemTouchHelper 对象
     */
    private var itemTouchHelper: ItemTouchHelper = mItemTouchHelper

    /**
     * 使用反射获取 ItemTouchHelper 中私有的 mVelocityTracker（速度追踪器）变量
     */
    private val velocityTrackerField =
        ItemTouchHelper::class.memberProperties.find { it.name == "mVelocityTracker" }

    /**
     * View 缩放值与缩放动画数值之间的换算倍数
     */
    private val velocityScale = 1000F
    /**
     * Values multiplied by velocityScale are worked out directly. stretchFactor is 1100, which
     * becomes scale 1.1 through scaleProperty, while the stiffness products such as 900, 150 and
     * 1500 are plain SpringForce stiffness and do not go through that conversion.
     */
    private val stretchFactor = velocityScale * 1.1F // 开始拖动时放大到的缩放值
    private val scaleStartVal: Float = velocityScale * 1F // 正常大小的缩放值
    private val scaleEndValue: Float = velocityScale * 0.96F // 松手时先缩小到的缩放值
    private val scaleStiffness: Float = velocityScale * 0.9F // 开始拖动时放大动画的刚度
    private val scaleDamping: Float = 0.7F // 开始拖动时放大动画的阻尼比
    private val scaleSettlingStiffness: Float = velocityScale * 0.15F // 缩小后回到正常大小的刚度
    private val scaleSettlingDamping: Float = 0.6F // 缩小后回到正常大小的阻尼比
    private val scaleRestoreStiffness: Float = velocityScale * 1.5F // 松手缩小动画的刚度
    private val scaleRestoreDamping: Float = 1F // 松手缩小动画的阻尼比
    private val scaleRestoreVelocity: Float = -4F // 松手缩小动画的初速度
    /**
     * scrollStiffness is 60 and is used as the Z target in pixels, not as a stiffness.
     */
    private val scrollStiffness: Float = velocityScale * 0.06F // 拖动时 alphaSpringAnimation 的目标值
    private val alphaStiffness: Float = velocityScale * 0.9F // 拖动时 alphaSpringAnimation 的刚度
    private val alphaDamping: Float = 0.6F // 拖动时 alphaSpringAnimation 的阻尼比
    private val scaleHoverStiffness: Float = velocityScale * 0.5F // 松手时 alphaSpringAnimation 的刚度
    private val scaleHoverDamping: Float = 0.75F // 松手时 alphaSpringAnimation 的阻尼比
    /**
     * deltaY drives ROTATION_X, so this caps the tilt at 10 degrees either way.
     */
    private val deltaYMax: Float = 10F // 由纵向速度换算出的偏移量上限

    /** deltaYSpringAnimation 的弹簧参数，偏移量较小时换用 Settling 一组 */
    private val deltaYStiffness: Float = velocityScale * 0.8F
    private val deltaYDamping: Float = 0.85F
    private val deltaYSettlingStiffness: Float = velocityScale * 0.5F
    private val deltaYSettlingDamping: Float = 0.55F

    /** 缩小动画结束后让条目回到正常大小的监听器 */
    private var endListener: DynamicAnimation.OnAnimationEndListener? = null

    /** 拖动过程中的速度、偏移量与状态 */
    private var deltaY = 0F
    private var yVelocity = 0F
    /**
     * isScale means this gesture's springs have been built, and isSettlingScale means the release
     * step in onChildDraw has run; only reset clears them. reset does not clear deltaY, so the
     * last tilt carries into the next gesture's first spring target.
     */
    private var isScale = false
    private var isSettlingScale = false
    private var alphaStart = 0F
    private var deltaYStart = 0F

    /** 作用在被拖动条目上的弹簧动画 */
    private var scaleSpringAnimation: SpringAnimation? = null
    private var alphaSpringAnimation: SpringAnimation? = null
    private var deltaYSpringAnimation: SpringAnimation? = null
    /** 上述弹簧动画所作用的 View */
    private var springView: View? = null

    /**
     * 重置拖动状态，并移除已有的结束监听器，没有时则创建一个。
     */
    private fun reset() {
        // Called at the start of each drag. An existing listener is detached from the previous
        // gesture's scale spring, so an old shrink does not chain into a settle. The listener is
        // created only on the first call and reused after that.
        isScale = false
        isSettlingScale = false
        yVelocity = 0F
        if (endListener != null) {
            scaleSpringAnimation?.removeEndListener(endListener!!)
        } else {
            // 缩小动画结束后移除自身，再以较软的弹簧回到正常大小
            endListener = object : DynamicAnimation.OnAnimationEndListener {
                override fun onAnimationEnd(
                    animation: DynamicAnimation<out DynamicAnimation<*>>?,
                    canceled: Boolean,
                    value: Float,
                    velocity: Float
                ) {
                    // The listener removes itself first, so later ends of this animation, such as
                    // the settle started below, do not fire it again.
                    if (scaleSpringAnimation != null) {
                        scaleSpringAnimation?.removeEndListener(endListener!!)
                    }
                    // The let block runs only when the spring exists. It retargets the same
                    // animation to 1000, which is scale 1.0, on the softer settling spring.
                    scaleSpringAnimation?.spring?.apply {
                        dampingRatio = scaleSettlingDamping
                        stiffness = scaleSettlingStiffness
                    }?.let {
                        scaleSpringAnimation?.animateToFinalPosition(
                            scaleStartVal
                        )
                    }
                }
            }
        }
    }

    /**
     * 对 View 自定义的缩放变换属性。
     * SpringAnimation 需要 FloatPropertyCompat，这里把 View 的缩放值放大 velocityScale 倍后交给动画。
     */
    private val scaleProperty = object : FloatPropertyCompat<View>("scale") {
        private val scaleTag = "ScaleCompat"
        // Working in thousandths lets the spring's default one-unit visible-change threshold equal
        // 0.001 of scale. Both axes get the same value, and the value is read back from scaleY.
        override fun getValue(view: View): Float {
            return view.scaleY * velocityScale
        }

        override fun setValue(view: View, value: Float) {
            LogUtils.debug(scaleTag, "setValue: value=${value / velocityScale}")
            (value / velocityScale).apply {
                view.scaleY = this
                view.scaleX = this
            }
        }
    }

    /**
     * 三次缓出曲线：(1 - (1 - input)^3) * coefficient。
     */
    private fun easeOut(input: Float, coefficient: Float): Float {
        // The exponent 1.5 × 2.0 is 3. Input 0.5 gives (1 − 0.125) × 10 = 8.75, and negative input
        // mirrors the positive side, so input −1 gives −coefficient.
        return (1.0 - (1.0 - abs(input)).pow(1.5 * 2.0)).toFloat() * coefficient * Math.signum(input)
    }

    /**
     * Runs on each draw of the dragged row. The first inactive frame sends Z back to the saved
     * elevation once, guarded by isSettlingScale. The first active frame builds the springs once,
     * guarded by isScale. Each active frame then updates the tilt from the tracker's speed.
     */
    fun onChildDraw(
        c: Canvas?,
        recyclerView: RecyclerView,
        view: View,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (!isCurrentlyActive && !isSettlingScale) {
            /* 松手后让 alphaSpringAnimation 回到拖动开始时的值 */
            isSettlingScale = true
            alphaSpringAnimation?.animateToFinalPosition(alphaStart)
        } else if (isCurrentlyActive && !isScale) {
            /* 开始拖动时创建各弹簧动画 */
            isScale = true
            // Each drag builds new animations bound to this view. The scale grows from its current
            // size toward 1.1. The previous gesture's springs are stopped only when they drive this
            // same view; another item's springs are left to finish.
            if (springView === view) {
                scaleSpringAnimation?.cancel()
                alphaSpringAnimation?.cancel()
                deltaYSpringAnimation?.cancel()
            }
            springView = view
            scaleSpringAnimation = SpringAnimation(view, scaleProperty)
            scaleSpringAnimation?.spring = SpringForce().apply {
                stiffness = scaleStiffness
                dampingRatio = scaleDamping
                finalPosition = stretchFactor
            }
            scaleSpringAnimation?.start()

            alphaSpringAnimation = SpringAnimation(view, DynamicAnimation.Z)
            alphaSpringAnimation?.spring = SpringForce().apply {
                stiffness = alphaStiffness
                dampingRatio = alphaDamping
                finalPosition = scrollStiffness
            }
            alphaSpringAnimation?.start()

            deltaYSpringAnimation = SpringAnimation(view, DynamicAnimation.ROTATION_X)
            // 只设定弹簧，动画在速度变化时才开始
            deltaYSpringAnimation?.spring = SpringForce().apply {
                stiffness = deltaYStiffness
                dampingRatio = deltaYDamping
                // The first target reuses the deltaY left from earlier frames or gestures, and its
                // sign comes from the drag direction.
                finalPosition = if (dY < 0) -deltaY else deltaY
            }
        }

        if (isCurrentlyActive) {
            if (velocityTrackerField != null) {
                // 通过反射读取 ItemTouchHelper 私有的速度追踪器
                velocityTrackerField.isAccessible = true
                (velocityTrackerField.get(itemTouchHelper) as VelocityTracker).apply {
                    // This gives pixels per 100 ms clamped to ±1500, so dividing by 1500 below
                    // keeps the easeOut input between −1 and 1.
                    computeCurrentVelocity(100, velocityScale * 1.5F)
                    this@SwipeSpringHelper.yVelocity = this.yVelocity
                }
            }

            // For example, 300 px per 100 ms gives 0.2, and easeOut yields (1 − 0.512) × 10 ≈ 4.88
            // degrees. The spring is retargeted only when this value changes.
            val deltaY = easeOut(yVelocity / (velocityScale * 1.5F), deltaYMax)
            if (deltaY != this.deltaY) {
                this.deltaY = deltaY
                (deltaYSpringAnimation ?: null)?.apply {
                    // Below 8 degrees the softer settling spring is used and above 8 the firmer
                    // one; exactly 8 keeps whichever is set. Each switch first checks the current
                    // damping, so the parameters change only when the value crosses 8.
                    if (abs(deltaY) < 8) {
                        if (this.spring.dampingRatio == deltaYDamping) {
                            spring.dampingRatio = deltaYSettlingDamping
                            spring.stiffness = deltaYSettlingStiffness
                        }
                    } else if (abs(this@SwipeSpringHelper.deltaY) > 8) {
                        if (this.spring.dampingRatio == deltaYSettlingDamping) {
                            spring.dampingRatio = deltaYDamping
                            spring.stiffness = deltaYStiffness
                        }
                    }
                }?.animateToFinalPosition(this.deltaY)
            }

        }
        // Translation is copied on every call, active or not.
        view.translationX = dX
        view.translationY = dY
    }

    /**
     * Resets only the translation; the scale, Z and tilt are left to the springs started by
     * onSelectedChanged(IDLE). Clearing the tag afterwards leaves no stale elevation for a later
     * restore.
     */
    fun clearView(view: View) {
        view.run {
            translationX = 0F
            translationY = 0F
            // 恢复 ItemTouchHelper 保存在 tag 中的原始 elevation
            getTag(R.id.item_touch_helper_previous_elevation).let {
                if (it is Float) {
                    ViewCompat.setElevation(this, it)
                }
            }
            setTag(R.id.item_touch_helper_previous_elevation, null)
        }
    }

    /**
     * DRAG saves the row's elevation, or 0 when there is no view, before calling reset. IDLE
     * starts the release springs, and other states do nothing.
     */
    fun onSelectedChanged(view: View?, actionState: Int) {
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                alphaStart = if (view != null) {
                    ViewCompat.getElevation(view)
                } else 0F
                reset()
            }
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                // On release the scale is pushed toward 960 (scale 0.96) with a negative start
                // velocity on a stiff, critically damped spring. endListener then settles it back
                // to 1000 when this shrink ends.
                if (scaleSpringAnimation != null) {
                    scaleSpringAnimation!!.apply {
                        spring.dampingRatio = scaleRestoreDamping
                        spring.stiffness = scaleRestoreStiffness
                        setStartVelocity(scaleRestoreVelocity)
                        addEndListener(endListener)
                    }
                    scaleSpringAnimation!!.animateToFinalPosition(scaleEndValue)
                }
                if (deltaYSpringAnimation != null) {
                    deltaYSpringAnimation!!.apply {
                        spring.dampingRatio = deltaYSettlingDamping
                        spring.stiffness = deltaYSettlingStiffness
                    }.animateToFinalPosition(deltaYStart)
                }
                // Z goes one pixel above the elevation saved at drag start, whereas the release
                // step in onChildDraw targeted the elevation itself.
                if (alphaSpringAnimation != null) {
                    alphaSpringAnimation!!.apply {
                        spring.dampingRatio = scaleHoverDamping
                        spring.stiffness = scaleHoverStiffness
                    }.animateToFinalPosition(alphaStart + 1F)
                }
            }
        }
    }


}
