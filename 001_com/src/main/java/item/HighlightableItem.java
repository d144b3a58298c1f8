package item;

/**
 * A row of the person info page that can be lit up, as when the page opens on a field that was
 * just filled or saved.
 */
public interface HighlightableItem {
    boolean isHighlight();

    void setHighlight(boolean highlight);
}
