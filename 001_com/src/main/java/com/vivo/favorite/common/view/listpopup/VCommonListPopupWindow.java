/*
 * Subclass of the library's VListPopupWindow. Every constructor funnels into the three-argument
 * form, which passes a null attribute set and zero default style when they are omitted. It also
 * keeps the given Context in a field.
 */
package com.vivo.favorite.common.view.listpopup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.popup.VListPopupWindow;

public class VCommonListPopupWindow extends VListPopupWindow {
    private Context context;

    public VCommonListPopupWindow(Context context) {
        this(context, null);
    }

    public VCommonListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCommonListPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
