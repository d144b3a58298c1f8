package symbol;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * Draws toolkit icons as glyphs of a symbol font. The font (and its version) is given with
 * setSymbolFont; until then symbols are off and buttons keep their fallback drawables.
 */
public final class ButtonStyleHelper {
    private static final ButtonStyleHelper INSTANCE = new ButtonStyleHelper();
    private static Typeface symbolFont;
    private static int symbolVersion;

    /** How a button shows its symbol. */
    public static class ButtonStyle {
        int symbol;
        SymbolType symbolType;
        ColorType colorType;
        boolean adaptive;
        int styleLevel;
        int fallbackResId;

        public ButtonStyle setSymbol(int symbol) {
            this.symbol = symbol;
            return this;
        }

        public ButtonStyle setSymbolType(SymbolType symbolType) {
            this.symbolType = symbolType;
            return this;
        }

        public ButtonStyle setColorType(ColorType colorType) {
            this.colorType = colorType;
            return this;
        }

        public ButtonStyle setAdaptive(boolean adaptive) {
            this.adaptive = adaptive;
            return this;
        }

        public ButtonStyle setStyleLevel(int styleLevel) {
            this.styleLevel = styleLevel;
            return this;
        }

        public ButtonStyle setFallbackResId(int fallbackResId) {
            this.fallbackResId = fallbackResId;
            return this;
        }
    }

    private ButtonStyleHelper() {
    }

    public static ButtonStyleHelper getInstance() {
        return INSTANCE;
    }

    public static void setSymbolFont(Typeface font, int version) {
        symbolFont = font;
        symbolVersion = font == null ? 0 : version;
    }

    public static boolean isSymbolEnabled() {
        return symbolFont != null;
    }

    public static int getSymbolVersion() {
        return symbolVersion;
    }

    private static Paint paint(float sizePx, int weight) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(symbolFont == null ? Typeface.DEFAULT : Typeface.create(symbolFont, weight, false));
        p.setTextSize(sizePx);
        return p;
    }

    public static boolean hasSymbol(int symbol) {
        return symbolFont != null && paint(24, 400).hasGlyph(new String(Character.toChars(symbol)));
    }

    /** The symbol's size in dp when drawn at sizeDp and weight, or null when there is none. */
    public static SizeF getSymbolSize(int symbol, float sizeDp, int weight) {
        if (!hasSymbol(symbol)) return null;
        Rect r = new Rect();
        String s = new String(Character.toChars(symbol));
        paint(sizeDp, weight).getTextBounds(s, 0, s.length(), r);
        return new SizeF(r.width(), r.height());
    }

    /** Draws the symbol as the button's background, or the fallback drawable when there is none. */
    public void applyStyle(View button, ButtonStyle style) {
        if (!hasSymbol(style.symbol)) {
            if (style.fallbackResId != 0) button.setBackgroundResource(style.fallbackResId);
            return;
        }
        float sizeDp = style.symbolType == null ? 24f : style.symbolType.getSize();
        int weight = style.symbolType == null ? 400 : style.symbolType.getWght();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, button.getResources().getDisplayMetrics());
        final Paint p = paint(px, weight);
        p.setColor(style.colorType == null ? 0xFF333333 : style.colorType.getColor());
        p.setTextAlign(Paint.Align.CENTER);
        final String glyph = new String(Character.toChars(style.symbol));
        button.setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                Paint.FontMetrics fm = p.getFontMetrics();
                canvas.drawText(glyph, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, p);
            }

            @Override
            public void setAlpha(int alpha) {
                p.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                p.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}
