package com.vivo.favorite.persondata.db.bean;

/**
 * Codes are grouped by hundreds: 1 is base data, 1xx are contact details, and 2xx are identity
 * documents and certificates.
 */
public @interface CardInfoType {

    //基础信息
    int BASE_DATA = 1;
    int PHONE = 101;
    int EMAIL = 102;
    //  居住地址
    int RESIDENT_ADDRESS = 103;
    //  公司地址
    int COMPANY_ADDRESS = 104;

    // 身份证
    int ID_CARD = 201;
    // Passport 护照
    int PASSPORT = 202;
    // 银行卡
    int BANK_CARD = 203;
    // 社会保障卡
    int SOCIAL_SECURITY_CARD = 204;
    // 纳税人识别号
    int TAXATION = 205;
    // 驾驶证（人）
    int PERSON_DRIVE_LICENSE = 206;
    // 行驶证（车）
    int CAR_DRIVE_LICENSE = 207;
    // 港澳通行证
    int HK_MACAO_TRAVEL_PERMIT = 208;
    // 户口本
    int HOUSEHOLD_REGISTRATION_BOOK = 209;
    // 学位证
    int DEGREE_CERTIFICATE = 210;
    // 毕业证
    int GRADUATION_CERTIFICATE = 211;
}
