package item;

import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Phone;

/**
 * A phone row: holder type 200 is the "add a number" row, 201 a stored number, whose text is read
 * from its card so that an edited card shows at once.
 */
public class PhoneItem extends RowItem {
    public PhoneItem(int holderType, String title, PersonCard personCard) {
        super(holderType, title, "", personCard);
    }

    @Override
    public String getContent() {
        PersonCard card = getPersonCard();
        Phone phone = card == null ? null : (Phone) card.getInfoObject(Phone.class);
        return phone == null || phone.getPhoneNumber() == null ? "" : phone.getPhoneNumber();
    }
}
