package events;

/**
 * EventBus event posted when the fill-form pager layout changed, with the current page.
 */
public class LayoutChangedEvent {
    private final int position;

    public LayoutChangedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
