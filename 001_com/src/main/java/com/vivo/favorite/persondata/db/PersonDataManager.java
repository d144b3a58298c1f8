/*
 * Stores people and their credential cards in a greenDAO database, and tells auto-fill, RxBus and
 * DataChangeNotifier after person and card edits. One lazily created singleton holds a DaoSession
 * taken from the shared open helper, and every private DAO getter reads through it. Saves first
 * work out which stored row an incoming person or card matches: by id, by name, or by a per-type
 * number parsed from the card JSON. They then merge fields and write in one transaction, and
 * detach cached entities before broadcasting. A sync-state column is set to 0 by edits and moved
 * forward by the updateSync methods. Image files named by cards are deleted from disk on bulk
 * delete and on clear.
 */
package com.vivo.favorite.persondata.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.utils.AutoFillUtils;
import com.vivo.favorite.common.utils.DaoUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.PersonFilterBean;
import com.vivo.favorite.persondata.db.bean.RelationshipType;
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
import com.vivo.favorite.persondata.db.greendao.PersonDataGreenDaoOpenHelper;
import com.vivo.favorite.persondata.db.greendao.gen.DaoMaster;
import com.vivo.favorite.persondata.db.greendao.gen.DaoSession;
import com.vivo.favorite.persondata.db.greendao.gen.PersonCardDao;
import com.vivo.favorite.persondata.db.greendao.gen.PersonDao;
import com.vivo.favorite.persondata.db.greendao.gen.PersonRelationshipDao;
import com.vivo.favorite.persondata.db.greendao.gen.RelationshipTypeDao;
import com.vivo.favorite.persondata.event.ClearAllDataEvent;
import com.vivo.favorite.persondata.event.DialogPersonEvent;

import datachange.DataChangeNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;

import cachedir.CacheDirProvider;

/**
 * Singleton front for person and card persistence; callers obtain it through get() because the
 * constructor is private.
 */
public final class PersonDataManager {

    private static final String TAG = "PersonDataManager";

    /**
     * Assigned only in the constructor; every DAO getter and transaction in this class goes
     * through it.
     */
    private volatile DaoSession mDaoSession;
    /**
     * Overrides create() so the SingleTon helper can build the instance through the private
     * constructor on the first get().
     */
    private static final SingleTon<PersonDataManager> SINGLE_TON = new SingleTon<PersonDataManager>() {
        @Override
        protected PersonDataManager create() {
            return new PersonDataManager();
        }
    };

    /**
     * Opens nothing itself; it asks the shared open helper for the session that belongs to the
     * DaoMaster schema and casts it.
     */
    private PersonDataManager() {
        mDaoSession = (DaoSession) PersonDataGreenDaoOpenHelper.get().getDaoSession(DaoMaster.class);
    }

    /**
     * Returns the shared instance, building it on first use.
     */
    public static PersonDataManager get() {
        return SINGLE_TON.get();
    }

    private DaoSession getDaoSession() {
        return mDaoSession;
    }

    private PersonDao getPersonDao() {
        return getDaoSession().getPersonDao();
    }

    private PersonCardDao getPersonCardDao() {
        return getDaoSession().getPersonCardDao();
    }

    private PersonRelationshipDao getPersonRelationshipDao() {
        return getDaoSession().getPersonRelationshipDao();
    }

    private RelationshipTypeDao getRelationshipTypeDao() {
        return getDaoSession().getRelationshipTypeDao();
    }

    /**
     * Inserts a self row with raw SQL so it can run on a bare Database, as clearAll and
     * insertSelfPerson do. The bound values are a freshly generated id, is_self 1, sync state 2,
     * the current time as insert_time, and sort_order 0. It does not look for an existing self row
     * first.
     */
    public static void insertDefaultValue(Database db) {
        long currentTimeMillis = System.currentTimeMillis();
        String sql = "insert into \"person\" (id, is_self,sync_Aie_State,insert_time,sort_order) values (?, ?, ?, ?, ?)";
        db.execSQL(sql, new String[]{FileUtils.generateId(), "1", "2", String.valueOf(currentTimeMillis), "0"});
    }

    /**
     * Saves each person in turn, each in its own transaction, and maps its id to the outcome. The
     * id is read after the save, so a person that arrived without an id is keyed by the id
     * generated while saving. A self person is keyed by the stored self id it takes over. When two
     * inputs share an id, the later result overwrites the earlier one.
     */
    public Map<String, Boolean> addOrUpdatePersonBatch(List<Person> personList) {
        Map<String, Boolean> filterPersonIdMap = new HashMap<>();
        if (personList == null || personList.isEmpty()) {
            return filterPersonIdMap;
        }
        for (Person person : personList) {
            boolean isSuccess = addOrUpdatePerson(person);
            if (StringUtil.isNotEmpty(person.getId())) {
                filterPersonIdMap.put(person.getId(), isSuccess);
            }
        }
        return filterPersonIdMap;
    }

    /**
     * Saves the person together with the cards already attached to it.
     */
    public boolean addOrUpdatePerson(Person person) {
        if (person == null) {
            return false;
        }
        List<PersonCard> personCardList = person.getPersonCardList();
        return addOrUpdatePerson(person, personCardList);
    }

    /**
     * Wraps one optional card; a null card gives an empty list, so only the person's own fields
     * are saved.
     */
    public boolean addOrUpdatePerson(Person person, PersonCard personCard) {
        List<PersonCard> personCardList = new ArrayList<>();
        if (personCard != null) {
            personCardList.add(personCard);
        }
        return addOrUpdatePerson(person, personCardList);
    }

    /**
     * Main save path. It works out which stored row the input maps to and merges non-empty input
     * fields into it. It then reconciles the cards, back-fills person fields from card data, and
     * writes person, cards and relationship in one transaction. It returns false with a toast when
     * the person is null, when a new person would go past 20 stored rows, or when anything in the
     * try block throws.
     */
    public boolean addOrUpdatePerson(Person person, List<PersonCard> personCardList) {
        LogUtils.logVerbose(TAG, "addOrUpdatePerson");
        if (person == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_select_owner));
            return false;
        }
        // A missing id is generated before any lookup, so for a brand-new person the id lookup
        // below simply finds nothing.
        if (StringUtil.isEmpty(person.getId())) {
            person.setId(FileUtils.generateId());
        }
        // The name-update flag is read here and cleared on the input before it can be saved; the
        // value read decides later whether AutoFillUtils.refresh(0) runs.
        boolean isUrlSearchUpdate = person.isNameUpdate();
        person.setIsNameUpdate(false);
        Person saveDbPerson;
        // When a stored self row with an id exists, a self input takes that id, so it updates the
        // row instead of adding a second self row. The 20-row limit is not checked on this branch.
        if (person.getIsSelf()) {
            saveDbPerson = getSelfPerson();
            if (saveDbPerson != null && StringUtil.isNotEmpty(saveDbPerson.getId())) {
                person.setId(saveDbPerson.getId());
            }
        } else {
            //判断id是否存在，存在说明是更新，否则是新增
            saveDbPerson = getCurrentPersonById(person.getId());
            // Name is the fallback key. An input with an unknown id but the same name as a stored
            // person updates that person; when several share the name, the lowest sort order wins.
            // The stored row's id is then what gets written, and the input id is not used.
            if (saveDbPerson == null) {
                if (StringUtil.isNotEmpty(person.getPersonName())) {
                    saveDbPerson = getCurrentPersonByName(person.getPersonName());
                }
            }
            // Only a new person counts against the cap. With 20 rows stored, the 21st add is
            // refused, while updates to any of the 20 still go through.
            if (saveDbPerson == null) {
                List<Person> personList = getPersonDao().loadAll();
                if (personList != null && personList.size() >= 20) {
                    ToastUtils.show(ResourceUtils.getString(R.string.has_reached_max_num));
                    return false;
                }
            }
        }
        // A new row gets the current time and a sort order one past the current maximum; for
        // example, stored orders 0, 1 and 4 give 5. The input object itself becomes the row to
        // save.
        if (saveDbPerson == null) {
            person.setInsertTime(System.currentTimeMillis());
            person.setSortOrder(getMaxSortOrder() + 1);
            saveDbPerson = person;
        } else {
            // Merge rule for an existing row. The three name fields are copied only when
            // non-empty, and the other text fields whenever they are non-null, so an empty string
            // still overwrites a stored birth date or gender. The sort order is copied only when
            // positive, so 0 never replaces a stored order.
            if (StringUtil.isNotEmpty(person.getPersonName())) {
                saveDbPerson.setPersonName(person.getPersonName());
            }
            if (StringUtil.isNotEmpty(person.getFirstName())) {
                saveDbPerson.setFirstName(person.getFirstName());
            }
            if (StringUtil.isNotEmpty(person.getLastName())) {
                saveDbPerson.setLastName(person.getLastName());
            }
            if (person.getPersonalBirthDate() != null) {
                saveDbPerson.setPersonalBirthDate(person.getPersonalBirthDate());
            }
            if (person.getGender() != null) {
                saveDbPerson.setGender(person.getGender());
            }
            if (person.getMinZu() != null) {
                saveDbPerson.setMinZu(person.getMinZu());
            }
            if (person.getCommonCardNumber() != null) {
                saveDbPerson.setCommonCardNumber(person.getCommonCardNumber());
            }
            if (person.getSortOrder() > 0) {
                saveDbPerson.setSortOrder(person.getSortOrder());
            }
        }
        // Cards are matched against the resolved row, not the raw input, so they are keyed to the
        // stored person's id. Some entries in the result are stored rows with the input's fields
        // merged in.
        List<PersonCard> filterPersonCardList = filterCardListForPerson(saveDbPerson, personCardList);
        // The relationship row is pointed at the resolved id, which can differ from the input id
        // after a self match or a name match.
        RelationshipType relationshipType = person.getRelationshipType();
        if (relationshipType != null) {
            relationshipType.setPersonId(saveDbPerson.getId());
        }
        // Runs after card reconciliation so it reads the merged card JSON. It fills only person
        // fields that are still empty, before the save below.
        additionalInformationByCard(saveDbPerson, filterPersonCardList);

        boolean result = false;
        // Copied into an effectively final local because the transaction lambda cannot capture
        // saveDbPerson, which is reassigned above.
        Person needSavePerson = saveDbPerson;
        try {
            getDaoSession().runInTx(() -> {
                // Any save through this path sets sync state 0, which makes the person show up in
                // getNeedSyncPerson.
                needSavePerson.setSyncAieState(0);
                DaoUtils.save(getPersonDao(), needSavePerson);
                DaoUtils.saveAll(getPersonCardDao(), filterPersonCardList);
                if (relationshipType != null) {
                    DaoUtils.save(getRelationshipTypeDao(), relationshipType);
                }
            });
            // Detaching clears greenDAO's identity scope, so later queries reload rows from the
            // database instead of handing back the objects just saved. It runs only after the
            // transaction commits.
            getPersonDao().detachAll();
            getPersonCardDao().detachAll();
            getRelationshipTypeDao().detachAll();
            // Notifications run after the commit but inside the try, so an exception from any of
            // them still turns the result false and shows the failure toast, even though the data
            // is already stored.
            RxBus.get().post(new DialogPersonEvent(needSavePerson.getId(), 2));
            if (isUrlSearchUpdate) {
                AutoFillUtils.refresh(0);
            }
            // The reload always runs; the fuller refresh(0) runs only when the name-update flag
            // was set on the input.
            AutoFillUtils.reload();
            DataChangeNotifier.getInstance().notifyChanged();
            result = true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "addOrUpdatePerson error: ", e);
        }
        if (!result) {
            ToastUtils.show(ResourceUtils.getString(R.string.owner_or_card_failed));
        }
        return result;
    }

    /**
     * Parses each card's JSON into a credential class chosen by type: 201 IDCard, 202 Passport,
     * 204 SocialSecurityCard, 206 PersonDriveLicense, 207 CarDriveLicense, 208
     * HKMacaoTravelPermit, 209 HouseholdBook, 210 DegreeCertificate, 211 GraduationCertificate.
     * All cards feed one shared map. After each card, person fields that are still empty are
     * filled from the map, so a field takes the value present after the first card that supplies
     * it and later cards do not change it.
     */
    private void additionalInformationByCard(Person person, List<PersonCard> updateFlagSaveCard) {
        if (person == null || CollectionUtils.isCollectionEmpty(updateFlagSaveCard)) {
            return;
        }
        Map<String, String> infoMap = new HashMap<>();
        PersonCard personCard;
        for (PersonCard personCard1 : updateFlagSaveCard) {
            personCard = personCard1;
            String cardInfoJson = personCard.getCardInfoJson();
            if (StringUtil.isEmpty(cardInfoJson)) {
                continue;
            }
            if (personCard.getCardInfoType() == 201) {
                toPutCardInfoToMap(cardInfoJson, IDCard.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 202) {
                toPutCardInfoToMap(cardInfoJson, Passport.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 204) {
                toPutCardInfoToMap(cardInfoJson, SocialSecurityCard.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 206) {
                toPutCardInfoToMap(cardInfoJson, PersonDriveLicense.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 207) {
                toPutCardInfoToMap(cardInfoJson, CarDriveLicense.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 208) {
                toPutCardInfoToMap(cardInfoJson, HKMacaoTravelPermit.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 209) {
                toPutCardInfoToMap(cardInfoJson, HouseholdBook.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 210) {
                toPutCardInfoToMap(cardInfoJson, DegreeCertificate.class, infoMap, personCard);
            }
            if (personCard.getCardInfoType() == 211) {
                toPutCardInfoToMap(cardInfoJson, GraduationCertificate.class, infoMap, personCard);
            }
            // First and last names are filled only while the full name is still empty; an existing
            // full name blocks them even when they are empty themselves.
            if (StringUtil.isEmpty(person.getPersonName())) {
                person.setPersonName(infoMap.get("KEY_PERSON_NAME_CN"));
                if (StringUtil.isEmpty(person.getFirstName())) {
                    person.setFirstName(infoMap.get("KEY_PERSON_FIRST_NAME_CN"));
                }
                if (StringUtil.isEmpty(person.getLastName())) {
                    person.setLastName(infoMap.get("KEY_PERSON_LAST_NAME_CN"));
                }
            }
            if (StringUtil.isEmpty(person.getPersonalBirthDate())) {
                person.setPersonalBirthDate(infoMap.get("KEY_PERSON_BIRTH"));
            }
            if (StringUtil.isEmpty(person.getGender())) {
                person.setGender(infoMap.get("KEY_PERSON_GENDER"));
            }
            if (StringUtil.isEmpty(person.getMinZu())) {
                person.setMinZu(infoMap.get("KEY_PERSON_MIN_ZU"));
            }
            if (StringUtil.isEmpty(person.getCommonCardNumber())) {
                person.setCommonCardNumber(infoMap.get("KEY_PERSON_CAR_NUMBER"));
            }
        }
    }

    /**
     * Parses the JSON into the given class, lets it add its person fields to the map and update
     * its selection state, then writes the re-serialised object back into the card. The stored
     * JSON therefore carries whatever updateItemSelectPosition changed. When parsing yields null,
     * neither the map nor the card changes.
     */
    private <T extends BaseCardInfo> void toPutCardInfoToMap(String cardInfoJson, Class<T> classOfT, Map<String, String> infoMap, PersonCard personCard) {
        T idCardInfo = JsonUtils2.fromJson(cardInfoJson, classOfT);
        if (idCardInfo != null) {
            idCardInfo.addInfoToBaseInfoMap(infoMap);
            idCardInfo.updateItemSelectPosition();
            if (personCard != null) {
                personCard.setCardInfoJson(JsonUtils2.toJson(idCardInfo));
            }
        }
    }

    /**
     * Builds the card entities to save for a person. Each input card is matched first by its
     * type's unique key through isExistCardForPerson, and otherwise by the card's own id under
     * this person. An unmatched card keeps or gets an id and is saved as new. A match receives the
     * input's images and JSON. Returns an empty list when the person has no id or there are no
     * cards; null entries are skipped.
     */
    private List<PersonCard> filterCardListForPerson(Person saveDbPerson, List<PersonCard> personCardList) {
        List<PersonCard> filterPersonCardList = new ArrayList<>();
        // 增加的无id补充,修改的有id补充
        if (saveDbPerson != null && !StringUtil.isEmpty(saveDbPerson.getId()) && personCardList != null && !personCardList.isEmpty()) {
            PersonCard dbPersonCard;
            for (PersonCard viewPersonCard : personCardList) {
                if (viewPersonCard == null) {
                    continue;
                }
                // Set before matching, so the card is bound to the resolved person whether it ends
                // up new or merged.
                viewPersonCard.setPersonId(saveDbPerson.getId());
                PersonCard personCard = isExistCardForPerson(saveDbPerson, viewPersonCard);
                if (personCard == null) {
                    dbPersonCard = queryPersonCardByPersonIdAndPersonCardId(saveDbPerson.getId(), viewPersonCard.getId());
                } else {
                    // For a key match, the entity to write is whatever getNewPersonCard returns on
                    // the stored card.
                    dbPersonCard = personCard.getNewPersonCard();
                }
                if (dbPersonCard == null) {
                    // A caller-supplied id is kept so a new card can be created under a known id;
                    // only an empty id is replaced.
                    viewPersonCard.setId(TextUtils.isEmpty(viewPersonCard.getId()) ? FileUtils.generateId() : viewPersonCard.getId());
                    filterPersonCardList.add(viewPersonCard);
                } else {
                    // The input takes the stored id, so a caller holding the input object sees the
                    // id that is actually written.
                    viewPersonCard.setId(dbPersonCard.getId());
                    // Images are cleared and then set only from non-null input values, so a null
                    // image on the input removes the stored path. Null JSON, by contrast, keeps
                    // the stored JSON.
                    dbPersonCard.setImageFirst("");
                    dbPersonCard.setImageTwo("");
                    if (viewPersonCard.getImageFirst() != null) {
                        dbPersonCard.setImageFirst(viewPersonCard.getImageFirst());
                    }
                    if (viewPersonCard.getImageTwo() != null) {
                        dbPersonCard.setImageTwo(viewPersonCard.getImageTwo());
                    }
                    if (viewPersonCard.getCardInfoJson() != null) {
                        dbPersonCard.setCardInfoJson(viewPersonCard.getCardInfoJson());
                    }
                    filterPersonCardList.add(dbPersonCard);
                }
            }
        }
        return filterPersonCardList;
    }

    /**
     * Primary-key load; greenDAO returns null when no row has this id.
     */
    public PersonCard queryPersonCardById(String cardInfoId) {
        return getPersonCardDao().load(cardInfoId);
    }

    /**
     * Returns every card of the given type that belongs to the person; greenDAO joins the two
     * where clauses with AND.
     */
    public List<PersonCard> queryPersonCardById(String personId, int cardInfoType) {
        LogUtils.logVerbose(TAG, "queryPersonCardById: " + personId + " , type: " + cardInfoType);
        return getPersonCardDao().queryBuilder()
                .where(PersonCardDao.Properties.PersonId.eq(personId))
                .where(PersonCardDao.Properties.CardInfoType.eq(cardInfoType))
                .list();
    }

    /**
     * Matches person and card id together, so a card id that belongs to another person gives null;
     * limit(1) keeps unique() to at most one row.
     */
    public PersonCard queryPersonCardByPersonIdAndPersonCardId(String personId, String personCardId) {
        LogUtils.logVerbose(TAG, "queryPersonCardById: " + personId + " , personCardId: " + personCardId);
        return getPersonCardDao().queryBuilder()
                .where(PersonCardDao.Properties.PersonId.eq(personId))
                .where(PersonCardDao.Properties.Id.eq(personCardId))
                .limit(1).unique();
    }

    /**
     * Inserts a person and its attached cards without the lookups, merge or 20-row cap of
     * addOrUpdatePerson. The event (code 3) and the auto-fill and listener notices are sent from
     * inside the transaction, before it commits.
     */
    public void addPerson(Person person) {
        if (person == null) {
            return;
        }
        person.setInsertTime(System.currentTimeMillis());
        getDaoSession().runInTx(() -> {
            DaoUtils.insert(getPersonDao(), person);
            List<PersonCard> personCardList = person.getPersonCardList();
            if (!CollectionUtils.isCollectionEmpty(personCardList)) {
                for (int i = 0; i < personCardList.size(); i++) {
                    PersonCard personCard = personCardList.get(i);
                    DaoUtils.insert(getDaoSession().getPersonCardDao(), personCard);
                }
            }
            RxBus.get().post(new DialogPersonEvent(person.getId(), 3));
            AutoFillUtils.refresh(0);
            AutoFillUtils.reload();
            DataChangeNotifier.getInstance().notifyChanged();
        });
    }

    /**
     * Saves one person's own row, leaving cards untouched, and applies the 20-row cap only when
     * the id is unknown. Returns false on a null person, on the cap, or when the transaction
     * throws.
     */
    public boolean addSinglePerson(Person person) {
        LogUtils.logInfo(TAG, "addSinglePerson: " + person);
        if (person == null) {
            return false;
        }
        Person saveDbPerson = getCurrentPersonById(person.getId());
        if (saveDbPerson == null) {
            List<Person> personList = getPersonDao().loadAll();
            if (personList != null && personList.size() >= 20) {
                ToastUtils.show(ResourceUtils.getString(R.string.has_reached_max_num));
                return false;
            }
        }
        // Insert time is overwritten on every call, including updates of an existing person.
        person.setInsertTime(System.currentTimeMillis());
        boolean result = false;
        try {
            getDaoSession().runInTx(() -> {
                // AtomicBoolean serves as a mutable holder the lambda can change. It is set when
                // the person is new or its first or last name differs from the stored row, and
                // only then is auto-fill fully refreshed.
                AtomicBoolean refresh = new AtomicBoolean(false);
                Person oldPerson = getPersonById(person.getId());
                if (oldPerson == null) {
                    refresh.set(true);
                } else {
                    if (!StringUtil.isEqual(oldPerson.getFirstName(), person.getFirstName()) || !StringUtil.isEqual(oldPerson.getLastName(), person.getLastName())) {
                        refresh.set(true);
                    }
                }
                PersonDao personDao = getPersonDao();
                // The sort order is always reset to one past the current maximum, so re-saving an
                // existing person moves it to the end of the order.
                person.setSortOrder(getMaxSortOrder() + 1);
                DaoUtils.save(personDao, person);
                RxBus.get().post(new DialogPersonEvent(person.getId(), 3));
                // 更新账号自动填充信息
                if (refresh.get()) {
                    AutoFillUtils.refresh(0);
                }
                AutoFillUtils.reload();
                DataChangeNotifier.getInstance().notifyChanged();
            });
            result = true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "addSinglePerson error: ", e);
        }
        return result;
    }

    /**
     * Deletes the card row outside a transaction, then sets the given person's sync state to 0.
     * The card's owner is not looked up, so the caller must pass the right personId. Image files
     * stay on disk.
     */
    public void deletePersonCardById(String personId, String id) {
        DaoUtils.deleteById(getPersonCardDao(), id);
        updateSyncStateNeedUpdate(personId);
        // 更新账号自动填充信息
        AutoFillUtils.reload();
        DataChangeNotifier.getInstance().notifyChanged();
    }

    /**
     * 只清除证件照片路径
     */
    public boolean deletePersonCardFiles(String personCardId) {
        // Clears the two image path columns to empty strings; the card row and the files on disk
        // stay. An unknown id still returns true, since only an exception makes the result false.
        LogUtils.logVerbose(TAG, "deletePersonCardFiles: " + personCardId);
        if (StringUtil.isEmpty(personCardId)) {
            return false;
        }
        boolean result = false;
        try {
            getDaoSession().runInTx(() -> {
                PersonCard personCard = queryPersonCardById(personCardId);
                if (personCard != null) {
                    personCard.setImageFirst("");
                    personCard.setImageTwo("");
                    DaoUtils.update(getPersonCardDao(), personCard);
                }
            });
            result = true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "deletePersonCardFiles error: ", e);
        }
        return result;
    }

    /**
     * Deletes the person and only the cards attached to the passed object, so cards are removed
     * only if the caller loaded them, for example through getPersonById. A person in sync state 2
     * first goes through SettingsUtils2.removeAieSyncId. Image files are left on disk, and the
     * event carries code 1.
     */
    public void deletePerson(Person person) {
        getDaoSession().runInTx(() -> {
            if (person.getSyncAieState() == 2) {
                SettingsUtils2.removeAieSyncId(person.getId());
            }
            DaoUtils.delete(getPersonDao(), person);
            List<PersonCard> personCardList = person.getPersonCardList();
            if (!CollectionUtils.isCollectionEmpty(personCardList)) {
                for (int i = 0; i < personCardList.size(); i++) {
                    PersonCard personCard = personCardList.get(i);
                    DaoUtils.delete(getDaoSession().getPersonCardDao(), personCard);
                }
            }
            RxBus.get().post(new DialogPersonEvent(person.getId(), 1));
            // 更新账号自动填充信息
            AutoFillUtils.refresh(0);
            AutoFillUtils.reload();
            DataChangeNotifier.getInstance().notifyChanged();
        });
    }

    /**
     * Deletes a relationship type row by key only; no event is posted and no listener is notified.
     */
    public void deleteRelationship(String id) {
        DaoUtils.deleteById(getRelationshipTypeDao(), id);
    }

    /**
     * Counts all person rows, the self row included.
     */
    public long getPersonCount() {
        return getPersonDao().count();
    }

    /**
     * Takes the highest sort order by sorting descending and reading one row; an empty table gives
     * 0, so the first added person gets 1.
     */
    private int getMaxSortOrder() {
        Person maxPerson = getPersonDao().queryBuilder().orderDesc(PersonDao.Properties.SortOrder).limit(1).unique();
        return maxPerson != null ? maxPerson.getSortOrder() : 0;
    }

    /**
     * Returns the first row flagged as self, or null when there is none.
     */
    public Person getSelfPerson() {
        return getPersonDao().queryBuilder().where(PersonDao.Properties.IsSelf.eq(Boolean.TRUE)).limit(1).unique();
    }

    /**
     * Loads every person in no set order and attaches cards and relationship with two extra
     * queries per person.
     */
    public List<Person> getPersonList() {
        List<Person> personList = getPersonDao().loadAll();
        for (int i = 0; i < personList.size(); i++) {
            Person person = personList.get(i);
            person.setPersonCardList(queryPersonCardList(person.getId()));
            person.setRelationshipType(queryRelationshipType(person.getId()));
        }
        return personList;
    }

    private List<PersonCard> queryPersonCardList(String id) {
        return getPersonCardDao().queryBuilder().where(PersonCardDao.Properties.PersonId.eq(id)).list();
    }

    private RelationshipType queryRelationshipType(String id) {
        return getRelationshipTypeDao().queryBuilder().where(RelationshipTypeDao.Properties.PersonId.eq(id)).limit(1).unique();
    }

    /**
     * Wipes all four tables on a greenDAO AsyncSession. This method returns before the work runs,
     * so the catch sees only errors in queuing it, not errors from the transaction. Afterwards a
     * default self row is inserted again, the clear event is posted, and auto-fill and listeners
     * are updated.
     */
    public void clearAll() {
        try {
            getDaoSession().startAsyncSession().runInTx(() -> {
                LogUtils.logInfo(TAG, "clearAll start");
                // Must come before the card table is cleared, because it reads the image paths
                // from the stored cards.
                deleteAllCredentialCacheFiles();
                DaoUtils.clearTable(getPersonDao());
                DaoUtils.clearTable(getPersonCardDao());
                DaoUtils.clearTable(getRelationshipTypeDao());
                DaoUtils.clearTable(getPersonRelationshipDao());
                // Raw insert through the session's Database, the same statement used by
                // insertSelfPerson.
                PersonDataManager.insertDefaultValue(getDaoSession().getDatabase());
                RxBus.get().post(new ClearAllDataEvent());
                AutoFillUtils.refresh(0);
                AutoFillUtils.reload();
                SettingsUtils2.setDataCleared(false);
                DataChangeNotifier.getInstance().notifyChanged();
                LogUtils.logInfo(TAG, "clearAll end");
            });
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "clearAll " + e.getMessage());
        }
    }

    /**
     * Returns only the person row, without cards or relationship; an empty id gives null.
     */
    public Person getCurrentPersonById(String id) {
        if (StringUtil.isEmpty(id)) {
            return null;
        }
        return getPersonDao().queryBuilder()
                .where(PersonDao.Properties.Id.eq(id))
                .limit(1).unique();
    }

    /**
     * The blank check uses the trimmed name, but the query uses the name exactly as passed. Among
     * persons with the same name, the lowest sort order wins.
     */
    public Person getCurrentPersonByName(String name) {
        if (StringUtil.isEmpty(StringUtil.trim(name))) {
            return null;
        }
        return getPersonDao().queryBuilder()
                .where(PersonDao.Properties.PersonName.eq(name))
                .orderAsc(PersonDao.Properties.SortOrder)
                .limit(1).unique();
    }

    /**
     * Same blank check; returns every person with exactly this name, or null for a blank name.
     */
    public List<Person> getCurrentPersonByNameList(String name) {
        if (StringUtil.isEmpty(StringUtil.trim(name))) {
            return null;
        }
        return getPersonDao().queryBuilder()
                .where(PersonDao.Properties.PersonName.eq(name))
                .list();
    }

    /**
     * Unlike getCurrentPersonById, attaches cards and relationship to the first matching row;
     * returns null when no row matches.
     */
    public Person getPersonById(String personId) {
        List<Person> personList = getPersonDao().queryBuilder().where(PersonDao.Properties.Id.eq(personId)).list();
        if (CollectionUtils.isCollectionEmpty(personList)) {
            return null;
        }
        Person person = personList.get(0);
        for (int i = 0; i < personList.size(); i++) {
            person.setPersonCardList(queryPersonCardList(personId));
            person.setRelationshipType(queryRelationshipType(personId));
        }
        return person;
    }

    /**
     * A null person counts as not empty. A person is empty only when all seven text fields are
     * empty and the attached card list is null or empty. Only attached cards count, so a row
     * loaded without its cards looks card-free.
     */
    public boolean isPersonEmpty(Person person) {
        if (person == null) {
            return false;
        }
        boolean personInfoEmpty = StringUtil.isEmpty(person.getPersonName()) &&
                StringUtil.isEmpty(person.getFirstName()) &&
                StringUtil.isEmpty(person.getLastName()) &&
                StringUtil.isEmpty(person.getPersonalBirthDate()) &&
                StringUtil.isEmpty(person.getGender()) &&
                StringUtil.isEmpty(person.getMinZu()) &&
                StringUtil.isEmpty(person.getCommonCardNumber());
        boolean cardEmpty = person.getPersonCardList() == null || person.getPersonCardList().isEmpty();
        return personInfoEmpty && cardEmpty;
    }

    /**
     * True when at least one stored person has exactly this name.
     */
    public boolean isHasPersonName(String personName) {
        return !CollectionUtils.isCollectionEmpty(getCurrentPersonByNameList(personName));
    }

    /**
     * Looks up persons for a set of names with one IN query and groups each person's cards by card
     * type. Empty names are dropped first, and an empty or all-empty set returns an empty map.
     * When two stored persons share a name, the one read later replaces the earlier one in the
     * map.
     */
    @NonNull
    public Map<String, PersonFilterBean> getPersonListByNames(Set<String> auxiliaryPersonNames) {
        Map<String, PersonFilterBean> personMapByNameMap = new HashMap<>();
        if (CollectionUtils.isCollectionEmpty(auxiliaryPersonNames)) {
            return personMapByNameMap;
        }
        List<String> nameList = auxiliaryPersonNames.stream()
                .filter(StringUtil::isNotEmpty)
                .collect(Collectors.toList());
        if (CollectionUtils.isCollectionEmpty(nameList)) {
            return personMapByNameMap;
        }
        List<Person> personList = getPersonDao().queryBuilder()
                .where(PersonDao.Properties.PersonName.in(nameList)).list();
        for (int i = 0; i < personList.size(); i++) {
            Person person = personList.get(i);
            List<PersonCard> personCardList = queryPersonCardList(person.getId());
            // A person without cards gets a null group map, not an empty one.
            Map<Integer, List<PersonCard>> personCardGroupMap = CollectionUtils.isCollectionNotEmpty(personCardList) ?
                    personCardList.stream().collect(Collectors.groupingBy(PersonCard::getCardInfoType)) : null;
            personMapByNameMap.put(person.getPersonName(), new PersonFilterBean(person, personCardGroupMap));
        }
        return personMapByNameMap;
    }

    /**
     * Lists every person by ascending sort order with raw SQL, left-joining relationship rows that
     * link the person to the self row in either direction. Returns an empty list when there is no
     * self row or on any error. Only id, name, self flag, gender, common card number, insert time
     * and sort order are copied into new Person objects.
     */
    @SuppressLint("Range")
    public List<Person> getPersonListWithRelationship() {
        List<Person> personList = new ArrayList<>();
        Person selfPerson = getSelfPerson();
        String selfId = selfPerson != null ? selfPerson.getId() : null;
        if (!StringUtil.isNotEmpty(selfId)) {
            return personList;
        }

        // left join relational
        String columnRelationshipType = PersonRelationshipDao.Properties.RelationShipType.columnName;
        String columnPersonId1 = PersonRelationshipDao.Properties.PersonIdA.columnName;
        String columnPersonId = PersonDao.Properties.Id.columnName;
        String columnPersonId2 = PersonRelationshipDao.Properties.PersonIdB.columnName;
        String columnPersonName = PersonDao.Properties.PersonName.columnName;
        String columnIsSelf = PersonDao.Properties.IsSelf.columnName;
        String columnGender = PersonDao.Properties.Gender.columnName;
        String columnCommonCardNumber = PersonDao.Properties.CommonCardNumber.columnName;
        String columnInsertTime = PersonDao.Properties.InsertTime.columnName;
        String columnSortOrder = PersonDao.Properties.SortOrder.columnName;

        // Both placeholders bind the self id, and the OR covers self on either side of the link. A
        // person with several such links appears once per joined row.
        String sql = "SELECT p.*, r." + columnRelationshipType + " FROM person p " +
                "LEFT JOIN person_relationship r ON " +
                "(r." + columnPersonId1 + " = p." + columnPersonId + " AND r." + columnPersonId2 + " = ?) " +
                "OR (r." + columnPersonId1 + " = ? AND r." + columnPersonId2 + " = p." + columnPersonId + ") " +
                "ORDER BY p." + PersonDao.Properties.SortOrder.columnName + " ASC";
        Database db = getDaoSession().getDatabase();
        // Try-with-resources closes the cursor on the early return as well as on normal exit.
        try (Cursor cursor = db.rawQuery(sql, new String[]{selfId, selfId})) {
            if (cursor == null) {
                return personList;
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(columnPersonId));
                    String personName = cursor.getString(cursor.getColumnIndex(columnPersonName));
                    // The self flag is stored as an integer: 1 maps to true and any other value to
                    // false.
                    boolean isSelf = cursor.getInt(cursor.getColumnIndex(columnIsSelf)) == 1;
                    cursor.getString(cursor.getColumnIndex(columnRelationshipType));
                    String gender = cursor.getString(cursor.getColumnIndex(columnGender));
                    String commonCardNumber = cursor.getString(cursor.getColumnIndex(columnCommonCardNumber));
                    Long insertTime = cursor.getLong(cursor.getColumnIndex(columnInsertTime));
                    int sortOrder = cursor.getInt(cursor.getColumnIndex(columnSortOrder));

                    Person person = new Person();
                    person.setId(id);
                    person.setPersonName(personName);
                    person.setIsSelf(isSelf);
                    person.setGender(gender);
                    person.setCommonCardNumber(commonCardNumber);
                    person.setInsertTime(insertTime);
                    person.setSortOrder(sortOrder);

                    personList.add(person);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getPersonListWithRelationship error: ", e);
            return personList;
        }
        return personList;
    }

    /**
     * Returns persons whose sync state is anything but 2, with cards and relationship attached.
     * When there are none it returns null rather than an empty list.
     */
    public List<Person> getNeedSyncPerson() {
        List<Person> personList = getPersonDao().queryBuilder().where(PersonDao.Properties.SyncAieState.notEq(2)).list();
        if (CollectionUtils.isCollectionEmpty(personList)) {
            return null;
        }
        for (int i = 0; i < personList.size(); i++) {
            Person person = personList.get(i);
            List<PersonCard> personCardList = queryPersonCardList(person.getId());
            person.setPersonCardList(personCardList);
            person.setRelationshipType(queryRelationshipType(person.getId()));
        }
        return personList;
    }

    /**
     * Writes the state with raw SQL, bypassing the DAO, so detachAll is needed to drop cached
     * Person objects that would still hold the old state.
     */
    public void updateSyncState(String personId, int syncState) {
        String sql = "UPDATE person SET " + PersonDao.Properties.SyncAieState.columnName
                + "= ?  WHERE " + PersonDao.Properties.Id.columnName + "= ? ";
        getPersonDao().getDatabase().execSQL(sql, new Object[]{syncState, personId});
        getPersonDao().detachAll();
    }

    /**
     * Same statement as updateSyncState with state 0.
     */
    public void updateSyncStateNeedUpdate(String personId) {
        String sql = "UPDATE person SET " + PersonDao.Properties.SyncAieState.columnName
                + "= ?  WHERE " + PersonDao.Properties.Id.columnName + "= ?";
        getPersonDao().getDatabase().execSQL(sql, new Object[]{0, personId});
        getPersonDao().detachAll();
    }

    /**
     * Sets every person to state 0, one statement per person and outside a transaction.
     */
    public void updateSyncStateAll() {
        List<Person> personList = getPersonDao().loadAll();
        for (int i = 0; i < personList.size(); i++) {
            Person person = personList.get(i);
            updateSyncState(person.getId(), 0);
        }
    }

    /**
     * Compare-and-set: moves a person to state 2 only while its current state is 1. Any other
     * state, such as 0 set by an edit in the meantime, is left as it is.
     */
    public void updateSyncStateDone(String personId) {
        String sql = "UPDATE person SET " + PersonDao.Properties.SyncAieState.columnName
                + "= ?  WHERE " + PersonDao.Properties.Id.columnName + "= ? and  " + PersonDao.Properties.SyncAieState.columnName + " = ?";
        getPersonDao().getDatabase().execSQL(sql, new Object[]{2, personId, 1});
        getPersonDao().detachAll();
    }

    /**
     * Reads the raw column and returns 0 when the person is missing or the query fails, which
     * looks the same as a stored state of 0.
     */
    public int querySyncState(String personId) {
        int state = 0;
        String sql = "select  SYNC_AIE_STATE from person where ID = ? ";
        Database db = getDaoSession().getDatabase();
        try (Cursor cursor = db.rawQuery(sql, new String[]{personId})) {
            if (cursor == null) {
                return state;
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                state = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getPersonListWithRelationship error: ", e);
        }
        return state;
    }

    /**
     * Clears both identity scopes first so the list is built from fresh rows. Returns persons by
     * ascending sort order with cards and relationship attached, and puts the self row first.
     */
    public List<Person> getSortPersonList() {
        getPersonDao().detachAll();
        getPersonCardDao().detachAll();
        List<Person> personList = getPersonDao().queryBuilder()
                .orderAsc(PersonDao.Properties.SortOrder)
                .list();
        for (int i = 0; i < personList.size(); i++) {
            Person person = personList.get(i);
            List<PersonCard> personCardList = queryPersonCardList(person.getId());
            person.setPersonCardList(personCardList);
            person.setRelationshipType(queryRelationshipType(person.getId()));
        }
        checkPersonListSort(personList);
        return personList;
    }

    /**
     * Swaps, rather than shifts, the first self row into index 0. For [A, B, Self, C] the result
     * is [Self, B, A, C]; a list that already starts with self is unchanged.
     */
    private void checkPersonListSort(List<Person> personList) {
        if (CollectionUtils.isCollectionEmpty(personList)) {
            LogUtils.logInfo(TAG, "personList is empty");
            return;
        }
        if (personList.get(0).getIsSelf()) {
            return;
        }

        for (int i = 0; i < personList.size(); i++) {
            Person person = personList.get(i);
            if (person.getIsSelf() && i > 0) {
                Collections.swap(personList, i, 0);
                break;
            }
        }
    }

    /**
     * Runs on an AsyncSession and reports through the listener. Each listed person's sort order
     * becomes its list index, starting at 0, and rows already at that index are not rewritten. Ids
     * not found in the database are skipped.
     */
    public void updateSortOrder(List<Person> sortPersonList, AsyncOperationListener listener) {
        AsyncSession asyncSession = getDaoSession().startAsyncSession();
        asyncSession.setListener(listener);
        asyncSession.runInTx(() -> {
            for (int i = 0; i < sortPersonList.size(); i++) {
                Person sortPerson = sortPersonList.get(i);
                Person dbPerson = getPersonDao().queryBuilder().where(PersonDao.Properties.Id.eq(sortPerson.getId())).limit(1).unique();
                if (dbPerson != null) {
                    if (dbPerson.getSortOrder() != i) {
                        dbPerson.setSortOrder(i);
                        DaoUtils.update(getPersonDao(), dbPerson);
                    }
                }
            }
        });
    }

    /**
     * Deletes each listed person asynchronously, re-reading the row by id so only stored persons
     * are touched. It then deletes the cards the loaded row returns, along with their image files,
     * and posts one event per person with code 1. Auto-fill and listeners are notified once at the
     * end. Image files are deleted from disk inside the transaction, and a rollback does not bring
     * them back.
     */
    public void deletePersonList(List<Person> personList, AsyncOperationListener listener) {
        AsyncSession asyncSession = getDaoSession().startAsyncSession();
        asyncSession.setListener(listener);
        asyncSession.runInTx(() -> {
            PersonDao personDao = getPersonDao();
            LogUtils.logInfo(TAG, "start deletePersonList");
            for (Person person : personList) {
                List<Person> dbPersonList = getPersonDao().queryBuilder().where(PersonDao.Properties.Id.eq(person.getId())).list();
                if (CollectionUtils.isCollectionEmpty(dbPersonList)) {
                    continue;
                }
                Person dbPerson = dbPersonList.get(0);
                // A stored person in sync state 2 goes through SettingsUtils2.removeAieSyncId
                // before its row is deleted.
                if (dbPerson.getSyncAieState() == 2) {
                    SettingsUtils2.removeAieSyncId(dbPerson.getId());
                }
                DaoUtils.delete(personDao, dbPerson);
                List<PersonCard> personCardList = dbPerson.getPersonCardList();
                if (!CollectionUtils.isCollectionEmpty(personCardList)) {
                    List<String> deleteFilePathList = new ArrayList<>();
                    for (int i = 0; i < personCardList.size(); i++) {
                        PersonCard personCard = personCardList.get(i);
                        DaoUtils.delete(getDaoSession().getPersonCardDao(), personCard);
                        if (personCard != null) {
                            String imageFirst = personCard.getImageFirst();
                            if (StringUtil.isNotEmpty(imageFirst)) {
                                deleteFilePathList.add(imageFirst);
                            }
                            String imageSecond = personCard.getImageTwo();
                            if (StringUtil.isNotEmpty(imageSecond)) {
                                deleteFilePathList.add(imageSecond);
                            }
                        }
                    }
                    doDeleteCredentialCacheFiles(deleteFilePathList);
                }
                RxBus.get().post(new DialogPersonEvent(dbPerson.getId(), 1));
            }
            // 更新账号自动填充信息
            AutoFillUtils.refresh(0);
            AutoFillUtils.reload();
            DataChangeNotifier.getInstance().notifyChanged();
        });
    }

    /**
     * Returns every card of every person.
     */
    public List<PersonCard> getPersonCardList() {
        return getPersonCardDao().queryBuilder().list();
    }

    /**
     * Treats the store as empty when its only row is the self row and that row has no cards. More
     * than one person, or no person at all, gives false.
     */
    public boolean isDataBaseEmpty() {
        if (getPersonCount() > 1) {
            return false;
        } else {
            List<Person> personList = getPersonList();
            if (personList.size() == 1) {
                Person person = personList.get(0);
                return person.getIsSelf() && person.getPersonCardList().isEmpty();
            }
            return false;
        }
    }

    /**
     * Stricter form of isDataBaseEmpty: the lone self row must also have all seven text fields
     * empty.
     */
    public boolean isDataBaseEmptyForSelf() {
        if (getPersonCount() > 1) {
            return false;
        } else {
            List<Person> personList = getPersonList();
            if (personList.size() == 1) {
                Person person = personList.get(0);
                return person.getIsSelf() && person.getPersonCardList().isEmpty() && isPersonEmpty(person);
            }
            return false;
        }
    }

    /**
     * Adds a self row through the same raw insert, without checking for an existing one.
     */
    public void insertSelfPerson() {
        Database database = getDaoSession().getDatabase();
        insertDefaultValue(database);
    }

    /**
     * Returns the non-self inputs whose ids are not yet stored, found with one IN query over those
     * ids.
     */
    private List<Person> sumNeedAddPerson(List<Person> inputPersonList) {
        if (CollectionUtils.isCollectionEmpty(inputPersonList)) {
            return new ArrayList<>();
        }
        List<Person> otherPersonList = inputPersonList.stream().filter(person -> !person.getIsSelf()).collect(Collectors.toList());
        List<String> idList = otherPersonList.stream().map(Person::getId).collect(Collectors.toList());
        List<Person> queryPersonList = getPersonDao().queryBuilder().where(PersonDao.Properties.Id.in(idList)).list();
        Set<String> notInsertSet = queryPersonList.stream().map(Person::getId).collect(Collectors.toSet());
        List<Person> needAddPersonList = otherPersonList.stream()
                .filter(person -> !notInsertSet.contains(person.getId()))
                .collect(Collectors.toList());
        return needAddPersonList;
    }

    /**
     * Asynchronously deletes every entry in the cache directory whose absolute path no card image
     * references. A stored image path protects a file only if it equals that file's absolute path.
     * A missing or non-directory cache path does nothing, and a failed delete is logged while the
     * loop goes on.
     */
    public void deleteRedundantCredentialCacheFiles() {
        getDaoSession().startAsyncSession().runInTx(() -> {
            List<String> keepPersonCardPathList = new ArrayList<>();
            getSortPersonList().forEach(person -> person.getPersonCardList().forEach(personCard -> {
                String imageFirst = personCard.getImageFirst();
                if (StringUtil.isNotEmpty(imageFirst)) {
                    keepPersonCardPathList.add(imageFirst);
                }
                String imageSecond = personCard.getImageTwo();
                if (StringUtil.isNotEmpty(imageSecond)) {
                    keepPersonCardPathList.add(imageSecond);
                }
            }));

            String cacheDirPath = CacheDirProvider.getInstance().getCacheDir();
            if (StringUtil.isNotEmpty(cacheDirPath)) {
                File cacheDir = new File(cacheDirPath);
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    File[] deleteCacheFiles = null;
                    try {
                        // The filter runs once per directory entry and keeps for deletion only
                        // paths that no card references.
                        deleteCacheFiles = cacheDir.listFiles(pathname -> {
                            return !keepPersonCardPathList.contains(pathname.getAbsolutePath());
                        });
                    } catch (Exception e) {
                        LogUtils.logVerbose(TAG, "fail to filter dir! msg=" + e.getMessage());
                    }
                    if (deleteCacheFiles == null) {
                        return;
                    }
                    for (File deleteCacheFile : deleteCacheFiles) {
                        try {
                            boolean deleteResult = deleteCacheFile.delete();
                            if (!deleteResult) {
                                LogUtils.logInfo(TAG, "can't delete noKeep cache file. path=" + deleteCacheFile.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            LogUtils.logVerbose(TAG, "Exception throw on delete noKeep cache file. path=" + deleteCacheFile.getAbsolutePath() + " msg=" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Collects every stored image path and deletes those files; clearAll calls it before emptying
     * the tables, since afterwards no card is left to name them.
     */
    private void deleteAllCredentialCacheFiles() {
        List<String> deleteCacheFileList = new ArrayList<>();
        getSortPersonList().forEach(person -> person.getPersonCardList().forEach(personCard -> {
            String imageFirst = personCard.getImageFirst();
            if (StringUtil.isNotEmpty(imageFirst)) {
                deleteCacheFileList.add(imageFirst);
            }
            String imageSecond = personCard.getImageTwo();
            if (StringUtil.isNotEmpty(imageSecond)) {
                deleteCacheFileList.add(imageSecond);
            }
        }));
        doDeleteCredentialCacheFiles(deleteCacheFileList);
    }

    /**
     * Deletes each path on its own; a failed or throwing delete is only logged, so one bad path
     * does not stop the rest. Marked for worker threads because it does file I/O.
     */
    @WorkerThread
    private void doDeleteCredentialCacheFiles(List<String> deleteCacheFileList) {
        if (deleteCacheFileList.isEmpty()) {
            return;
        }
        deleteCacheFileList.forEach(path -> {
            try {
                boolean deleteResult = new File(path).delete();
                if (!deleteResult) {
                    LogUtils.logInfo(TAG, "Fail to delete image cache file. path=" + path);
                }
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "Exception throw on delete image cache file. path=" + path + " msg=" + e.getMessage());
            }
        });
    }

    /**
     * 直接通过input构造PersonCard判断是否存在
     */
    public PersonCard isExistCardForPerson(Person saveDbPerson, PersonCard inputPersonCard) {
        // Finds the stored card of the same type that an input card should replace. For types 201,
        // 202, 204, 206, 208 and 209, the person's first stored card of that type is the match.
        // For 203, 205, 207, 210 and 211, a number in the JSON (card, taxpayer, vehicle or
        // certificate number) must equal a stored card's. Any other type never matches.
        if (saveDbPerson == null || inputPersonCard == null) {
            return null;
        }
        // A person with no id but with a name takes the id of the stored person with that name,
        // and the id is written onto the passed object.
        if (StringUtil.isEmpty(saveDbPerson.getId()) && StringUtil.isNotEmpty(saveDbPerson.getPersonName())) {
            Person localPerson = getCurrentPersonByName(saveDbPerson.getPersonName());
            if (localPerson != null) {
                saveDbPerson.setId(localPerson.getId());
            }
        }
        if (StringUtil.isEmpty(saveDbPerson.getId())) {
            return null;
        }
        PersonCard exitPersonCard = null;
        int cardInfoType = inputPersonCard.getCardInfoType();
        List<PersonCard> dbPersonCardList = queryPersonCardById(saveDbPerson.getId(), cardInfoType);
        if (dbPersonCardList == null || dbPersonCardList.isEmpty()) {
            return null;
        }
        if (cardInfoType == 201 || cardInfoType == 202
                || cardInfoType == 204 || cardInfoType == 206
                || cardInfoType == 208 || cardInfoType == 209) {
            exitPersonCard = dbPersonCardList.get(0);
        }
        // Empty, unparsable or number-less input JSON returns null here, so
        // filterCardListForPerson falls back to matching by card id.
        if (cardInfoType == 203) {
            String inputCardJson = inputPersonCard.getCardInfoJson();
            if (StringUtil.isEmpty(inputCardJson)) {
                return null;
            }
            BankCard inputCard = JsonUtils2.fromJson(inputCardJson, BankCard.class);
            if (inputCard == null || StringUtil.isEmpty(inputCard.getCardNumber())) {
                return null;
            }
            String cardNumberTemp = inputCard.getCardNumber();
            // The loop does not stop at a match, so when several stored cards share the number,
            // the last one in query order is returned. The same holds for the loops below.
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                BankCard dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), BankCard.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getCardNumber())
                        && dBbankCard.getCardNumber().equals(cardNumberTemp)) {
                    exitPersonCard = personCard;
                }
            }
        }
        if (cardInfoType == 207) {
            String inputCardJson = inputPersonCard.getCardInfoJson();
            if (StringUtil.isEmpty(inputCardJson)) {
                return null;
            }
            CarDriveLicense inputCard = JsonUtils2.fromJson(inputCardJson, CarDriveLicense.class);
            if (inputCard == null || StringUtil.isEmpty(inputCard.getVehicleNumber())) {
                return null;
            }
            String cardNumberTemp = inputCard.getVehicleNumber();
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                CarDriveLicense dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), CarDriveLicense.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getVehicleNumber())
                        && dBbankCard.getVehicleNumber().equals(cardNumberTemp)) {
                    exitPersonCard = personCard;
                }
            }
        }
        if (cardInfoType == 210) {
            String inputCardJson = inputPersonCard.getCardInfoJson();
            if (StringUtil.isEmpty(inputCardJson)) {
                return null;
            }
            DegreeCertificate inputCard = JsonUtils2.fromJson(inputCardJson, DegreeCertificate.class);
            if (inputCard == null || StringUtil.isEmpty(inputCard.getCertificateNumber())) {
                return null;
            }
            String cardNumberTemp = inputCard.getCertificateNumber();
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                DegreeCertificate dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), DegreeCertificate.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getCertificateNumber())
                        && dBbankCard.getCertificateNumber().equals(cardNumberTemp)) {
                    exitPersonCard = personCard;
                }
            }
        }
        if (cardInfoType == 211) {
            String inputCardJson = inputPersonCard.getCardInfoJson();
            if (StringUtil.isEmpty(inputCardJson)) {
                return null;
            }
            GraduationCertificate inputCard = JsonUtils2.fromJson(inputCardJson, GraduationCertificate.class);
            if (inputCard == null || StringUtil.isEmpty(inputCard.getCertificateNumber())) {
                return null;
            }
            String cardNumberTemp = inputCard.getCertificateNumber();
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                GraduationCertificate dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), GraduationCertificate.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getCertificateNumber())
                        && dBbankCard.getCertificateNumber().equals(cardNumberTemp)) {
                    exitPersonCard = personCard;
                }
            }
        }
        if (cardInfoType == 205) {
            String inputCardJson = inputPersonCard.getCardInfoJson();
            if (StringUtil.isEmpty(inputCardJson)) {
                return null;
            }
            Taxation inputCard = JsonUtils2.fromJson(inputCardJson, Taxation.class);
            if (inputCard == null || StringUtil.isEmpty(inputCard.getTaxpayerNumber())) {
                return null;
            }
            String cardNumberTemp = inputCard.getTaxpayerNumber();
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                Taxation dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), Taxation.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getTaxpayerNumber())
                        && dBbankCard.getTaxpayerNumber().equals(cardNumberTemp)) {
                    exitPersonCard = personCard;
                }
            }
        }
        return exitPersonCard;
    }

    /**
     * 按唯一标识查找该人员下已存在的证件
     */
    public PersonCard isExistCardForPersonByUnique(
            String uniqueCardCode,
            String personId,
            @CardInfoType int cardInfoType) {
        // Uses the same number matching as isExistCardForPerson, except that the caller passes the
        // number directly. Only types 203, 205, 207, 210 and 211 can match, so types such as 201
        // always give null. An empty code or person id, or type -1, returns null.
        if (StringUtil.isEmpty(uniqueCardCode) || StringUtil.isEmpty(personId)
                || cardInfoType == -1) {
            return null;
        }
        PersonCard exitPersonCard = null;
        List<PersonCard> dbPersonCardList = queryPersonCardById(personId, cardInfoType);
        if (dbPersonCardList == null || dbPersonCardList.isEmpty()) {
            return null;
        }
        // 银行卡
        if (cardInfoType == 203) {
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                BankCard dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), BankCard.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getCardNumber())
                        && dBbankCard.getCardNumber().equals(uniqueCardCode)) {
                    exitPersonCard = personCard;
                }
            }
        }
        // 车驾照
        if (cardInfoType == 207) {
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                CarDriveLicense dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), CarDriveLicense.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getVehicleNumber())
                        && dBbankCard.getVehicleNumber().equals(uniqueCardCode)) {
                    exitPersonCard = personCard;
                }
            }
        }
        // 学历证书
        if (cardInfoType == 210) {
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                DegreeCertificate dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), DegreeCertificate.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getCertificateNumber())
                        && dBbankCard.getCertificateNumber().equals(uniqueCardCode)) {
                    exitPersonCard = personCard;
                }
            }
        }
        // 毕业证书
        if (cardInfoType == 211) {
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                GraduationCertificate dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), GraduationCertificate.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getCertificateNumber())
                        && dBbankCard.getCertificateNumber().equals(uniqueCardCode)) {
                    exitPersonCard = personCard;
                }
            }
        }
        // 完税证明
        if (cardInfoType == 205) {
            for (PersonCard personCard : dbPersonCardList) {
                if (personCard == null || StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    continue;
                }
                Taxation dBbankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), Taxation.class);
                if (dBbankCard != null && StringUtil.isNotEmpty(dBbankCard.getTaxpayerNumber())
                        && dBbankCard.getTaxpayerNumber().equals(uniqueCardCode)) {
                    exitPersonCard = personCard;
                }
            }
        }
        return exitPersonCard;
    }

    /**
     * Returns an empty string, not null, when the card id is unknown.
     */
    public String queryPersonIdByCardId(String cardInfoId) {
        PersonCard personCard = queryPersonCardById(cardInfoId);
        return personCard != null ? personCard.getPersonId() : "";
    }

    /**
     * Turns a relationship label into the owner of the matching relationship type. A label found
     * in the belong_ship_array resource is matched by its index as RelationshipTypeId, so the
     * third entry is looked up as id 2; any other label is matched by RelationshipTypeName. The
     * returned string is the owner's trimmed person name, and an empty string means no match.
     */
    public String queryPersonIdByRelationship(String personRelationship) {
        // 获取关系类型
        if (StringUtil.isEmpty(personRelationship)) {
            return "";
        }
        int relationInt = -1;
        String[] relationArr = ResourceUtils.getStringArray(R.array.belong_ship_array);
        if (CollectionUtils.isArrayNotEmpty(relationArr)) {
            for (int i = 0; i < relationArr.length; i++) {
                String relationStr = relationArr[i];
                if (personRelationship.equals(relationStr)) {
                    relationInt = i;
                    break;
                }
            }
        }
        RelationshipType currentType = null;
        if (relationInt != -1) {
            currentType = getRelationshipTypeDao().queryBuilder()
                    .where(RelationshipTypeDao.Properties.RelationshipTypeId.eq(relationInt))
                    .limit(1).unique();
        } else {
            // 自定义
            currentType = getRelationshipTypeDao().queryBuilder()
                    .where(RelationshipTypeDao.Properties.RelationshipTypeName.eq(personRelationship))
                    .limit(1).unique();
        }
        Person currentRelationPerson = null;
        String personId = "";
        if (currentType != null) {
            // The relationship row stores only the owner's id, so the person row is loaded to get
            // the name.
            currentRelationPerson = getCurrentPersonById(currentType.getPersonId());
            if (currentRelationPerson != null) {
                // 获取人名
                String personName = currentRelationPerson.getPersonName();
                personId = StringUtil.trim(personName);
            }
        }
        return personId;
    }
}
