package event;

/**
 * EventBus event carrying the person tab now shown.
 */
public class TabPositionChangedEvent {
    private final int position;

    public TabPositionChangedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
