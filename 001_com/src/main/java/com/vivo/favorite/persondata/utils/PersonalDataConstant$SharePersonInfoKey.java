package com.vivo.favorite.persondata.utils;

/**
 * Each key string equals its constant's name; renaming a constant leaves the string itself
 * unchanged.
 */
public @interface PersonalDataConstant$SharePersonInfoKey {
    String KEY_PERSON_NAME_CN = "KEY_PERSON_NAME_CN";  //人物名称
    String KEY_PERSON_LAST_NAME_CN = "KEY_PERSON_LAST_NAME_CN";//人物姓
    String KEY_PERSON_FIRST_NAME_CN = "KEY_PERSON_FIRST_NAME_CN";//人物名
    String KEY_PERSON_GENDER = "KEY_PERSON_GENDER";//人物性别
    String KEY_PERSON_BIRTH = "KEY_PERSON_BIRTH";//人物自动推算的出生年月
    String KEY_PERSON_MIN_ZU = "KEY_PERSON_MIN_ZU";//人物民族
    String KEY_PERSON_CAR_NUMBER = "KEY_PERSON_CAR_NUMBER"; //人物行驶证数据 车牌号码
}
