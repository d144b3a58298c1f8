/*
 * Holds one view and an optional HoverMenuController, plus one path interpolator that all
 * instances share. The touch start coordinates begin at -1.
 */
package ui.menu;

import android.view.View;
import android.view.animation.PathInterpolator;

public class HoverAnimator {

    private View view;
    private HoverMenuController hover;
    private float touchStartX = -1;
    private float touchStartY = -1;

    private static final PathInterpolator interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);

    public HoverAnimator(View v) {
        view = v;
    }

    public void setHover(HoverMenuController hc) {
        hover = hc;
    }
}
