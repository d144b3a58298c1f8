package app.nail.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchVelocityTracker {

    private int  maxFlingVelocity;
    private int  minFlingVelocity;
    private  VelocityTracker velocityTracker;

    public TouchVelocityTracker(final Context context) {
        // Fling thresholds come from ViewConfiguration and are already scaled for the display
        // density.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addMovement(MotionEvent event){
        if (velocityTracker==null) {
            // Obtained from the platform pool on the first movement, then reused for every later
            // event of the gesture; its end gives it back.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

}
