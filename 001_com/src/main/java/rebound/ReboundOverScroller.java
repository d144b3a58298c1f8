/*
 * Drives two-axis scrolling with spring physics. fling and the back methods configure one
 * AxisScroller per axis, and the caller then polls computeScrollOffset each frame and reads
 * getCurrentX/Y. Both axes take their springs from one shared SpringSystem, so stopAndClear
 * cancels both at once. In spring mode each axis advances its spring by the time since its
 * previous update. It moves from a free fling to an edge bounce, and from there to a two-stage
 * cubic return, as the position crosses the range and the overshoot margin beyond it. Fast flings
 * repeated in the same direction within a short window are boosted by a flywheel counter before
 * velocities are capped and handed to the axes.
 */
package rebound;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.lang.ref.SoftReference;

import spring.Spring;
import spring.SpringConfig;
import spring.SpringListener;
import spring.SpringListenerAdapter;
import spring.SpringSystem;
import spring.SplineListener;

import fling.BounceHelper;
import fling.FlingCurve;

import util.debug.Log2;
import util.system.SystemPropertyUtils;

/**
 * ReboundOverScroller 通过 spring 实现滚动和回弹效果，
 * 两个axis滚动器mScrollerX、mScrollerY，分别作用于横、纵向
 */
public class ReboundOverScroller {

    private final AxisScroller mScrollerX; // X 轴滚轮 fling,over_flow 效果
    private final AxisScroller mScrollerY; // Y 轴滚轮 fling,over_flow 效果
    private Interpolator mInterpolator; // 插值滚动时的时间插值器
    /**
     * Static, and overwritten by loadProperties from system properties each time any instance is
     * constructed.
     */
    private static int THRESHOLD_FLING_VELOCITY = 24000; // fling 速度阈值
    private static int THRESHOLD_FLING_VELOCITY_FLYWHEEL = 30000; // 飞轮 fling 速度阈值
    private static boolean sEnabled = true; // 是否限制最大速度

    // 阈值
    private static int sRestThresholdVelocity = 25; // 静止速度阈值
    /**
     * Used whenever an axis's own mRestDisplacementThreshold is not positive, which holds for its
     * initial -1.
     */
    private static int sRestDisplacementThreshold = 5;  // 位移单位小于此判定为不动
    private final boolean mFlywheel; // 是否开启增速
    private long mLastFlingTime = 0;// 最新一次fling 动画时间戳
    /**
     * Both counters start at 1 and fall back to 1 when flings are more than MAX_FLYWHEEL_INTERVAL
     * ms apart or a chain breaks; applyFlywheel raises them by one per qualifying fling, and
     * counts 8 and 9 to 13 trigger extra scaling.
     */
    private int mFlywheelCountX = 1; // 飞轮动画连续加速次数X方式
    private int mFlywheelCountY = 1; // 飞轮动画连续加速次数Y方式

    //状态、曲线控制器
    private int mState; // 0 = 插值滚动 ; 1 = spring 滚动
    private SplineListener mSplineListener; // 样条曲线回调
    private SoftReference<Object> mSplineRef; // 样条曲线软引用
    /**
     * Both axes create their springs from this one system, and stopAndClear cancels through it.
     */
    private SpringSystem mSpring;

    // 是否使用默认的 fling 速度阈值
    private static boolean sUseDefaultThreshold = true;

    /**
     * Default time interpolator for the outer interpolated mode when the constructor receives no
     * interpolator; it rescales expCurve so that an input of 1 maps to exactly 1.
     */
    static class ExpInterpolator implements Interpolator
    {
        private static float INV_NORMALIZE_FACTOR;
        private static float OFFSET;

        static {
            // INV_NORMALIZE_FACTOR is the reciprocal of expCurve(1), so scaling by it puts the end
            // point on 1; OFFSET is whatever float rounding leaves between that product and 1, and
            // getInterpolation adds it back.
            ReboundOverScroller.ExpInterpolator.INV_NORMALIZE_FACTOR = 1.0f / expCurve(1.0f);
            ReboundOverScroller.ExpInterpolator.OFFSET = 1.0f - ReboundOverScroller.ExpInterpolator.INV_NORMALIZE_FACTOR * expCurve(1.0f);
        }

        /**
         * Piecewise curve on x = 8 * input: below x = 1 it is x - (1 - e^-x), which starts at 0
         * with zero slope; from x = 1 on, a second exponential branch takes over and flattens
         * toward its limit.
         */
        private static float expCurve(float input) {
            if (input * 8.0f < 1.0f) {
                return input * 8.0f - (1.0f - (float)Math.exp(-input * 8.0f));
            }
            return 0.36787945f + 0.63212055f * (1.0f - (float)Math.exp(1.0f - input * 8.0f));
        }

        /**
         * For input 1 the result is expCurve(1) * INV_NORMALIZE_FACTOR + OFFSET = 1; OFFSET is
         * added only to positive values, so input 0, for which expCurve returns 0, stays 0.
         */
        @Override
        public float getInterpolation(float input) {
            float expCurve = expCurve(input);
            // 扩大范围，因为 expCurve(0)
            // 不等于 0 且 expcurve(1) 不等于 1
            expCurve *= ReboundOverScroller.ExpInterpolator.INV_NORMALIZE_FACTOR;
            // 使范围
            // [0, 1]
            return expCurve > 0 ? expCurve + ReboundOverScroller.ExpInterpolator.OFFSET : expCurve;
        }
    }

    /**
     * Passing a null interpolator selects ExpInterpolator in the full constructor.
     */
    public ReboundOverScroller(Context context) {
        this(context, null);
    }

    /**
     * Reuses the static sUseDefaultThreshold as the flywheel flag, so flywheel boosting and the
     * default threshold chosen by loadProperties follow the same static value, true as
     * initialized.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, sUseDefaultThreshold);
    }

    /**
     * Creates one SpringSystem and hands it to both axis scrollers; loadProperties runs last and
     * rewrites static thresholds that every instance shares.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator, boolean flywheel) {

        Log2.debug("ReboundOverScroller", "flywheel="+flywheel);

        if (interpolator == null) {
            mInterpolator = new ExpInterpolator();
        } else {
            mInterpolator = interpolator;
        }
        mFlywheel = flywheel;
        mSpring = new SpringSystem();
        mScrollerX = new AxisScroller(context, mSpring);
        mScrollerY = new AxisScroller(context, mSpring);
        // Only the Y axis spring is marked vertical; the X axis spring keeps its default.
        mScrollerY.mSpring.setVerticalAxis(true);

        loadProperties();
    }


    //加载全局参数
    void loadProperties() {

        //产生 MaxFling 速度阈值
        if (sUseDefaultThreshold) {
            // Both branches read the same property and differ only in the fallback default.
            // Integer.valueOf throws NumberFormatException if the value is not numeric, and the
            // parsed result lands in a static field shared by all instances.
            THRESHOLD_FLING_VELOCITY = Integer.valueOf(SystemPropertyUtils.getSystemProperty(
                    "persist.debug.threshold_fling_velocity", String.valueOf(24000)));
        } else {
            THRESHOLD_FLING_VELOCITY = Integer.valueOf(SystemPropertyUtils.getSystemProperty(
                    "persist.debug.threshold_fling_velocity", String.valueOf(30000)));
        }
        Log2.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY="+THRESHOLD_FLING_VELOCITY);

        //飞轮效果触发速度阈值
        THRESHOLD_FLING_VELOCITY_FLYWHEEL = Integer.valueOf(SystemPropertyUtils.getSystemProperty(
                "persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000)));
        Log2.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL="+THRESHOLD_FLING_VELOCITY_FLYWHEEL);

        // Re-enables the cap in clampVelocity on every construction.
        sEnabled = true;
    }

    /**
     * 单轴滚动器，分别作用于 x 轴、y 轴
     */
    public static class AxisScroller {

        /**
         * Static and not final: setSplineFriction replaces it for every AxisScroller, and the new
         * object is read the next time a bound back or edge bounce starts.
         */
        private static SpringConfig CONFIG_BOUND = new SpringConfig(120,
                26); //  边界回弹 效果配置
        private static SpringConfig CONFIG_REVERSE = new SpringConfig(260, 45); // 速度反转效果配置
        private static SpringConfig CONFIG_WATER = new SpringConfig(176,
                26); // water 回弹效果配置
        private static SpringConfig CONFIG_EXTRA = new SpringConfig(90, 38);  // 备用项
        /**
         * Its tension is the base that computeSplineOffset adds to, and startFling also passes it
         * to BounceHelper for the duration and distance estimate.
         */
        private static SpringConfig CONFIG_FLING = new SpringConfig(0, 2); // 惯性轨迹效果配置
        /**
         * Ratios measured from start toward end: the first spring stage aims at 90% of the way,
         * and crossing 70% hands over to CONFIG_RELAY aimed at the real end; see startCubicBack.
         */
        private static float CUBIC_RELAY_NEAR = 0.9f; // cubic 接力第一级目标位置比例
        private static float CUBIC_RELAY_FAR = 0.7f;  // cubic 接力切换位置比例
        private static SpringConfig CONFIG_CUBIC = new SpringConfig(600, 56);
        private static SpringConfig CONFIG_RELAY = new SpringConfig(196, 28);
        private static float SPRING_BOUNCE = 0.5f;
        private static float SPRING_SPEED_LIMIT = 10;
        /**
         * At 1.00 the scale leaves velocities unchanged apart from truncation where the result is
         * cast to int.
         */
        private static double VELOCITY_SCALE = 1.00; // 速度缩放给到spring
        private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

        private Interpolator mInterpolator; // 插值模式下的时间插值器
        private float mFriction;
        private float mPhysicalCoef;
        private boolean mFinished;
        /**
         * Holds FLING_MODE, CUBIC_MODE or BOUNCE_MODE; updateScroll and startSpringBackFromEdge
         * also test for 4, treated as a time-interpolated mode.
         */
        private int mState;
        private int mDuration; // 动画时长
        private int mStartPosition; // 开始初始位置
        private int mFinalPosition; // 动画结束以及bound回去的最终位置
        private int mCurrentPosition; //当前位置(最新计算出来的)
        /**
         * Defaults to 0..Integer.MAX_VALUE and is replaced by startFling only when the start lies
         * inside the new range.
         */
        private int mOverflingMaxRange = Integer.MAX_VALUE; // fling 最大范围
        private int mOverflingMinRange = 0; // fling 最小范围
        /**
         * Overshoot margin beyond either edge; startFling replaces this default with its over
         * argument, which fling passes as 0.
         */
        private int mOver = 1000; // 过冲距离
        private float mVelocity; // 速度
        private float mCurrentVelocity; // 计算最新的速度

        //scroller 状态
        private static final int FLING_MODE = 0; // 0 = 滑动（fling）
        private static final int CUBIC_MODE = 1; // 1 = 返回
        private static final int BOUNCE_MODE = 3; // 3 = bounce

        /**
         * Sampled when an edge bounce starts and updated by mSpringListener each time the spring
         * velocity changes sign.
         */
        private float mLastVelocity; // 历史上速度信息

        /**
         * At 0 or below, which includes this -1 default, the outer sRestDisplacementThreshold is
         * used instead.
         */
        private int mRestDisplacementThreshold = -1; // spring 滚动单位阈值
        private double mSplineLimit = 2000; // 超过此阈值不采用spline
        /**
         * The factor is negative, so computeSplineOffset raises the tension by 0.0006 for each
         * unit of speed below mSplineLimit.
         */
        private double mSplineFactor = -0.0006; // 样条因数
        /**
         * Mutated on FLING_MODE frames and reapplied to the spring, so each axis edits its own
         * instance and CONFIG_FLING stays unchanged.
         */
        private SpringConfig mSplineConfig = new SpringConfig(0, 2);
        /**
         * In spring mode updateScroll resets this every frame, so the spring advances by the time
         * since the previous update, not since the start.
         */
        private long mStartTime; // 动画开始（上次更新）的时间戳
        private Spring mSpring;
        private int mDistance;
        private FlingCurve mFlingCurve;
        private BounceHelper mBounceHelper;

        private boolean mSplineEnabled = true;
        private boolean mEdgeSpringEnabled = true; // fling 越界时是否回弹
        private int mEstimatedDuration; // 估算的 fling 时长
        private SoftReference<EdgeListener> mEdgeListenerRef; // 到达边缘监听器
        /**
         * Read only for logging when CUBIC_MODE comes to rest.
         */
        private long mSpringResetTime = 0; // 最近一次接力开始的时间
        private int mRelayStart; // cubic 中需要的参数
        private int mRelayEnd; // cubic 中需要的参数
        private int mRelayTarget; // cubic 中需要的参数
        /**
         * Kept so a later start can remove it, and compared by identity inside the listener so
         * that any older relay listener takes no action.
         */
        private SpringListener mRelayListener; // 当前生效的 cubic 接力监听

        /**
         * Starts finished. The spring comes from the shared system, and FlingCurve and
         * BounceHelper estimate durations and distances for the start methods.
         */
        AxisScroller(Context context, SpringSystem springSystem) {
            mSpring = springSystem.createSpring();
            mSpring.setContext(context);
            mFlingCurve = new FlingCurve(context);
            mBounceHelper = new BounceHelper();
            mFinished = true;
            mFriction = ViewConfiguration.getScrollFriction();
            mInterpolator = new DecelerateInterpolator();
            final float ppi = context.getResources().getDisplayMetrics().density
                    * 160.0f;
            mPhysicalCoef = ppi
                    * 386.0878f
                    * 0.84f; // look and feel tuning
        }

        /**
         * Snaps the reported position to mFinalPosition and stops the spring, so when a run ends
         * the caller reads the target position rather than the last rounded spring value.
         */
        void finishScroll() {
            mCurrentPosition = mFinalPosition;
            mFinished = true;
            mSpring.setAtRest();
        }

        /**
         * spring 更新回调：速度方向改变时切换到反转配置
         */
        private SpringListener mSpringListener = new SpringListenerAdapter() {

            // Attached by startBoundBack and startSpringBackFromEdge. Outside FLING_MODE, a
            // velocity whose sign differs from mLastVelocity switches the spring to CONFIG_REVERSE
            // and restarts it. mLastVelocity then takes the new value, so the switch repeats only
            // on the next sign change. A velocity of exactly 0 against a nonzero last velocity
            // counts as a change.
            @Override
            public void onSpringUpdate(Spring spring) {
                mCurrentVelocity = (float) spring.getVelocity();
                if (mState != FLING_MODE && Math
                        .signum(mCurrentVelocity) != Math.signum(mLastVelocity)) {
                    mSpring.setSpringConfig(CONFIG_REVERSE);
                    Log2.debug("ReboundOverScroller", "When velocity begin reverse.");
                    mLastVelocity = mCurrentVelocity;

                    mSpring.start();
                }

            }
        };

        /**
         * Runs only in FLING_MODE with edge springs enabled. Once the rounded position has left
         * the range it notifies the edge listener, starts the edge bounce and returns true; the
         * bounce moves the state to BOUNCE_MODE, so later frames skip this check.
         */
        boolean springBackIfOverflow() {
            // 只对 FLING_MODE 进行处理
            if (mState != FLING_MODE || !mEdgeSpringEnabled) {
                return false; // nothing to do
            }

            // Falling below the minimum triggers at any speed, while passing the maximum also
            // needs a nonzero mVelocity, the spring velocity read in this frame.
            if (mCurrentPosition < mOverflingMinRange || (mCurrentPosition > mOverflingMaxRange
                    && mVelocity != 0)) {
                Log2.debug("ReboundOverScroller", "over fling need to spring back");
                // notify fling reached the edge
                if (mEdgeListenerRef != null && mEdgeListenerRef.get() != null) {
                    mEdgeListenerRef.get().onEdgeReached();
                }
                Log2.debug("ReboundOverScroller",
                        "mOverflingMinRange=" + mOverflingMinRange
                        + " , mOverflingMaxRange=" + mOverflingMaxRange
                        + " , mCurrentPosition=" + mCurrentPosition
                        + " , mOver=" + mOver);
                // The bounce starts no farther than mOver past the edge: with range 0..1000 and
                // mOver 100, a position of 1150 starts from 1100 and one of 1040 starts from 1040,
                // both heading to 1000.
                int over = mOverflingMaxRange + mOver;
                if (mCurrentPosition < mOverflingMinRange) {
                    //小于临界值回弹到mOverflingMinRange
                    if(mCurrentPosition < mOverflingMinRange - mOver){
                        // Same rule on the low side: with min 0 and mOver 100, a position of -250
                        // starts the bounce from -100.
                        startSpringBackFromEdge(mOverflingMinRange - mOver, mOverflingMinRange, mOver);
                    }else{
                        startSpringBackFromEdge(mCurrentPosition, mOverflingMinRange, mOver);
                    }
                }
                if (mCurrentPosition > mOverflingMaxRange) {
                    //大于临界值的时候回弹到mOverflingMaxRange
                    if(mCurrentPosition > over){
                        startSpringBackFromEdge(over, mOverflingMaxRange, mOver);
                    }else{
                        startSpringBackFromEdge(mCurrentPosition, mOverflingMaxRange, mOver);
                    }
                }

                // end animation
                return true;
            }
            return false;
        }

        /**
         * 根据速度计算 spline 配置的值
         *
         * @param velocity 瞬时速度
         * @return spline 配置的值
         */
        private float computeSplineOffset(double velocity) {
            // With mSplineLimit 2000 and factor -0.0006, speed 2000 gives exactly CONFIG_FLING's
            // tension, speed 1000 adds 0.6 and speed 0 adds 1.2, so tension rises as the fling
            // slows.
            return (float) (CONFIG_FLING.tension + ((velocity - mSplineLimit)
                    * mSplineFactor));
        }

        /**
         * Advances this axis by one frame and returns false when its motion is over, after which
         * computeScrollOffset calls finishScroll. In spring mode the position is the rounded
         * spring value; in state 4 it is interpolated between mStartPosition and mFinalPosition
         * over mDuration.
         */
        boolean updateScroll() {
            final long currentMillis = SystemClock.uptimeMillis();
            if (mState == 4) {
                // 4 = 插值模式，按时间插值更新位置
                final long timePassed = currentMillis - mStartTime;
                if (timePassed < mDuration) {
                    // scroll in progress
                    final float ratio = mInterpolator.getInterpolation(
                            timePassed / (float) mDuration);
                    if (!mFinished) {
                        updateInterpolated(ratio);
                    }
                } else {
                    // over end time
                    finishScroll();
                    return false;
                }
            } else {
                // Seconds since the previous update or the start, applied to the spring before its
                // velocity and value are read.
                final double elapsedSeconds = (currentMillis - mStartTime)
                        / 1000.0;
                mSpring.advance(elapsedSeconds);
                //获取spring 当前速度
                mVelocity = mCurrentVelocity = (float) mSpring.getVelocity();
                Log2.debug("test_log >>", "UPDATE : mVelocity=" + mVelocity);
                // Reset before the mode handling so the next frame advances only by its own
                // elapsed time.
                mStartTime = currentMillis;
                switch (mState) {
                    case FLING_MODE: // 0
                        // The tension is recomputed only while the spline velocity is within
                        // mSplineLimit; faster springs keep the config they last had.
                        if (mSplineEnabled) {
                            final double splineVel = mSpring.getSplineVelocity();
                            if (Math.abs(splineVel) <= mSplineLimit) {
                                //当前速度小于mSplineLimit 使用方程来矫正
                                mSplineConfig.tension = computeSplineOffset(Math.abs(splineVel));
                                mSpring.setSpringConfig(mSplineConfig);
                            }
                        }
                        mCurrentPosition = (int) Math.round(mSpring.getCurrentValue());
                        // springBackIfOverflow runs first: if it starts an edge bounce,
                        // mFinalPosition already holds the edge target and must not be
                        // overwritten; otherwise a resting fling takes its stop point as the final
                        // position.
                        if (!springBackIfOverflow() && mSpring.isAtRest()) {
                            //将动画停留的地方当做mFinalPosition
                            mFinalPosition = mCurrentPosition;
                        }
                        Log2.debug("test_log >>", "SPLINE : mCurrentPosition=" + mCurrentPosition);
                        // The axis keeps running while the spring is not at rest; once an edge
                        // bounce has started, the BOUNCE_MODE case handles the next frame.
                        return !mSpring.isAtRest();

                    case CUBIC_MODE: // 1
                        mCurrentPosition = (int) Math.round(mSpring.getCurrentValue());
                        Log2.debug("test_log >>", "CUBIC : mCurrentPosition=" + mCurrentPosition);
                        // Reporting false here makes computeScrollOffset call finishScroll, which
                        // overwrites the zeroed position with mFinalPosition.
                        if (mSpring.isAtRest()) {
                            Log2.debug("ReboundOverScroller",
                                    "case CUBIC : spring is reset. deltaTime:" + (SystemClock
                                            .elapsedRealtime() - mSpringResetTime));
                            mCurrentPosition = 0;
                            if (!mSpring.isAtRest()) {
                                mSpring.setAtRest();
                            }

                            return false; // nothing to do
                        }
                        break;
                    case BOUNCE_MODE: // 3
                        mCurrentPosition = (int) Math.round(mSpring.getCurrentValue());
                        Log2.debug("test_log >>", "BOUNCE : mCurrentPosition=" + mCurrentPosition);
                        // Once the bounce carries the position more than mOver past either edge,
                        // the spring is stopped and a cubic return starts from exactly that limit.
                        // With max 1000 and mOver 100, a position of 1130 restarts from 1100
                        // toward 1000, and the state becomes CUBIC_MODE.
                        if (isOutOfRange()) {
                            Log2.debug("ReboundOverScroller",
                                    "case BOUNCE : current position is too over");
                            if (!mSpring.isAtRest()) {
                                // 动画没有停下，直接reset
                                mSpring.setAtRest();
                            }
                            if (mCurrentPosition < mOverflingMinRange) {
                                // 从过冲位置回弹到 mOverflingMinRange
                                mFinalPosition = mOverflingMinRange - mOver;
                                mCurrentPosition = mFinalPosition;
                                startSpringBackToRange(mCurrentPosition, mOverflingMinRange,
                                        mOverflingMaxRange);
                            } else if (mCurrentPosition > mOverflingMaxRange) {
                                // 从过冲位置回弹到 mOverflingMaxRange
                                mFinalPosition = mOverflingMaxRange + mOver;
                                mCurrentPosition = mFinalPosition;
                                startSpringBackToRange(mCurrentPosition,
                                        mOverflingMinRange, mOverflingMaxRange);
                            }
                        }
                        // The bounce ends only when the spring is at rest and not overshooting;
                        // the false return leads to finishScroll, which again replaces the zero
                        // with mFinalPosition.
                        if (mSpring.isAtRest()
                                && !mSpring.isOvershooting()) {
                            Log2.debug("ReboundOverScroller",
                                    "case BOUNCE : spring is reset");
                            mCurrentPosition = 0;
                            if (!mSpring.isAtRest()) {
                                mSpring.setAtRest();
                            }
                            return false; // nothing to do
                        }
                        break;
                    default:
                        break;
                }

            }
            return true;
        }

        /**
         * 按插值比例更新当前位置
         */
        void updateInterpolated(float ratio) {
            // Linear blend by the interpolated ratio, then rounded: start 100, final 300 and ratio
            // 0.25 give 150.
            mCurrentPosition = mStartPosition + Math.round(
                    ratio * (mFinalPosition - mStartPosition));
        }

        /**
         * 起点超出范围时回弹到最近的边界
         */
        boolean startSpringBackToRange(int start, int min, int max) {
            // The axis is marked finished first, so when start already lies within min..max it
            // stays finished and this returns false. Otherwise startCubicBack clears the flag and
            // the return is true. The return always starts from velocity 0.
            mFinished = true;
            mFinalPosition = mStartPosition = start;
            mVelocity = 0;
            mDuration = 0;
            if (start < min) {
                startCubicBack(start, min, 0);
            } else if (start > max) {
                startCubicBack(start, max, 0);
            }
            return !mFinished;
        }

        /**
         * @param mode 0 = water, 1 = cubic, 2 = bound
         */
        boolean startScrollWithMode(int start, int end, int velocity, int mode) {
            // Resets the positions to start and drops any earlier relay listener before the chosen
            // start method sets the real target. A mode other than 0, 1 or 2 starts nothing and
            // returns the negation of the finished flag as it was before.
            mFinalPosition = mStartPosition = start;
            mVelocity = velocity;
            mDuration = 0;
            mSpring.removeListener(mRelayListener);
            mRelayListener = null;

            switch (mode) {
                case 0:
                    startWaterBack(start, end, velocity);
                    break;
                case 1:
                    startCubicBack(start, end, velocity);
                    break;
                case 2:
                    startBoundBack(start, end, velocity);
                    break;
                default:
                    break;
            }
            return !mFinished;
        }

        /**
         * Single-stage spring straight to end with CONFIG_WATER, run in CUBIC_MODE so updateScroll
         * ends it when the spring rests.
         */
        private void startWaterBack(int start, int end, int startVelocity) {
            Log2.debug("ReboundOverScroller", "start water back");
            mState = CUBIC_MODE;
            mFinished = false;
            mVelocity = startVelocity;
            mCurrentVelocity = mVelocity;
            mStartPosition = start;
            mCurrentPosition = start;
            mFinalPosition = end;
            mStartTime = SystemClock.uptimeMillis();
            mSpring.setSpringConfig(CONFIG_WATER);
            mSpring.setCurrentValue(mCurrentPosition);
            int velocity = (int) (mVelocity * VELOCITY_SCALE);
            mSpring.setVelocity(velocity);
            mSpring.setOvershootClamping(true);
            mSpring.setRestDisplacementThreshold(SPRING_BOUNCE);
            mSpring.setRestSpeedThreshold(SPRING_SPEED_LIMIT);
            mSpring.setEndValue(mFinalPosition);
            // mDuration is an estimate from FlingCurve; in spring mode the spring's rest state,
            // not this duration, ends the run.
            mFlingCurve.compute(start, end, velocity, CONFIG_WATER,
                    mRestDisplacementThreshold > 0 ? mRestDisplacementThreshold
                            : sRestDisplacementThreshold, sRestThresholdVelocity);
            mDuration = (int) mFlingCurve.getDuration();
        }

        private void startCubicBack(int start, int end, int startVelocity) {
            Log2.debug("ReboundOverScroller", "start Cubic back");
            // Two-stage return. For start 0 and end 100 the spring first aims at 90 with
            // CONFIG_CUBIC, and once the position passes 70 the relay listener retargets it to 100
            // with CONFIG_RELAY. The casts truncate toward zero, so start 100 and end 0 give
            // stages 10 and 30, with the hand-over below 30. If start equals end, neither test can
            // pass and the relay never fires.
            mRelayStart = start + (int) (CUBIC_RELAY_NEAR * (end - start));
            mRelayEnd = start + (int) (CUBIC_RELAY_FAR * (end - start));
            mRelayTarget = end;
            mState = CUBIC_MODE;
            mFinished = false;
            mVelocity = startVelocity;
            mCurrentVelocity = mVelocity;
            mStartPosition = start;
            mCurrentPosition = start;
            mFinalPosition = end;
            mStartTime = SystemClock.uptimeMillis();
            mSpring.setSpringConfig(CONFIG_CUBIC);
            mSpring.setCurrentValue(mCurrentPosition);
            int velocity = (int) (mVelocity * VELOCITY_SCALE);
            mSpring.setVelocity(velocity);
            mSpring.setOvershootClamping(true);
            mSpring.setRestDisplacementThreshold(SPRING_BOUNCE);
            mSpring.setRestSpeedThreshold(SPRING_SPEED_LIMIT);
            mSpring.setEndValue(mRelayStart);
            mSpring.start();
            mSpring.removeListener(mRelayListener);
            // The previous relay listener is removed before this one is added, so at most one
            // relay listener from this method is attached at a time.
            mSpring.addListener(mRelayListener = new SpringListenerAdapter() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    // 越过接力切换位置后，改用接力配置滚动到最终目标
                    int currPos = (int) Math.round(spring.getCurrentValue());
                    // The identity test ignores callbacks from any listener that is no longer
                    // mRelayListener. Once the position is past mRelayEnd, the retarget runs again
                    // on every later update, each time restarting the spring toward mRelayTarget.
                    if (this == mRelayListener && ((start > end && currPos < mRelayEnd) || (start < end
                            && currPos > mRelayEnd))) {
                        mSpring.setSpringConfig(CONFIG_RELAY);
                        mSpring.setEndValue(mRelayTarget);
                        mSpring.start();
                        Log2.debug("ReboundOverScroller", "startRelay2");
                        mSpringResetTime = SystemClock.elapsedRealtime();
                    }

                }
            });
            mFlingCurve.compute(start, end, velocity, CONFIG_WATER,
                    mRestDisplacementThreshold > 0 ? mRestDisplacementThreshold
                            : sRestDisplacementThreshold, sRestThresholdVelocity);
            mDuration = (int) mFlingCurve.getDuration();
        }

        /**
         * Single-stage return straight to end with CONFIG_BOUND; attaching mSpringListener lets a
         * velocity sign change during the return switch to CONFIG_REVERSE.
         */
        private void startBoundBack(int start, int end, int startVelocity) {
            Log2.debug("ReboundOverScroller", "start bound back");

            mState = CUBIC_MODE;
            mFinished = false;

            mVelocity = startVelocity;
            mCurrentVelocity = mVelocity;
            mStartPosition = start;
            mCurrentPosition = start;
            mFinalPosition = end;
            mStartTime = SystemClock.uptimeMillis();

            mSpring.setSpringConfig(CONFIG_BOUND);
            mSpring.setCurrentValue(mCurrentPosition);
            int velocity = (int) (mVelocity * VELOCITY_SCALE);
            mSpring.setVelocity(velocity);
            mSpring.setOvershootClamping(true);
            mSpring.setRestDisplacementThreshold(SPRING_BOUNCE);
            mSpring.setRestSpeedThreshold(SPRING_SPEED_LIMIT);
            mSpring.setEndValue(mFinalPosition);



            //开始运动

            mSpring.start();
            mSpring.addListener(mSpringListener);

            mFlingCurve.compute(start, end, velocity, CONFIG_BOUND,
                    mRestDisplacementThreshold > 0 ? mRestDisplacementThreshold
                            : sRestDisplacementThreshold, sRestThresholdVelocity);

            mDuration = (int) mFlingCurve.getDuration();

        }

        /**
         * With range 0..1000 and mOver 100, 1100 is still in range and 1101 is not.
         */
        protected boolean isOutOfRange() {
            if (mCurrentPosition > mOver + mOverflingMaxRange
                    || mCurrentPosition < mOverflingMinRange - mOver) {
                return true;
            }
            return false;
        }

        /**
         * Starts a free fling when start lies inside min..max, or a cubic return to the crossed
         * edge when it lies outside. mFinalPosition is only a BounceHelper estimate clamped to the
         * range; updateScroll replaces it with the real stop point once the spring rests.
         */
        void startFling(int start, int startVelocity, int min, int max, int over) {
            Log2.debug("ReboundOverScroller", "start fling");
            int velocity = (int) (VELOCITY_SCALE * startVelocity);
            mSpring.removeListener(mRelayListener);
            mRelayListener = null;
            mOver = over; // 过冲距离
            mFinished = false;
            mVelocity = velocity;
            mCurrentVelocity = mVelocity;
            mDuration = 0;
            mStartPosition = start;
            mCurrentPosition = start;
            //在start的值在min和max之间时进行Fling，否则CUBIC返回到边界
            if (start > max || start < min) {
                startCubicBack(start, start > max ? max : min, velocity);
                return;
            }
            mOverflingMaxRange = max;
            mOverflingMinRange = min;
            mState = FLING_MODE;
            // With zero velocity the estimate is skipped, so distance stays 0 and the estimated
            // final position equals start.
            mBounceHelper.setup(start, mVelocity, sRestThresholdVelocity,
                    (float) CONFIG_FLING.tension);
            double distance = 0.0;
            if (velocity != 0) {
                mEstimatedDuration = (int) mBounceHelper.getDuration();
                mDuration = mEstimatedDuration;
                distance = mBounceHelper.getDistance();
                Log2.debug("ReboundOverScroller",
                        "EstimatedDuration="+mDuration+" , EstimatedDistance="+distance);
            }
            // Example: start 500, velocity -3000 and an estimated distance of 800 give 500 - 800 =
            // -300, which the clamp below raises to min.
            mDistance = (int) (distance * Math.signum(mVelocity));

            mFinalPosition = mStartPosition + mDistance;
            if (mFinalPosition < min) {
                mFinalPosition = min;
            }
            if (mFinalPosition > max) {
                mFinalPosition = max;
            }

            //在开启fling之前先将spring的参数设置好
            mStartTime = SystemClock.uptimeMillis();
            mSpring.setCurrentValue(mStartPosition);
            mSpring.setVelocity(velocity);
            mSpring
                    .setSpringConfig(CONFIG_FLING);
            mSpring.start();
            mSpring.setOvershootClamping(true);
            mSpring.setRestSpeedThreshold(sRestThresholdVelocity);
            mSpring.setRestDisplacementThreshold(mRestDisplacementThreshold > 0
                    ? mRestDisplacementThreshold
                    : sRestDisplacementThreshold
            );

            Log2.debug("ReboundOverScroller",
                    "sRestThresholdVelocity="+sRestThresholdVelocity+" , mRestDisplacementThreshold="+mRestDisplacementThreshold);
            // The end value is max unless start is already at or past max, in which case it is
            // min.
            mSpring.setEndValue(start >= max ? min : max);


        }


        /**
         * fling 到达边缘时切换为边界回弹
         */
        void startSpringBackFromEdge(int startX, int targetX, int over) {
            Log2.debug("ReboundOverScroller", "start notify edge reached. mState=" + mState);
            // Acts only in FLING_MODE, where it carries the spring's current velocity into a
            // CONFIG_BOUND spring moving from startX to targetX. In state 4 it zeroes the
            // positions and finishes the axis. Any other state is left untouched, so a second edge
            // hit during a bounce does nothing.
            if (mState == FLING_MODE) {
                mOver = over;
                // Velocity is read first and reapplied after the position moves to startX, so the
                // bounce keeps the fling's speed.
                mLastVelocity = (float) mSpring.getVelocity();
                mSpring.setSpringConfig(CONFIG_BOUND);
                mState = BOUNCE_MODE;
                mStartPosition = startX;
                mStartTime = SystemClock.uptimeMillis();
                mSpring.setCurrentValue(startX);
                mSpring.setVelocity(mLastVelocity);
                mSpring.setOvershootClamping(true);
                mSpring.start();
                mSpring.addListener(mSpringListener);
                mSpring.setRestDisplacementThreshold(SPRING_BOUNCE);
                mSpring.setRestSpeedThreshold(SPRING_SPEED_LIMIT);
                mSpring.setEndValue(targetX);
                mFinalPosition = targetX;
            } else if (mState == 4) {
                // 4 = 插值模式
                mCurrentPosition = 0;
                mFinalPosition = 0;
                mFinished = true;
            }
        }

        /**
         * Turns the FLING_MODE tension correction in updateScroll on or off.
         */
        public void setSpringEnabled(boolean enable) {
            mSplineEnabled = enable;
        }

    }

    /**
     * 结束两个方向上的滚动并清理。
     */
    public void finish() {
        // Snaps both axes to their final positions before stopping the shared spring system.
        mScrollerX.finishScroll();
        mScrollerY.finishScroll();
        stopAndClear();
    }

    /**
     * 清理样条引用，并移除 SpringSystem 持有的所有监听。
     */
    public void stopAndClear() {
        // finish and setFinished both end here: the spline reference and listener are dropped and
        // the SpringSystem shared by both axes is cancelled.
        if (mSplineRef != null) {
            mSplineRef.clear();
            mSplineRef = null;
        }
        if (mSpring != null) {
            Log2.debug("ReboundOverScroller", "cancel and removeAllListeners");
            mSpring.cancelAndRemoveAllListeners(); // stop and remove all listeners
            if (mSplineListener != null) {
                mSplineListener = null;
            }
        }
    }

    /*
     * check if rebound scroller is finished
     */
    public final boolean isFinished() {
        // An axis that was never started counts as finished, since each AxisScroller begins with
        // mFinished true.
        return mScrollerX.mFinished && mScrollerY.mFinished;
    }

    /*
     * get current velocity of x/y, that means get how fast the view is
     * scrolling.
     */
    public float getCurrVelocityX() {
        // In spring mode this is the spring velocity from the latest updateScroll; otherwise it is
        // the velocity the last start method set.
        return mScrollerX.mVelocity;
    }

    public float getCurrVelocityY() {
        return mScrollerY.mVelocity;
    }

    /*
     * @return Returns the current offset of the scroller's origin.
     */
    public final int getCurrentX() {
        // Position from the last computeScrollOffset, already rounded to int.
        return mScrollerX.mCurrentPosition;
    }

    public final int getCurrentY() {
        return mScrollerY.mCurrentPosition;
    }

    /*
     * Setting finished status will cause Rebound scroller end up immediately
     */

    public final void setFinished(boolean finished) {
        // Sets both flags without snapping positions to their targets, unlike finish, and then
        // stops the spring system.
        mScrollerX.mFinished = mScrollerY.mFinished = finished;
        stopAndClear();
    }

    /**
     * Report any new displacement of this Scroller since the last call.
     *
     * @return Returns true if the scroller has not finished scrolling and
     *         false if the scroller is finished.
     */
    public boolean computeScrollOffset() {
        Log2.debug("test_log >>", "computeScrollOffset");

        // Once both axes are finished this returns false without touching positions.
        if (isFinished()) {
            return false;
        }

        // The outer mState picks the driver: 0 interpolates both axes by time, using the X axis
        // start time and duration for both, and 1 advances each unfinished axis's spring.
        switch (mState) {
            case 0:
                final long timePassed = AnimationUtils
                        .currentAnimationTimeMillis() - mScrollerX.mStartTime;
                final int duration = mScrollerX.mDuration;
                // With a duration of 0 or less the time test fails at once and the run finishes on
                // the first call.
                if (timePassed < duration) {
                    // scroll in progress
                    final float ratio = mInterpolator
                            .getInterpolation(timePassed / (float) duration);
                    if (!mScrollerX.mFinished) {
                        mScrollerX.updateInterpolated(ratio);
                    }
                    if (!mScrollerY.mFinished) {
                        mScrollerY.updateInterpolated(ratio);
                    }
                } else {
                    finish();
                }

                break;
            case 1:
                // Each axis finishes on its own: when its updateScroll returns false, finishScroll
                // snaps it to mFinalPosition while the other axis may keep running.
                if (!mScrollerX.mFinished && !mScrollerX.updateScroll()) {
                    mScrollerX.finishScroll();
                }
                if (!mScrollerY.mFinished && !mScrollerY.updateScroll()) {
                    mScrollerY.finishScroll();
                }
                break;
            default:
                break;
        }

        // The call that finishes the last axis still returns true so the caller applies the final
        // positions; the next call returns false.
        return true;
    }

    /**
     * Puts the axis at startX with its target equal to it, so finishing it later leaves it there.
     */
    public void setStartX(int startX) {
        mScrollerX.mCurrentPosition = startX;
        mScrollerX.mFinalPosition = startX;
    }
    public void setStartY(int startY) {
        mScrollerY.mCurrentPosition = startY;
        mScrollerY.mFinalPosition = startY;
    }

    public void setSpringEnabled(boolean enabled) {
        mScrollerX.setSpringEnabled(enabled);
        mScrollerY.setSpringEnabled(enabled);
    }

    /**
     * When off, a fling that leaves its range is not bounced back to the edge; it glides on until
     * it comes to rest.
     */
    public void setEdgeSpringEnabled(boolean enabled) {
        // springBackIfOverflow reads these flags on every FLING_MODE frame.
        mScrollerX.mEdgeSpringEnabled = enabled;
        mScrollerY.mEdgeSpringEnabled = enabled;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY) {
        // With a zero overshoot margin an edge bounce starts at the edge itself, and isOutOfRange
        // fires as soon as the bounce passes that edge.
        flingWithRange(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    public void flingWithRange(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY, int over_x, int over_y) {
        Log2.debug("ReboundOverScroller",
                "fling: Vx="+velocityX+" , Vy="+velocityY+" , minVel=750"+" , sX="+startX+" , sY="+startY);
        // Both velocities are zeroed only when both axes are below 750 px/s; a single slow axis
        // keeps its velocity. Zeroed axes still go through startFling, which then skips the
        // BounceHelper estimate.
        final int minVel = 750; // px/s
        // 两个方向速度都过小时不进行 fling，直接定位到起点
        if (Math.abs(velocityX) < minVel && Math.abs(velocityY) < minVel) {
            velocityX = 0;
            velocityY = 0;
            setStartX(startX);
            setStartY(startY);
        }
        // flywheel effect - handling high velocity fling
        final long currentTime = System.currentTimeMillis();
        Log2.debug("ReboundOverScroller", "mFlywheel="+mFlywheel);
        // Each axis's new velocity is compared with that axis's current spring velocity, left over
        // from the previous fling if it is still moving.
        if (mFlywheel) {
            final float lastVelX = mScrollerX.mCurrentVelocity;
            final float lastVelY = mScrollerY.mCurrentVelocity;

            // Math.abs makes a backward jump of the wall clock count as an interval too; a gap
            // above MAX_FLYWHEEL_INTERVAL resets both chains without any boost.
            if (Math.abs(currentTime
                    - mLastFlingTime) > ReboundConfig.MAX_FLYWHEEL_INTERVAL) {
                mFlywheelCountX = 1;
                mFlywheelCountY = 1;
                Log2.debug("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else {

                velocityX = applyFlywheel(mFlywheelCountX, lastVelX, velocityX, "X");
                velocityY = applyFlywheel(mFlywheelCountY, lastVelY, velocityY, "Y");
            }
        }
        // Recorded on every fling, boosted or not, so the window is measured between consecutive
        // flings.
        mLastFlingTime = currentTime;
        // Capping comes after the flywheel, so a boosted velocity is cut to plus or minus
        // MAX_VELOCITY as well.
        velocityX = clampVelocity(velocityX);
        velocityY = clampVelocity(velocityY);
        Log2.debug("ReboundOverScroller", "mFlywheelCountX="+mFlywheelCountX+" ,velocityX="+velocityX);
        Log2.debug("ReboundOverScroller", "mFlywheelCountY="+mFlywheelCountY+" ,velocityY="+velocityY);
        // Switches the outer driver to spring mode before both axes start.
        mState = 1;
        mScrollerX.startFling(startX, velocityX, minX, maxX, over_x);
        mScrollerY.startFling(startY, velocityY, minY, maxY, over_y);


    }

    /**
     * 如果速度超出预订值直接置velocity = MAX * singnum 进行设定
     * @param velocity  速度
     * @return 产生最快速度
     */
    private int clampVelocity(final int velocity) {
        // Example: -200000 becomes -180000, while 150000 passes unchanged.
        if (sEnabled && Math.abs(velocity) > ReboundConfig.MAX_VELOCITY) {
            return (int)Math.signum(velocity) * ReboundConfig.MAX_VELOCITY;
        } else {
            return velocity;
        }
    }


    /**
     * Apply flywheel effect to (potentially) increase fling velocity.
     *
     * @param flywheelCount flywheel count
     * @param lastVel last velocity
     * @param velocity current velocity
     * @param type X or Y
     * @return potentially modified velocity
     */
    private int applyFlywheel(final int flywheelCount, final float lastVel, int velocity, String type) {
        // Returns the velocity for one axis and stores its new chain count in the counter chosen
        // by type. The count stays 1 unless the fling keeps the same direction, the last velocity
        // is above VELOCITY_THRESHOLD and the new one is above FLYWHEEL_VELOCITY_THRESHOLD.
        int result = 1;

        Log2.debug("ReboundOverScroller",
                ""+type+"-> " + Math.abs(lastVel) + " >"+ReboundConfig.VELOCITY_THRESHOLD+":"
                        + (Math.abs(lastVel) > ReboundConfig.VELOCITY_THRESHOLD) + "-> " + Math.abs(velocity)
                        + " >" + ReboundConfig.FLYWHEEL_VELOCITY_THRESHOLD + ":"
                        + (Math.abs(velocity) > ReboundConfig.FLYWHEEL_VELOCITY_THRESHOLD)
        );

        // direction change
        if (Math.signum(velocity) != Math.signum(lastVel)) {
            // Opposite signs, or a zero on only one side, break the chain: the velocity is
            // returned unchanged and the count drops to 1.
            Log2.debug("ReboundOverScroller",
                    "Signum mFlywheelCount" + type + " = " + result
                            + "!");
        }
        // 阈值判断
        else if (Math.abs(lastVel) > ReboundConfig.VELOCITY_THRESHOLD
                && Math.abs(velocity) > ReboundConfig.FLYWHEEL_VELOCITY_THRESHOLD) {
            result = flywheelCount + 1;
            // The leftover velocity is added to the new one before any scaling, and the cast
            // truncates toward zero.
            velocity = (int)(velocity + lastVel);
            // 按飞轮次数放大速度
            switch (result) {
                // Example: count 7, last velocity 5000 and new velocity 15000 give count 8 and
                // (15000 + 5000) * 1.5 = 30000. Counts 2 to 7 and above 13 add the velocities
                // without scaling; the compound assignment converts the product back to int.
                case 8:
                    velocity *= ReboundConfig.FLYWHEEL_SCALE_EIGHT;
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    velocity *= ReboundConfig.FLYWHEEL_SCALE_NINE_TO_THIRTEEN;
                    break;
            }

            Log2.debug("ReboundOverScroller",
                    "Satisfied mFlywheelCount" + type + " = " + result
                            + "!");
        }
        else{
            Log2.debug("ReboundOverScroller",
                    "Unsatisfied mFlywheelCount" + type + " = " + result
                            + "!");
        }


        // A type other than "X" or "Y" updates neither counter.
        if (type.equals("X")) {
            mFlywheelCountX = result;
        } else if (type.equals("Y")){
            mFlywheelCountY = result;
        }
        return velocity;
    }

    /*
     * direct bound-back methods
     */

    public boolean boundBackX(int startX, int targetX, int velocityX) {
        // Each direct back method switches the outer driver to spring mode and starts only its own
        // axis; the other axis keeps its state.
        mState = 1;
        return mScrollerX.startScrollWithMode(startX, targetX, velocityX, 2);
    }

    public boolean boundBackY(int startY, int targetY, int velocityY) {
        mState = 1;
        return mScrollerY.startScrollWithMode(startY, targetY, velocityY, 2);
    }

    public boolean cubicBackX(int startX, int targetX, int velocityX) {
        mState = 1;
        return mScrollerX.startScrollWithMode(startX, targetX, velocityX, 1);
    }

    public boolean cubicBackY(int startY, int targetY, int velocityY) {
        mState = 1;
        return mScrollerY.startScrollWithMode(startY, targetY, velocityY, 1);
    }

    public boolean waterBackX(int startX, int targetX, int velocityX) {
        mState = 1;
        return mScrollerX.startScrollWithMode(startX, targetX, velocityX, 0);
    }


    public boolean waterBackY(int startY, int targetY, int velocityY) {
        mState = 1;
        return mScrollerY.startScrollWithMode(startY, targetY, velocityY, 0);
    }

    /**
     * 重置边界回弹曲线配置
     *
     * @param friction 摩擦阻尼
     * @param decelerateCoeff 减速系数
     */
    public void setSplineFriction(double friction, double decelerateCoeff) {
        // Replaces the static config that every AxisScroller reads; a spring already running keeps
        // the object it was given, and the new one takes effect when a bound back or edge bounce
        // next starts.
        AxisScroller.CONFIG_BOUND = new SpringConfig(friction, decelerateCoeff);
    }


}
