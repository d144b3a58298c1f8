package com.vivo.favorite.persondata.utils;

/**
 * Source codes for person tags; values 0 to 3 are distinct.
 */
public @interface PersonalDataConstant$JoviTagSource {
    // 默认的source参数
    int TAG_PERSON_DEFAULT = 0;
    // 来源于通知 行程单 等凭证识别时，固定识别出的人物
    int TAG_PERSON_REAL = 1;
    // 来源于通知 行程单 等凭证识别时，与人物存在一定角色关系
    int TAG_PERSON_ROLE = 2;
    // 人物标注修改或者新增
    int TAG_PERSON_CHANGE = 3;
}
