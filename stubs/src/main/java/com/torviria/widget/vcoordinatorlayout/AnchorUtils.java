// Stand-in for the toolkit's blur anchor marks (com.torviria.widget.vcoordinatorlayout.AnchorUtils): which views
// of a coordinator's top bar are blur anchors, of which type, which one ends the search box's space, and a
// relayout of the coordinator whenever the bar's children change visibility.
package com.torviria.widget.vcoordinatorlayout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

public final class AnchorUtils {
    private static final Map<View, Boolean> ANCHORS = new WeakHashMap<>();
    private static final Map<View, Integer> TYPES = new WeakHashMap<>();
    private static final Map<View, Boolean> SEARCH_ENDS = new WeakHashMap<>();

    private AnchorUtils() {
    }

    public static void setAnchor(View view, boolean anchor) {
        if (view != null) ANCHORS.put(view, anchor);
    }

    public static boolean isAnchor(View view) {
        return view != null && Boolean.TRUE.equals(ANCHORS.get(view));
    }

    public static void setAnchorType(View view, int type) {
        if (view != null) TYPES.put(view, type);
    }

    /** The anchor type, 0 when none was set. */
    public static int getAnchorType(View view) {
        Integer t = view == null ? null : TYPES.get(view);
        return t == null ? 0 : t;
    }

    /** Marks the view where the search box's space ends. */
    public static void markSearchEnd(View view) {
        if (view != null) SEARCH_ENDS.put(view, Boolean.TRUE);
    }

    public static boolean isSearchEnd(View view) {
        return view != null && Boolean.TRUE.equals(SEARCH_ENDS.get(view));
    }

    /** Lays the parent out again whenever a direct child of the group changes visibility. */
    public static void addChildVisibilityListener(final ViewGroup parent, final View group) {
        if (parent == null || !(group instanceof ViewGroup)) return;
        final ViewGroup g = (ViewGroup) group;
        final Map<View, Integer> last = new WeakHashMap<>();
        for (int i = 0; i < g.getChildCount(); i++) last.put(g.getChildAt(i), g.getChildAt(i).getVisibility());
        g.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean changed = false;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View c = g.getChildAt(i);
                    Integer before = last.put(c, c.getVisibility());
                    if (before == null || before != c.getVisibility()) changed = true;
                }
                if (changed) parent.requestLayout();
            }
        });
    }
}
