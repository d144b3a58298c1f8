package com.vivo.favorite.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that clips itself and its children to a rounded rectangle. The radius is given
 * in pixels; callers turn drawing on with setWillNotDraw(false).
 */
public class RoundedConstraintLayout extends ConstraintLayout {
    private final RoundedClip clip = new RoundedClip();

    public RoundedConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundedConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
