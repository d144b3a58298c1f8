package com.vivo.favorite.common.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * The flowing (typing) effect of a generated text: one character appears every 33 ms, and each new
 * character sweeps from the start colour through the end colour to the text's own colour over
 * 300 ms. A text of n characters is fully shown after n * 33 + 300 ms.
 */
public class FlowingTextUtils {

    /** Time between two characters appearing. */
    public static final int CHAR_INTERVAL_MS = 33;
    /** How long a new character takes to reach the text's own colour. */
    public static final int SWEEP_MS = 300;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    /** How many characters of a text this long are shown after elapsedMs. */
    private static int visibleLength(int length, int elapsedMs) {
        if (elapsedMs < 0) {
            return 0;
        }
        return Math.min(length, elapsedMs / CHAR_INTERVAL_MS + 1);
    }

    /** The part of the text shown after elapsedMs of the effect. */
    public static String getVisibleText(String text, int elapsedMs, int startColor, int endColor, int originalColor) {
        if (text == null) {
            return null;
        }
        return text.substring(0, visibleLength(text.length(), elapsedMs));
    }

    /** Shows the part of the text revealed after elapsedMs, its newest characters in the sweep colours. */
    public static void applyFlowingText(TextView textView, SpannableStringBuilder text, int elapsedMs,
            int startColor, int endColor, int originalColor) {
        if (textView == null || text == null) {
            return;
        }
        int shown = visibleLength(text.length(), elapsedMs);
        SpannableStringBuilder visible = new SpannableStringBuilder(text, 0, shown);
        for (int i = 0; i < shown; i++) {
            int age = elapsedMs - i * CHAR_INTERVAL_MS;
            if (age >= SWEEP_MS) {
                continue;
            }
            visible.setSpan(new ForegroundColorSpan(sweepColor(age, startColor, endColor, originalColor)),
                    i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(visible);
    }

    /** The same, with the animator's current value as the elapsed time. */
    public static void updateFlowingText(TextView textView, SpannableStringBuilder text, ValueAnimator animator,
            int startColor, int endColor, int originalColor) {
        if (animator == null || !(animator.getAnimatedValue() instanceof Integer)) {
            return;
        }
        applyFlowingText(textView, text, (Integer) animator.getAnimatedValue(), startColor, endColor, originalColor);
    }

    /** First half of the sweep: start to end colour; second half: end to the text's own colour. */
    private static int sweepColor(int age, int startColor, int endColor, int originalColor) {
        float fraction = Math.max(0f, Math.min(1f, age / (float) SWEEP_MS));
        if (fraction < 0.5f) {
            return (Integer) EVALUATOR.evaluate(fraction * 2f, startColor, endColor);
        }
        return (Integer) EVALUATOR.evaluate((fraction - 0.5f) * 2f, endColor, originalColor);
    }
}
