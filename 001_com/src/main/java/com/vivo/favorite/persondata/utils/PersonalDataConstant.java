package com.vivo.favorite.persondata.utils;

/**
 * Constants shared by the personal data screens.
 */
public final class PersonalDataConstant {

    private PersonalDataConstant() {
    }

    /**
     * Source codes for person tags; values 0 to 3 are distinct.
     */
    public @interface JoviTagSource {
        // 默认的source参数
        int TAG_PERSON_DEFAULT = 0;
        // 来源于通知 行程单 等凭证识别时，固定识别出的人物
        int TAG_PERSON_REAL = 1;
        // 来源于通知 行程单 等凭证识别时，与人物存在一定角色关系
        int TAG_PERSON_ROLE = 2;
        // 人物标注修改或者新增
        int TAG_PERSON_CHANGE = 3;
    }

    /**
     * Each key string equals its constant's name; renaming a constant leaves the string itself
     * unchanged.
     */
    public @interface SharePersonInfoKey {
        String KEY_PERSON_NAME_CN = "KEY_PERSON_NAME_CN";  //人物名称
        String KEY_PERSON_LAST_NAME_CN = "KEY_PERSON_LAST_NAME_CN";//人物姓
        String KEY_PERSON_FIRST_NAME_CN = "KEY_PERSON_FIRST_NAME_CN";//人物名
        String KEY_PERSON_GENDER = "KEY_PERSON_GENDER";//人物性别
        String KEY_PERSON_BIRTH = "KEY_PERSON_BIRTH";//人物自动推算的出生年月
        String KEY_PERSON_MIN_ZU = "KEY_PERSON_MIN_ZU";//人物民族
        String KEY_PERSON_CAR_NUMBER = "KEY_PERSON_CAR_NUMBER"; //人物行驶证数据 车牌号码
    }
}
