package com.vivo.ai.gptagent.roam.model;

/**
 * 内容来源枚举
 */
public enum Source {
    /** 相册 */
    GALLERY("GALLERY"),
    /** 笔记 */
    NOTE("NOTE"),
    /** 录音 */
    RECORD("RECORD"),
    /** 收藏 */
    V_FAV("V_FAV");

    /**
     * For every constant the code equals the constant's name.
     */
    private final String code;

    Source(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
