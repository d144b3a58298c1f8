package buttonstyle;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import t6.ButtonStyleHelper.Params;

/**
 * Styles of the memory tab icons: a font-symbol icon (code point, size, weight, style) with the
 * drawable shown in its place and a colour per slot. The symbol font is not part of the app, so
 * the drawable is shown, tinted with the colour of slot 0 (drawn by {@link eb.ButtonStyler}).
 */
public final class ButtonStyleHelper {

    private ButtonStyleHelper() {
    }

    /** One icon's style; the setters return the style so calls can be chained. */
    public static class ButtonStyle extends Params {
        private boolean emphasized;
        private int colorCount;
        private Drawable icon;

        public ButtonStyle(int uniCode, float textSize, int fontWeight, int style) {
            super(uniCode, textSize, fontWeight, style);
        }

        /** The symbol is drawn in its emphasized (filled) form. */
        public ButtonStyle setEmphasized(boolean emphasized) {
            this.emphasized = emphasized;
            return this;
        }

        public boolean isEmphasized() {
            return emphasized;
        }

        /** Colour of a slot; slot 0 is the icon's main colour. */
        @Override
        public ButtonStyle setColor(int slot, int color) {
            super.setColor(slot, color);
            return this;
        }

        /** How many colour slots the symbol fills (0 or 1: one colour; 2: two). */
        public ButtonStyle setColorCount(int colorCount) {
            this.colorCount = colorCount;
            return this;
        }

        public int getColorCount() {
            return colorCount;
        }

        /** The drawable shown for the symbol. */
        public ButtonStyle setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    public static ButtonStyle create(int uniCode, float textSize, int fontWeight, int style) {
        return new ButtonStyle(uniCode, textSize, fontWeight, style);
    }

    /**
     * The code point of a symbol in the given style: style 0 is the symbol itself, style 1 its big
     * twin where there is one. -1 (no symbol) stays -1.
     */
    public static int resolveCode(int uniCode, int style) {
        if (uniCode == -1 || style != 1) {
            return uniCode;
        }
        switch (uniCode) {
            case 1061325: return 1073613;
            case 1060877: return 1073165;
            case 1061739: return 1074027;
            case 1061729: return 1074017;
            case 1062800: return 1075088;
            case 1060924: return 1073212;
            case 1061243: return 1073531;
            default: return uniCode;
        }
    }

    /** The style's drawable (else the fallback), tinted with slot 0; null when there is neither. */
    public static Drawable buildDrawable(ButtonStyle style, Drawable fallback) {
        Drawable drawable = style != null && style.getIcon() != null ? style.getIcon() : fallback;
        return eb.ButtonStyler.createDrawable(style, drawable);
    }

    /** Shows the style's icon in the image view. */
    public static void applyTo(ImageView imageView, ButtonStyle style) {
        if (imageView == null || style == null) {
            return;
        }
        imageView.setImageDrawable(buildDrawable(style, null));
    }
}
