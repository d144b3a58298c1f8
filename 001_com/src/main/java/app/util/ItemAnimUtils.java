/*
 * Animates a list item's background colour between a resting colour and a pressed colour when a
 * clickable view is pressed and released. Both animations first refresh the two shared static
 * colours from the current theme and night-mode state. They then run an ObjectAnimator on the
 * view's backgroundColor property with a shared curved interpolator.
 */
package app.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.favorite.sdk.R;

import graphics.ColorHelper;

public class ItemAnimUtils {

    private static int pressColor;

    private static int defaultColor;

    /**
     * Easing curve built from two control points and shared by the press and release animations.
     */
    private static final PathInterpolator interpolator = new PathInterpolator(
            BezierUtils.createPath(new PointF(0.25f, 0.45f), new PointF(0.3f, 1f)));

    /**
     * When isVRomVersion14OrLater and system colour mode both hold, the pressed colour comes from
     * the neutral palette (index 2 at night, 8 by day) and the resting colour is that same colour
     * at zero alpha, so the item fades in from transparent. Otherwise both colours come from fixed
     * colour resources.
     */
    private static void updateColors() {
        if (CommonUtils.isVRomVersion14OrLater() && ThemeUtils.isSystemColorModeEnabled()) {
            if (CommonUtils.isNightModeUsed()) {
                pressColor = ThemeUtils.getNeutralColor(2);
                defaultColor = ColorHelper.withAlpha(pressColor, 0);
            } else {
                pressColor = ThemeUtils.getNeutralColor(8);
                defaultColor = ColorHelper.withAlpha(pressColor, 0);
            }
        } else {
            if (CommonUtils.isNightModeUsed()) {
                pressColor = ResourceHelper.getColor(R.color.item_press_color_night);
                defaultColor = ResourceHelper.getColor(R.color.item_press_color_night_default);
            } else {
                pressColor = ResourceHelper.getColor(R.color.item_press_color_normal);
                defaultColor = ResourceHelper.getColor(R.color.item_press_color_normal_default);
            }
        }
    }

    /**
     * Skips views that are not clickable and leaves their background untouched.
     */
    public static void animatePress(View view) {
        if (!view.isClickable()) {
            return;
        }
        try {
            // Colours are recomputed on every call, so a theme or night-mode switch applies to the
            // next press.
            updateColors();
            ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", defaultColor, pressColor);
            animator.setDuration(250);
            animator.setInterpolator(interpolator);
            // ArgbEvaluator blends each channel separately; without it the packed colour ints
            // would be interpolated as plain numbers and pass through unrelated colours.
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        } catch (Exception e) {
            FavoriteLog.error("ItemAnimUtils", "Exception", e);
        }
    }

    public static void animateRelease(View view) {
        if (!view.isClickable()) {
            return;
        }
        try {
            updateColors();
            ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", pressColor, defaultColor);
            // Release runs 300 ms, 50 ms longer than the press, and ends on the resting colour.
            animator.setDuration(300);
            animator.setInterpolator(interpolator);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        } catch (Exception e) {
            FavoriteLog.error("ItemAnimUtils", "Exception", e);
        }
    }

}
