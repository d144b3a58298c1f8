// Stand-in for the torviria toolkit's privacy dialog listener with readable names
// (com.torviria.widget.privacycompliance.PrivacyDialogListener): a c_2 whose disagree / close / key callbacks are
// onDisagree / onClose / onKey; onAgree is told when Agree closes the dialog, onClose when it goes away without an answer.
package com.torviria.widget.privacycompliance;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrivacyDialogListener extends c_2 {
    default void onAgree(DialogInterface dialog, int which) { }

    default void onDisagree(DialogInterface dialog, int which) { }

    default void onClose(DialogInterface dialog, int which) { }

    default boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    default void e(DialogInterface dialog, int which) {
        onDisagree(dialog, which);
    }

    @Override
    default void f(DialogInterface dialog, int which) {
        onClose(dialog, which);
    }

    @Override
    default boolean g(DialogInterface dialog, int keyCode, KeyEvent event) {
        return onKey(dialog, keyCode, event);
    }
}
