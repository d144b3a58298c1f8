// Stand-in for the toolkit's header offset behavior (com.torviria.widget.vcoordinatorlayout.resources.VViewOffsetBehavior):
// the offset behavior the app bar's header behaviors build on.
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VViewOffsetBehavior<V extends View> extends ViewOffsetBehavior<V> {
    public VViewOffsetBehavior() {
    }

    public VViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
