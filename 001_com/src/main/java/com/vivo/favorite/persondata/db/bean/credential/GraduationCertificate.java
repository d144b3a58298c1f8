/*
 * Holds the six text fields of a graduation certificate and exposes them to the card framework
 * inherited from BaseCardInfo and ICardInfo. getAieSlotList turns each filled field into a
 * labelled slot, and checkGraduationCertificateProperties reports a numeric code for each missing
 * field. getValueByAIKey maps a localized label back to its field. Name and gender are also copied
 * into a shared base-info map. Gender drives the selection state kept in the inherited
 * selectPosition, which getClickSelectValue later reads to pick a gender label.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GraduationCertificate extends BaseCardInfo implements ICardInfo {
    /**
     * 姓名
     */
    private String name;
    /**
     * 性别
     */
    private String gender;
    /**
     * 入学日期
     */
    private String enrollmentDate;
    /**
     * 毕业日期
     */
    private String graduationDate;
    /**
     * 学校名称
     */
    private String schoolName;
    /**
     * 证书编号
     */
    private String certificateNumber;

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

    public String getEnrollmentDate() {
        return enrollmentDate;
    }

    public void setEnrollmentDate(String enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
    }

    public String getGraduationDate() {
        return graduationDate;
    }

    public void setGraduationDate(String graduationDate) {
        this.graduationDate = graduationDate;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        // Slots are appended in a fixed field order, each keyed by the field name, labelled with a
        // localized string and typed as "String". A field that is null or of length zero gets no
        // slot, so an empty certificate yields an empty list, never null.
        List<AieSlotBean> aieSlotBeans = new ArrayList<>();

        if (!TextUtils.isEmpty(name)) {
            AieSlotBean aieSlotBean = new AieSlotBean("name", ResourceUtils.getString(R.string.graduationCertificateName), "String", name);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(gender)) {
            AieSlotBean aieSlotBean = new AieSlotBean("gender", ResourceUtils.getString(R.string.graduationCertificateGender), "String", gender);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(enrollmentDate)) {
            AieSlotBean aieSlotBean = new AieSlotBean("enrollmentDate", ResourceUtils.getString(R.string.graduationCertificateEnrollmentDate), "String", enrollmentDate);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(graduationDate)) {
            AieSlotBean aieSlotBean = new AieSlotBean("graduationDate", ResourceUtils.getString(R.string.graduationCertificateGraduationDate), "String", graduationDate);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(schoolName)) {
            AieSlotBean aieSlotBean = new AieSlotBean("schoolName", ResourceUtils.getString(R.string.graduationCertificateSchoolName), "String", schoolName);
            aieSlotBeans.add(aieSlotBean);
        }

        if (!TextUtils.isEmpty(certificateNumber)) {
            AieSlotBean aieSlotBean = new AieSlotBean("certificateNumber", ResourceUtils.getString(R.string.graduationCertificateCertificateNumber), "String", certificateNumber);
            aieSlotBeans.add(aieSlotBean);
        }

        return aieSlotBeans;
    }

    public List<Integer> checkGraduationCertificateProperties(){
        // Adds one code for each field that StringUtil reports as empty, in declaration order. For
        // example, with only gender and schoolName set the result is [21101, 21103, 21104, 21106],
        // and a fully filled certificate returns an empty list.
        List<Integer> checkCodes = new ArrayList<>();

        if (StringUtil.isEmpty(name)) {
            checkCodes.add(21101);
        }

        if (StringUtil.isEmpty(gender)) {
            checkCodes.add(21102);
        }

        if (StringUtil.isEmpty(enrollmentDate)) {
            checkCodes.add(21103);
        }

        if (StringUtil.isEmpty(graduationDate)) {
            checkCodes.add(21104);
        }

        if (StringUtil.isEmpty(schoolName)) {
            checkCodes.add(21105);
        }

        if (StringUtil.isEmpty(certificateNumber)) {
            checkCodes.add(21106);
        }
        return checkCodes;
    }

    @Override
    public String getValueByAIKey(String aiKey) {
        // aiKey is compared to each localized label in turn and the first match wins. A null aiKey
        // throws NullPointerException here, a matched field may still return null, and an
        // unmatched key returns an empty string.
        if (aiKey.equals(ResourceUtils.getString(R.string.graduationCertificateName))) {
            return name;
        } else if (aiKey.equals(ResourceUtils.getString(R.string.graduationCertificateGender))) {
            return gender;
        } else if (aiKey.equals(ResourceUtils.getString(R.string.graduationCertificateEnrollmentDate))) {
            return enrollmentDate;
        } else if (aiKey.equals(ResourceUtils.getString(R.string.graduationCertificateGraduationDate))) {
            return graduationDate;
        } else if (aiKey.equals(ResourceUtils.getString(R.string.graduationCertificateSchoolName))) {
            return schoolName;
        } else if (aiKey.equals(ResourceUtils.getString(R.string.graduationCertificateCertificateNumber))) {
            return certificateNumber;
        }
        return "";
    }

    @Override
    public void addInfoToBaseInfoMap(Map<String, String> baseInfoMap) {
        // Null fields are converted to empty strings before being handed to putInfoToMap, so the
        // map receives no null values from this card.
        putInfoToMap(baseInfoMap, "KEY_PERSON_NAME_CN", StringUtil.nullToEmpty(name));
        putInfoToMap(baseInfoMap, "KEY_PERSON_GENDER", StringUtil.nullToEmpty(gender));
    }

    @Override
    public void updateItemSelectPosition() {
        // A null gender is passed as an empty string, so the inherited position update always
        // receives a non-null value.
        updateGenderPosition(StringUtil.nullToEmpty(gender));
    }

    @Override
    public String getClickSelectValue(String aiKey) {
        // Normalizing null to an empty string keeps split from failing. Splitting "" yields a
        // one-element array holding "", so an unset position is caught by the empty-first-entry
        // check below, not by the length check.
        selectPosition = StringUtil.nullToEmpty(selectPosition);
        String[] position = selectPosition.split(",");

        if (ResourceUtils.getString(R.string.hongKongMacaoPassGender).equals(aiKey)) {
            if (TextUtils.isEmpty(gender)){
                return "";
            }
            int index;
            // With no stored position, the index comes from the gender text: 0 when it equals the
            // male label, 1 for any other value. With a stored position such as "1,3", only the
            // first entry is used, giving index 1.
            if (position.length == 0 || TextUtils.isEmpty(position[0])) {
                index = TextUtils.equals(gender, ResourceUtils.getString(R.string.select_gender_man)) ? 0 : 1;
            } else {
                index = IntParser.parse(position[0]);
            }
            String[] genderArray = new String[]{ResourceUtils.getString(R.string.select_gender_man_zh), ResourceUtils.getString(R.string.select_gender_feman_zh)};
            // Only indexes 0 and 1 select a label from the two-element array; any other parsed
            // value falls through to the empty string.
            if (index >= 0 && index < genderArray.length) {
                return genderArray[index];
            }
        }
        return "";
    }
}
