package com.vivo.favorite.persondata.skill.bean;

/**
 * 识别结果码与对应的错误提示；200 表示没有错误
 */
public class ErrorResultBean {
    private final int errorCode;
    private final String errorMsg;

    public ErrorResultBean(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
