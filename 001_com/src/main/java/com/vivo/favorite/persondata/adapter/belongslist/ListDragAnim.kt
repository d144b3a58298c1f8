/*
 * Drives spring animations for a RecyclerView item dragged through an ItemTouchHelper.
 * onSelectedChanged with ACTION_STATE_DRAG records the starting elevation and resets the per-drag
 * flags. The first active onChildDraw then builds fresh scale, Z and X-rotation springs, and each
 * active call tilts the item by its vertical speed while translating it by dX/dY.
 * onSelectedChanged with ACTION_STATE_IDLE releases the item: scale dips to 0.96 before an end
 * listener bounces it back to 1.0, the tilt flattens and Z drops back.
 */
package com.vivo.favorite.persondata.adapter.belongslist

import android.graphics.Canvas
import android.view.VelocityTracker
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.R
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vivo.favorite.base.utils.LogUtils
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class ListDragAnim(mItemTouchHelper: ItemTouchHelper) {
    private val itemTouchHelper: ItemTouchHelper = mItemTouchHelper
    /**
     * Looked up once by name through Kotlin reflection; it is null if ItemTouchHelper declares no
     * member called mVelocityTracker.
     */
    private val velocityTrackerProperty =
        ItemTouchHelper::class.memberProperties.find { it.name == "mVelocityTracker" }
    private lateinit var springScale: SpringAnimation
    private lateinit var springZ: SpringAnimation
    private lateinit var springRotationX: SpringAnimation
    /**
     * Set by the first active onChildDraw; until then onSelected and the idle branch of
     * onSelectedChanged return early, because the lateinit springs would not exist yet.
     */
    private var springsInitialized: Boolean = false
    /**
     * Shared across drags and never set back to null, so later drags only detach it from the
     * previous scale spring before onChildDraw builds a new one.
     */
    private var endListener: DynamicAnimation.OnAnimationEndListener? = null
    private var yVelocity: Float = 0f
    /**
     * dragStarted and dragEnded make the spring setup and the Z drop run once per drag; onSelected
     * resets both.
     */
    private var dragStarted = false
    private var dragEnded = false
    private var startElevation: Float = 0f
    private var restRotationX: Float = 0f
    /**
     * Last tilt in degrees; it also sets the starting target of the next drag's rotation spring,
     * negated when that drag begins moving up (dY < 0).
     */
    private var lastRotation: Float = 0f

    // 缩放因子（缩放值乘以1000后交给弹簧动画计算）
    private val scaleFactor = 1000f

    companion object {

        /**
         * End listener body: once the release dip finishes, it switches the scale spring to the
         * soft release spring (stiffness 150, damping 0.6), sends it to 1000 (scale 1.0) and
         * detaches itself so reaching rest does not fire it again.
         */
        private fun restoreScaleSpring(
            self: ListDragAnim,
            spring: DynamicAnimation<*>,
            flag: Boolean,
            from: Float,
            to: Float
        ) {
            self.springScale.spring.setDampingRatio(self.releaseDampingRatio)
            self.springScale.spring.setStiffness(self.releaseStiffness)
            self.springScale.animateToFinalPosition(self.scaleRestValue)
            self.springScale.removeEndListener(self.endListener)
        }

        /**
         * Same steps as restoreScaleSpring; this is the listener that the idle branch of
         * onSelectedChanged installs.
         */
        private fun resetScaleSpring(
            self: ListDragAnim,
            spring: DynamicAnimation<*>,
            flag: Boolean,
            from: Float,
            to: Float
        ) {
            self.springScale.spring.setDampingRatio(self.releaseDampingRatio)
            self.springScale.spring.setStiffness(self.releaseStiffness)
            self.springScale.animateToFinalPosition(self.scaleRestValue)
            self.springScale.removeEndListener(self.endListener)
        }
    }

    /**
     * 同时设置X、Y缩放的属性，数值按缩放因子换算
     */
    private val scaleProperty = object : FloatPropertyCompat<View>("scale") {
        private val tag = "ScaleCompat"
        // Only scaleY is read, so the spring starts from the vertical scale; setValue writes both
        // axes, keeping them equal. A value of 1030 means scale 1.03.
        override fun getValue(view: View): Float = view.scaleY * scaleFactor

        override fun setValue(view: View, value: Float) {
            LogUtils.logInfo(tag, "setValue: value=${value / scaleFactor}")
            view.scaleY = value / scaleFactor
            view.scaleX = value / scaleFactor
        }
    }


    // 项目被选中 开启选中效果
    private fun onSelected() {
        dragStarted = false
        dragEnded = false
        yVelocity = 0f
        if (!springsInitialized) {
            LogUtils.logVerbose("ListDragAnim", "onSelected error! " + "spring not initialized!")
            return
        }
        // A listener left from the last release is detached from the old scale spring before
        // onChildDraw replaces that spring; otherwise a listener running restoreScaleSpring is
        // created.
        if (hasEndListener()) {
            springScale.removeEndListener(endListener)
        } else {
            endListener = DynamicAnimation.OnAnimationEndListener { springBase, b, v, v1 ->
                restoreScaleSpring(
                    this, springBase, b, v, v1
                )
            }
        }
    }


    /**
     * 检查是否有结束监听器
     * @return true表示已有结束监听器，false表示没有
     */
    private fun hasEndListener(): Boolean {
        return endListener != null
    }

    fun resetView(view: View) {
        view.translationX = 0f
        view.translationY = 0f
        // ItemTouchHelper's tag for the elevation saved before a drag; it is restored only when it
        // holds a Float, then cleared so a later reset cannot apply it again.
        val tag = R.id.item_touch_helper_previous_elevation
        val oldElevation = view.getTag(tag)
        if (oldElevation is Float) {
            ViewCompat.setElevation(view, oldElevation)
        }
        view.setTag(tag, null)
    }

    /**
     * 拖动时更新缩放、高度和倾斜动画，并让视图跟随手指平移
     */
    fun onChildDraw(
        c: Canvas?,
        recyclerView: RecyclerView,
        viewHolder: View,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // 第一次活动
        if (isCurrentlyActive && !dragStarted) {
            dragStarted = true
            // New springs are built on the current view at the start of every drag; scale heads to
            // 1030 (1.03) and Z to 60.
            springScale = SpringAnimation(viewHolder, scaleProperty)
            val scaleForce = SpringForce()
            scaleForce.setStiffness(scaleStiffness)
            scaleForce.setDampingRatio(scaleDampingRatio)
            scaleForce.setFinalPosition(scaleTargetValue)
            springScale.setSpring(scaleForce)
            springScale.start()

            springZ = SpringAnimation(viewHolder, DynamicAnimation.Z)
            val zForce = SpringForce()
            zForce.setStiffness(zStiffness)
            zForce.setDampingRatio(zDampingRatio)
            zForce.setFinalPosition(zTargetValue)
            springZ.setSpring(zForce)
            springZ.start()

            // The rotation spring is only configured here; it starts at the first
            // animateToFinalPosition below.
            springRotationX = SpringAnimation(viewHolder, DynamicAnimation.ROTATION_X)
            val rotationForce = SpringForce()
            rotationForce.setStiffness(tiltStiffness)
            rotationForce.setDampingRatio(tiltDampingRatio)
            val rotationTarget = if (dY < 0f) -lastRotation else lastRotation
            rotationForce.setFinalPosition(rotationTarget)
            springRotationX.setSpring(rotationForce)

            springsInitialized = true
        } else if (!isCurrentlyActive && !dragEnded) {
            // Runs once when the finger lifts: Z heads back to the elevation read at drag start.
            // The isInitialized check covers a release that arrives before any active frame has
            // built springZ.
            dragEnded = true
            if (::springZ.isInitialized) {
                springZ.animateToFinalPosition(startElevation)
            }
        }
        if (isCurrentlyActive) {
            // If ItemTouchHelper has no mVelocityTracker property, yVelocity keeps its last value,
            // which onSelected resets to 0.
            if (velocityTrackerProperty != null) {
                velocityTrackerProperty.isAccessible = true
                val mVelocityTracker =
                    velocityTrackerProperty.get(itemTouchHelper) as VelocityTracker
                // Units of 100 give pixels per 100 ms, capped at 1500 either way, so yVelocity /
                // 1500 lies in [-1, 1] and the tilt stays within ±rotationFactor.
                mVelocityTracker.computeCurrentVelocity(100, 1500f)
                yVelocity = mVelocityTracker.yVelocity
            }
            // Example: yVelocity 750 gives t = 0.5 and a rotation of 10 × (1 − 0.5³) = 8.75
            // degrees.
            val rotation = easeOutCubic(yVelocity / 1500f, rotationFactor)

            if (rotation != lastRotation) {
                lastRotation = rotation
                // Below 8 degrees the bouncier flat spring (500, 0.55) is used, and above 8 the
                // stiffer tilt spring (800, 0.85). The damping ratio itself marks which spring is
                // active, and exactly 8 keeps the current one. With the 1500 cap, 8 degrees is
                // reached near yVelocity 623.
                if (Math.abs(rotation) < 8f && springRotationX.spring.dampingRatio == tiltDampingRatio) {
                    springRotationX.spring.setDampingRatio(flatDampingRatio)
                    springRotationX.spring.setStiffness(flatStiffness)
                }

                if (Math.abs(lastRotation) > 8f && springRotationX.spring.dampingRatio == flatDampingRatio) {
                    springRotationX.spring.setDampingRatio(tiltDampingRatio)
                    springRotationX.spring.setStiffness(tiltStiffness)
                }
                springRotationX.animateToFinalPosition(lastRotation)
            }
        }
        viewHolder.translationX = dX
        viewHolder.translationY = dY
    }

    /**
     * 项目选择改变
     */
    fun onSelectedChanged(holder: View?, actionState: Int) {
        when (actionState) {
            // Release: scale first dips toward 960 (0.96) with a critically damped spring and a
            // start velocity of −4; the end listener then bounces it to 1000.
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                if (!springsInitialized) {
                    LogUtils.logVerbose(
                        "ListDragAnim", "onSelected error! " + "spring not initialized!"
                    )
                    return
                }
                if (!hasEndListener()) {
                    endListener = DynamicAnimation.OnAnimationEndListener { springBase, b, v, v1 ->
                        resetScaleSpring(
                            this, springBase, b, v, v1
                        )
                    }
                }
                springScale.spring.setDampingRatio(resetDampingRatio)
                springScale.spring.setStiffness(resetStiffness)
                springScale.setStartVelocity(resetStartVelocity)
                springScale.addEndListener(endListener)
                springScale.animateToFinalPosition(scaleReleaseValue)

                // The tilt returns to restRotationX (0) on the flat spring.
                springRotationX.spring.setDampingRatio(flatDampingRatio)
                springRotationX.spring.setStiffness(flatStiffness)
                springRotationX.animateToFinalPosition(restRotationX)

                //层级回落到拖动前的高度
                springZ.spring.setDampingRatio(zReleaseDampingRatio)
                springZ.spring.setStiffness(zReleaseStiffness)
                // Z settles one unit above the start elevation; if the inactive branch of
                // onChildDraw runs after this, it retargets Z to startElevation.
                springZ.animateToFinalPosition(startElevation + 1f)
            }
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                // Elevation before the drag, which Z returns to on release; 0 when there is no
                // view.
                startElevation = if (holder != null) {
                    ViewCompat.getElevation(holder)
                } else {
                    0f
                }
                onSelected()
            }
        }

    }

    // 非线性缩放
    private val pressScale = 1.03f
    /**
     * Scale targets in spring units: 1030 while pressed, 1000 at rest, 960 at the release dip.
     */
    private var scaleTargetValue = pressScale * scaleFactor
    private val scaleRestValue = 1.0f * scaleFactor
    private val scaleReleaseValue = 0.96f * scaleFactor
    private val scaleStiffness = 900f
    private val scaleDampingRatio = 0.70f
    private val releaseStiffness = 150f
    private val releaseDampingRatio = 0.60f
    private val resetStiffness = 1500f
    private val resetDampingRatio = 1.0f
    private val resetStartVelocity = -4f

    // Z轴高度
    private val zTargetValue = 60f
    private val zStiffness = 900f
    private val zDampingRatio = 0.60f
    private val zReleaseStiffness = 500f
    private val zReleaseDampingRatio = 0.75f

    /**
     * The exponent is 2 × 1.5 = 3, so this returns d × (1 - (1 - |t|)³) with the sign of t; t = 0 gives 0.
     */
    private fun easeOutCubic(t: Float, d: Float): Float {
        val scale: Double = 1.5
        return (Math.signum(t) * (1.0 - Math.pow(1.0 - Math.abs(t), 2.0 * scale))).toFloat() * d
    }


    // 旋转角度系数
    private val rotationFactor = 10.0f
    /**
     * The tilt spring is used above 8 degrees of rotation; the flat spring is used below it and
     * while settling after release.
     */
    private val tiltStiffness = 800f
    private val tiltDampingRatio = 0.85f
    private val flatStiffness = 500f
    private val flatDampingRatio = 0.55f
}
