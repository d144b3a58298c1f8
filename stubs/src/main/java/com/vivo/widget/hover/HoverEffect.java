// Stand-in for the device framework's hover effect (com.vivo.widget.hover.HoverEffect): keeps the views that react
// to a hovering pointer, with their scene, highlight size (dp) and corner radius, and their last position on
// screen. Drawing the highlight is the device renderer's work; this stand-in keeps the targets and their places.
package com.vivo.widget.hover;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.vivo.widget.hover.base.Scene;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HoverEffect {
    /** One hover target: its scene, highlight size and corner radius, and where it is on screen. */
    public static final class Target {
        public final Scene scene;
        public final int width;
        public final int height;
        public final int radius;
        public final Rect bounds = new Rect();

        Target(Scene scene, int width, int height, int radius) {
            this.scene = scene;
            this.width = width;
            this.height = height;
            this.radius = radius;
        }
    }

    private final Map<View, Target> targets = new LinkedHashMap<>();

    public void addHoverTarget(View view, Scene scene, int widthDp, int heightDp, int radiusDp) {
        if (view == null) return;
        Target t = new Target(scene, widthDp, heightDp, radiusDp);
        locate(view, t);
        targets.put(view, t);
    }

    /** Drops every target that is the view or lies inside it. */
    public void clearTargetsByParent(View parent) {
        for (Iterator<View> it = targets.keySet().iterator(); it.hasNext(); ) {
            if (isWithin(it.next(), parent)) it.remove();
        }
    }

    /** Reads again where the targets inside the view are on screen. */
    public void updateTargetsPosition(View parent) {
        for (Map.Entry<View, Target> e : targets.entrySet()) {
            if (isWithin(e.getKey(), parent)) locate(e.getKey(), e.getValue());
        }
    }

    public Target getTarget(View view) {
        return targets.get(view);
    }

    private static void locate(View view, Target t) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        t.bounds.set(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    private static boolean isWithin(View view, View parent) {
        if (parent == null) return false;
        View v = view;
        while (v != null) {
            if (v == parent) return true;
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return false;
    }
}
