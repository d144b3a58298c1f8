/*
 * Int codes for failed uniqueness checks per credential type, with 0 meaning none; the values 0
 * through 5 are listed out of order.
 */
package com.vivo.favorite.persondata.ui.dialog;

public @interface SpecialCalibrationErrorType {

    int DEFAULT_ERROR_TYPE = 0;
    int BANK_CARD_UNIQUE_ERROR_TYPE = 1;
    int DEGREE_CERTIFICATE_UNIQUE_ERROR_TYPE = 3;
    int TAXATION_UNIQUE_ERROR_TYPE = 5;
    int GRADUATION_CERTIFICATE_UNIQUE_ERROR_TYPE = 4;
    int CAR_DRIVE_LICENSE_UNIQUE_ERROR_TYPE = 2;

}
