/*
 * Turns touch events on a graph container view into pan, fling, pinch-zoom, double-tap and tap
 * actions. Each action is either applied natively to the container's group view or forwarded
 * through getCallToJS when the container reports layer THREE. onTouch records per-gesture state
 * and then passes the event to CustomGestureDetector, which feeds a ScaleGestureDetector, a
 * double-tap GestureDetector and its own drag tracking, and reports through OnGestureListener.
 * Drags translate the container, a lifted drag starts a FlingRunnable driven by two FlingScroller
 * instances, and a two-finger lift may start an AnimatedZoomRunnable that continues or springs
 * back the scale. mScaleRatio, mFlingStartRatio and upEndScale are shared by these paths, so the
 * order in which onTouch and the detector handle one event matters.
 */
package com.vivo.favorite.fdg.ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.fdg.data.CornerNodeInfo;
import com.vivo.favorite.fdg.data.EdgeRect;
import com.vivo.favorite.fdg.data.ScaleInfo;
import com.vivo.favorite.fdg.data.ViewBox;
import com.vivo.favorite.fdg.utils.AtlasReporter;

import java.lang.reflect.Field;

import scroller.FlingScroller;

import mathutils.ClampUtils;

/**
 * Registers itself as the container's touch and layout listener in the constructor, so one
 * instance should exist per container; the container's own intercept logic can delegate to
 * onInterceptTouchEvent here.
 */
public class GraphGestureTouchAdapter implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final String TAG = "GraphGestureTouchAdapter";

    private static final float DEFAULT_FLING_FRICTION_MIN = 9;
    private static final float DEFAULT_FLING_FRICTION_MAX = 7;

    /**
     * Multipliers for the damping range in getScaleDamping: below mMinScale the range is mMinScale
     * * 10, above mMaxScale it is mMaxScale * 2, so with defaults overshooting the maximum meets
     * resistance sooner than undershooting the minimum.
     */
    private static final float DEFAULT_MAX_RATIO_DAMPING_MIN = 10f;
    private static final float DEFAULT_MAX_RATIO_DAMPING_MAX = 2f;
    private static float DEFAULT_MAX_SCALE = 2.95f;
    private static float DEFAULT_MIN_SCALE = 1.0f;
    /**
     * Coefficients of getScaleDamping's denominator: distance / (mCoeffZoom * ratio^mCoeffPow +
     * mCoeffFix * (1 + ratio)^mCoeffFixFactorPow).
     */
    private static final float DEFAULT_COEFF_ZOOM = 2f;
    private static final float DEFAULT_COEFF_POW = 1f;
    private static final float DEFAULT_COEFF_FIX = 1f;
    private static final float DEFAULT_COEFF_FIX_FACTOR_POW = 1.2f;

    /**
     * Fixed-point factor between a scale ratio and the integer positions of the scrollers and the
     * damping math; 1000 gives a resolution of 0.001 scale.
     */
    private static final int DEFAULT_DIS_FACTOR = 1000;
    /**
     * Tension and friction pairs handed to every FlingRunnable's two scrollers through
     * setBounceConfig, setBounceEndConfig, setRelayConfig1 and setRelayConfig2.
     */
    private static final float DEFAULT_BOUNCE_TENSION1 = 180f;
    private static final float DEFAULT_BOUNCE_FRICTION1 = 63.0f;
    private static final float DEFAULT_BOUNCE_TENSION2 = 320f;
    private static final float DEFAULT_BOUNCE_FRICTION2 = 55f;
    private static final float DEFAULT_CUBIC_TENSION1 = 440f;
    private static final float DEFAULT_CUBIC_FRICTION1 = 66f;
    private static final float DEFAULT_CUBIC_TENSION2 = 216f;
    private static final float DEFAULT_CUBIC_FRICTION2 = 28.0f;
    private static final float DEFAULT_REBOUND_FACTOR = 1f;
    /**
     * Bounds for velocity magnitudes in both fling paths and the two-finger zoom velocity; smaller
     * magnitudes are raised to 100 and larger ones lowered to 3000.
     */
    private static final float DEFAULT_MIN_VELOCITY = 100.0f;
    private static final float DEFAULT_MAX_VELOCITY = 3000.0f;

    /**
     * Unit passed to computeCurrentVelocity in processTouchEvent, so drag fling velocities are
     * pixels per 600 ms, not per second.
     */
    private int mComputeVelocityUnit = 600;

    private GraphContainerView mGraphContainerView;
    private FlingRunnable mCurrentFlingRunnable;
    private AnimatedZoomRunnable mAnimatedZoomRunnable;
    private VelocityTracker mVelocityTracker;
    /**
     * Current container scale as driven by gestures; onScale multiplies it by each scale factor,
     * AnimatedZoomRunnable overwrites it each frame, and onTouch copies it into upEndScale on
     * finger up.
     */
    public float mScaleRatio = 1.0f;
    /**
     * Focus point captured in onScaleBegin; onScale converts it to container coordinates to
     * compute the compensating translation for each scale step.
     */
    public float mScaleBeginX;
    public float mScaleBeginY;
    private float mDownX;
    private float mDownY;
    public CustomGestureDetector mScaleDragDetector;

    /**
     * Set by the scale listener's onScale and cleared in its onScaleEnd, so zoom analytics are
     * reported only for gestures that actually produced a scale step.
     */
    public boolean isScaling = false;

    /**
     * Most recent ScaleGestureDetector factor; its side of 1.0 decides whether onScaleEnd reports
     * zoom_in or zoom_out.
     */
    public float lastScaleFactor = 1.0f;

    /**
     * Friction set on the zoom scroller in AnimatedZoomRunnable.zoom: the Min value is used when
     * zooming out, the Max value when zooming in.
     */
    private float mFlingFrictionMin = DEFAULT_FLING_FRICTION_MIN;
    private float mFlingFrictionMax = DEFAULT_FLING_FRICTION_MAX;
    private float mBounceTension1 = DEFAULT_BOUNCE_TENSION1;
    private float mBounceFriction1 = DEFAULT_BOUNCE_FRICTION1;
    private float mBounceTension2 = DEFAULT_BOUNCE_TENSION2;
    private float mBounceFriction2 = DEFAULT_BOUNCE_FRICTION2;
    private float mCubicTension1 = DEFAULT_CUBIC_TENSION1;
    private float mCubicFriction1 = DEFAULT_CUBIC_FRICTION1;
    private float mCubicTension2 = DEFAULT_CUBIC_TENSION2;
    private float mCubicFriction2 = DEFAULT_CUBIC_FRICTION2;
    private float mCoeffZoom = DEFAULT_COEFF_ZOOM;
    private float mCoeffPow = DEFAULT_COEFF_POW;
    private float mCoeffFix =DEFAULT_COEFF_FIX;
    private float mCoeffFixFactorPow =DEFAULT_COEFF_FIX_FACTOR_POW;

    private int mFlingDisFactor = DEFAULT_DIS_FACTOR;
    /**
     * Fixed-point factor for live pinch damping in onScale, kept apart from mFlingDisFactor used
     * by the zoom animation.
     */
    private int mTouchDisFactor = DEFAULT_DIS_FACTOR;
    private float mMaxRatioDampingMin = DEFAULT_MAX_RATIO_DAMPING_MIN;
    private float mMaxRatioDampingMax = DEFAULT_MAX_RATIO_DAMPING_MAX;
    private float mMinVelocity = DEFAULT_MIN_VELOCITY;
    private float mMaxVelocity = DEFAULT_MAX_VELOCITY;

    /**
     * Multiplier on the velocity given to spring-back calls in both fling methods; at 1 the
     * spring-back starts with the clamped fling velocity.
     */
    private float mReboundFactor = DEFAULT_REBOUND_FACTOR;
    /**
     * Overscroll distance passed as the last argument of every flingX and flingY call in
     * FlingRunnable.
     */
    private int mOverScrollDis = 1000;

    /**
     * Set by any ACTION_MOVE with more than one pointer and cleared on ACTION_DOWN; on finger up
     * it gates the continued zoom animation and a forced third-layer position update.
     */
    private boolean isDoubleFinger = false;
    /**
     * Layer at the start of the gesture; a continued zoom is skipped if either this or the layer
     * at lift is THREE.
     */
    private GraphContainerView.LayerStatus mStartLayer;
    /**
     * Damped scale from the latest non-THREE onScale step; AnimatedZoomRunnable.zoom compares it
     * with mMinScale and mMaxScale to choose between spring-back and fling. It keeps its value
     * across gestures until the next such step.
     */
    private float mFlingStartRatio = DEFAULT_MIN_SCALE;
    /**
     * Direction of the latest scale step (factor above 1.0), used as the zoom animation's
     * direction on finger up.
     */
    private boolean scaleIncrease = true;

    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    /**
     * Scale at which FlingRunnable.fling computes its border rectangle. It is set to the container
     * scale on down, to mScaleRatio on up, and to the zoom animation's final target by
     * AnimatedZoomRunnable.zoom, which runs before the detector reports the fling for the same up
     * event.
     */
    private float upEndScale = 0.0f;
    /**
     * Set once per gesture when the pointer first leaves the touch slop around the down point, so
     * the selected-label notification in ACTION_MOVE fires only once.
     */
    boolean mIsMove;
    /**
     * Hooks into the container right away and builds the detector with the shared
     * mOnGestureListener, so the container must be ready to accept listeners and supply a Context.
     */
    public GraphGestureTouchAdapter(GraphContainerView graphContainerView) {
        mGraphContainerView = graphContainerView;
        mGraphContainerView.setOnTouchListener(this);
        mGraphContainerView.addOnLayoutChangeListener(this);
        mScaleDragDetector = new CustomGestureDetector(mGraphContainerView.getContext(), mOnGestureListener);
    }

    /**
     * Only changes the upper bound for later gestures; an animation already started keeps the
     * bound it was given.
     */
    public void setMaxScale(float maxScale) {
        this.mMaxScale = maxScale;
    }

    /**
     * Aborts the zoom scroller and drops the reference, so a later run of the posted runnable
     * finds its scroller finished.
     */
    private void cancelScaleAnim() {
        if (mAnimatedZoomRunnable != null) {
            mAnimatedZoomRunnable.cancelZoom();
            mAnimatedZoomRunnable = null;
        }
    }

    /**
     * After this, isFling reports false because the reference is cleared, even if a posted frame
     * is still queued.
     */
    public void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    public CustomGestureDetector getScaleDragDetector() {
        return mScaleDragDetector;
    }

    /**
     * Returns true once a move from the down point reaches the touch slop; DOWN here also cancels
     * a running fling and zoom animation.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mScaleDragDetector != null) {
            return mScaleDragDetector.onInterceptTouchEvent(event);
        }
        return false;
    }

    /**
     * Per-gesture bookkeeping happens here before the detector sees the event. This order matters:
     * DOWN cancels animations before new tracking starts, and UP sets upEndScale before the
     * detector's fling reads it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes and drops events while the container's reset-selection animation runs, so
        // neither this bookkeeping nor the detector sees them.
        if (mGraphContainerView.isResetSelectedAnimRunning()) {
            LogUtils.logInfo(TAG, "isResetSelectedAnimRunning, return true");
            return true;
        }

        // Before the container reports loading complete, events are consumed but ignored.
        if (mScaleDragDetector != null && mGraphContainerView.isLoadedComplete()) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
            // The switch uses the unmasked action, so secondary-pointer actions match none of the
            // cases and fall to default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDoubleFinger = false;
                    // Cancels fling, zoom animation and the pending selection check so a new touch
                    // starts from rest, and remembers the start layer and scale for the decisions
                    // made on lift.
                    mStartLayer = mGraphContainerView.getLayerStatus();
                    cancelFling();
                    cancelScaleAnim();
                    upEndScale = mGraphContainerView.getContainerScale();
                    mIsMove = false;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    cancelCheckScaleAndTranslateTask();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        isDoubleFinger = true;
                    }

                    // Both axes are tested against the platform slop separately; the first move
                    // past it tells the container that a selected label is being moved or scaled.
                    if (!mIsMove
                            && (Math.abs(event.getX() - mDownX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()
                            || Math.abs(event.getY() - mDownY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop())) {
                        mGraphContainerView.onThirdLevelSelectedLabelScaleOrTranslate(true, true);
                        mIsMove = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // upEndScale first takes the gesture's scale and may then be replaced by the
                    // zoom animation's target inside zoom().
                    upEndScale = mScaleRatio;
                    if (isDoubleFinger && mGraphContainerView.getLayerStatus() != GraphContainerView.LayerStatus.THREE
                            && (mStartLayer != GraphContainerView.LayerStatus.THREE)) {
                        // Window coordinates of the group container plus half the container view's
                        // size give the focal point handed to the zoom animation.
                        int[] location = new int[2];
                        mGraphContainerView.getGroupContainer().getLocationInWindow(location);
                        int x = location[0] + mGraphContainerView.getWidth() / 2;
                        int y = location[1] + mGraphContainerView.getHeight() / 2;
                        // Velocities are read for pointer ids 0 and 1 in pixels per second, and
                        // their magnitudes are summed. For example (300, 400) and (-600, -800)
                        // give 500 + 1000 = 1500, which lies inside the 100 to 3000 clamp.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float xVelocity0 = mVelocityTracker.getXVelocity(0);
                        float yVelocity0 = mVelocityTracker.getYVelocity(0);
                        float xVelocity1 = mVelocityTracker.getXVelocity(1);
                        float yVelocity1 = mVelocityTracker.getYVelocity(1);
                        float velocity = (float) (Math.sqrt(xVelocity0 * xVelocity0 + yVelocity0 * yVelocity0)
                                + Math.sqrt(xVelocity1 * xVelocity1 + yVelocity1 * yVelocity1));
                        velocity = ClampUtils.clamp(velocity, mMinVelocity, mMaxVelocity);
                        // Only a pinch (fingers moving in opposite directions) keeps the zoom going
                        boolean needScale = (Math.signum(xVelocity0) != Math.signum(xVelocity1))
                                && (Math.signum(yVelocity0) != Math.signum(yVelocity1));
                        // zoom() sets up the scroller and upEndScale before the runnable is
                        // posted; the first frame then reads the scroller.
                        mAnimatedZoomRunnable = new AnimatedZoomRunnable(x, y, velocity, scaleIncrease, needScale);
                        mAnimatedZoomRunnable.zoom();
                        mGraphContainerView.post(mAnimatedZoomRunnable);
                    }

                    // Forces the third-layer position to update after any two-finger gesture,
                    // whichever layer it ended on.
                    if (isDoubleFinger) {
                        mGraphContainerView.forceUpdateThirdLayerPosition();
                    }
                    // Restarts the delayed check that asks the JS side whether the selected label
                    // was scaled or moved.
                    handleThirdLevelScaleOrTranslateEvent();
                    break;
                default:
                    break;
            }

            mScaleDragDetector.onTouchEvent(event);
        }

        return true;
    }

    public boolean isFling() {
        return mCurrentFlingRunnable != null && mCurrentFlingRunnable.isFling();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }



    /**
     * Shared callback target for CustomGestureDetector; each callback branches on the container's
     * layer status, driving native transforms for layers other than THREE and JS calls for THREE.
     */
    private OnGestureListener mOnGestureListener = new OnGestureListener() {
        // Drags during an active pinch are ignored, because onScale already applies the focus
        // movement as translation.
        @Override
        public void onDrag(float dx, float dy) {
            if (mScaleDragDetector.isScaling()) {
                return;
            }
            if (mGraphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.THREE) {
                // Deltas reach the JS side as decimal strings built by concatenation.
                mGraphContainerView.getCallToJS().drag("" + dx, "" + dy);
            } else {
                mGraphContainerView.postTranslate(dx, dy);
                mGraphContainerView.throttlerPositionChange(false);
            }
        }

        // Builds a new FlingRunnable per fling with the shared spring settings; the previous one
        // was cancelled on the preceding DOWN. The runnable works in container pixels for native
        // layers and in viewBox units for layer THREE.
        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            mCurrentFlingRunnable = new FlingRunnable(mGraphContainerView.getContext());
            mCurrentFlingRunnable.setBounceConfig(mBounceTension1, mBounceFriction1);
            mCurrentFlingRunnable.setBounceEndConfig(mBounceTension2, mBounceFriction2);
            mCurrentFlingRunnable.setRelayConfig1(mCubicTension1, mCubicFriction1);
            mCurrentFlingRunnable.setRelayConfig2(mCubicTension2, mCubicFriction2);
            if (mGraphContainerView.getLayerStatus() != GraphContainerView.LayerStatus.THREE) {
                mCurrentFlingRunnable.fling(mGraphContainerView.getWidth(), mGraphContainerView.getHeight(),
                        (int) velocityX, (int) velocityY);
                mGraphContainerView.post(mCurrentFlingRunnable);
            } else {
                // Marks the runnable as a THREE-layer fling before threeLayerFling sets its
                // viewBox starting position, which run uses to compute per-frame drag deltas.
                mCurrentFlingRunnable.isThreeFling = true;
                mCurrentFlingRunnable.threeLayerFling(mGraphContainerView.getWidth(), mGraphContainerView.getHeight(),
                        (int) velocityX, (int) velocityY, false);
                mGraphContainerView.post(mCurrentFlingRunnable);
            }
        }

        // Applies one scale step. mScaleRatio accumulates factors, is damped or capped, drives the
        // group container's scale, and a translation keeps the pinch start point in view; dx and
        // dy carry the focus movement since the previous step.
        @Override
        public void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy) {
            ScaleInfo scaleInfo = mGraphContainerView.getScaleInfo();
            View groupContainer = mGraphContainerView.getGroupContainer();
            float[] containerViewPoint = mGraphContainerView.getContainerViewPoint(mScaleBeginX, mScaleBeginY);
            float beginX = containerViewPoint[0];
            float beginY = containerViewPoint[1];
            // Recorded before the null check so the direction is tracked even when no scale info
            // is available.
            scaleIncrease = scaleFactor > 1.0f;
            if (scaleInfo != null) {
                mScaleRatio *= scaleFactor;
                LogUtils.logFine(TAG, "mScaleRatio: " + mScaleRatio + "scaleFactor:" + scaleFactor
                        + ",focusX:" + focusX + ",focusY:" + focusY + ",dx:" + dx + ",dy:" + dy);
                float translateX;
                float translateY;
                if (mGraphContainerView.getLayerStatus() != GraphContainerView.LayerStatus.THREE) {
                    // Damp the scale once it goes beyond the allowed range
                    if (mScaleRatio < mMinScale) {
                        float overDistance = Math.abs(mScaleRatio - mMinScale);
                        // Example with defaults: a ratio of 0.8 is 0.2 below 1.0, giving distance
                        // 200 and bound 10000. getScaleDamping returns about 188, so the damped
                        // ratio is 1.0 - 0.188 = 0.812.
                        mFlingStartRatio = mMinScale - getScaleDamping(overDistance * mTouchDisFactor,
                                mMinScale * mMaxRatioDampingMin * mTouchDisFactor) / mTouchDisFactor;
                    } else if (mScaleRatio > mMaxScale) {
                        float overDistance = Math.abs(mScaleRatio - mMaxScale);
                        // Example with defaults: a ratio of 3.2 is 0.25 over 2.95, giving distance
                        // 250 and bound 5900. Damping returns about 220, so the ratio becomes 2.95
                        // + 0.220 = 3.170.
                        mFlingStartRatio = mMaxScale + getScaleDamping(overDistance * mTouchDisFactor,
                                mMaxScale * mMaxRatioDampingMax * mTouchDisFactor) / mTouchDisFactor;
                    } else {
                        mFlingStartRatio = mScaleRatio;
                    }
                    // Writing the damped value back means the next factor multiplies the damped
                    // ratio, so resistance grows the further the pinch continues.
                    mScaleRatio = mFlingStartRatio;
                    // Difference between the new ratio and the container's current scale, used
                    // below to scale the centre offset into a translation.
                    float scaleDelta = mScaleRatio - mGraphContainerView.getContainerScale();
                    LogUtils.logFine(TAG, "mScaleRatio:" + mScaleRatio);
                    // The layer may change with the new scale; on entering THREE the JS side
                    // receives the same zoom step so both layers stay in step.
                    GraphContainerView.LayerStatus newStatus = mGraphContainerView.checkLayoutStatus();
                    if (newStatus != mGraphContainerView.getLayerStatus()) {
                        mGraphContainerView.setLayerStatus(newStatus);
                        if (mGraphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.THREE) {
                            mGraphContainerView.getCallToJS().zoom("" + focusX, "" + focusY, "" + scaleFactor);
                        }
                    }
                    groupContainer.setScaleX(mScaleRatio);
                    groupContainer.setScaleY(mScaleRatio);
                    // The translation is the begin point's distance from the view centre times the
                    // scale change. For example a width of 1000, beginX 300 and scaleDelta 0.1
                    // give (500 - 300) * 0.1 = 20.
                    translateX = (mGraphContainerView.getWidth() / 2.0f - beginX) * scaleDelta;
                    translateY = (mGraphContainerView.getHeight() / 2.0f - beginY) * scaleDelta;
                } else {
                    // In layer THREE the ratio is only capped at the scale extent end, with no
                    // damping, and zooming is driven by the JS side.
                    mScaleRatio = Math.min(scaleInfo.getScaleExtentEnd(), mScaleRatio);
                    mGraphContainerView.getCallToJS().zoom("" + focusX, "" + focusY, "" + scaleFactor);
                    GraphContainerView.LayerStatus newStatus = mGraphContainerView.checkLayoutStatus();
                    if (newStatus != mGraphContainerView.getLayerStatus()) {
                        mGraphContainerView.setLayerStatus(newStatus);
                    }
                    translateX = 0.0f;
                    translateY = 0.0f;
                }
                if (mGraphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.THREE) {
                    // Below the first quarter of the scale extent the native container is also
                    // scaled and moved. For example an extent of 1 to 9 gives a threshold of 1 + 2
                    // = 3.
                    if (mScaleRatio < scaleInfo.getScaleExtentStart()
                            + (scaleInfo.getScaleExtentEnd() - scaleInfo.getScaleExtentStart()) / 4.0f) {
                        float scaleDelta = mScaleRatio - mGraphContainerView.getContainerScale();
                        groupContainer.setScaleX(mScaleRatio);
                        groupContainer.setScaleY(mScaleRatio);
                        float offsetX = mGraphContainerView.getWidth() / 2.0f - beginX;
                        float offsetY = mGraphContainerView.getHeight() / 2.0f - beginY;
                        mGraphContainerView.postTranslate(offsetX * scaleDelta + dx, offsetY * scaleDelta + dy);
                    }
                    mGraphContainerView.getCallToJS().drag("" + dx, "" + dy);
                } else {
                    // Native layers take the compensating translation plus the focus movement in
                    // one call.
                    mGraphContainerView.postTranslate(translateX + dx, dy + translateY);
                    // Layers ONE and TWO also forward the zoom to JS with the layer flag set.
                    if (mGraphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.TWO
                            || mGraphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.ONE) {
                        mGraphContainerView.getCallToJS().zoomWithLayerFlag("" + focusX, "" + focusY, "" + scaleFactor, true);
                    }
                    mGraphContainerView.throttlerPositionChange(scaleIncrease);
                }
            }
        }

        // Stores the scale focus for onScale's translation math; only layer THREE tells the JS
        // side that a zoom began.
        @Override
        public void onScaleBegin(float x, float y) {
            LogUtils.logFine(TAG, "onScaleBegin");
            mScaleBeginX = x;
            mScaleBeginY = y;
            if (mGraphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.THREE) {
                mGraphContainerView.getCallToJS().beginZoom("" + x, "" + y);
            }
        }

        // Always tells JS the zoom ended, whatever the layer, and lets the container refresh group
        // text sizes for the final scale.
        @Override
        public void onScaleEnd() {
            mGraphContainerView.getCallToJS().endZoom();
            mGraphContainerView.updateGroupTextSize();
        }

        // Reached only when a finger lifts without passing the drag slop.
        @Override
        public void onWebViewClick(MotionEvent motionEvent) {
            mGraphContainerView.onWebViewClick(motionEvent);
        }
    };

    /**
     * Callbacks from CustomGestureDetector to the adapter; all arguments are view pixels except
     * scaleFactor, and fling velocities arrive negated relative to finger motion.
     */
    interface OnGestureListener {

        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);

        void onScaleBegin(float x, float y);

        void onScaleEnd();

        void onWebViewClick(MotionEvent motionEvent);
    }

    /**
     * Combines a ScaleGestureDetector, a double-tap GestureDetector and manual single-pointer drag
     * tracking. It keeps its own VelocityTracker and active pointer, separate from the adapter's
     * tracker.
     */
    class CustomGestureDetector {
        private static final int INVALID_POINTER_ID = -1;
        /**
         * Id of the pointer that drives drags; reset to INVALID_POINTER_ID on up and cancel.
         */
        private int mActivePointerId = INVALID_POINTER_ID;
        /**
         * Index of the active pointer within the latest event, refreshed at the end of
         * processTouchEvent.
         */
        private int mActivePointerIndex = 0;
        private final ScaleGestureDetector mDetector;
        private final GestureDetector mDoubleTapDetector;
        private VelocityTracker mVelocityTracker;
        /**
         * Latched once movement since the last reported position reaches the slop and cleared on
         * DOWN; it decides between drag plus fling and a click on up.
         */
        private boolean mIsDragging;
        private float mLastTouchX;
        private float mLastTouchY;
        private final float mTouchSlop;
        /**
         * Intercept decision only: true when the current move is at least the slop away from the
         * position recorded on DOWN.
         */
        private boolean mIsBeingDragged;
        private OnGestureListener mListener;

        CustomGestureDetector(Context context, OnGestureListener listener) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            mTouchSlop = configuration.getScaledTouchSlop();
            this.mListener = listener;
            // mFocusX and mFocusY keep the previous focus, so each onScale reports the focus
            // movement since the last step as dx and dy.
            ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                private float mFocusX = 0;
                private float mFocusY = 0;

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scaleFactor = detector.getScaleFactor();
                    // Stored on the adapter so onScaleEnd knows the direction of the last step.
                    lastScaleFactor = scaleFactor;
                    isScaling = true;
                    LogUtils.logInfo(TAG, "onScale\t" + scaleFactor);
                    mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY(), detector.getFocusX() - mFocusX, detector.getFocusY() - mFocusY);
                    mFocusX = detector.getFocusX();
                    mFocusY = detector.getFocusY();
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    mFocusX = detector.getFocusX();
                    mFocusY = detector.getFocusY();
                    mListener.onScaleBegin(mFocusX, mFocusY);
                    return true;
                }

                // A factor of exactly 1.0 reports nothing; isScaling is cleared so the same
                // gesture is not reported twice.
                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    if (isScaling) {
                        if (lastScaleFactor > 1.0) {
                            AtlasReporter.report("atlas", "zoom_in", null);
                        } else if (lastScaleFactor < 1.0) {
                            AtlasReporter.report("atlas", "zoom_out", null);
                        }
                        isScaling = false;
                    }

                    mListener.onScaleEnd();
                }
            };
            // Created before modifyMinSpan so the reflective change applies to this detector
            // instance.
            mDetector = new ScaleGestureDetector(context, mScaleListener);

            modifyMinSpan(mDetector, configuration);

            // Double taps go straight to the container's zoom animation and are reported for
            // analytics; other taps reach onWebViewClick through processTouchEvent.
            mDoubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    LogUtils.logInfo(TAG, "onDoubleTap");
                    float x = e.getX();
                    float y = e.getY();
                    mGraphContainerView.animateZoomInOnDoubleClick(x, y);
                    AtlasReporter.report("atlas", "double_tap", null);
                    return true;
                }
            });
        }

        /**
         * Only meaningful inside a gesture, since it is cleared on every DOWN.
         */
        public boolean isDragging() {
            return mIsDragging;
        }

        /**
         * Delegates to the platform detector, so onDrag sees true for the whole pinch.
         */
        public boolean isScaling() {
            return mDetector.isInProgress();
        }

        /**
         * Falls back to the first pointer when the stored index is invalid for this event, for
         * example -1 after the active pointer is gone.
         */
        private float getActiveX(final MotionEvent ev) {
            try {
                return ev.getX(mActivePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        private float getActiveY(final MotionEvent ev) {
            try {
                return ev.getY(mActivePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }

        // Lowers the detector's minimum span via reflection so pinches start with closer fingers
        private void modifyMinSpan(final ScaleGestureDetector mScaleGestureDetector, ViewConfiguration configuration) {
            // Field lookup and write failures only log; the detector then keeps the platform's
            // minimum span. For example a scaled span of 200 px becomes 160 px.
            try {
                Field mMinSpan = mScaleGestureDetector.getClass().getDeclaredField("mMinSpan");
                mMinSpan.setAccessible(true);
                mMinSpan.set(mScaleGestureDetector, configuration.getScaledMinimumScalingSpan() * 0.8f);
            } catch (Exception e) {
                LogUtils.logFine(TAG, "modifyMinSpan:" + e.toString());
            }
        }

        /**
         * Handles single-pointer drag and fling: dragging reports deltas once the slop is passed,
         * lifting after a drag reports a fling, lifting without one reports a click.
         */
        private boolean processTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mActivePointerId = ev.getPointerId(0);
                    // A new tracker is obtained on every DOWN, and the one from the previous
                    // gesture is not recycled here.
                    mVelocityTracker = VelocityTracker.obtain();
                    if (null != mVelocityTracker) {
                        mVelocityTracker.addMovement(ev);
                    }
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mIsDragging = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final float x = getActiveX(ev);
                    final float y = getActiveY(ev);
                    // The delta is from the last reported position, not the down point, so before
                    // the slop is reached movement accumulates against the down position.
                    final float dx = x - mLastTouchX, dy = y - mLastTouchY;

                    if (!mIsDragging) {
                        mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                    }

                    if (mIsDragging) {
                        // The last position advances only after reporting, so each onDrag delta
                        // covers the movement since the previous report.
                        mListener.onDrag(dx, dy);
                        mLastTouchX = x;
                        mLastTouchY = y;

                        if (null != mVelocityTracker) {
                            mVelocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                // Drops pointer and tracker without a fling or click, so a cancelled gesture just
                // stops where it is.
                case MotionEvent.ACTION_CANCEL: {
                    LogUtils.logFine(TAG, "action cancel");
                    mActivePointerId = INVALID_POINTER_ID;
                    if (null != mVelocityTracker) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    LogUtils.logFine(TAG, "action up " + mIsDragging);
                    mActivePointerId = INVALID_POINTER_ID;
                    // A lift without a drag is a click; returning false skips the active index
                    // refresh at the end.
                    if (!mIsDragging) {
                        mListener.onWebViewClick(ev);
                        if (null != mVelocityTracker) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                        return false;
                    } else {
                        if (mVelocityTracker != null) {
                            mLastTouchX = getActiveX(ev);
                            mLastTouchY = getActiveY(ev);
                            mVelocityTracker.addMovement(ev);
                            // Velocity in pixels per 600 ms is negated before onFling, and
                            // FlingRunnable negates it again after clamping, so scroller velocity
                            // follows the finger's direction.
                            mVelocityTracker.computeCurrentVelocity(mComputeVelocityUnit);
                            final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
                            mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                        }
                    }

                    if (null != mVelocityTracker) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                }

                // If the lifted pointer was active, control moves to index 1 or 0 and the last
                // position resets there, so the next move does not jump.
                case MotionEvent.ACTION_POINTER_UP:
                {
                    final int pointerIndex = ZoomUtil.getPointerIndex(ev.getAction());
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                        mLastTouchX = ev.getX(newPointerIndex);
                        mLastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
                }
            }

            // With no active pointer, index 0's id is looked up instead; a -1 result is absorbed
            // by getActiveX and getActiveY.
            mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
            return true;
        }

        /**
         * Runs its own slop check from DOWN and resets drag state and the adapter's gesture flags,
         * because an intercepting parent may take the stream before onTouch sees DOWN.
         */
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // upEndScale is seeded here too, so a fling after an intercepted gesture uses
                    // the current container scale.
                    upEndScale = mGraphContainerView.getContainerScale();
                    mActivePointerId = ev.getPointerId(0);
                    mVelocityTracker = VelocityTracker.obtain();
                    if (null != mVelocityTracker) {
                        mVelocityTracker.addMovement(ev);
                    }
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mIsBeingDragged = false;
                    mIsDragging = false;
                    isDoubleFinger = false;
                    cancelFling();
                    cancelScaleAnim();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = getActiveX(ev);
                    final float y = getActiveY(ev);

                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    mIsBeingDragged = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    mIsBeingDragged = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mIsBeingDragged = false;
                    break;
                }
            }
            return mIsBeingDragged;
        }

        /**
         * Order matters: the scale detector updates isInProgress before processTouchEvent calls
         * onDrag. An IllegalArgumentException from any stage is swallowed and the event still
         * counts as handled.
         */
        public boolean onTouchEvent(MotionEvent ev) {
            try {
                mDetector.onTouchEvent(ev);
                mDoubleTapDetector.onTouchEvent(ev);
                return processTouchEvent(ev);
            } catch (IllegalArgumentException e) {
            }
            return true;
        }
    }

    /**
     * Animates a fling on two independent FlingScroller instances, one per axis. Native layers use
     * container left and top in pixels; layer THREE uses viewBox coordinates and sends per-frame
     * deltas to JS as drags.
     */
    private class FlingRunnable implements Runnable {
        private final FlingScroller mFlingScrollerX;
        private final FlingScroller mFlingScrollerY;
        /**
         * Last viewBox position applied in layer THREE; run subtracts the new scroller position
         * from it to get each frame's drag delta.
         */
        private int mCurrentX;
        private int mCurrentY;
        /**
         * Captured once at construction, so a fling keeps the viewBox from its start.
         */
        private ViewBox mViewBox;
        private boolean isThreeFling;

        FlingRunnable(Context context) {
            mFlingScrollerX = new FlingScroller(context);
            mFlingScrollerY = new FlingScroller(context);
            mViewBox = mGraphContainerView.getViewBox();
        }

        public void cancelFling() {
            mFlingScrollerX.abortAnimation();
            mFlingScrollerY.abortAnimation();
        }

        /**
         * Chooses per axis between springing back to a border and a free fling inside the border
         * rectangle, which is computed for upEndScale, the scale the gesture or its zoom animation
         * ends at.
         */
        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            int[] currentXY = mGraphContainerView.getContainerLeftAndTop();
            int currentX = currentXY[0];
            int currentY = currentXY[1];

            int[] borderRect = mGraphContainerView.getBorderRect(upEndScale);

            LogUtils.logFine(TAG, "fling:endScale " + upEndScale + "|mScaleRatio: " + mScaleRatio + "|currentX: " + currentX + "|currentY: " + currentY
                    + "|borderRect: " + borderRect[0] + "," + borderRect[1] + "," + borderRect[2] + "," + borderRect[3]);

            // The clamp keeps the sign and limits the magnitude to 100 to 3000, then the result is
            // negated again. For example -500 becomes 500 and -50 becomes 100; a zero velocity
            // takes the non-negative branch and becomes -100.
            int velX = -(int) (velocityX < 0 ? -ClampUtils.clamp(-velocityX, mMinVelocity, mMaxVelocity)
                    : ClampUtils.clamp(velocityX, mMinVelocity, mMaxVelocity));
            int xVel = (int) (velX * mReboundFactor);
            // The comparisons treat borderRect[0] as the largest allowed left and borderRect[1] as
            // the smallest. Already past one and still moving outward or at rest, the axis springs
            // back to that border.
            if (currentX > borderRect[0] && velX >= 0) {
                LogUtils.logFine(TAG, "fling:left");
                mFlingScrollerX.springBackX(currentX, borderRect[0], xVel);
            } else if (currentX < borderRect[1] && velX <= 0) {
                LogUtils.logFine(TAG, "fling:right");
                mFlingScrollerX.springBackX(currentX, borderRect[1], xVel);
            } else {
                LogUtils.logFine(TAG, "fling:x common");
                // Inside the borders the axis flings freely between them, with mOverScrollDis of
                // overscroll allowed.
                mFlingScrollerX.flingX(currentX, velX, borderRect[1], borderRect[0], mOverScrollDis);
            }

            int velY = -(int) (velocityY < 0 ? -ClampUtils.clamp(-velocityY, mMinVelocity, mMaxVelocity)
                    : ClampUtils.clamp(velocityY, mMinVelocity, mMaxVelocity));
            int yVel = (int) (velY * mReboundFactor);
            // Same rule vertically: borderRect[2] is the largest allowed top and borderRect[3] the
            // smallest.
            if (currentY > borderRect[2] && velY >= 0) {
                LogUtils.logFine(TAG, "fling:top");
                mFlingScrollerY.springBackY(currentY, borderRect[2], yVel);
            } else if (currentY < borderRect[3] && velY <= 0) {
                LogUtils.logFine(TAG, "fling:bottom");
                mFlingScrollerY.springBackY(currentY, borderRect[3], yVel);
            } else {
                LogUtils.logFine(TAG, "fling:y commmn");
                mFlingScrollerY.flingY(currentY, velY, borderRect[3], borderRect[2], mOverScrollDis);
            }
        }

        /**
         * True while either axis still animates, even if the other has stopped.
         */
        public boolean isFling() {
            return !mFlingScrollerX.isFinished() || !mFlingScrollerY.isFinished();
        }

        /**
         * One animation frame: it reposts itself with postOnAnimation while either scroller moved,
         * and calls the container's flingEnd when both are finished.
         */
        @Override
        public void run() {
            final boolean newX = mFlingScrollerX.isFinished();
            final boolean newY = mFlingScrollerY.isFinished();

            if (newX && newY) {
                mGraphContainerView.flingEnd();
                return;
            }

            // Read every frame so THREE-layer deltas follow the current JS-side scale.
            double threeScale = mGraphContainerView.getThreeScale();
            boolean hasMoveX = mFlingScrollerX.computeScrollOffset();
            boolean hasMoveY = mFlingScrollerY.computeScrollOffset();
            if (hasMoveX || hasMoveY) {
                int newXValue = mFlingScrollerX.getCurrX();
                int newYValue = mFlingScrollerY.getCurrY();
                // In native layers the scroller values are absolute container positions and are
                // applied directly.
                if (mGraphContainerView.getLayerStatus() != GraphContainerView.LayerStatus.THREE) {
                    mGraphContainerView.translateTo(newXValue, newYValue);
                    mGraphContainerView.throttlerPositionChange(false);
                } else {
                    // In layer THREE, the change since the last frame in viewBox units is mapped
                    // to view pixels by the viewBox-to-view size ratio, multiplied by threeScale
                    // and sent as a drag, and then becomes the new reference.
                    int curX = mCurrentX - newXValue;
                    int curY = mCurrentY - newYValue;
                    double x = ((curX / mViewBox.getWidth()) * mGraphContainerView.getWidth());
                    double y = ((curY / mViewBox.getHeight()) * mGraphContainerView.getHeight());
                    x = x * threeScale;
                    y = y * threeScale;
                    LogUtils.logFine(TAG, "fling run resultX: " + x + "|resultY: " + y + " threeScale " + threeScale);
                    mGraphContainerView.getCallToJS().drag(x + "", y + "");
                    mCurrentX = newXValue;
                    mCurrentY = newYValue;
                }
                mGraphContainerView.postOnAnimation(this);
            }

        }

        /**
         * The four config setters apply the same tension and friction to both axes; onFling and
         * simulateThreeFling call them before starting.
         */
        public void setBounceConfig(double tension, double friction) {
            mFlingScrollerX.setBounceConfig(tension, friction);
            mFlingScrollerY.setBounceConfig(tension, friction);
        }

        public void setBounceEndConfig(double tension, double friction) {
            mFlingScrollerX.setBounceEndConfig(tension, friction);
            mFlingScrollerY.setBounceEndConfig(tension, friction);
        }

        public void setRelayConfig1(double tension, double friction) {
            mFlingScrollerX.setRelayConfig1(tension, friction);
            mFlingScrollerY.setRelayConfig1(tension, friction);
        }

        public void setRelayConfig2(double tension, double friction) {
            mFlingScrollerX.setRelayConfig2(tension, friction);
            mFlingScrollerY.setRelayConfig2(tension, friction);
        }


        /**
         * Sets up a THREE-layer fling in viewBox units. mCurrentX and mCurrentY are the viewport's
         * left and top in SVG coordinates, and the limits come from the container's edge rectangle
         * minus half the visible viewBox at the current scale. viewWidth and viewHeight are not
         * read.
         */
        public void threeLayerFling(int viewWidth, int viewHeight, int velocityX, int velocityY, boolean simulatorSwipe) {
            float scale = mGraphContainerView.getThreeScale();
            EdgeRect edgeRect = mGraphContainerView.getEdgeRect();
            CornerNodeInfo cornerNodeBubble = mGraphContainerView.getCornerNodeInfo();

            // viewBox units per view pixel, used to turn screen velocities into viewBox
            // velocities.
            double scaleUnit = mViewBox.getWidth() / mGraphContainerView.getWidth();


            double centerX = mGraphContainerView.getSvgCenterX();
            double centerY = mGraphContainerView.getSvgCenterY();
            // Centre minus half the visible extent gives the viewport origin. For example centre
            // 500, viewBox width 1000 and scale 2 give 500 - 250 = 250.
            mCurrentX = (int) (centerX - (mViewBox.getWidth() / 2.0 / scale));
            mCurrentY = (int) (centerY - (mViewBox.getHeight() / 2.0 / scale));
            LogUtils.logInfo(TAG, "threeLayerFling:svgCurCenterY " + centerY + ", mViewBox.getTop() " + mViewBox.getTop() + ",scaleUnit:" + scaleUnit + ", threeScale " + scale + ", mViewBox.getHeight() " + mViewBox.getHeight());
            // Subtracting the same half extent from the edge rectangle puts the limits in the same
            // origin space as mCurrentX and mCurrentY.
            double cur_left = edgeRect.getLeft() - mViewBox.getWidth() / 2.0 / scale;
            double cur_right = edgeRect.getRight() - mViewBox.getWidth() / 2.0 / scale;
            double cur_top = edgeRect.getTop() - mViewBox.getHeight() / 2.0 / scale;
            double cur_bottom = edgeRect.getBottom() - mViewBox.getHeight() / 2.0 / scale;

            LogUtils.logFine(TAG, "fling: mCurrentX: " + mCurrentX + "|mCurrentY: " + mCurrentY + "|left: " + cur_left + "|right: " + cur_right + "|top: " + cur_top + "|bottom: " + cur_bottom);

            int xVel = -(int) (velocityX < 0 ? -ClampUtils.clamp(-velocityX, mMinVelocity, mMaxVelocity)
                    : ClampUtils.clamp(velocityX, mMinVelocity, mMaxVelocity));
            // Screen velocity is scaled by viewBox units per pixel and divided by the zoom. For
            // example xVel 1000, scaleUnit 2 and scale 4 give 500.
            double xSwipe = xVel * scaleUnit / scale;
            int xRebound = (int) (mReboundFactor * xSwipe);
            LogUtils.logFine(TAG, "xVel " + xVel);
            LogUtils.logInfo(TAG, "threeNodeSize: " + mGraphContainerView.getThreeNodeSize());
            // Here cur_left is the lower limit: already below it and not moving further below, the
            // axis springs back to it with the rebound velocity.
            if (mCurrentX < cur_left && xVel >= 0) {
                LogUtils.logFine(TAG, "three fling:left");
                mFlingScrollerX.springBackX(mCurrentX, (int) cur_left, xRebound);
            } else if (mCurrentX > cur_right && xVel <= 0) {
                LogUtils.logFine(TAG, "three fling:right");
                mFlingScrollerX.springBackX(mCurrentX, (int) cur_right, xRebound);
            } else {
                LogUtils.logFine(TAG, "three fling:x common" + xSwipe);
                // Fast swipes that convert to a small viewBox velocity are raised to 750. In the
                // example above, 500 becomes 750 because |xVel| is over 750. The value is negated
                // for flingX.
                if (Math.abs(xVel) > 750 && Math.abs(xSwipe) < 750) {
                    xSwipe = xSwipe > 0 ? 750 : -750;
                }
                mFlingScrollerX.flingX(mCurrentX, (int) -xSwipe, (int) cur_left, (int) cur_right, mOverScrollDis);
            }
            int yVel = -(int) (velocityY < 0 ? -ClampUtils.clamp(-velocityY, mMinVelocity, mMaxVelocity)
                    : ClampUtils.clamp(velocityY, mMinVelocity, mMaxVelocity));
            double ySwipe = yVel * scaleUnit / scale;
            int yRebound = (int) (mReboundFactor * ySwipe);

            LogUtils.logFine(TAG, "yVel" + yVel);
            // Same per-axis rule vertically, with cur_top as lower and cur_bottom as upper limit.
            if (mCurrentY < cur_top && yVel >= 0) {
                LogUtils.logFine(TAG, "three fling:top");
                mFlingScrollerY.springBackY(mCurrentY, (int) cur_top, yRebound);
            } else if (mCurrentY > cur_bottom && yVel <= 0) {
                LogUtils.logFine(TAG, "three fling:bottom");
                mFlingScrollerY.springBackY(mCurrentY, (int) cur_bottom, yRebound);
            } else {
                LogUtils.logFine(TAG, "three fling:y common:" + ySwipe);
                if (Math.abs(yVel) > 750 && Math.abs(ySwipe) < 750) {
                    ySwipe = ySwipe > 0 ? 750 : -750;
                }
                mFlingScrollerY.flingY(mCurrentY, (int) -ySwipe, (int) cur_top, (int) cur_bottom, mOverScrollDis);
            }
            // Keep the corner nodes clear of the screen edges by these offsets
            final int bubbleOffset_H = 150;
            final int bubbleOffset_W = 50;
            // dp offsets become pixels, then fractions of the view size mapped onto the viewBox.
            // For example 50 dp at density 3 is 150 px, which on a 1080 px view is about 13.9% of
            // the viewBox width.
            double bubble_H = DensityUtils.dp2px(mGraphContainerView.getContext(), bubbleOffset_H);
            double bubble_W = DensityUtils.dp2px(mGraphContainerView.getContext(), bubbleOffset_W);
            double window_left = (bubble_W / mGraphContainerView.getWidth()) * mViewBox.getWidth();
            double window_right = (1 - bubble_W / mGraphContainerView.getWidth()) * mViewBox.getWidth();
            double window_top = (bubble_H / mGraphContainerView.getHeight()) * mViewBox.getHeight();
            double window_bottom = (1 - bubble_H / mGraphContainerView.getHeight()) * mViewBox.getHeight();
            // Each pair is a corner node's position shifted by the window margin at the current
            // scale, giving the viewport origin that keeps that node inside the margins.
            double pos_left_width = cornerNodeBubble.getRightTopX() - window_left / scale;
            double pos_left_height = cornerNodeBubble.getRightTopY() - window_bottom / scale;
            double pos_right_width = cornerNodeBubble.getRightBottomX() - window_left / scale;
            double pos_right_height = cornerNodeBubble.getRightBottomY() - window_top / scale;
            double pos_bottom_width = cornerNodeBubble.getLeftBottomX() - window_right / scale;
            double pos_bottom_height = cornerNodeBubble.getLeftBottomY() - window_top / scale;
            double pos_center_width = cornerNodeBubble.getLeftTopX() - window_right / scale;
            double pos_center_height = cornerNodeBubble.getLeftTopY() - window_bottom / scale;
            // The corner checks run only when the container reports no third-level nodes, or when
            // called from simulateThreeFling.
            boolean isTrgigFling = mGraphContainerView.getThreeNodeSize() <= 0 || simulatorSwipe;
            // Within half a viewBox of both cur_right and cur_top, both axes spring toward the
            // right-top node target, taking the smaller x and larger y against the current origin.
            // Both scrollers are started again, after the per-axis setup above.
            if (isTrgigFling && (cur_right - mCurrentX) < (mViewBox.getWidth()) / 2.0
                    && (mCurrentY - cur_top) < (mViewBox.getHeight()) / 2.0) {
                LogUtils.logFine(TAG, "three fling: left bottom");
                int x = Math.min(mCurrentX, (int) pos_left_width);
                int y = Math.max(mCurrentY, (int) pos_left_height);
                mFlingScrollerX.springBackX(mCurrentX, x, xRebound);
                mFlingScrollerY.springBackY(mCurrentY, y, yRebound);
            } else if (isTrgigFling && (cur_right - mCurrentX) < (mViewBox.getWidth()) / 2.0
                    && (cur_bottom - mCurrentY) < (mViewBox.getHeight()) / 2.0) {
                LogUtils.logFine(TAG, "three fling: left top");
                int x = Math.min(mCurrentX, (int) pos_right_width);
                int y = Math.min(mCurrentY, (int) pos_right_height);
                mFlingScrollerX.springBackX(mCurrentX, x, xRebound);
                mFlingScrollerY.springBackY(mCurrentY, y, yRebound);
            } else if (isTrgigFling && (mCurrentX - cur_left) < (mViewBox.getWidth()) / 2.0
                    && (cur_bottom - mCurrentY) < (mViewBox.getHeight()) / 2.0) {
                LogUtils.logFine(TAG, "three fling: right top");
                int x = Math.max(mCurrentX, (int) pos_bottom_width);
                int y = Math.min(mCurrentY, (int) pos_bottom_height);
                mFlingScrollerX.springBackX(mCurrentX, x, xRebound);
                mFlingScrollerY.springBackY(mCurrentY, y, yRebound);
            } else if (isTrgigFling && (mCurrentX - cur_left) < (mViewBox.getWidth()) / 2.0
                    && (mCurrentY - cur_top) < (mViewBox.getHeight()) / 2.0) {
                LogUtils.logFine(TAG, "three fling: right bottom");
                int x = Math.max(mCurrentX, (int) pos_center_width);
                int y = Math.max(mCurrentY, (int) pos_center_height);
                mFlingScrollerX.springBackX(mCurrentX, x, xRebound);
                mFlingScrollerY.springBackY(mCurrentY, y, yRebound);
            }
        }
    }


    /**
     * Maps an overshoot distance to a smaller damped distance; the damping grows as distance nears
     * maxTouchUpperBound. A zero bound returns the distance undamped. With defaults and ratio
     * 0.05: 2 * 0.05 + 1.05^1.2 ≈ 0.1 + 1.060, so the distance is divided by about 1.16.
     */
    private float getScaleDamping(float distance, float maxTouchUpperBound) {
        if (maxTouchUpperBound == 0) {
            return distance;
        }
        float y;
        float ratio = distance / maxTouchUpperBound;
        float flare = (float) Math.pow(1f + ratio, mCoeffFixFactorPow);
        float peak = (float) Math.pow(ratio, mCoeffPow);
        y = distance / (mCoeffZoom * peak + mCoeffFix * flare);
        LogUtils.logInfo(TAG, "getScaleDamping \tscaleDis=" + y + "\tRatio=" + ratio);
        return y;
    }

    /**
     * Animates the scale after a two-finger lift: a fling in the pinch direction inside the
     * allowed range, or a spring back to the nearest bound when the ratio is outside it. Scale is
     * run as scroller position multiplied by mFlingDisFactor.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float mFocalX, mFocalY;
        /**
         * Summed fingertip speed from onTouch in pixels per second, used as the scroller's fling
         * velocity.
         */
        private final float mVelocity;

        private final boolean mToBiggerScale;
        /**
         * False unless the two fingers moved in opposite directions on both axes; a spring-back
         * still runs without it when out of range.
         */
        private final boolean mNeedScale;

        private FlingScroller mScroller;

        AnimatedZoomRunnable(final float focalX, final float focalY, float velocity, boolean toBiggerScale, boolean needScale) {
            mFocalX = focalX;
            mFocalY = focalY;
            mVelocity = velocity;
            mToBiggerScale = toBiggerScale;
            mScroller = new FlingScroller(mGraphContainerView.getContext());
            mNeedScale = needScale;
        }

        public void cancelZoom() {
            mScroller.abortAnimation();
        }

        /**
         * Updates mScaleRatio and the group container's scale each frame; only the scale changes
         * here, not the translation.
         */
        @Override
        public void run() {
            if (mScroller.isFinished()) {
                return;
            }
            // Scale runs as an integer scroller position multiplied by mFlingDisFactor, so 2.95
            // runs as 2950 and the resolution is 0.001. The position is read after
            // computeScrollOffset, so each frame applies the position computed for that frame.
            if (mScroller.computeScrollOffset()) {
                mScaleRatio = (float) mScroller.getCurrY() / mFlingDisFactor;
                LogUtils.logFine(TAG, "run mScaleRatio:" + mScaleRatio + "|final:" + mScroller.getFinalY());
                mGraphContainerView.getGroupContainer().setScaleX(mScaleRatio);
                mGraphContainerView.getGroupContainer().setScaleY(mScaleRatio);
                mGraphContainerView.postOnAnimation(this);
            }
        }

        /**
         * Must run before the first frame. Out of range it springs back: 3.17 starts at 3170 and
         * returns to 2950. In range with needScale it flings between 1000 and 2950 with 1000 of
         * overscroll. Each started case stores the scroller's final position in upEndScale.
         */
        public void zoom() {
            if (mFlingStartRatio < mMinScale) {
                mScroller.springBackY((int) (mFlingStartRatio * mFlingDisFactor), (int) (mMinScale * mFlingDisFactor), 0);
                upEndScale = (float) mScroller.getFinalY() / mFlingDisFactor;
            } else if (mFlingStartRatio > mMaxScale) {
                mScroller.springBackY((int) (mFlingStartRatio * mFlingDisFactor), (int) (mMaxScale * mFlingDisFactor), 0);
                upEndScale = (float) mScroller.getFinalY() / mFlingDisFactor;
            } else if (mNeedScale) {
                // The direction comes from the last scale step: zooming out negates the velocity
                // and uses mFlingFrictionMin, zooming in keeps it positive and uses
                // mFlingFrictionMax.
                if (!mToBiggerScale) {
                    mScroller.setFlingFriction(mFlingFrictionMin);
                    mScroller.flingY((int) (mFlingStartRatio * mFlingDisFactor), (int) -mVelocity, (int) (mMinScale * mFlingDisFactor),
                            (int) (mMaxScale * mFlingDisFactor), 1000);
                } else {
                    mScroller.setFlingFriction(mFlingFrictionMax);
                    mScroller.flingY((int) (mFlingStartRatio * mFlingDisFactor), (int) mVelocity, (int) (mMinScale * mFlingDisFactor),
                            (int) (mMaxScale * mFlingDisFactor), 1000);
                }
                upEndScale = (float) mScroller.getFinalY() / mFlingDisFactor;
            }
        }
    }

    /**
     * Removes only the pending selection check; a JS callback already in flight still delivers its
     * result.
     */
    private void cancelCheckScaleAndTranslateTask() {
        mGraphContainerView.removeCallbacks(mCheckScaleAndTranslateTask);
    }

    /**
     * Asks the JS side whether the selected label was scaled or moved and passes the answer to the
     * container; only the exact string "true" counts as yes, so a null reply is treated as no.
     */
    private Runnable mCheckScaleAndTranslateTask = new Runnable() {
        @Override
        public void run() {
            if (null != mGraphContainerView) {
                mGraphContainerView.getCallToJS().isSelectedScaleOrTranslate((s) -> {
                    LogUtils.logInfo(TAG, "getCallToJS isSelectedScaleOrTranslate invoke=" + s);
                    if (null != mGraphContainerView) {
                        mGraphContainerView.onThirdLevelSelectedLabelScaleOrTranslate("true".equals(s), false);
                    }
                    return null;
                });
            }
        }
    };

    /**
     * Debounces the check: each lift restarts the 550 ms wait, and the next DOWN cancels it.
     */
    private void handleThirdLevelScaleOrTranslateEvent() {
        cancelCheckScaleAndTranslateTask();
        mGraphContainerView.postDelayed(mCheckScaleAndTranslateTask, 550L);
    }

    /**
     * Runs a THREE-layer fling as if swiped. Velocities of 10 are raised to 100 by the clamp, and
     * simulatorSwipe enables the corner spring-back even when third-level nodes exist. Outside
     * layer THREE it does nothing.
     */
    public void simulateThreeFling() {
        if (mGraphContainerView.getLayerStatus() == GraphContainerView.LayerStatus.THREE) {
            LogUtils.logInfo(TAG, "simulateThreeFling");
            // Replaces mCurrentFlingRunnable without cancelling a fling that is already running.
            mCurrentFlingRunnable = new FlingRunnable(mGraphContainerView.getContext());
            mCurrentFlingRunnable.setBounceConfig(mBounceTension1, mBounceFriction1);
            mCurrentFlingRunnable.setBounceEndConfig(mBounceTension2, mBounceFriction2);
            mCurrentFlingRunnable.setRelayConfig1(mCubicTension1, mCubicFriction1);
            mCurrentFlingRunnable.setRelayConfig2(mCubicTension2, mCubicFriction2);
            mCurrentFlingRunnable.threeLayerFling(mGraphContainerView.getWidth(), mGraphContainerView.getHeight(), 10, 10, true);
            mGraphContainerView.post(mCurrentFlingRunnable);
        }
    }
}
