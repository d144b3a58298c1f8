package helper;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;

import org.greenrobot.eventbus.EventBus;

import adapter.InfoAdapter;
import event.PersonDataChangedEvent;
import event.RefreshPersonInfoEvent;
import item.InfoItem;
import item.RowItem;

/**
 * What the person info page's delete action does: a basic info row is cleared in place (the field
 * is emptied and the person saved), a card row's card is deleted and the page is asked to reload.
 * Either way the temp fill form is told that the person's data changed.
 */
public final class CardEditHandler {
    private static final String TAG = "CardEditHandler";
    private static final CardEditHandler INSTANCE = new CardEditHandler();

    private CardEditHandler() {
    }

    public static CardEditHandler getInstance() {
        return INSTANCE;
    }

    /** Empties the field the basic info row shows (birthday, gender, nation, plate, relationship). */
    public void clearInfoItem(Person person, Object data, InfoAdapter adapter, int position,
                              boolean isTempFillForm) {
        if (person == null || !(data instanceof InfoItem)) {
            return;
        }
        InfoItem infoItem = (InfoItem) data;
        switch (infoItem.getInfoType()) {
            case 102:
                if (person.getRelationshipType() != null) {
                    PersonDataManager.get().deleteRelationship(person.getRelationshipType().getId());
                }
                person.setRelationshipType(null);
                break;
            case 103:
                person.setPersonalBirthDate("");
                break;
            case 104:
                person.setGender("");
                break;
            case 105:
                person.setMinZu("");
                break;
            case 106:
                person.setCommonCardNumber("");
                break;
            default:
                LogUtils.logInfo(TAG, "clearInfoItem: info type cannot be cleared " + infoItem.getInfoType());
                return;
        }
        PersonDataManager.get().addOrUpdatePerson(person, (PersonCard) null);
        infoItem.setContent("");
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        if (isTempFillForm) {
            EventBus.getDefault().post(new PersonDataChangedEvent());
        }
    }

    /** Deletes the card the row shows and asks the person's page to reload. */
    public void deleteCard(Object data, Person person, boolean isTempFillForm) {
        if (person == null || !(data instanceof RowItem)) {
            return;
        }
        PersonCard card = ((RowItem) data).getPersonCard();
        // A card never saved ("add" rows, empty slots, a taxation card still "-1") has nothing to delete.
        if (card == null || card.getId() == null || card.getId().isEmpty() || "-1".equals(card.getId())) {
            return;
        }
        PersonDataManager.get().deletePersonCardById(person.getId(), card.getId());
        EventBus.getDefault().post(new RefreshPersonInfoEvent(true));
        if (isTempFillForm) {
            EventBus.getDefault().post(new PersonDataChangedEvent());
        }
    }
}
