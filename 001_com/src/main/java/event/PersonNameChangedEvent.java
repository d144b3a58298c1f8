package event;

/**
 * EventBus event posted after a person was renamed on the person info page.
 */
public class PersonNameChangedEvent {
    private final String personId;
    private final String personName;

    public PersonNameChangedEvent(String personId, String personName) {
        this.personId = personId;
        this.personName = personName;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }
}
