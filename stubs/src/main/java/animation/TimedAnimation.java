/*
 * Stand-in for the effects renderer's timed animation (the fast render engine keeps no copy in this
 * tree). A TimedAnimation runs for a duration after a start delay and reports the interpolated
 * progress to its listeners on each frame that its host effect hands it.
 */
package animation;

import android.view.animation.Interpolator;

public class TimedAnimation {

    public interface UpdateListener {
        void onUpdate(float value);
    }

    /** Progress together with the milliseconds passed since the previous frame. */
    public interface FrameListener {
        void onUpdate(float value, long deltaTimeMs);
    }

    public interface UpdateCallback extends UpdateListener {
    }

    public interface StartListener {
        void onStart();
    }

    public interface StartCallback extends StartListener {
    }

    public interface EndListener {
        void onEnd();
    }

    public interface OnEndCallback extends EndListener {
    }

    public interface EndCallback extends OnEndCallback {
    }

    public interface AnimationEndListener extends EndCallback {
    }

    /** One callback for every stage of the animation. */
    public interface Listener extends EndListener {
    }

    public static final int REPEAT_MODE_RESTART = 1;
    public static final int REPEAT_MODE_REVERSE = 2;

    /** Milliseconds from being played to starting; callers may set it directly. */
    public long startDelay;
    /** Length of one run in milliseconds; callers may set it directly. */
    public long duration;
    /** Curve applied to the fraction; callers may set it directly. */
    public Interpolator interpolator;
    private StartListener mStartListener;
    private UpdateListener mUpdateListener;
    private FrameListener mFrameListener;
    private EndListener mEndListener;

    private int mRepeatMode = 0;
    private int mRepeatCount = 0;

    /** Whether the animation is running; callers may set it directly. */
    public boolean running;
    /** When set, the animation starts as soon as it is added to an effect; callers may set it directly. */
    public boolean autoStart;
    /** Off keeps the animation from running even when played; callers may set it directly. */
    public boolean active = true;
    private boolean mStarted;
    private long mElapsed;
    private int mRepeated;

    public TimedAnimation(long delay, long duration, UpdateListener listener) {
        this(delay, duration, null, null, listener, null);
    }

    public TimedAnimation(long delay, long duration, FrameListener listener) {
        this(delay, duration, null, null, listener, null);
    }

    public TimedAnimation(long delay, long duration, Interpolator interpolator, UpdateListener listener) {
        this(delay, duration, interpolator, null, listener, null);
    }

    public TimedAnimation(long delay, long duration, Interpolator interpolator, FrameListener listener) {
        this(delay, duration, interpolator, null, listener, null);
    }

    public TimedAnimation(long delay, long duration, UpdateListener listener, EndListener endListener) {
        this(delay, duration, null, null, listener, endListener);
    }

    public TimedAnimation(long delay, long duration, FrameListener listener, EndListener endListener) {
        this(delay, duration, null, null, listener, endListener);
    }

    public TimedAnimation(long delay, long duration, Interpolator interpolator, UpdateListener listener,
            EndListener endListener) {
        this(delay, duration, interpolator, null, listener, endListener);
    }

    public TimedAnimation(long delay, long duration, Interpolator interpolator, FrameListener listener,
            EndListener endListener) {
        this(delay, duration, interpolator, null, listener, endListener);
    }

    public TimedAnimation(long delay, long duration, StartListener startListener, UpdateListener listener,
            EndListener endListener) {
        this(delay, duration, null, startListener, listener, endListener);
    }

    public TimedAnimation(long delay, long duration, StartListener startListener, FrameListener listener,
            EndListener endListener) {
        this(delay, duration, null, startListener, listener, endListener);
    }

    public TimedAnimation(long delay, long duration, Interpolator interpolator, StartListener startListener,
            UpdateListener listener) {
        this(delay, duration, interpolator, startListener, listener, null);
    }

    public TimedAnimation(long delay, long duration, Interpolator interpolator, StartListener startListener,
            UpdateListener listener, EndListener endListener) {
        startDelay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        mStartListener = startListener;
        mUpdateListener = listener;
        mEndListener = endListener;
    }

    public TimedAnimation(long delay, long duration, Interpolator interpolator, StartListener startListener,
            FrameListener listener, EndListener endListener) {
        this(delay, duration, interpolator, startListener, (UpdateListener) null, endListener);
        mFrameListener = listener;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDelay() {
        return startDelay;
    }

    public void setDelay(long delay) {
        startDelay = delay;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setStartListener(StartListener listener) {
        mStartListener = listener;
    }

    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    public void setEndListener(EndListener listener) {
        mEndListener = listener;
    }

    /**
     * @param mode  {@link #REPEAT_MODE_RESTART} or {@link #REPEAT_MODE_REVERSE}
     * @param count how many times to run again; a negative count repeats until stopped
     */
    public void setRepeat(int mode, int count) {
        mRepeatMode = mode;
        mRepeatCount = count;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        mStarted = false;
        mElapsed = 0;
        mRepeated = 0;
    }

    public void stop() {
        running = false;
    }

    /** Ends the animation at once, reporting its last value and its end. */
    public void end() {
        if (!running) {
            return;
        }
        report(1f, 0);
        running = false;
        if (mEndListener != null) {
            mEndListener.onEnd();
        }
    }

    /**
     * Moves the animation on by the time given.
     *
     * @return whether it is still running
     */
    public boolean advance(long deltaTimeMs) {
        if (!running || !active) {
            return false;
        }
        mElapsed += deltaTimeMs;
        if (mElapsed < startDelay) {
            return true;
        }
        if (!mStarted) {
            mStarted = true;
            if (mStartListener != null) {
                mStartListener.onStart();
            }
        }
        long inRun = mElapsed - startDelay;
        float fraction = duration <= 0 ? 1f : Math.min(1f, (float) inRun / duration);
        boolean reverse = mRepeatMode == REPEAT_MODE_REVERSE && (mRepeated % 2 == 1);
        report(reverse ? 1f - fraction : fraction, deltaTimeMs);
        if (fraction < 1f) {
            return true;
        }
        if (mRepeatCount < 0 || mRepeated < mRepeatCount) {
            mRepeated++;
            mElapsed = startDelay;
            return true;
        }
        running = false;
        if (mEndListener != null) {
            mEndListener.onEnd();
        }
        return false;
    }

    private void report(float fraction, long deltaTimeMs) {
        float value = interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(value);
        }
        if (mFrameListener != null) {
            mFrameListener.onUpdate(value, deltaTimeMs);
        }
    }
}
