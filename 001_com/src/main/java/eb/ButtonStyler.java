package eb;

import android.graphics.drawable.Drawable;

import t6.ButtonStyleHelper;

/**
 * Builds icon drawables from font-symbol parameters. The symbol font is not part of the app, so
 * the given fallback drawable is used, tinted with the normal-state colour of the parameters.
 */
public class ButtonStyler {

    private ButtonStyler() {
    }

    public static ButtonStyleHelper.Params getFontSymbolParams(int uniCode, float textSize, int fontWeight, int style) {
        return new ButtonStyleHelper.Params(uniCode, textSize, fontWeight, style);
    }

    public static Drawable createDrawable(ButtonStyleHelper.Params params, Drawable fallback) {
        if (fallback == null) {
            return null;
        }
        Drawable drawable = fallback.mutate();
        if (params != null && params.hasColor(0)) {
            drawable.setTint(params.getColor(0));
        }
        return drawable;
    }
}
