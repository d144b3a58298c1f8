package com.vivo.ai.gptagent.roam.model;

/**
 * 业务标识枚举
 */
public enum BizId {
    /** 漫游（标签图谱） */
    V_ROAM("V_ROAM");

    /**
     * The code equals the constant's name.
     */
    private final String code;

    BizId(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
