package events;

/**
 * EventBus event carrying a person's new name.
 */
public class UpdatePersonNameEvent {
    private final String personId;
    private final String newName;

    public UpdatePersonNameEvent(String personId, String newName) {
        this.personId = personId;
        this.newName = newName;
    }

    public String getPersonId() {
        return personId;
    }

    public String getNewName() {
        return newName;
    }
}
