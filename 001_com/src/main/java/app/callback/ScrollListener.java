/*
 * Callback for a scroll's start and end; progress reporting is optional and ignored by default.
 */
package app.callback;

public interface ScrollListener {
    void onStart();

    default void onProgress(float progress) {}

    void onEnd();
}
