// Stand-in for the torviria toolkit's dialog builder that makes an e_2 (com.torviria.widget.dialog.f_2): v positive,
// q second (neutral) action, p negative, a() create.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class f_2 extends VDialogBuilder {
    public f_2(Context context, int dialogType) {
        super(context, dialogType);
    }

    public f_2 v(int textRes, DialogInterface.OnClickListener l) { setPositiveButton(textRes, l); return this; }
    public f_2 v(CharSequence text, DialogInterface.OnClickListener l) { setPositiveButton(text, l); return this; }
    public f_2 q(int textRes, DialogInterface.OnClickListener l) { setNeutralButton(textRes, l); return this; }
    public f_2 q(CharSequence text, DialogInterface.OnClickListener l) { setNeutralButton(text, l); return this; }
    public f_2 p(CharSequence text, DialogInterface.OnClickListener l) { setNegativeButton(text, l); return this; }
    public f_2 p(int textRes, DialogInterface.OnClickListener l) { setNegativeButton(textRes, l); return this; }

    @Override
    protected d_2 newDialog() {
        return new e_2(context, 0);
    }

    @Override
    public e_2 create() {
        return (e_2) super.create();
    }

    public e_2 a() {
        return create();
    }
}
