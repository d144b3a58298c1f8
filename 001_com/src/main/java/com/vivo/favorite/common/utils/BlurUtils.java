package com.vivo.favorite.common.utils;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.torviria.core.utils.VBlurUtils;

/**
 * Whether the frosted bars are drawn blurred, and how the plain background fades while they are.
 */
public class BlurUtils {

    /** The system can blur behind a window from Android 12 (API 31) on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Blur is drawn when the system supports it and the global blur setting is on. */
    public static boolean isBlurEnabled() {
        return isSupported() && VBlurUtils.getGlobalBlurEnabled();
    }

    /**
     * The plain background of a blurred bar shows through as the blur fades: alpha 1 (fully
     * blurred) hides it, alpha 0 shows it.
     */
    public static void applyBlurAlpha(View blurView, float alpha) {
        if (blurView == null) {
            return;
        }
        Drawable background = blurView.getBackground();
        if (background != null) {
            float clamped = Math.max(0f, Math.min(1f, alpha));
            background.mutate().setAlpha(Math.round((1f - clamped) * 255));
        }
    }

    /**
     * Blurs the view's drawing by the radius in pixels (from Android 12 on); radius 0 takes the
     * blur off and the view is drawn sharp.
     */
    public static void setBlurRadius(View view, float radius) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        if (radius <= 0f) {
            view.setRenderEffect(null);
        } else {
            view.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
        }
    }

    /** The page may draw its blurred picture background: blur is supported and turned on. */
    public static boolean isSupportBlurBackground() {
        return isBlurEnabled();
    }

    /**
     * How strongly the frosted bar blurs (0 clear .. 1 fully blurred); a view that is no blur bar
     * gets its plain background faded instead.
     */
    public static void setBlurAlpha(View view, float alpha) {
        if (view instanceof com.torviria.core.blur.VBlurLinearLayout) {
            ((com.torviria.core.blur.VBlurLinearLayout) view).setBlurAlpha(alpha);
        } else {
            applyBlurAlpha(view, alpha);
        }
    }
}
