// Stand-in for the torviria toolkit's smooth-corner helper (com.torviria.core.utils.G2CornerUtil): rounded-rectangle
// paths, outlines and clipping (plain circular corners here).
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

public class G2CornerUtil {
    /** Smooth corners need room: the side must be at least twice the radius. */
    public static boolean isAlgorithmG2Support(float width, float height, float radius) {
        return radius > 0 && Math.min(width, height) >= radius * 2;
    }

    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius) {
        return getG2RoundConerPath(left, top, right, bottom, radius, true, true, true, true);
    }

    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius,
                                           boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        float r = Math.min(radius, Math.min(right - left, bottom - top) / 2f);
        float[] radii = {leftTop ? r : 0, leftTop ? r : 0, rightTop ? r : 0, rightTop ? r : 0,
                rightBottom ? r : 0, rightBottom ? r : 0, leftBottom ? r : 0, leftBottom ? r : 0};
        Path p = new Path();
        p.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        return p;
    }

    public static void canvasDrawG2RoundRectRadii(Canvas canvas, float left, float top, float right, float bottom,
                                                  float radius, Paint paint) {
        if (canvas == null) return;
        canvas.drawPath(getG2RoundConerPath(left, top, right, bottom, radius), paint);
    }

    public static void canvasDrawG2RoundRectRadii(Canvas canvas, float left, float top, float right, float bottom,
                                                  float[] radii, Paint paint) {
        if (canvas == null) return;
        Path p = new Path();
        p.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        canvas.drawPath(p, paint);
    }

    public static void setOutLineG2RoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        if (outline != null) outline.setRoundRect(left, top, right, bottom, radius);
    }

    public static void setViewOutLineG2RoundRect(View view, final float radius) {
        setViewG2Corner(view, radius, true, true, true, true);
    }

    public static void setViewG2Corner(View view, float radius) {
        setViewG2Corner(view, radius, true, true, true, true);
    }

    /** Clips the view to rounded corners: only the corners flagged (left-top, right-top, right-bottom, left-bottom). */
    public static void setViewG2Corner(View view, final float radius, final boolean leftTop, final boolean rightTop,
                                       final boolean rightBottom, final boolean leftBottom) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int w = v.getWidth(), h = v.getHeight();
                int r = Math.round(radius);
                if (leftTop && rightTop && rightBottom && leftBottom) {
                    outline.setRoundRect(0, 0, w, h, radius);
                } else if (leftTop && rightTop) {
                    outline.setRoundRect(0, 0, w, h + r, radius);
                } else if (leftBottom && rightBottom) {
                    outline.setRoundRect(0, -r, w, h, radius);
                } else if (leftTop && leftBottom) {
                    outline.setRoundRect(0, 0, w + r, h, radius);
                } else if (rightTop && rightBottom) {
                    outline.setRoundRect(-r, 0, w, h, radius);
                } else {
                    outline.setPath(getG2RoundConerPath(0, 0, w, h, radius, leftTop, rightTop, rightBottom, leftBottom));
                }
            }
        });
        view.setClipToOutline(radius > 0);
        view.invalidateOutline();
    }
}
