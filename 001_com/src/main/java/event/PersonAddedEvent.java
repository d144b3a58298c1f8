package event;

import com.vivo.favorite.persondata.db.bean.Person;

/**
 * EventBus event posted after a person was saved from the add-person page.
 */
public class PersonAddedEvent {
    private final Person person;

    public PersonAddedEvent(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }
}
