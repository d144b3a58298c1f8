// Stand-in for the torviria toolkit's toast state callback (com.torviria.widget.toast.ToastStateListener): told when
// the toast window is shown and when it is removed.
package com.torviria.widget.toast;

public interface ToastStateListener {
    void onShow();

    void onHide();
}
