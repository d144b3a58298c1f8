package item;

import com.vivo.favorite.persondata.db.bean.PersonCard;

/**
 * A resident address row: holder type 400 is the "add an address" row, 401 a stored address.
 */
public class AddressItem extends RowItem {
    public AddressItem(int holderType, String title, String content, PersonCard personCard) {
        super(holderType, title, content, personCard);
    }
}
