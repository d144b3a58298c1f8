package responsive;

/**
 * Told when a grid container changes its side indent. indent is the side inset in px (0 when off);
 * the return value says whether the listener keeps the indent in effect.
 */
public interface GridIndentListener {
    boolean onGridIndentChanged(int indent, boolean enabled);
}
