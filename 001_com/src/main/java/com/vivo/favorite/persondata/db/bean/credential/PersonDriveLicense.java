/*
 * Holds the fields read from a driver's license and turns them into the shapes other code asks
 * for: a base-info map, hint codes for empty fields, AIE slot entries, import comparison rows, and
 * auto-fill values looked up by key. The validity period is stored as one string. Every start or
 * end value is derived from it through CredentialUtils.splitPeriod, and every update writes it
 * back through joinPeriod, so both halves change together. Gender selection uses the
 * selectPosition state inherited from BaseCardInfo, which updateItemSelectPosition refreshes and
 * getClickSelectValue reads.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.DeviceUtils2;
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
 * 汽车驾驶证卡片数据
 */
public class PersonDriveLicense extends BaseCardInfo implements ICardInfo {

    private String address;//住址
    private String approvedVehicleType;//核准准驾车型
    private String certificateNumber;//驾驶证编号
    private String dateOfBirth;//出生日期
    private String dateOfFirstLicenseIssuance;//初次领证日期
    private String fileNumber;//档案编号
    private String gender;//性别
    private String name;//姓名
    private String nationality;//国籍
    /**
     * Start and end dates both live in this one string. Read them through getValidityStart and
     * getValidityEnd, and change them through the update methods, so the joined format stays
     * consistent.
     */
    private String validPeriod;//有效期限

    /**
     * Adds name, birth date and gender to a shared base-info map under fixed keys. Nulls are
     * turned into empty strings first, so only non-null values reach putInfoToMap.
     */
    @Override
    public void addInfoToBaseInfoMap(Map<String, String> baseInfo) {
        putInfoToMap(baseInfo, "KEY_PERSON_NAME_CN", StringUtil.nullToEmpty(name));
        putInfoToMap(baseInfo, "KEY_PERSON_BIRTH", StringUtil.nullToEmpty(dateOfBirth));
        putInfoToMap(baseInfo, "KEY_PERSON_GENDER", StringUtil.nullToEmpty(gender));
    }


    /**
     * 识别字段为null
     */
    public List<Integer> checkPersonDriveLicenseProperties() {
        // Adds one or more codes per empty field, in field order. For example, if only name is
        // empty the result is [20603]. An empty first-issue date adds two codes. The same code
        // 20610 can appear up to three times, because the whole period, its start and its end are
        // each checked separately.
        List<Integer> recognizeNullHintList = new ArrayList<>();
        if(StringUtil.isEmpty(certificateNumber)){
            recognizeNullHintList.add(20601);
        }
        if(StringUtil.isEmpty(fileNumber)){
            recognizeNullHintList.add(20602);
        }
        if(StringUtil.isEmpty(name)){
            recognizeNullHintList.add(20603);
        }
        if(StringUtil.isEmpty(gender)){
            recognizeNullHintList.add(20604);
        }
        if(StringUtil.isEmpty(nationality)){
            recognizeNullHintList.add(20605);
        }
        if(StringUtil.isEmpty(address)){
            recognizeNullHintList.add(20606);
        }
        if(StringUtil.isEmpty(dateOfBirth)){
            recognizeNullHintList.add(20607);
        }
        if(StringUtil.isEmpty(dateOfFirstLicenseIssuance)){
            recognizeNullHintList.add(20608);
            recognizeNullHintList.add(20613);
        }
        if(StringUtil.isEmpty(approvedVehicleType)){
            recognizeNullHintList.add(20609);
        }
        if(StringUtil.isEmpty(validPeriod)){
            recognizeNullHintList.add(20610);
        }
        // Start and end are derived again from validPeriod here, so a non-empty period with one
        // missing half still adds 20610.
        if(StringUtil.isEmpty(getValidityStart())){
            recognizeNullHintList.add(20610);
        }
        if(StringUtil.isEmpty(getValidityEnd())){
            recognizeNullHintList.add(20610);
        }

        return recognizeNullHintList;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        // Emits a slot only for non-empty fields, in a fixed order. Each slot holds the field key,
        // a localized label, the type String and the raw value. Validity start and end come from
        // splitting validPeriod, since no field stores them on their own.
        List<AieSlotBean> aieSlotList = new ArrayList<>();
        if (!TextUtils.isEmpty(certificateNumber)) {
            aieSlotList.add(new AieSlotBean("certificateNumber", ResourceUtils.getString(R.string.driveLicenseNumber), "String", certificateNumber));
        }
        if (!TextUtils.isEmpty(fileNumber)) {
            aieSlotList.add(new AieSlotBean("fileNumber", ResourceUtils.getString(R.string.driveArchivesNumber), "String", fileNumber));
        }
        if (!TextUtils.isEmpty(name)) {
            aieSlotList.add(new AieSlotBean("name", ResourceUtils.getString(R.string.personalName), "String", name));
        }
        if (!TextUtils.isEmpty(gender)) {
            aieSlotList.add(new AieSlotBean("gender", ResourceUtils.getString(R.string.personalGender), "String", gender));
        }
        if (!TextUtils.isEmpty(nationality)) {
            aieSlotList.add(new AieSlotBean("nationality", ResourceUtils.getString(R.string.citizenshipCountry), "String", nationality));
        }
        if (!TextUtils.isEmpty(address)) {
            aieSlotList.add(new AieSlotBean("address", ResourceUtils.getString(R.string.idCardAddress), "String", address));
        }
        if (!TextUtils.isEmpty(dateOfBirth)) {
            aieSlotList.add(new AieSlotBean("dateOfBirth", ResourceUtils.getString(R.string.personalBirthDate), "String", dateOfBirth));
        }
        if (!TextUtils.isEmpty(dateOfFirstLicenseIssuance)) {
            aieSlotList.add(new AieSlotBean("dateOfFirstLicenseIssuance", ResourceUtils.getString(R.string.driveGetFirstDate), "String", dateOfFirstLicenseIssuance));
        }
        if (!TextUtils.isEmpty(approvedVehicleType)) {
            aieSlotList.add(new AieSlotBean("approvedVehicleType", ResourceUtils.getString(R.string.driveCarModel), "String", approvedVehicleType));
        }
        if (!TextUtils.isEmpty(getValidityStart())) {
            aieSlotList.add(new AieSlotBean("startValidPeriod", ResourceUtils.getString(R.string.drive_license_effective_date_zh), "String", getValidityStart()));
        }
        if (!TextUtils.isEmpty(getValidityEnd())) {
            aieSlotList.add(new AieSlotBean("endValidPeriod", ResourceUtils.getString(R.string.drive_license_expiry_date_zh), "String", getValidityEnd()));
        }
        return aieSlotList;
    }

    public String getApprovedVehicleType() {
        return approvedVehicleType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    @Override
    public String getClickSelectValue(String errorKey) {
        // Normalizes the inherited selectPosition in place so split never sees null. An empty
        // string splits into one empty element, which sends control to the fallback below.
        selectPosition = StringUtil.nullToEmpty(selectPosition);
        String[] selectItemArray = selectPosition.split(",");
        // Only the gender key maps to a selectable value. Any other key returns an empty string.
        if (ResourceUtils.getString(R.string.auto_fill_match_type_idCardGender).equals(errorKey)) {
            if(TextUtils.isEmpty(gender)){
                return "";
            }
            // With no stored selection, the index comes from the gender text: 0 when it equals the
            // male label, otherwise 1. A stored selection such as "1" uses its first
            // comma-separated element, giving index 1 and so the second label.
            int selectItem = selectItemArray.length == 0 || TextUtils.isEmpty(selectItemArray[0]) ? TextUtils.equals(gender, ResourceUtils.getString(R.string.select_gender_man)) ? 0 : 1 : IntParser.parse(selectItemArray[0]);
            String[] values = new String[]{
                    ResourceUtils.getString(R.string.select_gender_man_zh),
                    ResourceUtils.getString(R.string.select_gender_feman_zh)
            };
            // A parsed index outside 0..1 falls through to the empty result.
            if (selectItem >= 0 && selectItem < values.length) {
                return values[selectItem];
            }
        }
        return "";
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfFirstLicenseIssuance() {
        return dateOfFirstLicenseIssuance;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public List<ImportCardBean> getImportItemCardList(List<PersonCard> libCardInfoList, int imageWidth) {
        // Only the first library card is used as history. Its JSON is parsed back into a
        // PersonDriveLicense so each row can show the stored value next to the new one.
        PersonCard historyCard = null;
        PersonDriveLicense historyDriveLicense = null;
        if(CollectionUtils.isCollectionNotEmpty(libCardInfoList)){
            historyCard = libCardInfoList.get(0);
            historyDriveLicense = JsonUtils2.fromJson(historyCard.getCardInfoJson(), PersonDriveLicense.class);
        }

            // An empty list or a null parse result leaves a blank instance here. Its getters then
            // return null instead of the code dereferencing a null object.
            if (historyDriveLicense == null) {
                historyDriveLicense = new PersonDriveLicense();
            }
            List<ImportCardBean> importCardList = new ArrayList<>();
            // The title row comes first, then one row per field in display order, 12 rows in all.
            // historyCard may still be null at this point.
            importCardList.add(getImportCardBeanForTitle(historyCard));
            importCardList.add(getImportCardBeanForInfo(
                    "certificateNumber",
                    certificateNumber,
                    25,
                    ResourceUtils.getString(R.string.drive_license_number),
                    historyDriveLicense.getCertificateNumber(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "fileNumber",
                    fileNumber,
                    26,
                    ResourceUtils.getString(R.string.drive_license_file_number),
                    historyDriveLicense.getFileNumber(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "name",
                    name,
                    1,
                    ResourceUtils.getString(R.string.base_info_name),
                    historyDriveLicense.getName(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "gender",
                    gender,
                    2,
                    ResourceUtils.getString(R.string.base_info_gender_name),
                    historyDriveLicense.getGender(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "nationality",
                    nationality,
                    12,
                    ResourceUtils.getString(R.string.passport_nationality),
                    historyDriveLicense.getNationality(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "address",
                    address,
                    6,
                    ResourceUtils.getString(R.string.car_license_address),
                    historyDriveLicense.getAddress(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "dateOfBirth",
                    dateOfBirth,
                    4,
                    ResourceUtils.getString(R.string.base_info_birthday),
                    historyDriveLicense.getDateOfBirth(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "dateOfFirstLicenseIssuance",
                    dateOfFirstLicenseIssuance,
                    4,
                    ResourceUtils.getString(R.string.drive_license_first_issue_date),
                    historyDriveLicense.getDateOfFirstLicenseIssuance(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "approvedVehicleType",
                    approvedVehicleType,
                    27,
                    ResourceUtils.getString(R.string.drive_license_vehicle_type),
                    historyDriveLicense.getApprovedVehicleType(),
                    historyCard,
                    imageWidth));
            // The keys startValidityPeriod and endValidityPeriod are the ones updateProperty reads
            // back. Renaming them here breaks that round trip.
            importCardList.add(getImportCardBeanForInfo(
                    "startValidityPeriod",
                    getValidityStart(),
                    7,
                    ResourceUtils.getString(R.string.drive_license_effective_date),
                    historyDriveLicense.getValidityStart(),
                    historyCard,
                    imageWidth));
            importCardList.add(getImportCardBeanForInfo(
                    "endValidityPeriod",
                    getValidityEnd(),
                    8,
                    ResourceUtils.getString(R.string.drive_license_expiry_date),
                    historyDriveLicense.getValidityEnd(),
                    historyCard,
                    imageWidth));
            // Marks the validity-end row as the final item. The list always holds the title row,
            // so size() - 1 is never negative.
            importCardList.get(importCardList.size() - 1).setLastItem(true);

            return importCardList;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    @Override
    public String getStrCardType() {
        return ResourceUtils.getString(R.string.card_type_driverLicense);
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    /**
     * Relies on splitPeriod returning at least two elements. Index 1 is the end date.
     */
    public String getValidityEnd() {
        String[] str = CredentialUtils.splitPeriod(StringUtil.nullToEmpty(validPeriod));
        return str[1];
    }

    /**
     * Index 0 of the same split is the start date. A null validPeriod becomes an empty string
     * before splitting.
     */
    public String getValidityStart() {
        String[] str = CredentialUtils.splitPeriod(StringUtil.nullToEmpty(validPeriod));
        return str[0];
    }

    @Override
    public String getValueByAIKey(String errorKey) {
        // Compares the key against localized key strings in order. The first match wins, and an
        // unknown key returns an empty string. The first comparison calls equals on errorKey, so a
        // null key throws.
        String valueStr = "";
        if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_driverLicenseNumber))) {
            valueStr = certificateNumber;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_driverLicenseFileNO))) {
            valueStr = fileNumber;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicName))) {
            valueStr = name;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardGender))) {
                valueStr = gender;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_passportCitizenshipCountry))) {
            valueStr = nationality;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_idCardAddress))) {
            valueStr = address;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicBirthday))) {
            valueStr = dateOfBirth;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_driverLicenseIssueDate))) {
            valueStr = dateOfFirstLicenseIssuance;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_driverLicenseVehicleModel))) {
            valueStr = approvedVehicleType;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_driverLicenseExpireDate))) {
            // The expire-date key returns the whole joined period, not just its end.
            valueStr = validPeriod;
        } else if (errorKey.equals(ResourceUtils.getString(R.string.drive_license_effective_date_zh))) {
            valueStr = getValidityStart();
        } else if (errorKey.equals(ResourceUtils.getString(R.string.drive_license_expiry_date_zh))) {
            valueStr = getValidityEnd();
        } else if (ResourceUtils.getString(R.string.person_age_zh).equals(errorKey)) {
            // Age is computed from the birth date. A result of zero or less falls through and
            // returns the empty valueStr.
            int age = DeviceUtils2.getAge(dateOfBirth);
            if (age > 0) {
                return String.valueOf(age);
            }
        }
        return valueStr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApprovedVehicleType(String approvedVehicleType) {
        this.approvedVehicleType = approvedVehicleType;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfFirstLicenseIssuance(String dateOfFirstLicenseIssuance) {
        this.dateOfFirstLicenseIssuance = dateOfFirstLicenseIssuance;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    @Override
    public void updateItemSelectPosition() {
        // Refreshes the inherited gender selection from the current gender text, passing null as
        // an empty string.
        updateGenderPosition(StringUtil.nullToEmpty(gender));
    }

    @Override
    public void updateProperty(Map<String, String> propertyMap) {
        // A null map leaves the card unchanged.
        if(propertyMap == null) {
            return;
        }
        // Only the validity period is rebuilt from the map. A missing start or end key becomes an
        // empty string, so a map holding just one key clears the other half.
        String validityStart = propertyMap.get("startValidityPeriod");
        String validityEnd = propertyMap.get("endValidityPeriod");
        validPeriod = CredentialUtils.joinPeriod(StringUtil.nullToEmpty(validityStart), StringUtil.nullToEmpty(validityEnd));
    }

    public void updateValidityEnd(String validityEnd) {
        // Keeps the current start, replaces only the end, and joins both halves again.
        validPeriod = CredentialUtils.joinPeriod(getValidityStart(), validityEnd);
    }

    public void updateValidityStart(String validityStart) {
        // Keeps the current end, replaces only the start, and joins both halves again.
        validPeriod = CredentialUtils.joinPeriod(validityStart, getValidityEnd());
    }
}
