/*
 * A Markwon LinkSpan subclass that passes its theme, link target and click handler straight to the
 * parent and adds no behaviour.
 */
package com.vivo.markable.span;

import androidx.annotation.NonNull;

import io.noties.markwon.core.spans.LinkSpan;

import linkhandler.LinkClickHandler;

import spantheme.SpanTheme;

public class MLinkSpan extends LinkSpan {
    public MLinkSpan(@NonNull SpanTheme theme, @NonNull String link, @NonNull LinkClickHandler linkClickHandler) {
        super(theme, link, linkClickHandler);
    }
}
