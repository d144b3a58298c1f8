package com.vivo.favorite.memory.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The rounded-rectangle clip the rounded memory views share. The radius is given in pixels; at 0 nothing is clipped.
 */
final class RoundedClip {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    /** Returns whether the radius changed, so the view should redraw. */
    boolean setRadius(float radius) {
        if (cornerRadius == radius) {
            return false;
        }
        cornerRadius = radius;
        return true;
    }

    /** Clips the canvas to a width x height rounded rectangle; returns the save count to restore, or -1 when nothing is clipped. */
    int clip(Canvas canvas, int width, int height) {
        if (cornerRadius <= 0) {
            return -1;
        }
        bounds.set(0, 0, width, height);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        return save;
    }
}
