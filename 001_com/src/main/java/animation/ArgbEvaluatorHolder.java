package animation;

import android.animation.ArgbEvaluator;

/**
 * One shared ArgbEvaluator for colour blending; it keeps no state, so callers on any thread may use it.
 */
public final class ArgbEvaluatorHolder {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private ArgbEvaluatorHolder() {
    }

    public static ArgbEvaluator evaluator() {
        return EVALUATOR;
    }
}
