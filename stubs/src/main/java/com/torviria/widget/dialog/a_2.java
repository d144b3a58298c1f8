// Stand-in for the torviria toolkit's dialog builder interface (com.torviria.widget.dialog.a_2): positive (v) and
// negative (q) buttons, show listener (s), icon (k, l), title (y), and a() to make the dialog.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public interface a_2 {
    a_2 v(CharSequence text, DialogInterface.OnClickListener listener);

    a_2 q(CharSequence text, DialogInterface.OnClickListener listener);

    a_2 s(DialogInterface.OnShowListener listener);

    a_2 k(int iconRes);

    a_2 l(Drawable icon);

    a_2 y(CharSequence title);

    Dialog a();
}
