package iconstyle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Themed icon for an ImageView. A style names a symbol (code, size in dp, weight, type) and the
 * drawable that shows it; {@link #apply} puts the drawable on the view, tinted with the style's
 * colour. The symbol values are kept for the caller's reference.
 */
public final class IconStyle {

    private final int symbolCode;
    private final float sizeDp;
    private final int weight;
    private final int type;
    private Drawable drawable;
    private int drawableRes;
    private int colorState;
    private Integer color;

    private IconStyle(int symbolCode, float sizeDp, int weight, int type) {
        this.symbolCode = symbolCode;
        this.sizeDp = sizeDp;
        this.weight = weight;
        this.type = type;
    }

    public static IconStyle builder(int symbolCode, float sizeDp, int weight, int type) {
        return new IconStyle(symbolCode, sizeDp, weight, type);
    }

    public IconStyle drawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public IconStyle drawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    /**
     * The tint colour; state 0 is the normal state.
     */
    public IconStyle color(int state, int color) {
        this.colorState = state;
        this.color = color;
        return this;
    }

    public int getSymbolCode() {
        return symbolCode;
    }

    public float getSizeDp() {
        return sizeDp;
    }

    public int getWeight() {
        return weight;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the style's drawable (the given one, else the resource) on the view and tints it.
     * A style without a drawable only tints the view's current image.
     */
    public static void apply(ImageView imageView, IconStyle style) {
        if (imageView == null || style == null) {
            return;
        }
        Drawable d = style.drawable;
        if (d == null && style.drawableRes != 0) {
            d = ContextCompat.getDrawable(imageView.getContext(), style.drawableRes);
        }
        if (d != null) {
            if (style.color != null) {
                d = DrawableCompat.wrap(d.mutate());
                DrawableCompat.setTint(d, style.color);
            }
            imageView.setImageDrawable(d);
        } else if (style.color != null) {
            imageView.setImageTintList(ColorStateList.valueOf(style.color));
        }
    }
}
