package gridrule;

import android.view.View;

/**
 * A view that has a grid rule set up from its attributes and hands it out.
 */
public interface GridRuleProvider {
    GridRule getGridRule();

    View getView();
}
