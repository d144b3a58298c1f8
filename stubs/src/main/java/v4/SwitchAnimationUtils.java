// Stand-in for the toolkit's switch animation helper (v4.SwitchAnimationUtils) that the tree's preference
// library copy reads: whether switches may animate their state change.
package v4;

import android.animation.ValueAnimator;
import android.content.Context;

public final class SwitchAnimationUtils {
    private SwitchAnimationUtils() {
    }

    /** False when the system turned animations off (animator duration scale 0). */
    public static boolean isAnimationEnabled(Context context) {
        return ValueAnimator.areAnimatorsEnabled();
    }
}
