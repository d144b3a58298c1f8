// Stand-in for the torviria toolkit's privacy consent dialog (com.torviria.widget.privacycompliance.a_2): the app
// icon, the statement (links clickable), and agree / disagree buttons; agree closes the dialog, disagree is reported
// to the c_2 callback's e, and a close without an answer to a PrivacyDialogListener's onClose; built with i_2.
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;

import com.torviria.widget.dialog.d_2;

public class a_2 extends d_2 {
    private c_2 callback;
    private boolean answered;

    public a_2(Context context) {
        super(context, 0);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        setOnKeyListener((dialog, keyCode, event) -> callback != null && callback.g(dialog, keyCode, event));
        setOnDismissListener(d -> {
            if (!answered && callback instanceof PrivacyDialogListener) {
                ((PrivacyDialogListener) callback).onClose(d, DialogInterface.BUTTON_NEUTRAL);
            }
        });
    }

    void bind(CharSequence positive, CharSequence negative, c_2 cb) {
        callback = cb;
        setDismissOnButtonClick(false);
        setButton(DialogInterface.BUTTON_POSITIVE, positive, (d, w) -> {
            answered = true;
            d.dismiss();
            if (callback instanceof PrivacyDialogListener) ((PrivacyDialogListener) callback).onAgree(d, w);
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, negative, (d, w) -> {
            answered = true;
            if (callback != null) callback.e(d, w);
        });
    }

    /** Builder: V positive text, U negative text, X statement, W callback, T icon, a() create. */
    public static class i_2 {
        private final Context context;
        private CharSequence positive;
        private CharSequence negative;
        private CharSequence message;
        private CharSequence title;
        private c_2 callback;
        private int iconRes;

        public i_2(Context context) {
            this.context = context;
        }

        public i_2 V(CharSequence text) { positive = text; return this; }
        public i_2 U(CharSequence text) { negative = text; return this; }
        public i_2 X(CharSequence text) { message = text; return this; }
        public i_2 W(c_2 cb) { callback = cb; return this; }
        public i_2 T(int res) { iconRes = res; return this; }
        public i_2 Y(CharSequence text) { title = text; return this; }

        public a_2 a() {
            a_2 d = new a_2(context);
            if (iconRes != 0) d.setIcon(context.getDrawable(iconRes));
            if (title != null) d.setTitle(title);
            d.setMessage(message);
            d.bind(positive, negative, callback);
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
            return d;
        }
    }
}
