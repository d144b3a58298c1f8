/*
 * Models one field recognised on a card image: its name, type, source card, recognised text,
 * alternative values and coordinates, plus flags and counters for plate-number entries. Beans are
 * cloned with copy() and sent between Android components as Parcelables.
 * checkAiResultPositionProperties() turns the pair of source card and field name into numeric
 * property codes by comparing them with localised resource strings. The Parcel constructor and
 * writeToParcel must keep the same field order. carCount, lastPositions and the two carPosition
 * counters are lost both in copy() and across a Parcel.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.fillform.FillItemType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AiResultPositionBean implements Parcelable {

    private String id;
    private String styleId;
    private String name;
    private String fName;
    private String type;
    private String source;
    /**
     * 识别的文本内容
     */
    private String value;
    private String aiValue;

    /**
     * Coordinate list. getPosX and getPosY read indexes 0 and 1, so it needs at least two entries
     * before either is called.
     */
    private List<Integer> position;
    private List<Integer> originPosition;
    private int filled;
    private List<String> valueList;

    /**
     * aiValue去重后集合
     */
    private HashSet<String> aiValueRadioSet = new HashSet<>();

    /**
     * 标记当前条目为车牌特殊字符
     */
    private boolean isSpecialCarNumber = false;

    /**
     * 车牌号字节数
     */
    private int carCount;

    /**
     * 上次坐标
     */
    private List<Integer> lastPositions;

    /**
     * Like carCount and lastPositions, these two counters are neither copied by copy() nor written
     * to a Parcel, so they read 0 in any copied or unparcelled bean.
     */
    private int carPositionCountX;
    private int carPositionCountY;



    /**
     * Empty bean used by copy() and filled through setters; position stays null, so getPosX or
     * getPosY throw a NullPointerException until setPosition is called.
     */
    public AiResultPositionBean(){
    }

    /**
     * Builds position as the two-element list [posX, posY]; for example (type, 30, 120, name,
     * value) gives getPosX() 30 and getPosY() 120.
     */
    public AiResultPositionBean(String type, int posX, int posY, String name, String value) {
        this.type = type;
        position = new ArrayList<>();
        position.add(posX);
        position.add(posY);
        this.name = name;
        this.value = value;
    }

    /**
     * Only the name is set; position, valueList and originPosition stay null.
     */
    public AiResultPositionBean(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unboxes index 0 of position, so it throws if position is null or empty.
     */
    public int getPosX() {
        return position.get(0);
    }

    /**
     * Reads index 1, so a one-element position list throws IndexOutOfBoundsException here.
     */
    public int getPosY() {
        return position.get(1);
    }

    public List<Integer> getPosition() {
        return position;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getPosX and getPosY.
     */
    public void setPosition(List<Integer> position) {
        this.position = position;
    }

    public String getValue() {
        return value;
    }

    public String getAiValue() {
        return aiValue;
    }

    public void setAiValue(String aiValue) {
        this.aiValue = aiValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public int getFilled() {
        return filled;
    }

    public void setFilled(int filled) {
        this.filled = filled;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    public List<Integer> getOriginPosition() {
        return originPosition;
    }

    public void setOriginPosition(List<Integer> originPosition) {
        this.originPosition = originPosition;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Recomputed from the raw type string through FillItemType.from on every call; nothing is
     * cached in the bean.
     */
    public FillItemType getFillItemType() {
        return FillItemType.from(getType());
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    /**
     * carCount, lastPositions, carPositionCountX and carPositionCountY are not carried over and
     * start at 0 or null in the copy.
     */
    public AiResultPositionBean copy(){
        AiResultPositionBean bean = new AiResultPositionBean();
        bean.setId(id);
        bean.setStyleId(styleId);
        bean.setName(name);
        bean.setFName(fName);
        bean.setType(type);
        // position is handed over by reference, so both beans share one list, and originPosition
        // below is shared the same way.
        bean.setPosition(position);
        bean.setValue(value);
        // valueList is the only list given its own ArrayList, so adding to it in the copy leaves
        // the original unchanged; a null valueList stays null.
        if (valueList!=null){
            bean.setValueList(new ArrayList<>(valueList));
        }
        bean.setSource(source);
        bean.setOriginPosition(originPosition);
        bean.setAiValue(aiValue);
        bean.setFilled(filled);
        bean.setSpecialCarNumber(isSpecialCarNumber);
        // The same HashSet goes to the copy, so an add or remove through either bean is seen by
        // both.
        bean.setAiValueRadioSet(aiValueRadioSet);
        return bean;
    }

    /**
     * 根据来源卡片类型和字段名返回对应的属性编码
     * @return 当前Item的属性编码列表
     */
    public List<Integer> checkAiResultPositionProperties(){
        // Both source and name must be non-empty, or the result is an empty list. The source
        // selects one card branch by matching resource strings fetched on each call, and a source
        // that matches no branch also gives an empty list. Each branch uses its own number range:
        // ID card 201xx, passport 202xx, bank card 203xx, social security 204xx, taxation 205xx,
        // driving licence 206xx and vehicle licence 207xx. Inside a branch every name test is a
        // separate if, not else-if, so one name can add more than one code.
        List<Integer> list = new ArrayList<>();

        if (StringUtil.isNotEmpty(source) && StringUtil.isNotEmpty(name)){
            // The same field label maps to a different code for each source; for example, gender
            // gives 5 here, 20104 for the ID card, 20206 for the passport and 20604 for the
            // driving licence.
            if (StringUtil.isEqual(source, getString(R.string.basicInfo))) {
                //基本信息
                // Name
                if (StringUtil.isEqual(name, getString(R.string.personalName))) {
                    list.add(1);
                }
                // 个人联系电话
                if (StringUtil.isEqual(name, getString(R.string.phone))){
                    list.add(101);
                }

                // 办公地址
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_company_province_companyAddress))){
                    list.add(10401);
                }

                //地址信息
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_address))){
                    list.add(10302);
                }

                //personal information
                if (StringUtil.isEqual(name, getString(R.string.base_info_gender_name))) { //性别
                    list.add(5);
                }

                //nation
                if (StringUtil.isEqual(name, getString(R.string.base_info_nation))) { //民族
                    list.add(6);
                }

                //used_license_plate 曾用车牌
                if (StringUtil.isEqual(name, getString(R.string.base_info_used_license_plate))){
                    list.add(7);
                }

                //company and company data
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_companyAddress))){
                    list.add(104);
                }

                //company and company data
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_companyAddress))){
                    list.add(4);
                }
                // 个人联系邮箱
                if (StringUtil.isEqual(name, getString(R.string.email))){
                    list.add(102);
                }
                //first name
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_first_name))){
                    list.add(8);
                }
                //last name
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_last_name))){
                    list.add(9);
                }
            } else if (StringUtil.isEqual(source, getString(R.string.add_credential_type_id_card))) {
                //身份证
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_last_name))){
                    list.add(9);
                }
                if (StringUtil.isEqual(name, getString(R.string.basicInfo_first_name))){
                    list.add(8);
                }

                if (StringUtil.isEqual(name, getString(R.string.idCard_number))) { //身份证号码
                    list.add(20103);
                }
                if (StringUtil.isEqual(name, getString(R.string.base_info_gender_name))) { //性别
                    list.add(20104);
                }
                if (StringUtil.isEqual(name, getString(R.string.base_info_nation))) { //民族
                    list.add(20105);
                }
                if (StringUtil.isEqual(name, getString(R.string.base_info_birthday))) { //出生日期
                    list.add(20106);
                }
                if (StringUtil.isEqual(name, getString(R.string.car_license_address))) { //住址
                    list.add(20107);
                }
                if (StringUtil.isEqual(name, getString(R.string.drive_license_expiredate))) { //有效期
                    list.add(20108);
                }
                if (StringUtil.isEqual(name, getString(R.string.passport_issuing_authority))) { //签发机关
                    list.add(20109);
                }
            } else if (StringUtil.isEqual(source, getString(R.string.passport))) {
                //护照
                //证件卡号
                if (StringUtil.isEqual(name, getString(R.string.passport_NO))) {
                    list.add(20201);
                }
                if (StringUtil.isEqual(name, getString(R.string.passport_number))) {
                    list.add(20201);
                }


                //用户姓名 对应中文姓名
                if (StringUtil.isEqual(name, getString(R.string.base_info_name))){
                    list.add(20215);
                }
                //用户姓名 对应英文姓名
                if (StringUtil.isEqual(name, getString(R.string.passport_name_en))){
                    list.add(20216);
                }

                //personal information
                if (StringUtil.isEqual(name, getString(R.string.base_info_gender_name))) { //性别
                    list.add(20206);
                }
                //nationality
                if (StringUtil.isEqual(name, getString(R.string.passport_nationality))) { //国籍
                    list.add(20207);
                }
                //出生地
                if (StringUtil.isEqual(name, getString(R.string.passport_birthplace))) {
                    list.add(20208);
                }
                //出生日期
                if (StringUtil.isEqual(name, getString(R.string.base_info_birthday))) {
                    list.add(20213);
                }
                //签发日期
                if (StringUtil.isEqual(name, getString(R.string.passport_issuance_date))) {
                    list.add(20209);
                }

                //签发地点
                if (StringUtil.isEqual(name, getString(R.string.passport_issuance_place))) {
                    list.add(20210);
                }
                // 有效期至
                if (StringUtil.isEqual(name, getString(R.string.passport_expiry_date))) {
                    list.add(20211);
                }
                //签发机关
                if (StringUtil.isEqual(name, getString(R.string.passport_issuing_authority))) {
                    list.add(20212);
                }

                //birthday
                if (StringUtil.isEqual(name, getString(R.string.base_info_birthday))) { //出生日期
                    list.add(20213);
                }

            } else if (StringUtil.isEqual(source, getString(R.string.bank_card))) {
                //银行卡
                if (StringUtil.isEqual(name, getString(R.string.bank_card_number))){
                    list.add(20301);
                }
                if (StringUtil.isEqual(name, getString(R.string.bank_card_type))) { //卡种
                    list.add(20302);
                }
                if (StringUtil.isEqual(name, getString(R.string.bank_card_open_bank))) { //开户银行
                    list.add(20303);
                }
                if (StringUtil.isEqual(name, getString(R.string.bank_card_belong))) { //归属行
                    list.add(20304);
                }
                if (StringUtil.isEqual(name, getString(R.string.select_bank_card_type))){ //卡种
                    list.add(20302);
                }

                if (StringUtil.isEqual(name, getString(R.string.bank_card_issuefrom))) { //归属行（归属银行）
                    list.add(20303);
                }
            } else if (StringUtil.isEqual(source, getString(R.string.social_security))) {
                //社保卡
                if (StringUtil.isEqual(name, getString(R.string.base_info_name))){
                    list.add(20401);
                }

                //社会保险号码
                if (StringUtil.isEqual(name, getString(R.string.social_security_number))){
                    list.add(20402);
                }

                //社会保险卡号
                if (StringUtil.isEqual(name, getString(R.string.social_security_card_number))){
                    list.add(20403);
                }

                //开户行号
                if (StringUtil.isEqual(name, getString(R.string.social_security_bank_number))){
                    list.add(20404);
                }

                //社保卡日期
                if (StringUtil.isEqual(name, getString(R.string.social_security_card_date))){
                    list.add(20405);
                }
            } else if (StringUtil.isEqual(source, getString(R.string.taxation))) {
                //税务登记证号
                if (StringUtil.isEqual(name, getString(R.string.taxation_number))){
                    list.add(20501);
                }

                //地址
                if (StringUtil.isEqual(name, getString(R.string.taxation_address))){
                    list.add(20503);
                }

                //所属纳税单位
                if (StringUtil.isEqual(name, getString(R.string.taxation_paytaxesunit))){
                    list.add(20502);
                }
            } else if (StringUtil.isEqual(source, getString(R.string.drive_license))) {
                //驾驶证
                if (StringUtil.isEqual(name, getString(R.string.drive_license_number))){ //驾驶证号码
                    list.add(20601);
                }

                if (StringUtil.isEqual(name, getString(R.string.drive_license_file_number))){ //档案编号
                    list.add(20602);
                }

                if (StringUtil.isEqual(name, getString(R.string.base_info_name))) { //姓名
                    list.add(20603);
                }

                if (StringUtil.isEqual(name, getString(R.string.base_info_gender_name))) { //性别
                    list.add(20604);
                }

                if (StringUtil.isEqual(name, getString(R.string.passport_nationality))) { //国籍
                    list.add(20605);
                }

                if (StringUtil.isEqual(name, getString(R.string.car_license_address))) { //住址
                    list.add(20606);
                }

                if (StringUtil.isEqual(name, getString(R.string.base_info_birthday))) { //出生日期
                    list.add(20607);
                }

                if (StringUtil.isEqual(name, getString(R.string.drive_license_first_issue_date))) { //初次领证日期
                    list.add(20608);
                }

                if (StringUtil.isEqual(name, getString(R.string.drive_license_vehicle_type))) { //准驾车型
                    list.add(20609);
                }

                if (StringUtil.isEqual(name, getString(R.string.drive_license_expiredate))) { //有效期限
                    list.add(20610);
                }
            } else if(StringUtil.isEqual(source, getString(R.string.car_license))) {
                //行驶证

                // 车牌号码
                if (StringUtil.isEqual(name, getString(R.string.car_license_plate_number))){
                    list.add(20701);
                }

                // 车辆类型
                if (StringUtil.isEqual(name, getString(R.string.car_license_vehicle_type))){
                    list.add(20702);
                }

                //所有人
                if (StringUtil.isEqual(name, getString(R.string.car_license_owner))){
                    list.add(20703);
                }
                //住址
                if (StringUtil.isEqual(name, getString(R.string.car_license_address))) {
                    list.add(20704);
                }
                //使用性质
                if (StringUtil.isEqual(name, getString(R.string.car_license_usage_type))){
                    list.add(20705);
                }
                //品牌型号
                if (StringUtil.isEqual(name, getString(R.string.car_license_brand_model))){
                    list.add(20706);
                }

                // 车辆识别代号
                if (StringUtil.isEqual(name, getString(R.string.car_license_vehicle_identification_code))){
                    list.add(20707);
                }

                //发动机号码
                if (StringUtil.isEqual(name, getString(R.string.car_license_engine_number))) {
                    list.add(20708);
                }

                //注册日期
                if (StringUtil.isEqual(name, getString(R.string.car_license_registration_date))) {
                    list.add(20709);
                }

                //发证日期
                if (StringUtil.isEqual(name, getString(R.string.car_license_issuance_date))){
                    list.add(20710);
                }
            }
        }

        // A new list is built on every call and is never null; it is empty when nothing matched.
        return list;
    }

    /**
     * Resolves resource ids through ResourceUtils, so the bean can compare against localised
     * labels without holding a Context.
     */
    private String getString(int resid) {
        return ResourceUtils.getString(resid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. carCount, lastPositions and the
     * carPosition counters are not written, so they come back as defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(styleId);
        dest.writeString(name);
        dest.writeString(fName);
        dest.writeString(type);
        dest.writeList(position);
        dest.writeString(value);
        dest.writeList(valueList);
        dest.writeString(source);
        dest.writeString(aiValue);
        dest.writeInt(filled);
        dest.writeList(originPosition);
        dest.writeBoolean(isSpecialCarNumber);
        // The set is copied into an ArrayList because Parcel writes string lists, not sets, and
        // HashSet iteration gives no fixed order on the wire.
        dest.writeStringList(new ArrayList<>(aiValueRadioSet));
    }

    /**
     * Reads in the same order as writeToParcel. Each list field is created as an empty ArrayList
     * first, so readList has a list to append into.
     */
    protected AiResultPositionBean(Parcel in) {
        id = in.readString();
        styleId = in.readString();
        name = in.readString();
        fName = in.readString();
        type = in.readString();
        position = new ArrayList<>();
        in.readList(position, Integer.class.getClassLoader());
        value = in.readString();
        valueList = new ArrayList<>();
        in.readList(valueList, String.class.getClassLoader());
        source = in.readString();
        aiValue = in.readString();
        filled = in.readInt();
        originPosition = new ArrayList<>();
        in.readList(originPosition, Integer.class.getClassLoader());
        isSpecialCarNumber = in.readBoolean();
        // Turning the string list back into a HashSet drops duplicates and any order the list had.
        List<String> strings = in.createStringArrayList();
        aiValueRadioSet = new HashSet<>(strings);
    }

    public static final Creator<AiResultPositionBean> CREATOR = new Creator<AiResultPositionBean>() {
        @Override
        public AiResultPositionBean createFromParcel(Parcel in) {
            return new AiResultPositionBean(in);
        }

        @Override
        public AiResultPositionBean[] newArray(int size) {
            return new AiResultPositionBean[size];
        }
    };

    /**
     * Returns the live set, not a copy, so changes made through it affect this bean and any bean
     * made from it by copy().
     */
    public HashSet<String> getAiValueRadioSet() {
        return aiValueRadioSet;
    }

    public void setAiValueRadioSet(HashSet<String> aiValueRadioSet) {
        this.aiValueRadioSet = aiValueRadioSet;
    }

    public boolean isSpecialCarNumber() {
        return isSpecialCarNumber;
    }

    public void setSpecialCarNumber(boolean specialCarNumber) {
        isSpecialCarNumber = specialCarNumber;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public List<Integer> getLastPositions() {
        return lastPositions;
    }

    public void setLastPositions(List<Integer> lastPositions) {
        this.lastPositions = lastPositions;
    }

    public int getCarPositionCountX() {
        return carPositionCountX;
    }

    public void setCarPositionCountX(int carPositionCountX) {
        this.carPositionCountX = carPositionCountX;
    }

    public int getCarPositionCountY() {
        return carPositionCountY;
    }

    public void setCarPositionCountY(int carPositionCountY) {
        this.carPositionCountY = carPositionCountY;
    }

    /**
     * value and valueList are printed only as a length and a size, so recognised text does not
     * appear in the output; an empty or null value prints as an empty string.
     */
    @Override
    public String toString() {
        return "AiResultPositionBean{" +
                "id='" + id + '\'' +
                ", styleId='" + styleId + '\'' +
                ", name='" + name + '\'' +
                ", fName='" + fName + '\'' +
                ", type='" + type + '\'' +
                ", position=" + position +
                ", originPosition=" + originPosition +
                ", value='" + (TextUtils.isEmpty(value) ? "" : value.length()) + '\'' +
                ", aiValue='" + aiValue + '\'' +
                ", filled=" + filled +
                ", valueList=" + (valueList == null ? "null" : valueList.size()) +
                ", source='" + source + '\'' +
                ", isSpecialCarNumber=" + isSpecialCarNumber +
                ", carCount=" + carCount +
                ", lastPositions=" + lastPositions +
                ", carPositionCountX=" + carPositionCountX +
                ", carPositionCountY=" + carPositionCountY +
                '}';
    }
}
