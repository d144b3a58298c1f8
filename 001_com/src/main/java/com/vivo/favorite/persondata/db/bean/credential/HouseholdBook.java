/*
 * Holds a household register card's fields as strings and turns them into the forms other code
 * asks for. updateItemSelectPosition encodes the option fields into a comma-separated
 * selectPosition string of seven slots. getClickSelectValue decodes those slots back into Chinese
 * option text through getValueByPosition, so the slot order in both methods has to stay the same.
 * getValueByAIKey, checkHouseholdBookProperties, addInfoToBaseInfoMap and getAieSlotList each read
 * the same fields on their own to answer label lookups, list property codes, fill a base info map
 * and build slot beans. Most of these skip empty or null fields; getValueByAIKey returns the
 * stored value as it is.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.DeviceUtils;
import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.AppContext;

/**
 * Inherits selectPosition and its accessors from BaseCardInfo; that string carries the encoded
 * option indexes read and written below.
 */
public class HouseholdBook extends BaseCardInfo implements ICardInfo {

    //姓名
    private String name;
    //姓别
    private String gender;
    //民族
    private String minZu;
    //中文姓名关系
    private String lastNameRelation;
    //宗教信仰
    private String religion;
    //血型
    private String bloodType;
    //身高
    private String height;
    //出生日期
    private String dateOfBirth;
    //婚姻状况
    private String maritalStatus;
    //兵役状况
    private String militaryServiceStatus;
    //学历
    private String educationLevel;
    //出生地
    private String placeOfBirth;
    //籍贯
    private String nativePlace;
    //迁居情况
    private String migrationDetails;
    //公民身份号码
    private String idNumber;

    /**
     * Writes seven slots in this order: lastNameRelation, gender, religion, bloodType,
     * maritalStatus, militaryServiceStatus, educationLevel. Each slot is the field's index in the
     * option list that CredentialUtils returns for that category. It is -1 when the field is
     * empty, and also -1 when indexOf does not find the text. For example, an empty
     * lastNameRelation, a gender slot of 0 and a religion at index 2 start the string as
     * "-1,0,2,".
     */
    @Override
    public void updateItemSelectPosition() {
        StringBuilder sb = new StringBuilder();
        List<String> opsList;
        opsList = CredentialUtils.getOptionList(2);
        sb.append(StringUtil.isNotEmpty(this.lastNameRelation) ? opsList.indexOf(StringUtil.emptyIfNull(this.lastNameRelation)) : -1).append(",");
        // Slot 1 is whatever getSelectPosition returns right after updateGenderPosition runs on
        // the gender text. The gender update therefore has to come before that read, and before
        // setSelectPosition overwrites the whole value at the end.
        updateGenderPosition(StringUtil.emptyIfNull(this.gender));
        sb.append(getSelectPosition()).append(",");

        opsList = CredentialUtils.getOptionList(4);
        sb.append(StringUtil.isNotEmpty(this.religion) ? opsList.indexOf(StringUtil.emptyIfNull(this.religion)) : -1).append(",");

        opsList = CredentialUtils.getOptionList(5);
        sb.append(StringUtil.isNotEmpty(this.bloodType) ? opsList.indexOf(StringUtil.emptyIfNull(this.bloodType)) : -1).append(",");

        opsList = CredentialUtils.getOptionList(6);
        sb.append(StringUtil.isNotEmpty(this.maritalStatus) ? opsList.indexOf(StringUtil.emptyIfNull(this.maritalStatus)) : -1).append(",");

        opsList = CredentialUtils.getOptionList(7);
        sb.append(StringUtil.isNotEmpty(this.militaryServiceStatus) ? opsList.indexOf(StringUtil.emptyIfNull(this.militaryServiceStatus)) : -1).append(",");

        opsList = CredentialUtils.getOptionList(8);
        // The last slot has no trailing comma, so a full result splits into exactly seven parts.
        sb.append(StringUtil.isNotEmpty(this.educationLevel) ? opsList.indexOf(StringUtil.emptyIfNull(this.educationLevel)) : -1);

        setSelectPosition(sb.toString());
    }

    @Override
    public String getClickSelectValue(String word) {
        // A null selectPosition becomes empty. Splitting "" yields one empty element, so every
        // slot then counts as missing and each lookup falls back to matching the stored text.
        selectPosition = StringUtil.emptyIfNull(selectPosition);
        String[] split = selectPosition.split(",");
        // The word is compared with localized field labels. Each branch reads the slot that
        // updateItemSelectPosition wrote for its field, and returns empty when the field itself is
        // empty.
        if (ResourceUtils.getString(R.string.householdBookLastNameRelation).equals(word)) {
            if (TextUtils.isEmpty(lastNameRelation)) {
                return "";
            }
            //姓 所有选项索引
            //姓 所有中文选项
            return getValueByPosition(split, 0, lastNameRelation, R.array.family_roles, R.array.family_roles_zh);
        } else if (ResourceUtils.getString(R.string.householdBookGender).equals(word)) {
            if (TextUtils.isEmpty(gender)) {
                return "";
            }
            // Gender has no option array here: slot 1 indexes a two-entry man/woman array. Without
            // a saved slot, the position is 0 only when gender equals the man label and 1
            // otherwise, so any other text shows as woman. A saved slot overrides this, and a
            // value outside 0..1, such as -1, skips the return and ends at the final empty string.
            String[] manFeman = new String[]{ResourceUtils.getString(R.string.select_gender_man_zh), ResourceUtils.getString(R.string.select_gender_feman_zh)};
            int pos = 1;
            if (TextUtils.equals(gender, ResourceUtils.getString(R.string.select_gender_man))) {
                pos = 0;
            }
            if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                pos = IntParser.parse(split[1]);
            }
            if (pos >= 0 && pos < manFeman.length) {
                return manFeman[pos];
            }
        } else if (ResourceUtils.getString(R.string.householdBookReligion).equals(word)) {
            if (TextUtils.isEmpty(religion)) {
                return "";
            }
            return getValueByPosition(split, 2, religion, R.array.religions, R.array.religions_zh);
        } else if (ResourceUtils.getString(R.string.householdBookBloodType).equals(word)) {
            if (TextUtils.isEmpty(bloodType)) {
                return "";
            }
            return getValueByPosition(split, 3, bloodType, R.array.blood_types, R.array.blood_types_zh);
        } else if (ResourceUtils.getString(R.string.householdBookMaritalStatus).equals(word)) {
            if (TextUtils.isEmpty(maritalStatus)) {
                return "";
            }
            return getValueByPosition(split, 4, maritalStatus, R.array.marital_status, R.array.marital_status_zh);
        } else if (ResourceUtils.getString(R.string.householdBookMilitaryServiceStatus).equals(word)) {
            if (TextUtils.isEmpty(militaryServiceStatus)) {
                return "";
            }
            return getValueByPosition(split, 5, militaryServiceStatus, R.array.military_service_status, R.array.military_service_status_zh);
        } else if (ResourceUtils.getString(R.string.degreeCertificateDegree).equals(word)
                || ResourceUtils.getString(R.string.householdBookEducationLevel).equals(word)) {
            // Reached by either the degree label or the education label; both read slot 6.
            if (TextUtils.isEmpty(educationLevel)) {
                return "";
            }
            return getValueByPosition(split, 6, educationLevel, R.array.education_levels, R.array.education_levels_zh);
        }
        // Unknown words, and a gender position outside 0..1, return empty.
        return "";
    }

    /**
     * 按保存的下标（无下标时按选项中的位置）取中文选项值，越界返回空串
     */
    private String getValueByPosition(String[] split, int index, String value, int optionsArrayId, int zhOptionsArrayId) {
        int pos;
        // A non-empty saved slot wins even when it holds -1, which then yields empty rather than
        // falling back to the text match. The fallback looks the value up in optionsArrayId.
        if (split.length > index && !TextUtils.isEmpty(split[index])) {
            pos = IntParser.parse(split[index]);
        } else {
            pos = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources().getStringArray(optionsArrayId)))
                    .indexOf(value);
        }
        // The position found either way indexes zhOptionsArrayId. So the two arrays, and the
        // option list whose indexes were saved, have to list their options in the same order.
        // Example: a value at index 3 of blood_types returns entry 3 of blood_types_zh.
        List<String> zhOptions = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources()
                .getStringArray(zhOptionsArrayId)));
        if (pos >= 0 && pos < zhOptions.size()) {
            return zhOptions.get(pos);
        }
        return "";
    }

    /**
     * Returns one numeric property code per non-empty field, in a fixed order; a card with every
     * field empty gives an empty list.
     */
    public List<Integer> checkHouseholdBookProperties() {
        List<Integer> propertyList = new ArrayList<>();
        if (StringUtil.isNotEmpty(this.idNumber)) {
            propertyList.add(20901);
        }
        if (StringUtil.isNotEmpty(this.name)) {
            propertyList.add(20902);
        }
        if (StringUtil.isNotEmpty(lastNameRelation)) {
            propertyList.add(20903);
        }
        if (StringUtil.isNotEmpty(gender)) {
            propertyList.add(20904);
        }
        if (StringUtil.isNotEmpty(minZu)) {
            propertyList.add(20905);
        }
        if (StringUtil.isNotEmpty(dateOfBirth)) {
            // A birth date adds two codes, so the list can be longer than the number of filled
            // fields.
            propertyList.add(20906);
            propertyList.add(20916);
        }
        if (StringUtil.isNotEmpty(religion)) {
            propertyList.add(20907);
        }
        if (StringUtil.isNotEmpty(height)) {
            propertyList.add(20908);
        }
        if (StringUtil.isNotEmpty(bloodType)) {
            propertyList.add(20909);
        }
        if (StringUtil.isNotEmpty(maritalStatus)) {
            propertyList.add(20910);
        }
        if (StringUtil.isNotEmpty(militaryServiceStatus)) {
            propertyList.add(20911);
        }
        if (StringUtil.isNotEmpty(educationLevel)) {
            propertyList.add(20912);
        }
        if (StringUtil.isNotEmpty(placeOfBirth)) {
            propertyList.add(20913);
        }
        if (StringUtil.isNotEmpty(nativePlace)) {
            propertyList.add(20914);
        }
        if (StringUtil.isNotEmpty(migrationDetails)) {
            propertyList.add(20915);
        }
        return propertyList;
    }

    @Override
    public String getValueByAIKey(String key) {
        if (ResourceUtils.getString(R.string.householdBookIdNumber).equals(key)) {
            return idNumber;
        } else if (ResourceUtils.getString(R.string.householdBookName).equals(key)) {
            return name;
        } else if (ResourceUtils.getString(R.string.householdBookLastNameRelation).equals(key)) {
            return lastNameRelation;
        } else if (ResourceUtils.getString(R.string.householdBookGender).equals(key)) {
            return gender;
        } else if (ResourceUtils.getString(R.string.householdBookMinZu).equals(key)) {
            return minZu;
        } else if (ResourceUtils.getString(R.string.householdBookDateOfBirth).equals(key)) {
            return dateOfBirth;
        } else if (ResourceUtils.getString(R.string.householdBookReligion).equals(key)) {
            return religion;
        } else if (ResourceUtils.getString(R.string.householdBookHeight).equals(key)) {
            return height;
        } else if (ResourceUtils.getString(R.string.householdBookBloodType).equals(key)) {
            return bloodType;
        } else if (ResourceUtils.getString(R.string.householdBookMaritalStatus).equals(key)) {
            return maritalStatus;
        } else if (ResourceUtils.getString(R.string.householdBookMilitaryServiceStatus).equals(key)) {
            return militaryServiceStatus;
        } else if (ResourceUtils.getString(R.string.householdBookEducationLevel).equals(key) || ResourceUtils.getString(R.string.degreeCertificateDegree).equals(key)) {
            return educationLevel;
        } else if (ResourceUtils.getString(R.string.householdBookPlaceOfBirth).equals(key)) {
            return placeOfBirth;
        } else if (ResourceUtils.getString(R.string.householdBookNativePlace).equals(key)) {
            return nativePlace;
        } else if (ResourceUtils.getString(R.string.householdBookMigrationDetails).equals(key)) {
            return migrationDetails;
        } else if (ResourceUtils.getString(R.string.person_age_zh).equals(key)) {
            // The age label is computed rather than stored: from dateOfBirth when it is set,
            // otherwise from idNumber through DeviceUtils. Only a positive age is returned; zero
            // or a negative result falls through to empty.
            int age;
            if (!TextUtils.isEmpty(dateOfBirth)) {
                age = DeviceUtils.calculateAge(dateOfBirth);
            } else {
                age = DeviceUtils.calculateAgeFromIdNumber(idNumber);
            }
            if (age > 0) {
                return String.valueOf(age);
            }
        }
        // Unknown keys, and an age that is not positive, end here with an empty string.
        return "";
    }

    // 出生日期为空时从身份证号推算
    @Override
    public void addInfoToBaseInfoMap(Map<String, String> map) {
        // Every value passes through emptyIfNull, so the map receives empty strings rather than
        // nulls for unset fields; the four keys are fixed strings.
        putInfoToMap(map, "KEY_PERSON_NAME_CN", StringUtil.emptyIfNull(name));
        String realDateOfBirth = StringUtil.emptyIfNull(dateOfBirth);
        // The ID-number fallback runs only when the birth date is empty and the ID number is not;
        // otherwise the stored date, possibly empty, is written.
        if (StringUtil.isEmpty(realDateOfBirth) && StringUtil.isNotEmpty(StringUtil.emptyIfNull(idNumber))) {
            realDateOfBirth = CredentialUtils.getBirthFromIdNumber(StringUtil.emptyIfNull(idNumber));
        }
        putInfoToMap(map, "KEY_PERSON_BIRTH", StringUtil.emptyIfNull(realDateOfBirth));
        putInfoToMap(map, "KEY_PERSON_GENDER", StringUtil.emptyIfNull(gender));
        putInfoToMap(map, "KEY_PERSON_MIN_ZU", StringUtil.emptyIfNull(minZu));
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        // Builds one slot bean per non-empty field, in the same field order as the property codes.
        // Each bean is typed "String" and carries a fixed field key, a localized label and the raw
        // value.
        List<AieSlotBean> beans = new ArrayList<>();
        //idNumber
        if (!TextUtils.isEmpty(idNumber)) {
            AieSlotBean slotBean = new AieSlotBean("idNumber", ResourceUtils.getString(R.string.householdBookIdNumber), "String", idNumber);
            beans.add(slotBean);
        }

        //name
        if (!TextUtils.isEmpty(name)) {
            AieSlotBean slotBean = new AieSlotBean("name", ResourceUtils.getString(R.string.householdBookName), "String", name);
            beans.add(slotBean);
        }

        //lastNameRelation
        if (!TextUtils.isEmpty(lastNameRelation)) {
            AieSlotBean slotBean = new AieSlotBean("lastNameRelation", ResourceUtils.getString(R.string.householdBookLastNameRelation), "String", lastNameRelation);
            beans.add(slotBean);
        }

        //gender
        if (!TextUtils.isEmpty(gender)) {
            AieSlotBean slotBean = new AieSlotBean("gender", ResourceUtils.getString(R.string.householdBookGender), "String", gender);
            beans.add(slotBean);
        }

        //minZu
        if (!TextUtils.isEmpty(minZu)) {
            AieSlotBean slotBean = new AieSlotBean("minZu", ResourceUtils.getString(R.string.householdBookMinZu), "String", minZu);
            beans.add(slotBean);
        }

        //dateOfBirth
        if (!TextUtils.isEmpty(dateOfBirth)) {
            AieSlotBean slotBean = new AieSlotBean("dateOfBirth", ResourceUtils.getString(R.string.householdBookDateOfBirth), "String", dateOfBirth);
            beans.add(slotBean);
            // The age slot is added only when a birth date is set, and it carries the birth date
            // string itself, not a computed age. A card with only an ID number gets no age slot
            // here.
            AieSlotBean slotBeanAge = new AieSlotBean("age", ResourceUtils.getString(R.string.auto_fill_match_type_householdAge), "String", dateOfBirth);
            beans.add(slotBeanAge);
        }

        //religion
        if (!TextUtils.isEmpty(religion)) {
            AieSlotBean slotBean = new AieSlotBean("religion", ResourceUtils.getString(R.string.householdBookReligion), "String", religion);
            beans.add(slotBean);
        }

        //height
        if (!TextUtils.isEmpty(height)) {
            AieSlotBean slotBean = new AieSlotBean("height", ResourceUtils.getString(R.string.householdBookHeight), "String", height);
            beans.add(slotBean);
        }

        //bloodType
        if (!TextUtils.isEmpty(bloodType)) {
            AieSlotBean slotBean = new AieSlotBean("bloodType", ResourceUtils.getString(R.string.householdBookBloodType), "String", bloodType);
            beans.add(slotBean);
        }

        //maritalStatus
        if (!TextUtils.isEmpty(maritalStatus)) {
            AieSlotBean slotBean = new AieSlotBean("maritalStatus", ResourceUtils.getString(R.string.householdBookMaritalStatus), "String", maritalStatus);
            beans.add(slotBean);
        }

        //militaryServiceStatus
        if (!TextUtils.isEmpty(militaryServiceStatus)) {
            AieSlotBean slotBean = new AieSlotBean("militaryServiceStatus", ResourceUtils.getString(R.string.householdBookMilitaryServiceStatus), "String", militaryServiceStatus);
            beans.add(slotBean);
        }

        //educationLevel
        if (!TextUtils.isEmpty(educationLevel)) {
            AieSlotBean slotBean = new AieSlotBean("educationLevel", ResourceUtils.getString(R.string.householdBookEducationLevel), "String", educationLevel);
            beans.add(slotBean);
        }

        //placeOfBirth
        if (!TextUtils.isEmpty(placeOfBirth)) {
            AieSlotBean slotBean = new AieSlotBean("placeOfBirth", ResourceUtils.getString(R.string.householdBookPlaceOfBirth), "String", placeOfBirth);
            beans.add(slotBean);
        }

        //nativePlace
        if (!TextUtils.isEmpty(nativePlace)) {
            AieSlotBean slotBean = new AieSlotBean("nativePlace", ResourceUtils.getString(R.string.householdBookNativePlace), "String", nativePlace);
            beans.add(slotBean);
        }

        //migrationDetails
        if (!TextUtils.isEmpty(migrationDetails)) {
            AieSlotBean slotBean = new AieSlotBean("migrationDetails", ResourceUtils.getString(R.string.householdBookMigrationDetails), "String", migrationDetails);
            beans.add(slotBean);
        }
        return beans;
    }

    /**
     * These accessors store and return values unchanged, null included, with no trimming or
     * checks, so the methods above treat null and "" alike as empty.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMinZu() {
        return minZu;
    }

    public void setMinZu(String minZu) {
        this.minZu = minZu;
    }

    public String getLastNameRelation() {
        return lastNameRelation;
    }

    public void setLastNameRelation(String lastNameRelation) {
        this.lastNameRelation = lastNameRelation;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMilitaryServiceStatus() {
        return militaryServiceStatus;
    }

    public void setMilitaryServiceStatus(String militaryServiceStatus) {
        this.militaryServiceStatus = militaryServiceStatus;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getMigrationDetails() {
        return migrationDetails;
    }

    public void setMigrationDetails(String migrationDetails) {
        this.migrationDetails = migrationDetails;
    }

    /**
     * idNumber also feeds the age lookup and the birth-date fallback when dateOfBirth is empty.
     */
    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
