/*
 * Start and stop callbacks; only onStart must be implemented, and onStop does nothing.
 */
package ui.control;

/**
 * 状态变化监听
 */
public interface StateListener {

    void onStart();

    default void onStop(){}
}
