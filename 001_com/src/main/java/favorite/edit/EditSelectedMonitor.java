package favorite.edit;

/**
 * Told how many items are selected whenever the selection of an edited list changes.
 */
public interface EditSelectedMonitor {
    void onSelectedCountChanged(int selectedCount);
}
