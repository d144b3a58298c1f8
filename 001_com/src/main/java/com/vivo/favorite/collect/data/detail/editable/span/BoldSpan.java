/*
 * Text span that renders its range bold by passing Typeface.BOLD to StyleSpan.
 */
package com.vivo.favorite.collect.data.detail.editable.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * desc   : 加粗
 */
public class BoldSpan extends StyleSpan {
    public BoldSpan() {
        super(Typeface.BOLD);
    }
}
