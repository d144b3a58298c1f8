package com.vivo.favorite.collect.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Search keyword helpers for list texts: finding the keyword in a text (ignoring case), cutting a
 * long text down to the part around it and colouring every occurrence.
 */
public final class KeywordUtils {

    private static final String ELLIPSIS = "…";

    private KeywordUtils() {
    }

    private static Matcher matcher(String keyword, CharSequence text) {
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return pattern.matcher(text);
    }

    /**
     * The first occurrence of keyword in text as it is written in text, or "" when there is none.
     */
    public static String getMatchWord(String keyword, String text) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = matcher(keyword, text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Text of at most maxLength characters that keeps the first occurrence of keyword in view; a
     * cut end is marked with "…". A text that fits, or that lacks the keyword, is cut at the end
     * only.
     */
    public static String getMaxDisplayText(String keyword, String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        int matchStart = -1;
        int matchLength = 0;
        if (!TextUtils.isEmpty(keyword)) {
            Matcher matcher = matcher(keyword, text);
            if (matcher.find()) {
                matchStart = matcher.start();
                matchLength = matcher.end() - matcher.start();
            }
        }
        if (matchStart < 0 || matchStart + matchLength <= maxLength) {
            return text.substring(0, maxLength) + ELLIPSIS;
        }
        // The keyword sits in the middle of the window where the text allows it.
        int start = Math.max(0, matchStart - Math.max(0, maxLength - matchLength) / 2);
        int end = Math.min(text.length(), start + maxLength);
        start = Math.max(0, end - maxLength);
        return (start > 0 ? ELLIPSIS : "") + text.substring(start, end) + (end < text.length() ? ELLIPSIS : "");
    }

    /**
     * Every occurrence of keyword in text drawn in color.
     */
    public static SpannableString getHighlightText(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(keyword) || spannable.length() == 0) {
            return spannable;
        }
        Matcher matcher = matcher(keyword, spannable);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Like getHighlightText, with icon drawn over the first character.
     */
    public static SpannableString getHighlightTextWithIcon(int color, String text, String keyword, Drawable icon) {
        SpannableString spannable = getHighlightText(color, text, keyword);
        if (icon != null && spannable.length() > 0) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
