package com.vivo.favorite.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose content is clipped to a rounded rectangle. The radius is given in pixels.
 */
public class RoundedCornerImageView extends AppCompatImageView {
    private final RoundedClip clip = new RoundedClip();

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadiusConvert(float radius) {
        if (clip.setRadius(radius)) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = clip.clip(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        if (save >= 0) {
            canvas.restoreToCount(save);
        }
    }
}
