package event;

/**
 * EventBus event for persons added, renamed, deleted or reordered in the belongs list. The belongs
 * list posts events.RefreshPersonListEvent instead, which the person lists take; nothing posts this.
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
