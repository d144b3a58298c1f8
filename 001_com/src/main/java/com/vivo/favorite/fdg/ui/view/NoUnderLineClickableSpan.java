/*
 * Clickable text span drawn without an underline. updateDrawState turns underlining off on the
 * paint and leaves the rest of the paint's styling as the framework set it.
 */
package com.vivo.favorite.fdg.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import listener.OnSpanClickListener;

public class NoUnderLineClickableSpan extends ClickableSpan {

    private OnSpanClickListener mListener;
    private final String mSpanText;

    public NoUnderLineClickableSpan(OnSpanClickListener listener, String spanText) {
        this.mSpanText = spanText;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
