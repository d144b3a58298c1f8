/*
 * Base for a request that pairs an ApiRequest payload, created fresh per instance, with a callback
 * typed by the result T; subclasses supply the start, onResult and end hooks.
 */
package com.vivo.aisdk.mlupdate.local.api;

public abstract class AbsRequest<T> {
    protected ApiRequest request = new ApiRequest();
    protected ApiCallBack<T> callBack;


    public ApiRequest getApiRequest() {
        return request;
    }

    public ApiCallBack<T> getCallBack() {
        return callBack;
    }

    public void setCallBack(ApiCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public abstract void onResult(T response);

    public abstract void start();

    public abstract void end();

    public void setRequest(ApiRequest request) {
        this.request = request;
    }
}
