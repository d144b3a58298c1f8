package personevent;

/**
 * EventBus event carrying the credential list's current page.
 */
public class CurrentPageEvent {
    private final int position;

    public CurrentPageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
