// Stand-in for the toolkit's animation base (com.torviria.animation.google.BaseAnimation): an animation of one
// float value that tells listeners of each frame and of its end.
package com.torviria.animation.google;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimation {
    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(BaseAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(BaseAnimation animation, boolean isCancelled, float value, float velocity);
    }

    protected final List<OnAnimationUpdateListener> updateListeners = new ArrayList<>();
    protected final List<OnAnimationEndListener> endListeners = new ArrayList<>();

    protected void dispatchUpdate(float value, float velocity) {
        for (OnAnimationUpdateListener l : new ArrayList<>(updateListeners)) {
            l.onAnimationUpdate(this, value, velocity);
        }
    }

    protected void dispatchEnd(boolean cancelled, float value, float velocity) {
        for (OnAnimationEndListener l : new ArrayList<>(endListeners)) {
            l.onAnimationEnd(this, cancelled, value, velocity);
        }
    }

    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRunning();
}
