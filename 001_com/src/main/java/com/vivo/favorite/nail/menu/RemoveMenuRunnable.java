/*
 * Removes the menu from the listener's window manager; CloseAnimatorListener posts it to the main
 * thread.
 */
package com.vivo.favorite.nail.menu;

class RemoveMenuRunnable implements Runnable {

    final CloseAnimatorListener closer;

    RemoveMenuRunnable(CloseAnimatorListener closer) {
        this.closer = closer;
    }

    @Override
    public void run() {
        closer.manager.removeView(closer.menu);
    }
}
