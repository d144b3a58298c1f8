package favorite.edit;

/**
 * The edit menu under a list in edit mode. The list adapter tells it the mode with animation when
 * the mode changes, without animation while rows are bound, and the selected count, which turns
 * its buttons on (count above 0) or greys them out (0).
 */
public interface EditMenuStateListener {
    void applyState(int state);

    void applyStateWithAnimation(int state);

    void setChildrenInteractive(int action);
}
