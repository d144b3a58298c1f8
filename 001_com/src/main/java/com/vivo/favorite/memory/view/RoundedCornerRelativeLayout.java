package com.vivo.favorite.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * A RelativeLayout that clips itself and its children to a rounded rectangle. The radius is given
 * in pixels; callers turn drawing on with setWillNotDraw(false).
 */
public class RoundedCornerRelativeLayout extends RelativeLayout {
    private final RoundedClip clip = new RoundedClip();

    public RoundedCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundedCornerRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadiusConvert(float radius) {
        if (clip.setRadius(radius)) {
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int save = clip.clip(canvas, getWidth(), getHeight());
        super.draw(canvas);
        if (save >= 0) {
            canvas.restoreToCount(save);
        }
    }
}
