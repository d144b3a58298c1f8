// Stand-in for the torviria toolkit's shadowed button frame (com.torviria.widget.button.VShadowLayout): a FrameLayout
// with an elevation shadow and a click callback (a_2.c()) that presses with a small scale.
package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;

public class VShadowLayout extends FrameLayout {
    /** Click callback. */
    public interface a_2 {
        void c();
    }

    public VShadowLayout(Context context) {
        this(context, null);
    }

    public VShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setElevation(VPixelUtils.dp2Px(context, 4));
        VViewUtils.setClickAnimByTouchListener(this);
    }

    public void setOnClickListener(final a_2 listener) {
        setOnClickListener(listener == null ? null : (OnClickListener) v -> listener.c());
    }
}
