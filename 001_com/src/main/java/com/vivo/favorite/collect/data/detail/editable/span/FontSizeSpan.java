/*
 * Absolute text-size span created at size 0; only subclasses or same-package code can construct
 * it.
 */
package com.vivo.favorite.collect.data.detail.editable.span;

import android.text.style.AbsoluteSizeSpan;

/**
 * desc   : 设置字号
 */
public class FontSizeSpan extends AbsoluteSizeSpan {
    protected FontSizeSpan() {
        super(0);
    }
}
