package com.vivo.favorite.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Makes one phrase of a text a link: the phrase is drawn in the given colour (underlined or not)
 * and a tap on it goes to the listener.
 */
public class ClickableTextUtils {

    /**
     * Shows the text with clickablePart (its first occurrence) as a link; the text is shown as it
     * is when the part is not in it.
     */
    public static void setClickableText(TextView textView, CharSequence text, String clickablePart, int color,
            boolean underline, View.OnClickListener listener) {
        if (textView == null || text == null) {
            return;
        }
        String plain = text.toString();
        int start = TextUtils.isEmpty(clickablePart) ? -1 : plain.indexOf(clickablePart);
        if (start < 0) {
            textView.setText(text);
            return;
        }
        int end = start + clickablePart.length();
        SpannableString spannable = new SpannableString(plain);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }
}
