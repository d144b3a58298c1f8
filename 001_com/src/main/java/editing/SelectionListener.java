package editing;

/**
 * Told by a list adapter in multi-select how many items are selected, each time the selection
 * changes (also with zero when the selection is cleared).
 */
public interface SelectionListener {

    void onSelectedCountChanged(int selectedCount);
}
