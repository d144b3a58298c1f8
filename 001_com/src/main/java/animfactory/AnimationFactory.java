package animfactory;

import com.torviria.animation.google.SpringAnimator;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import valueholder.ValueHolder;

/**
 * Makes the spring animators that move a value holder, and remembers the last one made for each
 * holder so it can be cancelled through the holder.
 */
public final class AnimationFactory {
    private static final Map<ValueHolder, WeakReference<SpringAnimator>> RUNNING = new WeakHashMap<>();

    private AnimationFactory() {
    }

    public static SpringAnimator createAnimation(final ValueHolder holder) {
        SpringAnimator animator = new SpringAnimator(new SpringAnimator.ValueAccessor() {
            @Override
            public float getValue() {
                return holder.getValue();
            }

            @Override
            public void setValue(float value) {
                holder.setValue(value);
            }
        });
        synchronized (RUNNING) {
            WeakReference<SpringAnimator> previousRef = RUNNING.put(holder, new WeakReference<>(animator));
            SpringAnimator previous = previousRef != null ? previousRef.get() : null;
            if (previous != null && previous != animator && previous.isRunning()) {
                previous.cancel();
            }
        }
        return animator;
    }

    /** Stops the animation moving this holder, if one runs. */
    public static void cancelAnimation(ValueHolder holder) {
        SpringAnimator animator;
        synchronized (RUNNING) {
            WeakReference<SpringAnimator> ref = RUNNING.get(holder);
            animator = ref != null ? ref.get() : null;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
