/*
 * Holds a passport card's fields as plain strings and turns them into the shapes that other parts
 * of the app consume. Those shapes are a base-info map, integer codes for filled fields,
 * import-review rows compared against a cached card, AI slot beans, and single values looked up by
 * localized auto-fill keys. The one derived value is the Chinese full name: when fullNameCn is
 * empty, getFullNameCn and getFullNameFilter join the first and last names through
 * CredentialUtils. updateProperty works the other way, splitting a supplied full name into any
 * missing parts. getClickSelectValue reads the inherited selectPosition string to pick a Chinese
 * gender label.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.ImportCardBean;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description : 护照
 */
public class Passport extends BaseCardInfo implements ICardInfo {

    /**
     * All fields are free-form strings, and dates and gender are kept as supplied because no
     * format is checked in this class.
     */
    private String passportNumber; //护照号码
    private String fullNameCn; //姓名（中文）
    private String firstNameCn; //名（中文）
    private String lastNameCn; //姓（中文）
    private String fullNameEn; //姓名（英文）
    private String firstNameEn; //名（英文）
    private String lastNameEn; //姓（英文）
    private String gender; //性别
    private String nationality; //国籍
    private String dateOfBirth; //出生日期
    private String placeOfBirth; //出生地
    private String dateOfIssue; //签发日期
    private String placeOfIssue; //签发地
    private String validityPeriod; //有效期
    private String issuingAuthority; //签发机构

    /**
     * Only the "fullName" and "fullNameEn" keys are read, other keys are ignored, and a null map
     * does nothing. A non-empty full name replaces the stored one, but its split parts only fill
     * first or last names that are still empty, so parts entered separately are not overwritten.
     * CredentialUtils gets true for the Chinese name and false for the English one.
     */
    @Override
    public void updateProperty(Map<String, String> updatePropertyMap) {
        if (updatePropertyMap == null) return;

        String fullnameCn = updatePropertyMap.get("fullName");
        if (StringUtil.isNotEmpty(fullnameCn)) {
            this.fullNameCn = fullnameCn;
            if (StringUtil.isEmpty(firstNameCn)) {
                this.firstNameCn = CredentialUtils.splitFirstName(fullnameCn, true);
            }
            if (StringUtil.isEmpty(lastNameCn)) {
                this.lastNameCn = CredentialUtils.splitLastName(fullnameCn, true);
            }
        }
        String fullnameEn = updatePropertyMap.get("fullNameEn");
        if (StringUtil.isNotEmpty(fullnameEn)) {
            this.fullNameEn = fullnameEn;
            if (StringUtil.isEmpty(firstNameEn)) {
                this.firstNameEn = CredentialUtils.splitFirstName(fullnameEn, false);
            }
            if (StringUtil.isEmpty(lastNameEn)) {
                this.lastNameEn = CredentialUtils.splitLastName(fullnameEn, false);
            }
        }
    }

    /**
     * The name goes through getFullNameFilter, so a card holding only first and last names still
     * supplies a full name. The other values are turned from null to empty before putInfoToMap
     * sees them.
     */
    @Override
    public void addInfoToBaseInfoMap(Map<String, String> map) {
        putInfoToMap(map, "KEY_PERSON_NAME_CN", this.getFullNameFilter());
        putInfoToMap(map, "KEY_PERSON_FIRST_NAME_CN", StringUtil.nullToEmpty(this.firstNameCn));
        putInfoToMap(map, "KEY_PERSON_LAST_NAME_CN", StringUtil.nullToEmpty(this.lastNameCn));
        putInfoToMap(map, "KEY_PERSON_BIRTH", StringUtil.nullToEmpty(this.dateOfBirth));
        putInfoToMap(map, "KEY_PERSON_GENDER", StringUtil.nullToEmpty(this.gender));
    }

    /**
     * When the stored full name is empty, joins the null-to-empty first and last names instead, so
     * a card filled part by part still shows a name. The field itself is left unchanged.
     */
    public String getFullNameCn() {
        if (StringUtil.isEmpty(fullNameCn)) {
            String fullNameCn = CredentialUtils.joinFullName(
                    StringUtil.nullToEmpty(this.firstNameCn), StringUtil.nullToEmpty(this.lastNameCn), true);
            return fullNameCn;
        } else {
            return this.fullNameCn;
        }
    }

    public void setFullNameCn(String fullNameCn) {
        this.fullNameCn = fullNameCn;
    }

    public String getFirstNameCn() {
        return firstNameCn;
    }

    public void setFirstNameCn(String firstNameCn) {
        this.firstNameCn = firstNameCn;
    }

    public String getLastNameCn() {
        return lastNameCn;
    }

    public void setLastNameCn(String lastNameCn) {
        this.lastNameCn = lastNameCn;
    }

    public String getFullNameEn() {
        return fullNameEn;
    }

    public void setFullNameEn(String fullNameEn) {
        this.fullNameEn = fullNameEn;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    /**
     * Same fallback as getFullNameCn, except that the parts reach joinFullName without
     * null-to-empty conversion. This is the value behind the base-info map, the "name" AI slot and
     * the basic-name auto-fill key.
     */
    public String getFullNameFilter() {
        String fullName = null;
        if (StringUtil.isNotEmpty(StringUtil.nullToEmpty(fullNameCn))) {
            fullName = StringUtil.nullToEmpty(this.fullNameCn);
        } else {
            fullName = CredentialUtils.joinFullName(firstNameCn, lastNameCn, true);
        }
        return fullName;
    }

    @Override
    public String getStrCardType() {
        return ResourceUtils.getString(R.string.card_type_passport);
    }

    /**
     * Returns one integer code per filled field, in the order of the checks below rather than
     * numeric order, and an empty card gives an empty list. The two combined codes are added when
     * any Chinese or any English name field is set, even if only the full name is set. For
     * example, a card with only passportNumber and fullNameEn gives [20201, 20216].
     */
    public List<Integer> checkPassportProperties() {
        List<Integer> result = new ArrayList<>();

        if (StringUtil.isNotEmpty(passportNumber)) {
            result.add(20201);
        }
        if (StringUtil.isNotEmpty(lastNameCn)) {
            result.add(20202);
        }
        if (StringUtil.isNotEmpty(firstNameCn)) {
            result.add(20203);
        }
        if (StringUtil.isNotEmpty(lastNameCn) || StringUtil.isNotEmpty(firstNameCn) || StringUtil.isNotEmpty(fullNameCn)) {
            result.add(20215);
        }
        if (StringUtil.isNotEmpty(lastNameEn)) {
            result.add(20204);
        }
        if (StringUtil.isNotEmpty(firstNameEn)) {
            result.add(20205);
        }
        if (StringUtil.isNotEmpty(lastNameEn) || StringUtil.isNotEmpty(firstNameEn) || StringUtil.isNotEmpty(fullNameEn)) {
            result.add(20216);
        }
        if (StringUtil.isNotEmpty(gender)) {
            result.add(20206);
        }
        if (StringUtil.isNotEmpty(nationality)) {
            result.add(20207);
        }
        // A birth date adds two codes, so the list can be longer than the count of filled fields.
        if (StringUtil.isNotEmpty(dateOfBirth)) {
            result.add(20213);
            result.add(20214);
        }
        if (StringUtil.isNotEmpty(placeOfIssue)) {
            result.add(20210);
        }
        if (StringUtil.isNotEmpty(dateOfIssue)) {
            result.add(20209);
        }
        if (StringUtil.isNotEmpty(issuingAuthority)) {
            result.add(20212);
        }
        if (StringUtil.isNotEmpty(validityPeriod)) {
            result.add(20211);
        }
        if (StringUtil.isNotEmpty(placeOfBirth)) {
            result.add(20208);
        }

        return result;
    }

    /**
     * Only the first cached card is used. If the list is empty or its JSON yields null, a blank
     * Passport stands in so the cached getters can still be called, while cacheCard stays null and
     * is passed on as is. The output is a title row followed by eleven field rows.
     */
    @Override
    public List<ImportCardBean> getImportItemCardList(List<PersonCard> cacheList,
            int isBorrowPerson) {
        PersonCard cacheCard = null;
        Passport cachePassport = null;
        if (CollectionUtils.isNotEmpty(cacheList)) {
            cacheCard = cacheList.get(0);
            cachePassport = JsonUtils2.fromJson(cacheCard.getCardInfoJson(), Passport.class);
        }
        if (cachePassport == null) {
            cachePassport = new Passport();
        }

        List<ImportCardBean> list = new ArrayList<>();
        list.add(getImportCardBeanForTitle(cacheCard));
        list.add(getImportCardBeanForInfo("passportNumber", this.passportNumber, 10,
                ResourceUtils.getString(R.string.passport_number), cachePassport.getPassportNumber(), cacheCard, isBorrowPerson));
        // Compares this card's raw fullNameCn with the cached getFullNameCn, which may be joined
        // from parts. It then carries the current Chinese parts on the bean as null-to-empty
        // strings.
        ImportCardBean importCardBean1 = getImportCardBeanForInfo("fullName", this.fullNameCn, 1,
                ResourceUtils.getString(R.string.base_info_name), cachePassport.getFullNameCn(), cacheCard, isBorrowPerson);
        importCardBean1.setFirstName(StringUtil.nullToEmpty(this.firstNameCn));
        importCardBean1.setLastName(StringUtil.nullToEmpty(this.lastNameCn));
        list.add(importCardBean1);
        // Works like the Chinese row, but the cached value is the raw fullNameEn with no fallback
        // to its parts.
        ImportCardBean importCardBean2 = getImportCardBeanForInfo("fullNameEn", this.fullNameEn, 11,
                ResourceUtils.getString(R.string.passport_name_en), cachePassport.getFullNameEn(), cacheCard, isBorrowPerson);
        importCardBean2.setFirstName(StringUtil.nullToEmpty(this.firstNameEn));
        importCardBean2.setLastName(StringUtil.nullToEmpty(this.lastNameEn));
        list.add(importCardBean2);
        list.add(getImportCardBeanForInfo("gender", this.gender, 2,
                ResourceUtils.getString(R.string.base_info_gender_name), cachePassport.getGender(), cacheCard, isBorrowPerson));
        list.add(getImportCardBeanForInfo("nationality", this.nationality, 12,
                ResourceUtils.getString(R.string.passport_nationality), cachePassport.getNationality(), cacheCard, isBorrowPerson));
        list.add(getImportCardBeanForInfo("dateOfBirth", this.dateOfBirth, 4,
                ResourceUtils.getString(R.string.base_info_birthday), cachePassport.getDateOfBirth(), cacheCard, isBorrowPerson));
        list.add(getImportCardBeanForInfo("placeOfBirth", this.placeOfBirth, 13,
                ResourceUtils.getString(R.string.passport_birthplace), cachePassport.getPlaceOfBirth(), cacheCard, isBorrowPerson));
        list.add(getImportCardBeanForInfo("dateOfIssue", this.dateOfIssue, 14,
                ResourceUtils.getString(R.string.passport_issuance_date), cachePassport.getDateOfIssue(), cacheCard, isBorrowPerson));
        list.add(getImportCardBeanForInfo("placeOfIssue", this.placeOfIssue, 15,
                ResourceUtils.getString(R.string.passport_issuance_place), cachePassport.getPlaceOfIssue(), cacheCard, isBorrowPerson));
        list.add(getImportCardBeanForInfo("validityPeriod", this.validityPeriod, 16,
                ResourceUtils.getString(R.string.passport_expiry_date), cachePassport.getValidityPeriod(), cacheCard, isBorrowPerson));
        // This is the final row, so it alone gets setLastItem(true). A row appended after it would
        // need that flag moved.
        ImportCardBean importCardBean9 = getImportCardBeanForInfo("issuingAuthority", this.issuingAuthority, 9,
                ResourceUtils.getString(R.string.passport_issuing_authority), cachePassport.getIssuingAuthority(), cacheCard, isBorrowPerson);
        importCardBean9.setLastItem(true);
        list.add(importCardBean9);
        return list;
    }

    /**
     * Each non-empty field adds one slot holding an English key, a localized label, the type
     * "String" and the value. Empty or null fields add nothing.
     */
    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(passportNumber)) {
            list.add(new AieSlotBean("passportNumber", ResourceUtils.getString(R.string.passportNumber), "String", passportNumber));
        }
        if (!TextUtils.isEmpty(firstNameCn)) {
            list.add(new AieSlotBean("firstNameCn", ResourceUtils.getString(R.string.passportChineseFirstName), "String", firstNameCn));
        }
        if (!TextUtils.isEmpty(lastNameCn)) {
            list.add(new AieSlotBean("lastNameCn", ResourceUtils.getString(R.string.passportChineseLastName), "String", lastNameCn));
        }
        // Added when any of the three Chinese name fields is set, with getFullNameFilter supplying
        // a full name even when only parts exist.
        if (!TextUtils.isEmpty(firstNameCn) || !TextUtils.isEmpty(lastNameCn) || !TextUtils.isEmpty(fullNameCn)) {
            list.add(new AieSlotBean("name", ResourceUtils.getString(R.string.auto_fill_match_type_passportChineseName), "String", this.getFullNameFilter()));
        }

        if (!TextUtils.isEmpty(firstNameEn)) {
            list.add(new AieSlotBean("firstNameEn", ResourceUtils.getString(R.string.first_name_pin_yin_zh), "String", firstNameEn));
        }
        if (!TextUtils.isEmpty(lastNameEn)) {
            list.add(new AieSlotBean("lastNameEn", ResourceUtils.getString(R.string.last_name_pin_yin_zh), "String", lastNameEn));
        }
        // Needs both firstNameEn and firstNameCn, while lastNameEn is not required. The value puts
        // the last name first with one space and is trimmed: "LI" and "MING" give "LI MING", and a
        // null lastNameEn gives just "MING".
        if (!TextUtils.isEmpty(firstNameEn) && !TextUtils.isEmpty(firstNameCn)) {
            list.add(new AieSlotBean("nameEn", ResourceUtils.getString(R.string.person_name_pin_yin_zh), "String",
                    (StringUtil.nullToEmpty(lastNameEn) + " " + StringUtil.nullToEmpty(firstNameEn)).trim()));
        }

        if (!TextUtils.isEmpty(gender)) {
            list.add(new AieSlotBean("gender", ResourceUtils.getString(R.string.personalGender), "String", gender));
        }
        if (!TextUtils.isEmpty(nationality)) {
            list.add(new AieSlotBean("nationality", ResourceUtils.getString(R.string.citizenshipCountry), "String", nationality));
        }
        if (!TextUtils.isEmpty(placeOfBirth)) {
            list.add(new AieSlotBean("placeOfBirth", ResourceUtils.getString(R.string.placeOfBirth), "String", placeOfBirth));
        }
        if (!TextUtils.isEmpty(dateOfIssue)) {
            list.add(new AieSlotBean("dateOfIssue", ResourceUtils.getString(R.string.passportIssuedDate), "String", dateOfIssue));
        }
        if (!TextUtils.isEmpty(placeOfIssue)) {
            list.add(new AieSlotBean("placeOfIssue", ResourceUtils.getString(R.string.passportIssuePlace), "String", placeOfIssue));
        }
        if (!TextUtils.isEmpty(validityPeriod)) {
            list.add(new AieSlotBean("validityPeriod", ResourceUtils.getString(R.string.passportExpireDate), "String", validityPeriod));
        }
        if (!TextUtils.isEmpty(issuingAuthority)) {
            list.add(new AieSlotBean("issuingAuthority", ResourceUtils.getString(R.string.passportIssueAuthority), "String", issuingAuthority));
        }
        if (!TextUtils.isEmpty(dateOfBirth)) {
            list.add(new AieSlotBean("dateOfBirth", ResourceUtils.getString(R.string.personalBirthDate), "String", dateOfBirth));
        }
        return list;
    }


    /**
     * Maps a localized auto-fill key to one field, comparing against string resources on each
     * call, and the first matching branch wins. The key must be non-null because the first test
     * calls key.equals. An unknown key returns "", but a matched field that is null returns null.
     */
    @Override
    public String getValueByAIKey(String key) {
        String value = "";
        if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportNumber))) {
            value = passportNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportChineseFirstName))) {
            value = firstNameCn;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportChineseLastName))) {
            value = lastNameCn;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportEnglishFirstName))) {
            value = firstNameEn;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportEnglishLastName))) {
            value = lastNameEn;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardGender))) {
            value = gender;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportCitizenshipCountry))) {
            value = nationality;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportPlaceOfBirth))) {
            value = placeOfBirth;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportIssueDate))) {
            value = dateOfIssue;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportIssuePlace))) {
            value = placeOfIssue;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportExpireDate))) {
            value = validityPeriod;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportIssueAuthority))) {
            value = issuingAuthority;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicName))) {
            value = getFullNameFilter();
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicBirthday))) {
            value = dateOfBirth;
        } else if (ResourceUtils.getString(R.string.person_age_zh).equals(key)) {
            int age = DeviceUtils2.getAge(dateOfBirth);
            if (age > 0) {
                value = String.valueOf(age);
            }
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicName))) {
            value = getFullNameFilter();
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportEnglishName))) {
            value = (StringUtil.nullToEmpty(lastNameEn) + " " + StringUtil.nullToEmpty(firstNameEn)).trim();
        }
        return value;
    }

    /**
     * Hands the gender, with null turned to empty, to the base class's updateGenderPosition.
     */
    @Override
    public void updateItemSelectPosition() {
        updateGenderPosition(StringUtil.nullToEmpty(this.gender));
    }

    /**
     * Only the gender title yields a value, and any other title returns "". The inherited
     * selectPosition string is made non-null before being split on commas.
     */
    @Override
    public String getClickSelectValue(String title) {
        //选择值为男和女
        selectPosition = StringUtil.nullToEmpty(selectPosition);
        String[] pos = selectPosition.split(",");
        if (ResourceUtils.getString(R.string.auto_fill_match_type_idCardGender).equals(title)) {
            if (TextUtils.isEmpty(gender)) { // 性别为空时不返回选择值
                return "";
            }
            // This local int shadows the inherited selectPosition string from here on. A non-empty
            // first entry wins, so "1,3" gives index 1. An empty string splits into one empty
            // entry and falls back to matching the gender: it gives 0 when gender equals the
            // select_gender_man string and 1 for any other non-empty gender.
            int selectPosition = 0;
            if (pos.length != 0 && !TextUtils.isEmpty(pos[0])) {
                selectPosition = IntParser.parseInt(pos[0]);
            } else {
                selectPosition = TextUtils.equals(gender, ResourceUtils.getString(R.string.select_gender_man)) ? 0 : 1;
            }

            String[] genderChineses = new String[]{ResourceUtils.getString(R.string.select_gender_man_zh), ResourceUtils.getString(R.string.select_gender_feman_zh)};
            // An index outside 0..1, from a stored entry that is negative or above 1, gives ""
            // instead of reading past the two labels.
            if (selectPosition >= 0 && selectPosition < 2) {
                return genderChineses[selectPosition];
            }
            return "";
        }
        return "";
    }
}
