/*
 * Int codes that name which input check failed, with 0 as the default. As an annotation type, each
 * field is implicitly a public static final constant, so the type works as a namespace for the
 * codes.
 */
package com.vivo.favorite.persondata.ui.dialog;

public @interface RegexErrorType {

    int DEFAULT_ERROR_TYPE = 0;


    /**
     * Codes from 1 upward each identify one field or format rule, and no two constants here share
     * a value.
     */
    int LICENSE_PLATE_NUMBER_ERROR_TYPE = 1;
    int PHONE_NUMBER_ERROR_TYPE = 2;
    int EMAIL_ERROR_TYPE = 3;
    int TAXATION_NUMBER_ERROR_TYPE = 4;
    int LICENSE_VEHICLE_ERROR_TYPE = 5;
    int CERTIFICATE_GRADUATION_SCHOOL_ERROR_TYPE =
            6;
    int NUMBER_ERROR_TYPE = 7;
    int LICENSE_VEHICLE_IDENTIFICATION_ERROR_TYPE =
            8;
    int NAME_FORMAT_ERROR_TYPE = 9;
    int LICENSE_BRAND_MODEL_ERROR_TYPE = 10;
    int CARD_NUMBER_ERROR_TYPE = 11;
    int ISSUING_AUTHORITY_ERROR_TYPE = 12;
    int DRIVE_LICENSE_VEHICLE_ERROR_TYPE =
            13;
    int SOCIAL_SECURITY_NUMBER_ERROR_TYPE =
            14;
    int TAXATION_COMPANY_ERROR_TYPE = 15;
    int CAR_NUMBER_ERROR_TYPE = 16;
    int SOCIAL_SECURITY_CARD_NUMBER_ERROR_TYPE =
            17;
    int HEIGHT_ERROR_TYPE = 18;
    /**
     * No constant here has the value 19, so the codes jump from 18 to 20.
     */
    int NATIONALITY_ERROR_TYPE = 20;
    int ADDRESS_ERROR_TYPE = 21;
    int CERTIFICATE_FORMAT_ERROR_TYPE =
            22;
    int VEHICLE_IDENTIFICATION_ERROR_TYPE =
            23;
    int BANk_CARD_ERROR_TYPE = 24;
    int VEHICLE_IDENTIFICATION_LENGTH_ERROR_TYPE =
            25;
    int PERSON_DRIVER_NUMBER_ERROR_TYPE =
            26;
    int CERTIFICATE_NUMBER_ERROR_TYPE =
            27;
    int CAR_LICENSE_PLATE_NUMBER_ERROR_TYPE =
            28;
    int PASSPORT_NUMBER_ERROR_TYPE =
            29;
    /**
     * This is a separate code from SOCIAL_SECURITY_CARD_NUMBER_ERROR_TYPE (17), despite the
     * similar name.
     */
    int SOCIAL_SECURITY_CARD_NUM_ERROR_TYPE =
            30;
    int SOCIAL_SECURITY_BANK_NUMBER_ERROR_TYPE =
            31;
    int FILE_NUMBER_ERROR_TYPE =
            32;
    int HK_MACAO_PASS_NUMBER_ERROR_TYPE =
            33;
}
