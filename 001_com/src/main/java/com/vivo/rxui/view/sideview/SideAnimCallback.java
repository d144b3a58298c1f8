package com.vivo.rxui.view.sideview;

/**
 * Told how a side panel animation runs: when it starts, each animated value, and when it ends.
 */
public interface SideAnimCallback {
    default void onAnimationStart() {
    }

    default void onAnimationUpdate(float value) {
    }

    void onAnimationEnd();
}
