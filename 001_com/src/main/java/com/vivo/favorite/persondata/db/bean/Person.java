/*
 * Holds one person profile (names, birth date, gender, ethnicity, card number, relationship, sort
 * order and attached PersonCard entries) and turns it into other forms. It converts to and from an
 * Android Parcel, into AIE slot beans, into a report property string, and into single values
 * looked up by auto-fill keys. writeToParcel and the Parcel constructor must keep exactly the same
 * field order. relationshipType and personCardList are transient for Java serialization but still
 * travel through the Parcel. setPersonName records in mIsNameUpdate whether the name actually
 * changed.
 */
package com.vivo.favorite.persondata.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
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
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.utils.FormFillHelper;

import java.util.ArrayList;
import java.util.List;

import pinyin.PinyinUtils;

/**
 * 人员档案
 */
public class Person implements Parcelable {

    /**
     * 人员档案id
     */
    private String id;
    /**
     * 姓名
     */
    private String personName;
    /**
     * 姓
     */
    private String firstName;
    /**
     * 名字
     */
    private String lastName;
    /**
     * 是否为本人 true 为本人 false 不是本人
     */
    private boolean isSelf;
    /**
     * 出生日期
     */
    private String personalBirthDate;
    /**
     * 性别
     */
    private String gender;
    /**
     * 民族
     */
    private String minZu;
    /**
     * 车牌号
     */
    private String commonCardNumber;
    /**
     * 关系类型
     */
    private transient RelationshipType relationshipType;
    /**
     * 插入时间
     */
    private Long insertTime;
    /**
     * 排序
     */
    private int sortOrder;

    /**
     * Stays null after either ordinary constructor until setPersonCardList is called, so every
     * reader here checks for null or empty first; only the Parcel constructor guarantees a
     * non-null list.
     */
    private transient List<PersonCard> personCardList;

    /**
     * 是否更新名字
     */
    private transient boolean mIsNameUpdate;

    /**
     * Not written by writeToParcel, so an unparceled Person always starts with 0 here whatever the
     * sender held.
     */
    private int syncAieState;

    /**
     * Fills every persisted field but leaves relationshipType and personCardList null and
     * mIsNameUpdate false; callers must set the relationship and cards separately.
     */
    public Person(String id, String personName, String firstName, String lastName,
                  boolean isSelf, String personalBirthday, String gender, String minZu,
                  String carNumber, int syncAieState, Long insertTime, int sortOrder) {
        this.id = id;
        this.personName = personName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.isSelf = isSelf;
        this.personalBirthDate = personalBirthday;
        this.gender = gender;
        this.minZu = minZu;
        this.commonCardNumber = carNumber;
        this.syncAieState = syncAieState;
        this.insertTime = insertTime;
        this.sortOrder = sortOrder;
    }

    /**
     * 获取关系描述
     *
     * @return 关系描述
     */
    public String getRelationshipDescription() {
        // Passes false, so the non-Chinese resources (belong_ship_self, belong_ship_array) are
        // used.
        return getRelationshipDescription(false);
    }

    /**
     * 获取关系描述
     *
     * @return 关系描述
     */
    public String getRelationshipDescription(boolean isChinese) {
        // isSelf takes priority over any relationshipType. Otherwise a default type maps its
        // numeric id to an index into a string array, and a custom type returns its own name. A
        // null relationshipType gives "".
        String description = "";
        if (isSelf) {
            description = ResourceUtils.getString(isChinese ? R.string.base_info_self_name_zh : R.string.belong_ship_self);
        } else {
            if (relationshipType != null) {
                if (relationshipType.getIsDefault()) {
                    String id = relationshipType.getRelationshipTypeId();
                    if (StringUtil.isEmpty(id)) {
                        // An empty id returns "" at once, skipping the resource lookup.
                        return "";
                    }
                    int intId = 0;
                    try {
                        // An id that cannot be parsed is logged and leaves intId at 0, so the
                        // lookup proceeds with index 0.
                        intId = Integer.parseInt(id);
                    } catch (Exception e) {
                        LogUtils.logFatalWithThrowable("Person", "getRelationshipDescription exception: ", e);
                    }
                    String[] positionArray = ResourceUtils.getStringArray(isChinese ? R.array.belong_ship_array_zh : R.array.belong_ship_array);
                    String type = "";
                    // An index outside the array gives an empty type. For example, with a 5-entry
                    // array, id "2" selects entry 2 and id "7" selects nothing.
                    if (intId >= 0 && intId < positionArray.length) {
                        type = positionArray[intId];
                    }
                    // An array entry equal to the not_selected string is blanked, so that
                    // placeholder is never shown as a relationship. The comparison always uses the
                    // not_selected resource, whatever isChinese is.
                    if (ResourceUtils.getString(R.string.not_selected).equals(type)) {
                        type = "";
                    }
                    description = type;
                } else {
                    description = relationshipType.getRelationshipTypeName();
                }
            }
        }
        return description;
    }

    /**
     * Leaves personCardList and relationshipType null; only syncAieState is set explicitly.
     */
    public Person() {
        syncAieState = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any reordering or new field
     * must change both methods together, or every later field is read from the wrong position.
     */
    protected Person(Parcel in) {
        syncAieState = 0;
        this.id = in.readString();
        this.personName = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.isSelf = in.readBoolean();
        this.personalBirthDate = in.readString();
        this.gender = in.readString();
        this.minZu = in.readString();
        this.commonCardNumber = in.readString();
        // readValue restores the objects written by writeValue, including null; the class loaders
        // let the Parcel rebuild these types.
        this.relationshipType = (RelationshipType) in.readValue(RelationshipType.class.getClassLoader());
        this.insertTime = (Long) in.readValue(Long.class.getClassLoader());
        this.sortOrder = in.readInt();
        this.personCardList = new ArrayList<>();
        // Always creates a fresh list, so unparceled persons never have a null card list, even if
        // the sender's list was null.
        in.readList(this.personCardList, PersonCard.class.getClassLoader());
    }

    /**
     * 是否存在证件
     */
    private boolean containsType(int cardInfoType) {
        // Linear scan that stops at the first card with the given type. A null or empty list
        // returns false.
        if (null != personCardList && !personCardList.isEmpty()) {
            for (PersonCard personCard : personCardList) {
                if (personCard.getCardInfoType() == cardInfoType) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout that the Parcel constructor reads back;
        // syncAieState and mIsNameUpdate are deliberately absent from it.
        dest.writeString(this.id);
        dest.writeString(this.personName);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeBoolean(this.isSelf);
        dest.writeString(this.personalBirthDate);
        dest.writeString(this.gender);
        dest.writeString(this.minZu);
        dest.writeString(this.commonCardNumber);
        dest.writeValue(this.relationshipType);
        dest.writeValue(this.insertTime);
        dest.writeInt(this.sortOrder);
        dest.writeList(this.personCardList);
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance is never equal to a Person with the
        // same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Person person = (Person) o;
        // Identity rests on id alone. Two persons with null ids are equal only when they are the
        // same reference, which matches hashCode returning 0 for a null id.
        if (id != null) {
            return id.equals(person.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * 获取个人档案所有进AIE的信息
     *
     * @return list
     */
    public List<AieSlotBean> getAieSlotList() {
        // Each slot carries a key, a localized label, the type "String" and a value. Empty text
        // fields produce no slot, and each name field adds a second slot holding its pinyin with
        // no separator. sortOrder is always added, so even an empty person yields one slot, e.g.
        // value "3" for sortOrder 3.
        List<AieSlotBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(personName)) {
            list.add(new AieSlotBean("personNamePinyin",
                    ResourceUtils.getString(R.string.person_name_pin_yin_zh),
                    "String",
                    PinyinUtils.toPinyin(personName, "")));
        }
        if (!TextUtils.isEmpty(firstName)) {
            list.add(new AieSlotBean("firstName",
                    ResourceUtils.getString(R.string.auto_fill_match_type_idCardFirstName),
                    "String",
                    firstName));
            list.add(new AieSlotBean("firstNamePinyin",
                    ResourceUtils.getString(R.string.first_name_pin_yin_zh),
                    "String",
                    PinyinUtils.toPinyin(firstName, "")));
        }
        if (!TextUtils.isEmpty(lastName)) {
            list.add(new AieSlotBean("lastName",
                    ResourceUtils.getString(R.string.auto_fill_match_type_idCardLastName),
                    "String",
                    lastName));
            list.add(new AieSlotBean("lastNamePinyin",
                    ResourceUtils.getString(R.string.last_name_pin_yin_zh),
                    "String",
                    PinyinUtils.toPinyin(lastName, "")));
        }
        if (!TextUtils.isEmpty(personalBirthDate)) {
            list.add(new AieSlotBean("personalBirthDate",
                    ResourceUtils.getString(R.string.personalBirthDate),
                    "String",
                    personalBirthDate));
        }
        if (!TextUtils.isEmpty(minZu)) {
            list.add(new AieSlotBean("minZu",
                    ResourceUtils.getString(R.string.personalNationality),
                    "String",
                    minZu));
        }
        if (!TextUtils.isEmpty(commonCardNumber)) {
            list.add(new AieSlotBean("commonCardNumber",
                    ResourceUtils.getString(R.string.personalCarNumber),
                    "String",
                    commonCardNumber));
        }
        if (!TextUtils.isEmpty(gender)) {
            list.add(new AieSlotBean("gender",
                    ResourceUtils.getString(R.string.personalGender),
                    "String",
                    gender));
        }
        list.add(new AieSlotBean("sortOrder",
                ResourceUtils.getString(R.string.personalSortOrder),
                "String",
                String.valueOf(sortOrder)));
        return list;
    }


    /**
     * 获取证件的属性用户上报
     */
    public String getReportProperties() {
        // Collects integer property codes in a fixed order and hands the list to
        // FormFillHelper.buildReportProperties for formatting. For example, a person with first
        // name, last name and birth date collects 9, 8, 1, 4 and 13 before any card codes.
        List<Integer> list = new ArrayList<>();
        if (StringUtil.isNotEmpty(lastName)) {
            list.add(9);
        }
        if (StringUtil.isNotEmpty(firstName)) {
            list.add(8);
        }
        // Added once when either name part is present, so both names still add it only once.
        if (StringUtil.isNotEmpty(lastName) || StringUtil.isNotEmpty(firstName)) {
            list.add(1);
        }
        if (StringUtil.isNotEmpty(gender)) {
            list.add(5);
        }
        if (StringUtil.isNotEmpty(minZu)) {
            list.add(6);
        }
        if (StringUtil.isNotEmpty(personalBirthDate)) {
            list.add(4);
            list.add(13);
        }
        if (StringUtil.isNotEmpty(commonCardNumber)) {
            list.add(7);
        }
        // These four card types add their own type value once each, however many cards of that
        // type exist.
        if (containsType(102)) {
            list.add(102);
        }
        if (containsType(103)) {
            list.add(103);
        }
        if (containsType(104)) {
            list.add(104);
        }
        if (containsType(101)) {
            list.add(101);
        }
        // containsType returning true guarantees that personCardList is non-null and non-empty
        // here, so the loop below is reached only with a populated list.
        if (containsType(205)) {
            for (PersonCard personCard : personCardList) {
                if (null == personCard) {
                    continue;
                }
                if (personCard.getCardInfoType() == 205) {
                    // A card whose JSON does not parse into a Taxation adds no codes. The break
                    // means only the first card of this type is ever inspected.
                    Taxation taxationInfo = JsonUtils2.fromJson(personCard.getCardInfoJson(), Taxation.class);
                    if (null != taxationInfo) {
                        if (StringUtil.isNotEmpty(taxationInfo.getTaxpayerNumber())) {
                            list.add(20501);
                        }
                        if (StringUtil.isNotEmpty(taxationInfo.getTaxpayerUnit())) {
                            list.add(20502);
                        }
                        if (StringUtil.isNotEmpty(taxationInfo.getTaxpayerUnitAddress())) {
                            list.add(20503);
                        }
                    }
                    break;
                }
            }
        }
        // Every card of a known type is parsed from its JSON and appends its own property list.
        // Two cards of the same type therefore both contribute, and codes are not deduplicated
        // here. Unknown types and null parses are ignored.
        if (null != personCardList && !personCardList.isEmpty()) {
            for (PersonCard personCard : personCardList) {
                if (null == personCard) {
                    continue;
                }
                if (personCard.getCardInfoType() == 201) {
                    IDCard idCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), IDCard.class);
                    if (null != idCard) {
                        list.addAll(idCard.checkProperties());
                    }
                } else if (personCard.getCardInfoType() == 202) {
                    Passport passport = JsonUtils2.fromJson(personCard.getCardInfoJson(), Passport.class);
                    if (null != passport) {
                        list.addAll(passport.checkPassportProperties());
                    }
                } else if (personCard.getCardInfoType() == 203) {
                    BankCard bankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), BankCard.class);
                    if (null != bankCard) {
                        list.addAll(bankCard.checkBankCardProperties());
                    }
                } else if (personCard.getCardInfoType() == 204) {
                    SocialSecurityCard socialSecurityCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), SocialSecurityCard.class);
                    if (null != socialSecurityCard) {
                        list.addAll(socialSecurityCard.checkSocialSecurityCardProperties());
                    }
                } else if (personCard.getCardInfoType() == 206) {
                    PersonDriveLicense personDriveLicense = JsonUtils2.fromJson(personCard.getCardInfoJson(), PersonDriveLicense.class);
                    if (null != personDriveLicense) {
                        list.addAll(personDriveLicense.checkPersonDriveLicenseProperties());
                    }
                } else if (personCard.getCardInfoType() == 207) {
                    CarDriveLicense carDriveLicense = JsonUtils2.fromJson(personCard.getCardInfoJson(), CarDriveLicense.class);
                    if (null != carDriveLicense) {
                        list.addAll(carDriveLicense.checkCarDriveLicenseProperties());
                    }
                } else if (personCard.getCardInfoType() == 208) {
                    HKMacaoTravelPermit hkMacaoTravelPermit = JsonUtils2.fromJson(personCard.getCardInfoJson(), HKMacaoTravelPermit.class);
                    if (null != hkMacaoTravelPermit) {
                        list.addAll(hkMacaoTravelPermit.checkHKMacaoTravelPermitProperties());
                    }
                } else if (personCard.getCardInfoType() == 209) {
                    HouseholdBook householdBook = JsonUtils2.fromJson(personCard.getCardInfoJson(), HouseholdBook.class);
                    if (null != householdBook) {
                        list.addAll(householdBook.checkHouseholdBookProperties());
                    }
                } else if (personCard.getCardInfoType() == 210) {// 学位证书
                    DegreeCertificate degreeCertificate = JsonUtils2.fromJson(personCard.getCardInfoJson(), DegreeCertificate.class);
                    if (null != degreeCertificate) {
                        list.addAll(degreeCertificate.checkDegreeCertificateProperties());
                    }
                } else if (personCard.getCardInfoType() == 211) {// 毕业证书
                    GraduationCertificate graduationCertificate = JsonUtils2.fromJson(personCard.getCardInfoJson(), GraduationCertificate.class);
                    if (null != graduationCertificate) {
                        list.addAll(graduationCertificate.checkGraduationCertificateProperties());
                    }
                }
            }
        }
        // The final string depends entirely on FormFillHelper; this method only decides which
        // codes go in and in what order.
        return FormFillHelper.buildReportProperties(list);
    }

    public String getCommonCardNumber() {
        return commonCardNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public boolean getIsSelf() {
        return isSelf;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMinZu() {
        return minZu;
    }

    public List<PersonCard> getPersonCardList() {
        return personCardList;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonalBirthDate() {
        return personalBirthDate;
    }

    public RelationshipType getRelationshipType() {
        return relationshipType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSyncAieState() {
        return syncAieState;
    }


    /**
     * 更新姓名
     *
     * @param personName 姓名
     */
    public void updatePersonName(String personName) {
        // personName is stored after StringUtil.nullToEmpty, but the first and last names are split from the
        // raw argument. Both splits pass the same isSplitFirst value.
        boolean isSplitFirst = true;
        // setPersonName computes the name-update flag against the normalized value, so it must run
        // before anything reads isNameUpdate.
        setPersonName(StringUtil.nullToEmpty(personName));
        setFirstName(CredentialUtils.splitFirstName(personName, isSplitFirst));
        setLastName(CredentialUtils.splitLastName(personName, isSplitFirst));
    }

    public void setCommonCardNumber(String commonCardNumber) {
        this.commonCardNumber = commonCardNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMinZu(String minZu) {
        this.minZu = minZu;
    }

    public void setPersonCardList(List<PersonCard> personCardList) {
        this.personCardList = personCardList;
    }

    public void setPersonName(String personName) {
        // The flag reflects only the most recent call. Setting "A" to "B" makes it true, and
        // setting "B" again makes it false. TextUtils.equals treats two nulls as equal.
        this.mIsNameUpdate = !TextUtils.equals(this.personName, personName);
        this.personName = personName;
    }

    public void setPersonalBirthDate(String personalBirthDate) {
        this.personalBirthDate = personalBirthDate;
    }

    public void setRelationshipType(RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSyncAieState(int syncAieState) {
        this.syncAieState = syncAieState;
    }


    /**
     * Compares key against localized resource strings in a fixed order, and the first match wins.
     * An unmatched key returns "". A matched text field is returned as stored, which can be null.
     */
    public String getValueByAIKey(String key) {
        String result = "";
        if (ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicName).equals(key)) {
            result = personName;
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicBirthday).equals(key)) {
            result = personalBirthDate;
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_idCardGender).equals(key)) {
            result = gender;
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicNationality).equals(key)) {
            result = minZu;
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCarNumber).equals(key)) {
            result = commonCardNumber;
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_idCardFirstName).equals(key)) {
            result = firstName;
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_idCardLastName).equals(key)) {
            result = lastName;
        } else if (ResourceUtils.getString(R.string.person_name_pin_yin_zh).equals(key)) {
            // Pinyin is derived on every call from the current name fields rather than stored.
            result = PinyinUtils.toPinyin(personName, "");
        } else if (ResourceUtils.getString(R.string.first_name_pin_yin_zh).equals(key)) {
            result = PinyinUtils.toPinyin(firstName, "");
        } else if (ResourceUtils.getString(R.string.last_name_pin_yin_zh).equals(key)) {
            result = PinyinUtils.toPinyin(lastName, "");
        } else if (ResourceUtils.getString(R.string.person_age_zh).equals(key)) {
            // Age is derived from the stored birth date. Only a positive result is returned; zero
            // or a negative value leaves the result "".
            int age = DeviceUtils2.calculateAge(personalBirthDate);
            if (age > 0) {
                result = String.valueOf(age);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Only id, insertTime, sortOrder and syncAieState are printed; names, birth date and card
        // data never appear in this text.
        return "Person{" +
                "id='" + id +
                "insertTime='" + insertTime + "'" +
                ", sortOrder=" + sortOrder +
                ", syncAieState=" + syncAieState +
                '}';
    }

    /**
     * Reports the flag last written by setPersonName or setIsNameUpdate. It is transient and not
     * parceled, so it is lost across a Parcel.
     */
    public boolean isNameUpdate() {
        return mIsNameUpdate;
    }

    /**
     * Lets a caller clear or force the flag after acting on a name change, independently of
     * setPersonName.
     */
    public void setIsNameUpdate(boolean isNameUpdate) {
        this.mIsNameUpdate = isNameUpdate;
    }
}
