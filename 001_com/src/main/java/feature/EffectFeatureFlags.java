package feature;

import android.animation.ValueAnimator;

/**
 * Whether the text effects run. They run while the device has animations on (developer options
 * can turn the animator scale off); with them off, the text views set their text directly.
 */
public final class EffectFeatureFlags {
    private EffectFeatureFlags() {
    }

    public static boolean isLuminEffectEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    public static boolean isPerTextEffectEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }
}
