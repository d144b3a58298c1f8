package state;

/**
 * Page states the app keeps while a screen is open, one bit each (for example 8: a memory page
 * is being edited). A screen that ends resets its bit.
 */
public final class StateManager {
    private static final StateManager INSTANCE = new StateManager();

    private int states;

    private StateManager() {
    }

    public static StateManager getInstance() {
        return INSTANCE;
    }

    /** Clears the given state bits. */
    public synchronized void reset(int state) {
        states &= ~state;
    }
}
