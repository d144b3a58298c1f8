package rulemanager;

import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import gridrule.GridRule;

/**
 * Keeps the grid rule of each registered view for as long as the view lives.
 */
public final class GridRuleManager {
    private static final GridRuleManager INSTANCE = new GridRuleManager();

    private final Map<View, GridRule> rules = new WeakHashMap<>();

    private GridRuleManager() {
    }

    public static GridRuleManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the view's rule from its attributes; a later call for the same view replaces it. */
    public synchronized void registerGridRule(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (view == null) {
            return;
        }
        rules.put(view, new GridRule(view, attrs, defStyleAttr, defStyleRes));
    }

    /** The rule registered for the view, or null. */
    public synchronized GridRule findGridRule(View view) {
        return view == null ? null : rules.get(view);
    }
}
