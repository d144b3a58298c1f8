package t6;

import android.util.SparseIntArray;

/**
 * Describes an icon drawn from a font symbol: its code point, size, weight and style, the
 * drawable to use when the symbol cannot be drawn, and a colour for each state.
 */
public class ButtonStyleHelper {

    public static class Params {
        private final int uniCode;
        private final float textSize;
        private final int fontWeight;
        private final int style;
        private int defaultResId;
        private final SparseIntArray colors = new SparseIntArray();

        public Params(int uniCode, float textSize, int fontWeight, int style) {
            this.uniCode = uniCode;
            this.textSize = textSize;
            this.fontWeight = fontWeight;
            this.style = style;
        }

        public Params setDefaultResId(int defaultResId) {
            this.defaultResId = defaultResId;
            return this;
        }

        /**
         * Colour for a state; state 0 is the normal state.
         */
        public Params setColor(int state, int color) {
            colors.put(state, color);
            return this;
        }

        public int getUniCode() {
            return uniCode;
        }

        public float getTextSize() {
            return textSize;
        }

        public int getFontWeight() {
            return fontWeight;
        }

        public int getStyle() {
            return style;
        }

        public int getDefaultResId() {
            return defaultResId;
        }

        public boolean hasColor(int state) {
            return colors.indexOfKey(state) >= 0;
        }

        public int getColor(int state) {
            return colors.get(state);
        }
    }
}
