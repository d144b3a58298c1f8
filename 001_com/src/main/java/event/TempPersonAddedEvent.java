package event;

import com.vivo.favorite.persondata.db.bean.Person;

/**
 * EventBus event posted after a person was added while filling a form from the temporary person page.
 */
public class TempPersonAddedEvent {
    private final Person person;

    public TempPersonAddedEvent(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }
}
