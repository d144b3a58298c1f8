/*
 * Builds a StaticLayout from text, paint and width using the platform StaticLayout.Builder.
 * Callers get an instance from obtain, call setText and the other fluent setters, then call build.
 * build chooses text direction and alignment from the first strong character and the RTL flag. It
 * ellipsizes single-line text to the width beforehand, and passes line spacing and hyphenation
 * only when they apply.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class VStaticLayoutBuilder {
    private CharSequence text;
    private int start;
    private int end;
    private TextPaint paint;
    private int width;
    /**
     * Overwritten on every build from the detected direction and the RTL flag, so this starting
     * value is never used as given.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private int maxLines = Integer.MAX_VALUE;
    private TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
    private boolean isRtl;
    private float spacingAdd = DEFAULT_SPACING_ADD;
    private float spacingMult = DEFAULT_SPACING_MULTI;
    /**
     * Applied only when maxLines is greater than 1.
     */
    private int hyphenationFrequency = DEFAULT_HYPHENATION_FREQUENCY;
    private boolean includePad = true;

    /**
     * The default line spacing multiplier
     * from {@link android.text.StaticLayout.Builder#obtain(CharSequence, int, int, TextPaint, int)}
     */
    public static final float DEFAULT_SPACING_MULTI = 1.0f;
    /**
     * The default line spacing extra
     * from {@link android.text.StaticLayout.Builder#obtain(CharSequence, int, int, TextPaint, int)}
     */
    public static final float DEFAULT_SPACING_ADD = 0.0f;
    /**
     * The default hyphenation frequency
     */
    public static final int DEFAULT_HYPHENATION_FREQUENCY = 1;

    private VStaticLayoutBuilder() {
    }

    private boolean detectRtlText(@NonNull CharSequence text) {
        // The RTL flag chooses the fallback direction for text with no strong character. For
        // example, text of digits only counts as RTL only when isRtl is set.
        TextDirectionHeuristicCompat directionHeuristic = isRtl
                ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL
                : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;

        return directionHeuristic.isRtl(text, 0, text.length());
    }

    public static VStaticLayoutBuilder obtain() {
        return new VStaticLayoutBuilder();
    }

    /**
     * Builds the StaticLayout from the current settings.
     * @return
     */
    public StaticLayout build() {
        // Without a setText call, the text is null and an empty string is used instead; end then
        // stays 0, so the layout covers no characters.
        if (text == null) {
            text = "";
        }

        // A negative width is clamped to 0.
        int actualWidth = Math.max(0, width);

        // 单行时先对文本做省略处理
        CharSequence sourceText = text;
        // Single-line text is shortened to fit the width first, and end is then capped at the
        // shortened length. For example, a 40-character text cut to 25 characters gives actualEnd
        // 25.
        if (maxLines == 1) {
            sourceText = TextUtils.ellipsize(text, paint, actualWidth, ellipsize);
        }
        int actualEnd = Math.min(sourceText.length(), end);


        boolean detectLayoutDirectionRtl = detectRtlText(sourceText);
        boolean isRtl = this.isRtl;


        TextDirectionHeuristic mTextDir;
        if (detectLayoutDirectionRtl) {
            mTextDir = TextDirectionHeuristics.RTL;
        } else {
            mTextDir = TextDirectionHeuristics.LTR;
        }


        // Alignment is NORMAL when the detected direction matches the RTL flag, and OPPOSITE when
        // they differ. For example, RTL-detected text with isRtl false is aligned opposite.
        if (isRtl) {
            if (detectLayoutDirectionRtl) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            } else {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        } else {
            if (detectLayoutDirectionRtl) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            } else {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }
        }


        StaticLayout.Builder builder =
                StaticLayout.Builder.obtain(sourceText, start, actualEnd, paint, actualWidth);
        builder.setAlignment(alignment)
                .setIncludePad(includePad)
                .setTextDirection(mTextDir)
                .setEllipsize(ellipsize)
                .setMaxLines(maxLines);
        // Line spacing is set only when it differs from the builder's defaults.
        if (spacingAdd != DEFAULT_SPACING_ADD || spacingMult != DEFAULT_SPACING_MULTI) {
            builder.setLineSpacing(spacingAdd, spacingMult);
        }
        if (maxLines
                > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }

        return builder.build();

    }

    // SETTERS

    public VStaticLayoutBuilder setText(CharSequence source, TextPaint paint, int width) {
        this.text = source;
        this.paint = paint;
        this.width = width;
        this.start = 0;
        // Resets the range to cover the whole source. source must be non-null, since its length is
        // read here.
        this.end = source.length();
        return this;
    }

    public VStaticLayoutBuilder setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
        return this;
    }

    public VStaticLayoutBuilder setHyphenationFrequency(int hyphenationFrequency) {
        this.hyphenationFrequency = hyphenationFrequency;
        return this;
    }


    public VStaticLayoutBuilder setIncludePad(boolean includePad) {
        this.includePad = includePad;
        return this;
    }


    /**
     * redefine the layout direction(LTR or RTL)
     * @param isRtl
     * @return
     */
    public VStaticLayoutBuilder setRtl(boolean isRtl) {
        // Affects only the fallback direction for text without strong characters and the alignment
        // chosen in build.
        this.isRtl = isRtl;
        return this;
    }


    public VStaticLayoutBuilder setLineSpacing(float spacingAdd, float spacingMult) {
        this.spacingAdd = spacingAdd;
        this.spacingMult = spacingMult;
        return this;
    }


    public VStaticLayoutBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }


    public static class StaticLayoutBuilderCompatException extends Exception {
        private static final long serialVersionUID = 2411278277891586705L;

        StaticLayoutBuilderCompatException(Throwable t) {
            super("Error thrown initializing StaticLayout " + t.getMessage(), t);
        }
    }


}
