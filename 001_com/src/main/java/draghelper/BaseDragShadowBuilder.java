package draghelper;

import android.view.View;

/**
 * The shadow a dragged view shows under the finger.
 */
public class BaseDragShadowBuilder extends View.DragShadowBuilder {
    public BaseDragShadowBuilder(View view) {
        super(view);
    }
}
