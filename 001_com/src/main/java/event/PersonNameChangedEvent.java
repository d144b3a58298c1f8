package event;

/**
 * EventBus event for a person renamed on the person info page, posted by nothing: PersonInfoFragment
 * posts events.UpdatePersonNameEvent, to which the person pages subscribe.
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
