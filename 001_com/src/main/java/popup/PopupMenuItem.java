package popup;

import com.torviria.widget.popup.a_2;

/**
 * One entry of an {@link ItemPopupMenu}: the title shown and the id its listener is told when the
 * entry is clicked.
 */
public class PopupMenuItem extends a_2 {

    public PopupMenuItem(CharSequence title, int itemId) {
        super(title, itemId);
    }

    public int getId() {
        return getItemId();
    }

    public int getMenuId() {
        return getItemId();
    }
}
