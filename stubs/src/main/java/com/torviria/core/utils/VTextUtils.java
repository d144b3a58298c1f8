// Stand-in for the torviria toolkit's text-fit helper (com.torviria.core.utils.VTextUtils): shrinks a text view's size
// step by step until the text fits its width and line count.
package com.torviria.core.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

public class VTextUtils {
    /** How far a text may shrink: scale, max size (px), min size (px), single line. */
    public static class AutoTextChangeRule {
        public float scale;
        public float maxSize;
        public float minSize;
        public boolean singleLine;
        public int maxWidth;
        public int fontLimit;

        public AutoTextChangeRule(float scale, float maxSize, float minSize, boolean singleLine) {
            this.scale = scale;
            this.maxSize = maxSize;
            this.minSize = minSize;
            this.singleLine = singleLine;
        }

        public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
        public void setFontLimit(int fontLimit) { this.fontLimit = fontLimit; }
    }

    public static void adjustMultiLineTextSize(TextView textView, AutoTextChangeRule rule) {
        if (textView == null || rule == null) return;
        float max = rule.maxSize * rule.scale;
        if (rule.fontLimit > 0) max = VFontSizeLimitUtils.getFontSizeIfNeeded(textView.getContext(), max, rule.fontLimit);
        float min = Math.min(rule.minSize <= 1f ? max * 0.6f : rule.minSize, max);
        int lines = rule.singleLine ? 1 : Math.max(1, textView.getMaxLines());
        fit(textView, min, max, lines, rule.maxWidth);
    }

    public static void adjustMultiLineTextSize(TextView textView, float minSize, float maxSize, int lines, boolean singleLine) {
        if (textView == null) return;
        fit(textView, Math.min(minSize, maxSize), maxSize, singleLine ? 1 : Math.max(1, lines), 0);
    }

    private static void fit(TextView tv, float min, float max, int lines, int maxWidth) {
        CharSequence text = tv.getText();
        int width = maxWidth > 0 ? maxWidth : tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (text == null || width <= 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, max);
            return;
        }
        TextPaint paint = new TextPaint(tv.getPaint());
        float size = max;
        while (size > min) {
            paint.setTextSize(size);
            StaticLayout l = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            if (l.getLineCount() <= lines) break;
            size -= 1f;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, min));
    }
}
