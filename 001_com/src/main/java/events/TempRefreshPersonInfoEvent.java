package events;

/**
 * EventBus event telling the temporary fill-form page that the person info was refreshed.
 */
public class TempRefreshPersonInfoEvent {
    private final String newName;

    public TempRefreshPersonInfoEvent(String newName) {
        this.newName = newName;
    }

    public String getNewName() {
        return newName;
    }
}
