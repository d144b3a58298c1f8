package icon;

import android.graphics.drawable.Drawable;

/**
 * Builds the drawable of a toolbar symbol icon: the symbol's own drawable (or the fallback), tinted
 * with the colour set for it.
 */
public class SymbolIconUtils {

    public static Builder createBuilder(int symbol, float size, int weight, int styleLevel) {
        return new Builder();
    }

    public static Drawable build(Builder builder, Drawable fallback) {
        Drawable drawable = builder.drawable != null ? builder.drawable : fallback;
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        if (builder.tinted) {
            drawable.setTint(builder.tint);
        }
        return drawable;
    }

    public static class Builder {
        private Drawable drawable;
        private boolean tinted;
        private int tint;

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        /** The colour of the icon; state 0 is the normal state, the only one drawn here. */
        public Builder setTint(int state, int color) {
            if (state == 0) {
                tinted = true;
                tint = color;
            }
            return this;
        }
    }
}
