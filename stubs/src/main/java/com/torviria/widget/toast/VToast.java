// Stand-in for the UI toolkit's com.torviria.widget.toast.VToast (a toast with an app icon), written
// from its callers: a(...) makes one, e(type) sets the window type it asks for, f() shows it.
// It hands on to Android's Toast; the icon and window type are kept but a plain toast shows neither.
package com.torviria.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class VToast {
    private final Toast toast;
    private final int iconRes;
    private int windowType;

    private VToast(Context context, int iconRes, CharSequence text, int duration) {
        this.toast = Toast.makeText(context, text, duration);
        this.iconRes = iconRes;
    }

    public static VToast a(Context context, int iconRes, CharSequence text, int duration) {
        return new VToast(context, iconRes, text, duration);
    }

    public void e(int windowType) {
        this.windowType = windowType;
    }

    public void f() {
        toast.show();
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getWindowType() {
        return windowType;
    }
}
