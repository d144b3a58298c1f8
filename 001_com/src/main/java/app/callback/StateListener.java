/*
 * Callback reporting whether a state changed, plus a separate reset notification.
 */
package app.callback;

public interface StateListener {
    void onStateChanged(boolean hasChanged);
    void onReset();
}
