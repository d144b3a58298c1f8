package app.util;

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
 * Makes the first place where linkText occurs in a text a coloured link.
 */
public class TextLinkUtils {

    /**
     * Shows text in textView with linkText coloured and clickable; underline adds the usual link
     * underline. When text does not contain linkText, linkText is appended after a space.
     */
    public static void setLinkText(TextView textView, CharSequence text, String linkText, int color,
                                   boolean underline, View.OnClickListener listener) {
        if (textView == null) {
            return;
        }
        CharSequence base = text == null ? "" : text;
        if (TextUtils.isEmpty(linkText)) {
            textView.setText(base);
            return;
        }
        int start = TextUtils.indexOf(base, linkText);
        if (start < 0) {
            base = TextUtils.concat(base, " ", linkText);
            start = base.length() - linkText.length();
        }
        int end = start + linkText.length();
        SpannableString spannable = new SpannableString(base);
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
