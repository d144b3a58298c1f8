// Stand-in for the torviria toolkit's toast window callback (com.torviria.widget.toast.ToastWindowListener): the
// toast queue tells its toast when it may attach its window (with the token to use), when to remove it, and when
// the blur setting changed.
package com.torviria.widget.toast;

import android.os.IBinder;

public interface ToastWindowListener {
    void onAttached(IBinder binder);

    void onDetached();

    void onBlurChanged();
}
