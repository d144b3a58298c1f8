/*
 * A RecyclerView that sends each touch either to a multi-selection listener or to a side-slip
 * listener, both supplied by a ListAnimatorManager, and records whether the current gesture counts
 * as a horizontal slip. setListAnimatorManager attaches the manager and takes its slip listener.
 * dispatchTouchEvent checks the manager's multi-selection mode first. Otherwise it runs the slip
 * listener, updates the slipping flag through handleSlipTouch, and forwards the event to the list.
 * The slipping flag is cleared on DOWN and reset 150 ms after UP or CANCEL, so isSlipping stays
 * true briefly after a slip ends.
 */
package com.vivo.favorite.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.view.MemoryHighLightRecyclerView;

public class SlipRecyclerView extends MemoryHighLightRecyclerView {
    /**
     * Slip touch start location x.
     */
    private float slipStartX;
    /**
     * Slip touch start location y.
     */
    private float slipStartY;
    /**
     * Slip touch down location x.
     */
    private float downX;
    /**
     * Slip flag.
     */
    private boolean slipping;

    private SideSlipListViewListener sideSlipListener;

    private MultiSelectionListener multiSelectionListener;

    private int touchSlop;

    private VelocityTracker velocityTracker;
    private ListAnimatorManager listAnimatorManager;

    public SlipRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform's scaled minimum drag distance, one of the two tests handleSlipTouch uses
        // to decide that a move is a horizontal slip.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Feeds every event to the velocity tracker, then returns the slipping flag. On MOVE the
     * gesture becomes a slip in two cases: horizontal speed is above 600 px/s and exceeds vertical
     * speed, or horizontal travel from the down point reaches touchSlop and exceeds vertical
     * travel. Example: down at (100,100), move to (120,105), touchSlop 16: dx 20 >= 16 and 20 > 5,
     * so slipping turns true. It then stays true until the next DOWN or the delayed reset.
     */
    private boolean handleSlipTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        addVelocityMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                slipStartX = x;
                slipStartY = y;
                slipping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The delayed reset keeps slipping true for 150 ms after the gesture ends, so
                // callers reading isSlipping just afterwards still see the slip.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slipping = false;
                    }
                }, 150);
                // The tracker is recycled at the end of each gesture, and addVelocityMovement
                // obtains a new one on the next event.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    // Units of 1000 give velocity in pixels per second, the scale the 600
                    // threshold is written in.
                    velocityTracker.computeCurrentVelocity(1000);
                }
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                if (Math.abs(velocityX) > 600.0F && Math.abs(
                        velocityX) > Math.abs(velocityY)
                        || Math.abs(x - slipStartX) >= touchSlop && Math.abs(x - slipStartX)
                        > Math.abs(y - slipStartY)) {
                    slipping = true;
                }
                break;
            default:
                break;
        }
        return slipping;
    }

    private void addVelocityMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Attaching lets the manager work with this list and supplies the slip listener that
     * dispatchTouchEvent calls. Returns this so calls can be chained.
     */
    public SlipRecyclerView setListAnimatorManager(ListAnimatorManager listAnimatorManager) {
        this.listAnimatorManager = listAnimatorManager;
        if (listAnimatorManager != null) {
            this.listAnimatorManager.attachRecyclerView(this);
            sideSlipListener = this.listAnimatorManager.getSideSlipListener();
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In multi-selection mode the selection listener gets the event first, and the list sees
        // it only when the listener declines it, is missing, or the view is disabled.
        if (listAnimatorManager != null && listAnimatorManager.isMultiSelectionMode()) {
            if (getOnMultiSelectionListener() != null && isEnabled()
                    && getOnMultiSelectionListener().handleTouch(this, event)) {
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            if (!isSlipAllowed() || sideSlipListener == null) {
                return super.dispatchTouchEvent(event);
            }
            // The slip listener sees every event before the list, and its return value decides
            // whether a MOVE reaches the list.
            boolean ret = sideSlipListener.onTouch(this, event);
            handleSlipTouch(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A non-zero listener status at DOWN marks the new gesture as slipping from its
                // first event.
                if (sideSlipListener.getStatus() != 0) {
                    slipping = true;
                }
            }
            // DOWN, UP and CANCEL always reach the list so it keeps its own gesture state. Other
            // events reach it only when the slip listener did not consume them.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ret = super.dispatchTouchEvent(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                ret = super.dispatchTouchEvent(event);
            } else {
                if (!ret) {
                    ret = super.dispatchTouchEvent(event);
                }
            }
            // UP and CANCEL are always reported as not consumed, whatever the list returned.
            return event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL && ret;
        }
    }

    public ListAnimatorManager getListAnimatorManager() {
        return listAnimatorManager;
    }

    public MultiSelectionListener getOnMultiSelectionListener() {
        return multiSelectionListener;
    }

    public void setOnMultiSelectionListener(MultiSelectionListener multiSelectionListener) {
        this.multiSelectionListener = multiSelectionListener;
    }

    public void setSlipEnable(boolean enable) {
        if (listAnimatorManager != null) {
            listAnimatorManager.setSlipEnabled(enable);
        }
    }

    /**
     * Items are clickable only while the slip listener's status is 0. Without a listener, they are
     * clickable only while the list is not scrolling.
     */
    public boolean isItemClickable() {
        if (sideSlipListener != null) {
            LogUtils.logInfo("SlipRecyclerView", "isItemClickable getStatus=" + sideSlipListener.getStatus());
            return sideSlipListener.getStatus() == 0;
        } else {
            return getScrollState() == SCROLL_STATE_IDLE;
        }
    }

    public boolean isSlipping() {
        return slipping;
    }

    /**
     * Without a manager this returns false, so dispatchTouchEvent passes every event straight to
     * the list.
     */
    public boolean isSlipAllowed() {
        if (listAnimatorManager != null) {
            return listAnimatorManager.isSlipEnabled();
        }
        return false;
    }
}
