/*
 * A VCheckBox subtype with the three standard view constructors, each passing its arguments
 * straight to the parent; it adds no behavior of its own.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.selection.VCheckBox;

public class EditSelectedView extends VCheckBox {

    public EditSelectedView(Context context) {
        super(context);
    }

    public EditSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSelectedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
