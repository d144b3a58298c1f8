/*
 * Integer states for how a form was filled: scanned, recognized, or neither (0).
 */
package com.vivo.favorite.persondata.db.bean;

public @interface FillFormType {

    int SCAN = 1;

    int RECOGNITION = 2;
    /**
     *默认状态，未扫描也未识别
     */
    int NOT = 0;
}
