// Stand-in for the torviria toolkit's alert dialog (com.torviria.widget.dialog.g_2), made by the builder h_2.
package com.torviria.widget.dialog;

import android.content.Context;

public class g_2 extends d_2 {
    public g_2(Context context, int theme) {
        super(context, theme);
    }
}
