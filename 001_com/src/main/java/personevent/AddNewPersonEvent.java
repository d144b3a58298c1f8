package personevent;

import com.vivo.favorite.persondata.db.bean.Person;

/**
 * EventBus event carrying a person just added, so the credential list can show it.
 */
public class AddNewPersonEvent {
    private final Person person;

    public AddNewPersonEvent(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }
}
