// Stand-in for the torviria toolkit's alert dialog builder (com.torviria.widget.dialog.h_2), short names as callers
// write them: L/M title, w/x message, O view, z negative, H/I positive, s cancelable, G0 loading text, c() create.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

public class h_2 extends VDialogBuilder {
    public h_2(Context context, int dialogType) {
        super(context, dialogType);
    }

    public h_2 L(int titleRes) { setTitle(titleRes); return this; }
    public h_2 M(CharSequence title) { setTitle(title); return this; }
    public h_2 w(int messageRes) { setMessage(messageRes); return this; }
    public h_2 x(CharSequence message) { setMessage(message); return this; }
    public h_2 O(View view) { setView(view); return this; }
    public h_2 z(int textRes, DialogInterface.OnClickListener l) { setNegativeButton(textRes, l); return this; }
    public h_2 H(int textRes, DialogInterface.OnClickListener l) { setPositiveButton(textRes, l); return this; }
    public h_2 I(CharSequence text, DialogInterface.OnClickListener l) { setPositiveButton(text, l); return this; }
    public h_2 s(boolean cancelable) { setCancelable(cancelable); return this; }
    public h_2 G0(CharSequence loadingText) { setLoadingMessage(loadingText); return this; }
    /** A check box with the given text as the dialog's content; l() hands it out. */
    public h_2 C0(int textRes) { checkBox = new CheckBox(context); checkBox.setText(textRes); setView(checkBox); return this; }
    public View l() { return checkBox; }
    private CheckBox checkBox;

    @Override
    protected d_2 newDialog() {
        return new g_2(context, 0);
    }

    @Override
    public g_2 create() {
        return (g_2) super.create();
    }

    public g_2 c() {
        return create();
    }
}
