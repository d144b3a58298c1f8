/*
 * A touch listener for a RecyclerView that lets a SlipCheckableListItem row be dragged sideways to
 * reveal an action area at its start or end, then flings it open or animates it back. ACTION_DOWN
 * picks the row under the finger and starts a VelocityTracker, ACTION_MOVE decides from slop and
 * angle whether the gesture is a horizontal swipe and translates the row's slip view, and
 * ACTION_UP weighs distance and velocity to open the row or call resetSmoothly. While a row is
 * open (itemActive), touches go to icon hit-testing instead, and a release that is not an icon
 * click closes it. The status, itemActive and animating fields are shared between the touch path
 * and the animator callbacks, and setStatus lifts the row's Z whenever status is not idle.
 */
package com.vivo.favorite.widget.sideslip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VLogUtils;
import app.util.CommonUtils;
import com.vivo.favorite.base.utils.LogUtils;

import fling.FlingConfig;
import fling.FlingScroller;

public class SideSlipListViewListener implements View.OnTouchListener {

    private static final String TAG = "SideSlipListViewListener";

    /**
     * Values held in status: SLIDING during a drag, SLIDE_ANIMATION while opening, RESET_ANIMATION
     * once the open animation has ended, POSITION_RESETTING while closing, and IDLE after
     * resetItem or reset.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ITEM_RESET_ANIMATION = 1;
    public static final int STATUS_ITEM_POSITION_RESETTING = 2;
    public static final int STATUS_ITEM_SLIDE_ANIMATION = 3;
    public static final int STATUS_SLIDING = 4;

    // constants
    private static FlingConfig flingConfig = new FlingConfig(17.0, 7.0);
    /**
     * Caps only leftward fling velocity, in px/s: 1500 dp/s scaled by density, so density 3 gives
     * 4500.
     */
    private final float maxVelocity;

    /**
     * Minimum finger travel in px before a move can count as a swipe.
     */
    private int touchSlop;
    private FlingScroller flingScroller;

    // 滑动可以触发的最小值
    private float slideThreshold;
    // 当前大状态
    private int status = STATUS_IDLE;
    // 列表view
    private RecyclerView recyclerView = null;
    // 按下点对应的view
    private SlipCheckableListItem downItem = null;
    // 图标操作回调
    private OnIconClickCallback iconClickCallback = null;

    // 相关变量
    private float initialSlideOffset;
    private float initialSlideOffsetEnd;
    private PathInterpolator interpolator;

    /**
     * Starts below 2 so the first onTouch reads the list width; a width of 0 or 1 is read again on
     * the next event.
     */
    private int viewWidth = 1;
    private VelocityTracker velocityTracker;
    private float downRawX = 0;
    private float downRawY = 0;
    /**
     * Set once a move passes slop and the angle test; gates opening on ACTION_UP and closing on
     * ACTION_CANCEL.
     */
    private boolean swiping = false;
    private boolean touchDisabled = false;
    /**
     * True while a row is open; touches then go to icon handling until resetItem or reset clears
     * it.
     */
    private boolean itemActive = false;
    /**
     * True during the open or close animation; touch events are swallowed and animator updates
     * apply only while it stays set.
     */
    private boolean animating = false;
    private ValueAnimator slideAnimator;
    /**
     * Cleared when the first decisive move is steeper than 30 degrees, which blocks both MOVE
     * handling and the UP decision for that gesture.
     */
    private boolean canSlide = true;
    /**
     * Cleared when a move passes slop without being more horizontal than vertical, so later moves
     * in the gesture do nothing.
     */
    private boolean allowSlide = true;

    // 是否处于从右到左应用语言环境(阿拉伯)
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    /**
     * tan 30° ≈ 0.577: for a horizontal travel of 100 px, a vertical travel above about 58 px
     * rejects the swipe.
     */
    private double tanSteepAngle = Math.tan(Math.PI / 6);
    /**
     * tan 5° ≈ 0.087, used as the shallow-angle bound in the non-swiping branch of ACTION_MOVE.
     */
    private double tanShallowAngle = Math.tan(Math.PI / 36);

    private OnSlideListener slideListener;

    public SideSlipListViewListener(RecyclerView rcv) {
        final ViewConfiguration configuration = ViewConfiguration.get(rcv.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        this.recyclerView = rcv;
        // The cast requires the resource to inflate to a PathInterpolator; it eases the close
        // animation in resetSmoothly.
        interpolator = (PathInterpolator) AnimationUtils.loadInterpolator(rcv.getContext(),
                R.anim.torviria_slipitem_cancle_interpolator_rom13_5);
        // Drives the open animation: the slide animator below reads positions from this scroller
        // rather than from its own animated value.
        flingScroller = new FlingScroller();
        flingScroller.setEnabled(true);
        float density = recyclerView.getResources().getDisplayMetrics().density;
        maxVelocity = 1500 * density;
        // Drag distance scale, 60 dp in px (180 at density 3); half the smaller of this and the
        // action area width is the distance needed to open on release.
        slideThreshold = 60 * density;
    }

    private void onClickIcon(int iconId) {
    }

    // 是否从左往右
    private boolean isLtr() {
        return layoutDirection == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Final step of every close: clears both flags, returns to IDLE and marks the row's icons
     * RESET so the next touch starts from a closed row.
     */
    private void resetItem() {
        VLogUtils.d(TAG, "setDeleteInvisible state : " + status);
        itemActive = false;
        animating = false;
        setStatus(STATUS_IDLE);
        if (downItem != null) {
            downItem.setButtonAccessibility(0);
            downItem.slipIconState = SlipCheckableListItem.iconState.RESET;
        }
    }

    /**
     * Lifting the row to Z 1000 while not idle makes it draw above neighbouring rows as it slides;
     * IDLE puts it back to 0.
     */
    private void setStatus(int status) {
        LogUtils.logInfo(TAG, "setStatus=" + status);
        this.status = status;
        if (downItem != null) {
            if (status != STATUS_IDLE) {
                downItem.setZ(1000.0F);
            } else {
                downItem.setZ(0);
            }
        }
    }

    /**
     * 分发点击效果
     */
    public void performIconClick(@OnIconClickCallback.Type int type, int id, View downView) {
        VLogUtils.d(TAG, "clickOpration id : " + id + "  mCallback:" + iconClickCallback + "  downView:" + downView);
        if (iconClickCallback != null && downView != null) {
            int pos = recyclerView.getLayoutManager().getPosition(downView);
            VLogUtils.d(TAG, "click icon index: " + id + "  pos:" + pos + " , state : " + getStatus());
            iconClickCallback.onIconClick(type, id, pos);
        }
    }

    public SlipCheckableListItem getDownItem() {
        return downItem;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIdle() {
        return getStatus() == STATUS_IDLE;
    }

    /**
     * 处理滑动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View downView, MotionEvent event) {

        // With TalkBack on, returning false leaves every event to the list's normal handling, so
        // rows are never slid by touch.
        if (CommonUtils.isTalkBackEnabled()) {
            LogUtils.logInfo(TAG, "isTalkBackEnabled true, return");
            return false;
        }
        if (viewWidth < 2) {
            viewWidth = recyclerView.getWidth();
        }
        // Open-row protocol: DOWN on an icon sets PRESSED, a MOVE off the row or off the end icon
        // sets CANCLED, and UP over the end icon while PRESSED sets CLICK; any other UP sets
        // RESET. The branch consumes every event.
        if (itemActive) {// 如果当前item激活，则跳过
            if (animating) {
                return true;
            }
            if (downItem != null) {
                Rect dr = new Rect();
                downItem.getHitRect(dr);
                float x = event.getX();
                float y = event.getY();


                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Subtracting the row's position turns list coordinates into row coordinates
                    // for the icon hit tests; a DOWN that misses the icons leaves the previous
                    // state, and if that is RESET the row closes below.
                    if (dr.contains((int) x, (int) y) && downItem.hitTestIcon((int) (x - downItem.getX()), (int) (y - downItem.getY()))) {
                        downItem.slipIconState = SlipCheckableListItem.iconState.PRESSED;
                    }
                }

                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    if (downItem.slipIconState == SlipCheckableListItem.iconState.PRESSED && dr.contains((int) x, (int) y)) {
                        if (!downItem.hitEndIcon((int) (x - downItem.getX()), (int) (y - downItem.getY()))) {
                            downItem.slipIconState = SlipCheckableListItem.iconState.CANCLED;
                        }
                    } else {
                        downItem.slipIconState = SlipCheckableListItem.iconState.CANCLED;
                    }

                }

                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (downItem.slipIconState == SlipCheckableListItem.iconState.PRESSED && dr.contains((int) x, (int) y)
                            && downItem.hitEndIcon((int) (x - downItem.getX()), (int) (y - downItem.getY()))) {
                        downItem.slipIconState = SlipCheckableListItem.iconState.CLICK;
                        downItem.setIconPressState(false);
                        onClickIcon(downItem.getClickIconId());
                    } else {
                        downItem.slipIconState = SlipCheckableListItem.iconState.RESET;
                        downItem.setIconPressState(false);
                    }
                }

                // RESET closes the row and sends a cancel to it so it drops any pressed state; the
                // pointer index is packed into the action bits of the copied event.
                if (downItem != null && downItem.slipIconState == SlipCheckableListItem.iconState.RESET) {
                    resetSmoothly(true);
                    if (downItem != null) {
                        MotionEvent mev = MotionEvent.obtain(event);
                        mev.setAction(
                                MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        downItem.onTouchEvent(mev);
                        mev.recycle();
                        VLogUtils.d("itemView : MotionEvent.ACTION_CANCEL: 1");
                    }
                    return true;
                } else {
                    // Keeps the icon's pressed look in step with the PRESSED state after each
                    // event.
                    downItem.setIconPressState(downItem.slipIconState == SlipCheckableListItem.iconState.PRESSED);
                }

                return true;
            }
        } else if (animating) {
            return true;
        }


        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchDisabled) {
                    return false;
                }
                swiping = false;
                // Find the child view that was touched
                int x = (int) event.getX();
                int y = (int) event.getY();
                View view = recyclerView.findChildViewUnder(x, y);
                // Only slip rows can slide; any other child or empty space clears downItem, and
                // the DOWN is then declined below.
                if (!(view instanceof SlipCheckableListItem)) {
                    downItem = null;
                } else {
                    downItem = (SlipCheckableListItem) view;
                    // Offsets at touch-down are kept for the slide listener, which receives them
                    // as the second argument during the drag.
                    initialSlideOffset = downItem.getSlideOffset(layoutDirection);
                    initialSlideOffsetEnd = downItem.getSlideOffsetEnd(layoutDirection);
                }

                // Raw screen coordinates keep the deltas unaffected by the row's own translation.
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                if (downItem == null) {
                    return false;
                }

                // One tracker is used per gesture. It is recycled and cleared at the end of a
                // completed ACTION_UP, or here if an earlier gesture left one behind.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Both gates are reopened for each new gesture.
                canSlide = true;
                allowSlide = true;

                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (!canSlide) {
                    break;
                }
                if (downItem == null) {
                    break;
                }
                if (touchDisabled) {
                    break;
                }
                if (velocityTracker == null) {
                    break;
                }
                boolean shouldSlideOffInStart;
                boolean shouldSlideOffInEnd;
                // Example: area 200 px, slideThreshold 180 px gives a bound of 90; dx = -80 with
                // velocity -500 px/s gives xProgress 80 - 5 = 75, below 90, and since |velocity| ≤
                // 700 the row closes.
                float deltaX = event.getRawX() - downRawX;

                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                boolean slideOffByVelocity = false;
                // A release faster than 700 px/s opens the row whatever the distance, provided a
                // swipe was detected and deltaX is non-zero.
                if (Math.abs(velocityX) > 700) {
                    slideOffByVelocity = true;
                }
                // Velocity is added with its sign, so for a leftward swipe a leftward velocity
                // lowers the progress value.
                int xProgress = (int) (Math.abs(deltaX) + velocityX / 100);
                if (deltaX < 0) {
                    shouldSlideOffInStart = false;
                    // A leftward swipe reveals the end area in LTR and the start area in RTL; the
                    // row must also have moved more than 0.05 px.
                    shouldSlideOffInEnd = xProgress > Math.min(
                            isLtr() ? downItem.getOprationAreaWidthEnd() : downItem.getOprationAreaWidthStart(), slideThreshold)
                            / 2 && Math.abs(downItem.getSlipView().getTranslationX()) > 0.05f;
                    shouldSlideOffInEnd = shouldSlideOffInEnd || slideOffByVelocity;

                } else if (deltaX > 0) {
                    shouldSlideOffInEnd = false;
                    shouldSlideOffInStart = xProgress > Math.min(
                            isLtr() ? downItem.getOprationAreaWidthStart() : downItem.getOprationAreaWidthEnd(), slideThreshold)
                            / 2 && Math.abs(downItem.getSlipView().getTranslationX()) > 0.05f;
                    shouldSlideOffInStart = shouldSlideOffInStart || slideOffByVelocity;
                } else {
                    shouldSlideOffInStart = false;
                    shouldSlideOffInEnd = false;
                }

                boolean shouldSlideOff = (shouldSlideOffInStart || shouldSlideOffInEnd);

                // Opening needs both a detected swipe and a passing distance or velocity test;
                // otherwise the row animates back to 0.
                if (shouldSlideOff && swiping) {
                    // 激活项目
                    itemActive = true;
                    float oprationAreaWidthStart = downItem.getOprationAreaWidthStart();
                    float oprationAreaWidthEnd = downItem.getOprationAreaWidthEnd();
                    float translationX = downItem.getSlipView().getTranslationX();
                    int pos = recyclerView.getLayoutManager().getPosition(downItem);

                    // 设置动画
                    float endPos = 0;
                    if (deltaX < 0) {
                        // Reports type 1 (End) for a leftward open and 0 (START) for a rightward
                        // one, with the row's layout position.
                        iconClickCallback.onSwipeOpen(1, pos);
                        endPos = isLtr() ? -oprationAreaWidthEnd : -oprationAreaWidthStart;
                    } else if (deltaX > 0) {
                        iconClickCallback.onSwipeOpen(0, pos);
                        endPos = isLtr() ? oprationAreaWidthStart : oprationAreaWidthEnd;
                    }

                    // Scales the fling by how wide the target area is relative to the narrower
                    // one; end 200 and start 100 give 2 for a leftward LTR open.
                    float velocityXRatio = Math.abs(endPos / Math.min(oprationAreaWidthStart, oprationAreaWidthEnd));
                    // create an animation

                    animating = true;
                    flingScroller.setStartValue(translationX);
                    flingScroller.setEndValue(endPos);
                    flingScroller.setConfig(flingConfig);
                    // Only leftward speed is capped; e.g. -6000 px/s at density 3 becomes -4500,
                    // then × 0.4 × 2 gives -3600 for the scroller.
                    float endVelocityX = Math.max(velocityX, -maxVelocity);
                    flingScroller.setVelocity(endVelocityX * 0.4 * velocityXRatio);
                    final long startTime = SystemClock.uptimeMillis();

                    LogUtils.logInfo(TAG, "up pos=" + translationX + ", endPos=" + endPos + ", vlx="
                            + flingScroller.getVelocity() + ", velocityXRatio=" + velocityXRatio);

                    final float targetTransX = endPos;
                    // The animator serves as a 300 ms clock: each update feeds elapsed time to the
                    // fling scroller and applies its value, so the row rests wherever the scroller
                    // is at the end.
                    slideAnimator = ValueAnimator.ofFloat(translationX, endPos);
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Updates are ignored once animating is cleared, so reset or resetItem
                            // can stop the row from moving further.
                            if (animating) {
                                setStatus(STATUS_ITEM_SLIDE_ANIMATION);
                                long now = SystemClock.uptimeMillis();
                                flingScroller.update(now - startTime);
                                float x = (float) flingScroller.getValue();
                                downItem.getSlipView().setTranslationX(x);
                                downItem.setCurrentPosition(x);
                                downItem.invalidate();
                                if (slideListener != null) {
                                    slideListener.onSlide(x, targetTransX, downItem);
                                }
                            }
                        }

                    });
                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Marks the row as open: status becomes RESET_ANIMATION and the action
                            // buttons are made accessible, then leftward in LTR or rightward in
                            // RTL calls onSlipStart and the other cases call onSlipEnd.
                            animating = false;
                            setStatus(STATUS_ITEM_RESET_ANIMATION);
                            downItem.setButtonAccessibility(1);
                            VLogUtils.i(TAG, "up onAnimationEnd , state : " + status + ", deltaX="+deltaX);
                            if (deltaX < 0) {
                                if (isLtr()) {
                                    downItem.onSlipStart();
                                } else {
                                    downItem.onSlipEnd();
                                }
                            } else if (deltaX > 0) {
                                if (isLtr()) {
                                    downItem.onSlipEnd();
                                } else {
                                    downItem.onSlipStart();
                                }

                            }
                        }
                    });

                    long duration = 300L;
                    slideAnimator.setDuration(duration);
                    slideAnimator.start();
                } else {
                    resetSmoothly(true);
                }
                // Runs after either outcome; the tracker is recycled and nulled so the next DOWN
                // obtains a fresh one.
                downRawX = 0;
                swiping = false;
                velocityTracker.recycle();
                velocityTracker = null;

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // The row is animated back only if a drag actually moved it.
                if (swiping) {
                    resetSmoothly(true);
                }
                swiping = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (!canSlide || !allowSlide) {
                    break;
                }
                if (downItem == null) {
                    break;
                }

                if (velocityTracker == null || touchDisabled) {
                    break;
                }

                velocityTracker.addMovement(event);

                float deltaX = event.getRawX() - downRawX;
                float deltaY = event.getRawY() - downRawY;

                // A swipe starts only when horizontal travel exceeds both slop and the vertical
                // travel and the angle is within 30 degrees; a steeper first move disables sliding
                // for the gesture.
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                    double angle = Math.abs(deltaX) * tanSteepAngle;
                    if (angle < Math.abs(deltaY)) {
                        canSlide = false;
                        break;
                    }
                    swiping = true;
                    setStatus(STATUS_SLIDING);
                    // Stops ancestors of the list from taking over the gesture, such as a vertical
                    // scroll, once sliding has begun.
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                    // Cancel the item's touch (un-highlighting the item)
                    if (downItem != null) {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(
                                MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        downItem.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        VLogUtils.d(":to mSwiping ,cancel click : 2");

                    }
                } else if (!swiping && allowSlide) {
                    if (Math.abs(deltaX) > touchSlop) { // 可滑动距离判断
                        // Reached when travel passed slop without being more horizontal than
                        // vertical; clearing allowSlide makes later moves leave this case at its
                        // first check.
                        allowSlide = false;
                        double angle = Math.abs(deltaX) * tanShallowAngle;
                        if (angle > Math.abs(deltaY) && downItem != null) {
                            MotionEvent cancelEvent = MotionEvent.obtain(event);
                            cancelEvent.setAction(
                                    MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            recyclerView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        break;
                    }
                }

                if (swiping) {
                    // Beyond the operation area the drag is damped
                    if (deltaX < 0) {
                        float maxOprationAreaWidth;
                        if (isLtr()) {
                            maxOprationAreaWidth = downItem.getOprationAreaWidthEnd();
                        } else {
                            maxOprationAreaWidth = downItem.getOprationAreaWidthStart();
                        }
                        if (Math.abs(deltaX) <= maxOprationAreaWidth) {
                            downItem.getSlipView().setTranslationX(deltaX);
                            downItem.setCurrentPosition(deltaX);
                        } else {
                            float transX = (deltaX);
                            double fx1 = Math.pow(Math.abs((-transX - maxOprationAreaWidth) / 1), 0.95);
                            transX = (float) (-maxOprationAreaWidth - fx1);
                            downItem.getSlipView().setTranslationX(transX);
                            downItem.setCurrentPosition(transX);
                        }

                        if (slideListener != null) {
                            // The listener gets the raw deltaX, not the damped translation,
                            // together with the offset captured at touch-down.
                            slideListener.onSlide(deltaX, initialSlideOffset, downItem);
                        }
                        // Records which side's icons are in use: 1 for leftward in LTR, 0 for
                        // leftward in RTL, mirrored for rightward drags below.
                        downItem.setIconClickType(isLtr() ? 1 : 0);
                    } else if (deltaX > 0) {
                        float maxOprationAreaWidth;
                        if (isLtr()) {
                            maxOprationAreaWidth = downItem.getOprationAreaWidthStart();
                        } else {
                            maxOprationAreaWidth = downItem.getOprationAreaWidthEnd();
                        }
                        if (Math.abs(deltaX) <= maxOprationAreaWidth) {
                            downItem.getSlipView().setTranslationX(deltaX);
                            downItem.setCurrentPosition(deltaX);
                        } else {
                            double fx1 = Math.pow((deltaX - maxOprationAreaWidth) / 1, 0.95);
                            float transX = (float) (maxOprationAreaWidth + fx1);
                            downItem.getSlipView().setTranslationX(transX);
                            downItem.setCurrentPosition(transX);
                        }

                        if (slideListener != null) {
                            slideListener.onSlide(deltaX, initialSlideOffsetEnd, downItem);
                        }
                        downItem.setIconClickType(!isLtr() ? 1 : 0);
                    }

                    // Moves are consumed only while swiping; other moves return false so the list
                    // keeps handling them.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * 将按下的item动画复位；resetNormal为false时移出屏幕
     */
    public void resetSmoothly(boolean resetNormal) {
        VLogUtils.d("SideSlipListViewListener", "resetSmoothly mDownView : " + downItem);
        if (downItem == null) {
            return;
        }
        final float s = downItem.getSlipView().getTranslationX();
        final float f1 = s;
        // The target is 0 for a normal reset, otherwise one row width off screen, positive in RTL
        // and negative in LTR.
        final float f2 = resetNormal ? 0 : layoutDirection == View.LAYOUT_DIRECTION_RTL ? downItem.getWidth() : -downItem.getWidth();

        // A row already at the target skips the animation and is reset at once.
        if (f1 != f2) {
            ValueAnimator a = ValueAnimator.ofFloat(f1, f2);
            animating = true;
            downItem.clearSlipDisabledFlag();
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animating) {
                        setStatus(STATUS_ITEM_POSITION_RESETTING);
                        float x = (Float) a.getAnimatedValue();
                        downItem.getSlipView().setTranslationX(x);
                        if (!resetNormal) {
                            // When sliding off screen, the row's recorded position stays at the
                            // start value while only its translation moves.
                            downItem.setCurrentPosition(f1);
                        } else {
                            downItem.setCurrentPosition(x);
                        }
                        downItem.invalidate();
                        if (slideListener != null) {
                            slideListener.onSlide(x, f1, downItem);
                        }

                    }
                }
            });
            a.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // Finishing the animation clears the flags and returns the status to IDLE.
                    resetItem();
                }
            });
            a.setDuration(300);
            a.setInterpolator(interpolator);
            a.start();
        } else {
            resetItem();
        }
    }

    /**
     * Clears state immediately without moving the row or changing its icon state, unlike
     * resetSmoothly.
     */
    public void reset() {
        itemActive = false;
        animating = false;
        setStatus(STATUS_IDLE);
    }

    public SideSlipListViewListener setIconClickCallback(OnIconClickCallback cb) {
        this.iconClickCallback = cb;
        return this;
    }

    /**
     * Takes View.LAYOUT_DIRECTION_LTR or RTL; it decides which action area each drag direction
     * reveals and which side resetSmoothly(false) moves toward.
     */
    public void setLayoutDirection(int layoutDirection) {
        LogUtils.logInfo(TAG, "setLayoutDirection rtl=" + layoutDirection);
        if (this.layoutDirection == layoutDirection) {
            return;
        }
        this.layoutDirection = layoutDirection;
    }

    public void setOnSlipListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        // Alias for setOnSlipListener.
        setOnSlipListener(slideListener);
    }

    /**
     * 设置滑动disabled
     *
     * @param isEnable
     */
    public void setTouchDisabled(boolean isEnable) {
        // The flag is the inverse of the argument: passing false makes DOWN return false and stops
        // MOVE and UP processing.
        this.touchDisabled = !isEnable;
    }

    public void switchToNormal() {
        LogUtils.logInfo(TAG, "switchNormalStatus " + getStatus());
        if (slideAnimator != null && slideAnimator.isRunning()) {
            // Ending an open animation fires its end listener, which leaves status at
            // RESET_ANIMATION, so the check below then closes the row.
            slideAnimator.end();
        }
        if (getStatus() != STATUS_IDLE) {
            resetSmoothly(true);
        }

    }

    public interface OnIconClickCallback {

        /**
         * Side codes passed to onIconClick and onSwipeOpen; onSwipeOpen here receives only START
         * or End.
         */
        @interface Type {
            int START = 0;
            int End = 1;
            int MORE = 2;
        }

        public void onIconClick(@Type int type, int id, int pos);
        public void onSwipeOpen(@Type int type, int pos);
    }

    public interface OnSlideListener {
        /**
         * The second argument varies by caller: the touch-down offset during a drag, the target
         * during an open, and the start value during a close.
         */
        void onSlide(float deltaX, float maxTranslation, SlipCheckableListItem itemView);
    }
}
