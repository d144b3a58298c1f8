package data;

import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.aie.AieCardInfoBean;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The filled-in fields of one credential card, in the card type's own field order, as the
 * detail page lists them (display name and value of each).
 */
public class CardDataSource {

    private final PersonCard personCard;

    public CardDataSource(PersonCard personCard) {
        this.personCard = personCard;
    }

    /**
     * Empty for an unknown card type or card JSON that does not parse.
     */
    public List<AieSlotBean> getCardItems() {
        List<AieSlotBean> items = new ArrayList<>();
        if (personCard == null) {
            return items;
        }
        AieCardInfoBean cardInfoBean = personCard.getAieCardInfoBean();
        if (cardInfoBean.getCardSlots() != null) {
            items.addAll(cardInfoBean.getCardSlots());
        }
        return items;
    }
}
