/*
 * A RecyclerView that routes touches for side-slipping rows: once bindListAnimatorManager supplies
 * a SlipListAnimatorManager, its slip listener sees each touch before the rows, and
 * handleSlipTouch tracks whether the current gesture is a horizontal slide. In edit mode an
 * OnMultiSelectionListener gets the first chance at each event instead. Rows query isSliding,
 * isItemClickable and isListAnimating to decide whether to act on their own touches and clicks.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.AppLogger;
import com.vivo.favorite.common.view.MemoryRecyclerView;

public class SlipRecyclerView extends MemoryRecyclerView {
    private SlipListAnimatorManager listAnimatorManager;
    private OnMultiSelectionListener multiSelectionListener;
    /**
     * Created on the first tracked event and recycled on UP or CANCEL, so each gesture starts with
     * a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private SideSlipListViewListener slipListener;
    private int scaledTouchSlop;
    private float touchStartX;
    private float touchDownX;
    private float touchDownY;
    /**
     * Set during a gesture by handleSlipTouch or by a DOWN that arrives while the slip listener
     * status is non-zero; cleared on the next DOWN or 150 ms after UP or CANCEL.
     */
    private boolean isSliding;
    public SlipRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        scaledTouchSlop = configuration.getScaledTouchSlop();
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * A MOVE marks sliding when horizontal velocity exceeds 600 px/s and beats vertical velocity,
     * or when horizontal travel from the DOWN reaches the touch slop and beats vertical travel.
     * Example: slop 24, moved 30 px across and 10 px down: sliding.
     */
    private boolean handleSlipTouch(MotionEvent event){//根据横向滑动速度和距离判断是否处于侧滑
        int x = (int) event.getX();
        int y = (int) event.getY();
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = touchDownX = x;
                touchDownY = y;
                isSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    // Units of 1000 give pixels per second, matching the 600 threshold.
                    velocityTracker.computeCurrentVelocity(1000);
                }
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity) || Math.abs(x - touchStartX) >= scaledTouchSlop && Math.abs(x - touchStartX) > Math.abs(y - touchDownY)) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared after a delay so rows still see sliding as true while they handle this
                // UP or CANCEL.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSliding = false;
                    }
                },150);
                recycleVelocityTracker();
                break;
        }
        return isSliding;
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Clickable only when the slip listener status is 0; without a listener, only while the list
     * is not scrolling.
     */
    public boolean isItemClickable() {
        if (slipListener != null) {
            AppLogger.log("SlipRecyclerView", "isItemClickable getStatus=" + slipListener.getStatus());
            return slipListener.getStatus() == 0;
        } else {
            return getScrollState() == SCROLL_STATE_IDLE;

        }
    }

    public boolean isSliding() {
        return isSliding;
    }

    public boolean isListAnimating() {
        if (listAnimatorManager != null) {
            return listAnimatorManager.isSlipEnable();
        }
        return false;
    }

    /**
     * In edit mode the multi-selection listener handles the event unless it is missing, the list
     * is disabled or it returns false, in which case normal dispatch runs. With slipping enabled
     * and a listener bound, the listener sees every event first and slip state is updated; UP and
     * CANCEL are then reported as unhandled whatever the children did.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isConsumed = true;
        if (listAnimatorManager != null && listAnimatorManager.isEditMode()) {
            if (getOnMultiSelectionListener() == null || !isEnabled() || !getOnMultiSelectionListener().handleTouchEvent(this, ev)){
                isConsumed = super.dispatchTouchEvent(ev);
            }
        } else {
            if (isListAnimating() && slipListener != null) {
                boolean touchConsumed = slipListener.onTouch(this, ev);
                handleSlipTouch(ev);
                // A DOWN while the status is non-zero marks the gesture as sliding from the start,
                // so rows ignore its MOVE events.
                if( ev.getAction() == MotionEvent.ACTION_DOWN &&  slipListener.getStatus() != 0){
                    isSliding = true;
                }
                // DOWN, UP and CANCEL always reach the children, so each child sees the gesture begin
                // and end. Other events reach them only when the slip listener did not take them.
                if(ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL || !touchConsumed){
                    isConsumed = super.dispatchTouchEvent(ev);
                }else {
                    isConsumed = touchConsumed;
                }

                if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
                    isConsumed = false;
                }
            } else{
                isConsumed = super.dispatchTouchEvent(ev);
            }
        }
        return isConsumed;
    }

    /**
     * Attaches this list to the manager and caches its slip listener, which dispatchTouchEvent and
     * isItemClickable then use.
     */
    public SlipRecyclerView bindListAnimatorManager(SlipListAnimatorManager listAnimatorManager) {
        this.listAnimatorManager = listAnimatorManager;
        if (listAnimatorManager != null) {
            this.listAnimatorManager.attachRecyclerView(this);
            this.slipListener = this.listAnimatorManager.getSlipListener();
        }
        return this;
    }

    public SlipListAnimatorManager getListAnimatorManager() {
        return listAnimatorManager;
    }

    public OnMultiSelectionListener getOnMultiSelectionListener() {
        return multiSelectionListener;
    }

    public void setOnMultiSelectionListener(OnMultiSelectionListener listener) {
        multiSelectionListener = listener;
    }

    public void setSlipEnable(boolean slipEnable){
        if(listAnimatorManager != null){
            listAnimatorManager.setSlipEnable(slipEnable);
        }
    }
}
