/*
 * Holds six text fields from a degree certificate and exposes them as filled-field codes, autofill
 * values and labelled slots; it also adds the name and gender to the shared person-info map.
 * Gender and degree dropdown choices are kept in the inherited selectPosition string as
 * "genderPart,degreeIndex". updateItemSelectPosition builds that string, and getClickSelectValue
 * reads it to return an entry of a _zh array resource, falling back to matching the field text
 * when a slot is empty.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.AppContext;

public class DegreeCertificate extends BaseCardInfo implements ICardInfo {

    /**
     * 姓名
     */
    private String name;

    /**
     * 性别
     */
    private String gender;

    /**
     * 毕业院校
     */
    private String graduationSchool;

    /**
     * 专业
     */
    private String major;

    /**
     * 学位
     */
    private String degree;

    /**
     * 证书编号 学位证书编号
     *
     */
    private String certificateNumber;

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getGraduationSchool() {
        return graduationSchool;
    }

    public void setGraduationSchool(String graduationSchool) {
        this.graduationSchool = graduationSchool;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Adds one code per non-empty field in field order, 21001 for name through 21006 for
     * certificateNumber; an all-empty certificate gives an empty list.
     */
    public List<Integer> checkDegreeCertificateProperties() {
        List<Integer> result = new ArrayList<>();
        if (StringUtil.isNotEmpty(name)) {
            result.add(21001);
        }
        if (StringUtil.isNotEmpty(gender)) {
            result.add(21002);
        }
        if (StringUtil.isNotEmpty(graduationSchool)) {
            result.add(21003);
        }
        if (StringUtil.isNotEmpty(major)) {
            result.add(21004);
        }
        if (StringUtil.isNotEmpty(degree)) {
            result.add(21005);
        }
        if (StringUtil.isNotEmpty(certificateNumber)) {
            result.add(21006);
        }
        return result;
    }

    /**
     * updateGenderPosition runs first, and whatever getSelectPosition then returns becomes the
     * part before the comma, so the two calls must stay in this order. The degree part is the
     * position of degree in option list 10, or -1 when degree is empty or absent from the list.
     */
    @Override
    public void updateItemSelectPosition() {
        StringBuilder sb = new StringBuilder();
        updateGenderPosition(StringUtil.nullToEmpty(this.gender));
        sb.append(getSelectPosition()).append(",");
        List<String> degreeAuthList = CredentialUtils.getOptionList(10);
        sb.append(StringUtil.isNotEmpty(this.degree) ? degreeAuthList.indexOf(StringUtil.nullToEmpty(this.degree)) : -1);
        setSelectPosition(sb.toString());
    }

    /**
     * Compares the resource string against key, so a null key returns an empty string rather than
     * throwing. The keys are the same resource strings used as slot labels below; a matched but
     * unset field returns null.
     */
    @Override
    public String getValueByAIKey(String key) {
        String value = "";
        if (ResourceUtils.getString(R.string.degreeCertificateName).equals(key)) {
            value = name;
        } else if (ResourceUtils.getString(R.string.degreeCertificateGender).equals(key)) {
            value = gender;
        } else if (ResourceUtils.getString(R.string.degreeCertificateGraduationSchool).equals(key)) {
            value = graduationSchool;
        } else if (ResourceUtils.getString(R.string.degreeCertificateMajor).equals(key)) {
            value = major;
        } else if (ResourceUtils.getString(R.string.degreeCertificateDegree).equals(key)) {
            value = degree;
        } else if (ResourceUtils.getString(R.string.degreeCertificateCertificateNumber).equals(key)) {
            value = certificateNumber;
        }
        return value;
    }

    @Override
    public void addInfoToBaseInfoMap(Map<String, String> infoMap) {
        putInfoToMap(infoMap, "KEY_PERSON_NAME_CN", StringUtil.nullToEmpty(this.name));
        putInfoToMap(infoMap, "KEY_PERSON_GENDER", StringUtil.nullToEmpty(this.gender));
    }

    /**
     * Creates one String slot per non-empty field, in field order; null or empty fields are
     * omitted.
     */
    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> aieSlotBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            aieSlotBeans.add(new AieSlotBean("name",
                    ResourceUtils.getString(R.string.degreeCertificateName),
                    "String", name));
        }
        if (!TextUtils.isEmpty(gender)) {
            aieSlotBeans.add(new AieSlotBean("gender",
                    ResourceUtils.getString(R.string.degreeCertificateGender),
                    "String", gender));
        }
        if (!TextUtils.isEmpty(graduationSchool)) {
            aieSlotBeans.add(new AieSlotBean("graduationSchool",
                    ResourceUtils.getString(R.string.degreeCertificateGraduationSchool),
                    "String", graduationSchool));
        }
        if (!TextUtils.isEmpty(major)) {
            aieSlotBeans.add(new AieSlotBean("major",
                    ResourceUtils.getString(R.string.degreeCertificateMajor),
                    "String", major));
        }
        if (!TextUtils.isEmpty(degree)) {
            aieSlotBeans.add(new AieSlotBean("degree",
                    ResourceUtils.getString(R.string.degreeCertificateDegree),
                    "String", degree));
        }
        if (!TextUtils.isEmpty(certificateNumber)) {
            aieSlotBeans.add(new AieSlotBean("certificateNumber",
                    ResourceUtils.getString(R.string.degreeCertificateCertificateNumber),
                    "String", certificateNumber));
        }
        return aieSlotBeans;
    }

    @Override
    public String getClickSelectValue(String key) {
        // Null becomes empty, and an empty string splits into a single empty element, so both
        // branches then take their fallback.
        selectPosition = StringUtil.nullToEmpty(selectPosition);
        String[] array = selectPosition.split(",");
        if (ResourceUtils.getString(R.string.degreeCertificateGender).equals(key)) {
            if (TextUtils.isEmpty(gender)) {
                return "";
            }
            int selectGender = -1;
            // Without a stored gender index, a gender equal to the select_gender_man string maps
            // to 0, and any other non-empty text maps to 1.
            if (array.length == 0 || TextUtils.isEmpty(array[0])) {
                selectGender = TextUtils.equals(gender, ResourceUtils.getString(R.string.select_gender_man)) ? 0 : 1;
            } else {
                selectGender = IntParser.parseInt(array[0]);
            }
            // Indices 0 and 1 pick the two _zh gender strings; a stored value outside 0 to 1 falls
            // through to the empty return.
            String[] sexArray = new String[]{ResourceUtils.getString(R.string.select_gender_man_zh), ResourceUtils.getString(R.string.select_gender_feman_zh)};
            if (selectGender >= 0 && selectGender < sexArray.length) {
                return sexArray[selectGender];
            }
        } else if (ResourceUtils.getString(R.string.degreeCertificateDegree).equals(key)) {
            if (TextUtils.isEmpty(degree)) {
                return "";
            }
            int selectType = -1;
            // The degree index is in the second slot. split drops trailing empty strings, so "0,"
            // has one element and the degree text is looked up in the degree_level array instead.
            // A stored -1 fails the range check below and yields an empty string.
            if (array.length < 2 || TextUtils.isEmpty(array[1])) {
                List<String> degreeArray = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.degree_level)));
                selectType = degreeArray.indexOf(degree);
            } else {
                selectType = IntParser.parseInt(array[1]);
            }
            List<String> degreeArray = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.degree_level_zh)));
            if (selectType >= 0 && selectType < degreeArray.size()) {
                return degreeArray.get(selectType);
            }
        }

        return "";
    }
}
