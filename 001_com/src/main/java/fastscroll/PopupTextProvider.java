package fastscroll;

/**
 * A list whose fast-scroll thumb shows a bubble with text for the item at the thumb's position
 * (for example the date of that item).
 */
public interface PopupTextProvider {
    CharSequence getPopupText(int position);
}
