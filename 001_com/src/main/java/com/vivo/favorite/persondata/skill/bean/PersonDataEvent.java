/*
 * Carries a person-data result to subscribers as an RxEvent. A status code is set at construction;
 * the message, deep link, progress, a list of PersonResultData, catch info and image result data
 * are filled through setters. Unset object fields stay null and progress stays 0.0, so readers
 * need to check before use.
 */
package com.vivo.favorite.persondata.skill.bean;

import com.vivo.favorite.base.rx.RxEvent;

import java.util.List;

public class PersonDataEvent extends RxEvent {
    private int resultCode;//结果状态码
    private String resultMsg;//结果描述
    private String deepLink;//跳转Deeplink
    /**
     * Float defaults to 0.0 until setProgress runs.
     */
    private float progress;//进度
    private List<PersonResultData> resultList;
    private PersonDataCatchInfo personalDataCatchInfo;
    private PersonImageResultData personImageResultData;


    public PersonDataEvent(String tag, int resultCode) {
        super(tag);
        this.resultCode = resultCode;
    }


    public String getDeepLink() {
        return deepLink;
    }

    public PersonImageResultData getPersonImageResultData() {
        return personImageResultData;
    }

    public PersonDataCatchInfo getPersonalDataCatchInfo() {
        return personalDataCatchInfo;
    }

    public float getProgress() {
        return progress;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<PersonResultData> getResultList() {
        return resultList;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setPersonImageResultData(PersonImageResultData personImageResultData) {
        this.personImageResultData = personImageResultData;
    }

    public void setPersonalDataCatchInfo(PersonDataCatchInfo personalDataCatchInfo) {
        this.personalDataCatchInfo = personalDataCatchInfo;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultList(List<PersonResultData> resultList) {
        // Stores the caller's list reference as given, not a copy.
        this.resultList = resultList;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
