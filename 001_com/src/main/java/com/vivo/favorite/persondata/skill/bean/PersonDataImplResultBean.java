/*
 * Mutable holder for a code, message, list of PersonResultData, image result and progress. Unlike
 * PersonDataEvent it is not an RxEvent and has no tag, and each field keeps its default of 0 or
 * null until its setter runs.
 */
package com.vivo.favorite.persondata.skill.bean;

import java.util.List;

public class PersonDataImplResultBean {
    private int code;
    private List<PersonResultData> data;
    private String msg;
    private PersonImageResultData imageResultData;
    private float progress;

    public int getCode() {
        return code;
    }

    public List<PersonResultData> getData() {
        return data;
    }

    public PersonImageResultData getImageResultData() {
        return imageResultData;
    }

    public String getMsg() {
        return msg;
    }

    public float getProgress() {
        return progress;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<PersonResultData> data) {
        this.data = data;
    }

    public void setImageResultData(PersonImageResultData imageResultData) {
        this.imageResultData = imageResultData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
