package event;

/**
 * EventBus event posted after persons were added, renamed, deleted or reordered in the belongs
 * list.
 */
public class PersonChangeEvent {
    private final boolean refreshAll;

    public PersonChangeEvent(boolean refreshAll) {
        this.refreshAll = refreshAll;
    }

    public boolean isRefreshAll() {
        return refreshAll;
    }
}
