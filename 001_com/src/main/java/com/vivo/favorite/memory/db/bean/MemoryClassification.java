/*
 * Category identifiers held as String constants. Only the codes 202 to 209 also have an _ALAS name
 * string beside them. Because the codes are Strings, "0" and "00" are different codes, and
 * comparisons must use equals rather than ==. MEMORY_ALL_CONTENT is the only negative code, and
 * every value is distinct.
 */
package com.vivo.favorite.memory.db.bean;

/**
 * 所有分类的标识
 */
public @interface MemoryClassification {
    /**
     * 分类中
     */
    String MEMORY_CLASSIFYING = "1";
    /**
     * 日程
     */
    String CALENDAR_SCHEDULE = "202";
    String CALENDAR_SCHEDULE_ALAS = "schedule";
    /**
     * 随手记
     */
    String NOTE_SHORTHAND = "203";
    String NOTE_SHORTHAND_ALAS = "note";
    /**
     * 服药签到
     */
    String MEDICATION_CHECK_IN = "205";
    String MEDICATION_CHECK_IN_ALAS = "medicationCheckin";
    /**
     * 停车助手
     */
    String PARKING_ASSISTANT = "204";
    String PARKING_ASSISTANT_ALAS = "parkingAssistant";
    /**
     * 经期记录
     */
    String MENSTRUAL_RECORD = "206";
    String MENSTRUAL_RECORD_ALAS = "periodTracking";
    /**
     * 钱包账户
     */
    String WALLET_ACCOUNT = "207";
    String WALLET_ACCOUNT_ALAS = "wallet";
    /**
     * 证件资料
     */
    String CREDENTIAL_DATA = "208";
    String CREDENTIAL_DATA_ALAS = "formInfo";

    /**
     * 回忆碎片
     */
    String MEMORY_PIECE = "209";
    String MEMORY_PIECE_ALAS = "memoryPiece";
    /**
     * 所有体系数据
     */
    String MEMORY_ALL_CONTENT = "-3";
    /**
     * 未分类
     */
    String MEMORY_UNCLASSIFIED = "0";
    /**
     * 分类出现异常
     */
    String MEMORY_CLASSIFICATION_EXCEPTION = "302";
    /**
     * 分类过程中疑似出现敏感词
     */
    String MEMORY_CLASSIFICATION_SENSITIVE = "303";
    /**
     * 分类未知
     */
    String MEMORY_CLASSIFICATION_UNKNOWN = "301";
    /**
     * 健康记录
     */
    String MEMORY_HEALTH = "2001";
}
