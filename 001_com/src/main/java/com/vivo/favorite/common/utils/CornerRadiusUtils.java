package com.vivo.favorite.common.utils;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.VThemeIconUtils;

import app.AppContext;

/**
 * Corner radii that follow the system corner (fillet) level. Two values name a style rather than
 * a size: STYLE_CARD (100) is the radius of cards and STYLE_CONTROL (101) that of controls such as
 * search bars and buttons; both come back in pixels. Any other value is a radius that is scaled
 * by the level's factor and comes back in the unit it was given in.
 */
public class CornerRadiusUtils {
    public static final int STYLE_CARD = 100;
    public static final int STYLE_CONTROL = 101;
    /** The highest system level a radius follows. */
    private static final int MAX_LEVEL = 3;

    private CornerRadiusUtils() {
    }

    private static Context context() {
        return AppContext.getContext();
    }

    private static boolean isStyle(int value) {
        return value == STYLE_CARD || value == STYLE_CONTROL;
    }

    private static float levelFactor(int maxLevel) {
        return VThemeIconUtils.getFilletMultiply(VThemeIconUtils.getSystemFilletLevel(), maxLevel);
    }

    /** A style's radius in pixels, or the given radius scaled by the system level. */
    public static int getCornerRadius(int styleOrRadius) {
        if (isStyle(styleOrRadius)) {
            return VThemeIconUtils.getFilletByStyle(context(), styleOrRadius, true);
        }
        return Math.round(styleOrRadius * levelFactor(MAX_LEVEL));
    }

    /** The card radius in pixels. */
    public static int getCornerRadius() {
        return getCornerRadius(STYLE_CARD);
    }

    public static int getCornerRadius(Context context) {
        return VThemeIconUtils.getFilletByStyle(context != null ? context : context(), STYLE_CARD, true);
    }

    public static int getCardRadius() {
        return getCornerRadius(STYLE_CARD);
    }

    public static int getRadius(int styleOrRadius) {
        return getCornerRadius(styleOrRadius);
    }

    public static int getScaledRadius(int radius) {
        return getCornerRadius(radius);
    }

    /**
     * The radius of the buttons of a content container (display id, plus 1000 on the inner
     * screen); it is read again for each container because the level may differ between them.
     */
    public static int getFilletRadius(int containerId) {
        return getCornerRadius(STYLE_CONTROL);
    }

    /**
     * Clips the view to rounded corners: a style, or a radius in dp that follows the system
     * level.
     */
    public static void setCornerRadius(View view, int styleOrDp) {
        if (view == null) {
            return;
        }
        int radius = isStyle(styleOrDp) ? getCornerRadius(styleOrDp)
                : Math.round(styleOrDp * levelFactor(MAX_LEVEL) * view.getResources().getDisplayMetrics().density);
        clip(view, radius);
    }

    /**
     * Clips the view to a radius in pixels that follows the system level up to maxLevel (at most
     * 3, a larger value counts as 3).
     */
    public static void setCornerRadius(View view, int radiusPx, int maxLevel) {
        if (view == null) {
            return;
        }
        clip(view, Math.round(radiusPx * levelFactor(Math.min(maxLevel, MAX_LEVEL))));
    }

    public static void setCornerRadiusWithFlags(View view, int radiusPx, int maxLevel) {
        setCornerRadius(view, radiusPx, maxLevel);
    }

    public static void setFilletCorner(View view, int styleOrDp) {
        setCornerRadius(view, styleOrDp);
    }

    public static void setRoundCorner(View view, int styleOrDp) {
        setCornerRadius(view, styleOrDp);
    }

    public static void applyCornerRadius(View view, int styleOrDp) {
        setCornerRadius(view, styleOrDp);
    }

    public static void applyRadius(View view, int styleOrDp) {
        setCornerRadius(view, styleOrDp);
    }

    private static void clip(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
        view.invalidateOutline();
    }
}
