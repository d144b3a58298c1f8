package draghelper;

import android.view.View;

/**
 * A drag shadow that is a copy of the dragged view.
 */
public class ViewDragShadowBuilder extends BaseDragShadowBuilder {
    public ViewDragShadowBuilder(View view) {
        super(view);
    }
}
