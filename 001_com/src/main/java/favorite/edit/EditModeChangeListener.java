package favorite.edit;

/**
 * Told when a list enters (258) or leaves (257) edit mode.
 */
public interface EditModeChangeListener {
    void onModeChanged(int mode);
}
