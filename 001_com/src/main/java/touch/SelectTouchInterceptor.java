package touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slide-to-select for a list in multi-select mode: once a finger that went down on the list moves
 * sideways past the touch slop, the gesture belongs to this interceptor and every row the finger
 * passes over is clicked once (in multi-select mode a click toggles the row's selection). Touches
 * that are taps or vertical drags are left to the list.
 */
public class SelectTouchInterceptor {
    private RecyclerView recyclerView;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean sliding;
    private boolean cancelling;
    private int lastPosition = RecyclerView.NO_POSITION;

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    /** True when the event is part of a slide selection and must not reach the list. */
    public boolean shouldIntercept(MotionEvent ev) {
        if (recyclerView == null || cancelling) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                lastPosition = RecyclerView.NO_POSITION;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!sliding) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx <= touchSlop || dx <= dy) {
                        return false;
                    }
                    sliding = true;
                    cancelListTouch(ev);
                    selectRowUnder(downX, downY);
                }
                selectRowUnder(ev.getX(), ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSliding = sliding;
                sliding = false;
                lastPosition = RecyclerView.NO_POSITION;
                return wasSliding;
            default:
                return sliding;
        }
    }

    /** The rows and the list already saw the down event: they are told the gesture is gone. */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        cancelling = true;
        try {
            recyclerView.dispatchTouchEvent(cancel);
        } finally {
            cancelling = false;
            cancel.recycle();
        }
    }

    private void selectRowUnder(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == lastPosition) {
            return;
        }
        lastPosition = position;
        child.performClick();
    }
}
