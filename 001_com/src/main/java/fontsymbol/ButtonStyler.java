package fontsymbol;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import t6.ButtonStyleHelper;

/**
 * Font-symbol icons of the rich editor console. The symbol font is not part of the app, so every
 * icon is drawn from its fallback drawable, tinted with the normal-state colour of its parameters
 * (the drawing is handed on to {@link eb.ButtonStyler}).
 */
public class ButtonStyler {

    /** First code point of the mood symbols; a mood's symbol follows at its mood id. */
    private static final int MOOD_SYMBOL_BASE = 0x106100;
    /** Distance between the symbol sets of two styles (0 outline, 1 filled, ...). */
    private static final int MOOD_STYLE_STEP = 0x80;

    private ButtonStyler() {
    }

    /** Parameters of one symbol icon, with the drawable to show when the symbol cannot be drawn. */
    public static class Params extends ButtonStyleHelper.Params {
        private Drawable icon;

        public Params(int uniCode, float textSize, int fontWeight, int style) {
            super(uniCode, textSize, fontWeight, style);
        }

        public Params setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Params setIconRes(int resId) {
            setDefaultResId(resId);
            return this;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    public static Params createParams(int uniCode, float textSize, int fontWeight, int style) {
        return new Params(uniCode, textSize, fontWeight, style);
    }

    /** Code point of the symbol of a mood in the given style. */
    public static int getMoodUniCode(int moodId, int style) {
        return MOOD_SYMBOL_BASE + style * MOOD_STYLE_STEP + moodId;
    }

    /** The icon for the parameters: the given drawable, else the one set on them, tinted. */
    public static Drawable getFontSymbolDrawable(Params params, Drawable fallback) {
        Drawable drawable = fallback != null ? fallback : (params != null ? params.getIcon() : null);
        return eb.ButtonStyler.createDrawable(params, drawable);
    }

    /** Shows the icon of the parameters in the image view. */
    public static void setFontSymbol(ImageView imageView, Params params) {
        if (imageView == null || params == null) {
            return;
        }
        Drawable icon = params.getIcon();
        if (icon == null && params.getDefaultResId() != 0) {
            icon = ContextCompat.getDrawable(imageView.getContext(), params.getDefaultResId());
        }
        imageView.setImageDrawable(eb.ButtonStyler.createDrawable(params, icon));
    }
}
