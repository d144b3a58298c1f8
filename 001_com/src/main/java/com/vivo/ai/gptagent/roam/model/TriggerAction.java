/*
 * Start and stop actions for manual intervention, each carrying the string code returned by
 * getCode.
 */
package com.vivo.ai.gptagent.roam.model;

/**
 * 人工干预动作枚举
 */
public enum TriggerAction {
    /** 开始 */
    START("START"),
    /** 停止 */
    STOP("STOP");

    private final String code;

    TriggerAction(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
