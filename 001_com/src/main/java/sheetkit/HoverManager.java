package sheetkit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VDeviceUtils;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a sheet's header controls hover targets (on pads): each gets a highlight of its given
 * size, and the view under a hovering pointer is marked hovered.
 */
public class HoverManager {
    private HoverEffect effect;
    private View root;
    private boolean enabled = true;
    private final List<View> views = new ArrayList<>();
    private final List<Integer> widths = new ArrayList<>();
    private final List<Integer> heights = new ArrayList<>();
    private int radius;
    private View hovered;
    private View handleBar;

    public void init(View root, Context context) {
        this.root = root;
        if (VDeviceUtils.isPad()) {
            effect = new HoverEffect();
        }
    }

    public void addHoverViews(ViewGroup parent, List<? extends View> targets, List<Integer> widthsDp, List<Integer> heightsDp, int radiusDp) {
        views.clear();
        widths.clear();
        heights.clear();
        for (int i = 0; i < targets.size(); i++) {
            if (targets.get(i) == null) continue;
            views.add(targets.get(i));
            widths.add(i < widthsDp.size() ? widthsDp.get(i) : 0);
            heights.add(i < heightsDp.size() ? heightsDp.get(i) : 0);
        }
        radius = radiusDp;
        refresh();
    }

    public void setHoverEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) setHovered(null);
    }

    /** The handle bar may have been replaced; its target is taken again. */
    public void updateHandleBar(View handleBar) {
        if (this.handleBar != null && this.handleBar != handleBar) {
            int old = views.indexOf(this.handleBar);
            if (old >= 0) {
                views.remove(old);
                widths.remove(old);
                heights.remove(old);
            }
        }
        this.handleBar = handleBar;
        if (handleBar != null && !views.contains(handleBar)) {
            views.add(0, handleBar);
            widths.add(0, 60);
            heights.add(0, 20);
        }
        refresh();
    }

    public void refresh() {
        if (effect == null || root == null) return;
        effect.clearTargetsByParent(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.getVisibility() == View.VISIBLE) {
                effect.addHoverTarget(v, new SingleScene(), widths.get(i), heights.get(i), radius);
            }
        }
    }

    public void onGenericMotionEvent(MotionEvent event) {
        if (!enabled || effect == null) return;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_EXIT) {
            setHovered(null);
        } else if (action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_ENTER) {
            setHovered(find(event.getRawX(), event.getRawY()));
        }
    }

    public void onTouchEvent(MotionEvent event) {
        // A touch ends any hover highlight.
        setHovered(null);
    }

    private View find(float x, float y) {
        for (View v : views) {
            HoverEffect.Target t = effect.getTarget(v);
            if (t != null && t.bounds.contains((int) x, (int) y)) return v;
        }
        return null;
    }

    private void setHovered(View v) {
        if (hovered == v) return;
        if (hovered != null) hovered.setHovered(false);
        hovered = v;
        if (v != null) v.setHovered(true);
    }
}
