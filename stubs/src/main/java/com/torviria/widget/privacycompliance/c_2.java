// Stand-in for the torviria toolkit's privacy dialog callback (com.torviria.widget.privacycompliance.c_2):
// e disagree, f close without an answer, g key press (true when handled).
package com.torviria.widget.privacycompliance;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface c_2 {
    void e(DialogInterface dialog, int which);

    void f(DialogInterface dialog, int which);

    boolean g(DialogInterface dialog, int keyCode, KeyEvent event);
}
