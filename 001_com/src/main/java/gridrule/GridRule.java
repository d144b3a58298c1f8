package gridrule;

import android.util.AttributeSet;
import android.view.View;

/**
 * The grid rule a view was set up with: the view it belongs to and the style it was read from.
 * Views register theirs with the grid rule manager when they are built and look it up from there.
 */
public class GridRule {
    private final View view;
    private final AttributeSet attrs;
    private final int defStyleAttr;
    private final int defStyleRes;

    public GridRule(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
    }

    public View getView() {
        return view;
    }

    public AttributeSet getAttrs() {
        return attrs;
    }

    public int getDefStyleAttr() {
        return defStyleAttr;
    }

    public int getDefStyleRes() {
        return defStyleRes;
    }
}
