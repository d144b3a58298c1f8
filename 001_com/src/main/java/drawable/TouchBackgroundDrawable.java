package drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Item background that shows a light overlay while the item is pressed (and, when showSelected is
 * on, while it is selected or checked). The overlay colour follows night mode unless a colour or
 * colour list is given.
 */
public class TouchBackgroundDrawable extends Drawable {
    private static final int DAY_COLOR = 0x0F000000;
    private static final int NIGHT_COLOR = 0x1FFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList colors;
    private boolean customColor;
    private boolean showSelected;
    private boolean active;
    private int alpha = 255;

    public TouchBackgroundDrawable(Context context) {
        updateConfiguration(context);
    }

    public TouchBackgroundDrawable(Context context, int color) {
        colors = ColorStateList.valueOf(color);
        customColor = true;
    }

    /** Takes the night-mode colour again after a configuration change. */
    public void updateConfiguration(Context context) {
        if (customColor || context == null) return;
        boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        colors = ColorStateList.valueOf(night ? NIGHT_COLOR : DAY_COLOR);
        invalidateSelf();
    }

    public void setColorStateList(ColorStateList colors) {
        this.colors = colors;
        customColor = colors != null;
        invalidateSelf();
    }

    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
        onStateChange(getState());
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean on = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed
                    || (showSelected && (s == android.R.attr.state_selected || s == android.R.attr.state_checked))) {
                on = true;
            }
        }
        if (on != active) {
            active = on;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!active || colors == null) return;
        int c = colors.getColorForState(getState(), colors.getDefaultColor());
        paint.setColor(c);
        paint.setAlpha(Math.round(paint.getAlpha() * (alpha / 255f)));
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
