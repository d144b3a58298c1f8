// Stand-in for the toolkit's behavior lookup (com.torviria.widget.vcoordinatorlayout.BehaviorUtils).
package com.torviria.widget.vcoordinatorlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class BehaviorUtils {
    private BehaviorUtils() {
    }

    /** The CoordinatorLayout behavior of the view, or null. */
    public static CoordinatorLayout.Behavior<?> getBehavior(View view) {
        if (view == null) return null;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof CoordinatorLayout.LayoutParams ? ((CoordinatorLayout.LayoutParams) lp).getBehavior() : null;
    }
}
