// Stand-in for the torviria toolkit's toast queue (com.torviria.widget.toast.DrawableLoader): shows one toast at a
// time on the main thread. A new toast replaces the one showing; each is told to attach its window (with the
// toast's token) and, after its duration, to remove it.
package com.torviria.widget.toast;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

public final class DrawableLoader {
    private static final DrawableLoader INSTANCE = new DrawableLoader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToastWindowListener current;
    private Runnable pendingHide;

    private DrawableLoader() {
    }

    public static DrawableLoader getInstance() {
        return INSTANCE;
    }

    public void show(final ToastWindowListener toast, final int duration, int displayId, final Binder token,
                     String packageName, float romVersion, boolean followRadius, int windowType) {
        handler.post(() -> {
            if (current != null) {
                handler.removeCallbacks(pendingHide);
                current.onDetached();
            }
            current = toast;
            toast.onAttached(token);
            pendingHide = () -> {
                if (current == toast) {
                    current = null;
                    toast.onDetached();
                }
            };
            handler.postDelayed(pendingHide, duration);
        });
    }

    /** Removes the toast now if it is the one showing. */
    public void hide(ToastWindowListener toast) {
        handler.post(() -> {
            if (current == toast) {
                handler.removeCallbacks(pendingHide);
                current = null;
                toast.onDetached();
            }
        });
    }
}
