/*
 * Holds the fields of an identity card and turns them into the forms the card system uses: codes
 * for the filled fields, labelled slot beans, rows for the import comparison, autofill values
 * looked up by a resource-string key, and entries in a shared base-info map. The validity period
 * is kept as one string; start and end are split out of it with CredentialUtils on every read and
 * joined back on every write. The name is kept both whole and in two parts, and each part can be
 * derived from the other form. The birth year, month and day fields change only when
 * updateYearMonthDay runs, which updateProperty calls as its last step.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.ImportCardBean;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 身份证 信息
 */
public class IDCard extends BaseCardInfo implements ICardInfo {

    private String firstName;// 姓
    private String lastName;// 名
    private String fullName; // 身份证姓名
    private String gender; // 性别
    private String minZu; // 民族
    private String address; // 家庭住址
    private String idNumber; // 身份证号码
    private String issuingAuthority; // 签发机关
    /**
     * Start and end are not stored on their own; getValidityStart, getValidityEnd and the update
     * methods all go through this one combined string.
     */
    private String validityPeriod; // ⾝份证有效期
    // 由出生日期拆分出的年月日
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    /**
     * updateYearMonthDay expects three parts split by dots here, such as "1990.05.12"; other
     * formats leave the birth year, month and day fields unchanged.
     */
    private String dateOfBirth; // 出生年月⽇

    /**
     * 返回已填写字段对应的编号
     *
     * @return
     */
    public List<Integer> checkProperties() {
        // Codes are added in field order, not in numeric order, and a field that is null or empty
        // adds nothing.
        List<Integer> list = new ArrayList<>();
        if (StringUtil.isNotEmpty(lastName)) {
            list.add(20101);
        }
        if (StringUtil.isNotEmpty(firstName)) {
            list.add(20102);
        }
        // The shared code is added when any one of the three name fields is filled, so a record
        // with only a full name still reports it.
        if (StringUtil.isNotEmpty(lastName)||StringUtil.isNotEmpty(firstName)||StringUtil.isNotEmpty(fullName)) {
            list.add(20113);
        }
        if (StringUtil.isNotEmpty(gender)) {
            list.add(20104);
        }
        if (StringUtil.isNotEmpty(minZu)) {
            list.add(20105);
        }
        if (StringUtil.isNotEmpty(address)) {
            list.add(20107);
        }
        // One filled birth date adds two codes.
        if (StringUtil.isNotEmpty(dateOfBirth)) {
            list.add(20106);
            list.add(20112);
        }
        if (StringUtil.isNotEmpty(idNumber)) {
            list.add(20103);
        }
        if (StringUtil.isNotEmpty(issuingAuthority)) {
            list.add(20109);
        }
        if (StringUtil.isNotEmpty(validityPeriod)) {
            list.add(20108);
        }
        // Start and end are derived from validityPeriod, so a period with only one half filled
        // adds only that half's code.
        if (StringUtil.isNotEmpty(getValidityStart())) {
            list.add(20110);
        }
        if (StringUtil.isNotEmpty(getValidityEnd())) {
            list.add(20111);
        }
        return list;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        // A slot is added only for a non-empty field, so an empty card gives an empty list; the
        // order of the slots follows the order of the checks below.
        List<AieSlotBean> aieSlotBeans = new ArrayList<>();
        // 身份证
        if (!TextUtils.isEmpty(firstName)) {
            aieSlotBeans.add(new AieSlotBean("firstName"
                    , ResourceUtils.getString(R.string.ChineseFirstName)
                    , "String",
                    firstName));
        }
        if (!TextUtils.isEmpty(lastName)) {
            aieSlotBeans.add(new AieSlotBean("lastName"
                    , ResourceUtils.getString(R.string.ChineseLastName)
                    , "String",
                    lastName));
        }
        if (!TextUtils.isEmpty(fullName)) {
            // fullName is non-empty in this branch, so getFullNameFilter returns it unchanged
            // here.
            aieSlotBeans.add(new AieSlotBean("fullName"
                    , ResourceUtils.getString(R.string.personalName)
                    , "String",
                    getFullNameFilter()));
        }
        if (!TextUtils.isEmpty(idNumber)) {
            aieSlotBeans.add(new AieSlotBean("idNumber"
                    , ResourceUtils.getString(R.string.idCardNumber)
                    , "String",
                    idNumber));
        }
        if (!TextUtils.isEmpty(gender)) {
            aieSlotBeans.add(new AieSlotBean("gender"
                    , ResourceUtils.getString(R.string.personalGender)
                    , "String",
                    gender));
        }
        if (!TextUtils.isEmpty(minZu)) {
            aieSlotBeans.add(new AieSlotBean("minZu"
                    , ResourceUtils.getString(R.string.personalNationality)
                    , "String",
                    minZu));
        }
        if (!TextUtils.isEmpty(dateOfBirth)) {
            aieSlotBeans.add(new AieSlotBean("dateOfBirth"
                    , ResourceUtils.getString(R.string.personalBirthDate)
                    , "String",
                    dateOfBirth));
        }

        if (!TextUtils.isEmpty(address)) {
            aieSlotBeans.add(new AieSlotBean("address"
                    , ResourceUtils.getString(R.string.idCardAddress)
                    , "String",
                    address));
        }
        if (!TextUtils.isEmpty(getValidityStart())) {
            // The labels are the same resource strings that getValueByAIKey matches for the
            // validity start and end.
            aieSlotBeans.add(new AieSlotBean("startValidityPeriod"
                    , ResourceUtils.getString(R.string.drive_license_effective_date_zh)
                    , "String",
                    getValidityStart()));
        }
        if (!TextUtils.isEmpty(getValidityEnd())) {
            aieSlotBeans.add(new AieSlotBean("endValidityPeriod"
                    , ResourceUtils.getString(R.string.drive_license_expiry_date_zh)
                    , "String",
                    getValidityEnd()));
        }
        if (!TextUtils.isEmpty(issuingAuthority)) {
            aieSlotBeans.add(new AieSlotBean("issuingAuthority"
                    , ResourceUtils.getString(R.string.idCardIssueAuthority)
                    , "String",
                    issuingAuthority));
        }
        return aieSlotBeans;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Uses the stored full name if there is one; otherwise it composes one from the two parts,
     * with null parts turned into empty strings first.
     */
    public String getFullName() {
        //合成全名 - 姓在前
        if (StringUtil.isEmpty(fullName)){
          return CredentialUtils.composeFullName(StringUtil.nullToEmpty(firstName), StringUtil.nullToEmpty(lastName), true);
        } else {
            return fullName;
        }
    }

    /**
     * 生成filter之后全名的帮助方法
     * 1.生成filter之后的全名
     * @return fullNameFilter
     */
    public String getFullNameFilter() {
        // Same preference as getFullName, but the fallback passes firstName and lastName to
        // composeFullName as they are, without turning null into an empty string.
        return StringUtil.isNotEmpty(StringUtil.nullToEmpty(fullName) )? StringUtil.nullToEmpty(fullName)
                :  CredentialUtils.composeFullName(firstName, lastName, true);
    }

    public String getGender() {
        return gender;
    }

    @Override
    public String getClickSelectValue(String itemName) {
        // The result is written back to the inherited field, so after this call selectPosition is
        // never null.
        selectPosition = StringUtil.nullToEmpty(selectPosition);
        // An empty string still splits into one empty entry, so in that case the gender fallback
        // below decides the index.
        String[] mPositions = selectPosition.split(",");
        String val = "";
        //对应筛选性别项
        if (ResourceUtils.getString(R.string.auto_fill_match_type_idCardGender).equals(itemName)) {
            String rawText = getGender();
            if (TextUtils.isEmpty(rawText)) {
                return val;
            }
            // A stored position wins. Without one, a gender equal to the "man" string gives 0 and
            // any other non-empty gender gives 1. Example: selectPosition "1,3" gives 1 and
            // returns the second label.
            int targetPostion = (mPositions.length != 0 && !TextUtils.isEmpty(mPositions[0])) ? IntParser.parseInt(mPositions[0]) :
                    !TextUtils.equals(rawText, ResourceUtils.getString(R.string.select_gender_man)) ? 1 : 0;
            String[] mItems = {ResourceUtils.getString(R.string.select_gender_man_zh), ResourceUtils.getString(R.string.select_gender_feman_zh)};
            // An index outside 0..1, such as a parsed 5, leaves the empty result.
            if (targetPostion >= 0 && targetPostion < 2) {
                val = mItems[targetPostion];
            }
        }

        return val;
    }

    public String getIdNumber() {
        return idNumber;
    }

    @Override
    public List<ImportCardBean> getImportItemCardList(List<PersonCard> personCards, int cardIndex) {
        PersonCard sourcePersonCard = null;
        // Only the first PersonCard is used as the source being compared against. With a null or
        // empty list, sourcePersonCard stays null and no JSON is parsed.
        IDCard sourceIdCard = CollectionUtils.isNotEmpty(personCards) ? JsonUtils2.fromJson((sourcePersonCard = personCards.get(0)).getCardInfoJson(), IDCard.class) : null;
        // A blank card stands in when there is no source or its JSON gives null, so every source
        // getter below returns an empty value instead of failing.
        if (sourceIdCard == null) {
            sourceIdCard = new IDCard();
        }
        List<ImportCardBean> importCardList = new ArrayList<>();
        // The title row comes first, followed by the field rows in this fixed order.
        importCardList.add(getImportCardBeanForTitle(sourcePersonCard));
        ImportCardBean bean;
        importCardList.add(bean = getImportCardBeanForInfo("fullName", getFullName(), 1,
                ResourceUtils.getString(R.string.base_info_name), sourceIdCard.getFullName(), sourcePersonCard, cardIndex));
        // The name row also carries both name parts, so whoever handles the row can use the parts
        // as well as the composed name.
        bean.setFirstName(StringUtil.nullToEmpty(firstName));
        bean.setLastName(StringUtil.nullToEmpty(lastName));
        importCardList.add(getImportCardBeanForInfo("idNumber", idNumber, 5,
                ResourceUtils.getString(R.string.idCard_number), sourceIdCard.getIdNumber(), sourcePersonCard, cardIndex));
        importCardList.add(getImportCardBeanForInfo("gender", gender, 2,
                ResourceUtils.getString(R.string.base_info_gender_name), sourceIdCard.getGender(), sourcePersonCard, cardIndex));
        importCardList.add(getImportCardBeanForInfo("minZu", minZu, 3,
                ResourceUtils.getString(R.string.base_info_nation), sourceIdCard.getMinZu(), sourcePersonCard, cardIndex));
        importCardList.add(getImportCardBeanForInfo("dateOfBirth", dateOfBirth, 4,
                ResourceUtils.getString(R.string.base_info_birthday), sourceIdCard.getDateOfBirth(), sourcePersonCard, cardIndex));
        importCardList.add(getImportCardBeanForInfo("address", address, 6,
                ResourceUtils.getString(R.string.car_license_address), sourceIdCard.getAddress(), sourcePersonCard, cardIndex));
        importCardList.add(getImportCardBeanForInfo("startValidityPeriod", getValidityStart(), 16,
                ResourceUtils.getString(R.string.id_card_validity_start), sourceIdCard.getValidityStart(), sourcePersonCard, cardIndex));
        // Both validity rows pass the same number, 16.
        importCardList.add(getImportCardBeanForInfo("endValidityPeriod", getValidityEnd(), 16,
                ResourceUtils.getString(R.string.id_card_validity_end), sourceIdCard.getValidityEnd(), sourcePersonCard, cardIndex));
        importCardList.add(bean = getImportCardBeanForInfo("issuingAuthority", issuingAuthority, 9,
                ResourceUtils.getString(R.string.passport_issuing_authority), sourceIdCard.getIssuingAuthority(), sourcePersonCard, cardIndex));
        // Only the final row is flagged, so a row added after this one would need the flag moved.
        bean.setLastItem(true);
        return importCardList;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMinZu() {
        return minZu;
    }

    @Override
    public String getStrCardType() {
        return ResourceUtils.getString(R.string.card_type_idPerson);
    }

    public String getValidityEnd() {
        // Reads element 1, the end, of the pair that splitValidityPeriod returns for the combined
        // string; null is turned into an empty string first.
        return CredentialUtils.splitValidityPeriod(StringUtil.nullToEmpty(validityPeriod))[1];
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public String getValidityStart() {
        // Element 0 of the same split is the start date.
        return CredentialUtils.splitValidityPeriod(StringUtil.nullToEmpty(validityPeriod))[0];
    }

    @Override
    public String getValueByAIKey(String key) {
        // Each key is compared with resource strings in turn and the first match wins. An
        // unmatched key returns an empty string, while a matched field that was never set returns
        // null.
        String value = "";
        // key.equals is called on the argument, so a null key throws before any branch is tried;
        // only the age branch compares the other way round.
        if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardFirstName))) {
            value = firstName;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardLastName))) {
            value = lastName;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardNumber))) {
            value = idNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardGender))) {
            value = gender;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicNationality))) {
            value = minZu;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicBirthday))) {
            value = dateOfBirth;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardAddress))) {
            value = address;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardExpireDate))) {
            value = validityPeriod;
        } else if (key.equals(ResourceUtils.getString(R.string.drive_license_effective_date_zh))) {
            value = getValidityStart();
        } else if (key.equals(ResourceUtils.getString(R.string.drive_license_expiry_date_zh))) {
            value = getValidityEnd();
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardIssueAuthority))) {
            value = issuingAuthority;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicName))) {
            value = getFullNameFilter();
        } else if (ResourceUtils.getString(R.string.person_age_zh).equals(key)) {
            //年龄
            //1.dateOfBirth不为空 => 直接取dateOfBirth计算年龄
            //2.dateOfBirth为空 => 取idNumber计算年龄
            int age = !TextUtils.isEmpty(dateOfBirth) ? DeviceUtils2.ageFromBirthDate(dateOfBirth) : DeviceUtils2.ageFromIdNumber(idNumber);
            // The value stays empty unless the computed age is above zero.
            if (age > 0) value = String.valueOf(age);
        }
        return value;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMinZu(String minZu) {
        this.minZu = minZu;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    @Override
    public void updateItemSelectPosition() {
        // A null gender becomes an empty string before the base class updates the selected
        // position.
        String cardType = StringUtil.nullToEmpty(gender);
        updateGenderPosition(cardType);
    }

    @Override
    public void updateProperty(Map<String, String> boxMap) {
        // A null map leaves the card unchanged.
        if (boxMap == null) {
            return;
        }
        String tempFullName = boxMap.get("fullName");
        if (StringUtil.isNotEmpty(tempFullName)) {
            // A missing or empty fullName entry leaves all three name fields as they were.
            fullName = tempFullName;
            //姓或名为空时,从全名中拆分
            if (StringUtil.isEmpty(firstName)) {
                firstName = CredentialUtils.getFirstNameFromFullName(tempFullName, true);
            }
            if (StringUtil.isEmpty(lastName)) {
                lastName = CredentialUtils.getLastNameFromFullName(tempFullName, true);
            }
        }

        String startValidityPeriod = boxMap.get("startValidityPeriod");
        String endValidityPeriod = boxMap.get("endValidityPeriod");
        // validityPeriod is always rewritten, so a map with neither validity key joins two empty
        // strings into the stored period.
        validityPeriod = CredentialUtils.joinValidityPeriod(StringUtil.nullToEmpty(startValidityPeriod), StringUtil.nullToEmpty(endValidityPeriod));
        // Called last so the birth parts follow the current dateOfBirth.
        updateYearMonthDay();
    }

    public void updateValidityEnd(String validityEnd) {
        // The current start is read before the period is rebuilt, so only the end changes;
        // updateValidityStart mirrors this for the start.
        validityPeriod = CredentialUtils.joinValidityPeriod(getValidityStart(), validityEnd);
    }

    public void updateValidityStart(String validityStart) {
        validityPeriod = CredentialUtils.joinValidityPeriod(validityStart, getValidityEnd());
    }

    public void updateYearMonthDay() {
        if (StringUtil.isNotEmpty(dateOfBirth)) {
            // The argument to split is a regular expression, so the dot is escaped to split on
            // literal dots.
            String[] strArray = dateOfBirth.split("\\.");
            // Parts are assigned only when there are exactly three, so "1990.05" or a
            // dash-separated date leaves the old values in place.
            if (strArray.length == 3) {
                birthYear = strArray[0];
                birthMonth = strArray[1];
                birthDay = strArray[2];
            }
        }
    }

    @Override
    public void addInfoToBaseInfoMap(Map<String, String> baseInfoMap) {
        //姓名
        putInfoToMap(baseInfoMap, "KEY_PERSON_NAME_CN", getFullNameFilter());
        //姓
        putInfoToMap(baseInfoMap, "KEY_PERSON_FIRST_NAME_CN", StringUtil.nullToEmpty(this.firstName));
        //名
        putInfoToMap(baseInfoMap, "KEY_PERSON_LAST_NAME_CN", StringUtil.nullToEmpty(this.lastName));
        //生日
        String birthDate = StringUtil.nullToEmpty(dateOfBirth);
        // 出生日期为空时从身份证号码中提取
        birthDate = StringUtil.isEmpty(birthDate) && StringUtil.isNotEmpty(StringUtil.nullToEmpty(idNumber)) ? CredentialUtils.getBirthDateFromIdNumber(StringUtil.nullToEmpty(idNumber)) : birthDate;
        // When dateOfBirth is empty but idNumber is filled, the date comes from the ID number, so
        // a card with only a number still fills the birth entry.
        putInfoToMap(baseInfoMap, "KEY_PERSON_BIRTH", StringUtil.nullToEmpty(birthDate));
        //性别
        putInfoToMap(baseInfoMap, "KEY_PERSON_GENDER", StringUtil.nullToEmpty(gender));
        //民族
        putInfoToMap(baseInfoMap, "KEY_PERSON_MIN_ZU", StringUtil.nullToEmpty(minZu));
    }
}
