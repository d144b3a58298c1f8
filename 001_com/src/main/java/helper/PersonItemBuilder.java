package helper;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.CompanyAddress;
import com.vivo.favorite.persondata.db.bean.credential.DegreeCertificate;
import com.vivo.favorite.persondata.db.bean.credential.GraduationCertificate;
import com.vivo.favorite.persondata.db.bean.credential.HKMacaoTravelPermit;
import com.vivo.favorite.persondata.db.bean.credential.HouseholdBook;
import com.vivo.favorite.persondata.db.bean.credential.ICardInfo;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.db.bean.credential.PersonDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.ResidentAddress;
import com.vivo.favorite.persondata.db.bean.credential.SocialSecurityCard;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;
import com.vivo.favorite.persondata.utils.CardTypeUtils;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import adapter.ListItem;
import item.AddressItem;
import item.CompanyAddressItem;
import item.CredentialItem;
import item.EmailItem;
import item.InfoItem;
import item.PhoneItem;
import item.RowItem;
import item.TaxItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the rows of a person's info page, in order: the basic info (name, relationship,
 * birthday, gender, nation, licence plate), the phones and an "add" row, the emails and an "add"
 * row, the addresses and an "add" row, the company addresses and an "add" row, one credential
 * card per credential type (an empty slot for a type the person has none of) and the three
 * taxation rows. Rows named by the highlight infos are marked highlighted.
 */
public class PersonItemBuilder {
    private final Person person;
    private final List<ListItem> items = new ArrayList<>();
    private List<HighlightInfo> highlightInfos;

    public PersonItemBuilder(Person person) {
        this(person, null);
    }

    public PersonItemBuilder(Person person, List<HighlightInfo> highlightInfos) {
        this.person = person;
        this.highlightInfos = highlightInfos;
        build();
        markHighlights();
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setHighlightInfos(List<HighlightInfo> highlightInfos) {
        this.highlightInfos = highlightInfos;
        markHighlights();
    }

    /** Inserts a new phone card's row at the position of the "add a phone" row, just above it. */
    public void addPhoneCard(PersonCard personCard, int position) {
        insertBefore(200, position,
                new ListItem(2, new PhoneItem(201, ResourceUtils.getString(R.string.phone_number), personCard)));
    }

    /** Inserts a new email card's row at the position of the "add an email" row, just above it. */
    public void addEmailCard(PersonCard personCard, int position) {
        insertBefore(300, position,
                new ListItem(3, new EmailItem(301, ResourceUtils.getString(R.string.basicInfo_email), personCard)));
    }

    private void insertBefore(int addHolderType, int position, ListItem newItem) {
        int index = isAddRow(position, addHolderType) ? position : indexOfHolder(addHolderType);
        items.add(index < 0 ? items.size() : index, newItem);
    }

    private boolean isAddRow(int position, int addHolderType) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        Object data = items.get(position).getData();
        return data instanceof RowItem && !(data instanceof InfoItem)
                && ((RowItem) data).getHolderType() == addHolderType;
    }

    private int indexOfHolder(int holderType) {
        for (int i = 0; i < items.size(); i++) {
            if (isAddRow(i, holderType)) {
                return i;
            }
        }
        return -1;
    }

    private void build() {
        if (person == null) {
            return;
        }
        String name = StringUtil.isNotEmpty(person.getPersonName()) ? person.getPersonName()
                : CredentialUtils.buildFullName(person.getFirstName(), person.getLastName(), true);
        addInfo(101, R.string.base_info_name, name);
        addInfo(102, R.string.relationship_picker_title, person.getRelationshipDescription());
        addInfo(103, R.string.base_info_birthday, person.getPersonalBirthDate());
        addInfo(104, R.string.base_info_gender_name, person.getGender());
        addInfo(105, R.string.base_info_nation, person.getMinZu());
        addInfo(106, R.string.base_info_used_license_plate, person.getCommonCardNumber());

        List<PersonCard> cards = person.getPersonCardList() == null ? new ArrayList<>() : person.getPersonCardList();
        String phoneTitle = ResourceUtils.getString(R.string.phone_number);
        for (PersonCard card : cardsOf(cards, CardInfoType.PHONE)) {
            items.add(new ListItem(2, new PhoneItem(201, phoneTitle, card)));
        }
        items.add(new ListItem(2, new PhoneItem(200, ResourceUtils.getString(R.string.add_phone_number), null)));

        String emailTitle = ResourceUtils.getString(R.string.basicInfo_email);
        for (PersonCard card : cardsOf(cards, CardInfoType.EMAIL)) {
            items.add(new ListItem(3, new EmailItem(301, emailTitle, card)));
        }
        items.add(new ListItem(3, new EmailItem(300, ResourceUtils.getString(R.string.add_email), null)));

        String addressTitle = ResourceUtils.getString(R.string.basicInfo_address);
        for (PersonCard card : cardsOf(cards, CardInfoType.RESIDENT_ADDRESS)) {
            ResidentAddress address = (ResidentAddress) card.getInfoObject(ResidentAddress.class);
            String text = address == null ? "" : joinAddress(address.getProvinceName(), address.getCityName(),
                    address.getAreaName(), address.getDetailAddress());
            items.add(new ListItem(4, new AddressItem(401, addressTitle, text, card)));
        }
        items.add(new ListItem(4, new AddressItem(400, addTitle(addressTitle), "", null)));

        String companyTitle = ResourceUtils.getString(R.string.basicInfo_companyAddress);
        for (PersonCard card : cardsOf(cards, CardInfoType.COMPANY_ADDRESS)) {
            CompanyAddress address = (CompanyAddress) card.getInfoObject(CompanyAddress.class);
            String text = address == null ? "" : joinAddress(address.getProvinceName(), address.getCityName(),
                    address.getAreaName(), address.getDetailAddress());
            items.add(new ListItem(5, new CompanyAddressItem(501, companyTitle, text, card)));
        }
        items.add(new ListItem(5, new CompanyAddressItem(500, addTitle(companyTitle), "", null)));

        // Taxation is shown as its own rows below, not as a card.
        Set<Integer> presentTypes = new HashSet<>();
        for (PersonCard card : cards) {
            int type = card.getCardInfoType();
            if (CardTypeUtils.isCredentialType(type) && type != CardInfoType.TAXATION) {
                presentTypes.add(type);
                // A saved card shows its name and number; the empty slots below offer adding. The
                // bean parses the card's fields with its type's class, which getInfoObject keeps.
                String cardName = card.getAieCardInfoBean().getCardType();
                items.add(new ListItem(6, new CredentialItem(StringUtil.isEmpty(cardName) ? CardTypeUtils.toTypeName(type)
                        : cardName, cardNumber(card.getInfoObject(ICardInfo.class)), card)));
            }
        }
        for (int type = CardInfoType.ID_CARD; type <= CardInfoType.GRADUATION_CERTIFICATE; type++) {
            if (type == CardInfoType.TAXATION || presentTypes.contains(type)) {
                continue;
            }
            PersonCard slot = new PersonCard();
            slot.setPersonId(person.getId());
            slot.setCardInfoType(type);
            items.add(new ListItem(6, new CredentialItem(addTitle(CardTypeUtils.toTypeName(type)), "", slot)));
        }

        List<PersonCard> taxCards = cardsOf(cards, CardInfoType.TAXATION);
        PersonCard taxCard;
        Taxation taxation = null;
        if (taxCards.isEmpty()) {
            // A taxation card the person does not have yet; the first edit gives it a real id.
            taxCard = new PersonCard();
            taxCard.setId("-1");
            taxCard.setPersonId(person.getId());
            taxCard.setCardInfoType(CardInfoType.TAXATION);
            taxation = new Taxation();
            taxCard.setInfoObject(taxation);
        } else {
            taxCard = taxCards.get(0);
            taxation = (Taxation) taxCard.getInfoObject(Taxation.class);
            if (taxation == null) {
                taxation = new Taxation();
                taxCard.setInfoObject(taxation);
            }
        }
        items.add(new ListItem(105, new TaxItem(35, ResourceUtils.getString(R.string.taxation_number),
                StringUtil.nullToEmpty(taxation.getTaxpayerNumber()), taxCard)));
        items.add(new ListItem(105, new TaxItem(36, ResourceUtils.getString(R.string.taxation_company),
                StringUtil.nullToEmpty(taxation.getTaxpayerUnit()), taxCard)));
        items.add(new ListItem(105, new TaxItem(37, ResourceUtils.getString(R.string.taxation_address),
                StringUtil.nullToEmpty(taxation.getTaxpayerUnitAddress()), taxCard)));
    }

    private void addInfo(int infoType, int titleId, String content) {
        items.add(new ListItem(1, new InfoItem(infoType, ResourceUtils.getString(titleId),
                StringUtil.nullToEmpty(content))));
    }

    private static String addTitle(String title) {
        return ResourceUtils.getString(R.string.person_info_add_title, title);
    }

    /** The number on a saved credential, from its own fields ("" when it has none). */
    private static String cardNumber(ICardInfo info) {
        String number = null;
        if (info instanceof IDCard) {
            number = ((IDCard) info).getIdNumber();
        } else if (info instanceof Passport) {
            number = ((Passport) info).getPassportNumber();
        } else if (info instanceof BankCard) {
            number = ((BankCard) info).getCardNumber();
        } else if (info instanceof SocialSecurityCard) {
            number = ((SocialSecurityCard) info).getSocialSecurityNumber();
        } else if (info instanceof PersonDriveLicense) {
            number = ((PersonDriveLicense) info).getCertificateNumber();
        } else if (info instanceof CarDriveLicense) {
            number = ((CarDriveLicense) info).getVehicleNumber();
        } else if (info instanceof HKMacaoTravelPermit) {
            number = ((HKMacaoTravelPermit) info).getTravelPermitNumber();
        } else if (info instanceof HouseholdBook) {
            number = ((HouseholdBook) info).getIdNumber();
        } else if (info instanceof DegreeCertificate) {
            number = ((DegreeCertificate) info).getCertificateNumber();
        } else if (info instanceof GraduationCertificate) {
            number = ((GraduationCertificate) info).getCertificateNumber();
        }
        return StringUtil.nullToEmpty(number);
    }

    private static List<PersonCard> cardsOf(List<PersonCard> cards, int type) {
        List<PersonCard> result = new ArrayList<>();
        for (PersonCard card : cards) {
            if (card != null && card.getCardInfoType() == type) {
                result.add(card);
            }
        }
        return result;
    }

    private static String joinAddress(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (StringUtil.isNotEmpty(part)) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * A row is highlighted when a highlight info names its view type and its info type (the info
     * type of a basic info row, the holder type of a phone, email or address row, the card type of
     * a credential, the tax field of a taxation row) and, where the info names a card, that card.
     */
    private void markHighlights() {
        for (ListItem item : items) {
            if (item.getData() instanceof RowItem) {
                ((RowItem) item.getData()).setHighlight(matchesHighlight(item));
            }
        }
    }

    private boolean matchesHighlight(ListItem item) {
        if (highlightInfos == null) {
            return false;
        }
        RowItem row = (RowItem) item.getData();
        for (HighlightInfo info : highlightInfos) {
            if (info == null || info.getItemViewType() != item.getViewType()) {
                continue;
            }
            int type;
            if (row instanceof InfoItem) {
                type = ((InfoItem) row).getInfoType();
            } else if (row instanceof TaxItem) {
                type = ((TaxItem) row).getTaxInfoType();
            } else if (row instanceof CredentialItem) {
                type = row.getPersonCard().getCardInfoType();
            } else {
                type = row.getHolderType();
            }
            if (type != info.getInfoType()) {
                continue;
            }
            String cardId = info.getPersonCardId();
            if (StringUtil.isEmpty(cardId) || cardId.equals(row.getPersonCardId())) {
                return true;
            }
        }
        return false;
    }
}
