package popup;

/**
 * Told which entry of an {@link ItemPopupMenu} was clicked (its position in the list and its item
 * id) and when the menu went away.
 */
public interface PopupMenuListener {
    default void onItemClick(int position, int itemId) {
    }

    default void onDismiss() {
    }
}
