package events;

/**
 * EventBus event asking the person lists to reload. fromTemp is true when the change came from
 * the temporary fill-form page.
 */
public class RefreshPersonListEvent {
    private final boolean fromTemp;

    public RefreshPersonListEvent() {
        this(false);
    }

    public RefreshPersonListEvent(boolean fromTemp) {
        this.fromTemp = fromTemp;
    }

    public boolean isFromTemp() {
        return fromTemp;
    }
}
