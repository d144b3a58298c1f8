/*
 * Carries the outcome of a form-data request as an RxEvent: a result code, an optional message, a
 * trace id and a JSON payload. The static factories fix the code convention: 200 with the given
 * JSON for success, and for errors a caller-chosen code (default -200) with an empty JSON string.
 */
package com.vivo.favorite.persondata.skill.bean;

import com.vivo.favorite.base.rx.RxEvent;

public class FillFormDataEvent extends RxEvent {
    private String resultMsg;
    private int resultCode;
    private String traceId;
    private String dataJson;


    public static FillFormDataEvent getErrorFillFormDataEvent(String tag,String traceId){
        // Supplies the default error code -200.
        return getErrorFillFormDataEvent(tag,-200,traceId);
    }

    public static FillFormDataEvent getErrorFillFormDataEvent(String tag,int code,String traceId){
        FillFormDataEvent eventBean = new FillFormDataEvent(tag, code);
        eventBean.traceId = traceId;
        eventBean.dataJson = "";
        return eventBean;
    }


    /**
     * Leaves traceId, dataJson and resultMsg null; the factories fill traceId and dataJson, and
     * only setResultMsg sets the message.
     */
    public FillFormDataEvent(String tag, int resultCode) {
        super(tag);
        this.resultCode = resultCode;
    }

    public static FillFormDataEvent getSuccessFillFormDataEvent(String tag, String json,String traceId){
        FillFormDataEvent eventBean = new FillFormDataEvent(tag, 200);
        eventBean.traceId = traceId;
        eventBean.dataJson = json;
        return eventBean;
    }

    public String getDataJson() {
        return dataJson;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
