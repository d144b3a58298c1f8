package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.bean.aibeans.ImportCardBean;
import com.vivo.favorite.persondata.bean.aibeans.ImportPersonBean;
import com.vivo.favorite.persondata.bean.aibeans.MultiSelectItemBean;
import com.vivo.favorite.persondata.bean.aibeans.MultiWarnSelectItemBean;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.db.bean.credential.BaseCardInfo;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.DegreeCertificate;
import com.vivo.favorite.persondata.db.bean.credential.GraduationCertificate;
import com.vivo.favorite.persondata.db.bean.credential.HKMacaoTravelPermit;
import com.vivo.favorite.persondata.db.bean.credential.HouseholdBook;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.db.bean.credential.PersonDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.SocialSecurityCard;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;
import com.vivo.favorite.persondata.skill.bean.PersonDataContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;
import com.vivo.favorite.persondata.utils.CardTypeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The import of recognised cards (ImportCredentialFragment): the cards read from the pictures,
 * grouped by holder into the persons to import (an existing person of the same name gets the
 * cards, a new name becomes a new person); the import of the selected ones, after asking which
 * existing persons to update.
 */
public class ImportCredentialViewModel extends ViewModel {
    private static final String TAG = "ImportCredentialViewModel";
    /** Separates the names continueImport gets from the update dialog. */
    static final String NAME_SEPARATOR = ",";

    /** The card kinds an import can hold, by card type. */
    private static final Map<Integer, Class<? extends BaseCardInfo>> CARD_CLASSES = new HashMap<>();

    static {
        CARD_CLASSES.put(201, IDCard.class);
        CARD_CLASSES.put(202, Passport.class);
        CARD_CLASSES.put(203, BankCard.class);
        CARD_CLASSES.put(204, SocialSecurityCard.class);
        CARD_CLASSES.put(205, Taxation.class);
        CARD_CLASSES.put(206, PersonDriveLicense.class);
        CARD_CLASSES.put(207, CarDriveLicense.class);
        CARD_CLASSES.put(208, HKMacaoTravelPermit.class);
        CARD_CLASSES.put(209, HouseholdBook.class);
        CARD_CLASSES.put(210, DegreeCertificate.class);
        CARD_CLASSES.put(211, GraduationCertificate.class);
    }

    public final MutableLiveData<List<ImportPersonBean>> personListData = new MutableLiveData<>();
    /** Names of the selected persons that exist already: the user says which to update. */
    public final MutableLiveData<List<String>> updatePersonData = new MutableLiveData<>();
    /** More new persons than may be added (null: nothing to confirm). */
    public final MutableLiveData<MultiWarnSelectItemBean> multiWarnData = new MutableLiveData<>();
    /** Saved: person id to whether it was saved. */
    public final MutableLiveData<Map<String, Boolean>> importSuccessData = new MutableLiveData<>();
    public final MutableLiveData<Float> progressData = new MutableLiveData<>();
    public final MutableLiveData<String> errorData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resetData = new MutableLiveData<>();

    private final List<ImportPersonBean> persons = new ArrayList<>();
    /** Cards read for each holder name, as the recognition gave them. */
    private final Map<String, List<PersonResultData>> resultsByName = new LinkedHashMap<>();
    private final Set<String> updateNames = new HashSet<>();
    private List<ImportPersonBean> pendingImport = new ArrayList<>();
    private String recognizeId;
    private boolean recognizing;

    /** Shows the persons read so far (none before a recognition). */
    public void loadData() {
        if (!recognizing) {
            List<ImportPersonBean> copy;
            synchronized (persons) {
                copy = new ArrayList<>(persons);
            }
            personListData.postValue(copy);
        }
    }

    /** Has the pictures (file paths) read; progress, then the persons or the failure's text. */
    public void recognizeImages(List<String> paths) {
        List<PersonDataContentInfo> contents = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (StringUtil.isEmpty(path)) {
                    continue;
                }
                PersonDataContentInfo content = new PersonDataContentInfo();
                content.setRecognizeId(UUID.randomUUID().toString());
                content.setImageUri(path);
                content.setType(CardTypeUtils.getType(-1));
                contents.add(content);
            }
        }
        recognizing = true;
        recognizeId = UUID.randomUUID().toString();
        PersonDataInputManager.getInstance().startToDiscernByAi(recognizeId, "", contents,
                new PersonDataInputManager.DiscernCallback() {
                    @Override
                    public void onProgress(float progress) {
                        progressData.postValue(progress);
                    }

                    @Override
                    public void onResult(List<PersonResultData> dataList) {
                        recognizing = false;
                        progressData.postValue(1.0f);
                        setResultData(dataList);
                    }

                    @Override
                    public void onFail(String catchFailId, int errorCode, String msg) {
                        recognizing = false;
                        errorData.postValue(StringUtil.nullToEmpty(msg));
                    }
                });
    }

    /** Stops the recognition started by recognizeImages; its answers are dropped. */
    public void cancelRecognize() {
        if (StringUtil.isNotEmpty(recognizeId)) {
            PersonDataInputManager.getInstance().addCanceledId(recognizeId);
        }
        recognizing = false;
    }

    /** Groups the recognised cards by holder into the persons to import, and shows them. */
    public void setResultData(List<PersonResultData> results) {
        ThreadUtils.executeIO2(() -> {
            List<ImportPersonBean> built = new ArrayList<>();
            synchronized (persons) {
                resultsByName.clear();
                if (results != null) {
                    for (PersonResultData result : results) {
                        if (result == null || result.isEmpty()
                                || !CARD_CLASSES.containsKey(CardTypeUtils.getCardTypeId(result.getCardType()))
                                && !CARD_CLASSES.containsKey(parseType(result.getCardType()))) {
                            continue;
                        }
                        String name = StringUtil.nullToEmpty(result.getPersonName()).trim();
                        resultsByName.computeIfAbsent(name, key -> new ArrayList<>()).add(result);
                    }
                }
                for (Map.Entry<String, List<PersonResultData>> entry : resultsByName.entrySet()) {
                    built.add(buildPerson(entry.getKey(), entry.getValue()));
                }
                persons.clear();
                persons.addAll(built);
            }
            personListData.postValue(built);
        });
    }

    /** Starts the import of the selected persons: first asks which existing ones to update. */
    public void importSelected() {
        List<ImportPersonBean> selected = new ArrayList<>();
        List<String> existing = new ArrayList<>();
        synchronized (persons) {
            for (ImportPersonBean person : persons) {
                if (person.selectedNum.get() > 0) {
                    selected.add(person);
                    if (person.getOldPerson() != null) {
                        existing.add(person.personName.get());
                    }
                }
            }
        }
        if (selected.isEmpty()) {
            resetData.postValue(true);
            return;
        }
        pendingImport = selected;
        updateNames.clear();
        updatePersonData.postValue(existing);
    }

    /**
     * Goes on with the import: selectResult names (separated by commas) the existing persons to
     * update; the others keep their data. Nothing limits how many persons are added, so no
     * warning is needed.
     */
    public void continueImport(String selectResult) {
        if (StringUtil.isNotEmpty(selectResult)) {
            for (String name : selectResult.split(NAME_SEPARATOR)) {
                if (StringUtil.isNotEmpty(name)) {
                    updateNames.add(name.trim());
                }
            }
        }
        ThreadUtils.executeIO2(() -> save(pendingImport));
    }

    /** Of the new persons the warning listed, only those picked (needUpdateList) are added. */
    public void updateWarnPersons(List<MultiSelectItemBean> needUpdateList, boolean hasPermissions) {
        Set<String> picked = new HashSet<>();
        if (needUpdateList != null) {
            for (MultiSelectItemBean item : needUpdateList) {
                if (item != null && item.itemTitle != null) {
                    picked.add(item.itemTitle);
                }
            }
        }
        List<ImportPersonBean> kept = new ArrayList<>();
        for (ImportPersonBean person : pendingImport) {
            if (person.getOldPerson() != null || picked.contains(person.personName.get())) {
                kept.add(person);
            }
        }
        pendingImport = kept;
        ThreadUtils.executeIO2(() -> save(pendingImport));
    }

    private ImportPersonBean buildPerson(String name, List<PersonResultData> results) {
        ImportPersonBean bean = new ImportPersonBean();
        bean.personName.set(name);
        Person old = PersonDataManager.get().getCurrentPersonByName(name);
        if (old != null) {
            old = PersonDataManager.get().getPersonById(old.getId());
        }
        bean.setOldPerson(old);
        bean.isExistInfo.set(old != null);
        List<ImportCardBean> cards = new ArrayList<>();
        int position = 0;
        for (PersonResultData result : results) {
            int type = typeOf(result);
            BaseCardInfo info = CardTypeUtils.findCardInfo(Arrays.asList(result), type, CARD_CLASSES.get(type));
            if (info == null) {
                continue;
            }
            List<PersonCard> oldCards = new ArrayList<>();
            if (old != null && old.getPersonCardList() != null) {
                for (PersonCard card : old.getPersonCardList()) {
                    if (card != null && card.getCardInfoType() == type) {
                        oldCards.add(card);
                    }
                }
            }
            List<ImportCardBean> rows = info.getImportItemCardList(oldCards, position++);
            for (ImportCardBean row : rows) {
                row.personName.set(name);
                row.setImageUri(result.getImageUri());
            }
            cards.addAll(rows);
        }
        if (!cards.isEmpty()) {
            cards.get(cards.size() - 1).setLastItem(true);
        }
        bean.setCardList(cards);
        int selectable = 0;
        int selected = 0;
        for (ImportCardBean card : cards) {
            if (card.getItemType() != ImportCardBean.ImportCardItemType.CARD_TITLE) {
                selectable++;
                if (card.isSelected.get()) {
                    selected++;
                }
            }
        }
        bean.setTotalNum(selectable);
        bean.selectedNum.set(selected);
        return bean;
    }

    /** Saves the persons with their selected card fields; then importSuccessData. */
    private void save(List<ImportPersonBean> toImport) {
        List<Person> saved = new ArrayList<>();
        for (ImportPersonBean bean : toImport) {
            Person old = bean.getOldPerson();
            if (old != null && !updateNames.contains(bean.personName.get())) {
                continue;
            }
            Person person = old;
            if (person == null) {
                person = new Person();
                person.setId(FileUtils.generateId());
                person.setPersonName(bean.personName.get());
            }
            List<PersonCard> cards = person.getPersonCardList() == null ? new ArrayList<>()
                    : new ArrayList<>(person.getPersonCardList());
            applyCards(person, cards, bean.getCardList());
            person.setPersonCardList(cards);
            saved.add(person);
        }
        if (saved.isEmpty()) {
            resetData.postValue(true);
            return;
        }
        Map<String, Boolean> result = PersonDataManager.get().addOrUpdatePersonBatch(saved);
        LogUtils.logInfo(TAG, "import saved " + (result == null ? 0 : result.size()));
        importSuccessData.postValue(result == null ? new HashMap<>() : result);
    }

    /** Writes the selected rows into the person's card of each card type (a new card when there is none). */
    private void applyCards(Person person, List<PersonCard> cards, List<ImportCardBean> rows) {
        if (CollectionUtils.isCollectionEmpty(rows)) {
            return;
        }
        Map<Integer, Map<String, String>> values = new LinkedHashMap<>();
        Map<Integer, PersonCard> targets = new HashMap<>();
        for (ImportCardBean row : rows) {
            int type = CardTypeUtils.getCardTypeId(row.getCardType());
            if (!CARD_CLASSES.containsKey(type)) {
                type = parseType(row.getCardType());
            }
            if (!CARD_CLASSES.containsKey(type)) {
                continue;
            }
            if (row.getOldPersonCard() != null) {
                targets.putIfAbsent(type, row.getOldPersonCard());
            }
            if (row.getItemType() == ImportCardBean.ImportCardItemType.CARD_TITLE || !row.isSelected.get()
                    || StringUtil.isEmpty(row.getPropertyName())) {
                continue;
            }
            values.computeIfAbsent(type, key -> new LinkedHashMap<>()).put(row.getPropertyName(), row.propertyValue.get());
        }
        for (Map.Entry<Integer, Map<String, String>> entry : values.entrySet()) {
            int type = entry.getKey();
            Class<? extends BaseCardInfo> infoClass = CARD_CLASSES.get(type);
            PersonCard card = targets.get(type);
            if (card != null) {
                boolean own = false;
                for (PersonCard item : cards) {
                    if (item != null && StringUtil.isEqual(item.getId(), card.getId())) {
                        card = item;
                        own = true;
                        break;
                    }
                }
                if (!own) {
                    card = null;
                }
            }
            BaseCardInfo info = null;
            if (card == null) {
                card = new PersonCard();
                card.setId(FileUtils.generateId());
                card.setPersonId(person.getId());
                card.setCardInfoType(type);
                cards.add(card);
            } else if (StringUtil.isNotEmpty(card.getCardInfoJson())) {
                info = JsonUtils2.fromJson(card.getCardInfoJson(), infoClass);
            }
            if (info == null) {
                info = JsonUtils2.fromJson("{}", infoClass);
            }
            if (info == null) {
                continue;
            }
            info.updateProperty(entry.getValue());
            card.setCardInfoJson(JsonUtils2.toJson(info));
        }
    }

    private static int typeOf(PersonResultData result) {
        int type = CardTypeUtils.getCardTypeId(result.getCardType());
        return CARD_CLASSES.containsKey(type) ? type : parseType(result.getCardType());
    }

    /** A card type given as its code ("201"); -1 otherwise. */
    private static int parseType(String code) {
        try {
            return Integer.parseInt(StringUtil.nullToEmpty(code).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
