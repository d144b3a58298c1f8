// Stand-in for the torviria toolkit's list drawable check (com.torviria.widget.recyclerview.f_2): tells whether a
// row background is busy with an animation of its own, so the list leaves it alone.
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    private f_2() {
    }

    /** The check for the given background. */
    public static f_2 b(Drawable drawable) {
        return INSTANCE;
    }

    /** True when the drawable, or a layer or state of it, is running an animation. */
    public boolean a(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            return true;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                if (a(layers.getDrawable(i))) {
                    return true;
                }
            }
        } else if (drawable instanceof DrawableContainer) {
            Drawable current = drawable.getCurrent();
            return current != drawable && a(current);
        }
        return false;
    }
}
