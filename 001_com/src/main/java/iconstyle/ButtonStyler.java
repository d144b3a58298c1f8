package iconstyle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Themed icon as a drawable (for tab icons and buttons), the drawable twin of {@link IconStyle}:
 * a style names the base colour, size in dp, weight and type of the icon, the drawable that shows
 * it and its tint; {@link #wrap} gives the drawable tinted with the style's colour (the base
 * colour when no tint was set). The size, weight and type are kept for the caller's reference.
 */
public final class ButtonStyler {

    private final int baseColor;
    private final float sizeDp;
    private final int weight;
    private final int type;
    private Drawable drawable;
    private int colorState;
    private Integer color;

    private ButtonStyler(int baseColor, float sizeDp, int weight, int type) {
        this.baseColor = baseColor;
        this.sizeDp = sizeDp;
        this.weight = weight;
        this.type = type;
    }

    public static ButtonStyler builder(int baseColor, float sizeDp, int weight, int type) {
        return new ButtonStyler(baseColor, sizeDp, weight, type);
    }

    public ButtonStyler setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * The tint colour; state 0 is the normal state.
     */
    public ButtonStyler setColor(int state, int color) {
        this.colorState = state;
        this.color = color;
        return this;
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
     * The style's drawable (else the given one) as a tinted copy; null when there is neither.
     */
    public static Drawable wrap(ButtonStyler style, Drawable fallback) {
        Drawable d = style != null && style.drawable != null ? style.drawable : fallback;
        if (d == null) {
            return null;
        }
        int tint = style == null ? 0 : (style.color != null && style.colorState == 0 ? style.color : style.baseColor);
        Drawable tinted = DrawableCompat.wrap(d.mutate());
        if (style != null && style.color != null && style.colorState != 0) {
            DrawableCompat.setTintList(tinted, new ColorStateList(
                    new int[][]{{style.colorState}, {}}, new int[]{style.color, tint}));
        } else if (style != null) {
            DrawableCompat.setTint(tinted, tint);
        }
        return tinted;
    }

    /** A memory tab icon's style (see {@link buttonstyle.ButtonStyleHelper}). */
    public static buttonstyle.ButtonStyleHelper.ButtonStyle create(int uniCode, float sizeDp, int weight, int type) {
        return buttonstyle.ButtonStyleHelper.create(uniCode, sizeDp, weight, type);
    }

    /** The code point of the symbol in the given style (0 the symbol, 1 its big twin). */
    public static int resolveCode(int uniCode, int style) {
        return buttonstyle.ButtonStyleHelper.resolveCode(uniCode, style);
    }

    public static Drawable buildDrawable(buttonstyle.ButtonStyleHelper.ButtonStyle style, Drawable fallback) {
        return buttonstyle.ButtonStyleHelper.buildDrawable(style, fallback);
    }

    public static void applyTo(android.widget.ImageView imageView, buttonstyle.ButtonStyleHelper.ButtonStyle style) {
        buttonstyle.ButtonStyleHelper.applyTo(imageView, style);
    }
}
