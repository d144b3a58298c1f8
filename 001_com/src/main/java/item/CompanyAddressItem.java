package item;

import com.vivo.favorite.persondata.db.bean.PersonCard;

/**
 * A company address row: holder type 500 is the "add a company address" row, 501 a stored one.
 */
public class CompanyAddressItem extends RowItem {
    public CompanyAddressItem(int holderType, String title, String content, PersonCard personCard) {
        super(holderType, title, content, personCard);
    }
}
