package aifill;

import android.util.SparseIntArray;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiPositionStyleBean;
import com.vivo.favorite.persondata.bean.aibeans.ImageResultData;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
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
import com.vivo.favorite.persondata.utils.CardTypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import app.AppContext;

/**
 * State of one AI form fill, shared by the form pages (FillFormActivity, VisaFillFormActivity),
 * the card sheets they open and the skill (PersonDataInputManager): whether the fill page is
 * jumping to another page or showing its dialog (so it stays open when paused), whether the fill
 * is paused, started or fills automatically, which card types the form's fields come from; and
 * the card-type and field-type codes of the recognition results (a field's code is the one
 * AiResultPositionBean gives its source and name).
 */
public final class AiFillDataManager {
    private static volatile AiFillDataManager instance;

    /** Card types the recognition results come from, by the name of their source. */
    private static final SparseIntArray SOURCE_NAMES = new SparseIntArray();

    static {
        SOURCE_NAMES.put(CardInfoType.BASE_DATA, R.string.basicInfo);
        SOURCE_NAMES.put(CardInfoType.ID_CARD, R.string.add_credential_type_id_card);
        SOURCE_NAMES.put(CardInfoType.PASSPORT, R.string.passport);
        SOURCE_NAMES.put(CardInfoType.BANK_CARD, R.string.bank_card);
        SOURCE_NAMES.put(CardInfoType.SOCIAL_SECURITY_CARD, R.string.social_security);
        SOURCE_NAMES.put(CardInfoType.TAXATION, R.string.taxation);
        SOURCE_NAMES.put(CardInfoType.PERSON_DRIVE_LICENSE, R.string.drive_license);
        SOURCE_NAMES.put(CardInfoType.CAR_DRIVE_LICENSE, R.string.car_license);
    }

    /** The card types a recognized card can be added as (they have an add page). */
    private static final Set<String> SUPPORTED_CARD_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            String.valueOf(CardInfoType.ID_CARD), String.valueOf(CardInfoType.PASSPORT),
            String.valueOf(CardInfoType.BANK_CARD), String.valueOf(CardInfoType.SOCIAL_SECURITY_CARD),
            String.valueOf(CardInfoType.TAXATION), String.valueOf(CardInfoType.PERSON_DRIVE_LICENSE),
            String.valueOf(CardInfoType.CAR_DRIVE_LICENSE), String.valueOf(CardInfoType.HK_MACAO_TRAVEL_PERMIT),
            String.valueOf(CardInfoType.HOUSEHOLD_REGISTRATION_BOOK), String.valueOf(CardInfoType.DEGREE_CERTIFICATE),
            String.valueOf(CardInfoType.GRADUATION_CERTIFICATE))));

    /** The classes the credential cards keep their fields in, by card type. */
    private static final Map<Integer, Class<? extends ICardInfo>> CARD_CLASSES = new HashMap<>();

    static {
        CARD_CLASSES.put(CardInfoType.ID_CARD, IDCard.class);
        CARD_CLASSES.put(CardInfoType.PASSPORT, Passport.class);
        CARD_CLASSES.put(CardInfoType.BANK_CARD, BankCard.class);
        CARD_CLASSES.put(CardInfoType.SOCIAL_SECURITY_CARD, SocialSecurityCard.class);
        CARD_CLASSES.put(CardInfoType.TAXATION, Taxation.class);
        CARD_CLASSES.put(CardInfoType.PERSON_DRIVE_LICENSE, PersonDriveLicense.class);
        CARD_CLASSES.put(CardInfoType.CAR_DRIVE_LICENSE, CarDriveLicense.class);
        CARD_CLASSES.put(CardInfoType.HK_MACAO_TRAVEL_PERMIT, HKMacaoTravelPermit.class);
        CARD_CLASSES.put(CardInfoType.HOUSEHOLD_REGISTRATION_BOOK, HouseholdBook.class);
        CARD_CLASSES.put(CardInfoType.DEGREE_CERTIFICATE, DegreeCertificate.class);
        CARD_CLASSES.put(CardInfoType.GRADUATION_CERTIFICATE, GraduationCertificate.class);
    }

    /**
     * Rows of the person's page: basic info, phones, emails, resident addresses, company addresses,
     * and credential cards (each a row under its card type).
     */
    static final int ROW_INFO = 1;
    static final int ROW_PHONE = 2;
    static final int ROW_EMAIL = 3;
    static final int ROW_ADDRESS = 4;
    static final int ROW_COMPANY_ADDRESS = 5;
    static final int ROW_CARD = 6;
    /** Basic-info rows: name, relationship, birthday, gender, nation, licence plate. */
    static final int INFO_NAME = 101;
    static final int INFO_BIRTHDAY = 103;
    static final int INFO_GENDER = 104;
    static final int INFO_NATION = 105;
    static final int INFO_LICENSE_PLATE = 106;
    /** The add row of a row kind is its kind times 100 (200 add phone ...); a shown one adds 1. */
    static final int ADD_ROW_FACTOR = 100;

    /** Card field property names by card type and field code, found once. */
    private final Map<String, String> fieldProperties = new ConcurrentHashMap<>();

    private volatile boolean jumping;
    private volatile boolean dialogShown;
    private volatile boolean fillPaused;
    private volatile boolean fillStarted;
    private volatile boolean autoFillEnabled = true;
    private volatile boolean highlightEnabled;
    private volatile boolean sourceSelecting;
    private volatile boolean sourceFormSelected;
    private final Set<String> sourceFormSet = Collections.synchronizedSet(new LinkedHashSet<>());

    private AiFillDataManager() {
    }

    public static AiFillDataManager getInstance() {
        if (instance == null) {
            synchronized (AiFillDataManager.class) {
                if (instance == null) {
                    instance = new AiFillDataManager();
                }
            }
        }
        return instance;
    }

    /** The fill page opened another page (a card sheet) and comes back to it. */
    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** The card dialog came on screen or went away. */
    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    /** The fill page's card dialog is on screen. */
    public boolean isDialogShown() {
        return dialogShown;
    }

    /** A paused fill page stays open: it went to another page or shows its dialog. */
    public boolean shouldKeepPage() {
        return jumping || dialogShown;
    }

    public void setFillPaused(boolean fillPaused) {
        this.fillPaused = fillPaused;
    }

    public void setFillStarted(boolean fillStarted) {
        this.fillStarted = fillStarted;
    }

    /** Off while the user adds a scanned card by hand: nothing is filled in on its own. */
    public void setAutoFillEnabled(boolean autoFillEnabled) {
        this.autoFillEnabled = autoFillEnabled;
    }

    /** The filled fields are highlighted on the person's page. */
    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    /** A card is being picked from the card types the form asks for. */
    public void setSourceSelecting(boolean sourceSelecting) {
        this.sourceSelecting = sourceSelecting;
    }

    /** The card was picked from the form's card types. */
    public void setSourceFormSelected(boolean sourceFormSelected) {
        this.sourceFormSelected = sourceFormSelected;
    }

    /** Names of the card types the form's fields come from. */
    public Set<String> getSourceFormSet() {
        synchronized (sourceFormSet) {
            return new LinkedHashSet<>(sourceFormSet);
        }
    }

    /** Card type codes (as the recognition gives them) a recognized card can be added as. */
    public Set<String> getSupportedCardTypes() {
        return SUPPORTED_CARD_TYPES;
    }

    /** The name of a card type code ("201"); "" for an unknown code. */
    public String getCardName(String cardType) {
        try {
            return CardTypeUtils.toTypeName(Integer.parseInt(StringUtil.nullToEmpty(cardType).trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The card type of a recognition result by its source (a card name such as the ID card's, or
     * the basic info); 0 when the source is no card the fill knows or the result has no field name.
     */
    public int getCardType(String source, String name) {
        if (StringUtil.isEmpty(source) || StringUtil.isEmpty(name)) {
            return 0;
        }
        for (int i = 0; i < SOURCE_NAMES.size(); i++) {
            if (source.equals(ResourceUtils.getString(SOURCE_NAMES.valueAt(i)))) {
                return SOURCE_NAMES.keyAt(i);
            }
        }
        return 0;
    }

    /** The code of the field called name on a card of cardType; 0 when the card has no such field. */
    public int getFieldType(int cardType, String name) {
        int sourceName = SOURCE_NAMES.get(cardType, 0);
        if (sourceName == 0 || StringUtil.isEmpty(name)) {
            return 0;
        }
        AiResultPositionBean probe = new AiResultPositionBean(name);
        probe.setSource(ResourceUtils.getString(sourceName));
        List<Integer> codes = probe.checkAiResultPositionProperties();
        return codes.isEmpty() ? 0 : codes.get(0);
    }

    /**
     * Two ages are the same age: their numbers are equal, whatever text is around them ("30" and
     * "30 years" match); text without a number matches nothing.
     */
    public static boolean isAgeMatch(String candidate, String value) {
        String first = digitsOf(candidate);
        String second = digitsOf(value);
        if (first.isEmpty() || second.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(first) == Integer.parseInt(second);
        } catch (NumberFormatException e) {
            return first.equals(second);
        }
    }

    private static String digitsOf(String text) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                } else if (digits.length() > 0) {
                    break;
                }
            }
        }
        return digits.toString();
    }

    /**
     * The row kind of a field the person lacks, as the card dialog names it: title is the card's
     * name for a card's field (its card type is the kind), or the field name itself for basic
     * data (phone, email, address, company address or an info row).
     */
    public int getSmallType(String title, String name) {
        int cardType = getCardType(title, name);
        if (cardType > CardInfoType.BASE_DATA) {
            return cardType;
        }
        int cardTypeId = CardTypeUtils.getCardTypeId(title);
        if (CardTypeUtils.isCredentialType(cardTypeId)) {
            return cardTypeId;
        }
        switch (getFieldType(CardInfoType.BASE_DATA, name)) {
            case 101:
                return ROW_PHONE;
            case 102:
                return ROW_EMAIL;
            case 10302:
            case 103:
                return ROW_ADDRESS;
            case 104:
            case 10401:
            case 4:
                return ROW_COMPANY_ADDRESS;
            default:
                return ROW_INFO;
        }
    }

    /**
     * Where on the person's page the field name of row kind smallType is: the info row of a basic
     * field, the add row of a phone, email or address, or the field's code on a card.
     */
    public int getPosition(int smallType, String name) {
        if (CardTypeUtils.isCredentialType(smallType)) {
            return getFieldType(smallType, name);
        }
        if (smallType != ROW_INFO) {
            return smallType * ADD_ROW_FACTOR;
        }
        switch (getFieldType(CardInfoType.BASE_DATA, name)) {
            case 5:
                return INFO_GENDER;
            case 6:
                return INFO_NATION;
            case 7:
                return INFO_LICENSE_PLATE;
            case 4:
            case 13:
                return INFO_BIRTHDAY;
            default:
                return INFO_NAME;
        }
    }

    /** The rows to light up for the positions (by row kind) getSmallType and getPosition gave. */
    public List<HighlightInfo> getHighlightInfos(HashMap<Integer, List<Integer>> positions) {
        List<HighlightInfo> infos = new ArrayList<>();
        if (positions == null) {
            return infos;
        }
        for (Map.Entry<Integer, List<Integer>> entry : positions.entrySet()) {
            int smallType = entry.getKey();
            if (CardTypeUtils.isCredentialType(smallType)) {
                infos.add(new HighlightInfo(ROW_CARD, smallType, ""));
                continue;
            }
            Set<Integer> seen = new LinkedHashSet<>();
            if (entry.getValue() != null) {
                seen.addAll(entry.getValue());
            }
            for (Integer position : seen) {
                if (position != null) {
                    infos.add(new HighlightInfo(smallType, position, ""));
                }
            }
        }
        return infos;
    }

    /**
     * Writes content into field fieldType of the person's card of cardType (a new card when the
     * person has none), records the card's id under fieldType and returns the card list.
     */
    public List<PersonCard> addFieldToCards(int cardType, List<PersonCard> cards, String personId, int fieldType,
                                            String content, HashMap<Integer, String> cardAndCardId) {
        List<PersonCard> result = cards == null ? new ArrayList<>() : cards;
        Class<? extends ICardInfo> infoClass = CARD_CLASSES.get(cardType);
        String property = infoClass == null ? null : findProperty(cardType, infoClass, fieldType);
        if (property == null || StringUtil.isEmpty(content)) {
            return result;
        }
        PersonCard card = null;
        for (PersonCard item : result) {
            if (item != null && item.getCardInfoType() == cardType) {
                card = item;
                break;
            }
        }
        ICardInfo info = null;
        if (card == null) {
            card = new PersonCard();
            card.setPersonId(personId);
            card.setCardInfoType(cardType);
            card.setId(FileUtils.generateId());
            result.add(card);
        } else if (StringUtil.isNotEmpty(card.getCardInfoJson())) {
            info = JsonUtils2.fromJson(card.getCardInfoJson(), infoClass);
        }
        if (info == null) {
            info = JsonUtils2.fromJson("{}", infoClass);
        }
        if (info == null || !setProperty(info, property, content)) {
            return result;
        }
        card.setCardInfoJson(JsonUtils2.toJson(info));
        card.setInfoObject(info);
        if (cardAndCardId != null) {
            cardAndCardId.put(fieldType, card.getId());
        }
        return result;
    }

    /**
     * The rows to light up after a form's data was saved: cardFields holds the saved field codes
     * by card type (1 the basic data), cardIds the id of the card each field went to. With
     * distinct, a row is named once.
     */
    public List<HighlightInfo> buildHighlightList(HashMap<Integer, List<Integer>> cardFields,
                                                  HashMap<Integer, String> cardIds, boolean distinct) {
        Map<String, HighlightInfo> infos = new LinkedHashMap<>();
        List<HighlightInfo> all = new ArrayList<>();
        if (cardFields == null) {
            return all;
        }
        for (Map.Entry<Integer, List<Integer>> entry : cardFields.entrySet()) {
            int cardType = entry.getKey();
            List<Integer> fields = entry.getValue() == null ? Collections.emptyList() : entry.getValue();
            for (Integer field : fields) {
                if (field == null) {
                    continue;
                }
                String cardId = cardIds == null ? null : cardIds.get(field);
                HighlightInfo info;
                if (cardType == CardInfoType.BASE_DATA) {
                    if (field == CardInfoType.PHONE) {
                        info = new HighlightInfo(ROW_PHONE, ROW_PHONE * ADD_ROW_FACTOR + 1, StringUtil.nullToEmpty(cardId));
                    } else if (field == CardInfoType.EMAIL) {
                        info = new HighlightInfo(ROW_EMAIL, ROW_EMAIL * ADD_ROW_FACTOR + 1, StringUtil.nullToEmpty(cardId));
                    } else {
                        info = new HighlightInfo(ROW_INFO, infoRowOf(field), "");
                    }
                } else if (cardId != null) {
                    info = new HighlightInfo(ROW_CARD, cardType, cardId);
                } else {
                    continue;
                }
                all.add(info);
                infos.putIfAbsent(info.getItemViewType() + "/" + info.getInfoType() + "/" + info.getPersonCardId(), info);
            }
        }
        return distinct ? new ArrayList<>(infos.values()) : all;
    }

    private static int infoRowOf(int field) {
        switch (field) {
            case 5:
                return INFO_GENDER;
            case 6:
                return INFO_NATION;
            case 4:
            case 13:
                return INFO_BIRTHDAY;
            default:
                return INFO_NAME;
        }
    }

    /**
     * The property of infoClass that holds field code fieldType: the one whose value alone makes
     * the person's data report that code.
     */
    private String findProperty(int cardType, Class<? extends ICardInfo> infoClass, int fieldType) {
        String key = cardType + "/" + fieldType;
        String known = fieldProperties.get(key);
        if (known != null) {
            return known.isEmpty() ? null : known;
        }
        String found = "";
        for (Class<?> c = infoClass; c != null && c != Object.class && found.isEmpty(); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                ICardInfo probe = JsonUtils2.fromJson("{}", infoClass);
                if (probe == null || !setProperty(probe, field.getName(), "1")) {
                    continue;
                }
                PersonCard card = new PersonCard();
                card.setCardInfoType(cardType);
                card.setCardInfoJson(JsonUtils2.toJson(probe));
                Person person = new Person();
                List<PersonCard> cards = new ArrayList<>();
                cards.add(card);
                person.setPersonCardList(cards);
                if (Arrays.asList(StringUtil.nullToEmpty(person.getReportProperties()).split(","))
                        .contains(String.valueOf(fieldType))) {
                    found = field.getName();
                    break;
                }
            }
        }
        fieldProperties.put(key, found);
        return found.isEmpty() ? null : found;
    }

    private static boolean setProperty(Object target, String property, String value) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(property);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * person's value of the fill field named key (the key getValueByAIKey takes): the person's own
     * data first, then their cards'; "" when they have none.
     */
    public String getPersonValue(Person person, String key) {
        if (person == null || StringUtil.isEmpty(key)) {
            return "";
        }
        String value = person.getValueByAIKey(key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        List<PersonCard> cards = person.getPersonCardList();
        if (cards == null) {
            return "";
        }
        for (PersonCard card : cards) {
            Class<? extends ICardInfo> infoClass = card == null ? null : CARD_CLASSES.get(card.getCardInfoType());
            if (infoClass == null || StringUtil.isEmpty(card.getCardInfoJson())) {
                continue;
            }
            ICardInfo info = JsonUtils2.fromJson(card.getCardInfoJson(), infoClass);
            String cardValue = info == null ? null : info.getValueByAIKey(key);
            if (StringUtil.isNotEmpty(cardValue)) {
                return cardValue;
            }
        }
        return "";
    }

    /**
     * Turns the recognition of a page (its fields: name, the cards they come from, where on the
     * page they are) into the card dialog's styles, one per field; fromScreenshot: the positions
     * are on the screenshot of the screen, and are scaled to the screen. The styles reach
     * consumer on the UI thread; the cards the fields come from become the source form set. The
     * page's fill request (FillFormManager.FillFormRequest) is not needed for the matching.
     */
    public void matchFillData(List<ImageResultData> results, boolean fromScreenshot,
                              Object fillRequest, Consumer<List<AiPositionStyleBean>> consumer) {
        ThreadUtils.executeIO2(() -> {
            List<AiPositionStyleBean> styles = new ArrayList<>();
            Set<String> sources = new LinkedHashSet<>();
            if (results != null) {
                for (ImageResultData result : results) {
                    if (result == null || result.getImageValue() == null) {
                        continue;
                    }
                    float scale = screenScale(result, fromScreenshot);
                    for (ImageResultData.ImageValue imageValue : result.getImageValue()) {
                        if (imageValue == null || imageValue.getValue() == null) {
                            continue;
                        }
                        for (ImageResultData.Value value : imageValue.getValue()) {
                            AiPositionStyleBean style = toStyle(value, scale);
                            if (style != null) {
                                styles.add(style);
                                sources.addAll(style.getSourceList());
                            }
                        }
                    }
                }
            }
            synchronized (sourceFormSet) {
                sourceFormSet.clear();
                sourceFormSet.addAll(sources);
            }
            ThreadUtils.runOnUi(() -> consumer.accept(styles));
        });
    }

    private AiPositionStyleBean toStyle(ImageResultData.Value value, float scale) {
        if (value == null || StringUtil.isEmpty(value.getName()) || value.getDetail() == null) {
            return null;
        }
        List<String> sources = new ArrayList<>();
        if (value.getSource() != null) {
            for (String source : value.getSource()) {
                if (StringUtil.isNotEmpty(source)) {
                    sources.add(source);
                }
            }
        }
        AiPositionStyleBean style = new AiPositionStyleBean();
        style.setId(UUID.randomUUID().toString());
        style.setCardName(StringUtil.isNotEmpty(value.getfName()) ? value.getfName() : value.getName());
        style.setSourceList(sources);
        style.setRadio(value.getRadio());
        int cardType = sources.isEmpty() ? 0 : getCardType(sources.get(0), value.getName());
        style.setCardType(cardType == 0 ? CardInfoType.BASE_DATA : cardType);
        List<AiResultPositionBean> positions = new ArrayList<>();
        for (ImageResultData.Detail detail : value.getDetail()) {
            if (detail == null) {
                continue;
            }
            List<Integer> origin = detail.getPosition() == null ? new ArrayList<>() : detail.getPosition();
            int x = origin.size() > 0 && origin.get(0) != null ? origin.get(0) : 0;
            int y = origin.size() > 1 && origin.get(1) != null ? origin.get(1) : 0;
            AiResultPositionBean bean = new AiResultPositionBean(detail.getType(), Math.round(x * scale),
                    Math.round(y * scale), value.getName(), detail.getValue());
            bean.setId(UUID.randomUUID().toString());
            bean.setStyleId(style.getId());
            bean.setOriginPosition(new ArrayList<>(origin));
            bean.setSource(sources.isEmpty() ? "" : sources.get(0));
            bean.setFName(value.getfName());
            bean.setFilled(detail.getFilled());
            positions.add(bean);
        }
        if (positions.isEmpty()) {
            return null;
        }
        style.setAiResultPositionBeans(positions);
        List<List<AiResultPositionBean>> values = new ArrayList<>();
        values.add(positions);
        style.setAiValueList(values);
        return style;
    }

    /** Screen pixels per picture pixel: 1 unless the picture is a screenshot of another size. */
    private static float screenScale(ImageResultData result, boolean fromScreenshot) {
        ImageResultData.ImageInfo info = result.getImageInfo();
        if (!fromScreenshot || info == null || info.getWidth() <= 0) {
            return 1f;
        }
        int screenWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
        return screenWidth <= 0 ? 1f : (float) screenWidth / info.getWidth();
    }
}
