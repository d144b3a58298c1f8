package item;

import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Email;

/**
 * An email row: holder type 300 is the "add an email" row, 301 a stored address, whose text is
 * read from its card so that an edited card shows at once.
 */
public class EmailItem extends RowItem {
    public EmailItem(int holderType, String title, PersonCard personCard) {
        super(holderType, title, "", personCard);
    }

    @Override
    public String getContent() {
        PersonCard card = getPersonCard();
        Email email = card == null ? null : (Email) card.getInfoObject(Email.class);
        return email == null || email.getEmail() == null ? "" : email.getEmail();
    }
}
