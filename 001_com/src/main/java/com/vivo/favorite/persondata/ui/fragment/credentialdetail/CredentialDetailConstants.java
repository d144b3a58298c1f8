/*
 * Integer codes that identify individual credential detail fields, running from 1 to 54. The codes
 * are grouped by credential kind: general identity fields first, then passport, bank card, social
 * security, driving licence, vehicle, tax and pass fields, and finally personal profile and
 * education fields.
 */
package com.vivo.favorite.persondata.ui.fragment.credentialdetail;

/**
 * Used here only as a holder for constants. Members of an annotation type are implicitly public
 * static final, so callers read them as CredentialDetailConstants.DETAIL_TYPE_NAME and so on. The
 * values are consecutive and none repeats, so each code maps to exactly one field.
 */
public @interface CredentialDetailConstants {
    /**
     * Codes 1 to 9 cover the general identity fields: name, gender, nation, birthday, ID number,
     * address, validity period and issuing authority.
     */
    int DETAIL_TYPE_NAME = 1;
    int DETAIL_TYPE_GENDER = 2;
    int DETAIL_TYPE_NATION = 3;
    int DETAIL_TYPE_BIRTHDAY = 4;

    /**
     * 身份证号
     */
    int DETAIL_TYPE_ID_NUMBER = 5;

    /**
     * 地址
     */
    int DETAIL_TYPE_ADDRESS = 6;

    /**
     * A validity period uses two separate codes, 7 for its start and 8 for its end.
     */
    int DETAIL_TYPE_VALIDITY_START = 7;

    int DETAIL_TYPE_VALIDITY_END = 8;

    int DETAIL_TYPE_ISSUING_AUTHORITY = 9;
    /**
     * Codes 10 to 16 are passport fields. Passport expiry (16) is a separate code from the
     * identity validity end (8).
     */
    int DETAIL_TYPE_PASSPORT_NUMBER = 10;
    int DETAIL_TYPE_ENGLISH_NAME = 11;
    int DETAIL_TYPE_NATIONALITY = 12;
    int DETAIL_TYPE_BIRTH_PLACE = 13;
    int DETAIL_TYPE_ISSUANCE_DATE = 14;
    int DETAIL_TYPE_ISSUANCE_PLACE = 15;
    int DETAIL_TYPE_EXPIRY_DATE = 16;
    /**
     * Codes 17 to 20 are bank card fields.
     */
    int DETAIL_TYPE_BANK_CARD_NUMBER = 17;
    int DETAIL_TYPE_BANK_CARD_TYPE = 18;
    int DETAIL_TYPE_BANK_CARD_OPEN_BANK = 19;
    int DETAIL_TYPE_BELONG_TO_BANK = 20;

    /**
     * 社保号
     */
    int DETAIL_TYPE_SOCIAL_SECURITY_NUMBER = 21;

    /**
     * 社保卡号
     */
    int DETAIL_TYPE_SOCIAL_SECURITY_CARD_NUMBER = 22;

    /**
     * 参保银行
     */
    int DETAIL_TYPE_SOCIAL_SECURITY_BANK_NUMBER = 23;

    /**
     * 参保日期
     */
    int DETAIL_TYPE_SOCIAL_SECURITY_CARD_DATE = 24;

    /**
     * 驾驶证号
     */
    int DETAIL_TYPE_DRIVE_LICENSE_NUMBER = 25;

    /**
     * 档案编号
     */
    int DETAIL_TYPE_DRIVE_FILE_NUMBER = 26;

    /**
     * 准驾车型
     */
    int DETAIL_TYPE_QUASI_DRIVE_TYPE = 27;

    /**
     * 车牌号码
     */
    int DETAIL_TYPE_PLATE_NUMBER = 28;

    /**
     * 车辆类型
     */
    int DETAIL_TYPE_VEHICLE_TYPE = 29;

    /**
     * 使用性质
     */
    int DETAIL_TYPE_USAGE_TYPE = 30;

    /**
     * 品牌型号
     */
    int DETAIL_TYPE_BRAND_MODEL = 31;

    /**
     * 车辆识别代码
     */
    int DETAIL_TYPE_VEHICLE_IDENTIFICATION_CODE = 32;

    /**
     * 发动机号
     */
    int DETAIL_TYPE_ENGINE_NUMBER = 33;

    /**
     * 注册日期
     */
    int DETAIL_TYPE_REGISTRATION_DATE = 34;

    /**
     * 纳税人识别号
     */
    int DETAIL_TYPE_TAX_NUMBER = 35;

    /**
     * 纳税人名称
     */
    int DETAIL_TYPE_TAX_COMPANY = 36;

    /**
     * 住址
     */
    int DETAIL_TYPE_TAX_ADDRESS = 37;

    /**
     * 港澳通行证证号
     */
    int DETAIL_TYPE_HK_PASS_NUMBER = 38;

    /**
     * 姓名关系
     */
    int DETAIL_TYPE_LAST_NAME_RELATION = 39;

    /**
     * 宗教信仰
     */
    int DETAIL_TYPE_RELIGION = 40;

    /**
     * 身高
     */
    int DETAIL_TYPE_HEIGHT = 41;

    /**
     * 血型
     */
    int DETAIL_TYPE_BLOOD_TYPE = 42;

    /**
     * 婚姻状况
     */
    int DETAIL_TYPE_MARITAL_STATUS = 43;

    /**
     * 兵役状况
     */
    int DETAIL_TYPE_MILITARY_STATUS = 44;

    /**
     * 最高学历
     */
    int DETAIL_TYPE_EDUCATION_LEVEL = 45;

    /**
     * 籍贯
     */
    int DETAIL_TYPE_NATIVE_PLACE = 46;

    /**
     * 流动情况
     */
    int DETAIL_TYPE_MIGRATION_DETAILS = 47;

    /**
     * 毕业学校
     */
    int DETAIL_TYPE_GRADUATION_SCHOOL = 48;

    /**
     * 所学专业
     */
    int DETAIL_TYPE_MAJOR = 49;

    /**
     * 学位
     */
    int DETAIL_TYPE_DEGREE = 50;

    /**
     * 学位证书编号
     */
    int DETAIL_TYPE_DEGREE_CERTIFICATE_NUMBER = 51;

    /**
     * 入学日期
     */
    int DETAIL_TYPE_ENROLLMENT_DATE = 52;

    /**
     * 毕业日期
     */
    int DETAIL_TYPE_GRADUATION_DATE = 53;

    /**
     * 毕业证书编号
     */
    int DETAIL_TYPE_GRADUATION_CERTIFICATE_NUM = 54;
}
