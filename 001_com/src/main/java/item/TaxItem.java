package item;

import com.vivo.favorite.persondata.db.bean.PersonCard;

/**
 * A taxation row: the taxpayer number (35), the taxpayer's company (36) or its address (37), all
 * read from and written to the person's one taxation card (id "-1" until it is first saved).
 */
public class TaxItem extends RowItem {
    private final int taxInfoType;

    public TaxItem(int taxInfoType, String title, String content, PersonCard personCard) {
        super(105, title, content, personCard);
        this.taxInfoType = taxInfoType;
    }

    public int getTaxInfoType() {
        return taxInfoType;
    }
}
