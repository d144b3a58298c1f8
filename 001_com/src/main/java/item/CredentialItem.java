package item;

import com.vivo.favorite.persondata.db.bean.PersonCard;

/**
 * A credential card of the person (ID card, passport, ...). A type the person has no card of is
 * shown as an empty slot: its card carries only the type and no id, and tapping it adds one.
 */
public class CredentialItem extends RowItem {
    public CredentialItem(String title, String content, PersonCard personCard) {
        super(6, title, content, personCard);
    }

    public boolean isEmpty() {
        PersonCard card = getPersonCard();
        return card == null || card.getId() == null || card.getId().isEmpty();
    }
}
