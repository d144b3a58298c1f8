// Stand-in for the toolkit's app bar display helpers (com.torviria.widget.vcoordinatorlayout.resources.DisplayUtils):
// the bar's outline and its elevation, given through a state list animator as Android does for raised bars.
package com.torviria.widget.vcoordinatorlayout.resources;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The shadow follows the view's bounds rather than its background. */
    public static void setBoundsOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    /** Applies an android:stateListAnimator given in the view's attributes or style. */
    public static void applyAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.stateListAnimator}, defStyleAttr, defStyleRes);
        try {
            if (a.hasValue(0)) {
                int id = a.getResourceId(0, 0);
                if (id != 0) {
                    view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(view.getContext(), id));
                }
            }
        } finally {
            a.recycle();
        }
    }

    /** Raises the bar to the elevation in every state. */
    public static void setAppBarElevation(View view, float elevation) {
        StateListAnimator sla = new StateListAnimator();
        sla.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));
        view.setStateListAnimator(sla);
    }
}
