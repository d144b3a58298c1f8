package com.vivo.favorite.memory.skill.bean;

/**
 * The reply to an insert-memory request: a code and a message, sent upstream as JSON.
 */
public class MemoryDataImplResultBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "MemoryDataImplResultBean{code=" + code + ", msg='" + msg + "'}";
    }
}
