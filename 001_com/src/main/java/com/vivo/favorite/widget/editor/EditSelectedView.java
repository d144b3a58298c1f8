/*
 * VCheckBox subclass used as the left-side selection box, which EditSelectedItem creates in code
 * with the one-argument constructor; it adds no behaviour of its own.
 */
package com.vivo.favorite.widget.editor;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.selection.VCheckBox;

/**
 * 标记Edit选中的VCheckBox
 */

public class EditSelectedView extends VCheckBox {

    public EditSelectedView(Context context) {
        super(context);
    }

    public EditSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
