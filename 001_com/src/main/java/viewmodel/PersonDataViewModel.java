package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.db.bean.credential.BaseCardInfo;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.DegreeCertificate;
import com.vivo.favorite.persondata.db.bean.credential.GraduationCertificate;
import com.vivo.favorite.persondata.db.bean.credential.HKMacaoTravelPermit;
import com.vivo.favorite.persondata.db.bean.credential.HouseholdBook;
import com.vivo.favorite.persondata.db.bean.credential.ICardInfo;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.db.bean.credential.PersonDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.SocialSecurityCard;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.utils.CardTypeUtils;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a card add page (BaseAddCredentialFragment and its eleven card pages): the card's
 * owner, the card being edited, its front/back images and the card data to show, and the save of
 * a card the page built.
 *
 * A save first checks the card against what is stored; when the user has to decide something the
 * check is posted on saveCardLiveData with a tipStatus, and the page calls saveCard after asking:
 * 1 the name on the card differs from the owner's name; 2 recognized data is a card the owner
 * already has (the page offers to open it); 3 the owner already has this very card (same number);
 * 4 no one is marked as the user yet (the page asks whether the owner is the user).
 */
public class PersonDataViewModel extends ViewModel {
    private static final String TAG = "PersonDataViewModel";

    /** A card ready to save, with the owner it goes to and the question to ask first. */
    public static class SaveCardInfo {
        public Person person;
        public PersonCard personCard;
        public String cardPersonName;
        public int tipStatus;
    }

    public final MutableLiveData<Person> ownerState = new MutableLiveData<>();
    /** Front and back image paths of the card ("" for a missing side). */
    public final MutableLiveData<String[]> imagePathsState = new MutableLiveData<>();
    /** 1 while card images are being read; anything else when done. */
    public final MutableLiveData<Integer> imageStatus = new MutableLiveData<>(0);
    public final MutableLiveData<SaveCardInfo> saveCardLiveData = new MutableLiveData<>();

    // The card data to show, one per card page.
    public final MutableLiveData<IDCard> cardLiveData = new MutableLiveData<>();
    public final MutableLiveData<Passport> passportData = new MutableLiveData<>();
    public final MutableLiveData<BankCard> bankCardInfo = new MutableLiveData<>();
    public final MutableLiveData<SocialSecurityCard> socialSecurityCardData = new MutableLiveData<>();
    public final MutableLiveData<Taxation> taxationLiveData = new MutableLiveData<>();
    public final MutableLiveData<PersonDriveLicense> personDriveLicenseData = new MutableLiveData<>();
    public final MutableLiveData<CarDriveLicense> carDriveLicenseData = new MutableLiveData<>();
    public final MutableLiveData<HKMacaoTravelPermit> hkMacaoTravelPermit = new MutableLiveData<>();
    public final MutableLiveData<HouseholdBook> householdBook = new MutableLiveData<>();
    public final MutableLiveData<DegreeCertificate> certificateLiveData = new MutableLiveData<>();
    public final MutableLiveData<GraduationCertificate> graduationCertificate = new MutableLiveData<>();

    private int cardInfoType;
    private int actionType;
    private int tagSource;
    private String personCardId;
    /** The owner was named by the caller (id or name), so a name on the card does not change it. */
    private boolean ownerGiven;
    /** The holder's name as read from the card data last shown. */
    private String cardPersonName = "";
    private boolean fromGptKit;

    /**
     * Sets up the owner and, when personCardId names a stored card, that card. The owner is the
     * person with personId, else the person named personName, else the user's own entry.
     */
    public void initPerson(String personId, String personName, String personCardId, int cardInfoType,
                           int actionType, int tagSource) {
        this.cardInfoType = cardInfoType;
        this.actionType = actionType;
        this.tagSource = tagSource;
        this.personCardId = personCardId;
        PersonDataManager manager = PersonDataManager.get();
        Person owner = null;
        if (StringUtil.isNotEmpty(personId)) {
            owner = manager.getPersonById(personId);
        }
        if (owner == null && StringUtil.isNotEmpty(personName)) {
            owner = manager.getCurrentPersonByName(personName);
        }
        ownerGiven = owner != null;
        if (owner == null) {
            owner = manager.getSelfPerson();
        }
        ownerState.setValue(owner);
        if (owner != null && StringUtil.isNotEmpty(personCardId)) {
            PersonCard card = manager.queryPersonCardByPersonIdAndPersonCardId(owner.getId(), personCardId);
            if (card != null) {
                setPersonCard(card);
            }
        }
    }

    /**
     * Shows card data handed to the page: cardJson is one card of this page's type, resultListJson
     * a list of recognition results (the first of this page's type is used when cardJson is
     * empty), images the card's pictures, front first. Pictures alone are only shown: reading
     * them is the skill's work, whose results come back through resultListJson.
     */
    public void loadCardInfo(String cardJson, String resultListJson, ArrayList<String> images) {
        if (images != null) {
            setCardImages(images);
        }
        Object card = null;
        if (StringUtil.isNotEmpty(cardJson)) {
            card = parseCard(cardJson);
        } else if (StringUtil.isNotEmpty(resultListJson)) {
            card = findResultCard(resultListJson);
        }
        if (card != null) {
            postCard(card);
            checkRecognizedCard(card);
        }
        // Reading is over once the data (or the lack of it) has been handled.
        imageStatus.setValue(0);
    }

    public void setCardImages(ArrayList<String> images) {
        String front = "";
        String back = "";
        if (images != null) {
            front = images.size() > 0 ? StringUtil.nullToEmpty(images.get(0)) : "";
            back = images.size() > 1 ? StringUtil.nullToEmpty(images.get(1)) : "";
        }
        imagePathsState.setValue(new String[]{front, back});
    }

    public void setPerson(Person person) {
        ownerState.setValue(person);
    }

    /** Edits the stored card: its id, images and data. */
    public void setPersonCard(PersonCard personCard) {
        if (personCard == null) {
            return;
        }
        personCardId = personCard.getId();
        imagePathsState.setValue(new String[]{StringUtil.nullToEmpty(personCard.getImageFirst()),
                StringUtil.nullToEmpty(personCard.getImageTwo())});
        Object card = parseCard(personCard.getCardInfoJson());
        if (card != null) {
            postCard(card);
        }
    }

    public void setPersonCardId(String personCardId) {
        this.personCardId = personCardId;
    }

    /**
     * The id of the person's stored card of this page's type: the one whose number is
     * uniqueCode, or the first one when uniqueCode is null; null when there is none.
     */
    public String getPersonCardId(String personId, String uniqueCode) {
        if (StringUtil.isEmpty(personId)) {
            return null;
        }
        PersonDataManager manager = PersonDataManager.get();
        if (uniqueCode != null) {
            PersonCard card = manager.isExistCardForPersonByUnique(uniqueCode, personId, cardInfoType);
            return card == null ? null : card.getId();
        }
        List<PersonCard> cards = manager.queryPersonCardById(personId, cardInfoType);
        return CollectionUtils.isEmpty(cards) ? null : cards.get(0).getId();
    }

    /**
     * The holder's name read from fresh card data. fromGptKit tells the data came from
     * recognition. When the caller named no owner, a stored person of that name becomes the owner.
     */
    public void updateOwnerName(String fullName, boolean fromGptKit) {
        updateOwnerName(fullName, "", "", fromGptKit);
    }

    /** As updateOwnerName(String, boolean), with the name's parts when the card has them. */
    public void updateOwnerName(String fullName, String firstName, String lastName, boolean fromGptKit) {
        this.fromGptKit = fromGptKit;
        String name = StringUtil.isNotEmpty(fullName) ? fullName
                : CredentialUtils.joinName(StringUtil.nullToEmpty(firstName), StringUtil.nullToEmpty(lastName), true);
        cardPersonName = StringUtil.nullToEmpty(name);
        if (ownerGiven || StringUtil.isEmpty(cardPersonName)) {
            return;
        }
        Person named = PersonDataManager.get().getCurrentPersonByName(cardPersonName);
        if (named != null) {
            ownerState.setValue(named);
        }
    }

    /** Saves the card to its owner; the event tells whether it was stored. */
    public AddCertificateResultEvent saveCard(SaveCardInfo info) {
        if (info == null || info.person == null || info.personCard == null) {
            return AddCertificateResultEvent.empty();
        }
        info.personCard.setPersonId(info.person.getId());
        boolean saved = PersonDataManager.get().addOrUpdatePerson(info.person, info.personCard);
        LogUtils.logInfo(TAG, "saveCard type " + info.personCard.getCardInfoType() + " saved " + saved);
        if (saved) {
            personCardId = info.personCard.getId();
        }
        return new AddCertificateResultEvent(info.personCard.getId(),
                CredentialUtils.getCardTypeName(info.personCard.getCardInfoType()), saved);
    }

    // ---- the card pages' saves ----

    public AddCertificateResultEvent buildResultEvent(IDCard card, String gender, String minZu, String birthDate,
                                                      String address, String issueDate, String expiryDate,
                                                      String issuingAuthority, String front, String back) {
        if (card == null) {
            return AddCertificateResultEvent.empty();
        }
        card.setGender(gender);
        card.setMinZu(minZu);
        card.setDateOfBirth(birthDate);
        card.setAddress(address);
        card.setValidityPeriod(CredentialUtils.formatValidityPeriod(StringUtil.nullToEmpty(issueDate),
                StringUtil.nullToEmpty(expiryDate)));
        card.setIssuingAuthority(issuingAuthority);
        return submit(CardInfoType.ID_CARD, card, card.getFullName(), front, back);
    }

    public AddCertificateResultEvent createPassportEvent(Passport passport, String front, String back) {
        if (passport == null) {
            return AddCertificateResultEvent.empty();
        }
        String name = StringUtil.isNotEmpty(passport.getFullNameCn()) ? passport.getFullNameCn()
                : CredentialUtils.joinName(StringUtil.nullToEmpty(passport.getFirstNameCn()),
                StringUtil.nullToEmpty(passport.getLastNameCn()), true);
        return submit(CardInfoType.PASSPORT, passport, name, front, back);
    }

    public AddCertificateResultEvent buildBankCardEvent(String cardNumber, String cardTypeName, String openAccountBank,
                                                        String bankName, String front, String back) {
        BankCard card = new BankCard();
        card.setCardNumber(cardNumber);
        card.setCardType(BankCard.getBankCarTypeFromName(cardTypeName));
        card.setOpenAccountBank(openAccountBank);
        card.setBankName(bankName);
        return submit(CardInfoType.BANK_CARD, card, "", front, back);
    }

    public AddCertificateResultEvent createSocialSecurityCardEvent(String name, String idNumber, String socialSecurityNumber,
                                                                   String bankNumber, String issueDate, String front,
                                                                   String back) {
        SocialSecurityCard card = new SocialSecurityCard();
        card.setName(name);
        card.setSocialSecurityIDNumber(idNumber);
        card.setSocialSecurityNumber(socialSecurityNumber);
        card.setSocialSecurityBankNumber(bankNumber);
        card.setCardIssueDate(issueDate);
        return submit(CardInfoType.SOCIAL_SECURITY_CARD, card, name, front, back);
    }

    public AddCertificateResultEvent buildCertificateResult(String taxpayerNumber, String taxpayerUnit,
                                                            String taxpayerUnitAddress, String front, String back) {
        Taxation card = new Taxation();
        card.setTaxpayerNumber(taxpayerNumber);
        card.setTaxpayerUnit(taxpayerUnit);
        card.setTaxpayerUnitAddress(taxpayerUnitAddress);
        return submit(CardInfoType.TAXATION, card, "", front, back);
    }

    public AddCertificateResultEvent buildDriveLicenseEvent(String certificateNumber, String fileNumber, String name,
                                                            String gender, String nationality, String address,
                                                            String birthDate, String firstIssueDate, String vehicleType,
                                                            String validPeriod, String front, String back) {
        PersonDriveLicense card = new PersonDriveLicense();
        card.setCertificateNumber(certificateNumber);
        card.setFileNumber(fileNumber);
        card.setName(name);
        card.setGender(gender);
        card.setNationality(nationality);
        card.setAddress(address);
        card.setDateOfBirth(birthDate);
        card.setDateOfFirstLicenseIssuance(firstIssueDate);
        card.setApprovedVehicleType(vehicleType);
        card.setValidPeriod(validPeriod);
        return submit(CardInfoType.PERSON_DRIVE_LICENSE, card, name, front, back);
    }

    public AddCertificateResultEvent buildCarLicenseResult(String vehicleNumber, String vehicleType, String owner,
                                                           String address, String use, String brandAndModel, String vin,
                                                           String engineNumber, String registrationDate, String issueDate,
                                                           String front, String back) {
        CarDriveLicense card = new CarDriveLicense();
        card.setVehicleNumber(vehicleNumber);
        card.setVehicleType(vehicleType);
        card.setOwner(owner);
        card.setAddress(address);
        card.setUse(use);
        card.setBrandAndModel(brandAndModel);
        card.setVehicleIdentificationCode(vin);
        card.setEngineNumber(engineNumber);
        card.setRegistrationDate(registrationDate);
        card.setIssueDate(issueDate);
        return submit(CardInfoType.CAR_DRIVE_LICENSE, card, owner, front, back);
    }

    public AddCertificateResultEvent createHKMacaoTravelPermitEvent(HKMacaoTravelPermit permit, String permitNumber,
                                                                    String firstNameCn, String lastNameCn,
                                                                    String firstNameEn, String lastNameEn,
                                                                    String front, String back) {
        if (permit == null) {
            permit = new HKMacaoTravelPermit();
        }
        permit.setTravelPermitNumber(permitNumber);
        permit.setFirstNameCn(firstNameCn);
        permit.setLastNameCn(lastNameCn);
        permit.setFirstNameEn(firstNameEn);
        permit.setLastNameEn(lastNameEn);
        String name = CredentialUtils.joinName(StringUtil.nullToEmpty(firstNameCn), StringUtil.nullToEmpty(lastNameCn), true);
        return submit(CardInfoType.HK_MACAO_TRAVEL_PERMIT, permit, name, front, back);
    }

    public AddCertificateResultEvent buildResultEvent(HouseholdBook book, String name, String idNumber,
                                                      String front, String back) {
        if (book == null) {
            book = new HouseholdBook();
        }
        book.setName(name);
        book.setIdNumber(idNumber);
        return submit(CardInfoType.HOUSEHOLD_REGISTRATION_BOOK, book, name, front, back);
    }

    public AddCertificateResultEvent buildResultEvent(String name, String gender, String school, String major,
                                                      String degree, String certificateNumber, String front,
                                                      String back) {
        DegreeCertificate card = new DegreeCertificate();
        card.setName(name);
        card.setGender(gender);
        card.setGraduationSchool(school);
        card.setMajor(major);
        card.setDegree(degree);
        card.setCertificateNumber(certificateNumber);
        return submit(CardInfoType.DEGREE_CERTIFICATE, card, name, front, back);
    }

    public AddCertificateResultEvent createGraduationCertificateEvent(String name, String gender, String enrollmentDate,
                                                                      String graduationDate, String schoolName,
                                                                      String certificateNumber, String front,
                                                                      String back) {
        GraduationCertificate card = new GraduationCertificate();
        card.setName(name);
        card.setGender(gender);
        card.setEnrollmentDate(enrollmentDate);
        card.setGraduationDate(graduationDate);
        card.setSchoolName(schoolName);
        card.setCertificateNumber(certificateNumber);
        return submit(CardInfoType.GRADUATION_CERTIFICATE, card, name, front, back);
    }

    // ---- inner workings ----

    /**
     * Builds the card row for the owner and saves it at once, or posts the question the page has
     * to ask first (the event is then unsuccessful; the page saves after the answer).
     */
    private AddCertificateResultEvent submit(int type, BaseCardInfo card, String holderName, String front, String back) {
        Person owner = ownerState.getValue();
        if (owner == null) {
            return AddCertificateResultEvent.empty();
        }
        card.setFromGptKit(fromGptKit);
        PersonCard personCard = new PersonCard();
        personCard.setId(StringUtil.isNotEmpty(personCardId) ? personCardId : FileUtils.generateId());
        personCard.setCardInfoType(type);
        personCard.setPersonId(owner.getId());
        personCard.setImageFirst(StringUtil.nullToEmpty(front));
        personCard.setImageTwo(StringUtil.nullToEmpty(back));
        personCard.setCardInfoJson(JsonUtils2.toJson(card));
        if (card instanceof ICardInfo) {
            personCard.setInfoObject((ICardInfo) card);
        }

        SaveCardInfo info = new SaveCardInfo();
        info.person = owner;
        info.personCard = personCard;
        info.cardPersonName = StringUtil.isNotEmpty(holderName) ? holderName : cardPersonName;

        PersonDataManager manager = PersonDataManager.get();
        PersonCard existing = manager.isExistCardForPerson(owner, personCard);
        if (existing != null && !StringUtil.isEqual(existing.getId(), personCardId)) {
            // The same card is stored already: saving overwrites that row.
            personCard.setId(existing.getId());
            info.tipStatus = 3;
        } else if (StringUtil.isNotEmpty(info.cardPersonName) && StringUtil.isNotEmpty(owner.getPersonName())
                && !StringUtil.isEqual(info.cardPersonName, owner.getPersonName())) {
            info.tipStatus = 1;
        } else if (!owner.getIsSelf() && manager.getSelfPerson() == null) {
            info.tipStatus = 4;
        }
        if (info.tipStatus == 0) {
            return saveCard(info);
        }
        saveCardLiveData.setValue(info);
        return AddCertificateResultEvent.empty();
    }

    /**
     * Recognized data for an owner who already has a card of this type: the page is told
     * (tipStatus 2) so it can open that card instead of adding a second one.
     */
    private void checkRecognizedCard(Object card) {
        Person owner = ownerState.getValue();
        if (owner == null || StringUtil.isNotEmpty(personCardId) || !(card instanceof BaseCardInfo)) {
            return;
        }
        PersonCard probe = new PersonCard();
        probe.setCardInfoType(cardInfoType);
        probe.setPersonId(owner.getId());
        probe.setCardInfoJson(JsonUtils2.toJson(card));
        PersonCard existing = PersonDataManager.get().isExistCardForPerson(owner, probe);
        if (existing == null) {
            return;
        }
        SaveCardInfo info = new SaveCardInfo();
        info.person = owner;
        info.personCard = existing;
        info.cardPersonName = cardPersonName;
        info.tipStatus = 2;
        saveCardLiveData.setValue(info);
    }

    private Object findResultCard(String resultListJson) {
        Class<? extends BaseCardInfo> type = cardClass(cardInfoType);
        List<PersonResultData> results = JsonUtils2.fromJson(resultListJson,
                new TypeToken<List<PersonResultData>>() {
                }.getType());
        return type == null ? null : CardTypeUtils.findCardInfo(results, cardInfoType, type);
    }

    private Object parseCard(String json) {
        Class<? extends BaseCardInfo> type = cardClass(cardInfoType);
        if (type == null || StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils2.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "parseCard: " + e);
            return null;
        }
    }

    private static Class<? extends BaseCardInfo> cardClass(int type) {
        switch (type) {
            case CardInfoType.ID_CARD:
                return IDCard.class;
            case CardInfoType.PASSPORT:
                return Passport.class;
            case CardInfoType.BANK_CARD:
                return BankCard.class;
            case CardInfoType.SOCIAL_SECURITY_CARD:
                return SocialSecurityCard.class;
            case CardInfoType.TAXATION:
                return Taxation.class;
            case CardInfoType.PERSON_DRIVE_LICENSE:
                return PersonDriveLicense.class;
            case CardInfoType.CAR_DRIVE_LICENSE:
                return CarDriveLicense.class;
            case CardInfoType.HK_MACAO_TRAVEL_PERMIT:
                return HKMacaoTravelPermit.class;
            case CardInfoType.HOUSEHOLD_REGISTRATION_BOOK:
                return HouseholdBook.class;
            case CardInfoType.DEGREE_CERTIFICATE:
                return DegreeCertificate.class;
            case CardInfoType.GRADUATION_CERTIFICATE:
                return GraduationCertificate.class;
            default:
                return null;
        }
    }

    private void postCard(Object card) {
        if (card instanceof IDCard) {
            cardLiveData.setValue((IDCard) card);
        } else if (card instanceof Passport) {
            passportData.setValue((Passport) card);
        } else if (card instanceof BankCard) {
            bankCardInfo.setValue((BankCard) card);
        } else if (card instanceof SocialSecurityCard) {
            socialSecurityCardData.setValue((SocialSecurityCard) card);
        } else if (card instanceof Taxation) {
            taxationLiveData.setValue((Taxation) card);
        } else if (card instanceof PersonDriveLicense) {
            personDriveLicenseData.setValue((PersonDriveLicense) card);
        } else if (card instanceof CarDriveLicense) {
            carDriveLicenseData.setValue((CarDriveLicense) card);
        } else if (card instanceof HKMacaoTravelPermit) {
            hkMacaoTravelPermit.setValue((HKMacaoTravelPermit) card);
        } else if (card instanceof HouseholdBook) {
            householdBook.setValue((HouseholdBook) card);
        } else if (card instanceof DegreeCertificate) {
            certificateLiveData.setValue((DegreeCertificate) card);
        } else if (card instanceof GraduationCertificate) {
            graduationCertificate.setValue((GraduationCertificate) card);
        }
    }
}
