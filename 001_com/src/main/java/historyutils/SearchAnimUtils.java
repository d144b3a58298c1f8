package historyutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The search history's animations: its interpolators, the font level the tags are sized for,
 * and the fades and slides of its buttons.
 */
public final class SearchAnimUtils {
    public static final Interpolator heightInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    public static final Interpolator fadeInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    public static final Interpolator expandInterpolator = new PathInterpolator(0.2f, 0f, 0.1f, 1f);

    /** Font scales of the seven system font levels. */
    private static final float[] LEVEL_SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.4f, 1.6f};

    private SearchAnimUtils() {
    }

    /** The system font level (1 to 7) closest to the configuration's font scale. */
    public static int getFontLevel(Context context) {
        float scale = context == null ? 1f : context.getResources().getConfiguration().fontScale;
        int level = 1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < LEVEL_SCALES.length; i++) {
            float d = Math.abs(LEVEL_SCALES[i] - scale);
            if (d < best) {
                best = d;
                level = i + 1;
            }
        }
        return level;
    }

    public static void startAlphaAnim(View view, float from, float to, long duration, Interpolator interpolator,
                                      Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        a.setDuration(duration);
        a.setInterpolator(interpolator);
        if (listener != null) {
            a.addListener(listener);
        }
        a.start();
    }

    /** Fades the view; a fade-out with goneAtEnd hides it when done, a fade-in shows it first. */
    public static void startFadeAnim(final View view, float from, float to, long duration, Interpolator interpolator,
                                     final boolean goneAtEnd) {
        if (view == null) {
            return;
        }
        if (to > from) {
            view.setVisibility(View.VISIBLE);
        }
        startAlphaAnim(view, from, to, duration, interpolator, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (goneAtEnd) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Slides the delete-all control from fromX to toX while its text fades from fromAlpha to toAlpha. */
    public static void startDeleteViewAnim(View deleteView, View deleteText, float fromX, float toX,
                                           float fromAlpha, float toAlpha, long duration) {
        if (deleteView == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator move = ObjectAnimator.ofFloat(deleteView, View.TRANSLATION_X, fromX, toX);
        if (deleteText != null) {
            set.playTogether(move, ObjectAnimator.ofFloat(deleteText, View.ALPHA, fromAlpha, toAlpha));
        } else {
            set.play(move);
        }
        set.setDuration(duration);
        set.setInterpolator(fadeInterpolator);
        set.start();
    }
}
