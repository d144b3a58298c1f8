/*
 * Holds a travel permit's number, Chinese and English name parts, dates, gender and issuing
 * details, and exposes them to the card framework from BaseCardInfo and ICardInfo. getAieSlotList
 * emits one slot per filled field plus combined Chinese and English full-name slots.
 * checkHKMacaoTravelPermitProperties lists codes for missing fields, including codes for
 * incomplete combined names. getValueByAIKey resolves a localized label to a stored field or to a
 * derived value such as age or full name. Chinese name, birth date and gender are copied into the
 * shared base-info map, and gender feeds the inherited selectPosition state that
 * getClickSelectValue reads back.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HKMacaoTravelPermit extends BaseCardInfo implements ICardInfo {
    /**
     * 通行证号码
     */
    private String travelPermitNumber;
    /**
     * 姓(中文名)
     */
    private String lastNameCn;
    /**
     * 名(中文名)
     */
    private String firstNameCn;
    /**
     * 姓(英文名)
     */
    private String lastNameEn;
    /**
     * 名(英文名)
     */
    private String firstNameEn;
    /**
     * 出生日期
     */
    private String dateOfBirth;
    /**
     * 性别
     */
    private String gender;
    /**
     * 有效日期
     */
    private String dateOfEffective;
    /**
     * 失效日期
     */
    private String dateOfExpiry;
    /**
     * 签发机关
     */
    private String issuingAuthority;
    /**
     * 签发地点
     */
    private String placeOfIssue;

    public String getTravelPermitNumber() {
        return travelPermitNumber;
    }

    public void setTravelPermitNumber(String travelPermitNumber) {
        this.travelPermitNumber = travelPermitNumber;
    }

    public String getLastNameCn() {
        return lastNameCn;
    }

    public void setLastNameCn(String lastNameCn) {
        this.lastNameCn = lastNameCn;
    }

    public String getFirstNameCn() {
        return firstNameCn;
    }

    public void setFirstNameCn(String firstNameCn) {
        this.firstNameCn = firstNameCn;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfEffective() {
        return dateOfEffective;
    }

    public void setDateOfEffective(String dateOfEffective) {
        this.dateOfEffective = dateOfEffective;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }

    public void setDateOfExpiry(String dateOfExpiry) {
        this.dateOfExpiry = dateOfExpiry;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        // Slots follow a fixed order, each keyed by field name with a localized label and type
        // "String". Fields that are null or zero-length are skipped, so the list may be empty but
        // is never null.
        List<AieSlotBean> aieSlotBeans = new ArrayList<>();

        if (!TextUtils.isEmpty(travelPermitNumber)) {
            AieSlotBean aieSlotBean = new AieSlotBean("travelPermitNumber", ResourceUtils.getString(R.string.hongKongMacaoPassTravelPermitNumber), "String", travelPermitNumber);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(lastNameCn)) {
            AieSlotBean aieSlotBean = new AieSlotBean("lastNameCn", ResourceUtils.getString(R.string.hongKongMacaoPassLastNameCn), "String", lastNameCn);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(firstNameCn)) {
            AieSlotBean aieSlotBean = new AieSlotBean("firstNameCn", ResourceUtils.getString(R.string.hongKongMacaoPassFirstNameCn), "String", firstNameCn);
            aieSlotBeans.add(aieSlotBean);
        }

        // The combined Chinese name is added when either part is present. It joins last name then
        // first name with no separator and treats a missing part as empty. For example, last "Li"
        // and first "Ming" give "LiMing", and first "Ming" alone gives "Ming".
        if (!TextUtils.isEmpty(firstNameCn) || !TextUtils.isEmpty(lastNameCn)) {
            AieSlotBean aieSlotBean = new AieSlotBean("name", ResourceUtils.getString(R.string.auto_fill_match_type_hKNameCn), "String",StringUtil.nullToEmpty(lastNameCn)+StringUtil.nullToEmpty(firstNameCn));
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(lastNameEn)) {
            AieSlotBean aieSlotBean = new AieSlotBean("lastNameEn", ResourceUtils.getString(R.string.hongKongMacaoPassLastNameEn), "String", lastNameEn);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(firstNameEn)) {
            AieSlotBean aieSlotBean = new AieSlotBean("firstNameEn", ResourceUtils.getString(R.string.hongKongMacaoPassFirstNameEn), "String", firstNameEn);
            aieSlotBeans.add(aieSlotBean);
        }

        // The combined English name always puts one space between last and first name, even when
        // one part is missing. So last "LI" with no first name gives "LI " with a trailing space.
        if (!TextUtils.isEmpty(firstNameEn) || !TextUtils.isEmpty(lastNameEn)) {
            AieSlotBean aieSlotBean = new AieSlotBean("nameEn", ResourceUtils.getString(R.string.auto_fill_match_type_hKNameEn), "String", StringUtil.nullToEmpty(lastNameEn)+ " " +StringUtil.nullToEmpty(firstNameEn));
            aieSlotBeans.add(aieSlotBean);
        }
        if (!TextUtils.isEmpty(dateOfBirth)) {
            AieSlotBean aieSlotBean = new AieSlotBean("dateOfBirth", ResourceUtils.getString(R.string.hongKongMacaoPassDateOfBirth), "String", dateOfBirth);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(gender)) {
            AieSlotBean aieSlotBean = new AieSlotBean("gender", ResourceUtils.getString(R.string.hongKongMacaoPassGender), "String", gender);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(dateOfEffective)) {
            AieSlotBean aieSlotBean = new AieSlotBean("dateOfEffective", ResourceUtils.getString(R.string.hongKongMacaoPassDateOfEffective), "String", dateOfEffective);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(dateOfExpiry)) {
            AieSlotBean aieSlotBean = new AieSlotBean("dateOfExpiry", ResourceUtils.getString(R.string.hongKongMacaoPassDateOfExpiry), "String", dateOfExpiry);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(issuingAuthority)) {
            AieSlotBean aieSlotBean = new AieSlotBean("issuingAuthority", ResourceUtils.getString(R.string.hongKongMacaoPassIssuingAuthority), "String", issuingAuthority);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(placeOfIssue)) {
            AieSlotBean aieSlotBean = new AieSlotBean("placeOfIssue", ResourceUtils.getString(R.string.hongKongMacaoPassPlaceOfIssue), "String", placeOfIssue);
            aieSlotBeans.add(aieSlotBean);
        }

        return aieSlotBeans;
    }

    public List<Integer> checkHKMacaoTravelPermitProperties() {
        // Codes are appended in field order rather than numeric order, and a single missing field
        // can add several codes. A fully filled permit returns an empty list.
        List<Integer> checkCodes = new ArrayList<>();

        if (StringUtil.isEmpty(travelPermitNumber)) {
            checkCodes.add(20801);
        }

        if (StringUtil.isEmpty(lastNameCn)) {
            checkCodes.add(20802);
        }

        if (StringUtil.isEmpty(firstNameCn)) {
            checkCodes.add(20803);
        }

        // The combined Chinese-name code is added when either part is missing, so with both parts
        // empty the list gets 20802, 20803 and 20813 in that order. The English block below
        // follows the same pattern with 20804, 20805 and 20814.
        if (StringUtil.isEmpty(lastNameCn) || StringUtil.isEmpty(firstNameCn)) {
            checkCodes.add(20813);
        }

        if (StringUtil.isEmpty(lastNameEn)) {
            checkCodes.add(20804);
        }

        if (StringUtil.isEmpty(firstNameEn)) {
            checkCodes.add(20805);
        }

        if (StringUtil.isEmpty(lastNameEn) || StringUtil.isEmpty(firstNameEn)) {
            checkCodes.add(20814);
        }
        // A missing birth date contributes two codes at once, 20806 followed by 20812.
        if (StringUtil.isEmpty(dateOfBirth)) {
            checkCodes.add(20806);
            checkCodes.add(20812);
        }

        if (StringUtil.isEmpty(gender)) {
            checkCodes.add(20807);
        }

        if (StringUtil.isEmpty(dateOfEffective)) {
            checkCodes.add(20808);
        }

        if (StringUtil.isEmpty(dateOfExpiry)) {
            checkCodes.add(20809);
        }

        if (StringUtil.isEmpty(issuingAuthority)) {
            checkCodes.add(20810);
        }

        if (StringUtil.isEmpty(placeOfIssue)) {
            checkCodes.add(20811);
        }
        return checkCodes;
    }

    @Override
    public String getValueByAIKey(String aiKey) {
        // Labels are compared with the resource string as receiver, so a null aiKey matches
        // nothing and yields an empty string. The first matching label wins, and a matched field
        // may still return null.
        if (ResourceUtils.getString(R.string.hongKongMacaoPassTravelPermitNumber).equals(aiKey)) {
            return travelPermitNumber;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassLastNameCn).equals(aiKey)) {
            return lastNameCn;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassFirstNameCn).equals(aiKey)) {
            return firstNameCn;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassLastNameEn).equals(aiKey)) {
            return lastNameEn;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassFirstNameEn).equals(aiKey)) {
            return firstNameEn;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassDateOfBirth).equals(aiKey)) {
            return dateOfBirth;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassGender).equals(aiKey)) {
            return gender;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassDateOfEffective).equals(aiKey)) {
            return dateOfEffective;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassDateOfExpiry).equals(aiKey)) {
            return dateOfExpiry;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassIssuingAuthority).equals(aiKey)) {
            return issuingAuthority;

        } else if (ResourceUtils.getString(R.string.hongKongMacaoPassPlaceOfIssue).equals(aiKey)) {
            return placeOfIssue;

        } else if (ResourceUtils.getString(R.string.person_age_zh).equals(aiKey)) {
            // Age is computed from the stored birth date by DeviceUtils2.getAge and returned only
            // when positive. Zero or a negative result leaves this branch and falls through to the
            // final empty string.
            int age = DeviceUtils2.getAge(dateOfBirth);
            if (age > 0) {
                return String.valueOf(age);
            }
        } else if (aiKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicName))) {
            // The full Chinese name is delegated to CredentialUtils.joinName with the raw fields,
            // which may be null here, unlike in addInfoToBaseInfoMap.
            return CredentialUtils.joinName(firstNameCn, lastNameCn, true);

        } else if (aiKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportEnglishName))) {
            // Uses the same "last first" format as the nameEn slot, so a missing part leaves a
            // leading or trailing space. With both parts null the result is a single space.
            return StringUtil.nullToEmpty(lastNameEn) + " " + StringUtil.nullToEmpty(firstNameEn);

        }
        return "";
    }

    @Override
    public void addInfoToBaseInfoMap(Map<String, String> baseInfoMap) {
        // Every value is converted from null to empty before use, including the name parts passed
        // to joinName, so the map receives no null values from this card.
        putInfoToMap(baseInfoMap, "KEY_PERSON_NAME_CN", CredentialUtils.joinName(StringUtil.nullToEmpty(firstNameCn), StringUtil.nullToEmpty(lastNameCn), true));
        putInfoToMap(baseInfoMap, "KEY_PERSON_FIRST_NAME_CN", StringUtil.nullToEmpty(firstNameCn));
        putInfoToMap(baseInfoMap, "KEY_PERSON_LAST_NAME_CN", StringUtil.nullToEmpty(lastNameCn));
        putInfoToMap(baseInfoMap, "KEY_PERSON_BIRTH", StringUtil.nullToEmpty(dateOfBirth));
        putInfoToMap(baseInfoMap, "KEY_PERSON_GENDER", StringUtil.nullToEmpty(gender));
    }

    @Override
    public String getClickSelectValue(String aiKey) {
        // Null becomes empty before splitting. Splitting "" gives a one-element array holding "",
        // so an unset position is caught by the empty-first-entry check rather than the length
        // check.
        selectPosition = StringUtil.nullToEmpty(selectPosition);
        String[] position = selectPosition.split(",");

        if (ResourceUtils.getString(R.string.hongKongMacaoPassGender).equals(aiKey)) {
            if (TextUtils.isEmpty(gender)){
                return "";
            }
            int index;
            // Without a stored position, the index is 0 when gender equals the male label and 1
            // for any other non-empty value. With a stored position such as "0,2", only the first
            // entry counts, giving 0.
            if (position.length == 0 || TextUtils.isEmpty(position[0])) {
                index = TextUtils.equals(gender, ResourceUtils.getString(R.string.select_gender_man)) ? 0 : 1;
            } else {
                index = IntParser.parse(position[0]);
            }
            String[] genderArray = new String[]{ResourceUtils.getString(R.string.select_gender_man_zh), ResourceUtils.getString(R.string.select_gender_feman_zh)};
            // Only 0 and 1 index the two Chinese gender labels; any other parsed number returns an
            // empty string.
            if (index >= 0 && index < genderArray.length) {
                return genderArray[index];
            }
        }
        return "";
    }

    @Override
    public void updateItemSelectPosition() {
        // A null gender is sent as an empty string, so the inherited position update always gets a
        // non-null value.
        updateGenderPosition(StringUtil.nullToEmpty(gender));
    }
}
