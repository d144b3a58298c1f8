// Stand-in for the torviria toolkit's self-building dialog (com.torviria.widget.dialog.e_2): a dialog that is also its
// own builder (a_2), made directly or by the builder f_2.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class e_2 extends d_2 implements a_2 {
    public e_2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public e_2 v(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    @Override
    public e_2 q(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    @Override
    public e_2 s(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
        return this;
    }

    @Override
    public e_2 k(int iconRes) {
        setIcon(iconRes == 0 ? null : getContext().getDrawable(iconRes));
        return this;
    }

    @Override
    public e_2 l(Drawable icon) {
        setIcon(icon);
        return this;
    }

    @Override
    public e_2 y(CharSequence title) {
        setTitle(title);
        return this;
    }

    @Override
    public Dialog a() {
        return this;
    }
}
