/*
 * Holds the ten text fields read from a vehicle driving license and turns them into the forms
 * other code uses: numeric codes for the fields that are filled in, comparison rows for an import
 * screen, autofill values looked up by key, and labelled slot entries. Dropdown choices for
 * vehicle type and use are kept as a comma-separated pair of indices in the inherited
 * selectPosition string. updateItemSelectPosition writes that pair and getClickSelectValue reads
 * it back, so the first must run after the fields change for the second to see current indices.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.CollectionUtils;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.AppContext;

/**
 * Extends BaseCardInfo for the shared selectPosition state and for the import-row and map helpers
 * called below.
 */
public class CarDriveLicense extends BaseCardInfo implements ICardInfo {

    /**
     * 车牌号
     */
    private String vehicleNumber;

    /**
     * 车辆类型
     */
    private String vehicleType;

    /**
     * 车辆所有人
     */
    private String owner;

    /**
     * 住址
     */
    private String address;

    /**
     * 使用性质
     */
    private String use;

    /**
     * 品牌和型号
     */
    private String brandAndModel;

    /**
     * 车辆识别码
     */
    private String vehicleIdentificationCode;

    /**
     * 发动机号
     */
    private String engineNumber;

    /**
     * 注册日期
     */
    private String registrationDate;

    /**
     * 发证日期
     */
    private String issueDate;

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getBrandAndModel() {
        return brandAndModel;
    }

    public void setBrandAndModel(String brandAndModel) {
        this.brandAndModel = brandAndModel;
    }

    public String getVehicleIdentificationCode() {
        return vehicleIdentificationCode;
    }

    public void setVehicleIdentificationCode(String vehicleIdentificationCode) {
        this.vehicleIdentificationCode = vehicleIdentificationCode;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * Adds one code per non-empty field, in field order, from 20701 for vehicleNumber up to 20710
     * for issueDate. With every field empty the list is empty; with only vehicleNumber and
     * issueDate filled it is [20701, 20710].
     */
    public List<Integer> checkCarDriveLicenseProperties() {
        List<Integer> result = new ArrayList<>();
        if (StringUtil.isNotEmpty(vehicleNumber)) {
            result.add(20701);
        }
        if (StringUtil.isNotEmpty(vehicleType)) {
            result.add(20702);
        }
        if (StringUtil.isNotEmpty(owner)) {
            result.add(20703);
        }
        if (StringUtil.isNotEmpty(address)) {
            result.add(20704);
        }
        if (StringUtil.isNotEmpty(use)) {
            result.add(20705);
        }
        if (StringUtil.isNotEmpty(brandAndModel)) {
            result.add(20706);
        }
        if (StringUtil.isNotEmpty(vehicleIdentificationCode)) {
            result.add(20707);
        }
        if (StringUtil.isNotEmpty(engineNumber)) {
            result.add(20708);
        }
        if (StringUtil.isNotEmpty(registrationDate)) {
            result.add(20709);
        }
        if (StringUtil.isNotEmpty(issueDate)) {
            result.add(20710);
        }

        return result;
    }

    /**
     * Builds the rows for importing this license next to a card that is already stored: a title
     * row, then one row per field. Each row pairs this object's value with the stored card's
     * value, a label and a numeric type code. The stored card is found by matching vehicle number.
     */
    @Override
    public List<ImportCardBean> getImportItemCardList(List<PersonCard> personCardList, int cardCount) {
        PersonCard title = null;
        CarDriveLicense compareBean = null;
        if (CollectionUtils.isCollectionNotEmpty(personCardList)) {
            // The loop never stops early, so when several stored cards share the vehicle number,
            // the last one in the list becomes both title and compareBean.
            for (PersonCard card : personCardList) {
                // Null cards and cards with no JSON are skipped before parsing.
                if (card == null || StringUtil.isEmpty(card.getCardInfoJson())) {
                    continue;
                }
                CarDriveLicense bean = JsonUtils2.fromJson(card.getCardInfoJson(), CarDriveLicense.class);
                // A match needs a non-empty stored number equal to this one; if this object's
                // vehicleNumber is null, equals returns false and no card matches.
                if (bean != null && StringUtil.isNotEmpty(bean.getVehicleNumber()) &&
                        bean.getVehicleNumber().equals(vehicleNumber)) {
                    title = card;
                    compareBean = bean;
                }
            }
        }

        // With no match, a fresh license with every field null is used for comparison, so the
        // getter calls below do not dereference null. title stays null and is still passed to the
        // row builders.
        if (compareBean == null) {
            compareBean = new CarDriveLicense();
        }

        List<ImportCardBean> infos = new ArrayList();
        infos.add(getImportCardBeanForTitle(title));
        infos.add(getImportCardBeanForInfo("vehicleNumber", this.vehicleNumber, 28, ResourceUtils.getString(R.string.car_license_plate_number), compareBean.getVehicleNumber(), title, cardCount));
        infos.add(getImportCardBeanForInfo("vehicleType", this.vehicleType, 29, ResourceUtils.getString(R.string.car_license_vehicle_type), compareBean.getVehicleType(), title, cardCount));
        infos.add(getImportCardBeanForInfo("owner", this.owner, 1, ResourceUtils.getString(R.string.car_license_owner), compareBean.getOwner(), title, cardCount));
        infos.add(getImportCardBeanForInfo("address", this.address, 6, ResourceUtils.getString(R.string.car_license_address), compareBean.getAddress(), title, cardCount));
        infos.add(getImportCardBeanForInfo("use", this.use, 30, ResourceUtils.getString(R.string.car_license_usage_type), compareBean.getUse(), title, cardCount));
        infos.add(getImportCardBeanForInfo("brandAndModel", this.brandAndModel, 31, ResourceUtils.getString(R.string.car_license_brand_model), compareBean.getBrandAndModel(), title, cardCount));
        infos.add(getImportCardBeanForInfo("vehicleIdentificationCode", this.vehicleIdentificationCode, 32, ResourceUtils.getString(R.string.car_license_vehicle_identification_code), compareBean.getVehicleIdentificationCode(), title, cardCount));
        infos.add(getImportCardBeanForInfo("engineNumber", this.engineNumber, 33, ResourceUtils.getString(R.string.car_license_engine_number), compareBean.getEngineNumber(), title, cardCount));
        infos.add(getImportCardBeanForInfo("registrationDate", this.registrationDate, 34, ResourceUtils.getString(R.string.car_license_registration_date), compareBean.getRegistrationDate(), title, cardCount));
        // issueDate is built apart from the others because only the final row is flagged as the
        // last item; a field appended after it would have to take over that flag.
        ImportCardBean importCardBean = getImportCardBeanForInfo("issueDate", this.issueDate, 14, ResourceUtils.getString(R.string.car_license_issuance_date), compareBean.getIssueDate(), title, cardCount);
        importCardBean.setLastItem(true);
        infos.add(importCardBean);

        return infos;
    }

    /**
     * Encodes the chosen vehicle type and use as "typeIndex,useIndex". Each index is the field's
     * position in option list 11 or 12 from CredentialUtils, and -1 when the field is empty or not
     * in the list. For a type at index 3 and an empty use, the result is "3,-1".
     */
    @Override
    public void updateItemSelectPosition() {
        StringBuilder sb = new StringBuilder();
        List<String> vehicleTypes = CredentialUtils.getOptionList(11);
        sb.append(StringUtil.isNotEmpty(this.vehicleType) ? vehicleTypes.indexOf(StringUtil.nullToEmpty(this.vehicleType)) : -1).append(",");
        List<String> useProperties = CredentialUtils.getOptionList(12);
        sb.append(StringUtil.isNotEmpty(this.use) ? useProperties.indexOf(StringUtil.nullToEmpty(this.use)) : -1);
        setSelectPosition(sb.toString());
    }

    @Override
    public String getStrCardType() {
        return ResourceUtils.getString(R.string.card_type_carDriveLicense);
    }

    /**
     * Maps an autofill key to one field by comparing it against resource strings in turn; the
     * first match wins. key is dereferenced, so a null key throws NullPointerException. An unknown
     * key yields an empty string, while a known key can still return null if that field is unset.
     */
    @Override
    public String getValueByAIKey(String key) {
        if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseNumber))) {
            return vehicleNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseType))) {
            return vehicleType;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseOwner))) {
            return owner;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseAddress))) {
            return address;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseUseCharacter))) {
            return use;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseModel))) {
            return brandAndModel;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseVIN))) {
            return vehicleIdentificationCode;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseEngineNO))) {
            return engineNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseRegistrationDate))) {
            return registrationDate;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseIssueDate))) {
            return issueDate;
        }
        return "";
    }

    /**
     * Shares the owner and vehicle number with the common person-info map under the name and
     * car-number keys, each passed through nullToEmpty first.
     */
    @Override
    public void addInfoToBaseInfoMap(Map<String, String> infoMap) {
        putInfoToMap(infoMap, "KEY_PERSON_NAME_CN", StringUtil.nullToEmpty(this.owner));
        putInfoToMap(infoMap, "KEY_PERSON_CAR_NUMBER", StringUtil.nullToEmpty(this.vehicleNumber));
    }

    /**
     * Creates one String slot per non-empty field, in field order, pairing a field name with a
     * display label; null or empty fields are left out, so a license with only the owner set gives
     * a single slot. Except for the vehicle number, the labels come from different resource
     * strings than the keys getValueByAIKey accepts.
     */
    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> aieSlotBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(vehicleNumber)) {
            aieSlotBeans.add(new AieSlotBean("vehicleNumber",
                ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseNumber),
                "String", vehicleNumber));
        }
        if (!TextUtils.isEmpty(vehicleType)) {
            aieSlotBeans.add(new AieSlotBean("vehicleType",
                ResourceUtils.getString(R.string.carVehicleType),
                "String", vehicleType));
        }
        if (!TextUtils.isEmpty(owner)) {
            aieSlotBeans.add(new AieSlotBean("owner",
                ResourceUtils.getString(R.string.carVehicleOwner),
                "String", owner));
        }
        if (!TextUtils.isEmpty(address)) {
            aieSlotBeans.add(new AieSlotBean("address",
                ResourceUtils.getString(R.string.carAddress),
                "String", address));
        }
        if (!TextUtils.isEmpty(use)) {
            aieSlotBeans.add(new AieSlotBean("use",
                ResourceUtils.getString(R.string.carVehicleUsageNature),
                "String", use));
        }
        if (!TextUtils.isEmpty(brandAndModel)) {
            aieSlotBeans.add(new AieSlotBean("brandAndModel",
                ResourceUtils.getString(R.string.carVehicleBrandAndModel),
                "String", brandAndModel));
        }
        if (!TextUtils.isEmpty(vehicleIdentificationCode)) {
            aieSlotBeans.add(new AieSlotBean("vehicleIdentificationCode",
                ResourceUtils.getString(R.string.carVehicleVIN),
                "String", vehicleIdentificationCode));
        }
        if (!TextUtils.isEmpty(engineNumber)) {
            aieSlotBeans.add(new AieSlotBean("engineNumber",
                ResourceUtils.getString(R.string.carVehicleEngineNumber),
                "String", engineNumber));
        }
        if (!TextUtils.isEmpty(registrationDate)) {
            aieSlotBeans.add(new AieSlotBean("registrationDate",
                ResourceUtils.getString(R.string.carVehicleRegistrationDate),
                "String", registrationDate));
        }
        if (!TextUtils.isEmpty(issueDate)) {
            aieSlotBeans.add(new AieSlotBean("issueDate",
                ResourceUtils.getString(R.string.carVehicleDateOfIssue),
                "String", issueDate));
        }
        return aieSlotBeans;
    }


    /**
     * Turns a stored dropdown index into the matching entry of a _zh array resource for the
     * vehicle type or use key. Any other key, an empty field or an out-of-range index gives an
     * empty string.
     */
    @Override
    public String getClickSelectValue(String key) {
        // Null becomes empty before splitting. An empty string splits into one empty element,
        // which sends both the type and the use lookup to their fallback.
        selectPosition = StringUtil.nullToEmpty(selectPosition);
        // split drops trailing empty strings, so "3," gives one element and the use branch takes
        // its fallback, while "3,-1" gives two elements.
        String[] array = selectPosition.split(",");
        if (ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseType).equals(key)) {
            if (TextUtils.isEmpty(vehicleType)) {
                return "";
            }
            int selectType = -1;
            // When no type index is stored, the position of vehicleType in the
            // car_license_vehicle_type_arr array is used instead; a value not in that array gives
            // -1.
            if (array.length == 0 || TextUtils.isEmpty(array[0])) {
                List<String> typeArray = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.car_license_vehicle_type_arr)));
                selectType = typeArray.indexOf(vehicleType);
            } else {
                selectType = IntParser.parseInt(array[0]);
            }
            List<String> typeArray = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.car_license_vehicle_type_arr_zh)));
            // The index is used only inside the bounds of the _zh array, so a stored -1 or an
            // index past its end falls through to the empty return.
            if (selectType >= 0 && selectType < typeArray.size()) {
                return typeArray.get(selectType);
            }
        } else if (ResourceUtils.getString(R.string.auto_fill_match_type_drivingLicenseUseCharacter).equals(key)) {
            if (TextUtils.isEmpty(use)) {
                return "";
            }
            int selectType = -1;
            // The use index lives in the second slot, so fewer than two elements or an empty
            // second element means none was stored, and the value is looked up in
            // car_license_usage_type_arr. For "3,-1", the parsed -1 fails the range check and the
            // method returns an empty string.
            if (array.length < 2 || TextUtils.isEmpty(array[1])) {
                List<String> useArray = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.car_license_usage_type_arr)));
                selectType = useArray.indexOf(use);
            } else {
                selectType = IntParser.parseInt(array[1]);
            }
            List<String> useArray = new ArrayList<>(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.car_license_usage_type_arr_zh)));
            if (selectType >= 0 && selectType < useArray.size()) {
                return useArray.get(selectType);
            }
        }
        return "";
    }
}
