package adapter;

import item.CredentialItem;
import item.InfoItem;
import item.RowItem;
import item.TaxItem;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One entry of the person info list: the view type it is drawn with (1 basic info, 2 phone,
 * 3 email, 4 address, 5 company address, 6 credential, 105 taxation) and the row it shows.
 * vmId changes whenever the page's configuration changes, so a row compared before and after
 * counts as changed and is drawn again.
 */
public class ListItem {
    public final AtomicInteger vmId = new AtomicInteger(0);
    private final int viewType;
    private final Object data;

    public ListItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getData() {
        return data;
    }

    /**
     * What identifies the row across two builds of the list: the info type of a basic info row,
     * the tax field of a taxation row, and otherwise the holder type and the card shown (the card
     * type for an empty credential slot).
     */
    public String getKey() {
        if (data instanceof InfoItem) {
            return viewType + ":" + ((InfoItem) data).getInfoType();
        }
        if (data instanceof TaxItem) {
            return viewType + ":" + ((TaxItem) data).getTaxInfoType();
        }
        if (data instanceof CredentialItem && ((CredentialItem) data).isEmpty()) {
            return viewType + ":empty:" + ((CredentialItem) data).getPersonCard().getCardInfoType();
        }
        if (data instanceof RowItem) {
            RowItem row = (RowItem) data;
            return viewType + ":" + row.getHolderType() + ":" + row.getPersonCardId();
        }
        return viewType + ":" + data;
    }
}
