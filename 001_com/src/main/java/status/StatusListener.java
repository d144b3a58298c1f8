package status;

/**
 * Told when the window status of the screen changes (bars, taskbar, multi-window). Listeners that
 * report isValid false are skipped.
 */
public interface StatusListener {
    void changeStatus(boolean isEnter);

    boolean isValid();
}
